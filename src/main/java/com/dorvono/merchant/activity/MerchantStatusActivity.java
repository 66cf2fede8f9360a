/*
 * Lets the merchant switch between open and paused business status. The current status, working
 * hours and pre-order days arrive as string extras from the profile screen. setStatus draws the
 * checked icon for the active state and explains whether orders are accepted right now. A tap on
 * the unselected option sends the new status to the server. The screen is redrawn only when the
 * server's returned status equals the requested one, and isCommon records which state is currently
 * shown.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.UserMerchant;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.MerchantModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.view.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.InjectView;

@Router("merchantstatus")
/**
 * 商家营业状态
 * 在MerchantMessageActivity二级页面 【商家简介】中
 */
public class MerchantStatusActivity extends ToolbarBaseActivity implements View.OnClickListener {

    @InjectView(R.id.status_act_common_icon)
    private ImageView ivCommonIcon;
    @InjectView(R.id.status_act_stop_icon)
    private ImageView ivStopIcon;
    @InjectView(R.id.status_act_common_layout)
    private RelativeLayout rlCommon;
    @InjectView(R.id.status_act_stop_layout)
    private RelativeLayout rlStop;
    @InjectView(R.id.status_act_common_msg)
    private TextView tvCommonMsg;

    /**
     * True while "open" is the displayed state; onClick uses it to ignore taps on the option that
     * is already selected.
     */
    private boolean isCommon = true;
    /**
     * The values sent to the server as status: 0 means paused and 1 means open, matching
     * setStatus.
     */
    private final static int STOP = 0;
    private final static int COMMON = 1;
    private int status;

    private MaterialDialog mMaterialDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_status);

    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("营业状态");
        rlCommon.setOnClickListener(this);
        rlStop.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The router delivers query parameters as strings, so the status has to be a numeric
        // string.
        status = Integer.parseInt(getIntent().getStringExtra("status"));
        String workTime = getIntent().getStringExtra("workTime");
        String preDay = getIntent().getStringExtra("preDay");
        setStatus(status, workTime, preDay);
    }

    private void setStatus(int status, String workTime, String preDay){
        // Only 0 and 1 change the icons and isCommon; any other value leaves them as they were.
        switch (status){
            case 0:
                isCommon = false;
                ivCommonIcon.setImageResource(R.mipmap.status_unchecked);
                ivStopIcon.setImageResource(R.mipmap.status_checked);
                break;
            case 1:
                isCommon = true;
                ivCommonIcon.setImageResource(R.mipmap.status_checked);
                ivStopIcon.setImageResource(R.mipmap.status_unchecked);
                break;
        }
        // The hint depends on the current time, not the status. Inside working hours new orders
        // are accepted. Outside them, DateUtil.canPre on the pre-order days decides between the
        // two remaining messages.
        String currentTime = DateUtil.formatTime(System.currentTimeMillis(), "HH:mm");
        if (DateUtil.isBusinessTime(currentTime, workTime)) {
            tvCommonMsg.setText("（营业范围时间内，正常接收新订单）");
        }else {
            if(DateUtil.canPre(preDay)){
                tvCommonMsg.setText("（营业范围时间外，可接收预订单）");
            }else {
                tvCommonMsg.setText("（营业范围时间外，且不接收预订单）");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.status_act_common_layout:
                // Nothing is sent when the tapped option is already active.
                if (!isCommon) {
                    mergeStatus(COMMON);
                }
                break;
            case R.id.status_act_stop_layout:
                if (isCommon) {
                    mergeStatus(STOP);
                }
                break;
        }
    }


    private void mergeStatus(int selectStatus){
        // Copied into a final local so the anonymous listener can compare the server's reply with
        // the requested value.
        final int status = selectStatus;
        Map<String,Object> map = new HashMap<>();
        map.put("status", status);
        VolleyOperater<MerchantModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.MERGE_MERCHANT_INFO, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    MerchantModel merchant = (MerchantModel) obj;
                    UserMerchant valueEntity = merchant.getValue();
                    String workTime = valueEntity.getWorkingTime();
                    String preDay = valueEntity.getDeliveryDates();
                    // The response can succeed while carrying a different status. The new state is
                    // drawn only when it matches; otherwise the old selection stays and a failure
                    // toast is shown.
                    if (valueEntity.getStatus() == status ) {
                        setStatus(status, workTime, preDay);
                    } else {
                        CommonUtil.showT("操作失败");
                    }
                } else {
                    CommonUtil.showT("操作失败");
                }
            }
        }, MerchantModel.class);
    }

    private void showDialog(){

        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(mActivity);
            mMaterialDialog.setMessage("修改中");
        }

        mMaterialDialog.show();

    }


}
