/*
 * Shows the merchant's group-purchase profile and lets the merchant change the business status or
 * open editors for services, contact phone and working hours. getMerchantData fetches the profile
 * into groupMerchant and fills the views; mergeGroupStatus sends a new status and replaces
 * groupMerchant with the server's answer. Each editor is started for a result, and
 * onActivityResult reloads the profile when one returns RESULT_OK. Clicks that read groupMerchant
 * do nothing until a load has succeeded. The status popup is built once in initView and is only
 * shown or dismissed afterwards.
 */
package com.dorvono.merchant.activity.voucher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.SetWorktimeActivity;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseMerchant;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupMerchantModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.ImageUtil;
import com.dorvono.merchant.view.RoundImageView;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_group_merchant_msg)
public class GroupMerchantMessageActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.group_merchant_logo)
    private RoundImageView ivLogo;
    @InjectView(R.id.group_merchant_name)
    private TextView tvName;
    @InjectView(R.id.group_merchant_address)
    private TextView tvAddress;
    @InjectView(R.id.merchant_status_layout)
    private RelativeLayout rlStatusLayout;
    @InjectView(R.id.merchant_status)
    private TextView tvStatus;
    @InjectView(R.id.merchant_worktime_layout)
    private RelativeLayout rlWorkTimeLayout;
    @InjectView(R.id.merchant_worktime)
    private TextView tvWorkTime;
    @InjectView(R.id.merchant_service_phone_layout)
    private RelativeLayout rlServicePhoneLayout;
    @InjectView(R.id.merchant_service_phone)
    private TextView tvServicePhone;
    @InjectView(R.id.merchant_service)
    private TextView tvService;
    @InjectView(R.id.merchant_service_layout)
    private RelativeLayout rlServiceLayout;
    @InjectView(R.id.act_back)
    private ImageView ivBack;

    /**
     * Centered popup for choosing the status. Its two check icons are set from groupMerchant each
     * time it opens.
     */
    private PopupWindow mChangeStatusWindow;

    private TextView changeStatusTitle;
    private ImageView changeStatusNormal, changeStatusStop;
    private TextView changeStatusNormalDesc, changeStatusStopDesc;

    /**
     * Latest profile from the server, null until getMerchantData or mergeGroupStatus succeeds; the
     * editor launches and the status popup all check it first.
     */
    private GroupPurchaseMerchant groupMerchant;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDecorViewTopPadding();

    }


    /**
     * Single handler for the back button, the four profile rows and the two popup options. The
     * options send status 1 or 0, the same values getMerchantData shows with normal_color and
     * stop_color.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.act_back:
                finish();
                break;
            case R.id.change_status_normal_layout:
                mergeGroupStatus(1);
                break;
            case R.id.change_status_stop_layout:
                mergeGroupStatus(0);
                break;
            case R.id.merchant_service_layout:
                // Each editor receives the current value as an extra and request code 0; only the
                // result code decides whether the profile is reloaded.
                if (groupMerchant != null) {
                    intent = new Intent(mActivity, ServiceActivity.class);
                    intent.putExtra("service", groupMerchant.getMerchantServices());
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.merchant_service_phone_layout:
                if (groupMerchant != null) {
                    intent = new Intent(mActivity, ServicePhoneActivity.class);
                    intent.putExtra("contacts", groupMerchant.getContacts());
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.merchant_status_layout:
                if (groupMerchant != null) {
                    // Status 1 checks the first option; any other value checks the second, before
                    // the popup is shown.
                    if(groupMerchant.getStatus() == 1){
                        changeStatusNormal.setImageResource(R.mipmap.status_checked);
                        changeStatusStop.setImageResource(R.mipmap.status_unchecked);
                    } else {
                        changeStatusNormal.setImageResource(R.mipmap.status_unchecked);
                        changeStatusStop.setImageResource(R.mipmap.status_checked);
                    }
                    showChangeStatusWindow();
                }
                break;
            case R.id.merchant_worktime_layout:
                if (groupMerchant != null) {
                    intent = new Intent(mActivity, SetWorktimeActivity.class);
                    intent.putExtra("workingTime", groupMerchant.getWorkingTime());
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    /**
     * Starts the profile load and builds the status popup. The popup itself does not use the
     * loaded data, which is read only when the status row is clicked.
     */
    @Override
    protected void initView() {
        setTitle("");
        getMerchantData();
        initChangeStatusPopupWindow();
    }

    /**
     * Fetches the profile with no parameters. On success it stores the profile and fills status,
     * phone, working time, services, name and address. Status 0 shows the stop text and color, and
     * any other value shows the normal ones. On failure the views keep their earlier content.
     */
    private void getMerchantData() {
        VolleyOperater<GroupMerchantModel> mVolleyOperater = new VolleyOperater<>(mActivity);
        mVolleyOperater.doRequest(UrlMethod.FIND_GROUP_MERCHANT_INFO, null,
                new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {

                        if (isSucceed && obj != null) {
                            GroupMerchantModel model = (GroupMerchantModel) obj;
                            groupMerchant = model.getValue();
                            if (model.getValue().getStatus() == 0) {
                                tvStatus.setText("暂停营业");
                                tvStatus.setTextColor(mResource.getColor(R.color.stop_color));
                            } else {
                                tvStatus.setText("正常营业");
                                tvStatus.setTextColor(mResource.getColor(R.color.normal_color));
                            }
                            tvServicePhone.setText(groupMerchant.getContacts());
                            tvWorkTime.setText(groupMerchant.getWorkingTime());
                            tvService.setText(groupMerchant.getMerchantServicesName());
                            // The logo is loaded only for a non-empty logo string; otherwise
                            // ivLogo is left unchanged.
                            if (CommonUtil.isNoEmptyStr(groupMerchant.getLogo())) {
                                ImageUtil.displayImage(groupMerchant.getLogo(), ivLogo, R.mipmap.ic_launcher);
                            }
                            tvName.setText(groupMerchant.getName());
                            tvAddress.setText(groupMerchant.getAddress());
                        }
                    }
                }, GroupMerchantModel.class);

    }

    /**
     * Click listeners for the injected rows and the back button are attached here; the popup
     * options get theirs in initChangeStatusPopupWindow.
     */
    @Override
    protected void initData() {
        rlStatusLayout.setOnClickListener(this);
        rlWorkTimeLayout.setOnClickListener(this);
        rlServicePhoneLayout.setOnClickListener(this);
        rlServiceLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * Sends the requested status and counts the call as a success only if the returned profile
     * carries that same status. For example, asking for 0 and getting back 1 shows the failure
     * toast. Any non-null response replaces groupMerchant, even when the status text is not
     * updated. The popup is dismissed only on success, so it stays open for another try.
     */
    private void mergeGroupStatus(final int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);

        VolleyOperater<GroupMerchantModel> mVolleyOperater = new VolleyOperater<>(mActivity);
        mVolleyOperater.doRequest(UrlMethod.MERGE_GROUP_MERCHANT_INFO, map,
                new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {

                        if (isSucceed && obj != null) {
                            groupMerchant = ((GroupMerchantModel) obj).getValue();
                            if (groupMerchant.getStatus() == status) {
                                if (groupMerchant.getStatus() == 0) {
                                    tvStatus.setText("暂停营业");
                                    tvStatus.setTextColor(mResource.getColor(R.color.stop_color));
                                } else {
                                    tvStatus.setText("正常营业");
                                    tvStatus.setTextColor(mResource.getColor(R.color.normal_color));
                                }
                                if (mChangeStatusWindow != null && mChangeStatusWindow.isShowing()) {
                                    mChangeStatusWindow.dismiss();
                                }
                            } else {
                                CommonUtil.showT("操作失败");
                            }
                        } else {
                            CommonUtil.showT("操作失败");
                        }
                    }
                }, GroupMerchantModel.class);

    }

    /**
     * Any editor that returns RESULT_OK triggers a full profile reload; the request code is not
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            getMerchantData();
        }
    }

    /**
     * Inflates the status popup, sets its fixed title and option texts, and routes both option
     * rows to onClick. The window wraps its content, is focusable, has a transparent background
     * and closes on an outside touch. Its dismiss listener restores full window opacity.
     */
    private void initChangeStatusPopupWindow() {
        View view = mInflater.inflate(R.layout.popup_change_merchant_status, null);
        changeStatusTitle = (TextView) view.findViewById(R.id.change_status_title);
        changeStatusNormal = (ImageView) view.findViewById(R.id.change_status_normal);
        changeStatusStop = (ImageView) view.findViewById(R.id.change_status_stop);
        changeStatusNormalDesc = (TextView) view.findViewById(R.id.change_status_normal_desc);
        changeStatusStopDesc = (TextView) view.findViewById(R.id.change_status_stop_desc);

        changeStatusTitle.setText("切换团购业务营业状态");
        changeStatusNormalDesc.setText("正常营业（销售中）");
        changeStatusStopDesc.setText("暂停营业（停止销售）");

        LinearLayout changeStatusNormalLayout = (LinearLayout) view.findViewById(R.id.change_status_normal_layout);
        LinearLayout changeStatusStopLayout = (LinearLayout) view.findViewById(R.id.change_status_stop_layout);
        changeStatusNormalLayout.setOnClickListener(this);
        changeStatusStopLayout.setOnClickListener(this);


        //设置popupWindow的宽和高
        mChangeStatusWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mChangeStatusWindow.setOutsideTouchable(true);

        ColorDrawable cd = new ColorDrawable(0x00000000);
        mChangeStatusWindow.setBackgroundDrawable(cd);
        mChangeStatusWindow.setFocusable(true);

        // 设置popWindow的显示和消失动画
        mChangeStatusWindow.setAnimationStyle(78);


        mChangeStatusWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Dims the window to half opacity and shows the popup centered over the decor view; closing it
     * restores opacity through the listener set in initChangeStatusPopupWindow.
     */
    private void showChangeStatusWindow() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        mChangeStatusWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

}
