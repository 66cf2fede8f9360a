/*
 * Runs the merchant home screen: four bottom tabs that each show one fragment, a first-run guide
 * overlay, and an in-app update dialog. On setup it asks the server which services the merchant
 * has opened and stores the answer as preference flags. That answer decides whether to send the
 * user back to login or open the first or third tab. Switching tabs hides every tagged fragment
 * and then adds or shows the chosen one, with currentPage blocking a repeat switch to the tab
 * already shown. The update check compares the server version code with the installed one, and
 * when it is newer it prepares a download whose listener opens the saved APK once the download
 * finishes.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.bean.AppVersion;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.download.FileDownloadManager;
import com.dorvono.merchant.fragment.MerchantManageFragment;
import com.dorvono.merchant.fragment.OrderRemindFragment;
import com.dorvono.merchant.fragment.PendingFragment;
import com.dorvono.merchant.fragment.SettingFragment;
import com.dorvono.merchant.h5base.utils.CommonUtils;
import com.dorvono.merchant.model.UpdateModel;
import com.dorvono.merchant.model.UserInfoModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.service.SystemPushInfoReceiver;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.DeviceUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CommonDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * RoboGuice sets the content view from activity_main and fills each InjectView field from that
 * layout. The class also receives new-order callbacks from SystemPushInfoReceiver through the
 * NewOrder interface.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener,
        SystemPushInfoReceiver.NewOrder {
    @InjectView(R.id.main_label_one)
    private RelativeLayout rlLabelOne;
    @InjectView(R.id.main_label_three)
    private RelativeLayout rlLabelThree;
    @InjectView(R.id.main_label_two)
    private RelativeLayout rlLabelTwo;

    @InjectView(R.id.main_label_four)
    private RelativeLayout rlLabelFour;

    /**
     * Back-press counter used by onBackPressed: 0 means no recent press, 1 means one press within
     * the last 3 seconds.
     */
    private int exitFlag = 0;
    /**
     * Set only when the first tab is opened. Until then it stays null, and orderComing and
     * orderAcceptBySystem do nothing.
     */
    private PendingFragment pendingFragment;
    private OrderRemindFragment orderRemindFragment;
    private MerchantManageFragment merchantManageFragment;
    private SettingFragment settingFragment;
    /**
     * Fragment shown most recently. It is written by replaceFragment and again in the
     * merchant-type callback.
     */
    private Fragment tempFragment;

    @InjectView(R.id.text_one)
    private TextView tvOne;
    @InjectView(R.id.text_two)
    private TextView tvTwo;
    @InjectView(R.id.text_three)
    private TextView tvThree;
    @InjectView(R.id.text_four)
    private TextView tvFour;
    @InjectView(R.id.first_in_guide)
    private ImageView ivFirstGuide;
    /**
     * Counts taps on the guide image, so the first tap swaps the picture and the second tap hides
     * the guide.
     */
    private int guideCount = 0;
    private boolean isOnlyGroup = true;
    /**
     * These strings serve as both fragment-manager tags and currentPage values. ORDER_MANAGER tags
     * the order reminder fragment, and PRODUCT_MANAGER tags the merchant management fragment.
     */
    public static final String ORDER_MANAGER = "orderManager";
    public static final String PENDING = "pending";
    public static final String PRODUCT_MANAGER = "productManager";
    public static final String MINE = "mine";
    public static final String GROUP_PENDING = "groupPending";
    /**
     * Starts empty, so the first tap on any tab always passes the guard in onClick.
     */
    private String currentPage = "";
    /**
     * Filled from the "StoreManagement" intent extra. The value "3" makes the merchant-type
     * callback open the third tab instead of the first.
     */
    private String storeManagement; // 跳转到商家管理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the setup steps in a fixed order. The intent extra is read before findMerchantType,
     * whose callback checks it. The update dialog views are built before checkUpdate, whose
     * response disables and hides some of them and then shows the dialog.
     */
    @Override
    protected void initView() {
        setDecorViewTopPadding();
        rlLabelOne.setOnClickListener(this);
        rlLabelTwo.setOnClickListener(this);
        rlLabelThree.setOnClickListener(this);
        rlLabelFour.setOnClickListener(this);
        ivFirstGuide.setOnClickListener(this);
        showGuide();
        // Registers this activity with the push receiver so new-order pushes reach orderComing.
        SystemPushInfoReceiver.setNewOrder(this);
        storeManagement = getIntent().getStringExtra("StoreManagement");
        initUpdateDialog();
        findMerchantType();
        checkUpdate();
    }

    /**
     * 获取商家开通的服务类型
     */
    private void findMerchantType() {
        // The tab bar stays invisible until the merchant's service types arrive, so no tab can be
        // tapped before the flags below are stored.
        llHomeLabel.setVisibility(View.INVISIBLE);
        VolleyOperater<UserInfoModel> operater = new VolleyOperater<UserInfoModel>(this);
        operater.doRequest(UrlMethod.METHOD_FIND_MERCHANT_BY_TOKEN, null,
                new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        // Success path. The bank details are saved first, whatever the service
                        // list contains.
                        if (isSucceed && obj != null) {
                            llHomeLabel.setVisibility(View.VISIBLE);
                            final UserInfoModel userInfoModel = (UserInfoModel) obj;
                            SPUtils.saveString("bank_name", userInfoModel.getValue()
                                    .getBankName());
                            SPUtils.saveString("bank_card", userInfoModel.getValue()
                                    .getBankCard());
                            SPUtils.saveString("bank_person",
                                    userInfoModel.getValue().getBankPerson());
                            // The express state is saved only when an express merchant object is
                            // present. Appending "" turns the state into a string for saveString.
                            if (userInfoModel.getValue().getExpressMerchant() != null) {
                                SPUtils.saveString("express_state",
                                        userInfoModel.getValue()
                                                .getExpressMerchant().getState() + "");
                            }
                            // An empty service list is treated like a failed request: preferences
                            // are cleared, the login screen is started and this activity finishes.
                            if (userInfoModel.getValue().getLoginTypeList().length == 0) {
                                SPUtils.clear();
                                Intent intent = new Intent(mActivity,
                                        LoginActivity.class);
                                startActivity(intent);
                                mActivity.finish();
                            } else {
                                String[] loginTypeList = userInfoModel.getValue().getLoginTypeList();
                                // Each service code string sets one or more flags. For example,
                                // ["0","2"] gives isTakeaway true, isGroupPurchase true and
                                // isOnlyGroupPurchase false because the size is 2, and every other
                                // flag false. The list ["2"] alone gives isOnlyGroupPurchase true.
                                List<String> integers = Arrays.asList(loginTypeList);
                                if (integers.contains("0")) {
                                    SPUtils.saveBoolean("isTakeaway", true);
                                } else {
                                    SPUtils.saveBoolean("isTakeaway", false);
                                }

                                // isOnlyGroupPurchase is written only inside this branch, so it is
                                // not rewritten when "2" is absent.
                                if (integers.contains("2")) {
                                    if (integers.size() == 1) {
                                        SPUtils.saveBoolean("isOnlyGroupPurchase", true);
                                    } else {
                                        SPUtils.saveBoolean("isOnlyGroupPurchase", false);
                                    }
                                    SPUtils.saveBoolean("isGroupPurchase", true);
                                } else {
                                    SPUtils.saveBoolean("isGroupPurchase", false);
                                }
                                // <!-- 外勤标识 4：跑腿 5：洗衣-->
                                if (integers.contains("4") || integers.contains("5")) {
                                    SPUtils.saveBoolean("isExpressage", true);
                                } else {
                                    SPUtils.saveBoolean("isExpressage", false);
                                }
                                if (integers.contains("5")) {
                                    SPUtils.saveBoolean("isLaundry", true);
                                } else {
                                    SPUtils.saveBoolean("isLaundry", false);
                                }
                                if (integers.contains("4")) {
                                    SPUtils.saveBoolean("isExpress", true);
                                } else {
                                    SPUtils.saveBoolean("isExpress", false);
                                }
                                // 创建任务标示 6：创建任务
                                if (integers.contains("6")) {
                                    SPUtils.saveBoolean("isBuild", true);
                                } else {
                                    SPUtils.saveBoolean("isBuild", false);
                                }
                                // Opens the first tab by calling onClick with that tab's view, so
                                // the normal switching path runs. With the extra "3" it opens the
                                // third tab instead. tempFragment is then set to the fragment that
                                // onClick just created or found.
                                if(!TextUtils.isEmpty(storeManagement) && "3".equals(storeManagement)){
                                    onClick(rlLabelThree);
                                    tempFragment = merchantManageFragment;
                                    rlLabelTwo.setVisibility(View.VISIBLE);
                                    rlLabelOne.setVisibility(View.VISIBLE);
                                }else {
                                    onClick(rlLabelOne);
                                    tempFragment = pendingFragment;
                                    rlLabelTwo.setVisibility(View.VISIBLE);
                                    rlLabelOne.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A failed request or a null body clears all stored preferences and
                            // returns to the login screen.
                            SPUtils.clear();
                            Intent intent = new Intent(mActivity,
                                    LoginActivity.class);
                            startActivity(intent);
                            mActivity.finish();
                        }

                    }

                }, UserInfoModel.class);
    }

    /**
     * 首次进入 引导页
     */
    private void showGuide() {
        // "isFirst" defaults to true, so the guide stays visible on every launch until the second
        // guide tap in onClick saves false.
        if (SPUtils.getBoolean("isFirst", true)) {
            ivFirstGuide.setVisibility(View.VISIBLE);
        } else {
            ivFirstGuide.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        CacheActivityUtil.finishActivity();
        CacheActivityUtil.addActivity(this);
    }

    /**
     * Hides each of the four tagged fragments that is currently added, one transaction per
     * fragment. It then adds mFragment to main_container under tag, or shows it if it is already
     * added. commitAllowingStateLoss lets these commits go through even after the activity state
     * has been saved, such as when the server callback arrives late.
     */
    public void replaceFragment(Fragment mFragment, String tag) {
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(PENDING);
        if (fragmentByTag != null && fragmentByTag.isAdded()) {
            fragmentManager.beginTransaction()
                    .hide(fragmentByTag)
                    .commitAllowingStateLoss();
        }
        Fragment fragmentByTag1 = fragmentManager.findFragmentByTag(ORDER_MANAGER);
        if (fragmentByTag1 != null && fragmentByTag1.isAdded()) {
            fragmentManager.beginTransaction()
                    .hide(fragmentByTag1)
                    .commitAllowingStateLoss();
        }
        Fragment fragmentByTag2 = fragmentManager.findFragmentByTag(PRODUCT_MANAGER);
        if (fragmentByTag2 != null && fragmentByTag2.isAdded()) {
            fragmentManager.beginTransaction()
                    .hide(fragmentByTag2)
                    .commitAllowingStateLoss();
        }
        Fragment fragmentByTag3 = fragmentManager.findFragmentByTag(MINE);
        if (fragmentByTag3 != null && fragmentByTag3.isAdded()) {
            fragmentManager.beginTransaction()
                    .hide(fragmentByTag3)
                    .commitAllowingStateLoss();
        }
        // The tag passed here is what onClick looks up later. Adding under the same tag each time
        // is what lets an existing fragment be found and reused.
        if(!mFragment.isAdded()){
            fragmentManager.beginTransaction().add(R.id.main_container, mFragment,tag).commitAllowingStateLoss();
        }else {
            fragmentManager.beginTransaction().show(mFragment).commitAllowingStateLoss();
        }
        tempFragment = mFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With guideCount at 0, the first tap raises it to 1 and swaps in the first_in_1
            // picture. The next tap hides the overlay and saves isFirst as false.
            case R.id.first_in_guide:
                if (guideCount < 1) {
                    guideCount++;
                    ivFirstGuide.setImageResource(R.mipmap.first_in_1);
                } else {
                    ivFirstGuide.setVisibility(View.GONE);
                    SPUtils.saveBoolean("isFirst", false);
                }
                break;
            case R.id.update_cancel:
                hiddenUpdateDialog();
                break;
            case R.id.main_label_one:
                // Skips the work when this tab is already current, which avoids redundant hide and
                // show transactions.
                if (!PENDING.equals(currentPage)) {
                    currentPage = PENDING ;
                    // Looking up the fragment by tag first reuses one the fragment manager already
                    // holds, instead of adding a second copy under the same tag.
                    pendingFragment = (PendingFragment) fragmentManager.findFragmentByTag(PENDING);
                    if (pendingFragment == null) {
                        pendingFragment = new PendingFragment();
                    }
                    replaceFragment(pendingFragment,PENDING);
                    // The first argument is the tab being selected. The other three are cleared,
                    // in any order.
                    changeCheckState(rlLabelOne, rlLabelTwo, rlLabelThree, rlLabelFour);
                    changeTextColor(tvOne, tvTwo, tvThree, tvFour);
                }
                break;
            case R.id.main_label_two:
                // 订单提醒
                if (!ORDER_MANAGER.equals(currentPage)) {
                    currentPage = ORDER_MANAGER ;
                    orderRemindFragment = (OrderRemindFragment) fragmentManager.findFragmentByTag(ORDER_MANAGER);
                    if (orderRemindFragment == null) {
                        orderRemindFragment = new OrderRemindFragment();
                    }
                    replaceFragment(orderRemindFragment,ORDER_MANAGER);
                    changeCheckState(rlLabelTwo, rlLabelOne, rlLabelThree, rlLabelFour);
                    changeTextColor(tvTwo, tvOne, tvThree, tvFour);
                }
                break;
            case R.id.main_label_three:
                // 商家管理
                if (!PRODUCT_MANAGER.equals(currentPage)) {
                    currentPage = PRODUCT_MANAGER ;
                    merchantManageFragment = (MerchantManageFragment) fragmentManager.findFragmentByTag(PRODUCT_MANAGER);
                    if (merchantManageFragment == null) {
                        merchantManageFragment = new MerchantManageFragment();
                    }
                    replaceFragment(merchantManageFragment,PRODUCT_MANAGER);
                    changeCheckState(rlLabelThree, rlLabelTwo, rlLabelOne, rlLabelFour);
                    changeTextColor(tvThree, tvTwo, tvOne, tvFour);
                }
                break;
            case R.id.main_label_four:
                // 我的信息
                if (!MINE.equals(currentPage)) {
                    currentPage = MINE ;
                    settingFragment = (SettingFragment) fragmentManager.findFragmentByTag(MINE);
                    if (settingFragment == null) {
                        settingFragment = new SettingFragment();
                    }
                    replaceFragment(settingFragment,MINE);
                    changeCheckState(rlLabelFour, rlLabelTwo, rlLabelOne, rlLabelThree);
                    changeTextColor(tvFour, tvTwo, tvThree, tvOne);
                }
                break;
            // Starts the download and swaps the button row for the progress row. The delete image
            // is made visible only if it was INVISIBLE. A forced update sets it to GONE, so in
            // that case it stays hidden and the download cannot be stopped from the dialog.
            case R.id.update_confirm:
                mManager.start();
                mTvTip.setVisibility(View.INVISIBLE);
                mTvTip1.setVisibility(View.INVISIBLE);
                mLlButtonLabel.setVisibility(View.INVISIBLE);
                mLlUpdatingLabel.setVisibility(View.VISIBLE);
                if (mImgDelete.getVisibility() == View.INVISIBLE) {
                    mImgDelete.setVisibility(View.VISIBLE);
                }
                break;
            // Stops the running download before closing the dialog.
            case R.id.update_delete:
                mManager.stop();
                hiddenUpdateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Whichever view comes first gets main_blue and the rest get main_txt. The parameter names do
     * not match the tabs: each caller passes the selected tab first.
     */
    private void changeTextColor(TextView tvOne, TextView tvTwo, TextView tvThree, TextView tvFour) {
        tvOne.setTextColor(mResource.getColor(R.color.main_blue));
        tvTwo.setTextColor(mResource.getColor(R.color.main_txt));
        tvThree.setTextColor(mResource.getColor(R.color.main_txt));
        tvFour.setTextColor(mResource.getColor(R.color.main_txt));
    }

    /**
     * Marks only the first layout as selected, which is the same selected-first convention that
     * changeTextColor uses.
     */
    private void changeCheckState(RelativeLayout tvOne, RelativeLayout tvTwo,
                                  RelativeLayout tvThree, RelativeLayout tvFour) {
        tvOne.setSelected(true);
        tvTwo.setSelected(false);
        tvThree.setSelected(false);
        tvFour.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        // The post-increment tests the old value. The first press (0) shows a toast and schedules
        // a reset to 0 after 3000 ms. A second press inside that window (1) finishes the activity.
        // Any later presses fall to default and do nothing.
        switch (exitFlag++) {
            case 0:
                ToastUtils.displayMsg("再按一次，退出程序", mActivity);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer's background thread, not on the UI thread.
                        exitFlag = 0;
                    }
                }, 3000);
                break;
            case 1:

                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Called by the push receiver when a new order arrives. The pending list is refreshed only if
     * the first tab has been created.
     */
    @Override
    public void orderComing() {
        // 新订单 刷新接口
        if (null != pendingFragment) {
            pendingFragment.refreshList();
        }
    }

    /**
     * 系统自动接单
     */
    public void orderAcceptBySystem() {
        // Uses the same null guard as orderComing, but calls the system-acceptance refresh
        // instead.
        if (null != pendingFragment) {
            pendingFragment.refreshListBySystem();
        }
    }

    /**
     * Container for the four tabs. findMerchantType makes it visible again only on a successful
     * response.
     */
    @InjectView(R.id.home_label)
    private LinearLayout llHomeLabel;

    /**
     * The update dialog views below are found in initUpdateDialog, and checkUpdate and onClick
     * switch their visibility.
     */
    private ProgressBar mProgressBar;
    private TextView mTvTip;
    private TextView mTvTip1;
    private LinearLayout mLlUpdatingLabel;
    private TextView mTvCancel;
    private ImageView mImgDelete;
    private TextView mTvStart;
    private LinearLayout mLlButtonLabel;

    /**
     * Built as non-cancelable, so only the cancel or delete buttons, a finished download or
     * onDestroy close it.
     */
    private CommonDialog mUpdateDialog;
    /**
     * Stays null until checkUpdate finds a newer version, which is why onDestroy checks it for
     * null.
     */
    private FileDownloadManager mManager;

    /**
     * Inflates the dialog layout and sends clicks from cancel, confirm and delete to onClick,
     * which switches on their ids.
     */
    private void initUpdateDialog() {
        View view = mInflater.inflate(R.layout.layout_update_dialog, null);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mTvCancel = (TextView) view.findViewById(R.id.update_cancel);
        mTvCancel.setOnClickListener(this);
        mTvStart = (TextView) view.findViewById(R.id.update_confirm);
        mTvStart.setOnClickListener(this);
        mTvTip = (TextView) view.findViewById(R.id.update_tip);
        mTvTip1 = (TextView) view.findViewById(R.id.update_tip1);
        mLlButtonLabel = (LinearLayout) view.findViewById(R.id.button_label);
        mImgDelete = (ImageView) view.findViewById(R.id.update_delete);
        mImgDelete.setOnClickListener(this);
        mLlUpdatingLabel = (LinearLayout) view.findViewById(R.id.updating_label);

        mUpdateDialog = new CommonDialog(mActivity, view, this);
        mUpdateDialog.setCancelable(false);
    }

    /**
     * Does nothing if the dialog was never built or is not showing, so it can be called from both
     * the click handlers and onDestroy.
     */
    private void hiddenUpdateDialog() {
        if (mUpdateDialog == null) {
            return;
        }
        if (mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
    }

    /**
     * Asks the server for the latest version and shows the update dialog only when the code is 0,
     * a value is present, and the server version code is higher than the installed one.
     */
    private void checkUpdate() {
        VolleyOperater<UpdateModel> operater = new VolleyOperater<UpdateModel>(
                this);
        operater.doRequest(UrlMethod.URL_UPDATE_APP, null,
                new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        if (isSucceed && obj != null) {
                            UpdateModel updateModel = (UpdateModel) obj;
                            if (updateModel.getCode() == 0) {
                                AppVersion value = updateModel.getValue();
                                if (value != null) {
                                    String clientVersion = value
                                            .getClientVersion();
                                    int currVersion = DeviceUtil
                                            .getCurrentVersionCode();
                                    // The server sends the version as a string and it is parsed to
                                    // an int. For example, "12" against an installed code of 11
                                    // opens the dialog, while "11" does not.
                                    if (Integer.parseInt(clientVersion) > currVersion) {
                                        // A forced update disables and relabels the cancel button
                                        // and hides the delete image, so the only way forward is
                                        // to start the download.
                                        if (value.getIsCoerceUpdate() == 1) {
                                            mTvCancel.setEnabled(false);
                                            mImgDelete.setEnabled(false);
                                            mImgDelete.setVisibility(View.GONE);
                                            mTvCancel.setText("强制更新");
                                        }
                                        // The file name is app_name plus ".apk". The completion
                                        // listener rebuilds the same name under the external
                                        // storage root to open it, so the two must stay in step.
                                        mManager = new FileDownloadManager(value
                                                .getDownloadUrl(), getResources()
                                                .getString(R.string.app_name)
                                                + ".apk");
                                        mManager.setListener(mListener);
                                        mUpdateDialog.show();
                                    }
                                }
                            }
                        }
                    }
                }, UpdateModel.class);
    }

    /**
     * Stops any running download and closes the dialog before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mManager != null) {
            mManager.stop();
        }
        hiddenUpdateDialog();
        super.onDestroy();
    }

    private FileDownloadManager.IDownloadProgressChangedListener mListener = new FileDownloadManager.IDownloadProgressChangedListener() {

        @Override
        public void onStateChanged(int state) {
            Log.d("STATE", "---->" + state);
            // 5: 下载完成，安装新版本
            if (state == 5) {
                // Closes the dialog first, then hands the APK at the external storage root to
                // CommonUtils.openFile for installation.
                mUpdateDialog.dismiss();
                CommonUtils.openFile(mActivity, new File(Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + getResources().getString(R.string.app_name)
                        + ".apk"));
            }
        }

        @Override
        public void onProgressChanged(long size, long totalSize) {
            Log.d("HOME", "----size---->" + size + ";----total---->"
                    + totalSize);
            // Both sizes are cast to int for the ProgressBar. The maximum is set again on each
            // callback, so a total that changes during the download is followed.
            mProgressBar.setMax((int) totalSize);
            mProgressBar.setProgress((int) size);
        }
    };

}
