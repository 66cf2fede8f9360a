/*
 * Binds benefit rows from BenefitDetailModel entries. The status code picks the label, background
 * and text colour, and counts and amount are shown as plain text. The isHistory switch, set by the
 * owner, decides whether a finish date line appears.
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
import com.dorvono.merchant.model.BenefitDetailModel;

public class BenefitListAdapter extends BaseListAdapter<BenefitDetailModel.ValueEntity> {
    private boolean isHistory=false;
    /**
     * Kept from the constructor to look up colour resources during binding.
     */
    private Context mContext;

    public BenefitListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
        mContext=mActivity;
    }

    public void isHistory(boolean isHistory){
        this.isHistory =isHistory;
    }

    @Override
    protected void getRealView(ViewHolder holder, BenefitDetailModel.ValueEntity bean, int position, View convertView, ViewGroup parent) {
        /**状态 0-待生效 1-生效中 2-已结束 3-提前终止*/
        TextView tvStatus = (TextView) holder.getView(R.id.benefit_status);

        holder.setText(R.id.benefit_name,bean.getTitle());
        holder.setText(R.id.benefit_use_type,bean.getUseRule());

        String status="";
        // Codes 0 to 3 each set label, background and colour. Any other code shows an empty label
        // and leaves the recycled view's background and colour from its last bind.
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

        // Prepending an empty string converts the numeric values to text.
        holder.setText(R.id.benefit_total_count, "" + bean.getRedBagNum());

        holder.setText(R.id.benefit_draw_count, "" + bean.getSendCount());
        holder.setText(R.id.benefit_use_count, "" + bean.getUsedCount());
        holder.setText(R.id.benefit_bring_money, "" + bean.getOrderAmtSum());

        // Both times keep only the part before their first space, giving a range in the form
        // yyyy-MM-dd - yyyy-MM-dd.
        holder.setText(R.id.benefit_start_time, "发券日期：" +bean.getStartTime().split(" ")[0]+" - "+bean.getEndTime().split(" ")[0]);
        holder.setText(R.id.benefit_create_time,"创建日期："+bean.getCreateTime());

        TextView tvFinishTime = (TextView) holder.getView(R.id.benefit_finish_time);

       // In history mode a finish date is shown for every status except 2 (ended); outside history
       // mode it is hidden. Both branches set visibility, so recycled rows are reset.
       if (isHistory){
           if (bean.getStatus()==2){//已结束
               tvFinishTime.setVisibility(View.GONE);
           }else {
               tvFinishTime.setVisibility(View.VISIBLE);
               tvFinishTime.setText("结束日期："+bean.getFinishTime());
           }
       }else {
           tvFinishTime.setVisibility(View.GONE);
       }
    }
}
