/*
 * Shows the merchant's reminder orders as one pull-to-refresh list per tab. A first request
 * supplies the tabs and their ship dates. Each tab's list is then paged from the server 20 orders
 * at a time. The lists, their adapters and their NoticeTabItem paging state are filled together in
 * one loop, so index i in views, noticeAdapters and noticeTabItem refers to the same tab. Row
 * buttons call back into onClick, which finds the order by the view's tag and then accepts,
 * cancels, prints, dials or marks goods sent, and most of these requests end by replaying a
 * pull-down refresh that reloads a tab from offset 0.
 */
package com.dorvono.merchant.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.OrderConfirmListAdapter;
import com.dorvono.merchant.adapter.PendingFragmentPagerAdapter;
import com.dorvono.merchant.base.BaseFragment;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.bean.NoticeTabItem;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.AcceptOrderModel;
import com.dorvono.merchant.model.NewOrderModel;
import com.dorvono.merchant.model.NoticeTabModel;
import com.dorvono.merchant.model.SendGoodsModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.service.VoiceService;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.RecyclerTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class OrderRemindFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.order_notice_recycler_view)
    private RecyclerTabLayout recyclerView;
    @InjectView(R.id.notice_list_view)
    private ViewPager noticePager;

    private boolean isRefreshing = false;

    private OrderConfirmListAdapter orderConfirmListAdapter;

    //系统蓝牙适配器
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Set by the refuse and cancel branches of onClick, from the row tag and the data of the tab
     * under the indicator.
     */
    private MerchantTOrder mSelectOrder;
    private int mSelectOrderPos;
    /**
     * Number dialled by the customer-service dialog. It is only overwritten when the clicked order
     * has a non-empty agent phone, so otherwise it keeps the previous order's number, or null if
     * none was set yet.
     */
    private String servicePhone;

    //对话框
    private CustomDialog dialog;
    /**
     * Cancel-reason dialog built by mPopupWindow. getCancelTOrder closes it after a successful
     * cancel, so it must exist before that request returns.
     */
    private Dialog mServiceaDialog;
    /**
     * One PullToRefreshListView per tab, built when the tab list arrives. It stays null until
     * then, which onHiddenChanged checks before touching it.
     */
    private ArrayList<View> views;

    /**
     * Per-tab paging state: the start offset sent with the next request and the ship date that
     * filters that tab's orders.
     */
    private List<NoticeTabItem> noticeTabItem = new ArrayList<>();

    /**
     * Adapter of each tab's list, kept at the same index as its view in views.
     */
    private List<OrderConfirmListAdapter> noticeAdapters = new ArrayList<>();
    /**
     * Page last selected in the ViewPager. onHiddenChanged, the cancel callback and the pickup
     * callback use it to choose which tab to refresh, while the other handlers read the indicator
     * position instead.
     */
    private int position = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_test_four, container, false);
        return view;
    }

    @Override
    protected void initView() {
        // Tab setup waits on the network: the pager, the lists and all per-tab state only exist
        // after this request returns.
        getNoticeOrderList();


    }

    @Override
    protected void initData() {
        // Can be null on a device without Bluetooth; isBluetoothOpen and the print branch check
        // for that.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void onResume() {

        // When a printer address was saved earlier, each resume reconnects to it, unless PrintUtil
        // already reports a connection.
        if (CommonUtil.isNoEmptyStr(SPUtils.getString("bluetooth_address"))) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SPUtils.getString("bluetooth_address"));
            if (device != null && !PrintUtil.isIsConnection()) {
                PrintUtil.connect(device, mBluetoothAdapter);
            }
        }


        super.onResume();
    }

    private void getNoticeOrderList() {
        VolleyOperater<NoticeTabModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.NOTICE_ORDER_TAB, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // On failure nothing is built, so views stays null and the pager gets no adapter.
                if (isSucceed && obj != null) {
                    final NoticeTabModel model = (NoticeTabModel) obj;
                    final List<NoticeTabModel.ValueEntity> list = model.getValue();

                    views = new ArrayList<>();

                    List<String> days = new ArrayList<>();


                    for (int i = 0; i < list.size(); i++) {

                        NoticeTabModel.ValueEntity entity = list.get(i);
                        // Each tab gets its own list, taken from a separately inflated layout,
                        // with a fresh adapter that starts on an empty data list.
                        PullToRefreshListView view = (PullToRefreshListView) mInflater.inflate(R.layout.fragment_test_three, null).findViewById(R.id.new_order_list_view);

                        orderConfirmListAdapter = new OrderConfirmListAdapter(mActivity);

                        view.setMode(PullToRefreshBase.Mode.BOTH);
                        view.setAdapter(orderConfirmListAdapter);
                        ArrayList<MerchantTOrder> data = new ArrayList<>();
                        orderConfirmListAdapter.setData(data);
                        orderConfirmListAdapter.setListener(OrderRemindFragment.this);
                        // All lists share one refresh listener. It finds the tab from the
                        // indicator position, not from the list that fired.
                        view.setOnRefreshListener(refreshListener);
                        View emptyView = mActivity.getLayoutInflater().inflate(R.layout.view_no_order, null);
                        // The list shows the no-order view whenever its adapter holds no rows.
                        view.getRefreshableView().setEmptyView(emptyView);
                        views.add(view);

                        days.add(entity.getTitle());

                        noticeAdapters.add(orderConfirmListAdapter);

                        // Paging for each tab starts at offset 0, and its ship date becomes the
                        // filter for its order requests.
                        noticeTabItem.add(new NoticeTabItem(0, entity.getShipDate()));
                    }
                    PendingFragmentPagerAdapter noticeAdapter = new PendingFragmentPagerAdapter(views);
                    noticeAdapter.addAll(days);

                    noticePager.setAdapter(noticeAdapter);
                    recyclerView.setUpWithViewPager(noticePager);
                    // Only the first tab is loaded here, without a loading dialog; the other tabs
                    // load when their page is selected.
                    if (list.size() > 0) {
                        getNoticeOrderListWithoutDialog(false, false, 0);
                    }


                    noticePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Selecting a page restarts it from offset 0 and reloads it with the
                            // loading dialog, replacing what the list held.
                            OrderRemindFragment.this.position = position;
                            noticeTabItem.get(position).setCurrentPosition(0);
                            getNoticeOrderListWithDialog(false, false, position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }
        }, NoticeTabModel.class);
    }

    /**
     * 提醒订单列表
     */
    private void getNoticeOrderListWithoutDialog(final boolean isAutoRefresh, final boolean isLoadMore, final int listPosition) {
        HashMap<String, Object> map = new HashMap<>();
        // start is captured before the request, so the callback can tell whether a later pull-up
        // moved the offset in the meantime.
        final int start = noticeTabItem.get(listPosition).getCurrentPosition();
        map.put("start", start);
        // A page size of 20 must match the step added in onPullUpToRefresh and the step removed on
        // failure below.
        map.put("size", 20);
        map.put("groupPurchaseOrderStatus", 2);
        map.put("shipDate", noticeTabItem.get(listPosition).getShipDate());
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_NOTICE_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                ((PullToRefreshListView) views.get(listPosition)).onRefreshComplete();
                if (isSucceed && obj != null) {
                    NewOrderModel newOrderModel = (NewOrderModel) obj;
                    List<MerchantTOrder> orderList = newOrderModel.getValue();
                    // For a load-more the response is appended to the tab's data; otherwise it
                    // replaces the data.
                    if (isLoadMore) {
                        doLoadMoreRefresh(orderList, listPosition);
                    } else {
                        doPullDownRefresh(orderList, listPosition);
                    }
                } else if (isLoadMore && noticeTabItem.get(listPosition).getCurrentPosition() == start) {
                    noticeTabItem.get(listPosition).setCurrentPosition(start - 20);
                }
            }
        }, NewOrderModel.class);
    }


    /**
     * 提醒订单列表（带加载框）
     */
    private void getNoticeOrderListWithDialog(final boolean isAutoRefresh, final boolean isLoadMore, final int listPosition) {
        HashMap<String, Object> map = new HashMap<>();
        // Same query as the quiet variant, but sent through doRequest. On failure the offset is
        // left as it is, because this variant does no rollback.
        map.put("start", noticeTabItem.get(listPosition).getCurrentPosition());
        map.put("size", 20);
        map.put("groupPurchaseOrderStatus", 2);
        map.put("shipDate", noticeTabItem.get(listPosition).getShipDate());
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.FIND_NOTICE_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                ((PullToRefreshListView) views.get(listPosition)).onRefreshComplete();
                if (isSucceed && obj != null) {
                    NewOrderModel newOrderModel = (NewOrderModel) obj;
                    List<MerchantTOrder> orderList = newOrderModel.getValue();
                    if (isLoadMore) {
                        doLoadMoreRefresh(orderList, listPosition);
                    } else {
                        doPullDownRefresh(orderList, listPosition);
                    }
                }
            }
        }, NewOrderModel.class);
    }

    /**
     * 上拉刷新
     *
     * @param orderList
     */
    private void doLoadMoreRefresh(List<MerchantTOrder> orderList, int listPosition) {
        // A null list leaves the tab untouched. An empty list means the server has no further
        // page, so only a toast is shown and the offset stays advanced.
        if (orderList != null) {
            if (orderList.size() > 0) {

                // The adapter's own list is appended to and passed back through setData so the
                // rows redraw.
                ArrayList<MerchantTOrder> data = noticeAdapters.get(listPosition).getData();
                data.addAll(orderList);
                noticeAdapters.get(listPosition).setData(data);
            } else {
                ToastUtils.displayMsg("到底了", mActivity);
            }
        }
    }

    /**
     * 下拉刷新
     *
     * @param orderList
     */
    private void doPullDownRefresh(List<MerchantTOrder> orderList, int listPosition) {
        if (orderList != null) {
            // A new list is built, so a pull-down that returns zero orders clears the tab and
            // shows the empty view. A null response keeps the old rows.
            ArrayList<MerchantTOrder> data = new ArrayList<>();
            if (orderList.size() > 0) {
                data.addAll(orderList);
            }
            noticeAdapters.get(listPosition).setData(data);
        }
    }

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down reloads the tab under the indicator from offset 0. The refreshView
            // argument is not read.
            noticeTabItem.get(recyclerView.getIndicatorPosition()).setCurrentPosition(0);
            getNoticeOrderListWithoutDialog(false, false, recyclerView.getIndicatorPosition());
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up advances the offset by one page before the request, for example from 0 to 20
            // for the second page; the load-more callback rolls this back on failure.
            int cur = noticeTabItem.get(recyclerView.getIndicatorPosition()).getCurrentPosition();
            noticeTabItem.get(recyclerView.getIndicatorPosition()).setCurrentPosition(cur + 20);
            getNoticeOrderListWithoutDialog(false, true, recyclerView.getIndicatorPosition());

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_accept:
                // Any reminder sound still held by VoiceService is released before the order is
                // handled.
                if (VoiceService.getmPlayer() != null) {
                    VoiceService.getmPlayer().release();
                    VoiceService.setmPlayer(null);
                }
                // Adapters store the row's index in their data list as the view tag. The index is
                // looked up in the tab under the indicator.
                int tag = (int) v.getTag();
                MerchantTOrder merchantTOrder = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData().get(tag);

                // Only type 11 orders are accepted from this screen; for other types this button
                // does nothing.
                if (merchantTOrder.getType() == 11) {
                    acceptClouseOrder(merchantTOrder.getId(), tag);
                }
                break;
            case R.id.order_refuse:
                if (VoiceService.getmPlayer() != null) {
                    VoiceService.getmPlayer().release();
                    VoiceService.setmPlayer(null);
                }

                mSelectOrderPos = (int) v.getTag();
                mSelectOrder = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData().get(mSelectOrderPos);
                // Types 6 and 11 cancel by their own id and type 10 by its third-party order id,
                // both through the reason dialog. Every other type is offered a call to customer
                // service instead.
                if (mSelectOrder.getType() == 6 || mSelectOrder.getType() == 11) {
                    mPopupWindow(mSelectOrder.getId());
                } else if (mSelectOrder.getType() == 10) {
                    mPopupWindow(mSelectOrder.getThirdpartyOrder().getId());
                } else {

                    if (CommonUtil.isNoEmptyStr(mSelectOrder.getAgentPhone())) {
                        servicePhone = mSelectOrder.getAgentPhone();
                    }

                    // The dial intent is built only when the user confirms, so it uses
                    // servicePhone as it is at that moment.
                    dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + servicePhone));
                            mActivity.startActivity(intent);
                            dialog.dismiss();

                        }

                        @Override
                        public void onExit() {
                            dialog.dismiss();

                        }

                    }, "联系客服", "取消", "取消订单", "客服电话：" + servicePhone);
                    dialog.show();
                }
                break;
            case R.id.order_cancel:
                mSelectOrderPos = (int) v.getTag();
                mSelectOrder = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData().get(mSelectOrderPos);
                // Works like the refuse branch, except that only type 10 gets the reason dialog;
                // all other types get the customer-service dialog.
                if (mSelectOrder.getType() == 10) {
                    mPopupWindow(mSelectOrder.getThirdpartyOrder().getId());
                } else {

                    if (CommonUtil.isNoEmptyStr(mSelectOrder.getAgentPhone())) {
                        servicePhone = mSelectOrder.getAgentPhone();
                    }

                    dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + servicePhone));
                            mActivity.startActivity(intent);
                            dialog.dismiss();

                        }

                        @Override
                        public void onExit() {
                            dialog.dismiss();

                        }

                    }, "联系客服", "取消", "取消订单", "客服电话：" + servicePhone);
                    dialog.show();
                }
                break;
            case R.id.order_print_receipt:
                int tag1 = (int) v.getTag();
                MerchantTOrder merchantTOrder1 = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData().get(tag1);
                // Printing applies to type 1 orders and needs Bluetooth on and a printer already
                // connected. With Bluetooth off it asks the system to enable it, provided the
                // device has an adapter.
                if (merchantTOrder1.getType() == 1) {
                    if (isBluetoothOpen()) {
                        if (PrintUtil.isIsConnection()) {
                            PrintUtil.getPrintContent(merchantTOrder1.getId(), mActivity);
                        } else {
                            ToastUtils.displayMsg("请先去‘设置页’-‘打印设置’下连接打印机", mActivity);
                        }

                    } else if (mBluetoothAdapter != null) {
                        openBluetooth(mActivity);
                    }
                }
                // For type 10 orders the same button reports the third-party order's pickup as
                // done.
                if (merchantTOrder1.getType() == 10) {
                    getPickUp(merchantTOrder1.getThirdpartyOrder().getId());
                }
                break;
            case R.id.deliveryman_phone:
                ArrayList<MerchantTOrder> dataList = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData();
                int posi = (int) v.getTag();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Dials the mobile number of the deliveryman on the order's delivery task.
                intent.setData(Uri.parse("tel:" + dataList.get(posi).getDeliveryTask().getDeliveryman().getMobile()));
                mActivity.startActivity(intent);
                break;
            case R.id.order_goods_layout:
                int position = (int) v.getTag();
                ArrayList<MerchantTOrder> data = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData();
                // Toggles the goods panel of that row; setData then makes the list redraw with the
                // new state.
                if (data.get(position).isGoodsShow()) {
                    data.get(position).setIsGoodsShow(false);
                } else {
                    data.get(position).setIsGoodsShow(true);
                }
                noticeAdapters.get(recyclerView.getIndicatorPosition()).setData(data);
                break;
            case R.id.order_send_goods:
                int position1 = (int) v.getTag();
                sendGoods(position1);
                break;
            default:
                break;
        }
    }

    /**
     * 接单（type 11）
     */
    private void acceptClouseOrder(String orderId, final int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("type", 11);
        // Tab and order are captured when the request is sent. Removal is then by the order object
        // rather than by the tag index, which a refresh could shift.
        final int tab = recyclerView.getIndicatorPosition();
        final MerchantTOrder acceptedOrder = noticeAdapters.get(tab).getData().get(position);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest2(UrlMethod.THIRD_PARTY_ORDER_PROCESSED, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // A String response is shown as a message and ends the handling without a refresh.
                if (obj instanceof String) {
                    CommonUtil.showT(obj.toString());
                } else {
                    if (isSucceed && obj != null) {
                        // The order and its tab were taken when the request was sent.
                        noticeAdapters.get(tab).removeItem(acceptedOrder);
                        CommonUtil.showT("取衣成功");
                    }
                    // Whether or not the accept succeeded, the tab under the indicator then
                    // reloads from offset 0.
                    refreshListener.onPullDownToRefresh((PullToRefreshListView) views.get(recyclerView.getIndicatorPosition()));
                }
            }
        }, AcceptOrderModel.class);

    }


    //判断蓝牙是否打开
    private boolean isBluetoothOpen() {
        // Returns false when the device has no adapter, so callers need no separate null check.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    //打开蓝牙
    public void openBluetooth(Activity a) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1 is delivered to the activity's onActivityResult, because the activity
        // starts the request.
        a.startActivityForResult(enableBtIntent, 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again it reloads the last selected page, but only once
        // the tab lists exist.
        if (!hidden) {
            if (views != null && views.size() > position) {
                refreshListener.onPullDownToRefresh((PullToRefreshListView) views.get(position));
            }
        }
    }

    private void sendGoods(final int position) {
        // The order is looked up in the tab under the indicator, using the row index from the view
        // tag.
        final ArrayList<MerchantTOrder> data = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData();
        long taskId = data.get(position).getDeliveryTaskId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("status", 6);
        VolleyOperater<SendGoodsModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.MERCHANT_SEND_GOODS, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    SendGoodsModel model = (SendGoodsModel) obj;
                    SendGoodsModel.ValueEntity valueEntity = model.getValue();
                    // The status returned by the server is written onto the order, its goods panel
                    // is collapsed, and setData is called again so the row redraws.
                    data.get(position).setOrderFlowStatus(valueEntity.getStatus());
                    data.get(position).setIsGoodsShow(false);
                    noticeAdapters.get(recyclerView.getIndicatorPosition()).setData(data);
                }
            }
        }, SendGoodsModel.class);
    }

    private void getCancelTOrder(String orderId, String str) {
        HashMap<String, Object> map = new HashMap<>();
        // A blank reason only shows a toast and sends nothing. The caller trims the text first, so
        // input made only of spaces also counts as blank.
        if (str == null || str.equals("")) {
            toast("请输入取消订单原因");
        } else {
            map.put("cancelReason", str);
            map.put("orderId", orderId);
            VolleyOperater<Object> operater = new VolleyOperater<>(mActivity);
            operater.doRequest(UrlMethod.MERCHANT_CANCEL_TORDER, map, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean isSucceed, Object obj) {
                    if (isSucceed && obj != null) {
                        // After a successful cancel the reason dialog closes and the last selected
                        // page reloads from offset 0.
                        mServiceaDialog.cancel();
                        if (views.size() > position) {
                            refreshListener.onPullDownToRefresh((PullToRefreshListView) views.get(position));
                        }
                        CommonUtil.showT("取消成功");
                    }
                }
            }, Object.class);
        }
    }

    /**
     * 快递单取件完成
     *
     * @param orderId 订单id
     */
    private void getPickUp(String orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        VolleyOperater<Object> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.EXPRESS_ORDER_DONE, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // After the pickup is confirmed, the last selected page reloads so the order's new
                // state shows.
                if (isSucceed && obj != null) {
                    if (views.size() > position) {
                        refreshListener.onPullDownToRefresh((PullToRefreshListView) views.get(position));
                    }
                }
            }
        }, Object.class);
    }


    /**
     * 取消订单弹窗
     */
    private void mPopupWindow(final String orderId) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cancel_order, null);

        final EditText etCancelReason = (EditText) view.findViewById(R.id.et_cancel_reason);
        final TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);


        LinearLayout noGroupPurchaseLayout = (LinearLayout) view.findViewById(R.id.no_group_purchase_layout);
        // The group-purchase section of the shared dialog layout is hidden for this cancel flow.
        noGroupPurchaseLayout.setVisibility(View.GONE);
        TextView tvOrderRefuse = (TextView) view.findViewById(R.id.order_refuse);
        TextView tvOrderAccept = (TextView) view.findViewById(R.id.order_accept);
        // These buttons have the same ids as the row buttons. The fragment is set first and then
        // replaced by the two listeners below, so clicks here never reach onClick.
        tvOrderRefuse.setOnClickListener(this);
        tvOrderAccept.setOnClickListener(this);
        etCancelReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length out of 30; for example, "  abc " shows
                // 3/30.
                tvNumber.setText(s.toString().trim().length() + "/30");
            }
        });

        tvOrderRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mServiceaDialog.cancel();
            }
        });
        tvOrderAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed before getCancelTOrder checks it and sends it.
                getCancelTOrder(orderId, etCancelReason.getText().toString().trim());
            }
        });
        mServiceaDialog = new Dialog(mActivity, R.style.MyDialogStyle);
        mServiceaDialog.setContentView(view);
        // Touching outside the dialog dismisses it without cancelling the order.
        mServiceaDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = mServiceaDialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is 200 px narrower than the screen, for example 880 px on a display 1080 px
        // wide.
        lp.width = width - 200;
        dialogWindow.setAttributes(lp);
        mServiceaDialog.show();
    }
}
