/*
 * Drives the merchant management screen. It shows or hides the takeaway, group-purchase and
 * other-business sections from boolean preferences, and refills them from server requests each
 * time the fragment resumes or is shown again. Taps on its rows go to other screens by router URI
 * or explicit Intent. Today's counts and income, the merchant profile, invite availability, group
 * status, the other-business grid and the announcement banner each come from their own request,
 * whose callback writes straight into the injected views and fields. Coupon codes that are typed
 * or scanned in a child activity come back through onActivityResult. They are checked with the
 * server, shown in a dimmed centered popup built once in initData, and redeemed from that popup's
 * confirm button using the coupon kept from the check.
 */
package com.dorvono.merchant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.FindInviteActivity;
import com.dorvono.merchant.activity.OrderManagementActivity;
import com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity;
import com.dorvono.merchant.activity.voucher.CheckRecordActivity;
import com.dorvono.merchant.activity.voucher.GroupMerchantMessageActivity;
import com.dorvono.merchant.activity.voucher.InputCodeActivity;
import com.dorvono.merchant.adapter.OtherMerchantAdapter;
import com.dorvono.merchant.base.BaseFragment;
import com.dorvono.merchant.bean.GroupPurchaseOrderCouponCode;
import com.dorvono.merchant.bean.UserMerchant;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.CheckGroupCodeModel;
import com.dorvono.merchant.model.GroupMerchantModel;
import com.dorvono.merchant.model.HasInviteModel;
import com.dorvono.merchant.model.MerchantAllIncomeModel;
import com.dorvono.merchant.model.MerchantModel;
import com.dorvono.merchant.model.NewAnnouncementModel;
import com.dorvono.merchant.model.OtherMerchantModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.ImageUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.StringUtil;
import com.dorvono.merchant.view.AnnouncementDialog;

import java.math.BigDecimal;
import java.util.HashMap;

import roboguice.inject.InjectView;

import zxing.activity.CaptureActivity;

