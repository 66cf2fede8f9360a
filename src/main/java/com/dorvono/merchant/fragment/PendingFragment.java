package com.dorvono.merchant.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.router.Routers;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.NewOrderListAdapter;
import com.dorvono.merchant.adapter.OrderConfirmListAdapter;
import com.dorvono.merchant.adapter.PendingFragmentPagerAdapter;
import com.dorvono.merchant.base.BaseFragment;
import com.dorvono.merchant.bean.GroupPurchaseMerchant;
import com.dorvono.merchant.bean.GroupPurchaseOrderCoupon;
import com.dorvono.merchant.bean.GroupPurchaseOrderCouponCode;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.bean.NoticeTabItem;
import com.dorvono.merchant.bean.UserMerchant;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.AcceptOrderModel;
import com.dorvono.merchant.model.CheckGroupCodeModel;
import com.dorvono.merchant.model.GroupMerchantModel;
import com.dorvono.merchant.model.GroupPurchaseCouponModel;
import com.dorvono.merchant.model.MerchantModel;
import com.dorvono.merchant.model.NewOrderModel;
import com.dorvono.merchant.model.NoticeTabModel;
import com.dorvono.merchant.model.SendGoodsModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.service.VoiceService;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.DensityUtil;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.StringUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.MaterialDialog;
import com.dorvono.merchant.view.RecyclerTabLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

import zxing.activity.CaptureActivity;

/**
 * Pending-order screen. It holds the new-order list, the per-day order notice lists, the takeaway
 * and group business-status switches, group coupon scanning, and the refuse and cancel dialogs.
 */
