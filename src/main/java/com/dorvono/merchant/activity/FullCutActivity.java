/*
 * Lists the merchant's current full-reduction promotions and reloads them on every onResume, so
 * new entries show up when the user comes back from the create screen. The toolbar menu opens
 * FullCutHistoryActivity, the create button opens NewFullCutActivity unless two or more activities
 * are already listed, and tapping a row sends that FullActivity to FullCutDetailActivity as a
 * Serializable extra. getData asks for type 0, non-history entries from offset currentSize with
 * page size 5, and puts the result straight into the adapter.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.FullCutRecyclerAdapter;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.FullActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.FullActivityModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

//满减活动查询
public class FullCutActivity extends ToolbarBaseActivity implements View.OnClickListener,
        BaseRecyclerAdapter.OnItemClickListener{

    private int type;

    @InjectView(R.id.new_benefit)
    private TextView tvCreate;

    @InjectView(R.id.redbag_recycler)
    private RecyclerView rvList;

    private FullCutRecyclerAdapter adapter;

    /**
     * Page size sent as size; with currentSize never reassigned in this class, each request
     * fetches the first 5 entries.
     */
    private static int size = 5;//默认每页数量
    private int currentSize = 0;//请求参数 （起始位置）

    @InjectView(R.id.benefit_empty_view)
    private LinearLayout llEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_cut);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_menu:
                Intent intent1 = new Intent(mActivity,FullCutHistoryActivity.class);
                startActivity(intent1);
                break;
            // The limit is counted from the rows loaded by the last request, so it relies on
            // onResume having already refreshed the list.
            case R.id.new_benefit://最多可以创建两个
                if(adapter.getItemCount() >= 2){
                    CommonUtil.showT("最多可创建2个满减活动");
                }else {
                    Intent intent = new Intent(mActivity, NewFullCutActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        setTitle("");
        // Without an intent the screen closes, and the adapter and listeners are not set up.
        if(getIntent() == null){
            finish();
        }else{
            // Read from the intent with -1 as the default; the request below sends type 0 whatever
            // this value is.
            type = getIntent().getIntExtra("type",-1);
            toolbar.setTilte("满减活动");
            toolbar.setMenuText("历史记录");
            toolbar.setMenuOnclickListener(this);
            tvCreate.setOnClickListener(this);
            adapter = new FullCutRecyclerAdapter(mActivity,R.layout.item_full_cut);
            rvList.setLayoutManager(new LinearLayoutManager(rvList.getContext()));
            rvList.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Reloading here and not in initData refreshes the list each time the screen returns to
        // the foreground, including the first time it is shown.
        super.onResume();
        getData();
    }

    private void getData(){
        HashMap<String,Object> map = new HashMap<>();
        // isHistory 0 asks for current activities; past ones are left to the history screen.
        map.put("type",0);
        map.put("isHistory",0);
        map.put("start",currentSize);
        map.put("size",size);
        VolleyOperater<FullActivityModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.FIND_MERCHANT_PROMOTION_ACTIVITY_LIST, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if(isSucceed && obj != null){
                    FullActivityModel model = (FullActivityModel)obj;
                    List<FullActivity> data = model.getValue();
                    // The adapter is always replaced, so an empty result also drops the old rows
                    // and shows the empty view.
                    adapter.setData(data);
                    // The empty view is shown or hidden from the size of this response alone.
                    if(data.size() >= 1){
                        llEmptyView.setVisibility(View.GONE);
                    }else{
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, FullActivityModel.class);
    }


    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mActivity,FullCutDetailActivity.class);
        // The list entry is cast to Serializable so the whole FullActivity object can travel in
        // the intent to the detail screen.
        intent.putExtra("fullActivity",(Serializable) adapter.getData().get(position));
        startActivity(intent);
    }
}
