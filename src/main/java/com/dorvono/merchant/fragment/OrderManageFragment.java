/*
 * Shows a merchant's orders for one chosen day in three swipeable pull-to-refresh lists:
 * confirmed, completed and invalid, in that page order. Each list is filled by getData or
 * getDataWithoutDialog, which post a paged request (start offset, PAGE_SIZE, flow status,
 * currentDate). A pull-down reply replaces the adapter's rows and a pull-up reply appends to them.
 * Per-tab offsets and the shared isRefreshing flag keep the pull listener from starting a new
 * request while one is pending. Each adapter gets this fragment as its listener, and onClick
 * handles the row buttons: it dials phones, toggles goods detail, marks goods sent, prints a
 * receipt over Bluetooth or works the cancel and reason popups. Picking a calendar day or showing
 * the fragment again resets all three offsets to zero and reloads every tab.
 */
package com.dorvono.merchant.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.OrderCompleteListAdapter;
import com.dorvono.merchant.adapter.OrderConfirmListAdapter;
import com.dorvono.merchant.adapter.OrderInvalidListAdapter;
import com.dorvono.merchant.adapter.OrderManagePageAdapter;
import com.dorvono.merchant.base.BaseFragment;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.AcceptOrderModel;
import com.dorvono.merchant.model.NewOrderModel;
import com.dorvono.merchant.model.SendGoodsModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.DensityUtil;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CalendarView;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 订单管理界面
 */
public class OrderManageFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnItemClickListener {
    /**
     * Rows per request. The pull-up handler advances an offset by 5, one page, and
     * rollBackPosition steps back by this value.
     */
    private static final int    PAGE_SIZE              = 5;
    @InjectView(R.id.goods_manage_act_back) private ImageView                       ivBack;
    @InjectView(R.id.order_manage_toolbar)
    private         RelativeLayout                  rlToolBar;
    @InjectView(R.id.order_fragment_pager_indicator) private ViewPagerIndicator     piIndicator;
    @InjectView(R.id.order_fragment_viewpager) private ViewPager                    vpPager;
    @InjectView(R.id.order_fragment_search) private ImageView                       ivSearch;
    /**
     * Tab titles in page order. Index 0, 1 and 2 must match mTabContents, the currentType values
     * passed to the loaders and the indicator's current page.
     */
    private List<String>             mTitle                 = Arrays
            .asList("已确认", "已完成", "已无效");
    /**
     * One inflated no-order view per list, each set as that list's empty view.
     */
    private View                                            mEmptyView0;
    private View                                            mEmptyView1;
    private View                                            mEmptyView2;
    private OrderConfirmListAdapter mConfirmAdapter;
    private OrderCompleteListAdapter mCompleteAdapter;
    private OrderInvalidListAdapter mInvalidAdapter;
    /**
     * Pages for the pager, filled in initView in the same order as mTitle.
     */
    private List<PullToRefreshListView> mTabContents           = new ArrayList<>();
    @InjectView(R.id.order_fragment_date) private TextView                          tvDate;

    private PopupWindow                                     dateWindow;
    /**
     * Selected day as yyyy-MM-dd. Every list request sends it as dateTime, and the search route
     * carries it too.
     */
    private String                       currentDate;
    private PullToRefreshListView plvInvalid;
    private PullToRefreshListView plvComplete;
    private PullToRefreshListView plvConfirmed;
    private CalendarView cvDate;

    private String[] mReasons;                         //拒绝原因
    private PopupWindow mReasonWindow;
    /**
     * Index of the highlighted refuse-reason row, or -1 when none is chosen. The reason confirm
     * button does nothing but toast while it is -1.
     */
    private int selectPos = -1;
    private LinearLayout mLlContainer;
    /**
     * Order picked by the last order_cancel tap. Both the reason confirm and the typed-reason
     * confirm cancel this order.
     */
    private MerchantTOrder mSelectOrder;
    /**
     * Row index of mSelectOrder in the confirmed list, used by cancelOrder to remove the row after
     * success.
     */
    private int mSelectOrderPos;
    private EditText etOtherReason;
    private PopupWindow otherReasonPop;
    private TextView cancel;
    private TextView sure;
    /**
     * Set while a send-goods request is pending, so repeated taps on a send button start only one
     * request. It is cleared in the response callback and when the fragment is shown again.
     */
    private boolean isSend = false;
    private BluetoothAdapter mBluetoothAdapter;//蓝牙适配器
    /**
     * Number dialled from the cancel dialog when the selected order has no agent phone.
     */
    private String servicePhone = "400-000-0000";
    /**
     * Kept in a field so the dialog's own callbacks can dismiss it. Each cancel tap builds a new
     * instance.
     */
    private CustomDialog dialog;

