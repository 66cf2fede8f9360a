/*
 * Recycler counterpart of the discount list. It binds each discount activity's title, goods count,
 * today's sales, total sales, full start and end times and creation time, then styles a status
 * badge. The base class supplies mContext and calls newBindViewHolder for each row.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.model.DiscountDetailModel;

public class DiscountRecyclerAdapter extends BaseRecyclerAdapter<DiscountDetailModel.ValueBean> {

    public DiscountRecyclerAdapter(Context mContext, int layout) {
        super(mContext, layout);
    }

    private boolean isHistory = false;

    /**
     * Unlike the list adapter, times are shown unsplit and status 0 reads "pending" rather than
     * "not in effect". The badge drawables and colors per status match the list adapter's.
     */
    @Override
    protected void newBindViewHolder(BaseViewHolder holder, final int position, DiscountDetailModel.ValueBean bean) {
        holder.setText(R.id.discount_name, bean.getTitle());
        holder.setText(R.id.discount_goods_count, bean.getDiscountedGoodsNum());
        holder.setText(R.id.sales_count, bean.getTodaySales());
        holder.setText(R.id.all_salas_count, bean.getTotalSales());
        holder.setText(R.id.discount_start_time, "折扣日期：" + bean.getStartTime() + " - " + bean.getEndTime());
        holder.setText(R.id.discount_create_time, "创建日期：" + bean.getCreateTime());
        //优惠活动的状态
        TextView statusTxt = (TextView) holder.get(R.id.discount_status);
        // Codes outside 0 to 3 set no badge text or style.
        if (bean.getStatus() == 0) {
            holder.setText(R.id.discount_status, "待生效");
            statusTxt.setBackgroundResource(R.drawable.shap_org_corner_white_bg);
            statusTxt.setTextColor(Color.parseColor("#FF9900"));
        } else if (bean.getStatus() == 1) {
            holder.setText(R.id.discount_status, "生效中");
            statusTxt.setBackgroundResource(R.drawable.shap_blue_corner_white_bg);
            statusTxt.setTextColor(mContext.getResources().getColor(R.color.main_blue));
        } else if (bean.getStatus() == 2) {
            holder.setText(R.id.discount_status, "已失效");
            statusTxt.setBackgroundResource(R.drawable.shap_gray_corner_white_bg);
            statusTxt.setTextColor(mContext.getResources().getColor(R.color.gray_divide));
        } else if (bean.getStatus() == 3) {
            holder.setText(R.id.discount_status, "提前结束");
            statusTxt.setBackgroundResource(R.drawable.shap_gray_corner_white_bg);
            statusTxt.setTextColor(mContext.getResources().getColor(R.color.gray_divide));
        }
    }


    public void isHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

}
