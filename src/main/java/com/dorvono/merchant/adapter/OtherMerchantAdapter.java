/*
 * Shows each of the merchant's other businesses by name in a grid cell.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.model.OtherMerchantModel;

import java.util.List;

/**
 * The merchant's other businesses (errands, laundry ...) in the merchant tab's grid.
 */
public class OtherMerchantAdapter extends BaseListAdapter<OtherMerchantModel.ValueBean> {

    public OtherMerchantAdapter(Activity mActivity, List<OtherMerchantModel.ValueBean> datas) {
        super(R.layout.item_other_merchant, mActivity);
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list are not seen.
        mDatas.addAll(datas);
    }

    @Override
    protected void getRealView(ViewHolder holder, OtherMerchantModel.ValueBean bean, int position, View convertView, ViewGroup parent) {
        // Only the name is bound; no other field of the bean is shown.
        holder.setText(R.id.other_merchant_name, bean.getName());
    }
}
