/*
 * Lets a group merchant pick services from the full list the server returns. Ids passed in the
 * "service" extra as a comma-separated string mark the starting choices. The top grid shows only
 * the chosen services, and the bottom grid shows all of them with their selection state. Tapping a
 * service in the full grid toggles it and rebuilds the chosen list. Saving posts the chosen ids
 * and finishes with RESULT_OK on success, or shows a failure toast.
 */
package com.dorvono.merchant.activity.voucher;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.GroupService;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupMerchantModel;
import com.dorvono.merchant.model.GroupServiceModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 商户服务
 */
public class ServiceActivity extends ToolbarBaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	@InjectView(R.id.all_service_list)
	private NoScrollGridView allList;
	@InjectView(R.id.select_service_list)
	private NoScrollGridView selectList;
	private ServiceListAdapter allAdapter;
	private ServiceListAdapter selectAdapter;
	/**
	 * Comma-separated service ids from the launching intent, used only to preselect services once
	 * the list arrives.
	 */
	private String services;
	private ArrayList<GroupService> allData;
	private ArrayList<GroupService> selectData;
	@InjectView(R.id.service_save)
	private TextView tvSave;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_service);
	}

	@Override
	protected void initView() {
		setTitle("");
		toolbar.setTilte("商户服务");
		if(getIntent() != null){
			services = getIntent().getStringExtra("service");
		}
		allData = new ArrayList<GroupService>();
		selectData = new ArrayList<GroupService>();
		allAdapter = new ServiceListAdapter(R.layout.item_merchant_service, mActivity, false);
		selectAdapter = new ServiceListAdapter(R.layout.item_merchant_service, mActivity, true);
		selectList.setAdapter(selectAdapter);
		allList.setAdapter(allAdapter);
		getMerchantService();
		allList.setOnItemClickListener(this);
		tvSave.setOnClickListener(this);
 	}
	
	private void getMerchantService(){
		VolleyOperater<GroupServiceModel> vo = new VolleyOperater<GroupServiceModel>(mActivity);
		vo.doRequest1(UrlMethod.FIND_GROUP_MERCHANT_SERVICE, null, new VolleyOperater.ResponseListener() {
			
			@Override
			public void onRsp(boolean isSucceed, Object obj) {
				if(isSucceed && obj != null){
					GroupServiceModel model = (GroupServiceModel) obj;
					allData = new ArrayList<GroupService>();
					allData.addAll(model.getValue());
					// Each incoming id marks the first matching service and adds it to the chosen
					// list, so the chosen order follows the id string. Ids with no match are
					// ignored.
					if(CommonUtil.isNoEmptyStr(services)){
						String[] ids = services.split(",");
						for(int i = 0;i<ids.length;i++){
							for(GroupService service:allData){
								if(ids[i].equals(service.getId())){
									service.setIsSelect(true);
									selectData.add(service);
									break;
								}
							}
						}
					}
					allAdapter.setData(allData);
					selectAdapter.setData(selectData);
				}
			}
		}, GroupServiceModel.class);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.service_save:
			mergeService();
			break;
		}
	}
	
	private void mergeService(){
		Map<String,Object> map = new HashMap<String,Object>();
		// The chosen ids are sent as one comma-joined string, which is empty when nothing is
		// chosen.
		map.put("merchantServicesArr", getService());
		
		VolleyOperater<GroupMerchantModel> vo = new VolleyOperater<GroupMerchantModel>(mActivity);
		vo.doRequest(UrlMethod.MERGE_GROUP_MERCHANT_INFO, map, new VolleyOperater.ResponseListener() {
			
			@Override
			public void onRsp(boolean isSucceed, Object obj) {
				if(isSucceed && obj != null){
					setResult(RESULT_OK);
					finish();
				}else{
					CommonUtil.showT("操作失败");
				}
			}
		}, GroupMerchantModel.class);
	}
	
	private String getService(){
		String servicesIds = "";
		// Joins ids with commas and no trailing separator, e.g. ids 3 and 7 give "3,7"; an empty
		// chosen list gives an empty string.
		if(!CommonUtil.isEmptyList(selectData)){
			StringBuffer sb = new StringBuffer("");
			for(int i = 0;i<selectData.size();i++){
				if(i == selectData.size()-1){
					sb.append(selectData.get(i).getId());
				}else{
					sb.append(selectData.get(i).getId()+",");
				}
			}
			servicesIds = sb.toString();
		}
		return servicesIds;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(allData.get(position).isSelect()){
			allData.get(position).setIsSelect(false);
		}else{
			allData.get(position).setIsSelect(true);
		}
		allAdapter.notifyDataSetChanged();
		
		// The chosen list is rebuilt from allData after every toggle, so after the first tap its
		// order follows the full list rather than the original id string.
		selectData = new ArrayList<GroupService>();
		for(GroupService service:allData){
			if(service.isSelect()){
				selectData.add(service);
			}
		}
		selectAdapter.setData(selectData);
	}
}