    /**
     * Start offsets of the last page requested for each tab. They are reset to 0 on pull-down,
     * date change or re-show and raised by 5 on pull-up.
     */
    private int currentConfirmPosition = 0;
    private int currentCompletePosition = 0;
    private int currentInvalidPosition = 0;
    /**
     * Shared by all three tabs. It is set after the pull listener starts a request and cleared at
     * the start of every list response.
     */
    private boolean isRefreshing = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_manage, container, false);
    }

    @Override
    protected void initView() {
        // The label shows only the day, the third dash-separated field of the yyyy-MM-dd string.
        currentDate = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        tvDate.setText(currentDate.split("-")[2]);

        mEmptyView0 = mActivity.getLayoutInflater().inflate(R.layout.view_no_order, null);
        mEmptyView1 = mActivity.getLayoutInflater().inflate(R.layout.view_no_order, null);
        mEmptyView2 = mActivity.getLayoutInflater().inflate(R.layout.view_no_order, null);
        // The three lists must exist before they are added to mTabContents below, because the adds
        // read these fields.
        initConfirmListView();
        initCompleteListView();
        initInvalidListView();
        initDatePicker();
        // The add order fixes the page indexes: 0 confirmed, 1 completed, 2 invalid, matching
        // mTitle and the switch cases on getCurrentPage.
        mTabContents.add(plvConfirmed);
        mTabContents.add(plvComplete);
        mTabContents.add(plvInvalid);
        ivSearch.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }
    // 已确认界面
    private void initConfirmListView() {
        // Each tab inflates its own copy of the same layout and keeps only the list view from it.
        // That list is later handed to the pager through mTabContents.
        View view = mInflater.inflate(R.layout.fragment_test_three, null);
        plvConfirmed = (PullToRefreshListView)view.findViewById(R.id.new_order_list_view);
        // BOTH lets the user pull down to reload from offset 0 and pull up to load the next page.
        // Both gestures go to mListener.
        plvConfirmed.setMode(PullToRefreshBase.Mode.BOTH);
        mConfirmAdapter = new OrderConfirmListAdapter(R.layout.item_order, mActivity);
        plvConfirmed.setAdapter(mConfirmAdapter);
        plvConfirmed.setOnRefreshListener(mListener);
        mConfirmAdapter.setListener(this);
        // The confirmed tab's first load goes through getData with an empty flow status. The other
        // two tabs load through getDataWithoutDialog.
        getData(UrlMethod.FIND_MERCHANT_CONFIRM_ORDER, plvConfirmed,
                false, false, currentConfirmPosition, "", 0, currentDate);
        plvConfirmed.getRefreshableView().setEmptyView(mEmptyView0);
    }
    // 已完成界面
    private void initCompleteListView() {
        View view = mInflater.inflate(R.layout.fragment_test_three, null);
        plvComplete = (PullToRefreshListView)view.findViewById(R.id.new_order_list_view);
        plvComplete.setMode(PullToRefreshBase.Mode.BOTH);
        mCompleteAdapter = new OrderCompleteListAdapter(R.layout.item_order, mActivity);
        plvComplete.setAdapter(mCompleteAdapter);
        plvComplete.setOnRefreshListener(mListener);
        // Loads the first page for the completed tab, passing flow status "7" and currentType 1 so
        // the reply lands in mCompleteAdapter.
        getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvComplete,
                false, false, currentCompletePosition, "7", 1, currentDate);
        plvComplete.getRefreshableView().setEmptyView(mEmptyView1);
        mCompleteAdapter.setListener(this);

    }
    // 已无效界面
    private void initInvalidListView() {
        View view = mInflater.inflate(R.layout.fragment_test_three, null);
        plvInvalid = (PullToRefreshListView)view.findViewById(R.id.new_order_list_view);
        plvInvalid.setMode(PullToRefreshBase.Mode.BOTH);
        mInvalidAdapter = new OrderInvalidListAdapter(R.layout.item_order, mActivity);
        plvInvalid.setAdapter(mInvalidAdapter);
        plvInvalid.setOnRefreshListener(mListener);
        // Loads the first page for the invalid tab with flow status "-1" and currentType 2, so the
        // reply lands in mInvalidAdapter.
        getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvInvalid,
                false, false, currentInvalidPosition, "-1", 2, currentDate);
        plvInvalid.getRefreshableView().setEmptyView(mEmptyView2);
        mInvalidAdapter.setListener(this);
    }

    private void initDatePicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_date_view, null);
        cvDate = (CalendarView) contentView.findViewById(R.id.order_fragment_date_picker);
        cvDate.setOnItemClickListener(this);
        // The final true makes the window focusable, so it takes touches and key events while
        // shown.
        dateWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                true);
        // A transparent background drawable lets the outside-touch setting dismiss the window.
        ColorDrawable cd = new ColorDrawable(0);
        dateWindow.setBackgroundDrawable(cd);
        dateWindow.setOutsideTouchable(true);
        dateWindow.setFocusable(true);
        // showDateWindow dims the activity to half alpha. This listener sets alpha back to 1.0
        // however the window closes.
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

    }
    // 初始化拒绝原因弹窗
    private void initReasonPopupWindow(String[] reasons) {
        // Builds the refuse-reason sheet: one row per reason string, plus a back button, a confirm
        // button and a bottom cover, all routed to onClick.
        View view = mInflater.inflate(R.layout.layout_popup_refuse_reason, null);
        // Pushes the sheet's top bar below the status bar by setting its top margin to the status
        // bar height.
        setWindowBarMargin(view);
        mLlContainer = (LinearLayout) view.findViewById(R.id.reason_container);
        View cover = view.findViewById(R.id.bottom_cover);
        cover.setOnClickListener(this);
        ImageView imgBack = (ImageView) view.findViewById(R.id.reason_back);
        imgBack.setOnClickListener(this);
        TextView tvConfirm = (TextView) view.findViewById(R.id.reason_confirm);
        tvConfirm.setOnClickListener(this);
        mReasonWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0);
        mReasonWindow.setBackgroundDrawable(cd);
        mReasonWindow.setOutsideTouchable(true);
        mReasonWindow.setFocusable(true);
        // Rows are added only after the container is found. Each row's tag is its index into
        // reasons.
        addView(mLlContainer, reasons);
        mReasonWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * The top bar's parent must be a LinearLayout, since its layout params are cast to
     * LinearLayout.LayoutParams.
     */
    private void setWindowBarMargin(View view) {
        RelativeLayout rlTopBar = (RelativeLayout) view.findViewById(R.id.refuse_top_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTopBar.getLayoutParams();
        layoutParams.topMargin = DensityUtil.getStatusBarHeight();
        rlTopBar.setLayoutParams(layoutParams);
    }

    /**
     * Row i gets tag i, so onClick can map a tap back to reasons[i] and to child i of the
     * container. An empty array adds no rows.
     */
    private void addView(LinearLayout llContainer, String[] reasons) {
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
    private void hideRefusePopupWindow() {
        // The null check covers the case where the reason window was never built.
        if (mReasonWindow != null && mReasonWindow.isShowing()) {
            mReasonWindow.dismiss();
        }
    }
    //显示其他原因
    private void showOtherPop() {
        // Clears any earlier text, so each typed cancel starts with an empty field.
        etOtherReason.setText("");
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the activity to half alpha behind the popup. The dismiss listener set in
        // initOtherReasonPop restores 1.0.
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        otherReasonPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        CommonUtil.showKeyBoard(etOtherReason);
    }
    private void initOtherReasonPop() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_other_reason,null);
        cancel = (TextView)contentView.findViewById(R.id.cancel_other_reason);
        sure = (TextView) contentView.findViewById(R.id.sure_other_reason);
        etOtherReason = (EditText)contentView.findViewById(R.id.merchant_refuse_reason);
        View rlPopLayout = contentView.findViewById(R.id.other_reason_layout);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        // MATCH_PARENT in both directions makes the popup cover the screen, so a tap on the
        // backdrop reaches the content view's click listener and closes it.
        otherReasonPop = new PopupWindow(contentView,WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,true);
        ColorDrawable cd = new ColorDrawable(0);
        otherReasonPop.setBackgroundDrawable(cd);
        otherReasonPop.setOutsideTouchable(true);
        otherReasonPop.setFocusable(true);
        // Hides the keyboard before dismissing, so it does not stay up after the popup is gone.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyBoard2(etOtherReason);
                otherReasonPop.dismiss();
            }
        });
        // The inner box gets a click listener that onClick has no case for. Taps inside the box
        // are therefore consumed and do nothing, and they never reach the backdrop listener that
        // closes the popup.
        rlPopLayout.setOnClickListener(this);
        otherReasonPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void initData() {
        // Pages come from mTabContents, so initView must already have filled it.
        PagerAdapter mPagerAdapter = new OrderManagePageAdapter(mTabContents);
        piIndicator.setTabItemTitles(mTitle);
        vpPager.setAdapter(mPagerAdapter);
        // A limit equal to the page count keeps all three lists attached while swiping.
        vpPager.setOffscreenPageLimit(mTabContents.size());
        piIndicator.setViewPager(vpPager, 0, false);
        // Reason texts, indexed by selectPos when a refusal is confirmed.
        mReasons = getResources().getStringArray(R.array.refuse_reason);
        // Null on a device without Bluetooth. The print case checks for that before using it.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    }

    /*************************** 下拉刷新的监听事件  ---刷新的核心 ******************************/
    private PullToRefreshBase.OnRefreshListener2<ListView> mListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        // Reloads only the visible tab from offset 0 and replaces its rows.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            // While an earlier pull request is pending, the gesture is ended at once instead of
            // starting a second request.
            if(!isRefreshing) {
                // The page index picks the tab in the same 0, 1, 2 order as mTabContents.
                switch (piIndicator.getCurrentPage()) {
                    case 0 :
                        currentConfirmPosition = 0;
                        getDataWithoutDialog(UrlMethod.FIND_MERCHANT_CONFIRM_ORDER, plvConfirmed,
                                false, false, currentConfirmPosition,"", 0, currentDate);
                        break;
                    case 1 :
                        currentCompletePosition = 0;
                        getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvComplete,
                                false, false, currentCompletePosition, "7", 1, currentDate);
                        break;
                    case 2 :
                        currentInvalidPosition = 0;
                        getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvInvalid,
                                false, false, currentInvalidPosition, "-1", 2, currentDate);
                        break;
                }
                // Set after the request is sent. The response callback clears it so the next pull
                // can proceed.
                isRefreshing = true;
            } else {
                refreshView.onRefreshComplete();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // Advances the visible tab's offset by one page (0 to 5 to 10) and appends the reply.
            // If that page fails or comes back empty, getDataWithoutDialog steps the offset back.
            if(!isRefreshing) {
                switch (piIndicator.getCurrentPage()) {
                    case 0 :
                        currentConfirmPosition += 5;
                        getDataWithoutDialog(UrlMethod.FIND_MERCHANT_CONFIRM_ORDER, plvConfirmed,
                                false, true, currentConfirmPosition, "", 0, currentDate);
                        break;
                    case 1 :
                        currentCompletePosition += 5;
                        getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvComplete,
                                false, true, currentCompletePosition, "7", 1, currentDate);
                        break;
                    case 2 :
                        currentInvalidPosition += 5;
                        getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvInvalid,
                                false, true, currentInvalidPosition, "-1", 2, currentDate);
                        break;
                }
                isRefreshing = true;
            } else {
                refreshView.onRefreshComplete();
            }
        }
    };

    /**
     * Each time the fragment becomes visible, it rebuilds the date picker, resets to today and
     * reloads all three tabs from offset 0. Appended pages are dropped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initDatePicker();
            currentDate = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
            tvDate.setText(currentDate.split("-")[2]);
            currentConfirmPosition = 0;
            currentCompletePosition = 0;
            currentInvalidPosition = 0;
            getData(UrlMethod.FIND_MERCHANT_CONFIRM_ORDER, plvConfirmed,
                    false, false, currentConfirmPosition, "", 0, currentDate);
            getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvComplete,
                    false, false, currentCompletePosition, "7", 1, currentDate);
            getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvInvalid,
                    false, false, currentInvalidPosition, "-1", 2, currentDate);
            // Clears a send guard that might still be set from before the fragment was hidden.
            isSend = false;
        }
    }

    @Override
    public void onClick(View view) {
        // Handles toolbar taps, row buttons from the three adapters and buttons in the reason
        // popups. Row views carry their list position in the tag.
        switch (view.getId()) {
            case R.id.order_fragment_date :
                showDateWindow();
                break;
            case R.id.goods_manage_act_back :
                getActivity().finish();
                break;
            case R.id.order_fragment_search :
                // Opens the search route with the current day as a query parameter.
                Routers.open(mActivity, "mgjmerchant://search?currentDate=" +  currentDate);
                break;
            case R.id.deliveryman_phone:        // 打电话给配送员
                // The tag is the row index within whichever tab is showing, so the list is taken
                // from that tab's adapter.
                int posi = (Integer) view.getTag();
                ArrayList<MerchantTOrder> dataList = null;
                switch (piIndicator.getCurrentPage()) {
                    case 0:
                        dataList = mConfirmAdapter.getData();
                        break;
                    case 1:
                        dataList = mCompleteAdapter.getData();
                        break;
                    case 2:
                        dataList = mInvalidAdapter.getData();
                        break;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the deliveryman's mobile number filled in. It
                // does not place the call.
                intent.setData(Uri.parse("tel:" + dataList.get(posi).getDeliveryTask().getDeliveryman().getMobile()));
                mActivity.startActivity(intent);
                break;
            case R.id.order_goods_layout:           // 商家配送点击箭头
                // Flips the tapped order's goods-detail flag in the visible tab and passes the
                // same list back so the adapter redraws.
                int pos = (Integer) view.getTag();
                switch (piIndicator.getCurrentPage()) {
                    case 0:
                        ArrayList<MerchantTOrder> data = mConfirmAdapter.getData();
                        if (data.get(pos).isGoodsShow()) {
                            data.get(pos).setIsGoodsShow(false);
                        } else {
                            data.get(pos).setIsGoodsShow(true);
                        }
                        mConfirmAdapter.setData(data);
                        break;
                    case 1:
                        ArrayList<MerchantTOrder> data_2 = mCompleteAdapter.getData();
                        if (data_2.get(pos).isGoodsShow()) {
                            data_2.get(pos).setIsGoodsShow(false);
                        } else {
                            data_2.get(pos).setIsGoodsShow(true);
                        }
                        mCompleteAdapter.setData(data_2);
                        break;
                    case 2:
                        ArrayList<MerchantTOrder> data_3 = mInvalidAdapter.getData();
                        if (data_3.get(pos).isGoodsShow()) {
                            data_3.get(pos).setIsGoodsShow(false);
                        } else {
                            data_3.get(pos).setIsGoodsShow(true);
                        }
                        mInvalidAdapter.setData(data_3);
                        break;
                }
                break;
            case R.id.order_cancel:                  // 取消订单
                // The order is always read from the confirmed adapter. Its position and the order
                // itself stay in fields for any later cancel request.
                mSelectOrderPos = (int) view.getTag();
                mSelectOrder = mConfirmAdapter.getData().get(mSelectOrderPos);
                // The dialog shows the order's agent phone when there is one. Otherwise
                // it shows the default servicePhone.
                final String dialPhone = CommonUtil.isNoEmptyStr(mSelectOrder.getAgentPhone())
                        ? mSelectOrder.getAgentPhone() : servicePhone;
                // The dialog only offers dialing: sure opens the dialer with dialPhone and exit
                // just closes it. Neither path calls cancelOrder.
                dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + dialPhone));
                        mActivity.startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void onExit() {
                        dialog.dismiss();
                    }
                }, "联系客服", "取消", "取消订单", "客服电话：" + dialPhone);
                dialog.show();
                break;
            case R.id.order_send_goods:         // 商家配送点击发出
                int position = (int) view.getTag();
                // Taps are ignored while a send is pending. The callback in sendGoods clears
                // isSend.
                if (!isSend) {
                    isSend = true;
                    sendGoods(position);                // 点击发出请求
                }
                break;
            case R.id.order_print_receipt:  //打印小票
                int tag = (int) view.getTag();
                // The receipt's order comes from the confirmed adapter by the row tag.
                MerchantTOrder merchantTOrder = mConfirmAdapter.getData().get(tag);
                // If Bluetooth is present but off, the user is asked to turn it on and nothing
                // prints on this tap. With no adapter, or with Bluetooth on, control goes straight
                // to the printer-connection check.
                if (mBluetoothAdapter != null && !isBluetoothOpen()) {                                                   //判断蓝牙是否开启
                    openBluetooth(mActivity);                                            //开启蓝牙
                } else {                                                                    //判断是否连接了打印机
                    //进行打印
                    if (PrintUtil.isIsConnection()) {
                        PrintUtil.getPrintContent(merchantTOrder.getId(), mActivity);
                        
                    } else {
                        // No printer is connected, so the toast points the user to the print
                        // settings page.
                        ToastUtils.displayMsg("请先去‘设置页’-‘打印设置’下连接打印机", mActivity);
                    }
                }
                break;
            case R.id.reason_back:                      // 拒绝接单弹窗返回
                hideRefusePopupWindow();
                break;
            case R.id.reason_confirm:               // 拒绝接单弹窗确认
                // A reason must be chosen first. The text sent is mReasons[selectPos].
                if (selectPos != -1) {
                    cancelOrder(mSelectOrder.getId(), mSelectOrderPos, mReasons[selectPos]);
                    hideRefusePopupWindow();
                } else {
                    ToastUtils.displayMsg("请选择拒绝原因", mActivity);
                }
                break;
            case R.id.refuse_reason:                    // 拒绝接单选择原因，单选
                // Clears the old highlight, then either closes the sheet when the last row is
                // tapped or highlights the tapped row and records it. With four reasons, tags run
                // 0 to 3: tapping 1 selects row 1, while tapping 3 closes the sheet and leaves
                // selectPos unchanged.
                int tag2 = (int) view.getTag();
                if (selectPos != -1) {
                    ((LinearLayout) mLlContainer.getChildAt(selectPos)).getChildAt(0).setSelected(false);
                }
                if (tag2 == mLlContainer.getChildCount() - 1) {
                    hideRefusePopupWindow();
                    break;
                } else {
                    ((LinearLayout) mLlContainer.getChildAt(tag2)).getChildAt(0).setSelected(true);
                }
                selectPos = tag2;
                break;
            case R.id.bottom_cover:                     // 点击原因列表外取消弹窗
                hideRefusePopupWindow();
                break;
            case R.id.cancel_other_reason:
                CommonUtil.hideKeyBoard2(etOtherReason);
                otherReasonPop.dismiss();
                break;
            case R.id.sure_other_reason:
                // An empty typed reason shows a toast and returns without cancelling, leaving the
                // popup open.
                if (etOtherReason.getText().toString().length() == 0) {
                    CommonUtil.showT("取消原因不能为空");
                    return;
                } else {
                    CommonUtil.hideKeyBoard2(etOtherReason);
                    // Cancels the order picked by the last order_cancel tap, using the typed text
                    // as the reason.
                    cancelOrder(mSelectOrder.getId(), mSelectOrderPos, etOtherReason.getText().toString());
                    otherReasonPop.dismiss();
                }
                break;
        }
    }

    // 取消订单
    private void cancelOrder(String orderId, final int position, String reason) {
        // Posts the order id and reason. On success it removes the row at position from the
        // confirmed list, then reloads that tab from offset 0. Any other reply changes nothing on
        // screen.
        HashMap<String,Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("cancelReason",reason);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<AcceptOrderModel>(mActivity);
        operater.doRequest(UrlMethod.URL_CANCEL_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    AcceptOrderModel acceptOrderModel = (AcceptOrderModel) obj;
                    int code = acceptOrderModel.getCode();
                    // Both a zero code and the success flag are required before the row is
                    // removed.
                    if (code == 0 && acceptOrderModel.isSuccess()) {
                        // position was captured at tap time, so the row is looked up here in the
                        // adapter's current list.
                        mConfirmAdapter.removeItem(mConfirmAdapter.getData().get(position));
                        CommonUtil.showT("订单取消成功");
                        currentConfirmPosition = 0;
                        getData(UrlMethod.FIND_MERCHANT_CONFIRM_ORDER, plvConfirmed,
                                false, false, currentConfirmPosition, "", 0, currentDate);
                    }
                }
            }
        }, AcceptOrderModel.class);
    }

    // 点击商家配送的发出
    private void sendGoods(final int position) {
        // data is the adapter's list at tap time. The callback edits that same list and passes it
        // back to redraw.
        final ArrayList<MerchantTOrder> data = mConfirmAdapter.getData();
        long taskId = data.get(position).getDeliveryTaskId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        // Sends flow status 6 for the row's delivery task. On success the row takes its new status
        // from the reply and its goods detail collapses.
        map.put("status",6);
        VolleyOperater<SendGoodsModel> operater = new VolleyOperater<SendGoodsModel>(mActivity);
        operater.doRequest(UrlMethod.MERCHANT_SEND_GOODS, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    SendGoodsModel.ValueEntity valueEntity = ((SendGoodsModel)obj).getValue();
                    data.get(position).setOrderFlowStatus(valueEntity.getStatus());
                    data.get(position).setIsGoodsShow(false);
                    mConfirmAdapter.setData(data);
                }
                // Cleared whenever the callback runs, success or not, so the send button works
                // again.
                isSend = false;
            }
        }, SendGoodsModel.class);
    }

    private void showDateWindow() {
        // Dims the activity and drops the calendar below the toolbar. The dismiss listener set in
        // initDatePicker undoes the dimming.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        dateWindow.showAsDropDown(rlToolBar);
    }

    /**
     * 根据条件获取数据
     */
    private void getData(String url, final PullToRefreshListView listview, final boolean isAutoRefresh,
                         final boolean isLoadMore , final int currentPosition, final String orderFlowStatus
                         ,final int currentType, String date) {
        // Builds the page request: start offset, PAGE_SIZE rows, the tab's flow status, and the
        // currentDate field as dateTime.
        HashMap<String, Object> map = new HashMap<>();
        map.put("start",currentPosition);
        map.put("size", PAGE_SIZE);
        map.put("orderFlowStatus",orderFlowStatus);
        map.put("dateTime", currentDate);
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(url, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Cleared before anything else, so a failed or empty reply still lets the pull
                // listener start new requests.
                isRefreshing = false;
                // Every shown call passes false, so the list's refresh indicator is always ended
                // here.
                if (!isAutoRefresh) {
                    listview.onRefreshComplete();
                }
                if (isSucceed && obj != null) {
                    NewOrderModel orderModel = (NewOrderModel) obj;
                    List<MerchantTOrder> orderList = orderModel.getValue();
                    // Load-more appends to the tab's rows; otherwise the reply replaces them.
                    if (isLoadMore) {
                        switch (currentType) {
                            case 0:
                                for (MerchantTOrder merchantTOrder : orderList) {
                                    // Confirmed orders with shipment type 1 and flow status 6
                                    // start with goods detail collapsed, and all others start
                                    // expanded. Only the confirmed tab sets this flag on load.
                                    if (merchantTOrder.getShipmentType() == 1 && merchantTOrder.getOrderFlowStatus() == 6) {
                                        merchantTOrder.setIsGoodsShow(false);
                                    } else {
                                        merchantTOrder.setIsGoodsShow(true);
                                    }
                                }
                                doLoadMoreRefresh(orderList, mConfirmAdapter);
                                break;
                            case 1:
                                doLoadMoreRefresh(orderList, mCompleteAdapter);
                                break;
                            case 2:
                                doLoadMoreRefresh(orderList, mInvalidAdapter);
                                break;
                        }

                    } else {
                        switch (currentType) {
                            case 0:
                                for (MerchantTOrder merchantTOrder : orderList) {
                                    if (merchantTOrder.getShipmentType() == 1 && merchantTOrder.getOrderFlowStatus() == 6) {
                                        merchantTOrder.setIsGoodsShow(false);
                                    } else {
                                        merchantTOrder.setIsGoodsShow(true);
                                    }
                                }
                                doPullDownRefresh(orderList, mConfirmAdapter);
                                break;
                            case 1 : doPullDownRefresh(orderList, mCompleteAdapter);break;
                            case 2 : doPullDownRefresh(orderList, mInvalidAdapter);break;
                        }
                    }
                }
            }
        }, NewOrderModel.class);
    }


    /**
     * Same request and reply handling as getData, but the request is sent with doRequest1 and a
     * load-more offset is rolled back.
     */
    private void getDataWithoutDialog(String url, final PullToRefreshListView listview,
                                      final boolean isAutoRefresh, final boolean isLoadMore , final int currentPosition,
                                      final String orderFlowStatus ,final int currentType, String date) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start",currentPosition);
        map.put("size", PAGE_SIZE);
        map.put("orderFlowStatus",orderFlowStatus);
        map.put("dateTime", currentDate);
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(url, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                isRefreshing = false;
                // A load-more that fails or returns no rows steps the tab's offset back one page,
                // so the next pull-up asks for the same start again. Example: offset 10 comes back
                // empty, rollBackPosition sets it to 5, and the next pull-up requests 10 again.
                if (isLoadMore && (!isSucceed || obj == null || ((NewOrderModel) obj).getValue() == null
                        || ((NewOrderModel) obj).getValue().isEmpty())) {
                    rollBackPosition(currentType, currentPosition);
                }
                // As in getData, every shown call passes false, so the refresh indicator always
                // ends here.
                if (!isAutoRefresh) {
                    listview.onRefreshComplete();
                }
                if (isSucceed && obj != null) {
                    NewOrderModel orderModel = (NewOrderModel) obj;
                    List<MerchantTOrder> orderList = orderModel.getValue();
                    if (isLoadMore) {
                        switch (currentType) {
                            case 0:
                                for (MerchantTOrder merchantTOrder : orderList) {
                                    if (merchantTOrder.getShipmentType() == 1 && merchantTOrder.getOrderFlowStatus() == 6) {
                                        merchantTOrder.setIsGoodsShow(false);
                                    } else {
                                        merchantTOrder.setIsGoodsShow(true);
                                    }
                                }
                                doLoadMoreRefresh(orderList, mConfirmAdapter);
                                break;
                            case 1:
                                doLoadMoreRefresh(orderList, mCompleteAdapter);
                                break;
                            case 2:
                                doLoadMoreRefresh(orderList, mInvalidAdapter);
                                break;
                        }

                    } else {
                        switch (currentType) {
                            case 0:
                                for (MerchantTOrder merchantTOrder : orderList) {
                                    if (merchantTOrder.getShipmentType() == 1 && merchantTOrder.getOrderFlowStatus() == 6) {
                                        merchantTOrder.setIsGoodsShow(false);
                                    } else {
                                        merchantTOrder.setIsGoodsShow(true);
                                    }
                                }
                                doPullDownRefresh(orderList, mConfirmAdapter);
                                break;
                            case 1 : doPullDownRefresh(orderList, mCompleteAdapter);break;
                            case 2 : doPullDownRefresh(orderList, mInvalidAdapter);break;
                        }
                    }
                }
            }
        }, NewOrderModel.class);
    }

    // 下拉刷新
    private void doPullDownRefresh(List<MerchantTOrder> orderList, BaseListAdapter adapter) {
        // A null list leaves the adapter as it was. An empty list clears the rows, so the tab
        // shows no orders.
        if (orderList != null) {
            // The rows are copied into a new list before being handed to the adapter.
            ArrayList<MerchantTOrder> data = new ArrayList<>();
            if (orderList.size() > 0) {
                data.addAll(orderList);
            }
            adapter.setData(data);
        }
    }
   // 上拉加载更多
    private void doLoadMoreRefresh(List<MerchantTOrder> orderList, BaseListAdapter adapter) {
        // Appends to the adapter's current list in place and passes it back to redraw. An empty
        // reply shows a bottom-reached toast, and null does nothing.
        if (orderList != null) {
            if(orderList.size() > 0) {
                ArrayList<MerchantTOrder> data = adapter.getData();
                data.addAll(orderList);
                adapter.setData(data);
            } else {
                ToastUtils.displayMsg("到底了", mActivity);
            }
        }
    }

    private void rollBackPosition(int currentType, int currentPosition) {
        // Steps back only when the tab's offset still equals the offset the failed request used,
        // so a pull-down that reset it to 0 in the meantime is not undone. Example: a request at 5
        // fails while the field is still 5, so the field becomes 0.
        int previous = currentPosition - PAGE_SIZE;
        switch (currentType) {
            case 0:
                if (currentConfirmPosition == currentPosition) currentConfirmPosition = previous;
                break;
            case 1:
                if (currentCompletePosition == currentPosition) currentCompletePosition = previous;
                break;
            case 2:
                if (currentInvalidPosition == currentPosition) currentInvalidPosition = previous;
                break;
        }
    }

    @Override
    public void OnItemClick(Date date) {
        // The picked day becomes currentDate, the label shows its day field, and all three tabs
        // reload from offset 0 for that day.
        currentDate = DateUtil.formatTime(date, "yyyy-MM-dd");
        tvDate.setText(currentDate.split("-")[2]);
        currentConfirmPosition = 0;
        currentCompletePosition = 0;
        currentInvalidPosition = 0;
        getData(UrlMethod.FIND_MERCHANT_CONFIRM_ORDER, plvConfirmed,
                false, false, currentConfirmPosition, "", 0, currentDate);
        getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvComplete,
                false, false, currentCompletePosition, "7", 1, currentDate);
        getDataWithoutDialog(UrlMethod.METHOD_NEW_ORDER, plvInvalid,
                false, false, currentInvalidPosition, "-1", 2, currentDate);
        // The window is dismissed only if it is still showing.
        if (dateWindow.isShowing())
            dateWindow.dismiss();
    }

    private boolean isBluetoothOpen() {
        // Callers must check mBluetoothAdapter for null first, as the print case does.
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * 请求打开蓝牙
     */
    public void openBluetooth(Activity activity) {
        // Asks the user to enable Bluetooth through the system prompt, started for a result with
        // request code 1.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, 1);
    }

}
