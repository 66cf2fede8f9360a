/*
 * Lists past discount activities page by page. getData asks for type 0 history records starting at
 * offset currentSize, size items at a time. The first call comes from initData and replaces the
 * adapter's list. Later calls come from the scroll listener when the list stops on its last row
 * and append to the list. isLoading keeps a second next-page request from starting while one is
 * pending, and hasMoreData stops paging once a page comes back short.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.FullCutRecyclerAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.FullActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.FullActivityModel;
import com.dorvono.merchant.net.VolleyOperater;

import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 满减优惠历史记录界面
 */
public class FullCutHistoryActivity extends ToolbarBaseActivity{

    @InjectView(R.id.redbag_recycler)
    private RecyclerView rvList;

    private FullCutRecyclerAdapter adapter;

    @InjectView(R.id.benefit_empty_view)
    private LinearLayout llEmptyView;
    @InjectView(R.id.empty_text)
    private TextView tvEmpty;
    @InjectView(R.id.new_benefit)
    private TextView tvCreate;

    /**
     * Offset sent as "start". Before each next-page request it becomes the adapter's item count,
     * e.g. 10 after two full pages of 5.
     */
    private int currentSize = 0;
    /**
     * Page size, also the threshold that decides hasMoreData.
     */
    private int size = 5;
    /**
     * Set just before a next-page request and cleared as soon as the response callback runs,
     * whether it succeeded or not.
     */
    private boolean isLoading = false;
    private boolean hasMoreData = true;

    private LinearLayoutManager manager;
    /**
     * Refreshed on every scroll step and read once scrolling has stopped.
     */
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_cut);
    }

    @Override
    protected void initView() {
        setTitle("");
        if (getIntent() == null){
            finish();
        }else {
            toolbar.setTilte("历史记录");
            tvCreate.setVisibility(View.GONE);
            tvEmpty.setText("暂无历史记录");

            adapter = new FullCutRecyclerAdapter(mActivity,R.layout.item_full_cut);
            manager = new LinearLayoutManager(rvList.getContext());
            rvList.setLayoutManager(manager);
            rvList.setAdapter(adapter);

            rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // All four must hold. Position plus one equal to the count means the last row
                    // is visible, e.g. position 4 with 5 items.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem + 1 == adapter.getItemCount()
                            && !isLoading
                            && hasMoreData) {
                        //加载下一页
                        currentSize = adapter.getItemCount();
                        isLoading = true;
                        getData(true);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastVisibleItem = manager.findLastVisibleItemPosition();
                }
            });
        }
    }

    @Override
    protected void initData() {
        // First page with offset 0. Its result replaces the list rather than appending.
        getData(false);
    }

    private void getData(final boolean isLoadMore){
        HashMap<String, Object> params = new HashMap<>();
        params.put("type",0);
        params.put("isHistory",1);
        params.put("start",currentSize);
        params.put("size",size);
        VolleyOperater<FullActivityModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.FIND_MERCHANT_PROMOTION_ACTIVITY_LIST, params, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean flag, Object obj) {
                // Cleared before the success check, so a failed page load lets the next scroll to
                // the end retry it.
                isLoading = false;
                if (flag && obj != null){
                    FullActivityModel model = (FullActivityModel) obj;
                    List<FullActivity> list = model.getValue();
                    // A full page, 5 of 5, keeps paging; 3 of 5 stops it. A last page that is
                    // exactly full leads to one more request, which returns empty.
                    hasMoreData = list.size() >= size;
                    if (isLoadMore){
                        // An empty next page leaves the shown list untouched.
                        if (list.size() >= 1){
                            List<FullActivity> pastList = adapter.getData();
                            // New rows go after the ones already shown, and the combined list is
                            // handed back to the adapter.
                            pastList.addAll(list);
                            adapter.setData(pastList);
                        }
                    }else {
                        if (list.size() >= 1){
                            adapter.setData(list);
                            llEmptyView.setVisibility(View.GONE);
                        }else {
                            // An empty first page shows the empty view with its history text.
                            llEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, FullActivityModel.class);
    }
}
