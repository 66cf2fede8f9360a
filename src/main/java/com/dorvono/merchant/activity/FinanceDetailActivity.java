/*
 * Shows a paged statement list for one chosen day, fetched ten rows at a time from the
 * MERCHANT_FINANCE endpoint with start, size and dateTime parameters. initData loads the first
 * page through getData, pull gestures go through getDataWithoutDialog, and picking a day in the
 * popup calendar resets to the first page and calls getData again. Every response is passed to
 * doPullDownRefresh, which replaces the rows, or doLoadMoreRefresh, which appends them. The
 * gesture handlers and callbacks share currentPosition and isRefreshing: the offset moves forward
 * before a load-more request and steps back when that page fails or is empty, and the flag ignores
 * new gestures until a response arrives.
 */
package com.dorvono.merchant.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.FinanceListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.FinanceListModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

//对账单页面
@Router("financedetail")
public class FinanceDetailActivity extends ToolbarBaseActivity implements View.OnClickListener
        , CalendarView.OnItemClickListener{

    //请求起始位置
    private int currentPosition = 0;
    //每页条数
    private static final int PAGE_SIZE = 10;
    //默认点击日期为当前日期
    private String currentDate;


    /**
     * Set to Mode.BOTH in initView, so pull-down reloads the first page and pull-up fetches the
     * next one.
     */
    @InjectView(R.id.finance_detail_list)
    private PullToRefreshListView plvFinanceList;

    //内容适配器
    private FinanceListAdapter mAdapter;

    /**
     * Popup holding the calendar; built once in initDatePicker, shown below the toolbar from the
     * menu button, and dismissed after a day is picked.
     */
    private PopupWindow dateWindow;

    private CalendarView cvDate;


    private View mEmptyView;

    /**
     * Set to true only by the two pull gestures and cleared by every response callback, so a
     * second pull made while a request is pending is ignored.
     */
    private boolean isRefreshing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_detail);
    }

    @Override
    protected void initView() {
        //当前时间
        currentDate = DateUtil.formatTime(System.currentTimeMillis(),"yyyy-MM-dd");

        // The activity title is blanked and the visible title is set on the custom toolbar
        // instead.
        setTitle("");
        //标题文本
        toolbar.setTilte("对账单");
        //标题颜色
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        //右图标背景
        toolbar.setMenuBackgroundResource(R.mipmap.date_picker_bg);
        //当前日期
        toolbar.setMenuText(currentDate.split("-")[2]);
        // The menu shows the day of the month, the third part of the yyyy-MM-dd string, for
        // example "07"; tapping it opens the date popup through onClick.
        toolbar.setMenuOnclickListener(this);

        // The adapter's list is later read back by doLoadMoreRefresh to append pages, so this one
        // instance must stay attached for the life of the screen.
        mAdapter = new FinanceListAdapter(R.layout.item_finance_list,mActivity);
        //刷新模式
        plvFinanceList.setMode(PullToRefreshBase.Mode.BOTH);
        //添加刷新监听
        plvFinanceList.setOnRefreshListener(refreshListener);
        //ListView加载适配器
        plvFinanceList.setAdapter(mAdapter);
        //时间控件初始化
        initDatePicker();
        //空View
        mEmptyView = mInflater.inflate(R.layout.view_no_order,null);
        // The shared empty layout is reused with its message replaced by the statement-specific
        // text.
        TextView tvEmptyMsg = (TextView)mEmptyView.findViewById(R.id.view_empty_msg);
        tvEmptyMsg.setText("暂无对账清单");
        //空View加载刷新容器
        plvFinanceList.getRefreshableView().setEmptyView(mEmptyView);
    }

    //刷新监听
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Ignores the gesture while a request is pending, so the offset is not reset in the
            // middle of a load-more request.
            if (!isRefreshing) {
                //更新起始位置
                currentPosition = 0;
                isRefreshing = true;
                //刷新请求数据
                getDataWithoutDialog(false, false);
            }
        }

        //上拉加载
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (!isRefreshing) {
                //更新起始位置
                currentPosition += PAGE_SIZE;
                isRefreshing = true;
                getDataWithoutDialog(false, true);
            }
        }
    };

    /**
     * Dims the activity by lowering its window alpha to 0.5; the dismiss listener set in
     * initDatePicker restores alpha to 1.
     */
    private void showDateWindow(){
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        dateWindow.showAsDropDown(toolbar);
    }

    @Override
    protected void initData() {
        getData(false, false);
    }

    //时间控件初始化
    private void initDatePicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_date_view, null);
        cvDate = (CalendarView) contentView.findViewById(R.id.order_fragment_date_picker);
        //添加时间点击监听
        cvDate.setOnItemClickListener(this);
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, and the last argument makes
        // the popup focusable.
        dateWindow = new PopupWindow(contentView,  -1, -2, true);
        // The colour 0x000000 has zero alpha, so the popup gets a transparent background drawable,
        // which is what lets outside touches close it.
        ColorDrawable cd = new ColorDrawable(0x000000);
        dateWindow.setBackgroundDrawable(cd);
        dateWindow.setOutsideTouchable(true);
        dateWindow.setFocusable(true);
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    //请求列表数据
    private void getData(final boolean isAutoRefresh, final boolean isLoadMore){
        //请求参数
        HashMap<String, Object> map = new HashMap<String, Object>();
        // start is a row offset, not a page number: the second page is start 10, size 10.
        map.put("start", currentPosition);
        map.put("size", PAGE_SIZE);
        //当前页时间
        map.put("dateTime", currentDate);
        VolleyOperater<FinanceListModel> operater = new VolleyOperater<FinanceListModel>(FinanceDetailActivity.this);
        operater.doRequest(UrlMethod.MERCHANT_FINANCE, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                isRefreshing = false;
                // Every caller in this class passes false for isAutoRefresh, so the pull indicator
                // is always stopped here.
                if(!isAutoRefresh){
                    plvFinanceList.onRefreshComplete();
                }
                // On failure the rows are left as they are; getData is only used with offset 0, so
                // no rollback is needed here.
                if(isSucceed && obj != null){
                    FinanceListModel financeListModel = (FinanceListModel) obj;
                    List<FinanceListModel.ValueEntity> orderList = financeListModel.getValue();
                    if(isLoadMore){
                        doLoadMoreRefresh(orderList);
                    }else{
                        doPullDownRefresh(orderList);
                    }
                }
            }
        }, FinanceListModel.class);
    }

    //请求列表数据
    private void getDataWithoutDialog(final boolean isAutoRefresh, final boolean isLoadMore){
        //请求参数
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("start", currentPosition);
        map.put("size", PAGE_SIZE);
        //当前页时间
        map.put("dateTime", currentDate);
        VolleyOperater<FinanceListModel> operater = new VolleyOperater<FinanceListModel>(FinanceDetailActivity.this);
        operater.doRequest1(UrlMethod.MERCHANT_FINANCE, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                isRefreshing = false;
                if(!isAutoRefresh){
                    plvFinanceList.onRefreshComplete();
                }
                if(isSucceed && obj != null){
                    FinanceListModel financeListModel = (FinanceListModel) obj;
                    List<FinanceListModel.ValueEntity> orderList = financeListModel.getValue();
                    if(isLoadMore){
                        doLoadMoreRefresh(orderList);
                    }else{
                        doPullDownRefresh(orderList);
                    }
                }else if(isLoadMore){
                    currentPosition -= PAGE_SIZE;
                }
            }
        }, FinanceListModel.class);
    }

    //下拉刷新后加载数据
    private void doPullDownRefresh(List<FinanceListModel.ValueEntity> orderList){
        // A null list leaves the current rows unchanged, while an empty list replaces them with an
        // empty list and clears the screen.
        if(orderList != null ){
            ArrayList<FinanceListModel.ValueEntity> data = new ArrayList<FinanceListModel.ValueEntity>();
            if(orderList.size() > 0){
                data.addAll(orderList);
            }
            mAdapter.setData(data);
        }
    }

    //上拉加载更多刷新后加载数据
    private void doLoadMoreRefresh(List<FinanceListModel.ValueEntity> orderList){
        // An empty or null page steps the offset back so the next pull-up retries the same
        // position; only the empty case also shows the "到底了" toast.
        if(orderList == null || orderList.size() == 0){
            currentPosition -= PAGE_SIZE;
        }
        if(orderList != null){
            if(orderList.size() > 0){
                // New rows are appended to the adapter's own list and set back, so earlier pages
                // stay on screen.
                ArrayList<FinanceListModel.ValueEntity> data = mAdapter.getData();
                data.addAll(orderList);
                mAdapter.setData(data);
            }else{
                ToastUtils.displayMsg("到底了", mActivity);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //日历控件切换监听
            case R.id.activity_menu:
                showDateWindow();
                break;
        }
    }


    @Override
    public void OnItemClick(Date date) {
        // Choosing a day resets the offset to 0 and replaces the list; isRefreshing is not set
        // here, so a pull made during this request is not blocked.
        currentDate = DateUtil.formatTime(date,"yyyy-MM-dd");
        //更新菜单日期
        toolbar.setMenuText(currentDate.split("-")[2]);
        //更新起始位置
        currentPosition = 0;
        //刷新请求数据
        getData(false, false);
        if(dateWindow.isShowing()){
            dateWindow.dismiss();
        }
    }
}
