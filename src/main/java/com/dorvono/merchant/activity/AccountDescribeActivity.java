/*
 * Shows one income or expense record, received from the list screen as a serializable extra under
 * "valueEntity". A missing record gives an error toast and closes the screen. A record that
 * carries a withdrawal object is shown as a withdrawal: its transaction id, plus a status label
 * mapped from a numeric code. Any other record is shown as an order with a fixed completed status.
 * The final balance falls back to "0.00" when absent.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.model.AccountDetailModel;
import com.dorvono.merchant.util.CommonUtil;

import roboguice.inject.InjectView;

@Router("account_describe")
public class AccountDescribeActivity extends ToolbarBaseActivity {

    @InjectView(R.id.account_type)
    private TextView tvType;
    @InjectView(R.id.account_count)
    private TextView tvCount;
    @InjectView(R.id.account_time)
    private TextView tvTime;
    @InjectView(R.id.order_num_layout)
    private RelativeLayout rlOrder;
    @InjectView(R.id.account_order_num)
    private TextView tvOrderNum;
    @InjectView(R.id.withdraw_num_layout)
    private RelativeLayout rlWithdraw;
    @InjectView(R.id.account_withdraw_num)
    private TextView tvWithdrawNum;
    @InjectView(R.id.account_status)
    private TextView tvStatus;
    @InjectView(R.id.account_exception_layout)
    private RelativeLayout rlException;
    @InjectView(R.id.account_status_describe)
    private TextView tvReason;
    @InjectView(R.id.account_balance)
    private TextView tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_describe);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("收支记录");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one AccountDetailActivity uses when it starts this screen.
            AccountDetailModel.ValueEntity valueEntity = (AccountDetailModel.ValueEntity) intent.getSerializableExtra("valueEntity");
            if (valueEntity == null) {
                CommonUtil.showT("数据异常");
                finish();
            } else {
                tvType.setText(valueEntity.getMemo());
                // Concatenating with an empty string turns the amount into display text, whatever
                // its numeric type.
                tvCount.setText(valueEntity.getAmt() + "");
                tvTime.setText(valueEntity.getCreateTime());
                // Whether a withdrawal object is present decides which row is visible, the
                // withdrawal-number row or the order-number row.
                if (valueEntity.getMerchantDrawCash() != null) {
                    rlWithdraw.setVisibility(View.VISIBLE);
                    rlOrder.setVisibility(View.GONE);
                    tvWithdrawNum.setText(valueEntity.getMerchantDrawCash().getTransactionId());
                    // Status codes map to labels as follows: -1 failed, 0 awaiting acceptance, 1
                    // processing, 2 rejected, 3 succeeded. Any other code leaves the status text
                    // as the layout set it.
                    switch (valueEntity.getMerchantDrawCash().getStatus()) {
                        case -1:
                            tvStatus.setText("提现失败");
                            rlException.setVisibility(View.GONE);
                            break;
                        case 0:
                            tvStatus.setText("待受理");
                            rlException.setVisibility(View.GONE);
                            break;
                        case 1:
                            tvStatus.setText("处理中");
                            rlException.setVisibility(View.GONE);
                            break;
                        case 2:
                            tvStatus.setText("已驳回");
                            // Only a rejected withdrawal shows the reason row, filled from the
                            // withdrawal's reason field.
                            rlException.setVisibility(View.VISIBLE);
                            tvReason.setText(valueEntity.getMerchantDrawCash().getReason());
                            break;
                        case 3:
                            tvStatus.setText("提现成功");
                            rlException.setVisibility(View.GONE);
                            break;
                        default:
                            rlException.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    rlWithdraw.setVisibility(View.GONE);
                    rlOrder.setVisibility(View.VISIBLE);
                    // Order records never show the reason row, and their status is always the
                    // fixed completed label.
                    rlException.setVisibility(View.GONE);
                    tvOrderNum.setText(valueEntity.getOrderId());
                    tvStatus.setText("完成");
                }
                // A null balance is shown as "0.00" rather than being concatenated into the text
                // "null".
                if (valueEntity.getFinalBalance() == null) {
                    tvBalance.setText("0.00");
                } else {
                    tvBalance.setText(valueEntity.getFinalBalance() + "");
                }
            }
        } else {
            // With no intent the screen closes without a toast, unlike the missing-record case
            // above.
            finish();
        }
    }
}
