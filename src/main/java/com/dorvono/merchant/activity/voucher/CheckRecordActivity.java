/*
 * Shows one day's redeemed coupon records, with two counts at the top and a pull-to-refresh list
 * below. initView formats today as yyyy-MM-dd into currentDate, then fires getCount and getRecord.
 * Picking a day in the calendar popup replaces currentDate and runs both again. getRecord pages
 * through the server list ten items at a time, using currentPos as the start offset, and either
 * replaces or extends the adapter's data. The popup is built in initData and dims the window while
 * it is shown; its dismiss listener undoes the dimming.
 */
package com.dorvono.merchant.activity.voucher;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.router.Routers;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseOrderCouponCode;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.CheckRecordCountModel;
import com.dorvono.merchant.model.GroupRecordListModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class CheckRecordActivity extends ToolbarBaseActivity implements AbsListView.OnScrollListener, CalendarView.OnItemClickListener, View.OnClickListener {

    /**
     * Day being viewed, always in yyyy-MM-dd form. Both requests send it as usingTime, and its
     * third dash-separated part is shown on the toolbar menu.
     */
    private String currentDate;

    private CheckRecordListAdapter adapter;

    @InjectView(R.id.check_record_list)
    private PullToRefreshListView recordList;

    /**
     * Start offset sent with the next list request: 0 for a fresh load, or the number of items
     * already in the adapter when appending.
     */
    private int currentPos = 0;

    /**
     * Set by onScroll when the last row is visible; together with hasMoreData it gates the
     * next-page load in onScrollStateChanged.
     */
    private boolean isBottom = false;
    private boolean isLoading = false;
    /**
     * Starts true and becomes false once a successful page returns fewer than ten items.
     */
    private boolean hasMoreData = true;

    /**
     * Calendar popup and its CalendarView, created in initDatePicker; showDateWindow and
     * OnItemClick both need them to exist first.
     */
    private PopupWindow dateWindow;
    private CalendarView cvDate;

    @InjectView(R.id.today_voucher_count)
    private TextView tvVoucher;
    @InjectView(R.id.today_group_count)
    private TextView tvGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_record);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("消费记录");
        currentDate = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        toolbar.setMenuBackgroundResource(R.mipmap.date_picker_bg);
        // The menu shows only the day: for a yyyy-MM-dd string, split("-")[2] is the two-digit
        // day, such as 09.
        toolbar.setMenuText(currentDate.split("-")[2]);
        toolbar.setMenuOnclickListener(this);

        adapter = new CheckRecordListAdapter(R.layout.item_check_record, mActivity);
        recordList.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which appends; the
        // refresh listener below handles both.
        recordList.setMode(PullToRefreshBase.Mode.BOTH);
        View emptyView = mActivity.getLayoutInflater().inflate(R.layout.view_no_evaluate, null);
        TextView info = (TextView) emptyView.findViewById(R.id.view_empty_msg);
        info.setText("暂无验证记录");
        recordList.setEmptyView(emptyView);

        // The counts and the first page are requested independently; neither callback depends on
        // the other.
        getCount();
        getRecord(false);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its own header row in position, so position 1 is
                // adapter item 0.
                GroupPurchaseOrderCouponCode temp = (GroupPurchaseOrderCouponCode) adapter.getItem(position - 1);
                // The whole record is serialized to JSON and URI-encoded so that it travels as one
                // query parameter to the details route, with isCheck=1 added.
                String url = Uri.encode(JSON.toJSONString(temp));
                Routers.open(mActivity, "mgjmerchant://group_order_details?groupPurchaseOrderCouponCode=" + url + "&isCheck=1");
            }
        });

        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at offset 0, so the response replaces the list.
                currentPos = 0;
                getRecord(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the rows after those already shown. For example, with 20 items
                // loaded the request starts at 20.
                currentPos = adapter.getCount();
                getRecord(true);
            }
        });
    }

    /**
     * Requests one page of records for currentDate, starting at currentPos, with size 10. Callers
     * must set currentPos first. On success the page is appended to the adapter's list when
     * isLoadMore is true and replaces it otherwise. On failure the list stays as it was.
     */
    private void getRecord(final boolean isLoadMore) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("usingTime", currentDate);
        map.put("start", currentPos);
        map.put("size", 10);

        VolleyOperater<GroupRecordListModel> mVolleyOperater = new VolleyOperater<>(mActivity);
        mVolleyOperater.doRequest(UrlMethod.FIND_CONSUME_RECORD_LIST, map,
                new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {

                        // The refresh indicator is stopped on every response, failed ones
                        // included, so a pull never keeps spinning.
                        recordList.onRefreshComplete();

                        if (isSucceed && obj != null) {

                            GroupRecordListModel model = (GroupRecordListModel) obj;
                            List<GroupPurchaseOrderCouponCode> list = model.getValue();
                            // A full page of ten means more may follow; for example, a page of 7
                            // sets hasMoreData to false.
                            hasMoreData = list.size() >= 10;
                            ArrayList<GroupPurchaseOrderCouponCode> tempList;
                            if(isLoadMore){
                                // Appending extends the adapter's own list and then hands it back
                                // through setData.
                                tempList = adapter.getData();
                                if(CommonUtil.isEmptyList(list)){
                                    // An empty page during a load-more tells the user that the end
                                    // has been reached.
                                    ToastUtils.displayMsg("到底了", mActivity);
                                }
                            } else {
                                tempList = new ArrayList<>();
                            }
                            tempList.addAll(list);
                            adapter.setData(tempList);
                        }
                    }
                }, GroupRecordListModel.class);
    }

    /**
     * Sends two independent count requests for currentDate: groupPurchaseCouponType 1 fills
     * tvVoucher and 2 fills tvGroup. Each callback updates only its own view, so the responses may
     * arrive in either order. A failed request leaves the earlier number shown.
     */
    private void getCount() {

        HashMap<String, Object> voucherMap = new HashMap<>();
        voucherMap.put("usingTime", currentDate);
        voucherMap.put("groupPurchaseCouponType", 1);
        VolleyOperater<CheckRecordCountModel> voucherOperater = new VolleyOperater<>(mActivity);
        voucherOperater.doRequest1(UrlMethod.GET_VALIDATE_COUNT, voucherMap,
                new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {

                        if (isSucceed && obj != null) {

                            CheckRecordCountModel model = (CheckRecordCountModel) obj;
                            // Concatenating with an empty string turns the returned value into
                            // text for the view.
                            tvVoucher.setText(model.getValue() + "");
                        }
                    }
                }, CheckRecordCountModel.class);

        HashMap<String, Object> groupMap = new HashMap<>();
        groupMap.put("usingTime", currentDate);
        groupMap.put("groupPurchaseCouponType", 2);
        VolleyOperater<CheckRecordCountModel> groupOperater = new VolleyOperater<>(mActivity);
        groupOperater.doRequest1(UrlMethod.GET_VALIDATE_COUNT, groupMap,
                new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {

                        if (isSucceed && obj != null) {

                            CheckRecordCountModel model = (CheckRecordCountModel) obj;
                            tvGroup.setText(model.getValue() + "");
                        }
                    }
                }, CheckRecordCountModel.class);

    }

    @Override
    protected void initData() {
        initDatePicker();
    }


    /**
     * Builds the calendar popup once; date picks reach the activity through OnItemClick. The popup
     * is focusable and closes on an outside touch. A fully transparent background drawable is set
     * alongside setOutsideTouchable, which on older platform versions only takes effect when the
     * popup has a background.
     */
    private void initDatePicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_date_view, null);
        cvDate = (CalendarView) contentView.findViewById(R.id.order_fragment_date_picker);
        cvDate.setOnItemClickListener(this);

        dateWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        dateWindow.setBackgroundDrawable(cd);
        dateWindow.setOutsideTouchable(true);
        dateWindow.setFocusable(true);

        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full window opacity that showDateWindow lowered to 0.5.
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Dims the activity window to half opacity, then drops the calendar down below the toolbar;
     * the dismiss listener puts the alpha back.
     */
    private void showDateWindow() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        dateWindow.showAsDropDown(toolbar);
    }


    /**
     * When the scroll state changes while the last row is visible and no load is flagged, requests
     * the next page from the current data size, but only if the previous page was full.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (isBottom && !isLoading) {
            if (hasMoreData) {
                currentPos = adapter.getData().size();
                getRecord(true);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // True when the last visible row is the last item, for example first 5 plus visible 5
        // equals total 10. An empty list (0 + 0 == 0) also counts as at the bottom.
        isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }

    /**
     * Switches the screen to the picked day: reformats it, updates the toolbar day, resets paging
     * to 0, reloads the list and both counts, then closes the popup if it is still open.
     */
    @Override
    public void OnItemClick(Date date) {

        currentDate = DateUtil.formatTime(date, "yyyy-MM-dd");
        toolbar.setMenuText(currentDate.split("-")[2]);
        currentPos = 0;
        getRecord(false);
        getCount();
        if (dateWindow.isShowing()) {
            dateWindow.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the activity_menu id is handled; a click on any other view is ignored.
        switch (v.getId()) {
            case R.id.activity_menu:
                showDateWindow();
                break;
        }
    }
}
