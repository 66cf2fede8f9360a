/*
 * Edits up to three phone numbers as rows in a vertical layout and saves them as one
 * semicolon-joined string. Existing numbers come from the "contacts" extra, split on semicolons;
 * with no contacts, one empty row is shown. The "merchant" extra picks the title and whether
 * saving goes to the merchant or the group merchant endpoint. Each row's delete icon carries its
 * row index as a tag, and phoneCount tracks the number of rows, so adds and deletes must keep both
 * in step. A successful save finishes with RESULT_OK.
 */
package com.dorvono.merchant.activity.voucher;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupMerchantModel;
import com.dorvono.merchant.model.MerchantModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * 客服电话
 *
 */
public class ServicePhoneActivity extends ToolbarBaseActivity implements View.OnClickListener{

	private String contacts;
	/**
	 * Number of rows currently in llLayout; the add button refuses once it reaches 3.
	 */
	private int phoneCount = 0;
	@InjectView(R.id.add_service_phone)
	private LinearLayout llAddPhone;
	@InjectView(R.id.phone_layout)
	private LinearLayout llLayout;
	@InjectView(R.id.service_phone_save)
	private TextView tvSave;
	
	/**
	 * Guards deletePhone: it is cleared before each delete and set again at the end of
	 * deletePhone.
	 */
	private boolean canDelete = true;
	private boolean isMerchant = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_phone);
	}

	@Override
	protected void initData() {
		llAddPhone.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_service_phone:
			if(phoneCount == 3){
				CommonUtil.showT("最多可添加三个电话");
				return;
			}
			// phoneCount equals the new row's index, so it becomes that row's delete tag.
			addPhone(phoneCount);
			break;
		case R.id.delete_service_phone:
			if(canDelete){
				canDelete = false;
				// The tag is the row's current index in llLayout, kept current by deletePhone.
				int position = (Integer) v.getTag();
				deletePhone(position);
			}
			break;
		case R.id.service_phone_save:
			// Saving needs at least one filled row; blank rows give only ";" separators.
			if(CommonUtil.isEmptyStr(getPhone().replace(";", ""))){
				CommonUtil.showT("至少填写一个电话");
				return;
			}
			if(isMerchant){
				//保存商户电话
				mergeContacts();
			}else{
				savePhone();
			}
			break;
		}
	}
	
	private void mergeContacts(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("contacts", getPhone());
		
		VolleyOperater<MerchantModel> vo = new VolleyOperater<MerchantModel>(this);
		vo.doRequest(UrlMethod.MERGE_MERCHANT_INFO, map, new VolleyOperater.ResponseListener() {
			
			@Override
			public void onRsp(boolean isSucceed, Object obj) {
				if(isSucceed && obj != null){
					MerchantModel model = (MerchantModel) obj;
					model.getValue();
					//跳回
					setResult(RESULT_OK);
					finish();
				}else{
					CommonUtil.showT("操作失败");
				}
			}
		}, MerchantModel.class);
	}
	
	private void savePhone(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("contacts", getPhone());
		
		VolleyOperater<GroupMerchantModel> vo = new VolleyOperater<GroupMerchantModel>(mActivity);
		vo.doRequest(UrlMethod.MERGE_GROUP_MERCHANT_INFO, map, new VolleyOperater.ResponseListener() {
			
			@Override
			public void onRsp(boolean isSucceed, Object obj) {
				if(isSucceed && obj != null){
					//跳回
					setResult(RESULT_OK);
					finish();
				}else{
					CommonUtil.showT("操作失败");
				}
			}
		}, GroupMerchantModel.class);
	}
	
	private String getPhone(){
		StringBuffer sb = new StringBuffer("");
		// Joins every row's text with semicolons, blank rows included: rows "123", empty and "456"
		// give "123;;456".
		for(int i = 0;i<llLayout.getChildCount();i++){
			View view = llLayout.getChildAt(i);
			EditText et = (EditText) view.findViewById(R.id.service_phone_number);
			if(i == llLayout.getChildCount()-1){
				sb.append(et.getText().toString());
			}else{
				sb.append(et.getText().toString()+";");
			}
		}
		return sb.toString();
	}

	@Override
	protected void initView() {
		setTitle("");

		if(getIntent() != null){
			contacts = getIntent().getStringExtra("contacts");
			isMerchant = getIntent().getBooleanExtra("merchant", false);
		}
		if(isMerchant){
			toolbar.setTilte("店铺电话");
		}else{
			toolbar.setTilte("客服电话");
		}
		
		if(CommonUtil.isEmptyStr(contacts)){
			//添加一个空的
			addPhone(phoneCount);
		}else{
			//填充
			String[] phones = contacts.split(";");
			for(int i = 0;i<phones.length;i++){
				addPhone(i,phones[i]);
			}
		}
	}
	
	private void addPhone(int count){
		View view = mInflater.inflate(R.layout.item_service_phone, null);
		EditText et = (EditText) view.findViewById(R.id.service_phone_number);
		ImageView deleteView = (ImageView) view.findViewById(R.id.delete_service_phone);
		deleteView.setTag(count);
		deleteView.setOnClickListener(this);
		llLayout.addView(view);
		phoneCount ++;
		// With a single row, its delete icon is hidden so that row cannot be removed. A second row
		// makes the first row's icon visible again.
		if(phoneCount == 1){
			View firstView = llLayout.getChildAt(0);
			ImageView iv = (ImageView) firstView.findViewById(R.id.delete_service_phone);
			iv.setVisibility(View.INVISIBLE);
		}else if(phoneCount > 1){
			View firstView = llLayout.getChildAt(0);
			ImageView iv = (ImageView) firstView.findViewById(R.id.delete_service_phone);
			iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same as addPhone(int), but pre-fills the row and puts the cursor after the text.
	 */
	private void addPhone(int count,String phone){
		View view = mInflater.inflate(R.layout.item_service_phone, null);
		EditText et = (EditText) view.findViewById(R.id.service_phone_number);
		et.setText(phone);
		et.setSelection(phone.length());
		ImageView deleteView = (ImageView) view.findViewById(R.id.delete_service_phone);
		deleteView.setTag(count);
		deleteView.setOnClickListener(this);
		llLayout.addView(view);
		phoneCount ++;
		if(phoneCount == 1){
			View firstView = llLayout.getChildAt(0);
			ImageView iv = (ImageView) firstView.findViewById(R.id.delete_service_phone);
			iv.setVisibility(View.INVISIBLE);
		}else if(phoneCount > 1){
			View firstView = llLayout.getChildAt(0);
			ImageView iv = (ImageView) firstView.findViewById(R.id.delete_service_phone);
			iv.setVisibility(View.VISIBLE);
		}
	}
	
	private void deletePhone(int count){
		llLayout.removeViewAt(count);
		phoneCount --;
		// 删除后按新位置重新编号
		for(int i = 0;i<llLayout.getChildCount();i++){
			llLayout.getChildAt(i).findViewById(R.id.delete_service_phone).setTag(i);
		}
		// When one row remains, whichever row is now first hides its delete icon.
		if(phoneCount == 1){
			View firstView = llLayout.getChildAt(0);
			ImageView iv = (ImageView) firstView.findViewById(R.id.delete_service_phone);
			iv.setVisibility(View.INVISIBLE);
		}else if(phoneCount > 1){
			View firstView = llLayout.getChildAt(0);
			ImageView iv = (ImageView) firstView.findViewById(R.id.delete_service_phone);
			iv.setVisibility(View.VISIBLE);
		}
		canDelete = true;
	}
}
