/*
 * Edits a merchant's list of daily business-hour ranges and saves it to the server. The required
 * "workingTime" extra, such as "9:00-12:00,14:00-20:00", is split into one row per range. Tapping
 * a row's start or end opens a bottom popup with hour and minute wheels, and confirming writes the
 * picked time back after checking that start stays strictly before end. Rows can be added up to
 * three and deleted down to one. Leaving by the back icon or back key re-joins the rows in the
 * same format, compares them with the original string, and asks for confirmation only when they
 * differ.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.WorktimeListAdapter;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupMerchantModel;
import com.dorvono.merchant.model.WorkingTimeModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.net.VolleyOperater.ResponseListener;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.CustomDialog.onBtnClickListener;
import com.dorvono.merchant.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_set_worktime)
public class SetWorktimeActivity extends BaseActivity implements OnClickListener, onBtnClickListener {
    @InjectView(R.id.set_worktime_act_back)
    private ImageView ivBack;
    @InjectView(R.id.set_worktime_act_save)
    private TextView tvSave;
    @InjectView(R.id.worktime_act_list)
    private ListView lvWorktime;
    private TextView tvSetPrompt;
    private TextView tvSureSet;
    private TextView tvCancelSet;
    private TextView tvAddWorktime;
    
    private WorktimeListAdapter mAdapter;
    private WheelView wvHour;
    private WheelView wvMin;
    private PopupWindow popWindow;
    /**
     * Chooses which end of the edited row the picker's confirm button writes: true for start,
     * false for end.
     */
    private boolean isSetStart=false;
    /**
     * Hour and minute strings of the row being edited, split on ':' when its start or end is
     * tapped; the confirm step validates against the other end and overwrites the chosen one.
     */
    private String[] currentStartSection;
    private String[] currentEndSection;
    private String[] cacheStartSection=new String[2];
    /**
     * Index into data of the row being edited, taken from the tapped view's tag.
     */
    private int currentDeal=-1;
    /**
     * Original value from the intent, kept unchanged so unsaved edits can be detected.
     */
    private String workingTime;
    private ArrayList<WorkingTimeModel> data;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDecorViewTopPadding();
    }

    @Override
    protected void initView() {
        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        
        mAdapter = new WorktimeListAdapter(R.layout.item_worktime_list, mActivity);        
        View footerView = mInflater.inflate(R.layout.view_worktime_footer, null);
        tvAddWorktime = (TextView)footerView.findViewById(R.id.worktime_add);
        tvAddWorktime.setOnClickListener(this);
        lvWorktime.addFooterView(footerView);
        lvWorktime.setAdapter(mAdapter);
        mAdapter.setListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without a non-empty extra the screen closes; finish() does not return, so the dialog and
        // picker below are still built.
        if (intent != null && CommonUtil.isNoEmptyStr(intent.getStringExtra("workingTime"))) {
            workingTime = intent.getStringExtra("workingTime");
            initListView(workingTime);
        } else {
            finish();
        }
        dialog = new CustomDialog(mActivity, this, "确认", "取消", "", "返回将不保存营业时间的修改,确定要返回吗？");
        
        initTimePicker();
    }

    private void initTimePicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_worktime_picker, null);
        wvHour = (WheelView)contentView.findViewById(R.id.worktime_picker_hour);
        wvMin = (WheelView)contentView.findViewById(R.id.worktime_picker_min);
        tvSureSet = (TextView)contentView.findViewById(R.id.set_worktime_sure);
        tvCancelSet = (TextView)contentView.findViewById(R.id.set_worktime_cancel);
        tvSetPrompt = (TextView)contentView.findViewById(R.id.set_worktime_prompt_msg);
        
        tvSureSet.setOnClickListener(this);
        tvCancelSet.setOnClickListener(this);
        
        // Hour labels run 0 to 23 and minute labels 00 to 59, so a wheel's selected index equals
        // the numeric hour or minute; the open and confirm handlers rely on this to convert
        // between text and wheel positions.
        ArrayList<String> hourList = new ArrayList<String>();
        for(int i=0;i<24;i++){
            hourList.add(""+i);
        }
        ArrayList<String> minList = new ArrayList<String>();
        for(int i=0;i<60;i++){
            if(i<10){
                minList.add("0" + i);
            }else{
                minList.add("" + i);
            }
        }
        wvHour.setItems(hourList);
        wvMin.setItems(minList);
        wvHour.setOffset(1);
        wvMin.setOffset(1);
        
        popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        ColorDrawable cd = new ColorDrawable(0x000000);  
        popWindow.setBackgroundDrawable(cd);
        popWindow.setOutsideTouchable(false);  
        popWindow.setFocusable(true);
        // Restores full window brightness whenever the popup closes, by confirm, cancel or
        // otherwise, undoing the dimming applied in showTimePicker.
        popWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;  
                getWindow().setAttributes(lp);
            }
        });
    }
    
    private void showTimePicker(){
        // Dims the activity behind the popup to half opacity before showing the popup anchored to
        // the bottom of the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
        getWindow().setAttributes(lp);
        popWindow.showAtLocation(lvWorktime, Gravity.BOTTOM, 0, 0);
    }
    
    private void initListView(String workingTime) {
        // Each comma-separated entry must contain a '-', or reading index 1 of its split throws.
        List<String> list = Arrays.asList(workingTime.split(","));
        data = new ArrayList<WorkingTimeModel>();
        for(String s:list){
            WorkingTimeModel workingTimeModel = new WorkingTimeModel();
            workingTimeModel.setStartTime(s.split("-")[0]);
            workingTimeModel.setEndTime(s.split("-")[1]);
            
            // A single range is marked undeletable so the delete button can never empty the list.
            if(list.size()>1){
                workingTimeModel.setCanDelete(true);
            }else{
                workingTimeModel.setCanDelete(false);
            }
            data.add(workingTimeModel);
        }
        mAdapter.setData(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_worktime_act_back:
                if(workingTime.equals(getWorktime())){
                    finish();
                }else{
                    dialog.show(); 
                }
                break;
            case R.id.set_worktime_act_save:
                saveWorktime();
                break;
            case R.id.set_worktime_cancel:
                popWindow.dismiss();
                break;
            case R.id.set_worktime_sure:
                // A new start must be strictly before the row's end: with end 12:30, an hour above
                // 12 is refused, 12:30 itself is refused, and 12:29 is accepted.
                if(isSetStart){
                    if(wvHour.getSeletedIndex()>Integer.parseInt(currentEndSection[0])){
                        CommonUtil.showT("结束时间不能早于开始时间");
                        // This break skips the dismiss below, leaving the picker open for another
                        // choice.
                        break;
                    }else if(wvHour.getSeletedIndex()==Integer.parseInt(currentEndSection[0])&&wvMin.getSeletedIndex()>=Integer.parseInt(currentEndSection[1])){
                        CommonUtil.showT("结束时间不能早于开始时间");
                        break;
                    }
                    currentStartSection[0]=""+wvHour.getSeletedIndex();
                    currentStartSection[1]=""+wvMin.getSeletedIndex();
                    // Minutes are zero-padded to two digits, so index 5 becomes "05", while hours
                    // are not padded, matching the "0:00" style used for new rows.
                    if(currentStartSection[1].length()<2){
                        currentStartSection[1]="0"+currentStartSection[1];
                    }
                    data.get(currentDeal).setStartTime(currentStartSection[0]+":"+currentStartSection[1]);
                    mAdapter.setData(data);
                }else{
                    // A mirror check for the end, which must be strictly after the start: with
                    // start 9:00, picking 9:00 is refused and 9:01 is accepted.
                    if(wvHour.getSeletedIndex()<Integer.parseInt(currentStartSection[0])){
                        CommonUtil.showT("结束时间不能早于开始时间");
                        break;
                    }else if(wvHour.getSeletedIndex()==Integer.parseInt(currentStartSection[0])&&wvMin.getSeletedIndex()<=Integer.parseInt(currentStartSection[1])){
                        CommonUtil.showT("结束时间不能早于开始时间");
                        break;
                    }
                    currentEndSection[0]=""+wvHour.getSeletedIndex();
                    currentEndSection[1]=""+wvMin.getSeletedIndex();
                    if(currentEndSection[1].length()<2){
                        currentEndSection[1]="0"+currentEndSection[1];
                    }
                    data.get(currentDeal).setEndTime(currentEndSection[0]+":"+currentEndSection[1]);
                    mAdapter.setData(data);
                }
                popWindow.dismiss();
                break;
            case R.id.worktime_add:
                // More than two rows means three already exist, which is the limit.
                if(data.size()>2){
                    CommonUtil.showT("最多可添加3个营业时段");
                }else{
                    WorkingTimeModel workingTimeModel = new WorkingTimeModel();
                    // A new row covers the whole day, and with at least two rows now present every
                    // row becomes deletable.
                    workingTimeModel.setStartTime("0:00");
                    workingTimeModel.setEndTime("23:59");
                    data.add(workingTimeModel);
                    
                    for(WorkingTimeModel model:data){
                        model.setCanDelete(true);
                    }
                    mAdapter.setData(data);
                }
                
                break;
            case R.id.worktime_delete:
                // The delete, start and end views carry their row position in the tag, which these
                // cases read back.
                int position=(Integer)v.getTag();
                data.remove(position);
                // Once only one row is left, its delete button is disabled again.
                if(data.size()==1){
                    data.get(0).setCanDelete(false);
                }
                mAdapter.setData(data);
                break;
            case R.id.worktime_end:
                isSetStart=false;
                currentDeal=(Integer)v.getTag();
                WorkingTimeModel dealWorktime1 = data.get(currentDeal);
                String startTime1 = dealWorktime1.getStartTime();
                String endTime1 = dealWorktime1.getEndTime();
                
                // Both ends are loaded so the confirm step can validate; the wheels open on the
                // current end time, which works because wheel index equals value.
                currentStartSection=startTime1.split(":");
                currentEndSection=endTime1.split(":");
                wvHour.setSeletion(Integer.parseInt(currentEndSection[0]));
                wvMin.setSeletion(Integer.parseInt(currentEndSection[1]));
                
                tvSetPrompt.setText("设置停止营业时间");
                showTimePicker();
                break;
            case R.id.worktime_start:
                isSetStart=true;
                currentDeal=(Integer)v.getTag();
                WorkingTimeModel dealWorktime = data.get(currentDeal);
                String startTime = dealWorktime.getStartTime();
                String endTime = dealWorktime.getEndTime();
                
                currentStartSection=startTime.split(":");
                currentEndSection=endTime.split(":");
                
                // Wheels open on the row's current start time.
                wvHour.setSeletion(Integer.parseInt(currentStartSection[0])); 
                wvMin.setSeletion(Integer.parseInt(currentStartSection[1]));
                
                tvSetPrompt.setText("设置开始营业时间");
                showTimePicker();
                break;

            default:
                break;
        }
    }

    private void saveWorktime() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Sends the current rows joined by getWorktime, not the original string.
        map.put("workingTime", getWorktime());
        
        VolleyOperater<GroupMerchantModel> operater = new VolleyOperater<GroupMerchantModel>(this);
        operater.doRequest(UrlMethod.MERGE_GROUP_MERCHANT_INFO, map, new ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    // A String response is shown as a message and the screen stays open; any other
                    // non-null result reports RESULT_OK to the caller and closes the screen.
                    if(obj instanceof String){
                        CommonUtil.showT(obj.toString());
                    }else{
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    CommonUtil.showT("操作失败");
                }
            }

        }, GroupMerchantModel.class);
    }
    
    private String getWorktime(){
        StringBuffer sb = new StringBuffer();
        // Joins rows as "start-end" separated by commas with none after the last, so rows
        // 9:00–12:00 and 14:00–20:00 give "9:00-12:00,14:00-20:00", the same shape initListView
        // parses.
        for(int i = 0; i < data.size(); i++){
            if(i == data.size() - 1){
                sb.append(data.get(i).getStartTime()+"-"+data.get(i).getEndTime());
            }else{
                sb.append(data.get(i).getStartTime()+"-"+data.get(i).getEndTime()+",");
            }
        }
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key runs the same unsaved-changes check as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(workingTime.equals(getWorktime())){
                finish();
            }else{
                dialog.show(); 
            }
        }
        return false;
    }

    @Override
    public void onSure() {
        finish();
    }

    @Override
    public void onExit() {
        dialog.dismiss();
    }
}
