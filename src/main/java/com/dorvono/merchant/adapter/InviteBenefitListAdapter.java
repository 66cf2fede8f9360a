/*
 * Binds one InviteUserBenefit per row by overriding BaseListAdapter's getRealView. It writes the
 * benefit memo, order money, order id, creation time and benefit amount into views of the layout
 * given to the constructor.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.bean.InviteUserBenefit;

public class InviteBenefitListAdapter extends BaseListAdapter<InviteUserBenefit> {
    public InviteBenefitListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
    }

    /**
     * Total price and amount are set only when non-null. Otherwise those views are cleared
     * so they hold no text from a previously bound entry.
     */
    @Override
    protected void getRealView(ViewHolder holder, InviteUserBenefit bean, int position, View convertView, ViewGroup parent) {
        // The memo, order id and creation time are set as given, with none of the null handling
        // used for the two numeric fields.
        holder.setText(R.id.invite_benefit_type, bean.getMemo());
        if (bean.getTotalPrice() !=null){
            // Appending an empty string turns the price into its string form.
            holder.setText(R.id.invite_benefit_order_money, bean.getTotalPrice()+"");
        } else {
            holder.setText(R.id.invite_benefit_order_money, "");
        }
        holder.setText(R.id.invite_benefit_order_num, bean.getOrderId());
        holder.setText(R.id.invite_benefit_time, bean.getCreateTime());
        if (bean.getAmt()!=null){
            holder.setText(R.id.invite_benefit_money, bean.getAmt()+"") ;
        } else {
            holder.setText(R.id.invite_benefit_money, "");
        }

    }
}
