/*
 * Binds goods groups to recycler rows as a name label whose background marks selection: white when
 * the model is selected and gray-white otherwise. Both branches set the color, so recycled rows
 * never keep an old highlight.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.model.ValueEntityModel;

public class GoodsGroupRecyclerAdapter extends BaseRecyclerAdapter<ValueEntityModel> {
    public GoodsGroupRecyclerAdapter(Context mContext, int layout) {
        super(mContext, layout);
    }

    @Override
    protected void newBindViewHolder(BaseViewHolder holder, int position, ValueEntityModel bean) {
        holder.setText(R.id.goods_group_name, bean.getName());
        if (bean.isSelect()) {
            holder.setBackgroundColor(R.id.goods_group_name, mContext.getResources().getColor(R.color.white));
        } else {
            holder.setBackgroundColor(R.id.goods_group_name, mContext.getResources().getColor(R.color.gray_white));
        }
    }
}
