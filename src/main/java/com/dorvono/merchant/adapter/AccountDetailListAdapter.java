/*
 * Binds account ledger rows. The sign flag picks the colour, a plus or minus prefix and an income
 * or expense label, and a separate check picks the kind of entry shown as the status.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.model.AccountDetailModel;

import java.math.BigDecimal;

public class AccountDetailListAdapter extends BaseListAdapter<AccountDetailModel.ValueEntity> {
    public AccountDetailListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
    }

    @Override
    protected void getRealView(ViewHolder holder, AccountDetailModel.ValueEntity bean, int position, View convertView, ViewGroup parent) {
        BigDecimal amt = bean.getAmt();

        holder.setText(R.id.account_detail_list_time, bean.getCreateTime());
        TextView tvDiff = (TextView) holder.getView(R.id.account_detail_list_count);

        if (bean.getSignSymbol()==1){
            tvDiff.setTextColor(Color.parseColor("#8cc41e"));
            // The amount is joined as BigDecimal text, so an amt of 12.50 shows as +12.50. Any
            // sign value other than 1 is treated as an expense.
            holder.setText(R.id.account_detail_list_count, "+" + amt);
            holder.setText(R.id.account_detail_list_type, "收入");
        }else {
            tvDiff.setTextColor(Color.parseColor("#fab62c"));

            holder.setText(R.id.account_detail_list_count, "-" + amt);
            holder.setText(R.id.account_detail_list_type, "支出");
        }

        // Checks run in order: a withdrawal record wins, then a memo equal to the red-packet
        // subsidy text, and every other entry is labelled as order settlement.
        if (bean.getMerchantDrawCash()!=null){
            holder.setText(R.id.account_detail_list_status, "余额提现");
        }else if ("红包补贴".equals(bean.getMemo())){
            holder.setText(R.id.account_detail_list_status, "红包补贴");
        }else {
            holder.setText(R.id.account_detail_list_status,"订单结算");
        }
    }
}