public class MerchantManageFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.merchant_msg_head_layout)
    private RelativeLayout rlMerchantHead;
    @InjectView(R.id.merchant_message_layout)
    private RelativeLayout rlMerchantMsg;
    @InjectView(R.id.set_check_record_layout)
    private RelativeLayout rlCheckRecord;
    @InjectView(R.id.merchant_finance_layout)
    private RelativeLayout rlFinance;
    @InjectView(R.id.merchant_goods_layout)
    private RelativeLayout rlGoodsManage;
    @InjectView(R.id.set_announcement_layout)
    private RelativeLayout rlAnnouncement;
    @InjectView(R.id.merchant_activity_layout)
    private RelativeLayout rlMerchantActivity;
    @InjectView(R.id.order_management_layout)
    private RelativeLayout rlOrderManagement;
    @InjectView(R.id.user_evaluate_layout)
    private RelativeLayout rlUserEvaluate;
    @InjectView(R.id.merchant_voucher_layout)
    private RelativeLayout rlVoucher;
    @InjectView(R.id.merchant_group_message_layout)
    private RelativeLayout rlGroupMerchantMsg;
    @InjectView(R.id.merchant_group_purchase_layout)
    private RelativeLayout rlGroupPurchase;
    @InjectView(R.id.group_merchant_input)
    private LinearLayout llInput;
    @InjectView(R.id.group_merchant_scan)
    private LinearLayout llScan;
    @InjectView(R.id.tv_content)
    private TextView tvContent;
    @InjectView(R.id.layout_announcement)
    private RelativeLayout layoutAnnouncement;
    @InjectView(R.id.merchant_logo)
    private ImageView ivLogo;
    @InjectView(R.id.merchant_name)
    private TextView tvName;
    @InjectView(R.id.merchant_business_status)
    private TextView tvStatus;
    @InjectView(R.id.take_out_merchant_status)
    private TextView tvTakeOutStatus;
    @InjectView(R.id.merchant_address)
    private TextView tvAddress;
    @InjectView(R.id.group_today_income_count)
    private TextView tvGroupIncome;
    @InjectView(R.id.group_today_valid_order)
    private TextView tvGroupOrderCount;
    @InjectView(R.id.group_merchant_status)
    private TextView tvGroupStatus;
    @InjectView(R.id.today_valid_order)
    private TextView tvOrderCount;
    @InjectView(R.id.today_income_count)
    private TextView tvIncome;
    @InjectView(R.id.img_phone)
    private ImageView imgPhone;
    @InjectView(R.id.img_phone1)
    private ImageView imgPhone1;
    @InjectView(R.id.merchant_take_out_layout)
    private LinearLayout llTakeAwayLayout;
    @InjectView(R.id.merchant_group_layout)
    private LinearLayout llGroupLayout;
    @InjectView(R.id.merchant_other_layout)
    private LinearLayout llOtherLayout;
    @InjectView(R.id.gd_other_merchant)
    private GridView gdOtherMerchant;
    @InjectView(R.id.order_manager_layout)
    private RelativeLayout rlOrderManage;
    @InjectView(R.id.preferential_purchase_layout)
    private RelativeLayout rlPreferentialPurchase;
    @InjectView(R.id.tv_title)
    private TextView tvTitle;
    @InjectView(R.id.tv_invite)
    private TextView tvInvite;
    @InjectView(R.id.tv_unopened)
    private TextView tvUnopened;
    @InjectView(R.id.find_invite_layout)
    private RelativeLayout rlFindInvite;
    @InjectView(R.id.find_invite_layout_line)
    private View lineFindInvite;
    /**
     * Latest announcement from getAnnouncementData. It stays null until a request returns a
     * non-null value, and a banner tap before then shows an empty text.
     */
    private NewAnnouncementModel.ValueBean bean;
    /**
     * Kept from the latest income response so the group phone icon can read its service number
     * later. It stays null until that response arrives.
     */
    private MerchantAllIncomeModel.ValueBean.GroupPurchaseOrderResultBean groupPurchaseOrderResult;
    /**
     * Takeaway half of the latest income response, read by the first phone icon. It stays null
     * until a response arrives.
     */
    private MerchantAllIncomeModel.ValueBean.TOrderResultBean tOrderResult;
    /**
     * Rebuilt on each phone icon tap, because initPhoneWindow captures the number in its click
     * handlers. onClick clears this field first so that showPhoneWindow takes its build branch.
     */
    private PopupWindow mPhoneWindow;
    /**
     * Both values come from the group-purchase part of the income response and are appended as
     * query parameters when the preferential purchase route is opened. They stay 0 until a
     * response arrives.
     */
    private int discountRatio;
    private int isSharingRelationship;
    private OtherMerchantAdapter otherMerchantAdapter;
    private AnnouncementDialog announcementDialog;
    private PopupWindow mCodeWindow;
    /**
     * Set by a successful checkCode and read by useCode when the popup's confirm button is tapped.
     */
    private GroupPurchaseOrderCouponCode couponCode;
    /**
     * Views inside the coupon popup, looked up once in initCodePopupWindow and refilled by each
     * checkCode response.
     */
    private LinearLayout llCodePrice;
    private TextView tvSolePrice;
    private TextView tvUsePrice;
    private TextView tvUsePriceMsg;
    private LinearLayout llIsCumulate;
    private TextView tvIsCumulate;
    private TextView tvCodeDetail;
    private TextView tvUseCodeSure;
    private View vCodeDivider;
    private TextView tvUseCodeCancel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_merchant_manage, container, false);
    }

    @Override
    protected void initView() {
        // Every row, both phone icons and the two coupon entry buttons share this fragment as
        // their listener, and onClick tells them apart by view id. The invite row is not wired
        // here; getMerchantData attaches or removes its listener once the server answers.
        rlMerchantMsg.setOnClickListener(this);
        rlFinance.setOnClickListener(this);
        rlGoodsManage.setOnClickListener(this);
        rlAnnouncement.setOnClickListener(this);
        rlUserEvaluate.setOnClickListener(this);
        rlMerchantActivity.setOnClickListener(this);
        rlOrderManagement.setOnClickListener(this);
        rlVoucher.setOnClickListener(this);
        rlGroupMerchantMsg.setOnClickListener(this);
        rlGroupPurchase.setOnClickListener(this);
        llInput.setOnClickListener(this);
        llScan.setOnClickListener(this);
        rlCheckRecord.setOnClickListener(this);
        layoutAnnouncement.setOnClickListener(this);
        rlOrderManage.setOnClickListener(this);
        rlPreferentialPurchase.setOnClickListener(this);
        imgPhone.setOnClickListener(this);
        imgPhone1.setOnClickListener(this);
        // Each section shows only when its preference flag is true. A missing flag counts as
        // false, so the section stays hidden. onResume uses the same flags to skip requests for
        // hidden sections.
        if(SPUtils.getBoolean("isTakeaway",false)){
            llTakeAwayLayout.setVisibility(View.VISIBLE);
        }else {
            llTakeAwayLayout.setVisibility(View.GONE);
        }
        if(SPUtils.getBoolean("isGroupPurchase",false)){
            llGroupLayout.setVisibility(View.VISIBLE);
        }else {
            llGroupLayout.setVisibility(View.GONE);
        }
        if(SPUtils.getBoolean("isExpressage",false)){
            llOtherLayout.setVisibility(View.VISIBLE);
        }else {
            llOtherLayout.setVisibility(View.GONE);
        }
        // The header block is hidden whatever the flags say.
        rlMerchantHead.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The coupon popup must exist before any scan or input result arrives, since checkCode
        // writes into its views and showCodeWindow shows it.
        initCodePopupWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests run only for sections whose flag is set. Income feeds both the takeaway and
        // group sections, so it is fetched when either flag is on, while the announcement is
        // always requested. Each callback updates views directly, so responses may land in any
        // order.
        if(SPUtils.getBoolean("isTakeaway",false)){
            getMerchantData();
        }
        if(SPUtils.getBoolean("isGroupPurchase",false)){
            getGroupMerchant();
        }
        if(SPUtils.getBoolean("isExpressage",false)){
            getOtherMerchant();
        }
        if(SPUtils.getBoolean("isTakeaway",false)||SPUtils.getBoolean("isGroupPurchase",false)){
            getIncomeResume();
        }
        getAnnouncementData();
    }

    /**
     * Builds the bottom sheet for one number. The dial row dismisses the sheet and opens the
     * dialer with a tel: URI prefilled with the number, which does not place the call by itself.
     * Cancel only dismisses, and outside touches do not close the sheet.
     */
    private void initPhoneWindow(final String phone) {
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.bottom_phone, null);
        LinearLayout baidu = (LinearLayout) linearLayout.findViewById(R.id.baidu_map);
        RelativeLayout root = (RelativeLayout) linearLayout.findViewById(R.id.root_view_popup);
        root.setOnClickListener(this);
        TextView text_1 = (TextView) linearLayout.findViewById(R.id.text_1);
        TextView tvCancel = (TextView) linearLayout.findViewById(R.id.cancel);
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPhoneWindow();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPhoneWindow();
            }
        });
        text_1.setText(phone);
        mPhoneWindow = new PopupWindow(linearLayout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mPhoneWindow.setOutsideTouchable(false);
    }

    /**
     * Builds the window on first use; otherwise it re-shows the window only if hidden, so a second
     * tap while it is open does nothing. Because onClick nulls the field first, the phone icons
     * always reach the build branch.
     */
    private void showPhoneWindow(String string) {
        if (mPhoneWindow == null) {
            initPhoneWindow(string);
            mPhoneWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (!mPhoneWindow.isShowing()) {
            mPhoneWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Does nothing when no window was built or it is already closed, so both sheet buttons can
     * call it unconditionally.
     */
    private void dismissPhoneWindow() {
        if (mPhoneWindow != null && mPhoneWindow.isShowing()) {
            mPhoneWindow.dismiss();
        }
    }

    /**
     * Asks for today's totals, sending the current date as a yyyy-MM-dd string under dateTime.
     */
    private void getIncome() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dateTime", DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        VolleyOperater<MerchantAllIncomeModel> operater1 = new VolleyOperater<>(mActivity);
        operater1.doRequest(UrlMethod.MERCHANT_ALL_ORDER_AND_AMT, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Each count and amount is turned into text by concatenating with an empty string.
                // Both result beans are kept for the phone icons, and the two group values are
                // kept for the preferential purchase route. A failed response leaves all earlier
                // values on screen.
                if (isSucceed && obj != null) {
                    MerchantAllIncomeModel merchant = (MerchantAllIncomeModel) obj;
                    tvOrderCount.setText(merchant.getValue().getTOrderResult().getMerchantTOrderCount() + "");
                    tvIncome.setText(merchant.getValue().getTOrderResult().getMerchantAmtTotal() + "");
                    tvGroupOrderCount.setText(merchant.getValue().getGroupPurchaseOrderResult().getGroupPurchaseMerchantOrderCount() + "");
                    tvGroupIncome.setText(merchant.getValue().getGroupPurchaseOrderResult().getGroupPurchaseMerchantAmtTotal() + "");
                    discountRatio = merchant.getValue().getGroupPurchaseOrderResult().getDiscountRatio();
                    isSharingRelationship = merchant.getValue().getGroupPurchaseOrderResult().getIsSharingRelationship();
                    groupPurchaseOrderResult = merchant.getValue().getGroupPurchaseOrderResult();
                    tOrderResult = merchant.getValue().getTOrderResult();
                    // The empty check comes first but cannot throw on null, because
                    // "".equals(null) is false; the null check that follows then hides the icon.
                    // The icon is shown only for a non-empty number.
                    if (!"".equals(tOrderResult.getBusinessServicePhone()) && tOrderResult.getBusinessServicePhone() != null) {
                        imgPhone.setVisibility(View.VISIBLE);
                    } else {
                        imgPhone.setVisibility(View.GONE);
                    }
                    if (!"".equals(groupPurchaseOrderResult.getBusinessServicePhone()) && groupPurchaseOrderResult.getBusinessServicePhone() != null) {
                        imgPhone1.setVisibility(View.VISIBLE);
                    } else {
                        imgPhone1.setVisibility(View.GONE);
                    }
                }

            }
        }, MerchantAllIncomeModel.class);
    }
    /**
     * Same request and same handling as getIncome, but sent through doRequest1. onResume uses this
     * one and onHiddenChanged uses getIncome.
     */
    private void getIncomeResume() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dateTime", DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        VolleyOperater<MerchantAllIncomeModel> operater1 = new VolleyOperater<>(mActivity);
        operater1.doRequest1(UrlMethod.MERCHANT_ALL_ORDER_AND_AMT, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    MerchantAllIncomeModel merchant = (MerchantAllIncomeModel) obj;
                    tvOrderCount.setText(merchant.getValue().getTOrderResult().getMerchantTOrderCount() + "");
                    tvIncome.setText(merchant.getValue().getTOrderResult().getMerchantAmtTotal() + "");
                    tvGroupOrderCount.setText(merchant.getValue().getGroupPurchaseOrderResult().getGroupPurchaseMerchantOrderCount() + "");
                    tvGroupIncome.setText(merchant.getValue().getGroupPurchaseOrderResult().getGroupPurchaseMerchantAmtTotal() + "");
                    discountRatio = merchant.getValue().getGroupPurchaseOrderResult().getDiscountRatio();
                    isSharingRelationship = merchant.getValue().getGroupPurchaseOrderResult().getIsSharingRelationship();
                    groupPurchaseOrderResult = merchant.getValue().getGroupPurchaseOrderResult();
                    tOrderResult = merchant.getValue().getTOrderResult();
                    if (!"".equals(tOrderResult.getBusinessServicePhone()) && tOrderResult.getBusinessServicePhone() != null) {
                        imgPhone.setVisibility(View.VISIBLE);
                    } else {
                        imgPhone.setVisibility(View.GONE);
                    }
                    if (!"".equals(groupPurchaseOrderResult.getBusinessServicePhone()) && groupPurchaseOrderResult.getBusinessServicePhone() != null) {
                        imgPhone1.setVisibility(View.VISIBLE);
                    } else {
                        imgPhone1.setVisibility(View.GONE);
                    }
                }
            }
        }, MerchantAllIncomeModel.class);
    }
    /**
     * Fires two independent requests: the merchant profile, which is passed to setMerchantInfo,
     * and whether the invite feature is open.
     */
    private void getMerchantData() {
        VolleyOperater<MerchantModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_MERCHANT_INFO, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    MerchantModel merchant = (MerchantModel) obj;
                    UserMerchant valueEntity = merchant.getValue();
                    setMerchantInfo(valueEntity);
                }

            }
        }, MerchantModel.class);
        VolleyOperater<HasInviteModel> operater2 = new VolleyOperater<>(mActivity);
        operater2.doRequest1(UrlMethod.SHOW_INVITE_LAYOUT, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // The invite row is tappable only on a successful response whose value is true. A
                // failed request and a false value both leave it in the unopened state with its
                // listener removed. The divider goes INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                if(isSucceed&&obj!=null){
                    HasInviteModel model = (HasInviteModel) obj;
                    if(model.isValue()){
                        rlFindInvite.setOnClickListener(MerchantManageFragment.this);
                        tvInvite.setVisibility(View.VISIBLE);
                        tvUnopened.setVisibility(View.GONE);
                        lineFindInvite.setVisibility(View.VISIBLE);
                    }else {
                        tvInvite.setVisibility(View.GONE);
                        tvUnopened.setVisibility(View.VISIBLE);
                        rlFindInvite.setOnClickListener(null);
                        lineFindInvite.setVisibility(View.INVISIBLE);
                    }
                }else {
                    tvInvite.setVisibility(View.GONE);
                    tvUnopened.setVisibility(View.VISIBLE);
                    rlFindInvite.setOnClickListener(null);
                    lineFindInvite.setVisibility(View.INVISIBLE);
                }
            }
        },HasInviteModel.class);
    }

    private void getGroupMerchant() {
        VolleyOperater<GroupMerchantModel> operater3 = new VolleyOperater<>(mActivity);
        operater3.doRequest1(UrlMethod.FIND_GROUP_MERCHANT_INFO, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    GroupMerchantModel merchant = (GroupMerchantModel) obj;
                    // Only status 1 counts as open here; every other value, including 0, gets the
                    // paused label. setMerchantInfo uses the opposite test, where only 0 is
                    // paused, so a status of 2 reads as open there and as paused here.
                    if (merchant.getValue().getStatus() == 1) {
                        tvGroupStatus.setText("(营业中)");
                    } else {
                        tvGroupStatus.setText("(暂停营业)");
                    }
                }

            }
        }, GroupMerchantModel.class);
    }

    private void getOtherMerchant() {
        VolleyOperater<OtherMerchantModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.FIND_MERCHANT_OTHER_BUSINESS, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    OtherMerchantModel model = (OtherMerchantModel) obj;
                    // A fresh adapter replaces the grid's adapter for each successful non-null
                    // list. A failed or null response leaves the previous grid as it was.
                    if(model.getValue()!=null) {
                        otherMerchantAdapter = new OtherMerchantAdapter(mActivity, model.getValue());
                        gdOtherMerchant.setAdapter(otherMerchantAdapter);
                    }
                }
            }
        }, OtherMerchantModel.class);
    }

    /**
     * Status 0 gets the paused label and the red background, and any other value gets the open
     * label and the normal colors. The takeaway status view receives only the text, not the
     * styling. The logo is loaded only for a non-null URL, with the avatar mipmap passed along.
     */
    private void setMerchantInfo(UserMerchant merchant) {
        tvName.setText(merchant.getName());
        if (merchant.getStatus() == 0) {
            tvStatus.setText("(暂停营业)");
            tvTakeOutStatus.setText("(暂停营业)");
            tvStatus.setBackgroundResource(R.drawable.shap_red_corner_bar_bg);
            tvStatus.setTextColor(mResource.getColor(R.color.stop_color));
        } else {
            tvStatus.setText("(营业中)");
            tvTakeOutStatus.setText("(营业中)");
            tvStatus.setBackgroundResource(R.drawable.shap_title_corner_bar_bg);
            tvStatus.setTextColor(mResource.getColor(R.color.normal_color));
        }
        tvAddress.setText(merchant.getAddress());
        if (merchant.getLogo() != null) {
            ImageUtil.displayImage(merchant.getLogo(), ivLogo, R.mipmap.merchant_manage_avatar);
        }
    }

    /**
     * Single dispatcher for the rows, the phone icons, the invite row and the coupon popup
     * buttons. Rows open either router URIs on the mgjmerchant scheme or explicit Intents. Ids
     * without a case fall through to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_message_layout:
                Routers.open(mActivity, "mgjmerchant://merchantmessage");
                break;
            case R.id.merchant_finance_layout:
                Routers.open(mActivity, "mgjmerchant://finance");
                break;
            case R.id.merchant_goods_layout:
                Routers.open(mActivity, "mgjmerchant://goods_manage");
                break;
            case R.id.set_check_record_layout:
                Intent intent = new Intent(mActivity, CheckRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.set_announcement_layout:
                Routers.open(mActivity, "mgjmerchant://setannouncement");
                break;
            case R.id.user_evaluate_layout:
                Routers.open(mActivity, "mgjmerchant://replyevaluate");
                break;
            case R.id.merchant_activity_layout:
                Routers.open(mActivity, "mgjmerchant://merchant_benefit");
                break;
            case R.id.order_management_layout:
                Intent intent1 = new Intent(mActivity, OrderManagementActivity.class);
                startActivity(intent1);
                break;
            case R.id.merchant_voucher_layout:
                // The voucher and group-purchase rows open the same activity and differ only in
                // the isGroupPurchase extra, which is false here and true below.
                Intent intentVoucher = new Intent(mActivity, GroupPurchaseActivity.class);
                intentVoucher.putExtra("isGroupPurchase", false);
                startActivity(intentVoucher);
                break;
            case R.id.merchant_group_message_layout:
                Intent intentGroupMsg = new Intent(mActivity, GroupMerchantMessageActivity.class);
                startActivity(intentGroupMsg);
                break;
            case R.id.merchant_group_purchase_layout:
                Intent intentGroup = new Intent(mActivity, GroupPurchaseActivity.class);
                intentGroup.putExtra("isGroupPurchase", true);
                startActivity(intentGroup);
                break;
            case R.id.group_merchant_input:
                // Typed and scanned codes both start with request code 8080 and an isFromGroup
                // extra. onActivityResult does not check the request code, so both paths end in
                // checkCode.
                Intent openInputIntent = new Intent(mActivity, InputCodeActivity.class);
                openInputIntent.putExtra("isFromGroup", true);
                startActivityForResult(openInputIntent, 8080);
                break;
            case R.id.group_merchant_scan:
                Intent openCameraIntent = new Intent(mActivity,
                        CaptureActivity.class);
                openCameraIntent.putExtra("isFromGroup", true);
                startActivityForResult(openCameraIntent, 8080);
                break;
            case R.id.layout_announcement:
                // Passes an empty string when no announcement has loaded yet.
                showDialog(bean == null ? "" : bean.getTitle());
                break;
            case R.id.img_phone:
                // Clearing the field forces showPhoneWindow to build a new window with this icon's
                // number. Without it, a window built for the other icon would reopen showing the
                // old number.
                mPhoneWindow = null;
                showPhoneWindow(tOrderResult.getBusinessServicePhone());
                break;
            case R.id.img_phone1:
                mPhoneWindow = null;
                showPhoneWindow(groupPurchaseOrderResult.getBusinessServicePhone());
                break;
            case R.id.order_manager_layout:
                Routers.open(mActivity, "mgjmerchant://group_order_managment");
                break;
            case R.id.preferential_purchase_layout:
                // With discountRatio 8 and isSharingRelationship 1, the URI ends in
                // ?discountRatio=8&isSharingRelationship=1.
                Routers.open(mActivity, "mgjmerchant://preferential_purchasea" + "?discountRatio=" + discountRatio + "&isSharingRelationship=" + isSharingRelationship);
                break;
            case R.id.use_code_cancel:
                // Dismissing triggers the popup's dismiss listener, which restores the window
                // alpha to 1.
                mCodeWindow.dismiss();
                break;
            case R.id.use_code_sure:
                // Redeems the coupon kept from the last checkCode; this button is reachable only
                // in the popup that a successful check showed.
                useCode();
                break;
            case R.id.find_invite_layout:
                Intent intent2 = new Intent(mActivity, FindInviteActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    public void getAnnouncementData() {
        VolleyOperater<NewAnnouncementModel> operater = new VolleyOperater<>(mActivity);
        // A successful response with a value shows the banner with its title and keeps the bean
        // for the dialog. A null value or a failed request hides the banner but leaves any earlier
        // bean in place.
        operater.doRequest(UrlMethod.FIND_MERCHANT_PORT_BROADCAST, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    NewAnnouncementModel model = (NewAnnouncementModel) obj;
                    if (model.getValue() != null) {
                        layoutAnnouncement.setVisibility(View.VISIBLE);
                        bean = model.getValue();
                        tvContent.setText(bean.getTitle());
                    } else {
                        layoutAnnouncement.setVisibility(View.GONE);
                    }
                } else {
                    layoutAnnouncement.setVisibility(View.GONE);
                }

            }
        }, NewAnnouncementModel.class);
    }

    public void showDialog(String text) {
        // Creates a new dialog on each call. Its confirm handler dismisses whatever instance
        // announcementDialog holds at that moment.
        announcementDialog = new AnnouncementDialog(mActivity, new AnnouncementDialog.onBtnClickListener() {
            @Override
            public void onSure() {
                announcementDialog.dismiss();
            }
        }, "", "公告", text);
        announcementDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only RESULT_OK is handled, with the code read from the "result" extra; canceled returns
        // do nothing. Because the request code is not checked, any child activity started for a
        // result from this fragment that returns OK follows this path.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            checkCode(scanResult);
        }
    }

    /**
     * Looks up the code on the server. On success it stores the coupon, fills the popup and shows
     * it; on failure nothing on screen changes.
     */
    private void checkCode(String scanResult) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("couponCode", scanResult);
        VolleyOperater<CheckGroupCodeModel> operater =
                new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.FIND_GROUP_ORDER_COUPON_CODE
                , map, new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        if (isSucceed && obj != null) {
                            CheckGroupCodeModel model = (CheckGroupCodeModel) obj;
                            couponCode = model.getValue();
                            // The displayed price is the coupon price plus the red-bag discount
                            // total.
                            BigDecimal price = couponCode.getPrice().add(couponCode.getRedBagDiscountTotalAmt());
                            BigDecimal originPrice = couponCode.getOriginPrice();
                            // Values whose plain string form is longer than five characters drop
                            // their fraction. For example, 123.45 has six characters and becomes
                            // 123, while 12.50 has five and is kept as is.
                            if (price.toString().length() > 5) {
                                price = new BigDecimal(price.intValue());
                            }
                            if (originPrice.toString().length() > 5) {
                                originPrice = new BigDecimal(originPrice.intValue());
                            }
                            tvSolePrice.setText(StringUtil.BigDecimal2Str(price));
                            tvUsePrice.setText(StringUtil.BigDecimal2Str(originPrice));
                            // Type 1 fills the deduction text and the stacking row inside the
                            // popup, where IsCumulate 1 and any other value pick between two
                            // labels. Any other type instead opens the order details route with
                            // the coupon as JSON, URI-encoded so its quotes and braces survive in
                            // the query string. The popup is shown after either branch.
                            if (couponCode.getGroupPurchaseCouponType() == 1) {
                                tvCodeDetail.setText("该小马券用于抵扣" + StringUtil.BigDecimal2Str(originPrice) + "元门店消费金额");
                                tvUsePriceMsg.setText("抵扣价格:");
                                llIsCumulate.setVisibility(View.VISIBLE);
                                if (couponCode.getIsCumulate() == 1) {
                                    tvIsCumulate.setText("可叠加");
                                } else {
                                    tvIsCumulate.setText("不可叠加");
                                }
                            } else {
                                String groupPurchaseOrderCouponCode = JSON.toJSONString(couponCode);
                                Routers.open(mActivity,"mgjmerchant://group_order_details"+"?groupPurchaseOrderCouponCode="+Uri.encode(groupPurchaseOrderCouponCode));
                            }
                            showCodeWindow();
                        }
                    }
                }, CheckGroupCodeModel.class);
    }

    /**
     * Sends the coupon id and code back to redeem it. On success it shows a short message through
     * CommonUtil and closes the popup; a failed request leaves the popup open for another try.
     */
    private void useCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupPurchaseOrderCouponCodeId", couponCode.getId());
        map.put("couponCode", couponCode.getCouponCode());
        VolleyOperater<CheckGroupCodeModel> operater =
                new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.USE_GROUP_ORDER_COUPON_CODE
                , map, new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        if (isSucceed && obj != null) {
                            CommonUtil.showT("使用成功");
                            mCodeWindow.dismiss();
                        }
                    }
                }, CheckGroupCodeModel.class);
    }

    /**
     * Built once and reused. The view lookups fill the fields that checkCode writes into, and both
     * buttons route through onClick. The popup covers the screen, takes focus and closes on an
     * outside touch, and its dismiss listener resets the activity window alpha that showCodeWindow
     * lowered.
     */
    private void initCodePopupWindow() {
        View view = mInflater.inflate(R.layout.popup_use_group_code,
                null);
        llCodePrice = (LinearLayout) view
                .findViewById(R.id.use_code_price_layout);
        tvSolePrice = (TextView) view.findViewById(R.id.sole_price);
        tvUsePrice = (TextView) view.findViewById(R.id.use_price);
        tvUsePriceMsg = (TextView) view.findViewById(R.id.use_price_msg);
        llIsCumulate = (LinearLayout) view.findViewById(R.id.is_cumulate_layout);
        tvIsCumulate = (TextView) view.findViewById(R.id.is_cumulate);
        tvCodeDetail = (TextView) view.findViewById(R.id.tips_detail);
        tvUseCodeSure = (TextView) view.findViewById(R.id.use_code_sure);
        vCodeDivider = (View) view.findViewById(R.id.use_code_divider);
        tvUseCodeCancel = (TextView) view.findViewById(R.id.use_code_cancel);
        tvUseCodeSure.setOnClickListener(this);
        tvUseCodeCancel.setOnClickListener(this);

        mCodeWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mCodeWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x0000000);
        mCodeWindow.setBackgroundDrawable(cd);
        mCodeWindow.setFocusable(true);
        mCodeWindow.setAnimationStyle(78);
        mCodeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Halves the activity window's alpha and sets the dim-behind flag before showing the popup
     * centered over the decor view. The alpha returns to 1 only through the popup's dismiss
     * listener.
     */
    private void showCodeWindow() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        mCodeWindow.showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again, it reloads the profile and the group status
        // according to their flags, plus income and the announcement. Unlike onResume, income is
        // requested whatever the flags say, and the other-business grid is not refreshed.
        if (!hidden){
            if(SPUtils.getBoolean("isTakeaway",false)){
                getMerchantData();
            }
            if(SPUtils.getBoolean("isGroupPurchase",false)){
                getGroupMerchant();
            }
            getIncome();
            getAnnouncementData();
        }
    }
}
