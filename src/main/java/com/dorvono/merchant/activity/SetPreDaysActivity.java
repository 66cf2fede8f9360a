/*
 * Lets a merchant choose which of eight day-offset rows, numbered 0 to 7, accept pre-orders, and
 * saves that choice to the server. The incoming "deliveryDates" extra is a comma-separated list of
 * row indices, and initData expands it into checked rows. Row taps toggle rows while keeping at
 * least one checked. The toolbar save button re-encodes the checked rows into the same format and
 * posts it.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.SetPredaysListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.MerchantModel;
import com.dorvono.merchant.model.SetPredaysModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.net.VolleyOperater.ResponseListener;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.view.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

@Router("set_predays")
public class SetPreDaysActivity extends ToolbarBaseActivity implements OnClickListener, OnItemClickListener{

    /**
     * Row labels; a row's index in this array is the day offset written to and read from
     * deliveryDates.
     */
    private String[] arr = { "当天（0天）", "明天（1天）", "后天（2天）", "第3天", "第4天",     "第5天", "第6天", "第7天" };
	private String deliveryDates;
    /**
     * Row models backing the adapter; setView appends to it, and every later toggle edits these
     * same objects.
     */
    ArrayList<SetPredaysModel> data = new ArrayList<SetPredaysModel>();
    
    @InjectView(R.id.pre_days_list)
    private ListView lvPredays;
    
    private MaterialDialog mMaterialDialog;
    private SetPredaysListAdapter mAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_predays);
	}
	
	@Override
	protected void initView() {
		setTitle("");
		toolbar.setTilte("预订单设置");
		toolbar.setMenuText("保存");
		toolbar.setMenuOnclickListener(this);
		
	    mAdapter = new SetPredaysListAdapter(R.layout.item_set_predays, mActivity);
        lvPredays.setAdapter(mAdapter);
        lvPredays.setOnItemClickListener(this);
        
	}
	
	@Override
	protected void initData() {
		deliveryDates=getIntent().getStringExtra("deliveryDates");
		// With no or empty extra, every row starts unchecked.
		if(deliveryDates==null) deliveryDates="";
		setView(deliveryDates);
	}
	
	private void setView(String deliveryDates) {
		for (String title : arr) {
			SetPredaysModel setPredaysModel = new SetPredaysModel();
			setPredaysModel.setTitle(title);
			setPredaysModel.setIsChecked(false);
			data.add(setPredaysModel);
		}
		// An empty string would otherwise split into one empty entry and fail parseInt. Each entry
		// must be an integer from 0 to 7, or parsing or indexing throws; for example "0,2" checks
		// the first and third rows.
		String[] dates=deliveryDates.isEmpty() ? new String[0] : deliveryDates.split(",");
		for(String date:dates){
			int i= Integer.parseInt(date);
			data.get(i).setIsChecked(true);
		}
		mAdapter.setData(data);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_menu://保存预订日期
			// deliveryDates is rebuilt from the rows before sending, since taps only change the
			// models.
			setDeliveryDates();
			mergePreDays();
			break;
		default:
			break;
		}
	}

	
	private void showMergeDialog() {
        // The progress dialog is created once and reused for later saves.
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(mActivity);
            mMaterialDialog.setMessage("修改中");
        }
        mMaterialDialog.show();
    }
	
	private void setDeliveryDates(){
		String dates="";
		// Collects checked indices in ascending order, so rows 1 and 3 give "1,3," before the
		// trailing comma is cut to "1,3"; with nothing checked the result stays empty.
		for(int i=0;i<data.size();i++){
			if(data.get(i).isChecked())
				dates+=i+",";
		}
		if(dates.length()>0)
			 dates= dates.substring(0, dates.length() - 1);
		
		deliveryDates=dates;
	}
	
	private void mergePreDays() {
        showMergeDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("deliveryDates", deliveryDates);  
        VolleyOperater<MerchantModel> operater = new VolleyOperater<MerchantModel>(this);
        operater.doRequest(UrlMethod.MERGE_MERCHANT_INFO, map, new ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // On success the dialog closes and the screen finishes; on failure the screen
                // stays open so the user can save again.
                if (isSucceed && obj != null) {
                    CommonUtil.showT("修改成功");
                    mMaterialDialog.dismiss();
                    finish();
                    
                } else {
                    mMaterialDialog.dismiss();
                    CommonUtil.showT("操作失败");
                }
            }
        }, MerchantModel.class);
    }
    
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	      // Refreshing deliveryDates first lets its length stand for the selection size: indices
	      // are single digits, so a length of 1 means exactly one row is checked.
	      setDeliveryDates();
	      // 只剩一天被选中时不允许取消
          if(deliveryDates.length()==1&&data.get(i).isChecked()) {
              CommonUtil.showT("请至少选择1天");
              }else {
                  if(data.get(i).isChecked())
                      data.get(i).setIsChecked(false);
                  else
                      data.get(i).setIsChecked(true);
                  // Passes the edited list back to the adapter so the toggled row is redrawn.
                  mAdapter.setData(data);
              }
	}

	
}
