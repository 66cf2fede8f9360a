/*
 * RecyclerView counterpart of the benefit list binder. The status code picks the label, background
 * and colour, and counts are shown as text. isHistory, set by the owner before binding, toggles a
 * finish date line. Unlike the list version, history mode shows the finish date for every status.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.model.BenefitDetailModel;

public class BenefitRecyclerAdapter extends BaseRecyclerAdapter<BenefitDetailModel.ValueEntity>{
    private boolean isHistory =false;

    public BenefitRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void newBindViewHolder(BaseViewHolder holder, int position, BenefitDetailModel.ValueEntity bean) {
        /**状态 0-待生效 1-生效中 2-已结束 3-提前终止*/
        TextView tvStatus = (TextView) holder.get(R.id.benefit_status);

        holder.setText(R.id.benefit_name,bean.getTitle());
        holder.setText(R.id.benefit_use_type,bean.getUseRule());

        String status="";
        // Codes 0 to 3 each set label, background and colour. For any other code the label is
        // empty and the recycled view keeps its previous background and colour.
        switch (bean.getStatus()){
            case 0:
                status="待生效";
                tvStatus.setBackgroundResource(R.drawable.shap_org_corner_white_bg);
                tvStatus.setTextColor(Color.parseColor("#FF9900"));
                break;

            case 1:
                status="生效中";
                tvStatus.setBackgroundResource(R.drawable.shap_blue_corner_white_bg);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                break;

            case 2:
                status="已结束";
                tvStatus.setBackgroundResource(R.drawable.shap_gray_corner_white_bg);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.gray_divide));
                break;

            case 3:
                status="提前终止";
                tvStatus.setBackgroundResource(R.drawable.shap_gray_corner_white_bg);
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.gray_divide));
                break;
        }

        holder.setText(R.id.benefit_status, status);

        holder.setText(R.id.benefit_total_count, "" + bean.getRedBagNum());

        holder.setText(R.id.benefit_draw_count, "" + bean.getSendCount());
        holder.setText(R.id.benefit_use_count, "" + bean.getUsedCount());
        holder.setText(R.id.benefit_bring_money, "" + bean.getOrderAmtSum());

        // Only the text before the first space of each time is kept, so the line reads as a date
        // range.
        holder.setText(R.id.benefit_start_time, "发券日期：" +bean.getStartTime().split(" ")[0]+" - "+bean.getEndTime().split(" ")[0]);
        holder.setText(R.id.benefit_create_time,"创建日期："+bean.getCreateTime());

        TextView tvFinishTime = (TextView) holder.get(R.id.benefit_finish_time);

       if (isHistory){
               tvFinishTime.setVisibility(View.VISIBLE);
               // A null finish time shows as an empty value after the label instead of the word
               // null.
               tvFinishTime.setText("结束日期："+(bean.getFinishTime() != null ? bean.getFinishTime() : ""));
       }else {
           tvFinishTime.setVisibility(View.GONE);
       }
    }

    public void isHistory(boolean isHistory){
        this.isHistory = isHistory;
    }
}