public class PendingFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.do_or_not_do)
    private TextView mOperate; // 可接单 不可接单
    @InjectView(R.id.pending_view_pager)
    private ViewPager viewPager;
    @InjectView(R.id.pending_indicator)
    private RecyclerTabLayout pagerIndicator; // 标题导航条
    private PendingFragmentPagerAdapter adapter; // 适配器
    @InjectView(R.id.merchant_title_to_scan)
    private RelativeLayout rlToScan;

    private List<Fragment> pendingFragments;
    private int currentPosition = 0;
    private PullToRefreshListView mNewOrderListView;
    private NewOrderListAdapter mNewOrderListAdapter;
    /**
     * True while a new-order pull is in flight. The pull handlers ignore further pulls until a
     * response clears it.
     */
    private boolean isRefreshing = false;

    /**
     * The new-order list asks for five rows per page; notice lists ask for four times this.
     */
    private static final int PAGE_SIZE = 5;
    private LinearLayout mLlContainer;
    private PopupWindow mReasonWindow;
    private String[] mReasons;
    private int selectPos = -1;
    @InjectView(R.id.stop_status_layout)
    private LinearLayout llStopStatus;
    private boolean isAccept = false;
    private View mEmptyView;
    private PopupWindow mPopupWindow;
    @InjectView(R.id.top_bar)
    private LinearLayout topBar;
    private BluetoothAdapter mBluetoothAdapter;

    private Dialog mServiceaDialog;
    private TextView cancel;
    private TextView sure;
    private EditText etOtherReason;
    private CustomDialog dialog;
    private String servicePhone = "400-000-0000";
    private MerchantTOrder mSelectOrder;
    private int mSelectOrderPos;
    private PopupWindow otherReasonPop;
    private ImageView normalStatus;
    private ImageView stopStatus;
    private TextView tvNormalDesc;

    private List<OrderConfirmListAdapter> noticeAdapters = new ArrayList<OrderConfirmListAdapter>();
    private ViewPager noticePager;
    private RecyclerTabLayout recyclerView;
    private List<NoticeTabItem> noticeTabItem = new ArrayList<>(); // 订单提醒标题的当前页和日期
    private ArrayList<View> views;
    private MaterialDialog mMaterialDialog;

    @InjectView(R.id.pop_indicator)
    private ImageView ivPop;
    private TextView takeOutStatus;
    private TextView groupStatus;
    private PopupWindow mGroupPopupWindow;
    private LinearLayout groupLayout;
    private LinearLayout takeOutLayout;
    private LinearLayout stateLayout;
    /**
     * Last known group purchase status from the server: 1 means open, anything else is shown as
     * paused.
     */
    private int currentGroupStatus;
    private TextView changeStatusTitle;
    private TextView changeStatusNormalDesc;
    private TextView changeStatusStopDesc;
    private ImageView changeStatusNormal;
    private ImageView changeStatusStop;
    private LinearLayout llCodePrice;
    private TextView tvSolePrice;
    private TextView tvUsePrice;
    private TextView tvUsePriceMsg;
    private LinearLayout llIsCumulate;
    private TextView tvIsCumulate;
    private TextView tvCodeDetail;
    private TextView tvUseCodeSure;
    private View vCodeDivider;
    private TextView tvUseCodeCancel;
    private GroupPurchaseOrderCouponCode couponCode;
    private PopupWindow mCodeWindow;
    private PopupWindow mChangeStatusWindow;
    /**
     * Last known takeaway status from the server: 1 means open, 0 means paused.
     */
    private int currentStatus;
    private static final int STOP = 0;
    private static final int COMMON = 1;
    /**
     * 1 means the change window edits the takeaway status, 2 means the group status.
     */
    private int currentChangeType = COMMON; // 默认修改外卖业务营业状态


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_or_not_do:
                // If the window does not exist yet, this tap only builds it and does not show it.
                // Later taps toggle it.
                if (mPopupWindow == null) {
                    initOperatePopupWindow();
                } else if (!mPopupWindow.isShowing()) {
                    showPopWindow();
                } else {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.reason_back:
                hideRefusePopupWindow();
                break;
            case R.id.refuse_reason:
                int tag = (Integer) v.getTag();
                // selectPos is -1 while nothing is chosen. Otherwise it is the tag of the
                // highlighted row, and reason_confirm uses it as the index into mReasons.
                if (selectPos != -1) {
                    LinearLayout selectItem = (LinearLayout) mLlContainer.getChildAt(selectPos);
                    selectItem.getChildAt(0).setSelected(false);
                }
                // The last reason row does not act as a reason; tapping it only closes the window.
                // With five reasons the tags are 0 to 4, so tag 4 closes it. Any earlier highlight
                // has already been cleared above.
                if (tag == mLlContainer.getChildCount() - 1) {
                    hideRefusePopupWindow();
                    return;
                }
                LinearLayout selectItem = (LinearLayout) mLlContainer.getChildAt(tag);
                selectItem.getChildAt(0).setSelected(true);
                selectPos = tag;
                break;
            case R.id.reason_confirm:
                if (selectPos != -1) {
                    cancelOrder(mSelectOrder.getId(), mSelectOrderPos, mReasons[selectPos]);
                    hideRefusePopupWindow();
                } else {
                    ToastUtils.displayMsg("请选择拒绝原因", mActivity);
                }
                break;
            case R.id.bottom_cover:
                hideRefusePopupWindow();
                break;
            case R.id.cancel_other_reason:
                CommonUtil.hideKeyBoard2(etOtherReason);
                otherReasonPop.dismiss();
                break;
            case R.id.sure_other_reason:
                // An empty free-text reason is rejected before any request is made.
                if (etOtherReason.getText().toString().length() == 0) {
                    CommonUtil.showT("取消原因不能为空");
                    return;
                }
                CommonUtil.hideKeyBoard2(etOtherReason);
                cancelOrder(mSelectOrder.getId(), mSelectOrderPos, etOtherReason.getText().toString());
                otherReasonPop.dismiss();
                break;
            case R.id.stop_status_layout:
                mergeStatus(0);
                break;
            case R.id.normal_status_layout:
                mergeStatus(1);
                break;
            case R.id.take_out_status_layout:
                changeStatusTitle.setText("切换外卖业务营业状态");
                changeStatusNormalDesc.setText("正常营业（接单中）");
                changeStatusStopDesc.setText("暂停营业（停止接单）");
                // currentChangeType 1 targets the takeaway status and 2 the group status. The
                // normal and stop rows of the change window read it to pick mergeStatus or
                // mergeGroupStatus.
                currentChangeType = 1;
                // The radio marks mirror the last known takeaway status: 1 is normal, anything
                // else is paused.
                if (currentStatus == 1) {
                    changeStatusNormal.setImageResource(R.mipmap.status_checked);
                    changeStatusStop.setImageResource(R.mipmap.status_unchecked);
                } else {
                    changeStatusNormal.setImageResource(R.mipmap.status_unchecked);
                    changeStatusStop.setImageResource(R.mipmap.status_checked);
                }
                // The change window is shown before the small status popup is dismissed, so the
                // tap moves straight from one to the other.
                showChangeStatusWindow();
                mGroupPopupWindow.dismiss();
                break;
            case R.id.group_status_layout:
                changeStatusTitle.setText("切换团购业务营业状态");
                changeStatusNormalDesc.setText("正常营业（销售中）");
                changeStatusStopDesc.setText("暂停营业（停止销售）");
                currentChangeType = 2;
                // The marks mirror the last known group status in the same way.
                if (currentGroupStatus == 1) {
                    changeStatusNormal.setImageResource(R.mipmap.status_checked);
                    changeStatusStop.setImageResource(R.mipmap.status_unchecked);
                } else {
                    changeStatusNormal.setImageResource(R.mipmap.status_unchecked);
                    changeStatusStop.setImageResource(R.mipmap.status_checked);
                }
                showChangeStatusWindow();
                mGroupPopupWindow.dismiss();
                break;
            case R.id.change_status_normal_layout:
                if (currentChangeType == 1) {
                    mergeStatus(1);
                }else if (currentChangeType == 2){
                    mergeGroupStatus(1);
                }
                break;
            case R.id.change_status_stop_layout:
                if (currentChangeType == 1) {
                    mergeStatus(0);
                }else if (currentChangeType == 2){
                    mergeGroupStatus(0);
                }
                break;
            case R.id.pop_indicator:
                if (mGroupPopupWindow == null) {
                    initStatusChangePopupWindow();
                } else if (!mGroupPopupWindow.isShowing()) {
                    showGroupPopWindow();
                }else {
                    mGroupPopupWindow.dismiss();
                }
                break;
            case R.id.order_refuse:
                // Any alert sound is stopped before the refusal flow starts.
                if (VoiceService.getmPlayer() != null) {
                    VoiceService.getmPlayer().release();
                    VoiceService.setmPlayer(null);
                }
                mSelectOrderPos = (Integer) v.getTag();
                mSelectOrder = mNewOrderListAdapter.getData().get(mSelectOrderPos);
                // Types 6, 11 and 12 open the cancel-reason dialog with the order's own id. Type
                // 10 uses the id of its third-party order. Every other type only offers a call to
                // customer service.
                if (mSelectOrder.getType() == 6 || mSelectOrder.getType() == 11 || mSelectOrder.getType() == 12) {
                    mPopupWindow(mSelectOrder.getId());
                } else if(mSelectOrder.getType() == 10){
                    mPopupWindow(mSelectOrder.getThirdpartyOrder().getId());
                } else {
                    // The agent's phone replaces servicePhone only when it is non-empty.
                    if (CommonUtil.isNoEmptyStr(mSelectOrder.getAgentPhone())) {
                        servicePhone = mSelectOrder.getAgentPhone();
                    }
                    dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {
                            Intent intent = new Intent();
                            // 系统默认的action，用来打开默认的电话界面
                            intent.setAction("android.intent.action.DIAL");
                            // 需要拨打的电话号码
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
            case R.id.merchant_title_to_scan:
                Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
                openCameraIntent.putExtra("isFromGroup",true); // 从团购扫码过来
                // Request code 8080 ties the scan result to onActivityResult. The flag tells the
                // scanner it was opened from group purchase.
                startActivityForResult(openCameraIntent, 8080);
                break;
            case R.id.use_code_cancel:
                mCodeWindow.dismiss();
                break;
            case R.id.use_code_sure:
                useCode();
                break;
            case R.id.deliveryman_phone:
                // Calling the deliveryman needs the notice tab's data, so this applies only while
                // the outer indicator is on position 1.
                if (pagerIndicator.getIndicatorPosition() == 1) {
                    ArrayList<MerchantTOrder> dataList = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData();
                    int posi1 = (Integer) v.getTag();
                    Intent intent = new Intent();
                    // 系统默认的action，用来打开默认的电话界面
                    intent.setAction("android.intent.action.DIAL");
                    // 需要拨打的电话号码
                    intent.setData(Uri.parse("tel:" + dataList.get(posi1).getDeliveryTask().getDeliveryman().getMobile()));
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.order_goods_layout:
                int position = (int) v.getTag();
                // Expanding or collapsing the goods uses the notice tab's list at indicator
                // position 1 and the new-order list otherwise. The list is set again so the
                // adapter redraws.
                if (pagerIndicator.getIndicatorPosition() == 1) {
                    ArrayList<MerchantTOrder> data = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData();
                    if (data.get(position).isGoodsShow()) {
                        data.get(position).setIsGoodsShow(false);
                    } else {
                        data.get(position).setIsGoodsShow(true);
                    }
                    noticeAdapters.get(recyclerView.getIndicatorPosition()).setData(data);
                } else {
                    ArrayList<MerchantTOrder> data = mNewOrderListAdapter.getData();
                    if (data.get(position).isGoodsShow()) {
                        data.get(position).setIsGoodsShow(false);
                    } else {
                        data.get(position).setIsGoodsShow(true);
                    }
                    mNewOrderListAdapter.setData(data);
                }
                break;
            case R.id.order_send_goods:
                int position1 = (int) v.getTag();
                sendGoods(position1);
                break;
            // 接单
            case R.id.order_accept:

                // Any alert sound is stopped before accepting.
                if (VoiceService.getmPlayer() != null) {
                    VoiceService.getmPlayer().release();
                    VoiceService.setmPlayer(null);
                }
                // isAccept lets only one manual accept be in flight. Further taps are ignored
                // until the response arrives, or until onResume or onHiddenChanged clear the flag.
                if (!isAccept) {
                    isAccept = true;
                    int pos = (int) v.getTag();
                    MerchantTOrder merchantTOrder = mNewOrderListAdapter.getData().get(pos);
                    acceptOrder(merchantTOrder.getId(), pos);
                }
                break;
            case R.id.order_cancel:
                mSelectOrderPos = (Integer) v.getTag();
                mSelectOrder = (MerchantTOrder) noticeAdapters.get(recyclerView.getIndicatorPosition()).getData().get(mSelectOrderPos);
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
                            // 系统默认的action，用来打开默认的电话界面
                            intent.setAction("android.intent.action.DIAL");
                            // 需要拨打的电话号码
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
            default:
                break;
        }
    }

    private void mergeGroupStatus(final int status) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status",status);
        VolleyOperater<GroupMerchantModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.MERGE_GROUP_MERCHANT_INFO, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    GroupPurchaseMerchant valueEntity = ((GroupMerchantModel)obj).getValue();
                    // This uses the same echo check as mergeStatus. currentGroupStatus and the
                    // label change only when the returned status equals the one requested.
                    if (valueEntity.getStatus()==status){
                        currentGroupStatus = valueEntity.getStatus();
                        if (valueEntity.getStatus()==1){
                            groupStatus.setText("营业");
                            groupStatus.setTextColor(mResource.getColor(R.color.main_blue));
                            groupStatus.setBackgroundResource(R.drawable.shap_blue_corner_white_bg);
                        }else {
                            groupStatus.setText("暂停");
                            groupStatus.setTextColor(mResource.getColor(R.color.color_9));
                            groupStatus.setBackgroundResource(R.drawable.shap_corner_white_bg);
                        }
                        if (mChangeStatusWindow!=null&&mChangeStatusWindow.isShowing()){
                            mChangeStatusWindow.dismiss();
                        }
                    } else {
                        CommonUtil.showT("操作失败");
                    }
                } else {
                    CommonUtil.showT("操作失败");
                }
            }
        }, GroupMerchantModel.class);
    }

    private void sendGoods(final int position) {
        // Status 6 is sent for the row's delivery task. On success the row takes the flow status
        // returned by the server and its goods are collapsed.
        ArrayList<MerchantTOrder> data = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData();
        long taskId = data.get(position).getDeliveryTaskId();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("taskId", taskId);
        map.put("status", 6);
        VolleyOperater<SendGoodsModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.MERCHANT_SEND_GOODS, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    SendGoodsModel.ValueEntity valueEntity = ((SendGoodsModel) obj).getValue();
                    data.get(position).setOrderFlowStatus(valueEntity.getStatus());
                    data.get(position).setIsGoodsShow(false);
                    noticeAdapters.get(recyclerView.getIndicatorPosition()).setData(data);
                }
            }
        }, SendGoodsModel.class);
    }

    private void hideRefusePopupWindow() {
        if (mReasonWindow != null && mReasonWindow.isShowing()) {
            mReasonWindow.dismiss();
        }
    }

    /**
     * The dim is applied before showing; the dismiss listener set in initOperatePopupWindow undoes
     * it.
     */
    private void showPopWindow() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        mPopupWindow.showAsDropDown(topBar);
    }

    private void showChangeStatusWindow(){
        isOnlyGroup();
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        mChangeStatusWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 单团购 (无外卖) 特殊样式
     */
    private void isOnlyGroup(){
        // A merchant with only group purchase gets a shorter panel, a top padding on the group
        // row, and no takeaway row.
        if (SPUtils.getBoolean("isOnlyGroupPurchase",false)){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stateLayout.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.x40);
            stateLayout.setLayoutParams(params);
            groupLayout.setPadding(0,(int) getResources().getDimension(R.dimen.x5),0,0);
            takeOutLayout.setVisibility(View.GONE);
        } else {
            takeOutLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showGroupPopWindow() {
        isOnlyGroup();
        // The popup drops below the indicator, shifted down by the x18 dimension in pixels.
        mGroupPopupWindow.showAsDropDown(ivPop, 0, mResource.getDimensionPixelSize(R.dimen.x18));
    }


    private void showCodeWindow(){
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        mCodeWindow.showAtLocation(mActivity.getWindow().getDecorView(),Gravity.CENTER,0,0);
    }

    private void acceptOrder(final String orderId, final int position) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest2(UrlMethod.METHOD_ACCEPT_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // A row is removed only when the request succeeded, code is 0 and isSuccess is
                // true. A failed request shows the timeout toast, but a reply with a non-zero code
                // shows nothing.
                if (isSucceed && obj != null) {
                    AcceptOrderModel acceptOrderModel = (AcceptOrderModel) obj;
                    int code = acceptOrderModel.getCode();
                    if (code == 0) {
                        if (acceptOrderModel.isSuccess()) {
                            MerchantTOrder merchantTOrder = mNewOrderListAdapter.getData().get(position);
                            mNewOrderListAdapter.removeItem(merchantTOrder);
                            CommonUtil.showT("订单接受成功，请到 订单管理-已确认 中查看");
                            // Auto-print asks to turn Bluetooth on if it is off. The printout is
                            // sent only when the adapter is on and PrintUtil reports a connection;
                            // otherwise the settings hint is shown.
                            if (SPUtils.getBoolean("order_auto_print", false)) {
                                if (mBluetoothAdapter != null && !isBluetoothOpen()) {
                                    openBluetooth(mActivity);
                                }
                                if (isBluetoothOpen() && PrintUtil.isIsConnection()) {
                                    PrintUtil.getPrintContent(merchantTOrder.getId(), mActivity);
                                } else {
                                    ToastUtils.displayMsg("请先去‘设置页’-‘打印设置’下连接打印机才能使用自动打印功能", mActivity);
                                }
                            }
                        }
                    }
                } else {
                    CommonUtil.showT("接单超时，订单已取消");
                }
                // The guard and the paging offset are reset on every response, success or failure.
                // The first page is then reloaded so the list matches the server.
                isAccept = false;
                currentPosition = 0;
                getNewOrderList(true, false);
            }
        }, AcceptOrderModel.class);
    }

    private void acceptClouseOrder(final String orderId, final int position) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        // Type 11 is always sent with this third-party processed request.
        map.put("type", 11);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest2(UrlMethod.THIRD_PARTY_ORDER_PROCESSED, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // A String reply is shown as a toast before the normal success check runs.
                if (obj instanceof String) {
                    CommonUtil.showT(obj.toString());
                }
                if (isSucceed && obj != null) {
                    AcceptOrderModel acceptOrderModel = (AcceptOrderModel) obj;
                    int code = acceptOrderModel.getCode();
                    if (code == 0) {
                        if (acceptOrderModel.isSuccess()) {
                            MerchantTOrder merchantTOrder = mNewOrderListAdapter.getData().get(position);
                            mNewOrderListAdapter.removeItem(merchantTOrder);
                        }
                    }
                }
                isAccept = false;
                currentPosition = 0;
                getNewOrderList(true, false);
            }
        }, AcceptOrderModel.class);
    }

    private void autoAcceptOrder(final String orderId, final int position) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.METHOD_ACCEPT_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    AcceptOrderModel acceptOrderModel = (AcceptOrderModel) obj;
                    int code = acceptOrderModel.getCode();
                    if (code == 0) {
                        if (acceptOrderModel.isSuccess()) {
                            // The accepted order leaves the list wherever it now stands (earlier rows may be gone).
                            for (MerchantTOrder merchantTOrder : mNewOrderListAdapter.getData()) {
                                if (orderId.equals(merchantTOrder.getId())) {
                                    mNewOrderListAdapter.removeItem(merchantTOrder);
                                    break;
                                }
                            }
                            CommonUtil.showT("订单接受成功，请到 订单管理-已确认 中查看");

                            if (SPUtils.getBoolean("order_auto_print", false)) {
                                if (mBluetoothAdapter != null && !isBluetoothOpen()) {
                                    openBluetooth(mActivity);
                                }
                                if (isBluetoothOpen() && PrintUtil.isIsConnection()) {
                                    PrintUtil.getPrintContent(orderId, mActivity);
                                } else {
                                    ToastUtils.displayMsg("请先去‘设置页’-‘打印设置’下连接打印机才能使用自动接单并打印功能", mActivity);
                                }
                            }

                            // Unlike manual accept, this restarts the alert sound after a
                            // successful auto-accept. It also does not reload the list, because
                            // the caller is already applying a fresh page.
                            if (VoiceService.getmPlayer() == null) {
                                Intent intent = new Intent(mActivity, VoiceService.class);
                                mActivity.startService(intent);
                            } else {
                                VoiceService.getmPlayer().start();
                            }
                        }
                    }
                } else {
                    CommonUtil.showT("接单超时，订单已取消");
                }
                isAccept = false;
                currentPosition = 0;
            }
        }, AcceptOrderModel.class);
    }

    private void acceptOrderAndPrint(final String orderId, final int position) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.METHOD_ACCEPT_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    AcceptOrderModel acceptOrderModel = (AcceptOrderModel) obj;
                    int code = acceptOrderModel.getCode();
                    if (code == 0) {
                        if (acceptOrderModel.isSuccess()) {
                            MerchantTOrder merchantTOrder = mNewOrderListAdapter.getData().get(position);
                            mNewOrderListAdapter.removeItem(merchantTOrder);
                            CommonUtil.showT("订单接受成功，请到 订单管理-已确认 中查看");
                            // This path prints without checking the auto-print setting or the
                            // connection. It stops the alert once the list is empty.
                            PrintUtil.getPrintContent(merchantTOrder.getId(), mActivity);
                            if (mNewOrderListAdapter.getData().size() == 0) {
                                if (VoiceService.getmPlayer() != null) {
                                    VoiceService.getmPlayer().release();
                                    VoiceService.setmPlayer(null);
                                }
                            }
                        }
                    }
                } else {
                    CommonUtil.showT("接单超时，订单已取消");
                }
            }
        }, AcceptOrderModel.class);
    }

    private void autoPrintTip(MerchantTOrder merchantTOrder) {
        // The auto-print setting defaults to true here when the key is absent, while the accept
        // paths read it with a default of false.
        boolean autoPrint = SPUtils.getBoolean("order_auto_print", true);
        if (PrintUtil.isIsConnection() && autoPrint) {
            PrintUtil.getPrintContent(merchantTOrder.getId(), mActivity);
        }
    }


    private void cancelOrder(final String orderId, final int position, String reason) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("cancelReason", reason);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.URL_CANCEL_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    AcceptOrderModel acceptOrderModel = (AcceptOrderModel) obj;
                    int code = acceptOrderModel.getCode();
                    if (code == 0) {
                        if (acceptOrderModel.isSuccess()) {
                            // The row is removed first so it disappears at once, and then the
                            // first page is fetched again.
                            mNewOrderListAdapter.removeItem(mNewOrderListAdapter.getData().get(position));
                            currentPosition = 0;
                            getNewOrderList(true, false);
                            CommonUtil.showT("订单取消成功");
                        }
                    }
                }
            }
        }, AcceptOrderModel.class);
    }

    /**
     * 可接单和不可接单弹窗
     */
    private void initOperatePopupWindow() {
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.layout_operation_popup_window, null);
        LinearLayout itemContainer = (LinearLayout) linearLayout.findViewById(R.id.operation_container);

        View normalView = mInflater.inflate(R.layout.item_normal_operation, null);
        normalStatus = (ImageView) normalView.findViewById(R.id.common_status);
        stopStatus = (ImageView) normalView.findViewById(R.id.stop_status);
        tvNormalDesc = (TextView) normalView.findViewById(R.id.normal_status_description);
        LinearLayout normalLayout = (LinearLayout) normalView.findViewById(R.id.normal_status_layout);
        LinearLayout stopLayout = (LinearLayout) normalView.findViewById(R.id.stop_status_layout);
        normalLayout.setOnClickListener(this);
        stopLayout.setOnClickListener(this);
        itemContainer.addView(normalView);

        mPopupWindow = new PopupWindow(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        // 0x000000 has alpha 0, so the background is fully transparent. A background is set so
        // that outside touches dismiss the window on older platform versions.
        ColorDrawable cd = new ColorDrawable(0x000000);
        mPopupWindow.setBackgroundDrawable(cd);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(78);
        // Showing dims the activity to alpha 0.5; dismissing must put it back to 1, or the screen
        // stays dimmed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 营业状态切换弹窗
     */
    private void initChangeStatusPopupWindow() {
        View view = mInflater.inflate(R.layout.popup_change_merchant_status,null);
        changeStatusTitle = (TextView) view.findViewById(R.id.change_status_title);
        changeStatusNormalDesc = (TextView) view.findViewById(R.id.change_status_normal_desc);
        changeStatusStopDesc = (TextView) view.findViewById(R.id.change_status_stop_desc);
        changeStatusNormal = (ImageView) view.findViewById(R.id.change_status_normal);
        changeStatusStop = (ImageView) view.findViewById(R.id.change_status_stop);
        LinearLayout normalLayout = (LinearLayout) view.findViewById(R.id.change_status_normal_layout);
        LinearLayout stopLayout = (LinearLayout) view.findViewById(R.id.change_status_stop_layout);
        normalLayout.setOnClickListener(this);
        stopLayout.setOnClickListener(this);
        mChangeStatusWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mChangeStatusWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        mChangeStatusWindow.setBackgroundDrawable(cd);
        mChangeStatusWindow.setFocusable(true);
        mChangeStatusWindow.setAnimationStyle(78);
        mChangeStatusWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * 验证团购券码弹窗
     */
    private void initCodePopupWindow() {
        View view = mInflater.inflate(R.layout.popup_use_group_code, null);
        llCodePrice = (LinearLayout) view.findViewById(R.id.use_code_price_layout);
        tvSolePrice = (TextView) view.findViewById(R.id.sole_price);
        tvUsePrice = (TextView) view.findViewById(R.id.use_price);
        tvUsePriceMsg = (TextView) view.findViewById(R.id.use_price_msg);
        llIsCumulate = (LinearLayout) view.findViewById(R.id.is_cumulate_layout);
        tvIsCumulate = (TextView) view.findViewById(R.id.is_cumulate);
        tvCodeDetail = (TextView) view.findViewById(R.id.tips_detail);
        tvUseCodeSure = (TextView) view.findViewById(R.id.use_code_sure);
        vCodeDivider = (View) view.findViewById(R.id.use_code_divider);
        tvUseCodeCancel = (TextView) view.findViewById(R.id.use_code_cancel);

        tvUseCodeSure.setOnClickListener(this);
        tvUseCodeCancel.setOnClickListener(this);
        mCodeWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mCodeWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        mCodeWindow.setBackgroundDrawable(cd);
        mCodeWindow.setFocusable(true);
        mCodeWindow.setAnimationStyle(78);
        mCodeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 状态切换弹窗
     */
    private void initStatusChangePopupWindow() {
        View view = mInflater.inflate(R.layout.popup_status_change,null);
        takeOutStatus = (TextView) view.findViewById(R.id.take_out_status);
        groupStatus = (TextView) view.findViewById(R.id.group_status);
        takeOutLayout = (LinearLayout) view.findViewById(R.id.take_out_status_layout);
        stateLayout = (LinearLayout) view.findViewById(R.id.state_layout);
        groupLayout = (LinearLayout) view.findViewById(R.id.group_status_layout);
        takeOutLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        mGroupPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mGroupPopupWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        mGroupPopupWindow.setBackgroundDrawable(cd);
        mGroupPopupWindow.setFocusable(true);
        mGroupPopupWindow.setAnimationStyle(78);
    }

    @Override
    protected void initView() {
        // viewPager和标题导航条
        ArrayList<String> titles = new ArrayList<>();
        titles.add("新订单");
        titles.add("订单提醒");

        // 添加适配器
        List<View> views = new ArrayList<>();
        views.add(initNewOrderListView());
        adapter = new PendingFragmentPagerAdapter(views);
        viewPager.setAdapter(adapter);
        // 导航条和ViewPager关联使用
        pagerIndicator.setUpWithViewPager(viewPager);

        mOperate.setOnClickListener(this);
        ivPop.setOnClickListener(this);
        rlToScan.setOnClickListener(this);
        // 拒绝原因的数据源
        mReasons = getResources().getStringArray(R.array.refuse_reason);
        // These popups create views that other code writes to later. normalStatus, stopStatus and
        // tvNormalDesc come from the operate window, takeOutStatus and groupStatus from the status
        // window, and the changeStatus views from the change window. The status callbacks would
        // fail if these did not exist yet.
        initOperatePopupWindow();
        initStatusChangePopupWindow();
        initChangeStatusPopupWindow();
        initCodePopupWindow();
        mEmptyView = mActivity.getLayoutInflater().inflate(R.layout.view_no_order, null);
        TextView viewEmptyMsg = (TextView) mEmptyView.findViewById(R.id.view_empty_msg);
        viewEmptyMsg.setText("暂无新订单");
        mNewOrderListView.getRefreshableView().setEmptyView(mEmptyView);

        // The first branch applies only to an express-only merchant. Takeaway plus express,
        // without group purchase, falls to the takeaway branch and keeps the operate button. The
        // scan entry and the status indicator appear only when group purchase is enabled.
        if (SPUtils.getBoolean("isExpressage", false) && !SPUtils.getBoolean("isTakeaway", false) && !SPUtils.getBoolean("isGroupPurchase", false)) {
            mOperate.setVisibility(View.GONE);
            ivPop.setVisibility(View.GONE);
            rlToScan.setVisibility(View.GONE);
        } else if (SPUtils.getBoolean("isTakeaway", false) && SPUtils.getBoolean("isGroupPurchase", false)) {
            mOperate.setVisibility(View.GONE);
            ivPop.setVisibility(View.VISIBLE);
            rlToScan.setVisibility(View.VISIBLE);
        } else if (SPUtils.getBoolean("isTakeaway", false)) {
            mOperate.setVisibility(View.VISIBLE);
            ivPop.setVisibility(View.GONE);
            rlToScan.setVisibility(View.GONE);
        } else if (SPUtils.getBoolean("isGroupPurchase", false)) {
            mOperate.setVisibility(View.GONE);
            ivPop.setVisibility(View.VISIBLE);
            rlToScan.setVisibility(View.VISIBLE);
        } else {
            mOperate.setVisibility(View.GONE);
            ivPop.setVisibility(View.GONE);
            rlToScan.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with code 8080 is checked. The code is read from the "result"
        // extra.
        if (requestCode == 8080) {
            if (resultCode == Activity.RESULT_OK) {
                String scanResult = data.getExtras().getString(
                        "result");
                checkCode(scanResult);
            }
        }
    }

    private void checkCode(String scanResult) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("couponCode", scanResult);
        VolleyOperater<CheckGroupCodeModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.FIND_GROUP_ORDER_COUPON_CODE, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    CheckGroupCodeModel model = (CheckGroupCodeModel) obj;
                    couponCode = model.getValue();
                    // A code counts as unusable when it is expired or its status is 1 or 2. In
                    // that case nothing else is filled in and no window opens.
                    if (couponCode.getIsExpire() == 1 || couponCode.getStatus() == 1 || couponCode.getStatus() == 2) {
                        CommonUtil.showT("此券码已失效");
                        return;
                    }

                    // The price shown as sold price is the paid price plus the red-bag discount
                    // total. Both amounts are shortened below only for display; the coupon itself
                    // is not changed.
                    BigDecimal price = couponCode.getPrice().add(couponCode.getRedBagDiscountTotalAmt());
                    BigDecimal originPrice = couponCode.getOriginPrice();
                    // A value whose decimal string is longer than five characters is cut to its
                    // integer part so it fits the label. For example, 123.45 has six characters
                    // and shows as 123, while 99.50 has five and is kept. intValue drops the
                    // fraction without rounding, so 123.99 also shows as 123.
                    if (price.toString().length() > 5) {
                        price = new BigDecimal(price.intValue());
                    }
                    if (originPrice.toString().length() > 5) {
                        originPrice = new BigDecimal(originPrice.intValue());
                    }
                    tvSolePrice.setText(StringUtil.BigDecimal2Str(price));
                    tvUsePrice.setText(StringUtil.BigDecimal2Str(originPrice));

                    // Only coupon type 1 is checked off in the local window. Every other type
                    // opens the group order detail route with the whole code serialized to JSON in
                    // the query.
                    if (couponCode.getGroupPurchaseCouponType() == 1) {
                        tvCodeDetail.setText("该小马券用于抵扣" + StringUtil.BigDecimal2Str(originPrice) + "元门店消费金额");
                        tvUsePriceMsg.setText("抵扣价格:");
                        llIsCumulate.setVisibility(View.VISIBLE);
                        if (couponCode.getIsCumulate() == 1) {
                            tvIsCumulate.setText("可叠加");
                        } else {
                            tvIsCumulate.setText("不可叠加");
                        }
                        showCodeWindow();
                    } else {
                        String groupPurchaseOrderCouponCode = JSON.toJSONString(couponCode);
                        Routers.open(mActivity, "mgjmerchant://group_order_details?groupPurchaseOrderCouponCode=" + Uri.encode(groupPurchaseOrderCouponCode));
                    }
                }
            }
        }, CheckGroupCodeModel.class);
    }


    private void useCode(){
        HashMap<String, Object> map = new HashMap<>();
        // Both the record id and the code text come from the last successful checkCode.
        map.put("groupPurchaseOrderCouponCodeId", couponCode.getId());
        map.put("couponCode", couponCode.getCouponCode());
        VolleyOperater<CheckGroupCodeModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.USE_GROUP_ORDER_COUPON_CODE, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // The window closes only on success, so a failed use leaves it open for another
                // try.
                if (isSucceed && obj != null) {
                    CommonUtil.showT("使用成功");
                    mCodeWindow.dismiss();
                }
            }
        }, CheckGroupCodeModel.class);

    }


    /**
     * 拒单原因弹窗
     *
     * @param reasons 拒绝原因文件
     */
    private void initReasonPopupWindow(String[] reasons) {
        View view = mInflater.inflate(R.layout.layout_popup_refuse_reason, null);
        setWindowBarMargin(view);
        mLlContainer = (LinearLayout) view.findViewById(R.id.reason_container);
        View cover = view.findViewById(R.id.bottom_cover);
        cover.setOnClickListener(this);
        ImageView imgBack = (ImageView) view.findViewById(R.id.reason_back);
        imgBack.setOnClickListener(this);
        TextView tvConfirm = (TextView) view.findViewById(R.id.reason_confirm);
        tvConfirm.setOnClickListener(this);
        mReasonWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ColorDrawable cd = new ColorDrawable(0x000000);
        mReasonWindow.setBackgroundDrawable(cd);
        mReasonWindow.setOutsideTouchable(true);
        mReasonWindow.setFocusable(true);

        addView(mLlContainer, reasons);
    }

    /**
     * 为弹窗设置距顶部边距
     *
     * @param view 弹窗父View
     */
    private void setWindowBarMargin(View view) {
        RelativeLayout rlTopBar = (RelativeLayout) view.findViewById(R.id.refuse_top_bar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTopBar.getLayoutParams();
        layoutParams.topMargin = DensityUtil.getStatusBarHeight();
        rlTopBar.setLayoutParams(layoutParams);
    }

    /**
     * 为拒单弹窗添加item
     *
     * @param llContainer 父View
     * @param reasons     拒绝原因数据源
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

    @NonNull
    private View initNoticeOrderListView() {
        View noticeOrder = mInflater.inflate(R.layout.fragment_test_four, null);

        noticePager = (ViewPager) noticeOrder.findViewById(R.id.notice_list_view);
        recyclerView = (RecyclerTabLayout) noticeOrder.findViewById(R.id.order_notice_recycler_view);
        getNoticeOrderList();

        return noticeOrder;
    }

    private List<String> getNextDays() {
        List<String> timeBeans = new ArrayList<String>();

        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 8; i++) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (i == 0) {
                timeBeans.add("今日");
            } else if (i == 1) {
                timeBeans.add("明日");
            } else {
                timeBeans.add(day + "日");
            }
            // Setting the day past the month's end relies on Calendar's lenient rollover. On the
            // 31st, day + 1 = 32 becomes the 1st of the next month. Eight labels are built: today,
            // tomorrow, then six plain day numbers.
            calendar.set(Calendar.DAY_OF_MONTH, day + 1);
        }
        return timeBeans;
    }

    @NonNull
    private View initNewOrderListView() {
        View newOrder = mInflater.inflate(R.layout.fragment_test_three, null);
        mNewOrderListView = (PullToRefreshListView) newOrder.findViewById(R.id.new_order_list_view);
        mNewOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
        mNewOrderListAdapter = new NewOrderListAdapter(R.layout.item_order, mActivity, PendingFragment.this);
        ArrayList<MerchantTOrder> data = new ArrayList<>();
        mNewOrderListAdapter.setData(data);
        mNewOrderListView.setAdapter(mNewOrderListAdapter);
        mNewOrderListView.setOnRefreshListener(refreshListener);
        return newOrder;
    }

    private void getNoticeOrderList() {
        VolleyOperater<NoticeTabModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.NOTICE_ORDER_TAB, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    NoticeTabModel model = (NoticeTabModel) obj;
                    List<NoticeTabModel.ValueEntity> list = model.getValue();
                    views = new ArrayList<View>();
                    List<String> days = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        NoticeTabModel.ValueEntity entity = list.get(i);
                        View listFragment = mInflater.inflate(R.layout.fragment_test_three, null);
                        PullToRefreshListView noticeOrderListView = (PullToRefreshListView) listFragment.findViewById(R.id.new_order_list_view);
                        OrderConfirmListAdapter adapter = new OrderConfirmListAdapter(R.layout.item_order, mActivity);
                        noticeOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
                        noticeOrderListView.setAdapter(adapter);
                        ArrayList<MerchantTOrder> data = new ArrayList<>();
                        adapter.setData(data);
                        adapter.setListener(PendingFragment.this);
                        noticeOrderListView.setOnRefreshListener(PendingFragment.this.refreshListener);
                        View emptyView = mActivity.getLayoutInflater().inflate(R.layout.view_no_order, null);
                        noticeOrderListView.getRefreshableView().setEmptyView(emptyView);
                        views.add(noticeOrderListView);
                        days.add(entity.getTitle());

                        // noticeAdapters, noticeTabItem and views are filled in the same order,
                        // one entry per tab. Click, refresh and paging code index all three with
                        // the same tab position, so they must stay the same length and order.
                        noticeAdapters.add(adapter);
                        // Each tab starts at offset 0 and remembers its ship date, which every
                        // request for that tab sends.
                        noticeTabItem.add(new NoticeTabItem(0, entity.getShipDate()));
                    }
                    PendingFragmentPagerAdapter noticeAdapter = new PendingFragmentPagerAdapter(views);
                    noticeAdapter.addAll(days);
                    noticePager.setAdapter(noticeAdapter);
                    recyclerView.setUpWithViewPager(noticePager);

                    // Every tab is loaded once without a progress dialog. After that, selecting a
                    // page reloads it with the dialog variant.
                    for (int i = 0; i < list.size(); i++) {
                        getNoticeOrderListWithoutDialog(false, false, i);
                    }

                    noticePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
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
     * 取消订单
     *
     * @param orderId 订单id
     * @param str     取消原因
     */
    private void getCancelTOrder(String orderId, String str) {
        HashMap<String, Object> map = new HashMap<>();
        // An empty or null reason stops here with a toast and sends no request.
        if (str == null || str.equals("")) {
            toast("请输入取消订单原因");
        } else {
            map.put("cancelReason", str);
            map.put("orderId", orderId);
            VolleyOperater<Object> operater = new VolleyOperater<>(mActivity);
            operater.doRequest(UrlMethod.MERCHANT_CANCEL_TORDER, map, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean isSucceed, Object obj) {
                    // On success the cancel dialog closes and the new-order list refreshes through
                    // its pull-to-refresh path.
                    if (isSucceed && obj != null) {
                        mServiceaDialog.cancel();
                        refreshListener.onPullDownToRefresh(mNewOrderListView);
                        CommonUtil.showT("取消成功");
                    }
                }
            }, Object.class);

        }
    }

    /**
     * 获取商家订单列表
     */
    private void getNewOrderList(final boolean isAutoRefresh, final boolean isLoadMore) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", currentPosition);
        map.put("size", PAGE_SIZE);
        // The filter is fixed: flow status "2" as a string, group purchase status 4, oldest first.
        map.put("orderFlowStatus", "2");
        map.put("groupPurchaseOrderStatus", 4);
        map.put("sort", "ASC");
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.METHOD_NEW_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                isRefreshing = false;
                // Only a call that came from a pull gesture ends the list's refresh indicator.
                // Programmatic loads pass true and never started it.
                if (isAutoRefresh == false) {
                    mNewOrderListView.onRefreshComplete();
                }
                if (isSucceed && obj != null) {
                    NewOrderModel newOrderModel = (NewOrderModel) obj;
                    final List<MerchantTOrder> orderList = newOrderModel.getValue();
                    if (orderList != null) {
                        handData(isLoadMore, orderList);
                    }
                }
            }
        }, NewOrderModel.class);
    }

    /**
     * 获取商家订单列表无弹窗
     */
    private void getNewOrderListWithoutDialog(final boolean isAutoRefresh, final boolean isLoadMore) {
        HashMap<String, Object> map = new HashMap<>();
        // Unlike getNewOrderList, a non-load-more call here always goes back to the first page,
        // whatever offset was left from earlier paging.
        if (isLoadMore == false) {
            currentPosition = 0;
        }
        final int start = currentPosition;
        map.put("start", start);
        map.put("size", PAGE_SIZE);
        map.put("orderFlowStatus", "2");
        map.put("groupPurchaseOrderStatus", 4);
        map.put("sort", "ASC");
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.METHOD_NEW_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                isRefreshing = false;
                if (isAutoRefresh == false) {
                    mNewOrderListView.onRefreshComplete();
                }
                if (isSucceed && obj != null) {
                    NewOrderModel newOrderModel = (NewOrderModel) obj;
                    orderList = newOrderModel.getValue();
                    if (orderList != null) {
                        handData(isLoadMore, orderList);
                    }
                } else if (isLoadMore && currentPosition == start) {
                    currentPosition = start - PAGE_SIZE;
                }
            }
        }, NewOrderModel.class);
    }

    /**
     * Holds the last page read by getNewOrderListWithoutDialog.
     */
    private List<MerchantTOrder> orderList;

    private void handData(boolean isLoadMore, List<MerchantTOrder> list) {
        List<MerchantTOrder> listOrder = list;
        // An empty page is passed through unchanged. A pull-down then clears the list and stops
        // the alert sound, and a load-more shows the end-of-list toast.
        if (list.size() > 0) {
            listOrder = new ArrayList<MerchantTOrder>();
            for (MerchantTOrder merchantTOrder : list) {
                // Only order types 1, 6, 10, 11 and 12 are kept. Rows of any other type never
                // reach the adapter and never trigger auto-accept.
                if (merchantTOrder.getType() == 1 || merchantTOrder.getType() == 6 || merchantTOrder.getType() == 10 || merchantTOrder.getType() == 11 || merchantTOrder.getType() == 12) {
                    listOrder.add(merchantTOrder);
                }
            }
        }

        if (isLoadMore) {
            doLoadMoreRefresh(listOrder);
        } else {
            doPullDownRefresh(listOrder);
        }
    }

    /**
     * This differs from getNoticeOrderListWithDialog only by using doRequest1 instead of
     * doRequest. Both end the tab's refresh indicator before reading the reply.
     */
    private void getNoticeOrderListWithoutDialog(final boolean isAutoRefresh, final boolean isLoadMore, final int listPosition) {
        HashMap<String, Object> map = new HashMap<>();
        final int start = noticeTabItem.get(listPosition).getCurrentPosition();
        map.put("start", start);
        map.put("size", 4 * PAGE_SIZE);
        map.put("shipDate", noticeTabItem.get(listPosition).getShipDate());
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_NOTICE_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                ((PullToRefreshListView) views.get(listPosition)).onRefreshComplete();
                if (isSucceed && obj != null) {
                    NewOrderModel newOrderModel = (NewOrderModel) obj;
                    final List<MerchantTOrder> orderList = newOrderModel.getValue();
                    if (isLoadMore) {
                        doLoadMoreRefresh(orderList, listPosition);
                    } else {
                        doPullDownRefresh(orderList, listPosition);
                    }
                } else if (isLoadMore && noticeTabItem.get(listPosition).getCurrentPosition() == start) {
                    noticeTabItem.get(listPosition).setCurrentPosition(start - 4 * PAGE_SIZE);
                }
            }
        }, NewOrderModel.class);
    }

    private void getNoticeOrderListWithDialog(final boolean isAutoRefresh, final boolean isLoadMore, final int listPosition) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", noticeTabItem.get(listPosition).getCurrentPosition());
        map.put("size", 4 * PAGE_SIZE);
        map.put("shipDate", noticeTabItem.get(listPosition).getShipDate());
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.FIND_NOTICE_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                ((PullToRefreshListView) views.get(listPosition)).onRefreshComplete();
                if (isSucceed && obj != null) {
                    NewOrderModel newOrderModel = (NewOrderModel) obj;
                    final List<MerchantTOrder> orderList = newOrderModel.getValue();
                    if (isLoadMore) {
                        doLoadMoreRefresh(orderList, listPosition);
                    } else {
                        doPullDownRefresh(orderList, listPosition);
                    }
                }
            }
        }, NewOrderModel.class);
    }

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // One listener serves the new-order list and every notice list. The outer indicator
            // decides which one is refreshed: position 0 is the new-order list, anything else is
            // the notice tab currently selected.
            if (pagerIndicator.getIndicatorPosition() == 0) {
                if (isRefreshing == false) {
                    currentPosition = 0;
                    isRefreshing = true;
                    getNewOrderListWithoutDialog(false, false);
                }
            } else {
                noticeTabItem.get(recyclerView.getIndicatorPosition()).setCurrentPosition(0);
                getNoticeOrderListWithoutDialog(false, false, recyclerView.getIndicatorPosition());
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (pagerIndicator.getIndicatorPosition() == 0) {
                if (isRefreshing == false) {
                    // New-order paging moves by PAGE_SIZE, so successive load-mores ask for start
                    // 0, 5, 10 and so on. isRefreshing stops a second pull from starting while one
                    // request is still open.
                    currentPosition = currentPosition + PAGE_SIZE;
                    isRefreshing = true;
                    getNewOrderListWithoutDialog(false, true);
                }
            } else {
                int cur = noticeTabItem.get(recyclerView.getIndicatorPosition()).getCurrentPosition();
                // Notice lists page by 4 * PAGE_SIZE, so the offsets go 0, 20, 40. Each tab keeps
                // its own offset in its NoticeTabItem.
                noticeTabItem.get(recyclerView.getIndicatorPosition()).setCurrentPosition(cur + 4 * PAGE_SIZE);
                getNoticeOrderListWithoutDialog(false, true, recyclerView.getIndicatorPosition());
            }
        }
    };

    private void doPullDownRefresh(List<MerchantTOrder> orderList) {
        if (orderList != null) {
            ArrayList<MerchantTOrder> data = new ArrayList<>();
            if (orderList.size() > 0) {
                data.addAll(orderList);
                // A non-empty page starts the alert service only when no player exists, so an
                // alert already playing is not restarted.
                if (VoiceService.getmPlayer() == null) {
                    Intent intent = new Intent(mActivity, VoiceService.class);
                    mActivity.startService(intent);
                }

                for (int i = 0; i < orderList.size(); i++) {
                    MerchantTOrder order = orderList.get(i);
                    // Each order type has its own auto-accept switch. Type 1 uses
                    // order_auto_accept, 6 uses order_group_auto_accept, 10 uses
                    // order_express_auto_accept, 11 uses order_laundry_auto_accept and 12 uses
                    // order_build_auto_accept.
                    if (order.getType() == 1 && SPUtils.getBoolean("order_auto_accept", false)) {
                        autoAcceptOrder(order.getId(), i);
                    } else if (order.getType() == 6 && SPUtils.getBoolean("order_group_auto_accept", false)) {
                        autoAcceptOrder(order.getId(), i);
                    } else if (order.getType() == 10 && SPUtils.getBoolean("order_express_auto_accept", false)) {
                        autoAcceptOrder(order.getId(), i);
                    } else if (order.getType() == 11 && SPUtils.getBoolean("order_laundry_auto_accept", false)) {
                        autoAcceptOrder(order.getId(), i);
                    } else if (order.getType() == 12 && SPUtils.getBoolean("order_build_auto_accept", false)) {
                        autoAcceptOrder(order.getId(), i);
                    }
                }
            } else {
                // An empty page stops and drops the alert player. A null list skips this whole
                // block and leaves the adapter as it was.
                if (VoiceService.getmPlayer() != null) {
                    VoiceService.getmPlayer().release();
                    VoiceService.setmPlayer(null);
                }
            }
            mNewOrderListAdapter.setData(data);
        }
    }

    /**
     * Load-more appends to the adapter's current list. An empty page shows the end-of-list toast
     * and leaves the rows as they are.
     */
    private void doLoadMoreRefresh(List<MerchantTOrder> orderList) {
        if (orderList != null) {
            if (orderList.size() > 0) {
                ArrayList<MerchantTOrder> data = mNewOrderListAdapter.getData();
                data.addAll(orderList);
                mNewOrderListAdapter.setData(data);
            } else {
                ToastUtils.displayMsg("到底了", mActivity);
            }
        }
    }

    private void doPullDownRefresh(List<MerchantTOrder> orderList, int listPosition) {
        if (orderList != null) {
            // A notice tab is replaced with a fresh list, so a refresh never shows rows from an
            // earlier page.
            ArrayList<MerchantTOrder> data = new ArrayList<>();
            if (orderList.size() > 0) {
                data.addAll(orderList);
            }
            noticeAdapters.get(listPosition).setData(data);
        }
    }

    private void doLoadMoreRefresh(List<MerchantTOrder> orderList, int listPosition) {
        if (orderList != null) {
            if (orderList.size() > 0) {
                ArrayList<MerchantTOrder> data = noticeAdapters.get(recyclerView.getIndicatorPosition()).getData();
                data.addAll(orderList);
                noticeAdapters.get(listPosition).setData(data);
            } else {
                ToastUtils.displayMsg("到底了", mActivity);
            }
        }
    }

    private void showOtherPop() {
        etOtherReason.setText("");
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        otherReasonPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        CommonUtil.showKeyBoard(etOtherReason);
    }

    private void initOtherReasonPop() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_other_reason, null);
        cancel = (TextView) contentView.findViewById(R.id.cancel_other_reason);
        sure = (TextView) contentView.findViewById(R.id.sure_other_reason);
        etOtherReason = (EditText) contentView.findViewById(R.id.merchant_refuse_reason);
        View rlPopLayout = contentView.findViewById(R.id.other_reason_layout);

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        otherReasonPop = new PopupWindow(contentView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT, true);
        ColorDrawable cd = new ColorDrawable(0x000000);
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

    @Override
    protected void initData() {

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 暂停营业遮罩拦截所有触摸事件
        llStopStatus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void refreshList() {
        // Both views are created in initView, so calls arriving before that do nothing.
        if (mNewOrderListView == null || mNewOrderListAdapter == null) {
            return;
        }
        getNewOrderListWithoutDialog(false, false);
    }

    public void refreshListBySystem() {
        if (mNewOrderListView == null || mNewOrderListAdapter == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // This keeps the current offset, skips the type filter in handData, and stops the alert
        // when the page is null or empty.
        map.put("start", currentPosition);
        map.put("size", PAGE_SIZE);
        map.put("orderFlowStatus", "2");
        map.put("groupPurchaseOrderStatus", 4);
        map.put("sort", "ASC");
        VolleyOperater<NewOrderModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.METHOD_NEW_ORDER, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                isRefreshing = false;
                mNewOrderListView.onRefreshComplete();
                if (isSucceed && obj != null) {
                    NewOrderModel newOrderModel = (NewOrderModel) obj;
                    List<MerchantTOrder> orderList = newOrderModel.getValue();
                    doPullDownRefresh(orderList);
                    if (orderList == null || orderList.size() == 0) {
                        if (VoiceService.getmPlayer() != null) {
                            VoiceService.getmPlayer().release();
                            VoiceService.setmPlayer(null);
                        }
                    }
                }
            }
        }, NewOrderModel.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Coming back into view refreshes both business states and the list, and clears the accept
        // guard.
        if (hidden == false) {
            getMerchantData();
            refreshListener.onPullDownToRefresh(mNewOrderListView);
            isAccept = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMerchantDataResume();

        // A stored printer address is reconnected on each resume, but only when PrintUtil reports
        // no current connection.
        if (CommonUtil.isNoEmptyStr(SPUtils.getString("bluetooth_address"))) {
            BluetoothDevice linkedDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SPUtils.getString("bluetooth_address"));
            if (linkedDevice != null && !PrintUtil.isIsConnection()) {
                PrintUtil.connect(linkedDevice, mBluetoothAdapter);
            }
        }
        isAccept = false;
    }

    private void getMerchantDataResume(){
        if (SPUtils.getBoolean("isTakeaway", false)) {
            VolleyOperater<MerchantModel> operater = new VolleyOperater<>(mActivity);
            operater.doRequest1(UrlMethod.FIND_MERCHANT_INFO, null, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean isSucceed, Object obj) {
                    if (isSucceed && obj != null) {
                        MerchantModel merchant = (MerchantModel) obj;
                        String workTime = merchant.getValue().getWorkingTime();
                        currentStatus = merchant.getValue().getStatus();
                        setStatusResume(currentStatus, workTime);
                    }
                }
            }, MerchantModel.class);
        }

        // Express merchants reload the list directly. Takeaway merchants reload it through
        // setStatusResume once their status arrives.
        if (SPUtils.getBoolean("isExpressage", false)) {
            getNewOrderListWithoutDialog(true, false);
        }
        if (SPUtils.getBoolean("isGroupPurchase", false)) {
            VolleyOperater<GroupMerchantModel> operater = new VolleyOperater<>(mActivity);
            operater.doRequest1(UrlMethod.FIND_GROUP_MERCHANT_INFO, null, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean isSucceed, Object obj) {
                    if (isSucceed && obj != null) {
                        GroupMerchantModel merchant = (GroupMerchantModel) obj;
                        currentGroupStatus = merchant.getValue().getStatus();
                        if (merchant.getValue().getStatus() == 1) {
                            groupStatus.setText("营业");
                            groupStatus.setTextColor(mResource.getColor(R.color.main_blue));
                            groupStatus.setBackgroundResource(R.drawable.shap_blue_corner_white_bg);
                        } else {
                            groupStatus.setText("暂停");
                            groupStatus.setTextColor(mResource.getColor(R.color.color_9));
                            groupStatus.setBackgroundResource(R.drawable.shap_corner_white_bg);
                        }
                    }
                }
            }, GroupMerchantModel.class);
        }
        // With no business flag set, the list is still loaded so the page is never left empty.
        if (!SPUtils.getBoolean("isTakeaway", false) && !SPUtils.getBoolean("isGroupPurchase", false) && !SPUtils.getBoolean("isExpressage", false)) {
            getNewOrderListWithoutDialog(true, false);
        }
    }

    private void setStatusResume(int status, String workTime) {
        switch (status) {
            // Status 0 empties the new-order list. The stop overlay appears only when
            // EXPRESS_STATE is "0". Status values other than 0 and 1 change nothing but the
            // work-time label.
            case 0:
                mOperate.setText("停");
                mOperate.setBackgroundResource(R.drawable.shap_red_corner_red_bg);
                normalStatus.setImageResource(R.mipmap.status_unchecked);
                stopStatus.setImageResource(R.mipmap.status_checked);
                mNewOrderListAdapter.setData(new ArrayList<MerchantTOrder>());
                String express_state = SPUtils.getString("express_state");
                if (express_state != null && express_state.equals("0")) {
                    llStopStatus.setVisibility(View.VISIBLE);
                }
                takeOutStatus.setText("暂停");
                takeOutStatus.setTextColor(mResource.getColor(R.color.color_9));
                takeOutStatus.setBackgroundResource(R.drawable.shap_corner_white_bg);
                break;
            case 1:
                mOperate.setText("营");
                mOperate.setBackgroundResource(R.drawable.shap_title_corner_title_bg);
                normalStatus.setImageResource(R.mipmap.status_checked);
                stopStatus.setImageResource(R.mipmap.status_unchecked);
                takeOutStatus.setText("营业");
                takeOutStatus.setTextColor(mResource.getColor(R.color.main_blue));
                takeOutStatus.setBackgroundResource(R.drawable.shap_blue_corner_white_bg);
                // Going back to normal reloads from offset 0 without a progress dialog. setStatus
                // below does the same with getNewOrderList.
                currentPosition = 0;
                getNewOrderListWithoutDialog(true, false);
                llStopStatus.setVisibility(View.GONE);
                break;
        }
        // The rest-or-taking-orders label is updated only when the server sent a working time. It
        // compares the current HH:mm against that time through DateUtil.isBusinessTime.
        if (workTime != null) {
            String currentTime = DateUtil.formatTime(System.currentTimeMillis(), "HH:mm");
            if (DateUtil.isBusinessTime(currentTime, workTime)) {
                tvNormalDesc.setText("(接单中)");
            } else {
                tvNormalDesc.setText("(休息中)");
            }
        }
    }

    /**
     * This matches setStatusResume, except that the list is not cleared on status 0 and the reload
     * on status 1 uses getNewOrderList.
     */
    private void setStatus(int status, String workTime) {
        switch (status) {
            case 0:
                mOperate.setText("停");
                mOperate.setBackgroundResource(R.drawable.shap_red_corner_red_bg);
                normalStatus.setImageResource(R.mipmap.status_unchecked);
                stopStatus.setImageResource(R.mipmap.status_checked);
                String express_state = SPUtils.getString("express_state");
                if (express_state != null && express_state.equals("0")) {
                    llStopStatus.setVisibility(View.VISIBLE);
                }
                takeOutStatus.setText("暂停");
                takeOutStatus.setTextColor(mResource.getColor(R.color.color_9));
                takeOutStatus.setBackgroundResource(R.drawable.shap_corner_white_bg);
                break;
            case 1:
                mOperate.setText("营");
                mOperate.setBackgroundResource(R.drawable.shap_title_corner_title_bg);
                normalStatus.setImageResource(R.mipmap.status_checked);
                stopStatus.setImageResource(R.mipmap.status_unchecked);
                takeOutStatus.setText("营业");
                takeOutStatus.setTextColor(mResource.getColor(R.color.main_blue));
                takeOutStatus.setBackgroundResource(R.drawable.shap_blue_corner_white_bg);
                currentPosition = 0;
                getNewOrderList(true, false);
                llStopStatus.setVisibility(View.GONE);
                break;
        }
        if (workTime != null) {
            String currentTime = DateUtil.formatTime(System.currentTimeMillis(), "HH:mm");
            if (DateUtil.isBusinessTime(currentTime, workTime)) {
                tvNormalDesc.setText("(接单中)");
            } else {
                tvNormalDesc.setText("(休息中)");
            }
        }
    }

    private void getMerchantData() {
        if (SPUtils.getBoolean("isTakeaway", false)) {
            VolleyOperater<MerchantModel> operater = new VolleyOperater<>(mActivity);
            operater.doRequest1(UrlMethod.FIND_MERCHANT_INFO, null, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean isSucceed, Object obj) {
                    if (isSucceed && obj != null) {
                        MerchantModel merchant = (MerchantModel) obj;
                        String workTime = merchant.getValue().getWorkingTime();
                        currentStatus = merchant.getValue().getStatus();
                        setStatus(currentStatus, workTime);
                    }
                }
            }, MerchantModel.class);
        }
        if (SPUtils.getBoolean("isGroupPurchase", false)) {
            VolleyOperater<GroupMerchantModel> operater = new VolleyOperater<>(mActivity);
            operater.doRequest1(UrlMethod.FIND_GROUP_MERCHANT_INFO, null, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean isSucceed, Object obj) {
                    if (isSucceed && obj != null) {
                        GroupMerchantModel merchant = (GroupMerchantModel) obj;
                        currentGroupStatus = merchant.getValue().getStatus();
                        if (merchant.getValue().getStatus()==1){
                            groupStatus.setText("营业");
                            groupStatus.setTextColor(mResource.getColor(R.color.main_blue));
                            groupStatus.setBackgroundResource(R.drawable.shap_blue_corner_white_bg);
                        } else {
                            groupStatus.setText("暂停");
                            groupStatus.setTextColor(mResource.getColor(R.color.color_9));
                            groupStatus.setBackgroundResource(R.drawable.shap_corner_white_bg);
                        }
                    }
                }
            }, GroupMerchantModel.class);
        }
    }

    //1:正常状态修改 0：暂停调整
    private void mergeStatus(final int status) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        VolleyOperater<MerchantModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.MERGE_MERCHANT_INFO, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    UserMerchant valueEntity = ((MerchantModel)obj).getValue();
                    // The change counts as applied only when the server returns the same status
                    // that was requested. Any other reply, or no reply, shows the failure toast
                    // and leaves currentStatus unchanged.
                    if (valueEntity.getStatus()==status){
                        currentStatus = valueEntity.getStatus();
                        String workTime = valueEntity.getWorkingTime();
                        setStatus(status, workTime);
                        if (mPopupWindow!=null&&mPopupWindow.isShowing()){
                            mPopupWindow.dismiss();
                        }
                        if (mChangeStatusWindow!=null&&mChangeStatusWindow.isShowing()){
                            mChangeStatusWindow.dismiss();
                        }
                    } else {
                        CommonUtil.showT("操作失败");
                    }
                } else {
                    CommonUtil.showT("操作失败");
                }
            }
        }, MerchantModel.class);
    }

    private void showDialog() {
        // The progress dialog is built once and reused, so its message is set only on creation.
        if (mMaterialDialog == null) {
            mMaterialDialog = new MaterialDialog(mActivity);
            mMaterialDialog.setMessage("修改中");
        }
        mMaterialDialog.show();
    }

    /**
     * This uses the adapter fetched in initData.
     */
    private boolean isBluetoothOpen() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    public void openBluetooth(Activity activity) {
        // Request code 1 marks the enable-Bluetooth prompt.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, 1);
    }

    /**
     * 取消原因弹框
     *
     * @param orderId 订单id
     */
    private void mPopupWindow(final String orderId) {
        // 引入窗口配置文件
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cancel_order, null);
        // The counter shows the trimmed length against 100, so "  ab " shows 2/100.
        final EditText etCancelReason = (EditText) view.findViewById(R.id.et_cancel_reason);
        final TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
        TextView tvOrderRefuse = (TextView) view.findViewById(R.id.order_refuse);
        TextView tvOrderAccept = (TextView) view.findViewById(R.id.order_accept);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.ischeck_checkbox);
        LinearLayout noGroupPurchase = (LinearLayout) view.findViewById(R.id.no_group_purchase_layout);
        TextView tatgetTime = (TextView) view.findViewById(R.id.target_date_textview);

        tvOrderRefuse.setOnClickListener(this);
        tvOrderAccept.setOnClickListener(this);

        String target = null;
        // The target-date row is shown only for type 6 orders whose group coupon yields a date.
        // The checkbox in that row decides whether the date is also marked as sold out.
        if (mSelectOrder.getType() == 6) {
            if (mSelectOrder != null && mSelectOrder.getGroupPurchaseOrder().getGroupPurchaseOrderCoupon() != null) {
                target = DateUtil.formatTime(mSelectOrder.getGroupPurchaseOrder().getGroupPurchaseOrderCoupon().getTargetDate(), "MM-dd");
            }
            if (CommonUtil.isNoEmptyStr(target)) {
                tatgetTime.setText(target);
                noGroupPurchase.setVisibility(View.VISIBLE);
            } else {
                noGroupPurchase.setVisibility(View.GONE);
            }
        } else {
            noGroupPurchase.setVisibility(View.GONE);
        }

        etCancelReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvNumber.setText(s.toString().trim().length() + "/100");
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
                // The cancel request is always sent. When the box is checked and the order has a
                // group coupon, that coupon's target date is also sent as a sold-out date in
                // yyyy-MM-dd form.
                getCancelTOrder(orderId, etCancelReason.getText().toString().trim());
                if (checkBox.isChecked() && mSelectOrder != null && mSelectOrder.getGroupPurchaseOrder() != null) {
                    GroupPurchaseOrderCoupon groupPurchaseCoupon = mSelectOrder.getGroupPurchaseOrder().getGroupPurchaseOrderCoupon();
                    if (groupPurchaseCoupon != null) {
                        setOutDate(groupPurchaseCoupon.getGroupPurchaseCouponId(), DateUtil.formatTime(groupPurchaseCoupon.getTargetDate(), "yyyy-MM-dd"));
                    }
                }
            }
        });

        // 创建Dialog并设置样式主题
        mServiceaDialog = new Dialog(mActivity,
                R.style.MyDialogStyle);
        mServiceaDialog.setContentView(view);
        mServiceaDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mServiceaDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // The dialog is 200 pixels narrower than the display, so a 1080-pixel-wide screen gives
        // 880.
        lp.width = width - 200;
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        mServiceaDialog.show();// 显示对话框
    }

    /**
     * The sold-out date is sent without acting on the reply.
     */
    private void setOutDate(long id, String sellOutDate) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("sellOutDate", sellOutDate);
        VolleyOperater<GroupPurchaseCouponModel> opreate = new VolleyOperater<>(mActivity);
        opreate.doRequest(UrlMethod.ADD_SELL_OUTDATES, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {

            }
        }, GroupPurchaseCouponModel.class);
    }
}
