/*
 * Shows each working-time period as a start time, an end time and a delete icon. All three views
 * carry the row position as their tag and share the listener from setListener, so the owner tells
 * which period was tapped from the tag and which field from the view itself.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.model.WorkingTimeModel;

public class WorktimeListAdapter extends BaseListAdapter<WorkingTimeModel> {

	/**
	 * Shared by the start, end and delete views; null until setListener runs.
	 */
	private View.OnClickListener listener;

	public WorktimeListAdapter(int layoutId, Activity mActivity) {
		super(layoutId, mActivity);
	}
	
	public void setListener(View.OnClickListener listener){
		this.listener = listener;
	}
	
	@Override
	protected void getRealView(ViewHolder holder,
			WorkingTimeModel bean, int position, View convertView,
			ViewGroup parent) {
		TextView start = (TextView) holder.getView(R.id.worktime_start);
		TextView end = (TextView) holder.getView(R.id.worktime_end);
		ImageView delete = (ImageView) holder.getView(R.id.worktime_delete);
		// Tags are set on every bind, so a view that shows another period carries the current
		// position.
		delete.setTag(position);
		start.setTag(position);
		end.setTag(position);

		
		start.setText(bean.getStartTime());
		end.setText(bean.getEndTime());
		
		// Periods that cannot be deleted hide the icon with INVISIBLE, so the row keeps its layout
		// width.
		if(bean.isCanDelete()){
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.INVISIBLE);
		}
		
		delete.setOnClickListener(listener);
		start.setOnClickListener(listener);
		end.setOnClickListener(listener);

	}
}
