/*
 * Binds full-reduction activities to recycler rows: title, rule count, used count, order amount
 * brought in, a status badge, validity and creation dates, an optional termination date and a
 * marker for combined offers. One switch chooses the badge text, drawable and color from the
 * status code, and the text is written once after the switch.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.bean.FullActivity;
import com.dorvono.merchant.util.CommonUtil;

public class FullCutRecyclerAdapter extends BaseRecyclerAdapter<FullActivity> {

    public FullCutRecyclerAdapter(Context mContext, int layout) {
        super(mContext, layout);
    }

    @Override
    protected void newBindViewHolder(BaseViewHolder holder, int position, FullActivity bean) {

        holder.setText(R.id.benefit_name, bean.getTitle());
        // Appending "" turns the numeric counts into strings before they are set.
        holder.setText(R.id.benefit_total_count, bean.getRuleNum() + "");
        holder.setText(R.id.benefit_use_count, bean.getUsedCount() + "");
        holder.setText(R.id.benefit_bring_money, bean.getOrderAmtSum().toString());

        TextView statusTxt = (TextView) holder.get(R.id.benefit_status);
        // Starts empty, so a status outside 0 to 3 clears the badge text but leaves its previous
        // background and color.
        String status = "";
        switch (bean.getStatus()) {
            case 0: {//"未开始"
                status = "待生效";
                statusTxt.setBackgroundResource(R.drawable.shap_org_corner_white_bg);
                statusTxt.setTextColor(Color.parseColor("#FF9900"));
            }
            break;
            case 1: {//进行中
                status = "生效中";
                statusTxt.setBackgroundResource(R.drawable.shap_blue_corner_white_bg);
                statusTxt.setTextColor(mContext.getResources().getColor(R.color.main_blue));
            }
            break;
            case 2: {//已结束
                status = "已结束";
                // Ended and terminated-early rows share the "over" gray drawable and color_6 text,
                // unlike the gray style of the discount adapters.
                statusTxt.setBackgroundResource(R.drawable.shap_gray_corner_white_bg_over);
                statusTxt.setTextColor(mContext.getResources().getColor(R.color.color_6));
            }
            break;
            case 3: {//提前终止
                status = "提前终止";
                statusTxt.setBackgroundResource(R.drawable.shap_gray_corner_white_bg_over);
                statusTxt.setTextColor(mContext.getResources().getColor(R.color.color_6));
            }
            break;
        }
        statusTxt.setText(status);
        // Each timestamp is cut at its first space, so only the date part shows.
        holder.setText(R.id.benefit_start_time, "有效日期：" + bean.getStartTime().split(" ")[0] + " - " + bean.getEndTime().split(" ")[0]);
        holder.setText(R.id.benefit_create_time, "创建日期：" + bean.getCreateTime());
        // The termination line appears only for a non-empty finish time. It is hidden otherwise,
        // so a recycled row drops an old date.
        if (CommonUtil.isNoEmptyStr(bean.getFinishTime())) {
            holder.setVisibility(R.id.benefit_finish_time, View.VISIBLE);
            holder.setText(R.id.benefit_finish_time, "终止日期：" + bean.getFinishTime());
        } else {
            holder.setVisibility(R.id.benefit_finish_time, View.GONE);
        }
        //是否有多种优惠
        if (bean.getIsApportion() != null && bean.getIsApportion() == 1) {
            holder.setVisibility(R.id.benefit_use_type, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.benefit_use_type, View.GONE);
        }
    }
}
