/*
 * Lists account income and expense records 15 at a time, with pull-down refresh and pull-up
 * load-more. currentPosition is the start offset sent with each request: pull-down resets it to 0,
 * and pull-up advances it by one page. isRefreshing blocks a new gesture request while another is
 * in flight. The first load uses doRequest and the gesture loads use doRequest1. A response either
 * replaces the adapter's data or appends to it, and tapping a row opens AccountDescribeActivity
 * with that record.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.AccountDetailListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.AccountDetailModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

@Router("account_detail")
public class AccountDetailActivity extends ToolbarBaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.account_detail_list)
    private PullToRefreshListView plvAccountList;

    private AccountDetailListAdapter mAdapter;
    private View mEmptyView;
    /**
     * Set true just before each gesture request and cleared as soon as any response arrives,
     * success or failure.
     */
    private boolean isRefreshing = false;
    private static final int PAGE_SIZE = 15;
    /**
     * Sent as "start" with each request. For example, after two pull-ups from a fresh refresh it
     * is 30, so the server is asked for records from 30 onward.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("收支记录");
        mAdapter = new AccountDetailListAdapter(R.layout.item_account_detail, mActivity);
        // BOTH enables pulling from the top and from the bottom, and refreshListener receives both
        // gestures.
        plvAccountList.setMode(PullToRefreshBase.Mode.BOTH);
        plvAccountList.setOnRefreshListener(refreshListener);
        plvAccountList.setAdapter(mAdapter);
        // The empty view is set on the inner ListView, so it appears whenever the adapter holds no
        // records.
        mEmptyView = mInflater.inflate(R.layout.view_no_order, null);
        ((TextView) mEmptyView.findViewById(R.id.view_empty_msg)).setText("暂无收支记录");
        plvAccountList.getRefreshableView().setEmptyView(mEmptyView);
        plvAccountList.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        getData(false, false);
    }

    /**
     * The only caller passes false for both flags, so this always replaces the list and always
     * ends the refresh animation.
     */
    private void getData(final boolean isAutoRefresh, final boolean isLoadMore) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", currentPosition);
        params.put("size", PAGE_SIZE);
        VolleyOperater<AccountDetailModel> mVolleyOperater = new VolleyOperater<>(this);
        mVolleyOperater.doRequest(UrlMethod.FIND_MERCHANT_ACCOUNT_DETAIL, params, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                isRefreshing = false;
                // The refresh indicator is left running only for an auto refresh; every call here
                // passes false, so it is always stopped.
                if (!isAutoRefresh) {
                    plvAccountList.onRefreshComplete();
                }
                if (isSucceed && obj != null) {
                    AccountDetailModel accountDetailModel = (AccountDetailModel) obj;
                    List<AccountDetailModel.ValueEntity> orderList = accountDetailModel.getValue();
                    if (isLoadMore) {
                        doLoadMoreRefresh(orderList);
                    } else {
                        doPullDownRefresh(orderList);
                    }

                }
            }
        }, AccountDetailModel.class);
    }

    /**
     * Same request as getData but made through doRequest1. On a failed load-more it also rolls the
     * offset back.
     */
    private void getDataWithoutDialog(final boolean isAutoRefresh, final boolean isLoadMore) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", currentPosition);
        params.put("size", PAGE_SIZE);
        VolleyOperater<AccountDetailModel> mVolleyOperater = new VolleyOperater<>(this);
        mVolleyOperater.doRequest1(UrlMethod.FIND_MERCHANT_ACCOUNT_DETAIL, params, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                isRefreshing = false;
                if (!isAutoRefresh) {
                    plvAccountList.onRefreshComplete();
                }
                if (isSucceed && obj != null) {
                    AccountDetailModel accountDetailModel = (AccountDetailModel) obj;
                    List<AccountDetailModel.ValueEntity> orderList = accountDetailModel.getValue();
                    if (isLoadMore) {
                        doLoadMoreRefresh(orderList);
                    } else {
                        doPullDownRefresh(orderList);
                    }

                } else if (isLoadMore) {
                    // Undoes the advance made by onPullUpToRefresh. For example, 15 advanced to 30
                    // and then failing returns to 15, so the next pull-up asks for the same page
                    // again.
                    currentPosition -= PAGE_SIZE;
                }
            }
        }, AccountDetailModel.class);
    }

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down always restarts from offset 0 and replaces whatever has been loaded.
            if (!isRefreshing) {
                currentPosition = 0;
                isRefreshing = true;
                getDataWithoutDialog(false, false);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (!isRefreshing) {
                // The offset advances before the request is sent. On failure it is restored in
                // getDataWithoutDialog's callback.
                currentPosition += PAGE_SIZE;
                isRefreshing = true;
                getDataWithoutDialog(false, true);
            }
        }
    };

    /**
     * A null list leaves the adapter unchanged, while an empty list replaces its data with an
     * empty list, which brings up the empty view.
     */
    private void doPullDownRefresh(List<AccountDetailModel.ValueEntity> orderList) {
        if (orderList != null) {
            ArrayList<AccountDetailModel.ValueEntity> refreshAccountList = new ArrayList<>();
            if (orderList.size() > 0) {
                refreshAccountList.addAll(orderList);
            }
            mAdapter.setData(refreshAccountList);
        }
    }

    /**
     * A non-empty page is appended to the adapter's current list. An empty page only shows an "all
     * loaded" toast, and the offset keeps its advanced value.
     */
    private void doLoadMoreRefresh(List<AccountDetailModel.ValueEntity> orderList) {
        if (orderList != null) {
            if (orderList.size() > 0) {
                ArrayList<AccountDetailModel.ValueEntity> allAccountList = mAdapter.getData();
                allAccountList.addAll(orderList);
                mAdapter.setData(allAccountList);
            } else {
                ToastUtils.displayMsg("已全部加载完成", mActivity);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is the list position minus one, so the first data row, at position 1,
        // maps to index 0.
        AccountDetailModel.ValueEntity valueEntity = (AccountDetailModel.ValueEntity) mAdapter.getData().get(position - 1);
        Intent intent = new Intent(mActivity, AccountDescribeActivity.class);
        intent.putExtra("valueEntity", valueEntity);
        startActivity(intent);
    }
}
