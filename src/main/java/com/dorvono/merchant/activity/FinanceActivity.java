/*
 * Shows the merchant's balance and bound bank account, and routes to the finance detail,
 * withdrawal and account detail screens. Each onResume, and each call to success(), runs
 * getMerchantUserInfo, which fires two independent requests. The account reply writes the balance
 * straight to its view. The merchant reply stores bank name, card and holder in SPUtils, and
 * setUserBankInfo then reads them back and renders masked values. The withdraw check reads the
 * same stored values, and the help row opens a CustomDialog whose confirm button dials
 * servicePhone.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.MerchantAccountModel;
import com.dorvono.merchant.model.UserInfoModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.view.CustomDialog;

import roboguice.inject.InjectView;

@Router("finance")
public class FinanceActivity extends ToolbarBaseActivity implements View.OnClickListener, CustomDialog.onBtnClickListener {

    @InjectView(R.id.current_balance)
    private TextView tvBalance;
    @InjectView(R.id.merchant_bank)
    private TextView tvBankName;
    @InjectView(R.id.merchant_bank_card)
    private TextView tvBankCard;
    @InjectView(R.id.merchant_username)
    private TextView tvUsername;
    @InjectView(R.id.balance_withdraw)
    private TextView tvWithdraw;

    @InjectView(R.id.finance_layout)
    private RelativeLayout rlFinanceLayout;
    @InjectView(R.id.finance_help_layout)
    private RelativeLayout rlHelpLayout;
    @InjectView(R.id.balance_detail_layout)
    private RelativeLayout rlBalanceDetail;

    private CustomDialog dialog;
    private String servicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        // Registered in the activity cache here and removed again in onDestroy.
        CacheActivityUtil.addActivity(this);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("账户结算");

        tvWithdraw.setOnClickListener(this);
        rlFinanceLayout.setOnClickListener(this);
        rlHelpLayout.setOnClickListener(this);
        rlBalanceDetail.setOnClickListener(this);

        // The same field feeds the dialog message below and the dial URI in onSure, so both always
        // show one number.
        servicePhone = "0000-00000000";
        dialog = new CustomDialog(mActivity, this, "确认", "取消", "提示", "暂时只支持人工提现，请拨打客服" + servicePhone);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getMerchantUserInfo();
    }

    private void getMerchantUserInfo() {

        VolleyOperater<MerchantAccountModel> operater1 = new VolleyOperater<MerchantAccountModel>(this);
        // Sends no parameters; the two requests complete in any order because neither waits for
        // the other.
        operater1.doRequest(UrlMethod.FIND_MERCHANT_ACCOUNT, null, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    MerchantAccountModel.ValueEntity userInfoModel = ((MerchantAccountModel) obj).getValue();
                    setMerchantUserInfo(userInfoModel);
                }
            }
        }, MerchantAccountModel.class);

        VolleyOperater<UserInfoModel> operater = new VolleyOperater<UserInfoModel>(this);
        operater.doRequest1(UrlMethod.METHOD_FIND_MERCHANT_BY_TOKEN, null, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    UserInfoModel userInfoModel = (UserInfoModel) obj;

                    // The bank fields are stored so the withdraw check in onClick can read them
                    // from SPUtils without this reply.
                    SPUtils.saveString("bank_name", userInfoModel.getValue().getBankName());
                    SPUtils.saveString("bank_card", userInfoModel.getValue().getBankCard());
                    SPUtils.saveString("bank_person", userInfoModel.getValue().getBankPerson());

                    setUserBankInfo();
                }
            }
        }, UserInfoModel.class);
    }

    private void setMerchantUserInfo(MerchantAccountModel.ValueEntity userInfo) {
        // Concatenating with "" turns the balance into text whatever its numeric type.
        tvBalance.setText("" + userInfo.getBalance());
    }

    private void setUserBankInfo() {
        tvBankName.setText(SPUtils.getString("bank_name", ""));

        String name = SPUtils.getString("bank_person", "");

        // Masks the first character: a three-letter name becomes "*" plus its last two letters,
        // and a one-letter name becomes "*". An empty name leaves the view as it was.
        if (!"".equals(name)) {
            name = "*" + name.substring(1);

            tvUsername.setText(name);
        }

        String bankCard = SPUtils.getString("bank_card", "");

        if (!"".equals(bankCard)) {
            // Cards longer than four characters show the first four, eleven asterisks and the last
            // four, so "123456789012" shows as "1234***********9012"; four or fewer characters
            // leave the view unchanged.
            if (bankCard.length() > 4) {
                bankCard = bankCard.substring(0, 4) + "***********" + bankCard.substring(bankCard.length() - 4, bankCard.length());
                tvBankCard.setText(bankCard);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finance_layout:
                Routers.open(mActivity, "mgjmerchant://financedetail");
                break;


            case R.id.balance_withdraw:
                String bank_card = SPUtils.getString("bank_card", "");
                String bank_name = SPUtils.getString("bank_name", "");

                // Withdrawal opens only when both the stored card and bank name are non-empty;
                // otherwise a "no bank card bound" prompt is shown.
                if (bank_card != null && !"".equals(bank_card) && bank_name != null && !"".equals(bank_name)) {

                    Routers.open(mActivity, "mgjmerchant://withdraw");
                } else {
                    CommonUtil.showT("您还未绑定银行卡");
                }

                break;

            case R.id.balance_detail_layout:
                Routers.open(mActivity, "mgjmerchant://account_detail");
                break;

            case R.id.finance_help_layout:
                dialog.show();
                break;
        }

    }

    @Override
    public void onSure() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        intent.setData(Uri.parse("tel:" + servicePhone));
        mActivity.startActivity(intent);
        dialog.dismiss();
    }

    @Override
    public void onExit() {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity from the cache it joined in onCreate.
        CacheActivityUtil.finishSingleActivity(this);
    }

    /**
     * Refreshes both balance and bank details through the same path onResume uses.
     */
    public void success() {
        getMerchantUserInfo();
    }
}
