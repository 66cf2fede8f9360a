/*
 * Shows the merchant's profile (name, logo, address, business status, working hours, contact phone
 * and pre-order days) and links each row to the screen that edits it. The merchant data is fetched
 * in onResume and again after a successful return from the phone screen. Each response is stored
 * in valueEntity and pushed into the views by setMerchantInfo. Row taps read valueEntity, so they
 * do nothing until the first fetch has succeeded. initPopupWindow must run, via initData, before
 * any popup button or the back button is used, because those handlers touch popWindow and etNum.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.voucher.ServicePhoneActivity;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.bean.UserMerchant;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.MerchantModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.ImageUtil;
import com.dorvono.merchant.view.RoundImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@Router("merchantmessage")
/**
 * 商家简介
 */
@ContentView(R.layout.activity_merchant_msg)
public class MerchantMessageActivity extends BaseActivity implements View.OnClickListener {
   @InjectView(R.id.act_back)
   private ImageView ivBack;
   @InjectView(R.id.group_merchant_logo)
   private RoundImageView ivLogo;
   @InjectView(R.id.group_merchant_name)
   private TextView tvName;
   @InjectView(R.id.group_merchant_address)
   private TextView tvAddress1;
    @InjectView(R.id.merchant_status)
    private TextView tvStatus;
    @InjectView(R.id.merchant_msg_address)
    private TextView tvAddress;
    @InjectView(R.id.merchant_worktime)
    private TextView tvWorkTime;
    @InjectView(R.id.merchant_phone)
    private TextView tvPhone;
    @InjectView(R.id.merchant_preorder)
    private TextView tvPreOrder;

    @InjectView(R.id.merchant_msg_address_layout)
    private LinearLayout rlAddressLayout;
    @InjectView(R.id.merchant_status_layout)
    private RelativeLayout rlStatusLayout;
    @InjectView(R.id.merchant_worktime_layout)
    private RelativeLayout rlWorktimeLayout;
    @InjectView(R.id.merchant_phone_layout)
    private RelativeLayout rlPhoneLayout;
    @InjectView(R.id.merchant_preorder_layout)
    private RelativeLayout rlPreOrderLayout;

