/*
 * Shows a read-only view of one discount activity passed in through the intent extra
 * "fullActivity", reusing the new-activity layout with the add row and date arrows hidden and the
 * save button turned into a red stop button. setViewData fills in the dates and builds one
 * disabled row per rule from the activity's JSON rules string. The stop button opens a
 * confirmation dialog. Its confirm callback sends the finish request with the stored id, and only
 * a successful reply closes the screen.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.FullActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.FullActivityModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.view.CustomDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * 优惠活动详情界面
 */
public class FullCutDetailActivity extends ToolbarBaseActivity implements View.OnClickListener,CustomDialog.onBtnClickListener{

    @InjectView(R.id.benefit_start_time)
    private TextView tvStart;
    @InjectView(R.id.benefit_start_time_arrow)
    private ImageView startArrow;
    @InjectView(R.id.benefit_end_time)
    private TextView tvEnd;
    @InjectView(R.id.benefit_end_time_arrow)
    private ImageView endArrow;
    @InjectView(R.id.full_cut_rule_layout)
    private LinearLayout llRule;
    @InjectView(R.id.new_full_cut_save)
    private TextView tvSave;
    @InjectView(R.id.add_new_full_cut)
    private LinearLayout llAdd;

    /**
     * Id of the shown activity, set in setViewData. It stays 0 when none was loaded, and
     * finishCurrentAct then sends nothing.
     */
    private int id;

    /**
     * Created only when an activity was passed in, so onClick must check for null.
     */
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_full_cut);
    }

    @Override
    protected void initView() {
        // The detail screen is read-only, so the control for adding rules is hidden.
        llAdd.setVisibility(View.GONE);
        tvSave.setBackgroundColor(mResource.getColor(R.color.red));
        tvSave.setText("终止活动");
        tvSave.setOnClickListener(this);
        setTitle("");
        toolbar.setTilte("活动详情");
        startArrow.setVisibility(View.GONE);
        endArrow.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        FullActivity fullActivity = (FullActivity) getIntent().getSerializableExtra("fullActivity");
        if (fullActivity == null){
            // With no activity in the intent the screen closes and the dialog stays null.
            finish();
        }else {
            setViewData(fullActivity);
            dialog = new CustomDialog(mActivity,this,"确定","取消","","确定要停止此活动吗？");
        }
    }

    private void setViewData(FullActivity fullActivity){
        id = fullActivity.getId();
        // Keeps the text before the first space, so a date-time value shows only its date part; a
        // value with no space shows whole.
        tvStart.setText(fullActivity.getStartTime().split(" ")[0]);
        tvEnd.setText(fullActivity.getEndTime().split(" ")[0]);


        String string = fullActivity.getRules();
        // A null, empty or "[]" rules string adds no rule rows.
        if (string != null && !"".equals(string) && !"[]".equals(string)){
            // The pattern matches one backslash, so escaped quotes such as \" become plain quotes
            // that JSONArray can parse.
            string = string.replaceAll("\\\\","");
            try {
                JSONArray jsonArray = new JSONArray(string);
                for (int i = 0;i < jsonArray.length();i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    View view = mInflater.inflate(R.layout.view_full_cut,null);
                    TextView tvName = (TextView) view.findViewById(R.id.full_cut_name);
                    tvName.setText("满减优惠" + (i+1));
                    EditText etTotal = (EditText) view.findViewById(R.id.full_cut_total_price);
                    EditText etFree = (EditText) view.findViewById(R.id.full_cut_free_price);
                    // getInt throws JSONException when "full" or "sub" is missing, which ends the
                    // loop: rows already added stay and the rest are skipped.
                    etTotal.setText(object.getInt("full")+"");
                    etTotal.setBackgroundColor(mResource.getColor(R.color.white));
                    // Both amount fields are disabled because this screen only shows rules.
                    etTotal.setEnabled(false);
                    etFree.setEnabled(false);
                    etFree.setText(object.getInt("sub")+"");
                    etFree.setBackgroundColor(mResource.getColor(R.color.white));
                    TextView tvShow = (TextView) view.findViewById(R.id.full_cut_rule_show);
                    View divide = view.findViewById(R.id.full_cut_rule_show_line);
                    tvShow.setVisibility(View.VISIBLE);
                    divide.setVisibility(View.VISIBLE);
                    // agentBearAmt is optional and shows as 0 when absent; merchantBearAmt must be
                    // present or the loop stops at this rule.
                    if (object.has("agentBearAmt")){
                        tvShow.setText("店铺承担"+object.getInt("merchantBearAmt")+"元 鹿小帮承担"+object.getInt("agentBearAmt")+"元");
                    }else {
                        tvShow.setText("店铺承担"+object.getInt("merchantBearAmt")+"元 鹿小帮承担0元");
                    }
                    llRule.addView(view);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.new_full_cut_save:
                if (dialog != null){
                    dialog.show();
                }
                break;
        }
    }

    private void finishCurrentAct(){
        if (id != 0){
            HashMap<String, Object> params = new HashMap<>();
            params.put("id",id);
            VolleyOperater<FullActivityModel> operater = new VolleyOperater<>(this);
            operater.doRequest(UrlMethod.FINISH_MERCHANT_PROMOTION_ACTIVITY, params, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean flag, Object obj) {
                    // Only a success flag with a non-null body shows the toast and closes the
                    // screen; any other reply leaves it open with no message.
                    if (flag && obj != null){
                        CommonUtil.showT("当前活动终止成功");
                        finish();
                    }
                }
            }, FullActivityModel.class);
        }
    }

    @Override
    public void onSure() {
        // Dismissing first keeps the dialog from staying attached when a successful reply finishes
        // the activity.
        dialog.dismiss();
        finishCurrentAct();
    }

    @Override
    public void onExit() {
        dialog.dismiss();
    }
}
