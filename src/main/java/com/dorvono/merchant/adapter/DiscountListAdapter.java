/*
 * Binds discount activities to list-view rows: a colored status badge, title, goods count, daily
 * and total sales, and the discount, creation and end date lines. The base list adapter handles
 * view reuse and calls getRealView for each row with a view holder. Status codes 0 to 3 choose the
 * badge label, background drawable and text color.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.model.DiscountDetailModel;

/**
 * Description : 折扣
 */

public class DiscountListAdapter extends BaseListAdapter<DiscountDetailModel.ValueBean> {
    /**
     * Holds the activity passed to the constructor so that color resources can be resolved in
     * getRealView.
     */
    private Context mContext;

    public DiscountListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
        this.mContext = mActivity;
    }

    private boolean isHistory = false;

    public void isHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    @Override
    protected void getRealView(ViewHolder holder, final DiscountDetailModel.ValueBean bean, int position, View convertView, ViewGroup parent) {
        //优惠活动的状态
        TextView statusTxt = (TextView) holder.getView(R.id.discount_status);
        //今日销售额  and   结束时间 只会出现其中的一项，要么今日销量  要么结束日期
        holder.getView(R.id.ll_today_sale).setVisibility(View.GONE);
        (holder.getView(R.id.discount_finish_time)).setVisibility(View.VISIBLE);

        // Codes map as follows: 0 is not yet in effect (orange), 1 is in effect (blue), 2 is
        // expired and 3 is ended early (both gray). Any other code sets no badge text or style.
        if (bean.getStatus() == 0) {
            holder.setText(R.id.discount_status, "未生效");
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

        holder.setText(R.id.discount_name, bean.getTitle());
        holder.setText(R.id.discount_goods_count, bean.getDiscountedGoodsNum());
        holder.setText(R.id.sales_count, bean.getEverydayBuyCount());
        holder.setText(R.id.all_salas_count, bean.getTotalSales());
        if (bean.getModifyTime() != null) {
            holder.setText(R.id.discount_finish_time, "结束日期：" + bean.getModifyTime());
        }
        // Only the part before the first space of each time is kept, so a "date time" value shows
        // its date alone. The two ends are joined with " - ".
        holder.setText(R.id.discount_start_time, "折扣日期：" + bean.getStartTime().split(" ")[0] + " - " + bean.getEndTime().split(" ")[0]);
        holder.setText(R.id.discount_create_time, "创建日期：" + bean.getCreateTime());
        TextView discount_finish_time = (TextView) holder.getView(R.id.discount_finish_time);
        // Writes the end-date line with an empty string in place of the modify time when that time
        // is null.
        discount_finish_time.setText("结束日期：" + (bean.getModifyTime() != null ? bean.getModifyTime() : ""));
    }
}