    /**
     * The edit field, current-number label and two buttons all live inside the popup's inflated
     * layout. They are assigned in initPopupWindow, not injected.
     */
    private EditText etNum;
    private TextView mobile;
    private TextView cancel;
    private PopupWindow popWindow;
    private TextView sure;
    /**
     * Holds the latest merchant record from the server. It stays null until a fetch or contact
     * update succeeds, and the row handlers check for that.
     */
    private UserMerchant valueEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is injected by the ContentView annotation, so only the window padding is set
        // here.
        setDecorViewTopPadding();
    }


    @Override
    protected void initView() {
        setTitle("");
        rlStatusLayout.setOnClickListener(this);
        rlWorktimeLayout.setOnClickListener(this);
        rlPhoneLayout.setOnClickListener(this);
        rlPreOrderLayout.setOnClickListener(this);
        rlAddressLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data );
        // Request code 0 is used only for the phone screen. A RESULT_OK from it means the contact
        // may have changed, so the record is reloaded.
        if (resultCode == RESULT_OK) {
            getMerchantData();
        }
    }


    @Override
    protected void initData() {
        initPopupWindow();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.merchant_status_layout:
                if (valueEntity != null) {
                    int status = valueEntity.getStatus();
                    String workTime = valueEntity.getWorkingTime();
                    String preDay = valueEntity.getDeliveryDates();
                    // Passes status, working time and pre-order days as query parameters, which
                    // the status screen reads back as string extras. The values are sent raw, so a
                    // workTime containing '&' or '=' would split the query.
                    Routers.open(mActivity, "mgjmerchant://merchantstatus?status="+status+"&workTime="+workTime+"&preDay="+preDay);
                }
                break;
            case R.id.merchant_worktime_layout:
                if (valueEntity != null) {
                    // With shipment mode 2 the working hours are not editable here. The method
                    // shows a toast and returns instead of opening the editor.
                    if (valueEntity.getShipmentMode() == 2) {
                        CommonUtil.showT("可联系代理商修改营业时间");
                        return;
                    }
                    String workingTime = valueEntity.getWorkingTime();
                    Intent intent = new Intent(mActivity, SetWorktimeActivity.class);
                    intent.putExtra("workingTime", workingTime);
                    startActivity(intent);
                }

                break;
            case R.id.act_back:
                // Hides any keyboard the popup's field may have opened before leaving.
                CommonUtil.hideKeyBoard2(etNum);
                finish();
                break;
            case R.id.merchant_phone_layout:
                Intent phoneIntent = new Intent(mActivity, ServicePhoneActivity.class);
                // The phone screen receives the number as currently displayed, not from
                // valueEntity, so it works even before the record loads.
                phoneIntent.putExtra("contacts", tvPhone.getText().toString().trim());
                phoneIntent.putExtra("merchant", true);
                startActivityForResult(phoneIntent, 0);
                break;
            case R.id.merchant_preorder_layout:
                if (valueEntity != null) {
                    String deliveryDates = valueEntity.getDeliveryDates();
                    // Strips every leading comma; for example ",,3" becomes "3" before it is put
                    // into the route.
                    while (deliveryDates.startsWith(",")){
                        deliveryDates = deliveryDates.substring(1);
                    }
                    Routers.open(mActivity, "mgjmerchant://set_predays?deliveryDates="+deliveryDates);
                }
                break;
            case R.id.merchant_cancel_modify:
                // The button sits inside the popup, so this case can only fire while the popup is
                // showing; the check just guards a repeated tap.
                if (popWindow.isShowing()) {
                    CommonUtil.hideKeyBoard2(etNum);
                    popWindow.dismiss();
                }
                break;
            case R.id.merchant_sure_modify:
                String contacts = etNum.getText().toString();
                if (TextUtils.isEmpty(contacts)) {
                    CommonUtil.showT("联系方式不能为空");
                    return;
                }
                // Accepts any 7- or 8-character entry as a landline. Other lengths must match the
                // mobile pattern. For example, "1234567" passes on length alone, while "12345"
                // fails both tests.
                if (contacts.length() != 7 && contacts.length() != 8 && !isValidPhone(contacts)) {
                    CommonUtil.showT("请输入正确格式的电话号码");
                    return;
                }
                CommonUtil.hideKeyBoard2(etNum);
                mergeContacts(contacts);
                break;
            default:
                break;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like the back button: it hides the keyboard, then
        // finishes.
        if (item.getItemId() == android.R.id.home) {
            CommonUtil.hideKeyBoard2(etNum);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends only the contacts field to the merchant update endpoint. The server returns the full
     * updated record, which replaces valueEntity and refreshes every view.
     */
    private void mergeContacts(String contacts){
        Map<String,Object> map = new HashMap<>();
        map.put("contacts", contacts);
        VolleyOperater<MerchantModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.MERGE_MERCHANT_INFO, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    MerchantModel merchant = (MerchantModel) obj;
                    valueEntity = merchant.getValue();
                    setMerchantInfo(valueEntity);
                } else {
                    CommonUtil.showT("操作失败");
                }
                // The popup is closed whether the update succeeded or failed; on failure a toast
                // is shown first.
                popWindow.dismiss();
            }
        }, MerchantModel.class);
    }

    /**
     * Returns false for null or empty input. Otherwise it requires 11 digits whose first three
     * fall in the listed 13x, 15x, 17x and 18x ranges; for example "13812345678" matches.
     */
    private boolean isValidPhone(String phone){
        if(StringUtils.isEmpty(phone)){
            return false;
        }
        else{
            return Pattern.matches("^((13[0-9])|(15[^4,\\D])|(17[06-8])|(18[0-9]))\\d{8}$", phone);
        }
    }


    private  void  getMerchantData(){
        VolleyOperater<MerchantModel> operater = new VolleyOperater<>(this);
        // Sends no parameters; the merchant is identified by whatever session VolleyOperater
        // sends. A failed response is ignored and leaves the previous values on screen.
        operater.doRequest(UrlMethod.FIND_MERCHANT_INFO, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    MerchantModel merchant = (MerchantModel) obj;
                    valueEntity = merchant.getValue();
                    setMerchantInfo(valueEntity);
                }
            }
        }, MerchantModel.class);
    }


    /**
     * Status 0 shows the stopped label and colour; any other value shows the normal-business
     * label. The address is written to both the header and the address row.
     */
    private void setMerchantInfo(UserMerchant valueEntity){
        if (valueEntity.getStatus() == 0) {
            tvStatus.setText("暂停营业");
            tvStatus.setTextColor(mResource.getColor(R.color.stop_color));
        }else {
            tvStatus.setText("正常营业");
            tvStatus.setTextColor(mResource.getColor(R.color.normal_color));
        }
        tvAddress.setText(valueEntity.getAddress());
        tvWorkTime.setText(valueEntity.getWorkingTime());
        tvPhone.setText(valueEntity.getContacts());
        // The delivery-dates string is shown as-is with a day suffix appended.
        tvPreOrder.setText(valueEntity.getDeliveryDates()+"天");
        // The logo is loaded only when present, so an empty logo keeps whatever the image view
        // already shows.
        if (CommonUtil.isNoEmptyStr(valueEntity.getLogo())) {
            ImageUtil.displayImage(valueEntity.getLogo(), ivLogo, R.mipmap.ic_launcher);
        }
        tvName.setText(valueEntity.getName());
        tvAddress1.setText(valueEntity.getAddress());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume also picks up changes made on the status, working-time and
        // pre-order screens after the user returns.
        getMerchantData();
    }

    private void showPop() {
        mobile.setText("当前号码："+tvPhone.getText());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims this activity's window while the popup is open; the popup's dismiss listener puts
        // alpha back to 1.
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        popWindow.showAtLocation(rlPhoneLayout, Gravity.CENTER, 0, 0);
        CommonUtil.showKeyBoard(etNum);
    }

    private void initPopupWindow() {
        View contentView= LayoutInflater.from(mActivity).inflate(R.layout.view_modify_mobile, null);
        mobile = (TextView) contentView.findViewById(R.id.merchant_current_phone);
        cancel = (TextView) contentView.findViewById(R.id.merchant_cancel_modify);
        sure = (TextView) contentView.findViewById(R.id.merchant_sure_modify);
        etNum = (EditText) contentView.findViewById(R.id.merchant_modify_phone);
        View rlPopLayout = contentView.findViewById(R.id.popup_layout);

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        // The popup fills the screen and is focusable, so the edit field can receive keyboard
        // input.
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the outside-touchable setting takes effect and touching
        // outside dismisses the popup.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popWindow.setBackgroundDrawable(cd);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        // A tap on the full-screen backdrop hides the keyboard and closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyBoard2(etNum);
                popWindow.dismiss();
            }
        });
        // The inner dialog body is routed to onClick, where its id falls to the default case. Taps
        // on the body are therefore consumed instead of reaching the backdrop listener that
        // dismisses.
        rlPopLayout.setOnClickListener(this);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
