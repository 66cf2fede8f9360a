/*
 * Supplies a fixed table of injection metadata by overriding the fill methods of Guice's
 * AnnotationDatabase. Each method adds hard-coded names to a collection the caller passes in and
 * returns nothing. Class names with injection points go into one set. Field names marked with
 * roboguice's InjectView go into a map nested as annotation name, then class name, then a set of
 * field names. View and fragment-manager type names go into a separate set. The method and
 * constructor maps are left as they are. The class keeps no state, and its only runtime input is
 * the pair of FragmentUtil flags read in fillBindableClasses.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Declares no fields and no constructor, so every fill call writes only into the collection it is
 * handed. Calling a method twice adds the same entries again, which changes nothing: sets drop
 * duplicates, and put with an equal key swaps in a set with equal contents.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {

    /**
     * Leaves the passed map exactly as it arrived, so this class records no annotation as applying
     * to any method. A caller reading the map afterwards sees only what was already in it.
     */
    @Override
    public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet) {

    }

    /**
     * Also a no-op, so no injected constructors are recorded here. Compare the field method below,
     * which creates its inner map when it is missing; nothing like that happens here, so no
     * constructor key is ever created.
     */
    @Override
    public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet) {

    }

    /**
     * Adds one fully qualified class name per call to the caller's set. A HashSet keeps no order,
     * so reordering these calls changes nothing, and a name added twice is stored once. The
     * argument must not be null, or the first add throws NullPointerException.
     */
    @Override
    public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet) {
        // Every class that receives an InjectView field set in fillAnnotationClassesAndFieldsNames
        // is also named in this list. A class added or renamed there needs the same string edited
        // here, or the two methods stop matching.
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.BluetoothSettingActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.GoodsManageActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.ModifyPasswordActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.LoginActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.GuideActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.TixianActivity");
        // Not every entry here is named as an activity or fragment; the two chooseimage classes
        // are added the same way, and the method treats every string alike.
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.chooseimage.ImgFolderListUI");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.fragment.ClassifyEditFragment");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.MerchantBenefitActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.FullCutActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.SetWorktimeActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.BenefitDetailActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.InviteBenefitActivity");
        // OrderManagementActivity is in this list but gets no entry in the InjectView field map
        // below. It is the one class here without a field set.
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.OrderManagementActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.SetPreDaysActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.ChooseProductsActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.WebActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.LinkBluetoothActivity");
        // Classes in subpackages such as grouppurchase and voucher are written with their full
        // dotted path. The string is the only link to the class, so moving a class means editing
        // the name here and in the field map.
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.MerchantStatusActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.MainActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.PhotoActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.fragment.MerchantManageFragment");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.CodeSearchActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.ProductListActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.GroupOrderDetailsActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.FeedBackActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.voucher.VoucherActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.fragment.GoodsEditFragment");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.PreferentialPurchaseActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.ReplyEvaluateActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.FinanceActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.NewDiscountActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.voucher.InputCodeActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.fragment.OrderManageFragment");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.fragment.ChooseProductsFragment");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.GroupOrderManagementActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.AddAttributeActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.FindPasswordActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.voucher.VoucherDetailActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.grouppurchase.CreateGroupNextActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.FullCutDetailActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.PrintTicketSettingActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.chooseimage.ImgsUI");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.FinanceDetailActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.SetNewPasswordActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.AddGoodsActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.SelectClassifyActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.voucher.CreateVoucherActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.grouppurchase.NoGroupPuraseActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.voucher.GroupMerchantMessageActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.GoodsImageActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.DiscountDetailsActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.MerchantMessageActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.voucher.ServicePhoneActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.AddNewClassifyActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.SearchActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.AccountDescribeActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.NewBenefitActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.NoticeCenterActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.PrintSettingActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.SetAnnouncementActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.FindInviteActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.fragment.OrderRemindFragment");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.grouppurchase.GroupPurchaseDetailActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.FullCutHistoryActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.fragment.PendingFragment");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.voucher.CheckRecordActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.WelcomeActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.NewFullCutActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.AboutActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.AccountDetailActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.voucher.ServiceActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.BenefitHistoryActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.grouppurchase.CreateGroupActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.NewMessageNoticeActivity");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.fragment.SettingFragment");
        classesContainingInjectionPointsSet.add("com.dorvono.merchant.activity.WithdrawCompleteActivity");
    }

    /**
     * Fills the InjectView branch of a two-level map: the outer key is the annotation's name, the
     * inner key a class name, and the value the field names of that class. For example, afterwards
     * get("roboguice.inject.InjectView") followed by get on the AboutActivity name yields
     * {tvCheck, tvVersion}. Other outer keys already in the map are not touched.
     */
    @Override
    public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet) {
        // The outer key is the annotation's fully qualified name and must match exactly. A
        // misspelt string would file every set below under a different key from
        // roboguice.inject.InjectView.
        String annotationClassName = "roboguice.inject.InjectView";
        // An existing inner map is reused rather than replaced, so entries already stored for
        // other classes survive. Only the class keys put below are overwritten.
        Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
        // On a first call the outer map has no InjectView key and get returns null, which is the
        // case that creates a fresh inner map. A null outer map argument would throw
        // NullPointerException on the get above.
        if (mapClassWithInjectionNameToFieldSet == null) {
            mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
            // The new inner map is stored before it is filled. The outer map holds the same
            // object, so every later put through the local variable shows up through the argument
            // without a second put.
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
        }

        // One local variable serves every class. Each block assigns a new HashSet before adding
        // names, so no two classes share a set object.
        Set<String> fieldSet;
        // A new set for each class matters. If one set were reused, every put would point at a
        // single object, and each class's entry would show the names of all the others.
        fieldSet = new HashSet<String>();
        fieldSet.add("tvUpdate");
        fieldSet.add("tvSecondCount");
        fieldSet.add("tvDeviceName");
        fieldSet.add("tvTest");
        fieldSet.add("imgThirdMinus");
        fieldSet.add("imgSecondMinus");
        fieldSet.add("tvFourthCount");
        fieldSet.add("tvThirdCount");
        fieldSet.add("imgFourthMinus");
        fieldSet.add("imgFourthAdd");
        fieldSet.add("imgSecondAdd");
        fieldSet.add("tvFirstCount");
        fieldSet.add("imgFirstAdd");
        fieldSet.add("imgThirdAdd");
        fieldSet.add("tvSee03");
        fieldSet.add("tvSee02");
        fieldSet.add("imgFirstMinus");
        fieldSet.add("tvSee01");
        fieldSet.add("tvSee00");
       // Nineteen names are stored under BluetoothSettingActivity. put replaces any set already
       // under this key instead of merging with it, so names from an earlier fill are dropped
       // unless they are listed again.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.BluetoothSettingActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("vClassify");
        fieldSet.add("tvClassify");
        fieldSet.add("vGoods");
        fieldSet.add("tvEdit");
        fieldSet.add("ivBack");
        fieldSet.add("tvGoods");
        // Six names. Field names are stored bare, without the owning class, so a name such as
        // ivBack can recur under many classes; the inner map's class key keeps them apart.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.GoodsManageActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("etNewPwd");
        fieldSet.add("etAgainPwd");
        fieldSet.add("tvConfirm");
        fieldSet.add("etOldPwd");
       // Set lookups compare strings exactly and case-sensitively, so etNewPwd here and a name
       // spelled etNewPWD would be two different entries.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.ModifyPasswordActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvForget");
        fieldSet.add("ivAvatar");
        fieldSet.add("iv_pwd_delete");
        fieldSet.add("tv_login");
        fieldSet.add("et_username");
        fieldSet.add("iv_phone_delete");
        fieldSet.add("tvAgree");
        fieldSet.add("tvPaper");
        fieldSet.add("et_password");
        // Nine names that mix underscore and camelCase styles, with iv_pwd_delete beside tvForget.
        // Each string is kept as written, and nothing converts between the two styles.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.LoginActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("indicator");
        fieldSet.add("tvToHome");
        fieldSet.add("vpPager");
        fieldSet.add("ivSkip");
       // The order of the add calls has no effect on the stored set. indicator, tvToHome, vpPager
       // and ivSkip give the same set in any order.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.GuideActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvCurrentBalance");
        fieldSet.add("tvBankNum");
        fieldSet.add("tvName");
        fieldSet.add("tvApply");
        fieldSet.add("etCount");
        fieldSet.add("tvAllCount");
        // Six names for TixianActivity. tvName also appears under several other classes, which is
        // allowed because each class owns a separate set.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.TixianActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("listView");
       // A one-element set is still stored as a set, so readers of the map handle a class with one
       // field the same way as a class with many.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.chooseimage.ImgFolderListUI", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("llSelectAll");
        fieldSet.add("tvStatusAll");
        fieldSet.add("llEditLayout");
        fieldSet.add("ivStatusAll");
        fieldSet.add("tvAdd");
        fieldSet.add("rvClassify");
        fieldSet.add("vLine");
        fieldSet.add("flNoClassify");
        fieldSet.add("tvDelete");
        fieldSet.add("calssifySelect");
        // Ten names. Fragments go into the same inner map as activities; the map is keyed only by
        // class name and makes no distinction between kinds of class.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.fragment.ClassifyEditFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("full_reduction_content");
        fieldSet.add("tvNoFullCut");
        fieldSet.add("llBenefit2");
        fieldSet.add("llBenefit1");
        fieldSet.add("llBenefit3");
        fieldSet.add("llFullCut");
        fieldSet.add("llBenefit5");
        fieldSet.add("tvNoBenefit1");
        fieldSet.add("tvNoBenefit3");
        fieldSet.add("tvNoBenefit2");
        fieldSet.add("llRedbagFullCut");
        fieldSet.add("tv_benefit_5");
        fieldSet.add("llRedbag3");
        fieldSet.add("llRedbag5");
        fieldSet.add("llRedbag2");
        fieldSet.add("llRedbag1");
        // Sixteen names. Numbered names such as llBenefit1 and llRedbag1 are unrelated strings as
        // far as this table goes; nothing groups or orders them.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.MerchantBenefitActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("llEmptyView");
        fieldSet.add("rvList");
        fieldSet.add("tvCreate");
       // FullCutActivity and the next class receive equal contents in different set objects. The
       // two sets compare equal, but changing one later leaves the other as it is.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.FullCutActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("llEmptyView");
        fieldSet.add("rvList");
        fieldSet.add("tvCreate");
       // Three names identical to FullCutActivity's. The block repeats the add calls instead of
       // reusing that set, which keeps the two entries independent.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.BenefitDetailActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("inviteList");
       // inviteList is stored again for FindInviteActivity further down, in its own set, so
       // removing it here affects only this class.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.InviteBenefitActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvSave");
        fieldSet.add("lvWorktime");
        fieldSet.add("ivBack");
        // put returns the set it replaced, or null. That value is ignored here, so a replaced set
        // is discarded without notice.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.SetWorktimeActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("lvPredays");
       // One name. A class key is present whenever a put runs, even if the set is small, so a
       // lookup for this class returns a set and not null.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.SetPreDaysActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rlLayout");
        fieldSet.add("tvOriginalPrice");
        fieldSet.add("etDiscountPrice");
        fieldSet.add("tvInventory");
        fieldSet.add("tvConfirm");
        fieldSet.add("etInventory");
        fieldSet.add("tvCancel");
        fieldSet.add("tvGoods");
        // Eight names. ChooseProductsFragment further down has its own key and set; keys are whole
        // class names, so a shared prefix links nothing.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.ChooseProductsActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("webview");
        fieldSet.add("progressBar");
       // webview and progressBar are field names only; no field types are stored in this map. The
       // matching type names, android.webkit.WebView and android.widget.ProgressBar, appear in
       // fillBindableClasses.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.WebActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvLinkedName");
        fieldSet.add("mListView");
        fieldSet.add("rlLinkDevice");
        fieldSet.add("tvNoDevice");
        fieldSet.add("tvCutDown");
        fieldSet.add("tvUsefulDevice");
        fieldSet.add("tvLinkedTitle");
        // Seven names. mListView keeps its m prefix, since no prefix is stripped or added to any
        // stored name.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.LinkBluetoothActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("allCheckBox");
        fieldSet.add("editLayout");
        fieldSet.add("vpIndicator");
        fieldSet.add("offTextView");
        fieldSet.add("vpPager");
        fieldSet.add("tvCreate");
        fieldSet.add("noGroupPuraseTextView");
       // Seven names. The key carries the grouppurchase subpackage and must match the string added
       // to the class list above.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvCommonMsg");
        fieldSet.add("ivStopIcon");
        fieldSet.add("rlStop");
        fieldSet.add("rlCommon");
        fieldSet.add("ivCommonIcon");
        // Five names. Its icon and layout pairs are plain strings here, with nothing tying
        // ivStopIcon to rlStop.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.MerchantStatusActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rlLabelThree");
        fieldSet.add("llHomeLabel");
        fieldSet.add("tvTwo");
        fieldSet.add("tvThree");
        fieldSet.add("rlLabelFour");
        fieldSet.add("rlLabelTwo");
        fieldSet.add("ivFirstGuide");
        fieldSet.add("rlLabelOne");
        fieldSet.add("tvFour");
        fieldSet.add("tvOne");
        // Ten names, including four numbered label layouts and four numbered text views.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.MainActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("mViewPager");
       // One name. mViewPager, like mListView earlier, is stored with its prefix exactly as
       // written.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.PhotoActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("llGroupLayout");
        fieldSet.add("rlPreferentialPurchase");
        fieldSet.add("rlGroupMerchantMsg");
        fieldSet.add("tvOrderCount");
        fieldSet.add("llOtherLayout");
        fieldSet.add("tvTitle");
        fieldSet.add("tvGroupStatus");
        fieldSet.add("layoutAnnouncement");
        fieldSet.add("rlVoucher");
        fieldSet.add("tvStatus");
        fieldSet.add("llInput");
        fieldSet.add("tvAddress");
        fieldSet.add("rlGoodsManage");
        fieldSet.add("rlAnnouncement");
        fieldSet.add("rlMerchantMsg");
        fieldSet.add("rlFinance");
        fieldSet.add("tvInvite");
        fieldSet.add("imgPhone");
        fieldSet.add("rlMerchantActivity");
        fieldSet.add("rlOrderManagement");
        fieldSet.add("rlGroupPurchase");
        fieldSet.add("tvGroupOrderCount");
        fieldSet.add("imgPhone1");
        fieldSet.add("tvUnopened");
        fieldSet.add("rlOrderManage");
        fieldSet.add("tvTakeOutStatus");
        fieldSet.add("llTakeAwayLayout");
        fieldSet.add("tvGroupIncome");
        fieldSet.add("rlUserEvaluate");
        fieldSet.add("rlCheckRecord");
        fieldSet.add("tvContent");
        fieldSet.add("gdOtherMerchant");
        fieldSet.add("rlMerchantHead");
        fieldSet.add("ivLogo");
        fieldSet.add("tvName");
        fieldSet.add("rlFindInvite");
        fieldSet.add("llScan");
        fieldSet.add("lineFindInvite");
        fieldSet.add("tvIncome");
       // Thirty-nine names, the second largest set in this method after CreateGroupActivity's
       // forty. Each name is a separate add, so dropping one line removes only that entry.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.fragment.MerchantManageFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("etCode");
        fieldSet.add("rlScan");
        fieldSet.add("ivClear");
        fieldSet.add("tvSearch");
        fieldSet.add("ivBack");
        // Five names. etCode also appears under SetNewPasswordActivity; the two entries are
        // unrelated because each is scoped by its own class key.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.CodeSearchActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvCancel");
       // One name, tvCancel, which several other classes also list in their own sets.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.ProductListActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("orderNumTextView");
        fieldSet.add("infoTextview");
        fieldSet.add("goodsLayout");
        fieldSet.add("couponCodeLayout");
        fieldSet.add("typeTextview");
        fieldSet.add("checkVoucher");
        fieldSet.add("goodsInfo");
       // Seven names, several in a different naming pattern, such as orderNumTextView and
       // typeTextview. Case differences such as Textview against TextView make distinct strings.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.GroupOrderDetailsActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvSubmit");
        fieldSet.add("etMobile");
        fieldSet.add("mGridView");
        fieldSet.add("etContent");
        fieldSet.add("tvCount");
        // Five names. tvCount recurs under SetAnnouncementActivity, AccountDescribeActivity and
        // WithdrawCompleteActivity, each in its own set.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.FeedBackActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("vpIndicator");
        fieldSet.add("vpPager");
        fieldSet.add("tvCreate");
       // Three names. vpIndicator and vpPager also appear under other classes, still scoped by
       // each class key.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.voucher.VoucherActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("flNoGoods");
        fieldSet.add("llSelectAll");
        fieldSet.add("flClassifyNo");
        fieldSet.add("tvAdd");
        fieldSet.add("tvScan");
        fieldSet.add("ivCheckedAll");
        fieldSet.add("vLine");
        fieldSet.add("rvGoods");
        fieldSet.add("rlScan");
        fieldSet.add("rvClassify");
        fieldSet.add("llEditGoods");
        fieldSet.add("ivScan");
        fieldSet.add("tvCheckedAll");
        fieldSet.add("tvDelete");
       // Fourteen names. The four names stored for ChooseProductsFragment further down all appear
       // in this set as well, yet the two sets are separate objects.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.fragment.GoodsEditFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("shareLayout");
        fieldSet.add("ratioNumEdittext");
        fieldSet.add("shareTextView");
       // Three names. ratioNumEdittext is stored with its lower-case t, which makes it a different
       // string from one spelled EditText.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.PreferentialPurchaseActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("vpIndicator");
        fieldSet.add("tvReply");
        fieldSet.add("tvComplete");
        fieldSet.add("vpPager");
        fieldSet.add("tvBad");
        // Five names. tvComplete also appears under WithdrawCompleteActivity.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.ReplyEvaluateActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rlHelpLayout");
        fieldSet.add("tvBankName");
        fieldSet.add("tvBalance");
        fieldSet.add("rlFinanceLayout");
        fieldSet.add("tvBankCard");
        fieldSet.add("tvWithdraw");
        fieldSet.add("tvUsername");
        fieldSet.add("rlBalanceDetail");
        // Eight names, all distinct within the set; a duplicate add here would leave the count at
        // eight.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.FinanceActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rl_goods");
        fieldSet.add("tvSave");
       // Two names, one in underscore style, rl_goods, and one in camelCase, tvSave.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.NewDiscountActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvToScan");
        fieldSet.add("etScan");
       // Two names, tvToScan and etScan, stored under the voucher subpackage key.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.voucher.InputCodeActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvDate");
        fieldSet.add("piIndicator");
        fieldSet.add("vpPager");
        fieldSet.add("rlToolBar");
        fieldSet.add("ivSearch");
        fieldSet.add("ivBack");
       // Six names. tvDate, rlToolBar and ivBack recur under GroupOrderManagementActivity in a
       // separate set.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.fragment.OrderManageFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("flNoGoods");
        fieldSet.add("flClassifyNo");
        fieldSet.add("rvClassify");
        fieldSet.add("rvGoods");
       // Four names, each also present in GoodsEditFragment's set, yet kept in a separate object.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.fragment.ChooseProductsFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvDate");
        fieldSet.add("groupOrderListView");
        fieldSet.add("rlToolBar");
        fieldSet.add("ivBack");
       // Four names. Three overlap with OrderManageFragment's set; only groupOrderListView is
       // unique to this class.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.GroupOrderManagementActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("llAttrs");
        fieldSet.add("llAddAttr");
        fieldSet.add("tvSave");
       // Three names. tvSave recurs in about a dozen classes, always in each class's own set.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.AddAttributeActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvGetCode");
        fieldSet.add("etName");
        // Two names. etName here and in AddGoodsActivity are unrelated entries scoped by their
        // class keys.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.FindPasswordActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvInvalid");
        fieldSet.add("tvOriginPrice");
        fieldSet.add("tvReserve");
        fieldSet.add("tvConsumeTime");
        fieldSet.add("tvRule");
        fieldSet.add("tvSuperpose");
        fieldSet.add("tvPrice");
        fieldSet.add("ivImage");
        fieldSet.add("tvArea");
        // Nine names, sharing tvInvalid, tvOriginPrice, tvReserve, tvRule, tvPrice, ivImage and
        // tvArea with GroupPurchaseDetailActivity.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.voucher.VoucherDetailActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("lvList");
        fieldSet.add("tvSave");
        fieldSet.add("ivBack");
        // Three names. lvList also appears under SelectClassifyActivity.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.grouppurchase.CreateGroupNextActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvEnd");
        fieldSet.add("startArrow");
        fieldSet.add("llAdd");
        fieldSet.add("tvStart");
        fieldSet.add("tvSave");
        fieldSet.add("llRule");
        fieldSet.add("endArrow");
        // Seven names, including paired start and end names such as tvStart and tvEnd, which are
        // unrelated strings to the map.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.FullCutDetailActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("printTestText");
        fieldSet.add("rlTakeOut");
        fieldSet.add("finishText");
        fieldSet.add("lookPrintText");
        fieldSet.add("llSeting");
        fieldSet.add("numTextView");
        fieldSet.add("rlGroup");
        fieldSet.add("jianImageView");
        fieldSet.add("deviceName");
        fieldSet.add("llLook");
        fieldSet.add("addImageView");
       // Eleven names stored under PrintTicketSettingActivity; the set keeps none of the order
       // used in the add calls.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.PrintTicketSettingActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("imgGridView");
        fieldSet.add("relativeLayout2");
        fieldSet.add("select_layout");
       // Three names. relativeLayout2 is stored with its digit as part of the string.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.chooseimage.ImgsUI", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("plvFinanceList");
       // One name, plvFinanceList.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.FinanceDetailActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("etCode");
        fieldSet.add("tvCommit");
        fieldSet.add("tvNewCode");
        fieldSet.add("tvMobile");
        fieldSet.add("etPassword");
        // Five names. etCode recurs under CodeSearchActivity in an independent set.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.SetNewPasswordActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("vBrand");
        fieldSet.add("llBrand");
        fieldSet.add("rlBarCode");
        fieldSet.add("etBrand");
        fieldSet.add("tvSave");
        fieldSet.add("tvAddForm");
        fieldSet.add("llAttribute");
        fieldSet.add("tvStatus");
        fieldSet.add("llShowAttribute");
        fieldSet.add("tvClassify");
        fieldSet.add("rlStatus");
        fieldSet.add("etUnit");
        fieldSet.add("rvImages");
        fieldSet.add("tvCancel");
        fieldSet.add("etName");
        fieldSet.add("etDescribe");
        fieldSet.add("tvCode");
        fieldSet.add("llSpec");
        // Eighteen names, the same count as CreateVoucherActivity below. The sets differ in
        // content and share no object.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.AddGoodsActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvAdd");
        fieldSet.add("lvList");
        // Two names, tvAdd and lvList.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.SelectClassifyActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("ivNeedReserve");
        fieldSet.add("tvInvalid");
        fieldSet.add("tvEnd");
        fieldSet.add("etArea");
        fieldSet.add("llCanSuperpose");
        fieldSet.add("etRule");
        fieldSet.add("tvCreate");
        fieldSet.add("ivImage");
        fieldSet.add("ivCanSuperpose");
        fieldSet.add("eConsume");
        fieldSet.add("llNeedtReserve");
        fieldSet.add("llNeedReserve");
        fieldSet.add("etSale");
        fieldSet.add("tvStart");
        fieldSet.add("llCantSuperpose");
        fieldSet.add("flAddImage");
        fieldSet.add("ivNeedtReserve");
        fieldSet.add("ivCantSuperpose");
       // Eighteen names, including near-identical pairs such as llNeedReserve and llNeedtReserve.
       // A one-letter difference still makes two separate entries.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.voucher.CreateVoucherActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("timeTextView");
        fieldSet.add("record");
        fieldSet.add("pullToRefreshListView");
        fieldSet.add("selectCalendar");
       // Four names under the grouppurchase subpackage key.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.grouppurchase.NoGroupPuraseActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("setMain");
        fieldSet.add("imageView");
        fieldSet.add("delete");
        // Three names, setMain, imageView and delete, stored as plain strings like the rest.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.GoodsImageActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvWorkTime");
        fieldSet.add("rlServiceLayout");
        fieldSet.add("rlWorkTimeLayout");
        fieldSet.add("rlStatusLayout");
        fieldSet.add("tvServicePhone");
        fieldSet.add("ivLogo");
        fieldSet.add("rlServicePhoneLayout");
        fieldSet.add("tvName");
        fieldSet.add("tvService");
        fieldSet.add("tvStatus");
        fieldSet.add("tvAddress");
        fieldSet.add("ivBack");
       // Twelve names. Many recur under MerchantMessageActivity below, but each class keeps its
       // own copy.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.voucher.GroupMerchantMessageActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rl_discount");
        fieldSet.add("sign_off");
       // Two names, both in underscore style.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.DiscountDetailsActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvWorkTime");
        fieldSet.add("rlPhoneLayout");
        fieldSet.add("rlStatusLayout");
        fieldSet.add("rlAddressLayout");
        fieldSet.add("tvPhone");
        fieldSet.add("rlPreOrderLayout");
        fieldSet.add("tvStatus");
        fieldSet.add("tvAddress");
        fieldSet.add("tvPreOrder");
        fieldSet.add("rlWorktimeLayout");
        fieldSet.add("ivLogo");
        fieldSet.add("tvAddress1");
        fieldSet.add("tvName");
        fieldSet.add("ivBack");
       // Fourteen names. tvAddress and tvAddress1 are distinct strings, so both are stored.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.MerchantMessageActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("llLayout");
        fieldSet.add("tvSave");
        fieldSet.add("llAddPhone");
        // Three names under the voucher subpackage key.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.voucher.ServicePhoneActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("ivMustSelect");
        fieldSet.add("tvSave");
        fieldSet.add("etName");
        fieldSet.add("etDescribe");
        // Four names. etName and etDescribe also appear under AddGoodsActivity.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.AddNewClassifyActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("plvSearchList");
        fieldSet.add("tvSearch");
        fieldSet.add("etSearchContent");
        fieldSet.add("ivClear");
        fieldSet.add("ivBack");
        // Five names. ivClear and ivBack recur under CodeSearchActivity in a separate set.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.SearchActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rlException");
        fieldSet.add("tvWithdrawNum");
        fieldSet.add("rlOrder");
        fieldSet.add("tvOrderNum");
        fieldSet.add("tvBalance");
        fieldSet.add("tvReason");
        fieldSet.add("tvType");
        fieldSet.add("rlWithdraw");
        fieldSet.add("tvTime");
        fieldSet.add("tvCount");
        fieldSet.add("tvStatus");
        // Eleven names for AccountDescribeActivity.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.AccountDescribeActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvUseRuleKeyBoard");
        fieldSet.add("llUseRuleLimit");
        fieldSet.add("rlDrawDateLayout");
        fieldSet.add("tvValidDateShow");
        fieldSet.add("etUseRuleLimitCount");
        fieldSet.add("rlEndTime");
        fieldSet.add("ivFeedRuleLimit");
        fieldSet.add("rlDrawRuleLayout");
        fieldSet.add("etBenefitTitle");
        fieldSet.add("tvValidDate");
        fieldSet.add("tvBenefitTitleShow");
        fieldSet.add("llFeedRuleUnlimit");
        fieldSet.add("tvPublish");
        fieldSet.add("tvUseRuleShow");
        fieldSet.add("llRedbagTypeTotal");
        fieldSet.add("ivUseRuleLimit");
        fieldSet.add("llRedbagTypeLimit");
        fieldSet.add("tvEndTime");
        fieldSet.add("tvDrawRule");
        fieldSet.add("llFeedRuleLimit");
        fieldSet.add("etFeedRuleLimitCount");
        fieldSet.add("etMoney");
        fieldSet.add("rlStartTime");
        fieldSet.add("tvStartTime");
        fieldSet.add("tvMoneyShow");
        fieldSet.add("ivUseRuleUnlimit");
        fieldSet.add("rlFeedLayout");
        fieldSet.add("etRedbagCount");
        fieldSet.add("ivFeedRuleUnlimit");
        fieldSet.add("ivRedbagTypeLimit");
        fieldSet.add("ivRedbagTypeTotal");
        fieldSet.add("llUseRuleUnlimit");
        fieldSet.add("rlUseLayout");
        // Thirty-three names, many in limit and unlimit pairs such as ivUseRuleLimit and
        // ivUseRuleUnlimit. Each pair is simply two strings in the set.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.NewBenefitActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("plvListView");
        // One name, plvListView.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.NoticeCenterActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rlAutoPrint");
        fieldSet.add("rlLinkBluetooth");
        fieldSet.add("rlAutoBuildAccept");
        fieldSet.add("tvName");
        fieldSet.add("rlAutoExpressAccept");
        fieldSet.add("rlPrintTicketSet");
        fieldSet.add("rlAutoGroupAccept");
        fieldSet.add("rlAutoLaundryAccept");
        fieldSet.add("rlAutoAccept");
        // Nine names. tvName is shared with many other classes but scoped here by this key.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.PrintSettingActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvTime");
        fieldSet.add("ivClear");
        fieldSet.add("etContent");
        fieldSet.add("tvCount");
        // Four names, three of them also used by FeedBackActivity or SearchActivity.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.SetAnnouncementActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("inviteList");
       // The same single name as InviteBenefitActivity, placed in a new set rather than the
       // earlier one.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.FindInviteActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("recyclerView");
        fieldSet.add("noticePager");
       // Two names, recyclerView and noticePager.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.fragment.OrderRemindFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvInvalid");
        fieldSet.add("llSellLayout");
        fieldSet.add("tvStock");
        fieldSet.add("llCancel");
        fieldSet.add("tvRule");
        fieldSet.add("lookTextView");
        fieldSet.add("groupViewPager");
        fieldSet.add("llDays");
        fieldSet.add("tvPrice");
        fieldSet.add("llGoodsLayout");
        fieldSet.add("ivImage");
        fieldSet.add("tvCancelDate");
        fieldSet.add("selloutTime");
        fieldSet.add("tvOriginPrice");
        fieldSet.add("tvReserve");
        fieldSet.add("llAuto");
        fieldSet.add("tvBespeakDays");
        fieldSet.add("tvLimit");
        fieldSet.add("tvName");
        fieldSet.add("llinvalid");
        fieldSet.add("tvCancel");
        fieldSet.add("tvTotalPrice");
        fieldSet.add("tvArea");
       // Twenty-three names under the grouppurchase subpackage. llinvalid and tvInvalid differ in
       // case and prefix and are separate entries.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.grouppurchase.GroupPurchaseDetailActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("llEmptyView");
        fieldSet.add("tvEmpty");
        fieldSet.add("rvList");
        fieldSet.add("tvCreate");
       // Four names, the three from FullCutActivity plus tvEmpty, again in a new set object.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.FullCutHistoryActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rlToScan");
        fieldSet.add("mOperate");
        fieldSet.add("ivPop");
        fieldSet.add("llStopStatus");
        fieldSet.add("pagerIndicator");
        fieldSet.add("topBar");
        fieldSet.add("viewPager");
       // Seven names for PendingFragment.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.fragment.PendingFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvGroup");
        fieldSet.add("tvVoucher");
        fieldSet.add("recordList");
       // Three names under the voucher subpackage key.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.voucher.CheckRecordActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rootView");
       // One name, rootView.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.WelcomeActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("addRule");
        fieldSet.add("endLayout");
        fieldSet.add("startLayout");
        fieldSet.add("scrollView");
        fieldSet.add("save");
        fieldSet.add("ruleLayout");
        fieldSet.add("startTime");
        fieldSet.add("endTime");
       // Eight names without type prefixes, such as save and scrollView, stored exactly as the
       // others are.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.NewFullCutActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvCheck");
        fieldSet.add("tvVersion");
        // Two names, tvCheck and tvVersion, the pair used in the method-level example.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.AboutActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("plvAccountList");
       // One name, plvAccountList.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.AccountDetailActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("selectList");
        fieldSet.add("allList");
        fieldSet.add("tvSave");
        // Three names. selectList and allList are stored as separate strings.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.voucher.ServiceActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("llEmptyView");
        fieldSet.add("rvHistory");
        // Two names. llEmptyView is shared with the full-cut classes but scoped here.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.BenefitHistoryActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvInvalid");
        fieldSet.add("tvNext");
        fieldSet.add("totalStockLayout");
        fieldSet.add("etArea");
        fieldSet.add("totalBuyNumEdittext");
        fieldSet.add("userLimitTextView");
        fieldSet.add("totalBuyNumLayout");
        fieldSet.add("cancleGroup");
        fieldSet.add("llAutoCancelLayout");
        fieldSet.add("stockNoLimitButton");
        fieldSet.add("autoCancleTextView");
        fieldSet.add("totalStockEdittext");
        fieldSet.add("buyNumLimitButton");
        fieldSet.add("llInvalidDateLayout");
        fieldSet.add("etBeforeDayPay");
        fieldSet.add("reserveGroup");
        fieldSet.add("groupImagesRecylerview");
        fieldSet.add("notResrveButton");
        fieldSet.add("buyNumGroup");
        fieldSet.add("explain1");
        fieldSet.add("explain2");
        fieldSet.add("noCancleButton");
        fieldSet.add("explain3");
        fieldSet.add("explain4");
        fieldSet.add("explain5");
        fieldSet.add("tvEnd");
        fieldSet.add("llBeforeDaysPay");
        fieldSet.add("cancleButton");
        fieldSet.add("resrveButton");
        fieldSet.add("etRule");
        fieldSet.add("stockGroup");
        fieldSet.add("buyNumNoLimitButton");
        fieldSet.add("ivImage");
        fieldSet.add("stockLimitButton");
        fieldSet.add("etOriginPrice");
        fieldSet.add("tvStart");
        fieldSet.add("flAddImage");
        fieldSet.add("etName");
        fieldSet.add("etPrice");
        fieldSet.add("llCancelTimeLayout");
       // Forty names, the largest set in this method. Misspelt-looking strings are stored exactly
       // as added, and a set lookup matches only that spelling.
       mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.grouppurchase.CreateGroupActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("rlNotice");
        fieldSet.add("rlShake");
        // Two names, rlNotice and rlShake.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.NewMessageNoticeActivity", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("ivMerchantLogo");
        fieldSet.add("tvOrderNoticeOpenStatus");
        fieldSet.add("tvFeedback");
        fieldSet.add("tvModifyPassword");
        fieldSet.add("layoutOrderNotice");
        fieldSet.add("tvPrintReceipt");
        fieldSet.add("tvLogout");
        fieldSet.add("tvAboutUs");
        fieldSet.add("tvAppVersion");
        fieldSet.add("llPrintSetting");
        fieldSet.add("tvInstruction");
        // Eleven names. This fragment is keyed like any activity.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.fragment.SettingFragment", fieldSet);

        fieldSet = new HashSet<String>();
        fieldSet.add("tvBankNum");
        fieldSet.add("tvComplete");
        fieldSet.add("tvCount");
        // The last put. When the method returns, the InjectView inner map holds the classes put
        // here plus any other class keys that were already in it.
        mapClassWithInjectionNameToFieldSet.put("com.dorvono.merchant.activity.WithdrawCompleteActivity", fieldSet);

    }

    /**
     * Fills a flat set of type names with no link to any class or field. Unlike the field map, it
     * does not record which class uses which type.
     */
    @Override
    public void fillBindableClasses(HashSet<String> injectedClasses) {
        // Each add records a fully qualified type name. The set ignores order and duplicates, so a
        // type used by many fields is listed once.
        injectedClasses.add("android.widget.LinearLayout");
        injectedClasses.add("android.widget.GridView");
        injectedClasses.add("android.widget.ProgressBar");
        injectedClasses.add("android.widget.ImageView");
        injectedClasses.add("android.widget.RadioButton");
        injectedClasses.add("android.widget.FrameLayout");
        // Support-library types are written with their android.support package names, and a name
        // in another package would be a different entry.
        injectedClasses.add("android.support.v4.view.ViewPager");
        injectedClasses.add("android.widget.RadioGroup");
        // Custom view types from the app's own view package sit beside platform widgets, and the
        // set treats both alike.
        injectedClasses.add("com.dorvono.merchant.view.RecyclerTabLayout");
        // A pull-to-refresh list view from an outside library is added under that library's
        // package name.
        injectedClasses.add("com.handmark.pulltorefresh.library.PullToRefreshListView");
        injectedClasses.add("android.support.v7.widget.RecyclerView");
        injectedClasses.add("android.widget.TextView");
        injectedClasses.add("com.dorvono.merchant.view.NoScrollGridView");
        injectedClasses.add("android.widget.CheckBox");
        injectedClasses.add("android.widget.ScrollView");
        injectedClasses.add("com.dorvono.merchant.view.ViewPagerIndicator");
        injectedClasses.add("android.widget.RelativeLayout");
        // android.view.View is added beside its subclasses. Each name is a separate string, so
        // View does not stand in for the subclasses in the set, nor the reverse.
        injectedClasses.add("android.view.View");
        injectedClasses.add("com.dorvono.merchant.view.ZoomImageView");
        injectedClasses.add("com.dorvono.merchant.view.RoundImageView");
        injectedClasses.add("android.widget.ListView");
        injectedClasses.add("com.dorvono.merchant.view.MyCircleIndicator");
        injectedClasses.add("android.webkit.WebView");
        injectedClasses.add("android.widget.EditText");

        // The two fragment-manager names depend on static FragmentUtil flags read at call time.
        // When a flag is false its name is left out, so the set's contents depend on those flags.
        if (FragmentUtil.hasNative)
            injectedClasses.add("android.app.FragmentManager");
        // This check is independent of the native one, so both names, either one or neither may be
        // added.
        if (FragmentUtil.hasSupport)
            injectedClasses.add("android.support.v4.app.FragmentManager");
    }

}
