/*
 * Searches the merchant's orders for one date by order number or phone number, and shows the
 * results in a paged pull-to-refresh list whose rows carry order actions. A tap on the search
 * button resets paging to offset 0 and calls getData. That response either replaces the adapter's
 * list or, on pull-up, appends the next page after currentPosition has been advanced by PAGE_SIZE.
 * Accept, cancel, ship, print, dial and expand actions all reach the single onClick, which reads
 * the row's adapter index from the tapped view's tag. The isAccept and isSend flags stop a second
 * request of the same kind until the first response arrives, and content, currentDate and
 * currentPosition feed every search request.
 */
package com.dorvono.merchant.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.OrderSearchListAdapter;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.AcceptOrderModel;
import com.dorvono.merchant.model.NewOrderModel;
import com.dorvono.merchant.model.SendGoodsModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DensityUtil;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_search)
@Router("search")
public class SearchActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    /**
     * Sent as "size" and used as the step for currentPosition on pull-up, so the third page is
     * requested with start 10.
     */
    private static final int PAGE_SIZE = 5;
    @InjectView(R.id.search_act_back)
    private ImageView ivBack;
    @InjectView(R.id.search_act_search)
    private TextView tvSearch;
    @InjectView(R.id.clear_search_content)
    private ImageView ivClear;
    @InjectView(R.id.search_order_list_view)
    private PullToRefreshListView plvSearchList;
    @InjectView(R.id.search_act_search_content)
    private EditText etSearchContent;
    private OrderSearchListAdapter mAdapter;
    /**
     * Set before a pull request and cleared when any search response arrives, so a second pull
     * while one is pending is ignored.
     */
    private boolean isRefreshing = false;
    /**
     * Offset sent as "start"; a new search, a refresh, a cancel or an accept sets it back to 0 so
     * the list is reloaded from the top.
     */
    private int currentPosition = 0;
    /**
     * Last trimmed text submitted from the search box; later pages and reloads reuse it, not the
     * box's current text.
     */
    private String content;
    /**
     * Both guards are set before their request and cleared in its callback and again in onResume.
     */
    private boolean isSend = false;
    private boolean isAccept = false;
    /**
     * Replaced by the selected order's agent phone when that is non-empty; otherwise it keeps
     * whatever value it last held.
     */
    private String servicePhone = "400-000-0000";
    private BluetoothAdapter mBluetoothAdapter = null;
    private View mEmptyView;
    private CustomDialog dialog;
    /**
     * The order and row index chosen by a cancel or refuse tap; both reason-confirm paths cancel
     * this order.
     */
    private MerchantTOrder mSelectOrder;
    private int mSelectOrderPos;
    /**
     * Taken from the launching intent and sent as "dateTime"; it is split on '-' to build the
     * hint.
     */
    private String currentDate;
    private PopupWindow mReasonWindow;
    /**
     * Index of the highlighted row in mLlContainer; the click handlers treat -1 as no reason
     * chosen.
     */
    private int selectPos;
    private String[] mReasons;
    private LinearLayout mLlContainer;
    private PopupWindow otherReasonPop;
    private TextView cancel;
    private TextView sure;
    private EditText etOtherReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDecorViewTopPadding();
    }

    @Override
    protected void initView() {
        // Only pulling from the end of the list reaches the refresh listener, so the gesture is
        // used for paging rather than reloading.
        plvSearchList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        etSearchContent.addTextChangedListener(this);
        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        // Focus and keyboard are given to the search box at once so the user can type without
        // tapping it first.
        etSearchContent.requestFocus();
        CommonUtil.showKeyBoard(etSearchContent);
        plvSearchList.setOnRefreshListener(refreshListener);
        mReasons = getResources().getStringArray(R.array.refuse_reason);
    }

    @Override
    protected void initData() {
        // The list view shows this inflated view whenever the adapter holds no rows, such as
        // before the first search.
        mEmptyView = mActivity.getLayoutInflater().inflate(R.layout.view_no_order,null);
        mAdapter = new OrderSearchListAdapter(R.layout.item_order,mActivity);
        plvSearchList.setAdapter(mAdapter);
        plvSearchList.getRefreshableView().setEmptyView(mEmptyView);
        // The "currentDate" extra must be present and have at least three dash-separated parts;
        // parts 1 and 2 become the month and day in the hint.
        if (getIntent() != null){
            currentDate = getIntent().getStringExtra("currentDate");
            String[] strs = currentDate.split("-");
            etSearchContent.setHint("订单号/手机号 搜索"+strs[1]+"月"+strs[2]+"日订单");
        }
        // Row buttons are wired to this activity, so their taps arrive in onClick with the row
        // index as the view tag.
        mAdapter.setListener(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void onClick(View view) {
        // Branches by view id across the search bar, both reason popups and the list-row buttons.
        switch (view.getId()){
            case R.id.bottom_cover:
                hideRefusePopupWindow();
                break;
            case R.id.cancel_other_reason:
                CommonUtil.hideKeyBoard2(etOtherReason);
                otherReasonPop.dismiss();
                break;
            case R.id.reason_back:
                hideRefusePopupWindow();
                break;
            case R.id.reason_confirm:
                // A reason must be chosen first; the reason string at selectPos is sent with the
                // cancel, and the window closes only after the request is started.
                if (selectPos != -1){
                    cancelOrder(mSelectOrder.getId(), mSelectOrderPos,mReasons[selectPos]);
                    hideRefusePopupWindow();
                }else {
                    ToastUtils.displayMsg("请选择拒绝原因",mActivity);
                }
                break;
            case R.id.refuse_reason:
                // Each reason row's tag is its index in mLlContainer, set in addView; the old
                // highlight is cleared before the new one is applied.
                int tag2 = (int) view.getTag();
                if (selectPos != -1){
                    LinearLayout llReason = (LinearLayout)mLlContainer.getChildAt(selectPos);
                    llReason.getChildAt(0).setSelected(false);
                }

                // The last row in the container closes the window instead of being selected; with
                // four reasons, tapping tag 3 hides the popup.
                if (tag2 == mLlContainer.getChildCount()-1){
                    hideRefusePopupWindow();
                }else {
                    LinearLayout llReason2 = (LinearLayout)mLlContainer.getChildAt(tag2);
                    llReason2.getChildAt(0).setSelected(true);
                    selectPos = tag2;
                }
                break;
            case R.id.search_act_back:
                CommonUtil.hideKeyBoard2(etSearchContent);
                finish();
                break;
            case R.id.search_act_search:
                // Whitespace-only input counts as empty; a valid search starts again at offset 0
                // with isLoadMore false, so the results replace the list.
                if(etSearchContent.getText().toString().trim().length()==0){
                    Toast.makeText(mActivity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }else {
                    content = etSearchContent.getText().toString().trim();
                    currentPosition = 0;
                    getData(false,false,content);
                    CommonUtil.hideKeyBoard2(etSearchContent);
                }
                break;
            case R.id.clear_search_content:
                // Clearing the text fires onTextChanged, which hides the clear icon.
                if (etSearchContent.getText().toString().length() > 0){
                    etSearchContent.setText("");
                }
                break;

            case R.id.deliveryman_phone:
                // ACTION_DIAL opens the dialer with the deliveryman's number filled in and does
                // not place the call; the order must have a delivery task with a deliveryman.
                int posi = (int) view.getTag();
                ArrayList<MerchantTOrder> dataList = mAdapter.getData();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+dataList.get(posi).getDeliveryTask().getDeliveryman().getMobile()));
                mActivity.startActivity(intent);
                break;
            case R.id.order_accept:
                final int tag = (int) view.getTag();
                final MerchantTOrder merchantTOrder = mAdapter.getData().get(tag);
                // isAccept blocks repeat taps on any row until the acceptOrder callback clears it.
                if (!isAccept){
                    isAccept = true;
                    //第一个参数是订单id  第二个参数 是item对应的pos
                    acceptOrder(merchantTOrder.getId(),tag);
                }
                break;
            case R.id.order_cancel:
            case R.id.order_refuse:
                // Cancel and refuse both open a dialog offering to call support; the row's order
                // is remembered in mSelectOrder for the reason popups.
                mSelectOrderPos = (int) view.getTag();
                mSelectOrder = mAdapter.getData().get(mSelectOrderPos);
                if (CommonUtil.isNoEmptyStr(mSelectOrder.getAgentPhone())){
                    servicePhone = mSelectOrder.getAgentPhone();
                }
                // onSure dials servicePhone as it stands when the button is pressed, and either
                // button dismisses the dialog.
                dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:"+servicePhone));
                        mActivity.startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void onExit() {
                        dialog.dismiss();
                    }
                },"联系客服","取消","取消订单","客服电话："+servicePhone);
                dialog.show();
                break;
            case R.id.order_goods_layout:
                // Toggles the row's goods-expanded flag and passes the same list back to the
                // adapter so the row is redrawn.
                int position = (int) view.getTag();
                ArrayList<MerchantTOrder> data = mAdapter.getData();
                if (data.get(position).isGoodsShow()){
                    data.get(position).setIsGoodsShow(false);
                }else {
                    data.get(position).setIsGoodsShow(true);
                }
                mAdapter.setData(data);
                break;

            case R.id.order_print_receipt:
                int printTag = (int) view.getTag();
                final MerchantTOrder merchantTOrder1 = mAdapter.getData().get(printTag);
                // When the device has Bluetooth and it is off, this tap only asks to turn it on
                // and prints nothing; with no adapter at all it goes straight to the printer
                // check.
                if (mBluetoothAdapter != null && !isBluetoothOpen()){
                    openBluetooth(mActivity);
                }else {
                    if (PrintUtil.isIsConnection()){
                        PrintUtil.getPrintContent(merchantTOrder1.getId(),mActivity);
                    }else{
                        ToastUtils.displayMsg("请先去‘设置页’-‘打印设置’下连接打印机",mActivity);
                    }
                }
                break;

            case R.id.order_send_goods:
                int pos = (int) view.getTag();
                // isSend is set before the request and cleared in the sendGoods callback whatever
                // the outcome.
                if (!isSend){
                    isSend = true;
                    sendGoods(pos);
                }
                break;
            case R.id.sure_other_reason:
                // An empty reason is rejected, but the text is not trimmed, so a reason of only
                // spaces is sent.
                if (etOtherReason.getText().toString().length() == 0) {
                    CommonUtil.showT("取消原因不能为空");
                } else {
                    CommonUtil.hideKeyBoard2(etOtherReason);
                    cancelOrder(mSelectOrder.getId(), mSelectOrderPos,etOtherReason.getText().toString());
                    otherReasonPop.dismiss();
                }
                break;
        }
    }
    /**
     * Requires initOtherReasonPop to have built otherReasonPop and etOtherReason; the window is
     * dimmed to alpha 0.5 here and set back to 1 by that popup's dismiss listener.
     */
    private void showOtherPop() {
        etOtherReason.setText("");
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        otherReasonPop.showAtLocation(plvSearchList, Gravity.CENTER, 0, 0);
        CommonUtil.showKeyBoard(etOtherReason);
    }


    /**
     * Builds the free-text reason popup: tapping its full-screen background hides the keyboard and
     * dismisses it, while the inner layout forwards taps to onClick, where its id matches no case,
     * so those taps do not reach the background listener.
     */
    private void initOtherReasonPop() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_other_reason, null);
        cancel = (TextView) contentView.findViewById(R.id.cancel_other_reason);
        sure = (TextView) contentView.findViewById(R.id.sure_other_reason);
        etOtherReason = (EditText) contentView.findViewById(R.id.merchant_refuse_reason);
        View rlPopLayout = contentView.findViewById(R.id.other_reason_layout);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        otherReasonPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent background drawable is set so the outside-touch setting can dismiss the
        // popup.
        ColorDrawable cd = new ColorDrawable(0);
        otherReasonPop.setBackgroundDrawable(cd);
        otherReasonPop.setOutsideTouchable(true);
        otherReasonPop.setFocusable(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyBoard2(etOtherReason);
                otherReasonPop.dismiss();
            }
        });
        rlPopLayout.setOnClickListener(this);
        otherReasonPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * 取消订单
     * @param orderId
     * @param position
     */
    private void cancelOrder(String orderId, final int position,String reason) {
        // Only a successful response with code 0 and the success flag reloads the first page of
        // the current search and shows a toast; any other response changes nothing on screen.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("cancelReason",reason);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<>(this);
        operater.doRequest(UrlMethod.URL_CANCEL_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    AcceptOrderModel acceptOrderModel = (AcceptOrderModel)obj;
                    int code = acceptOrderModel.getCode();
                    if(code == 0 && acceptOrderModel.isSuccess()){
                        currentPosition = 0;
                        getData(false,false,content);
                        CommonUtil.showT("订单取消成功");
                    }
                }
            }
        },AcceptOrderModel.class);
    }

    /**
     * 创建拒绝原因 PopupWindows
     */
    private void initReasonPopupWindow(String[] reasons) {
        // Builds the refuse-reason window with its top bar pushed below the status bar, and fills
        // mLlContainer with one row per reason.
        View view = mInflater.inflate(R.layout.layout_popup_refuse_reason, null);
        setWindowBarMargin(view);
        mLlContainer = (LinearLayout) view.findViewById(R.id.reason_container);
        View cover = view.findViewById(R.id.bottom_cover);
        cover.setOnClickListener(this);
        ImageView imgBack = (ImageView) view.findViewById(R.id.reason_back);
        imgBack.setOnClickListener(this);
        TextView tvConfirm = (TextView) view.findViewById(R.id.reason_confirm);
        tvConfirm.setOnClickListener(this);

        mReasonWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable cd = new ColorDrawable(0);
        mReasonWindow.setBackgroundDrawable(cd);
        mReasonWindow.setOutsideTouchable(true);
        mReasonWindow.setFocusable(true);

        addView(mLlContainer, reasons);
    }

    /**
     * 解决导航栏与Activity 重叠问题
     *
     * @param view
     */
    private void setWindowBarMargin(View view) {
        // The cast assumes the top bar's parent is a LinearLayout; its top margin becomes the
        // status-bar height.
        RelativeLayout rlTopBar = (RelativeLayout) view.findViewById(R.id.refuse_top_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTopBar.getLayoutParams();
        layoutParams.topMargin = DensityUtil.getStatusBarHeight();
        rlTopBar.setLayoutParams(layoutParams);
    }

    /**
     * 添加拒绝原因
     *
     * @param llContainer
     * @param reasons
     */
    private void addView(LinearLayout llContainer, String[] reasons) {
        // Each row is tagged with its loop index i, which matches its child index in the
        // container, so getChildAt(tag) in onClick finds the same row.
        for (int i = 0; i < reasons.length; i++) {
            View view = mInflater.inflate(R.layout.item_refuse_reason, null);
            RelativeLayout rlReason = (RelativeLayout) view.findViewById(R.id.refuse_reason);
            rlReason.setTag(i);
            rlReason.setOnClickListener(this);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setText(reasons[i]);
            llContainer.addView(view);
        }
    }

    /**
     * 隐藏 PopWindow
     */
    private void hideRefusePopupWindow() {
        // Does nothing when the window was never built or is not showing.
        if (mReasonWindow != null && mReasonWindow.isShowing()) {
            mReasonWindow.dismiss();
        }
    }

    /**
     * 接受订单
     * @param orderId
     * @param position
     */
    private void acceptOrder(String orderId, final int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<>(this);
        // On success the row at the tapped index is removed straight away; any failed or empty
        // response shows a timeout message instead.
        operater.doRequest2(UrlMethod.METHOD_ACCEPT_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    AcceptOrderModel acceptOrderModel = (AcceptOrderModel)obj;
                    int code = acceptOrderModel.getCode();
                    if(code == 0 && acceptOrderModel.isSuccess()){
                        MerchantTOrder merchantTOrder = mAdapter.getData().get(position);
                        mAdapter.removeItem(merchantTOrder);
                        CommonUtil.showT("订单接受成功，请到 订单管理-已确认 中查看");
                    }
                }else {
                    CommonUtil.showT("接单超时，订单已取消");
                }
                // Whatever the outcome, the guard is cleared and the first page is reloaded,
                // replacing the list the removal just changed.
                isAccept = false;
                currentPosition = 0;
                getData(false,false,content);
            }
        },AcceptOrderModel.class);
    }

    /**
     * 发货 接口请求
     * @param position
     */
    private void sendGoods(final int position) {
        // The row's order is captured before the request. The status returned by the server is
        // written back into that same order.
        final MerchantTOrder order = mAdapter.getData().get(position);
        // Status 6 is sent for the order's delivery task; getData collapses the goods of orders
        // with shipment type 1 and this status.
        long taskId = order.getDeliveryTaskId();
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("taskId",taskId);
        map.put("status",6);
        VolleyOperater<SendGoodsModel> operater = new VolleyOperater<SendGoodsModel>(SearchActivity.this);
        operater.doRequest(UrlMethod.MERCHANT_SEND_GOODS, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // On success the status returned by the server is written to the captured order
                // and its goods are collapsed; a failure leaves the row as it was.
                if (isSucceed && obj != null) {
                    SendGoodsModel sendGoodsModel = (SendGoodsModel) obj;
                    SendGoodsModel.ValueEntity valueEntity = sendGoodsModel.getValue();
                    order.setOrderFlowStatus(valueEntity.getStatus());
                    order.setIsGoodsShow(false);
                    mAdapter.notifyDataSetChanged();
                }
                isSend = false;
            }
        },SendGoodsModel.class);
    }

    private void autoPrintTip(MerchantTOrder merchantTOrder) {
        // Prints only when a printer is connected and the "order_auto_print" preference is on,
        // which it is by default.
        boolean aBoolean = SPUtils.getBoolean("order_auto_print", true);
        if (PrintUtil.isIsConnection() && aBoolean){
            PrintUtil.getPrintContent(merchantTOrder.getId(),mActivity);
        }
    }

    /**
     * 上拉加载，下拉刷新请求接口
     *
     * @param isAutoRefresh 是否自动刷新
     * @param isLoadMore    是否加载更多
     */
    private void getData(final boolean isAutoRefresh, final boolean isLoadMore,String content) {
        // Snapshot of the offset this request asks for, so a failed load-more can undo its own
        // advance without overwriting a newer reset.
        final int requestedStart = currentPosition;
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("start",currentPosition);
        map.put("size",PAGE_SIZE);
        map.put("mobileOrId",content);
        map.put("dateTime",currentDate);
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(SearchActivity.this);
        // The same request serves new searches, reloads and pull-up pages; only isLoadMore decides
        // whether the result replaces or extends the list.
        operater.doRequest1(UrlMethod.SEARCH_MERCHANT_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Cleared on every response, success or failure, so pulling works again
                // afterwards.
                isRefreshing = false;
                // Every caller in this class passes isAutoRefresh false, so the pull indicator is
                // stopped on each response.
                if(!isAutoRefresh){
                    plvSearchList.onRefreshComplete();
                }
                if(isSucceed && (obj != null)){
                    NewOrderModel orderModel = (NewOrderModel)obj;
                    List<MerchantTOrder> orderList = orderModel.getValue();
                    if (orderList != null) {
                        for (MerchantTOrder merchantTOrder : orderList){
                            // Orders with shipment type 1 and status 6 start with goods collapsed;
                            // all others start expanded.
                            if (merchantTOrder.getShipmentType() == 1 && merchantTOrder.getOrderFlowStatus() == 6){
                                merchantTOrder.setIsGoodsShow(false);
                            }else {
                                merchantTOrder.setIsGoodsShow(true);
                            }
                        }
                    }
                    if(isLoadMore){
                        doLoadMoreRefresh(orderList);
                    }
                    else{
                        doPullDownRefresh(orderList);
                    }
                } else if (isLoadMore && currentPosition == requestedStart) {
                    currentPosition = requestedStart - PAGE_SIZE;
                }
            }
        },NewOrderModel.class);
    }

    /** 下拉刷新
     * @param orderList
     */
    private void doPullDownRefresh(List<MerchantTOrder> orderList) {
        // A null list leaves the display unchanged; an empty list clears the rows and shows a "no
        // orders found" toast.
        if (orderList != null) {
            ArrayList<MerchantTOrder> data = new ArrayList<MerchantTOrder>();
            if(orderList.size()>0){
                data.addAll(orderList);
            }else{
                ToastUtils.displayMsg("未搜索到订单记录", mActivity);
            }
            mAdapter.setData(data);
        }
    }

    /**上拉加载更多
     * @param orderList
     */
    private void doLoadMoreRefresh(List<MerchantTOrder> orderList){
        // Pages are appended to the adapter's own list; an empty page only shows an end-of-list
        // toast, and currentPosition stays advanced.
        if(orderList != null){
            if(orderList.size() > 0){
                ArrayList<MerchantTOrder> data1 = mAdapter.getData();
                data1.addAll(orderList);
                mAdapter.setData(data1);
            }else{
                ToastUtils.displayMsg("到底了",mActivity);
            }
        }
    }
    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Reloads from offset 0 with the last submitted search text, unless a request is
            // already pending.
            if (!isRefreshing) {
                currentPosition = 0;
                isRefreshing = true;
                getData(false, false, content);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (!isRefreshing) {
                // Paging needs a submitted search; without one the indicator is stopped at once,
                // while with a pending request the response stops it.
                if (content != null && content.length() > 0){
                    currentPosition = currentPosition + PAGE_SIZE;
                    isRefreshing = true;
                    getData(false, true, content);
                }else {
                    plvSearchList.onRefreshComplete();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen, for example from the dialer, clears both guards so the row
        // buttons can send requests again.
        isSend = false;
        isAccept = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the clear icon's space in the layout, so the search bar does not shift
        // as text appears.
        if (s.toString().length() > 0){
            ivClear.setVisibility(View.VISIBLE);
        }else {
            ivClear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Callers check mBluetoothAdapter for null before calling this.
     */
    private boolean isBluetoothOpen() {
        return mBluetoothAdapter.isEnabled();
    }
    public void openBluetooth(Activity activity){
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Asks the system to turn Bluetooth on using request code 1; this print tap ends here, so
        // the user taps print again afterwards.
        activity.startActivityForResult(enableBtIntent, 1);
    }
}
