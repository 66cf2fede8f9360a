/*
 * Lets a merchant withdraw from the account balance. initData fills the bank row from the stored
 * bank_name, bank_person and bank_card values and requests the current balance, which the response
 * callback stores in balance and displays. Tapping apply checks the typed amount against balance
 * through isTrueMoney, and then apply checks the stored bank fields and posts the withdrawal. On
 * success it opens the withdraw_complete route with the amount and closes this screen. Tapping the
 * all view copies balance into the input.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.MerchantAccountModel;
import com.dorvono.merchant.model.WithdrawModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.SPUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import roboguice.inject.InjectView;

@Router("withdraw")
public class TixianActivity extends ToolbarBaseActivity implements View.OnClickListener {
    @InjectView(R.id.withdraw_bank_num)
    private TextView tvBankNum;
    @InjectView(R.id.withdraw_bank_name)
    private TextView tvName;
    @InjectView(R.id.withdraw_balance)
    private TextView tvCurrentBalance;
    @InjectView(R.id.withdraw_balance_all)
    private TextView tvAllCount;
    @InjectView(R.id.withdraw_num)
    private EditText etCount;
    @InjectView(R.id.withdraw_apply)
    private TextView tvApply;
    /**
     * Starts at zero and is replaced only when the balance request succeeds, so until then every
     * positive amount fails the balance check in isTrueMoney.
     */
    private BigDecimal balance = BigDecimal.ZERO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("余额提现");
        tvApply.setOnClickListener(this);
        tvAllCount.setOnClickListener(this);
        etCount.requestFocus();
    }

    @Override
    protected void initData() {
        setUserBankInfo();
        getBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_apply:
                String count = etCount.getText().toString().trim();
                if (count.length() == 0) {
                    CommonUtil.showT("请输入提现金额");
                    return;
                }
                if (isTrueMoney(count, balance)) {
                    apply(count);
                }
                break;
            case R.id.withdraw_balance_all:
                if (balance != null) {
                    // Fills the input with the balance's plain string form; the user must still
                    // tap apply, which runs the same validation as typed input.
                    etCount.setText(balance + "");
                }
                break;
        }
    }

    /**
     * 判断金额输入是否正确
     */
    private boolean isTrueMoney(String count, BigDecimal balance) {
        boolean isTrue = false;// 金额输入不正确
        // Rejects text that starts with "00" or ".", and text with more than two digits after the
        // last dot: in "12.345" the dot is at 2 and 2 + 3 = 5 < 6, so it fails, while "12.34"
        // gives 5 < 5, which is false, so it passes.
        if ((count.startsWith("00") || count.startsWith(".")) || (count.lastIndexOf(".") != -1 && count.lastIndexOf(".") + 3 < count.length())) {
            CommonUtil.showT("请输入正确格式的金额");
        } else {
            BigDecimal current = new BigDecimal(count);
            // compareTo ignores scale, so an amount of 100.00 against a balance of 100 is allowed;
            // only amounts strictly greater than the balance are refused.
            if (current.compareTo(balance) > 0) {
                CommonUtil.showT("提现金额不能大于账户余额");
            } else {
                // Zero in any written form, such as "0" or "0.00", is refused here, after the
                // balance check.
                if (current.compareTo(BigDecimal.ZERO) == 0) {
                    CommonUtil.showT("提现金额不能为0");
                } else {
                    isTrue = true;
                }
            }
        }
        return isTrue;
    }

    /**
     * 向后台发送申请
     */
    private void apply(String count) {
        // The three stored bank fields are checked in this order, and the first empty one ends the
        // method with a message, so no request is sent.
        if (CommonUtil.isEmptyStr(SPUtils.getString("bank_name", ""))) {
            CommonUtil.showT("提款信息中缺少开户行，请联系您的客户经理完善信息。");
        } else if (CommonUtil.isEmptyStr(SPUtils.getString("bank_person", ""))) {
            CommonUtil.showT("提款信息中缺少开户人，请联系您的客户经理完善信息。");
        } else if (CommonUtil.isEmptyStr(SPUtils.getString("bank_card", ""))) {
            CommonUtil.showT("提款信息中缺少银行卡号，请联系您的客户经理完善信息。");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            // The amount goes out as a BigDecimal built from the already validated text, which
            // keeps its exact decimal digits.
            map.put("amt", new BigDecimal(count));
            map.put("bankName", SPUtils.getString("bank_name", ""));
            map.put("bankCard", SPUtils.getString("bank_card", ""));
            map.put("bankPerson", SPUtils.getString("bank_person", ""));
            VolleyOperater<WithdrawModel> operater = new VolleyOperater<>(this);
            operater.doRequest(UrlMethod.APPLY_WITHDRAW, map, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean isSucceed, Object obj) {
                    // On failure or an empty result nothing happens here, and the screen stays
                    // open for another try.
                    if (isSucceed && obj != null) {
                        // The entered text is passed as the count parameter, which
                        // WithdrawCompleteActivity reads back as its count extra.
                        Routers.open(mActivity,"mgjmerchant://withdraw_complete/?count="+count);
                        finish();
                    }
                }
            }, WithdrawModel.class);
        }
    }

    private void getBalance() {
        VolleyOperater<MerchantAccountModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.FIND_MERCHANT_ACCOUNT, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    MerchantAccountModel.ValueEntity valueEntity = ((MerchantAccountModel) obj).getValue();
                    // Later validation and the all button both read the balance that is replaced
                    // here.
                    balance = valueEntity.getBalance();
                    tvCurrentBalance.setText("¥ " + balance + "");
                }
            }
        }, MerchantAccountModel.class);
    }

    private void setUserBankInfo() {
        String name = SPUtils.getString("bank_person", "");
        if (!"".equals(name)) {
            // Drops the first character and adds an asterisk in front, so "abc" becomes "(*bc)";
            // an empty name adds nothing after the bank name.
            name = "(*" + name.substring(1) + ")";
        }
        tvName.setText(SPUtils.getString("bank_name", "") + name);
        String bankCard = SPUtils.getString("bank_card", "");
        if (!"".equals(bankCard)) {
            // Keeps the first four and last four characters around a fixed run of eleven
            // asterisks, so 6222000011112222 becomes 6222***********2222; a card of four or fewer
            // characters leaves the view unchanged.
            if (bankCard.length() > 4) {
                bankCard =
                        bankCard.substring(0, 4) + "***********"
                                + bankCard.substring(bankCard.length() - 4, bankCard.length());
                tvBankNum.setText(bankCard);
            }
        }
    }
}
