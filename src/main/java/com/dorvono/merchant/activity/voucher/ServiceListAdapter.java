/*
 * Renders service names for both grids in ServiceActivity from one item layout. With isShow true,
 * every item is drawn in the chosen style (blue outline and blue text) without the check mark,
 * matching a grid that holds only chosen services. With isShow false, the style and the check mark
 * follow each bean's isSelect flag.
 */
package com.dorvono.merchant.activity.voucher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.bean.GroupService;

public class ServiceListAdapter extends BaseListAdapter<GroupService> {

	private boolean isShow;
	
	public ServiceListAdapter(int layoutId, Activity mActivity,boolean isShow) {
		super(layoutId, mActivity);
		this.isShow = isShow;
	}

	@Override
	protected void getRealView(ViewHolder holder, GroupService bean,
			int position, View convertView, ViewGroup parent) {
		TextView tvName = (TextView) holder.getView(R.id.merchant_service_name);
		ImageView ivSelect = (ImageView) holder.getView(R.id.merchant_service_select);
		if(isShow){
			tvName.setBackgroundResource(R.drawable.bg_blue_stroke);
			tvName.setTextColor(mActivity.getResources().getColor(R.color.main_blue));
			tvName.setText(bean.getName());
			ivSelect.setVisibility(View.GONE);
		}else{
			tvName.setText(bean.getName());
			// Each branch sets background, text color and check visibility, so a reused row never
			// keeps another item's style.
			if(bean.isSelect()){
				tvName.setBackgroundResource(R.drawable.bg_blue_stroke);
				tvName.setTextColor(mActivity.getResources().getColor(R.color.main_blue));
				ivSelect.setVisibility(View.VISIBLE);
			}else{
				tvName.setBackgroundResource(R.drawable.bg_gray_stroke);
				tvName.setTextColor(mActivity.getResources().getColor(R.color.color_c));
				ivSelect.setVisibility(View.GONE);
			}
		}
		
	}
}
