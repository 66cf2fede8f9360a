/*
 * Confirms a submitted withdrawal by showing the amount that arrives as the count extra and the
 * stored bank card in masked form; its one button closes the screen.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.util.SPUtils;

import roboguice.inject.InjectView;

@Router("withdraw_complete")
public class WithdrawCompleteActivity extends ToolbarBaseActivity implements View.OnClickListener {
    @InjectView(R.id.withdraw_complete_count)
    private TextView tvCount;
    @InjectView(R.id.withdraw_complete_bank_card)
    private TextView tvBankNum;
    @InjectView(R.id.withdraw_complete)
    private TextView tvComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_complete);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("余额提现");
        tvComplete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This is the amount text that TixianActivity put in the route. If the extra is absent,
        // getStringExtra returns null and the view shows nothing.
        String count = getIntent().getStringExtra("count");
        tvCount.setText(count);
        String bankCard = SPUtils.getString("bank_card", "");
        if (!"".equals(bankCard)) {
            // Uses the same masking as the withdrawal screen, with the first and last four
            // characters around eleven asterisks; cards of four or fewer characters leave the view
            // as laid out.
            if (bankCard.length() > 4) {
                bankCard =
                        bankCard.substring(0, 4) + "***********"
                                + bankCard.substring(bankCard.length() - 4, bankCard.length());
                tvBankNum.setText(bankCard);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_complete:
                // Only this screen finishes, because TixianActivity already finished itself after
                // opening this one.
                finish();
                break;
        }
    }
}
