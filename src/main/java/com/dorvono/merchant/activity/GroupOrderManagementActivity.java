/*
 * Shows a merchant's group-purchase orders for one chosen day as a paged pull-to-refresh list. A
 * date label in the toolbar opens a popup calendar, and picking a day stores it in currentDate and
 * reloads from the first page. Pulling down reloads the list and pulling up appends the next page.
 * currentDate and currentPosition are the paging state every request reads, and the adapter's item
 * count decides where the next page starts. Tapping a row serializes its order to JSON and routes
 * to the details screen with it as a query parameter.
 */
package com.dorvono.merchant.activity;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.GroupOrderManagementAdapter;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.NewOrderModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.view.CalendarView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 拼团订单列表
 */
@ContentView(R.layout.activity_group_order_management)
@Router(value = "group_order_managment")
public class GroupOrderManagementActivity extends BaseActivity implements View.OnClickListener,CalendarView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2{
    @InjectView(R.id.order_manage_toolbar)
    private RelativeLayout rlToolBar;
    @InjectView(R.id.order_fragment_date)
    private TextView tvDate;
    @InjectView(R.id.goods_manage_act_back)
    private ImageView ivBack;
    @InjectView(R.id.group_order_list_view)
    private PullToRefreshListView groupOrderListView;
    /**
     * Popup holding the calendar; built once in initDatePicker and reused on every tap of the date
     * label.
     */
    private PopupWindow dateWindow;
    private GroupOrderManagementAdapter groupOrderManagementAdapter;
    /**
     * Selected day as yyyy-MM-dd, sent as dateTime on each request.
     */
    private String currentDate;
    /**
     * Offset of the first order to request: 0 for a fresh load, or the adapter's current count for
     * load-more.
     */
    private int currentPosition;
    private static final int PAGE_SIZE = 20;

    private CalendarView cvDate;
    @Override
    protected void initView() {
        setDecorViewTopPadding();
        tvDate.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Shown by the inner list when the adapter has no orders.
        View mEmptyView = mActivity.getLayoutInflater().inflate(R.layout.view_no_order, null);
        groupOrderListView.getRefreshableView().setEmptyView(mEmptyView);
        groupOrderManagementAdapter = new GroupOrderManagementAdapter(this);
        groupOrderListView.setAdapter(groupOrderManagementAdapter);
        // BOTH enables pull-down refresh and pull-up load-more, which arrive in the two
        // OnRefreshListener2 callbacks at the end of the class.
        groupOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
        groupOrderListView.setOnRefreshListener(this);
        currentDate = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        // Only the day-of-month part, the third field of yyyy-MM-dd, is shown in the toolbar
        // label.
        tvDate.setText(currentDate.split("-")[2]);
        initDatePicker();
        //条目点击 传merchantTOrder 用于跳转到详情页
        groupOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(groupOrderManagementAdapter != null){
                    // The pull-to-refresh list puts its own header row at position 0, so list
                    // position 1 is adapter item 0.
                    MerchantTOrder merchantTOrder = (MerchantTOrder)groupOrderManagementAdapter.getItem(position - 1);
                    if(merchantTOrder != null){
                        String merchant = JSON.toJSONString(merchantTOrder);
                        // The order's JSON is percent-encoded so its characters survive being
                        // placed in the route URI.
                        Routers.open(mActivity, "mgjmerchant://group_order_details?merchant=" + Uri.encode(merchant));
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        getData(false);
    }

    public void getData(final boolean isLoadMore){
        HashMap<String, Object> map = new HashMap<String, Object>();
        // A fresh load restarts paging; load-more keeps the offset that onPullUpToRefresh has set.
        if (!isLoadMore) {
            currentPosition = 0;
        }
        map.put("start", currentPosition);
        map.put("size",PAGE_SIZE);
        map.put("dateTime",currentDate);
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<NewOrderModel>(mActivity);
        operater.doRequest(UrlMethod.CREATE_MERCHANT_GROUP_PURCHASE_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Called before the result is checked so the refresh indicator stops even when the
                // request fails; a failed or empty response leaves the list as it was.
                groupOrderListView.onRefreshComplete();
                if (isSucceed) {
                    if(obj != null){
                        NewOrderModel newOrderModel = (NewOrderModel)obj;
                        List<MerchantTOrder> orderList = newOrderModel.getValue();
                        // Load-more appends the page, so 20 shown plus 20 returned gives 40;
                        // otherwise the page replaces the list.
                        if(isLoadMore){
                            groupOrderManagementAdapter.addData(orderList);
                        }else{
                            groupOrderManagementAdapter.setData(orderList);
                        }
                    }
                }
            }
        }, NewOrderModel.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_manage_act_back:
                finish();
                break;
            case R.id.order_fragment_date:
                showDateWindow();
                break;
            default:
                break;
        }
    }

    private void initDatePicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_date_view, null);
        cvDate = (CalendarView) contentView.findViewById(R.id.order_fragment_date_picker);
        cvDate.setOnItemClickListener(this);
        dateWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable is set so touches outside the popup can dismiss it
        // with no visible change.
        ColorDrawable cd = new ColorDrawable(0);
        dateWindow.setBackgroundDrawable(cd);
        dateWindow.setOutsideTouchable(true);
        dateWindow.setFocusable(true);
        // Undoes the dimming applied in showDateWindow whenever the popup closes, however it is
        // closed.
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    private void showDateWindow() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the activity behind the popup to half opacity; the dismiss listener sets it back to
        // 1.0.
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        // Places the calendar directly below the toolbar.
        dateWindow.showAsDropDown(rlToolBar);
    }

    @Override
    public void OnItemClick(Date date) {
        currentDate = DateUtil.formatTime(date, "yyyy-MM-dd");
        // A new day always restarts from the first page. The label and popup are updated after the
        // request is sent, because the response arrives asynchronously.
        getData(false);
        tvDate.setText(currentDate.split("-")[2]);
        if (dateWindow.isShowing()) {
            dateWindow.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next page starts after the orders already loaded, so 20 items give start 20 with
        // size 20.
        currentPosition = groupOrderManagementAdapter.getCount();
        getData(true);
    }
}
