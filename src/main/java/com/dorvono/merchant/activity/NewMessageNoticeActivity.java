/*
 * Lets the merchant turn new-order notifications and vibration on or off. Each setting is shown as
 * the selected state of its row. initData reads both from shared preferences, treating a missing
 * value as on. Each tap flips the row's selected state and saves the new value at once under the
 * same key.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.util.SPUtils;

import roboguice.inject.InjectView;

@Router("new_message_notice_activity")
/**
 * 新消息通知设置
 */
public class NewMessageNoticeActivity extends ToolbarBaseActivity implements View.OnClickListener{
    @InjectView(R.id.receive_new_msg_notice)
    private RelativeLayout rlNotice;
    @InjectView(R.id.new_msg_shake)
    private RelativeLayout rlShake;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_notice);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("新消息通知");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        rlNotice.setOnClickListener(this);
        rlShake.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        boolean on = SPUtils.getBoolean("order_message_notice_switch", true);
        if (on) {
            // Rows start unselected, so only a true value needs to be applied here.
            rlNotice.setSelected(true);
        }
        boolean shake = SPUtils.getBoolean("order_message_notice_shake", true);
        if (shake) {
            rlShake.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.receive_new_msg_notice:
                // The row's selected state is the only copy kept on screen. It is toggled first
                // and then saved, so preferences always match what is displayed.
                rlNotice.setSelected(!rlNotice.isSelected());
                SPUtils.saveBoolean("order_message_notice_switch", rlNotice.isSelected());

                break;
            case R.id.new_msg_shake:
                rlShake.setSelected(!rlShake.isSelected());
                SPUtils.saveBoolean("order_message_notice_shake", rlShake.isSelected());
                break;
        }
    }



}
