/*
 * Shows one row per pre-order day option: its title and a checked or unchecked icon taken from the
 * model's flag. The adapter keeps no selection of its own, so a change of choice has to be made on
 * the models and the list rebound.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.model.SetPredaysModel;

public class SetPredaysListAdapter extends BaseListAdapter<SetPredaysModel> {
	
	public SetPredaysListAdapter(int layoutId, Activity mActivity) {
		super(layoutId, mActivity);
	}
	@Override
	protected void getRealView(ViewHolder holder,
			SetPredaysModel bean, int position, View convertView,
			ViewGroup parent) {
		holder.setText(R.id.pre_days, bean.getTitle());
		
		ImageView icon = holder.getView(R.id.pre_days_icon);
		// Both branches set the icon, so a row view never keeps the icon from an earlier bind.
		if(bean.isChecked()){
			icon.setImageResource(R.mipmap.status_checked);
		} else {
			icon.setImageResource(R.mipmap.status_unchecked);
		}
	}

}
