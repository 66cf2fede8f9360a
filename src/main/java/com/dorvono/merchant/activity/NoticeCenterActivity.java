/*
 * Shows the notice list screen opened through the "noticecenter" route. onCreate sets the layout,
 * initView titles the toolbar and attaches a NoticeListAdapter to the pull-to-refresh list, and
 * initData then fills that adapter. initData depends on mAdapter already having been created by
 * initView.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.NoticeListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.Entity;

import java.util.ArrayList;

import roboguice.inject.InjectView;

@Router(value = "noticecenter")
public class NoticeCenterActivity extends ToolbarBaseActivity implements View.OnClickListener {

    @InjectView(R.id.notice_center_act_list)
    private PullToRefreshListView plvListView;

    private NoticeListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_center);
    }

    @Override
    protected void initView() {
        // Blanks the activity's own title so that the only visible title is the text set on the
        // custom toolbar.
        setTitle("");
        toolbar.setTilte("消息通知");
        mAdapter = new NoticeListAdapter(R.layout.item_notice_list, mActivity);
        plvListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Fills the list with two default-constructed Entity objects, so the list shows exactly
        // two rows whatever those objects hold.
        ArrayList<Entity> data = new ArrayList<>();
        data.add(new Entity());
        data.add(new Entity());
        mAdapter.setData(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_center_act_list:
                break;
        }
    }
}
