/*
 * Binds voucher rows for a BaseListAdapter in one of two forms fixed at construction. Draft rows
 * show prices, last update time and update/delete buttons, while published rows show sale and use
 * counts plus start, end and offline dates. The layout passed in must contain the view ids of the
 * branch that isDraft selects. Draft buttons all report to the one listener set through
 * setListener, which tells rows apart by the position stored in each button's tag.
 */
package com.dorvono.merchant.activity.voucher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.StringUtil;

public class VoucherListAdapter extends BaseListAdapter<GroupPurchaseCoupon>{
    private boolean isDraft;
    private View.OnClickListener mListener;

    public VoucherListAdapter(int layoutId, Activity mActivity,boolean isDraft) {
        super(layoutId, mActivity);
        this.isDraft =isDraft;
    }

    public void setListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void getRealView(ViewHolder holder, GroupPurchaseCoupon bean, int position, View convertView, ViewGroup parent) {
        if (isDraft){
            // A null price clears the text, so a recycled row does not keep another item's price.
            if (bean.getPrice()!=null){
                holder.setText(R.id.draft_price,StringUtil.BigDecimal2Str(bean.getPrice()));
            }else{
                holder.setText(R.id.draft_price,"");
            }
            if (bean.getOriginPrice()!=null){
                holder.setText(R.id.draft_origin_price,StringUtil.BigDecimal2Str(bean.getOriginPrice()));
            }else{
                holder.setText(R.id.draft_origin_price,"");
            }

            holder.setText(R.id.draft_update_date, "更新时间：" + DateUtil.formatTime(bean.getUpdateDate(),"yyyy-MM-dd HH:mm:ss"));

            holder.setText(R.id.draft_origin_price_msg,"抵扣价：");

            TextView update = (TextView) holder.getView(R.id.draft_update);
            TextView delete = (TextView) holder.getView(R.id.draft_delete);

            // The position tag is rewritten on every bind because rows are recycled; the shared
            // listener reads it to find the item in the list.
            update.setTag(position);
            delete.setTag(position);
            update.setOnClickListener(mListener);
            delete.setOnClickListener(mListener);
        }else {
            // Missing counts show as 0 instead of leaving a recycled row's old number.
            if (bean.getAccumulateSoldCount()!=null){
                holder.setText(R.id.voucher_total_sale_count, ""+ bean.getAccumulateSoldCount());
            }else{
                holder.setText(R.id.voucher_total_sale_count, "0");
            }

            if (bean.getAccumulateUseCount()!=null){
                holder.setText(R.id.voucher_total_use_count, ""+ bean.getAccumulateUseCount());
            }else{
                holder.setText(R.id.voucher_total_use_count, "0");
            }

            holder.setText(R.id.voucher_origin_price_msg,"抵扣价：");
            holder.setText(R.id.voucher_sale_price,StringUtil.BigDecimal2Str(bean.getPrice()));
            holder.setText(R.id.voucher_origin_price,StringUtil.BigDecimal2Str(bean.getOriginPrice()));

            holder.setText(R.id.voucher_start_date, "生效日期："+DateUtil.formatTime(bean.getCreateTime(), "yyyy-MM-dd"));
            // Only the part before the first space of the end time is kept, so a value in
            // yyyy-MM-dd HH:mm:ss form shows just its date.
            holder.setText(R.id.voucher_valid_date, "截止日期："+bean.getEndTime().split(" ")[0]);

            TextView offLine = (TextView) holder.getView(R.id.voucher_invalid_date);
            // Visibility is set in both cases, so a recycled row that showed an offline date hides
            // it for items without one.
            if (bean.getOfflineTime()!=null){
                offLine.setText("下线日期："+DateUtil.formatTime(bean.getOfflineTime(),"yyyy-MM-dd"));
                offLine.setVisibility(View.VISIBLE);
            }else {
                offLine.setVisibility(View.GONE);
            }

        }

    }
}
