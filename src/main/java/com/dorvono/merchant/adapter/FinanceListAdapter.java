/*
 * Binds finance records to list rows: order number, merchant income, online payment total,
 * commission, a payment-method label, and a shipping-fee line that appears only for some shipment
 * types.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.model.FinanceListModel;

public class FinanceListAdapter extends BaseListAdapter<FinanceListModel.ValueEntity> {

    public FinanceListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
    }

    @Override
    protected void getRealView(ViewHolder holder, FinanceListModel.ValueEntity bean, int position, View convertView, ViewGroup parent) {

        TextView textOrderId = (TextView) holder.getView(R.id.item_finance_order_num);
        LinearLayout shipfeeLayout = (LinearLayout) holder.getView(R.id.item_finance_shipfee_layout);
        textOrderId.setText("订单号：" + bean.getOrderId());
        // Concatenating with "" turns each amount into its string form before it is set as text.
        holder.setText(R.id.item_finance_income, "" + bean.getMerchantAmt());
        holder.setText(R.id.item_finance_online_pay, "" + bean.getTotalPrice());
        holder.setText(R.id.item_finance_commission, "" + bean.getTotalRateAmt());

        // Payment type 1 is labeled online payment. Every other value, including unknown ones, is
        // labeled cash on delivery.
        if (bean.getPaymentType() == 1) {
            holder.setText(R.id.item_finance_paytype_message, "在线支付");
        } else {
            holder.setText(R.id.item_finance_paytype_message, "货到付款");
        }
        // Shipment type 1 hides the shipping-fee row, and any other type shows and fills it. Both
        // branches set visibility, so recycled rows stay consistent.
        if (bean.getShipmentType() == 1) {
            shipfeeLayout.setVisibility(View.GONE);
        } else {
            shipfeeLayout.setVisibility(View.VISIBLE);
            holder.setText(R.id.item_finance_shipfee, "" + bean.getShippingFee());
        }
    }
}
