/*
 * Shows past promotions of one type and loads more pages when the user pulls up. type "5" uses
 * discount events through discountlistAdapter, and other types use red-bag benefits through
 * adapter. initData loads the first page. Each pull from the end stores the current item count in
 * currentSize as the next start offset, sets isRefreshing to block overlapping pulls, and requests
 * the next page. Every response appends to the adapter's existing list instead of replacing it,
 * and shows or hides the empty view based on the combined total.
 */
package com.dorvono.merchant.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mzule.activityrouter.annotation.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.BenefitListAdapter;
import com.dorvono.merchant.adapter.DiscountListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.BenefitDetailModel;
import com.dorvono.merchant.model.DiscountDetailModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

@Router("benefit_history")
public class BenefitHistoryActivity extends ToolbarBaseActivity {

    /**
     * Page size sent with benefit requests.
     */
    private static final int SIZE = 5;
    /**
     * Sent as the size parameter of discount requests; after a first page of 20, a pull sends
     * start 20 and size 20.
     */
    private static final int START = 20;
    @InjectView(R.id.benefit_history_recycler)
    private PullToRefreshListView rvHistory;
    @InjectView(R.id.benefit_history_empty_view)
    private LinearLayout llEmptyView;
    private BenefitListAdapter adapter;
    private DiscountListAdapter discountlistAdapter;
    private String type;
    /**
     * Offset sent as start: 0 for the first load, then set to the adapter's item count just before
     * each paged request.
     */
    private int currentSize = 0;
    /**
     * Prevents a second page request from starting while one is in flight; it is set on pull and
     * cleared in the discount callback and the getBenefitWithoutDialog callback.
     */
    private boolean isRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_history);
    }

    @Override
    protected void initView() {
        if(getIntent() == null){
            CommonUtil.showT("系统错误");
            finish();
        }else {
            type = getIntent().getStringExtra("type");
            Log.e("TAG", "type = " + type);
            setTitle("");
            toolbar.setTilte("历史记录");
            // Only pulling from the end is enabled; paging happens in onPullUpToRefresh.
            rvHistory.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            adapter = new BenefitListAdapter(R.layout.item_redbag, mActivity);
            discountlistAdapter = new DiscountListAdapter(R.layout.item_discount, mActivity);
            // Only the benefit adapter is put in history mode.
            adapter.isHistory(true);
            if (type.equals("5")) {
                rvHistory.setAdapter(discountlistAdapter);
            } else {
                rvHistory.setAdapter(adapter);
            }
            rvHistory.setOnRefreshListener(refreshListener);
        }
    }

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // A pull while a page request is pending does nothing.
            if (!isRefreshing) {
                if (type.equals("5")) {
                    // Example: with 20 discounts shown, currentSize becomes 20 and the next
                    // request asks for items from offset 20 onward.
                    currentSize = discountlistAdapter.getDataCount();
                    isRefreshing = true;
                    Log.e("TAG", "00000000000000000");
                    getHistoryDiscount();
                } else {
                    currentSize = adapter.getDataCount();
                    isRefreshing = true;
                    Log.e("TAG", "111111111111");
                    // Paging goes through getBenefitWithoutDialog, which differs from getBenefit
                    // by calling doRequest1 and by clearing isRefreshing and completing the
                    // refresh.
                    getBenefitWithoutDialog();
                }

            }
        }
    };

    @Override
    protected void initData() {
        // Relies on type having been set in initView; this loads the first page, with currentSize
        // still 0.
        if (type.equals("5")) {
            getHistoryDiscount();
        } else {
            getBenefit();
        }
    }

    private void getHistoryDiscount() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // hasDel is 1 here, while the current-list screen sends 0.
        map.put("start", currentSize);
        map.put("size", START);
        map.put("hasDel", 1);
        VolleyOperater<DiscountDetailModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.GOODS_DISCOUNT_EVENT, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Cleared before the success check, so a failed page neither leaves paging blocked
                // nor leaves the pull indicator running.
                isRefreshing = false;
                rvHistory.onRefreshComplete();
                if (isSucceed && obj != null) {
                    DiscountDetailModel model = (DiscountDetailModel) obj;
                    List<DiscountDetailModel.ValueBean> data = model.getValue();
                    if (data != null && data.size() > 0) {
                        // Appends to the adapter's own list and passes it back, so earlier pages
                        // stay on screen.
                        ArrayList<DiscountDetailModel.ValueBean> list = discountlistAdapter.getData();
                        list.addAll(data);
                        discountlistAdapter.setData(list);
                    } else {
                        // An empty or null page shows the end-of-list toast and leaves the list
                        // unchanged.
                        CommonUtil.showT("到底了");
                    }
                    if (discountlistAdapter.getData() != null&&discountlistAdapter.getData().size()!=0) {
                        llEmptyView.setVisibility(View.GONE);
                    } else {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, DiscountDetailModel.class);
    }

    private void getBenefit() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // isHistory 1 plus start and SIZE requests benefits page by page; for example, after 5
        // loaded items the next page starts at 5.
        map.put("isHistory", 1);
        map.put("redBagType", Integer.parseInt(type));
        map.put("start", currentSize);
        map.put("size", SIZE);
        VolleyOperater<BenefitDetailModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.FIND_MERCHANT_BENEFIT, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    BenefitDetailModel model = (BenefitDetailModel) obj;
                    List<BenefitDetailModel.ValueEntity> data = model.getValue();
                    if (data != null && data.size() > 0) {
                        ArrayList<BenefitDetailModel.ValueEntity> list = adapter.getData();
                        list.addAll(data);
                        adapter.setData(list);
                    } else {
                        CommonUtil.showT("到底了");
                    }
                    // Emptiness is judged on the accumulated list, so an empty later page keeps
                    // the empty view hidden.
                    if (adapter.getData() != null&&adapter.getData().size() != 0) {
                        llEmptyView.setVisibility(View.GONE);
                    } else {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, BenefitDetailModel.class);
    }

    private void getBenefitWithoutDialog() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("isHistory", 1);
        map.put("redBagType", Integer.parseInt(type));
        map.put("start", currentSize);
        map.put("size", SIZE);
        VolleyOperater<BenefitDetailModel> operater = new VolleyOperater<>(this);
        // Same parameters as getBenefit, but sent through doRequest1.
        operater.doRequest1(UrlMethod.FIND_MERCHANT_BENEFIT, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Cleared before the success check, as in getHistoryDiscount.
                isRefreshing = false;
                rvHistory.onRefreshComplete();
                if (isSucceed && obj != null) {
                    BenefitDetailModel model = (BenefitDetailModel) obj;
                    List<BenefitDetailModel.ValueEntity> data = model.getValue();
                    if (data != null && data.size() > 0) {
                        ArrayList<BenefitDetailModel.ValueEntity> list = adapter.getData();
                        list.addAll(data);
                        adapter.setData(list);
                    } else {
                        CommonUtil.showT("到底了");
                    }
                    if (adapter.getData() != null&&adapter.getData().size() != 0) {
                        llEmptyView.setVisibility(View.GONE);
                    } else {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, BenefitDetailModel.class);
    }
}
