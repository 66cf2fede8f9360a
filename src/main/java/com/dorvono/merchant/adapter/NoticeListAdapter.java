package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.bean.Entity;

/**
 * The notice center's rows. Its rows carry no data yet, so each shows the row layout as it is.
 */
public class NoticeListAdapter extends BaseListAdapter<Entity> {

    public NoticeListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
    }

    @Override
    protected void getRealView(ViewHolder holder, Entity bean, int position, View convertView, ViewGroup parent) {
    }
}
