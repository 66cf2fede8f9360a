/*
 * Adapts the discounted goods of a discount activity detail to recycler rows built from the layout
 * passed to the constructor. Binding writes no model data into the row views.
 */
package com.dorvono.merchant.adapter;

import android.content.Context;

import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.BaseViewHolder;
import com.dorvono.merchant.model.DiscountActivityDetailModel;

public class DiscountDetailsAdapter extends BaseRecyclerAdapter<DiscountActivityDetailModel.ValueBean.DiscountedGoodsListBean> {
    public DiscountDetailsAdapter(Context mContext, int layout) {
        super(mContext, layout);
    }

    @Override
    protected void newBindViewHolder(final BaseViewHolder holder, final int position, DiscountActivityDetailModel.ValueBean.DiscountedGoodsListBean bean) {

    }
}
