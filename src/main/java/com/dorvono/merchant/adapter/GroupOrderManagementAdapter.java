/*
 * Lists merchant orders with two row layouts. Rows whose group purchase order has status 4 get the
 * full order card with accept and cancel buttons, and every other row gets a compact
 * finished-order card. setData and addData replace or extend the shared order list, and each
 * change redraws the list through notifyDataSetChanged. A card's accept button goes through
 * onClick to acceptOrder, and its cancel button opens a reason dialog whose submit button calls
 * getCancelTOrder. On success, both network calls ask the hosting GroupOrderManagementActivity to
 * reload through getData(false), so the adapter's context must be that activity.
 */
package com.dorvono.merchant.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.GroupOrderManagementActivity;
import com.dorvono.merchant.bean.GroupPurchaseOrder;
import com.dorvono.merchant.bean.GroupPurchaseOrderCouponGoods;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.constant.PaymentMode;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.AcceptOrderModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the card buttons, so onClick has to tell the accept and
 * cancel buttons apart by view id.
 */
public class GroupOrderManagementAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Starts empty, so getCount is 0 before any data arrives. After setData it is the caller's own
     * list object rather than a copy, so addData appends into that same list.
     */
    private List<MerchantTOrder> groupPurchaseOrders = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    /**
     * View type ids that match getViewTypeCount returning 2, which keeps them in the 0 to count-1
     * range that ListView requires.
     */
    private static final int TYPE_A = 0;
    private static final int TYPE_B = 1;
    /**
     * Holds the latest cancel-reason dialog. Each mPopupWindow call replaces it, and both the
     * dialog's close button and a successful cancel request close whichever dialog is stored here.
     */
    private Dialog mServiceaDialog;

    public GroupOrderManagementAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * A null list keeps the current rows, but the view is still told to redraw.
     */
    public void setData(List<MerchantTOrder> groupPurchaseOrders) {
        if (groupPurchaseOrders != null) {
            this.groupPurchaseOrders = groupPurchaseOrders;
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty batches add nothing. Otherwise the batch goes after the existing rows, so 10
     * rows plus a batch of 5 gives getCount 15.
     */
    public void addData(List<MerchantTOrder> groupPurchaseOrders) {
        if (groupPurchaseOrders != null && !groupPurchaseOrders.isEmpty()) {
            this.groupPurchaseOrders.addAll(groupPurchaseOrders);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows without a group purchase order fall to TYPE_B, so the status is never read on a
        // null order; only status 4 selects the full card.
        return groupPurchaseOrders.get(position).getGroupPurchaseOrder() != null &&
                groupPurchaseOrders.get(position).getGroupPurchaseOrder().getStatus() == 4 ? TYPE_A : TYPE_B;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return groupPurchaseOrders.size();
    }

    @Override
    public Object getItem(int i) {
        return groupPurchaseOrders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the order itself.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new holder and a newly inflated layout are made on every call, so each row is bound
        // from scratch and no text or visibility from an earlier row can carry over.
        ViewHolder holder = new ViewHolder();
        switch (getItemViewType(position)) {
            case TYPE_A:
                // The full card layout has many sections, and showItem turns each one on or off
                // explicitly for group coupon orders.
                convertView = mInflater.inflate(R.layout.item_order, null);
                holder.orderPlaceTime = (TextView) convertView.findViewById(R.id.order_place_time);
                holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
                holder.bottomLabel = (LinearLayout) convertView.findViewById(R.id.new_order_layout);
                holder.tvConfirm = (TextView) convertView.findViewById(R.id.order_accept);
                holder.endTimeTextView = (TextView) convertView.findViewById(R.id.endtime_textview);
                holder.tvType = (TextView) convertView.findViewById(R.id.order_type);
                holder.tvCancel = (TextView) convertView.findViewById(R.id.order_refuse);
                holder.tvOrderType = (TextView) convertView.findViewById(R.id.order_pay_type);
                holder.tvTopTime = (TextView) convertView.findViewById(R.id.tv_top_time);
                holder.orderTotalPrice = (TextView) convertView.findViewById(R.id.order_total_price);
                holder.orderArriveTime = (TextView) convertView.findViewById(R.id.order_arrive_time);
                holder.productNumTextview = (TextView) convertView.findViewById(R.id.product_num_textview);
                holder.productNameTextview = (TextView) convertView.findViewById(R.id.product_name_textview);
                holder.arrow = (ImageView) convertView.findViewById(R.id.order_goods_arrow);
                holder.orderPlaceTimeLayout = (LinearLayout) convertView.findViewById(R.id.order_place_time_layout);
                holder.rlLayout = (RelativeLayout) convertView.findViewById(R.id.rl_express_information);
                holder.llLayout = (LinearLayout) convertView.findViewById(R.id.ll_pay);
                holder.rlArrow = (RelativeLayout) convertView.findViewById(R.id.order_goods_layout);
                holder.tvSymbol = (TextView) convertView.findViewById(R.id.order_unusual_marker);
                holder.tvSort = (TextView) convertView.findViewById(R.id.order_name);
                holder.llTakeawayUserInformation = (LinearLayout) convertView.findViewById(R.id.takeaway_user_information);
                holder.rlTakeawayUseraddress = (RelativeLayout) convertView.findViewById(R.id.takeaway_user_address);
                holder.rlTakeawayTotalPrices = (LinearLayout) convertView.findViewById(R.id.takeaway_total_prices);
                holder.groupProductLayout = (LinearLayout) convertView.findViewById(R.id.group_product_layout);
                holder.takeawayRemark = (LinearLayout) convertView.findViewById(R.id.takeaway_remark);
                holder.orderItemsContainer = (LinearLayout) convertView.findViewById(R.id.order_goods_details_layout);
                holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.address_layout);
                holder.orderAcceptTimeLayout = (LinearLayout) convertView.findViewById(R.id.order_accept_time_layout);
                convertView.setTag(holder);
                // Binding runs only after every holder view has been looked up, because showItem
                // reads all of them.
                showItem(holder, viewGroup, position);
                break;
            case TYPE_B:
                // The compact layout needs only the last five holder views.
                convertView = mInflater.inflate(R.layout.item_order_finish, null);
                holder.orderType = (TextView) convertView.findViewById(R.id.order_type_text);
                holder.orderNum = (TextView) convertView.findViewById(R.id.order_number_text);
                holder.productName = (TextView) convertView.findViewById(R.id.product_name_text);
                holder.productNum = (TextView) convertView.findViewById(R.id.product_num_text);
                holder.dateTime = (TextView) convertView.findViewById(R.id.date_text);
                convertView.setTag(holder);
                showItemFinish(holder, position);
                break;
        }
        return convertView;
    }

    private void showItem(ViewHolder holder, ViewGroup viewGroup, int position) {
        // This final reference is captured by the expand/collapse listener below, which flips the
        // goods flag on this same order object.
        final MerchantTOrder merchantTOrder = groupPurchaseOrders.get(position);
        if (merchantTOrder != null) {
            final GroupPurchaseOrder groupPurchaseOrder = merchantTOrder.getGroupPurchaseOrder();
            if (groupPurchaseOrder != null) {
                holder.tvType.setText("团购券");
                holder.orderNumber.setText(merchantTOrder.getId());
                holder.orderPlaceTime.setText(DateUtil.dealDate(merchantTOrder.getCreateTime()));
                holder.bottomLabel.setVisibility(View.VISIBLE);
                holder.tvCancel.setText("取消订单");
                // Both buttons carry the order id as a String tag. onClick reads the tag back and
                // ignores the tap if the id is empty.
                holder.tvCancel.setTag(merchantTOrder.getId());
                holder.tvConfirm.setTag(merchantTOrder.getId());
                holder.tvConfirm.setOnClickListener(this);
                holder.tvCancel.setOnClickListener(this);
                holder.orderPlaceTimeLayout.setVisibility(View.GONE);
                holder.rlLayout.setVisibility(View.GONE);
                holder.llLayout.setVisibility(View.GONE);
                // The goods toggle row is shown only for a non-empty coupon goods list. Its
                // visibility is read again below to decide whether to build goods rows, so it must
                // be set before that check.
                holder.rlArrow.setVisibility(groupPurchaseOrder.getGroupPurchaseOrderCouponGoodsList() != null && groupPurchaseOrder.getGroupPurchaseOrderCouponGoodsList().size() > 0 ? View.VISIBLE : View.GONE);
                holder.tvSymbol.setVisibility(View.INVISIBLE);
                holder.tvSort.setVisibility(View.INVISIBLE);
                holder.llTakeawayUserInformation.setVisibility(View.GONE);
                holder.rlTakeawayUseraddress.setVisibility(View.GONE);
                holder.rlTakeawayTotalPrices.setVisibility(View.VISIBLE);
                holder.groupProductLayout.setVisibility(View.VISIBLE);
                holder.takeawayRemark.setVisibility(View.GONE);
                // The goods list starts hidden here and is shown below only when the order's goods
                // flag is set.
                holder.orderItemsContainer.setVisibility(View.GONE);
                holder.addressLayout.setVisibility(View.GONE);
                holder.orderAcceptTimeLayout.setVisibility(View.GONE);
                if (groupPurchaseOrder != null) {
                    holder.productNameTextview.setText("商品名称：" + groupPurchaseOrder.getGroupPurchaseName());
                    holder.productNumTextview.setText("购买数量：" + groupPurchaseOrder.getQuantity());
                    holder.orderTotalPrice.setText(groupPurchaseOrder.getTotalPrice() + "");
                    // Three cases pick the date line. A coupon with a target date and a non-empty
                    // verification time shows the formatted date, a space and that time under
                    // 预约日期. A coupon with only a target date shows the date alone. Any other order
                    // shows the coupon end time under 有效期.
                    if (groupPurchaseOrder.getGroupPurchaseOrderCoupon() != null &&
                            groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate() != null &&
                            CommonUtil.isNoEmptyStr(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getCancelAfterVerificationTime())) {
                        String dataString = DateUtil.formatTime(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate(), "yyyy-MM-dd") + " " + groupPurchaseOrder.getGroupPurchaseOrderCoupon().getCancelAfterVerificationTime();
                        holder.orderArriveTime.setText(dataString);
                        holder.tvTopTime.setText("预约日期：");
                    } else if (groupPurchaseOrder.getGroupPurchaseOrderCoupon() != null &&
                            groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate() != null) {
                        String dataString = DateUtil.formatTime(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate(), "yyyy-MM-dd");
                        holder.orderArriveTime.setText(dataString);
                        holder.tvTopTime.setText("预约日期：");
                    } else {
                        holder.orderArriveTime.setText(groupPurchaseOrder.getGroupPurchaseCouponEndTime());
                        holder.tvTopTime.setText("有效期：");
                    }
                    // The null check must come first because the flag is unboxed for the
                    // comparison. Only a value of 1 hides the separate validity line; null, 0 or
                    // any other value shows it.
                    if (groupPurchaseOrder.getGroupPurchaseOrderCoupon() != null && groupPurchaseOrder.getGroupPurchaseOrderCoupon().getIsAutomaticallyCancelAfterVerification() != null && groupPurchaseOrder.getGroupPurchaseOrderCoupon().getIsAutomaticallyCancelAfterVerification() == 1) {
                        holder.endTimeTextView.setVisibility(View.GONE);
                    } else {
                        holder.endTimeTextView.setVisibility(View.VISIBLE);
                        holder.endTimeTextView.setText("有效期：" + groupPurchaseOrder.getGroupPurchaseCouponEndTime());
                    }
                    if (holder.rlArrow.getVisibility() == View.VISIBLE) {
                        // Clearing first leaves the container with exactly one row per goods item,
                        // so 3 goods give 3 rows.
                        holder.orderItemsContainer.removeAllViews();
                        for (GroupPurchaseOrderCouponGoods groupPurchaseOrderCouponGoods : groupPurchaseOrder.getGroupPurchaseOrderCouponGoodsList()) {
                            // Passing the list as parent with attachToRoot false lets the row's
                            // layout params resolve before it is added to the container.
                            View view = mInflater.inflate(R.layout.view_order_goods_detail, viewGroup, false);
                            TextView tvName = (TextView) view.findViewById(R.id.order_goods_detail_name);
                            TextView tvPrice = (TextView) view.findViewById(R.id.order_goods_detail_price);
                            tvName.setText(groupPurchaseOrderCouponGoods.getName());
                            // Each goods price is shown with a leading minus and ¥, formatted by
                            // StringUtil.BigDecimal2Str.
                            tvPrice.setText("- ¥" + StringUtil.BigDecimal2Str(groupPurchaseOrderCouponGoods.getOriginPrice()));
                            holder.orderItemsContainer.addView(view);
                        }
                        // The position is stored as a tag, but the listener below works on the
                        // captured order instead.
                        holder.rlArrow.setTag(position);
                        holder.rlArrow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping flips the goods flag stored on the order object, so the
                                // expanded state lives with the data and survives the full redraw
                                // that notifyDataSetChanged triggers.
                                if (merchantTOrder.isGoodsShow()) {
                                    merchantTOrder.setIsGoodsShow(false);
                                } else {
                                    merchantTOrder.setIsGoodsShow(true);
                                }
                                notifyDataSetChanged();
                            }
                        });
                        // On each bind this flag sets both the goods list visibility and which
                        // arrow icon is shown.
                        if (merchantTOrder.isGoodsShow()) {
                            holder.orderItemsContainer.setVisibility(View.VISIBLE);
                            holder.arrow.setImageResource(R.mipmap.icon_order_goods_show);
                        } else {
                            holder.orderItemsContainer.setVisibility(View.GONE);
                            holder.arrow.setImageResource(R.mipmap.icon_order_goods_hide);
                        }
                    }
                    // The payment label is the memo of the PaymentMode found by the order's
                    // payment type value.
                    holder.tvOrderType.setText(PaymentMode.getPaymentModeByValue(groupPurchaseOrder.getPaymentType()).getMemo());
                }
            }
        }
    }


    private void showItemFinish(ViewHolder holder, int position) {
        // Fills the compact card. If the order or its group purchase order is null, the views keep
        // their layout defaults.
        MerchantTOrder merchantTOrder = groupPurchaseOrders.get(position);
        if (merchantTOrder != null) {
            GroupPurchaseOrder groupPurchaseOrder = merchantTOrder.getGroupPurchaseOrder();
            if (groupPurchaseOrder != null) {
                holder.orderNum.setText(merchantTOrder.getId());
                // Order type 3 shows the 优惠买单 label with the total price as the amount. Type 1
                // shows the 代金券 label with the original price in the name. Any other type is shown
                // as a group coupon.
                if (groupPurchaseOrder.getOrderType() == 3) {
                    holder.orderType.setText("优惠买单");
                    holder.productName.setText("优惠买单" );
                    holder.productNum.setText("金额：¥" + StringUtil.BigDecimal2Str(groupPurchaseOrder.getTotalPrice()));
                    // The raw create time is shown here, whereas the full card passes it through
                    // DateUtil.dealDate.
                    holder.dateTime.setText("下单日期：" + merchantTOrder.getCreateTime());
                } else if (groupPurchaseOrder.getOrderType() == 1) {
                    holder.orderType.setText("代金券");
                    holder.productName.setText("商品名称：" + StringUtil.BigDecimal2Str(groupPurchaseOrder.getOriginalPrice()) + "元代金券");
                    holder.productNum.setText("购买数量：" + groupPurchaseOrder.getQuantity());
                    holder.dateTime.setText("有效期：" + groupPurchaseOrder.getGroupPurchaseCouponEndTime());
                } else {
                    holder.orderType.setText("团购券");
                    holder.productName.setText("商品名称：" + groupPurchaseOrder.getGroupPurchaseName());
                    holder.productNum.setText("购买数量：" + groupPurchaseOrder.getQuantity());
                    // A 预约日期 line appears only when isBespeak is 1 and a coupon exists. In every
                    // other case the line shows the coupon end time under 有效期.
                    if (groupPurchaseOrder.getIsBespeak() == 1) {
                        if (groupPurchaseOrder.getGroupPurchaseOrderCoupon() != null) {
                            // When automatic verification is 1, the line is the date plus the
                            // verification time. Otherwise it is the date, a newline, and the end
                            // time on a second line.
                            if (groupPurchaseOrder.getGroupPurchaseOrderCoupon().getIsAutomaticallyCancelAfterVerification() == 1) {
                                String dataString = DateUtil.formatTime(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate(), "yyyy-MM-dd") + " " + groupPurchaseOrder.getGroupPurchaseOrderCoupon().getCancelAfterVerificationTime();
                                holder.dateTime.setText("预约日期：" + dataString);
                            } else {
                                String ss = "预约日期：" + DateUtil.formatTime(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate(), "yyyy-MM-dd") + "\n有效期：" + groupPurchaseOrder.getGroupPurchaseCouponEndTime();
                                holder.dateTime.setText(ss);
                            }
                        } else {
                            holder.dateTime.setText("有效期：" + groupPurchaseOrder.getGroupPurchaseCouponEndTime());
                        }
                    } else {
                        holder.dateTime.setText("有效期：" + groupPurchaseOrder.getGroupPurchaseCouponEndTime());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog's buttons reuse the order_accept and order_refuse ids but have their own
        // listeners, so only the card buttons reach this switch.
        switch (view.getId()) {
            case R.id.order_accept:
                // The tag is the order id set in showItem; a null or empty id sends no request.
                String orderTwo = (String) view.getTag();
                if (CommonUtil.isNoEmptyStr(orderTwo)) {
                    acceptOrder(orderTwo);
                }
                break;
            case R.id.order_refuse:
                final String orderRefuse = (String) view.getTag();
                if (CommonUtil.isNoEmptyStr(orderRefuse)) {
                    // Cancelling needs a reason, so the cancel button opens the dialog instead of
                    // calling the server directly.
                    mPopupWindow(orderRefuse);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds and shows a new cancel-reason dialog for one order, whose id is captured by the
     * submit listener.
     */
    private void mPopupWindow(final String orderId) {
        View view = mInflater.inflate(R.layout.dialog_cancel_order, null);
        final EditText etCancelReason = (EditText) view.findViewById(R.id.et_cancel_reason);
        final TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
        TextView tvOrderRefuse = (TextView) view.findViewById(R.id.order_refuse);
        TextView tvOrderAccept = (TextView) view.findViewById(R.id.order_accept);
        etCancelReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length out of 30, so typing "  abc " shows 3/30.
                String str = s.toString().trim();
                tvNumber.setText(str.length() + "/30");

            }
        });
        tvOrderRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field holds the dialog just shown, because it is assigned before show is
                // called.
                mServiceaDialog.cancel();
            }
        });
        tvOrderAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed before the request, so a reason made only of spaces counts
                // as empty and getCancelTOrder rejects it.
                getCancelTOrder(orderId, etCancelReason.getText().toString().trim());
            }
        });


        mServiceaDialog = new Dialog(context, R.style.MyDialogStyle);
        mServiceaDialog.setContentView(view);
        // Touching outside the dialog also closes it without sending a request.
        mServiceaDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mServiceaDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The cast means this works only when the adapter was created with a
        // GroupOrderManagementActivity. The dialog is the screen width minus 200 pixels, so 1080
        // gives 880.
        int width = ((GroupOrderManagementActivity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth();
        lp.width = width - 200;
        dialogWindow.setAttributes(lp);
        mServiceaDialog.show();
    }


    /**
     * Sends the cancel request only for a non-empty reason. An empty reason shows a prompt and
     * leaves the dialog open for another try.
     */
    private void getCancelTOrder(String orderId, String cancelReason) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (cancelReason != null && !cancelReason.equals("")) {
            params.put("cancelReason", cancelReason);
            params.put("orderId", orderId);
            VolleyOperater<Object> operater = new VolleyOperater<Object>(context);
            operater.doRequest(UrlMethod.MERCHANT_CANCEL_TORDER, params, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean isSucceed, Object obj) {
                    // Only a successful response with a body closes the dialog, shows the success
                    // toast and reloads the list through getData(false). Any other response leaves
                    // the dialog open and shows nothing.
                    if (isSucceed && obj != null) {
                        mServiceaDialog.cancel();
                        CommonUtil.showT("取消成功");
                        ((GroupOrderManagementActivity) context).getData(false);
                    }
                }
            }, Object.class);
        } else {
            CommonUtil.showT("请输入取消订单原因");
        }
    }

    /**
     * Sends the accept request for one order id and has doRequest2 parse the reply into
     * AcceptOrderModel.
     */
    private void acceptOrder(String orderId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderId", orderId);
        VolleyOperater<AcceptOrderModel> operater = new VolleyOperater<AcceptOrderModel>(context);
        operater.doRequest2(UrlMethod.METHOD_ACCEPT_ORDER, params, new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        if (isSucceed && obj != null) {
                            AcceptOrderModel acceptOrderModel = (AcceptOrderModel) obj;
                            int code = acceptOrderModel.getCode();
                            // Both code 0 and isSuccess must hold before the success toast and
                            // reload. A parsed reply that fails this test shows no message.
                            if (code == 0 && acceptOrderModel.isSuccess()) {
                                CommonUtil.showT("订单接受成功");
                                ((GroupOrderManagementActivity) context).getData(false);
                            }
                        } else {
                            // A failed call or a null body shows this timeout-and-cancelled
                            // message.
                            CommonUtil.showT("接单超时，订单已取消");
                        }

                    }
                }, AcceptOrderModel.class
        );
    }

    /**
     * Holds two separate groups of views: the fields up to endTimeTextView belong to the full
     * card, and the last five belong to the compact card. Each row fills only the group for its
     * own type.
     */
    private class ViewHolder {
        LinearLayout groupProductLayout;
        LinearLayout orderPlaceTimeLayout;
        RelativeLayout rlLayout;
        LinearLayout llLayout;
        LinearLayout bottomLabel;
        TextView tvCancel;
        TextView tvType;
        TextView tvOrderType;
        TextView tvConfirm;
        TextView orderPlaceTime;
        TextView orderNumber;
        TextView tvTopTime;
        TextView orderTotalPrice;
        TextView orderArriveTime;
        TextView productNumTextview;
        TextView productNameTextview;
        RelativeLayout rlArrow;
        ImageView arrow;
        LinearLayout orderItemsContainer;
        TextView tvSymbol;
        TextView tvSort;
        LinearLayout llTakeawayUserInformation;
        RelativeLayout rlTakeawayUseraddress;
        LinearLayout rlTakeawayTotalPrices;
        LinearLayout takeawayRemark;
        LinearLayout addressLayout;
        LinearLayout orderAcceptTimeLayout;
        TextView endTimeTextView;

        TextView orderType;
        TextView orderNum;
        TextView productName;
        TextView productNum;
        TextView dateTime;
    }
}
