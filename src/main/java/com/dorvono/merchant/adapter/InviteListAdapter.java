/*
 * Binds each invite entry's user name and the date part of its creation time into a row of the
 * layout passed to the constructor.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.model.InviteListModel;

public class InviteListAdapter extends  BaseListAdapter<InviteListModel.ValueEntity> {
    public InviteListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
    }

    @Override
    protected void getRealView(ViewHolder holder, InviteListModel.ValueEntity bean, int position, View convertView, ViewGroup parent) {
        holder.setText(R.id.invite_person_name,bean.getAppUser().getName());
        // Only the text before the first space is kept, so a date-and-time value shows just its
        // date part and a value with no space is shown whole.
        holder.setText(R.id.invite_person_time, bean.getCreateTime().split(" ")[0]);
    }
}
