/*
 * Binds one merchant order to a row of the order search list: customer, address, distance, arrival
 * and placement times, an itemised goods list built from order items, box and shipping fees and
 * two JSON arrays of discounts, plus panels and buttons chosen by the order's status. getRealView
 * fills each row through the ViewHolder it is given. Each action view gets the row position as its
 * tag and the one click listener passed to setListener, so the owning screen resolves the order
 * from the position. Customer phone numbers are handled here instead, through a confirmation
 * dialog that opens the dialer.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.bean.Deliveryman;
import com.dorvono.merchant.bean.Merchant;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.bean.OrderItem;
import com.dorvono.merchant.constant.PaymentMode;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.StringUtil;
import com.dorvono.merchant.view.CustomDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSearchListAdapter  extends BaseListAdapter<MerchantTOrder> {
    /**
     * Shared click handler for the action views of every row; it is null until setListener is
     * called, and rows bound before that get a null handler.
     */
    private View.OnClickListener mListener;
    /**
     * Formats kilometre distances to one decimal place, e.g. 1560 m becomes 1.56 and prints as
     * 1.6km.
     */
    private DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Inflates the extra detail rows that getRealView adds to each order's goods container on
     * every bind.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the dialog built by callToUser so its own button callbacks can dismiss it; each call
     * replaces it.
     */
    private CustomDialog dialog;


    public OrderSearchListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Must be set before rows are bound, since getRealView attaches whatever listener is stored at
     * that moment.
     */
    public void setListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Fills one order row. Visibility is set in both branches of each check because the holder's
     * views may carry state from an earlier bind, and several later blocks overwrite what an
     * earlier block set, so the order of the blocks decides the result.
     */
    @Override
    protected void getRealView(ViewHolder holder, final MerchantTOrder bean, int
            position, View convertView, ViewGroup parent) {
        LinearLayout view = holder.getView(R.id.order_ticket);
        LinearLayout newOrderLayout = holder.getView(R.id.new_order_layout);
        LinearLayout acceptTimeLayout = holder.getView(R.id.order_accept_time_layout);
        RelativeLayout orderManageLayout = holder.getView(R.id.order_manage_layout);
        TextView orderCancelReason = holder.getView(R.id.order_cancel_reason);
        TextView orderCancelReasonCopy = holder.getView(R.id.order_cancel_reason_copy);
        // Read once for the panel rules below: 2 shows the new-order layout, -1 shows the cancel
        // reason, 3 enables the send-goods button, and 2, -1 and 7 hide the manage panel.
        int orderFlowStatus = bean.getOrderFlowStatus();

        RelativeLayout sendGoodsLayout = holder.getView(R.id.order_send_goods_layout);
        TextView sendGoods = (TextView) sendGoodsLayout.findViewById(R.id.order_send_goods);
        TextView sendGoodsMessage = (TextView) sendGoodsLayout.findViewById(R.id.order_send_goods_msg);
        // The position tag lets the shared listener find this order; the status branch further
        // down may attach the listener again.
        sendGoods.setTag(position);
        sendGoods.setOnClickListener(mListener);

        Merchant merchant = bean.getMerchant();
        // Stays empty when the order has no merchant, so the distance field is then blank.
        StringBuffer buffer = new StringBuffer("");
        if (merchant != null) {
            if (merchant.getDistance() != null) {
                // Above 1000 m the distance is shown in km with one decimal; exactly 1000 or less
                // shows whole metres, with intValue dropping the fraction, e.g. 850.7 gives 850m.
                if (merchant.getDistance() > 1000) {
                    Double d = merchant.getDistance() / 1000;
                    buffer.append(df.format(d) + "km");
                } else {
                    buffer.append(merchant.getDistance().intValue() + "m");
                }
            } else {
                // A merchant with no distance shows the placeholder text instead of a number.
                buffer.append("无");
            }
        }

        // TextUtils.isEmpty treats both null and an empty string as missing, so either shows the
        // placeholder.
        if (!TextUtils.isEmpty(bean.getCaution())) {
            holder.setText(R.id.order_remark, bean.getCaution());
        } else {
            holder.setText(R.id.order_remark, "无");
        }

        // See dealExpectArrivalTime: "1" shows the immediate-delivery text, any other value must
        // be a numeric timestamp string.
        holder.setText(R.id.order_arrive_time, dealExpectArrivalTime(bean));
        holder.setText(R.id.order_place_time, DateUtil.dealDate(bean.getCreateTime()));
        holder.setText(R.id.order_username, bean.getUserName() + " " + bean.getUserGender());
        holder.setText(R.id.order_username, bean.getUserName() + " " + bean.getUserGender());

        // The number itself is the tag, so the click handler reads it back from the view rather
        // than from the bean.
        TextView phone = holder.getView(R.id.order_user_phone);
        phone.setText(bean.getUserMobile());
        phone.setTag(bean.getUserMobile());

        TextView sparePhone = holder.getView(R.id.order_user_phone_spare);
        // A missing backup number is hidden with INVISIBLE rather than GONE, so the view keeps its
        // space in the layout.
        if (bean.getUserBackupMobile() != null && !TextUtils.isEmpty(bean.getUserBackupMobile())) {
            sparePhone.setVisibility(View.VISIBLE);
            sparePhone.setText(bean.getUserBackupMobile());
            sparePhone.setTag(bean.getUserBackupMobile());
            sparePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callToUser((String) v.getTag());
                }
            });
        } else {
            sparePhone.setVisibility(View.INVISIBLE);
        }

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToUser((String) v.getTag());
            }
        });

        // Address and house number are joined with no separator.
        holder.setText(R.id.order_user_address, bean.getUserAddress() + bean.getUserHouseNumber());
        holder.setText(R.id.order_user_distance, buffer.toString());
        // The payment label comes from the PaymentMode entry matching the order's payment type
        // value.
        holder.setText(R.id.order_pay_type, PaymentMode.getPaymentModeByValue(bean.getPaymentType()).getMemo());
        holder.setText(R.id.order_total_price, StringUtil.BigDecimal2Str(bean.getTotalPrice()));
        holder.setText(R.id.order_number, bean.getId());

        //订单商品信息
        LinearLayout orderItemsContainer = holder.getView(R.id.order_goods_details_layout);
        List<OrderItem> orderItems = bean.getOrderItems();
        // The container may still hold detail rows from an earlier bind, so it is cleared before
        // this order's rows are added.
        orderItemsContainer.removeAllViews();
        for (int i = 0; i < orderItems.size(); i++) {
            // Each detail row is inflated against parent only for its layout params and left
            // unattached; addView below attaches it.
            View view1 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
            TextView tvName = (TextView) view1.findViewById(R.id.order_goods_detail_name);
            TextView tvCount = (TextView) view1.findViewById(R.id.order_goods_detail_count);
            TextView tvPrice = (TextView) view1.findViewById(R.id.order_goods_detail_price);
            OrderItem orderItem = orderItems.get(i);
            // A non-empty spec is appended in brackets, e.g. name Rice with spec Large shows "Rice
            // (Large)".
            if (orderItem.getSpec() != null && !"".equals(orderItem.getSpec())) {
                tvName.setText(orderItem.getName() + " (" + orderItem.getSpec() + ")");
            } else {
                tvName.setText(orderItem.getName());
            }
            tvCount.setText("x" + orderItem.getQuantity());
            tvPrice.setText("¥" + StringUtil.BigDecimal2Str(orderItem.getTotalPrice()));
            orderItemsContainer.addView(view1);
        }

        //餐盒费
        if (bean.getBoxPrice().compareTo(BigDecimal.ZERO) != 0) {
            View view1 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
            TextView tvName = (TextView) view1.findViewById(R.id.order_goods_detail_name);
            TextView tvPrice = (TextView) view1.findViewById(R.id.order_goods_detail_price);
            tvName.setText("餐盒费");
            // The fee is printed with BigDecimal's own string form, keeping its stored scale,
            // unlike item prices, which go through StringUtil.
            tvPrice.setText("¥" + bean.getBoxPrice());
            orderItemsContainer.addView(view1);
        }

        //配送费
        if (bean.getShippingFee().compareTo(BigDecimal.ZERO) != 0) {
            View view1 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
            TextView tvName = (TextView) view1.findViewById(R.id.order_goods_detail_name);
            TextView tvPrice = (TextView) view1.findViewById(R.id.order_goods_detail_price);
            tvName.setText("配送费");
            tvPrice.setText("¥" + bean.getShippingFee());
            orderItemsContainer.addView(view1);
        }

        //活动优惠
        String activityJson = bean.getPromoInfoJson();
        // Null, empty or an empty JSON array skips parsing entirely.
        if (activityJson != null && !"".equals(activityJson) && !"[]".equals(activityJson)) {
            activityJson.replaceAll("\\\\", "");
            // A JSONException stops the loop at the failing element; rows already added stay in
            // the container and the rest are skipped.
            try {
                JSONArray array = new JSONArray(activityJson);
                for (int i = 0; i < array.length(); i++) {
                    View view1 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) view1.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = (TextView) view1.findViewById(R.id.order_goods_detail_price);
                    JSONObject o = array.getJSONObject(i);
                    tvName.setText(o.getString("promoName"));
                    // The price column takes the first key present: promoValue as given, then
                    // presentGoodsName, then discountAmt as a deduction, e.g. discountAmt 5 shows
                    // "- ¥5.0"; with none of them the column keeps its inflated text.
                    if (o.has("promoValue")) {
                        tvPrice.setText(o.getString("promoValue"));
                    } else if (o.has("presentGoodsName")) {
                        tvPrice.setText(o.getString("presentGoodsName"));
                    } else if (o.has("discountAmt")) {
                        tvPrice.setText("- ¥" + BigDecimal.valueOf(o.getDouble("discountAmt")));
                    }
                    orderItemsContainer.addView(view1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //红包
        String redBagJson = bean.getRedBagJson();
        if (redBagJson != null && !"".equals(redBagJson) && !"[]".equals(redBagJson)) {
            redBagJson.replaceAll("\\\\", "");
            try {
                JSONArray array = new JSONArray(redBagJson);
                for (int i = 0; i < array.length(); i++) {
                    View view1 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) view1.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = (TextView) view1.findViewById(R.id.order_goods_detail_price);
                    JSONObject o = array.getJSONObject(i);
                    tvName.setText(o.getString("name"));
                    // amt is concatenated as a double, so an amount of 3 prints as "- ¥3.0".
                    tvPrice.setText("- ¥" + o.getDouble("amt"));
                    orderItemsContainer.addView(view1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //订单右上角标记
        ImageView ivMarker = holder.getView(R.id.order_right_top_marker);
        // An immediate order ("1") gets no corner marker; otherwise the marker compares only the
        // day of month of the expected arrival with the day field of the creation date.
        if ("1".equals(bean.getExpectArrivalTime())) {
            ivMarker.setVisibility(View.GONE);
        } else {
            ivMarker.setVisibility(View.VISIBLE);
            String arriveDay = DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()), "dd");
            // The date part before the first space is split on dashes and its third field is taken
            // as the day; a creation time of another shape throws here.
            String createDate = bean.getCreateTime().split(" ")[0];
            // Equal days pick one marker image, differing days the other; the arrival day is
            // formatted as two digits, so the creation day must be zero-padded to match.
            if (createDate.split("-")[2].equals(arriveDay)) {
                ivMarker.setImageResource(R.mipmap.order_marker_pre);
            } else {
                ivMarker.setImageResource(R.mipmap.order_marker_future);
            }
        }

        //异常标记
        TextView tvSymbol = holder.getView(R.id.order_unusual_marker);
        //出餐顺序
        TextView tvSort = holder.getView(R.id.order_name);
        // The sequence number and the unusual marker appear together, only when a delivery task
        // exists with a nonzero merchant order counter.
        if (bean.getDeliveryTask() != null && bean.getDeliveryTask().getMerchantOrderCounter() != 0) {
            tvSort.setText(bean.getDeliveryTask().getMerchantOrderCounter() + "");
            tvSort.setVisibility(View.VISIBLE);
            tvSymbol.setVisibility(View.VISIBLE);
        } else {
            tvSort.setVisibility(View.GONE);
            tvSymbol.setVisibility(View.GONE);
        }

        // Status 2 overrides the counter check above and hides both views, so this block must stay
        // after it.
        if (orderFlowStatus == 2) {
            newOrderLayout.setVisibility(View.VISIBLE);
            tvSymbol.setVisibility(View.GONE);
            tvSort.setVisibility(View.GONE);
            acceptTimeLayout.setVisibility(View.GONE);
        } else {
            newOrderLayout.setVisibility(View.GONE);
            acceptTimeLayout.setVisibility(View.VISIBLE);
        }

        // Runs after the status block and decides the final visibility of the accept-time row:
        // shown with the confirm time only when a delivery task exists.
        if (bean.getDeliveryTask() != null) {
            acceptTimeLayout.setVisibility(View.VISIBLE);
            holder.setText(R.id.order_accept_time, DateUtil.dealDate(bean.getDeliveryTask().getOrderConfirmTime()));
        } else {
            acceptTimeLayout.setVisibility(View.GONE);
        }

        // Status -1 shows the given reason, or a fixed text when none is given, and greys the
        // counter views; the copy view is INVISIBLE so it still takes its space.
        if (orderFlowStatus == -1) {
            orderCancelReason.setVisibility(View.VISIBLE);
            orderCancelReasonCopy.setVisibility(View.INVISIBLE);
            tvSort.setTextColor(mActivity.getResources().getColor(R.color.order_default));
            tvSymbol.setTextColor(mActivity.getResources().getColor(R.color.order_default));
            if (!TextUtils.isEmpty(bean.getCancelReason())) {
                orderCancelReason.setText("无效原因：" + bean.getCancelReason());
            } else {
                orderCancelReason.setText("订单已无效");
            }
        } else {
            tvSort.setTextColor(mActivity.getResources().getColor(R.color.main_blue));
            tvSymbol.setTextColor(mActivity.getResources().getColor(R.color.main_blue));
            orderCancelReason.setVisibility(View.GONE);
            orderCancelReasonCopy.setVisibility(View.GONE);
        }

        // The manage panel shows for every status except 7, 2 and -1.
        if (orderFlowStatus != 7 && orderFlowStatus != 2 && orderFlowStatus != -1) {
            orderManageLayout.setVisibility(View.VISIBLE);
        } else {
            orderManageLayout.setVisibility(View.GONE);
        }

        ImageView arrow = holder.getView(R.id.order_goods_arrow);
        RelativeLayout rlArrow = holder.getView(R.id.order_goods_layout);
        rlArrow.setTag(position);
        rlArrow.setOnClickListener(mListener);
        // The expanded state lives on the bean, so it follows the order rather than the row view;
        // header clicks reach the shared listener with the position tag.
        if (bean.isGoodsShow()) {
            orderItemsContainer.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.mipmap.icon_order_goods_show);
        } else {
            orderItemsContainer.setVisibility(View.GONE);
            arrow.setImageResource(R.mipmap.icon_order_goods_hide);
        }

        TextView tvConfirm = holder.getView(R.id.order_accept);
        tvConfirm.setTag(position);
        tvConfirm.setOnClickListener(mListener);

        TextView tvRefuse = holder.getView(R.id.order_refuse);
        tvRefuse.setTag(position);
        tvRefuse.setOnClickListener(mListener);

        // Shipment type 2 hides the send-goods row; other types show it, with the active button
        // only in status 3 and the sent style in any other status.
        if (bean.getShipmentType() == 2) {
            sendGoodsLayout.setVisibility(View.GONE);
        } else {
            sendGoodsLayout.setVisibility(View.VISIBLE);
            if (bean.getOrderFlowStatus() == 3) {
                sendGoods.setBackgroundResource(R.drawable.shap_blue_corner_blue_bg);
                sendGoods.setText("发货");
                sendGoods.setTextColor(mActivity.getResources().getColor(R.color.white));
                sendGoods.setOnClickListener(mListener);
                sendGoodsMessage.setText("如果货已送出请点击右侧按钮通知用户");
            } else {
                sendGoods.setBackgroundResource(R.drawable.shap_corner_white_bg);
                sendGoods.setText("已送出");
                sendGoods.setTextColor(Color.parseColor("#999999"));
                sendGoods.setClickable(false);
                sendGoodsMessage.setText("商家自配送");
            }
        }


        TextView cancel = holder.getView(R.id.order_cancel);
        cancel.setTag(position);
        cancel.setOnClickListener(mListener);

        TextView print = holder.getView(R.id.order_print_receipt);
        print.setTag(position);
        print.setOnClickListener(mListener);


        LinearLayout deliverymanLayout = holder.getView(R.id.deliveryman_info);
        // Needs both a delivery task and its deliveryman; the phone's tag is the row position, not
        // the number, so the shared listener handles it rather than callToUser.
        if (bean.getDeliveryTask() != null && bean.getDeliveryTask().getDeliveryman() != null) {
            deliverymanLayout.setVisibility(View.VISIBLE);
            Deliveryman deliveryman = bean.getDeliveryTask().getDeliveryman();
            TextView tv_name = holder.getView(R.id.deliveryman_name);
            TextView tv_phone = holder.getView(R.id.deliveryman_phone);
            tv_phone.setTag(position);
            tv_phone.setOnClickListener(mListener);
            tv_name.setText(deliveryman.getName());
            tv_phone.setText(deliveryman.getMobile());
        } else {
            deliverymanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打电话
     */
    private void callToUser(final String phone) {
        // Confirm opens the dialer through ACTION_DIAL with the number filled in, which does not
        // place the call; both buttons close the dialog through the dialog field.
        dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
            @Override
            public void onSure() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                mActivity.startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onExit() {
                dialog.dismiss();
            }
        }, "拨打", "取消", "联系用户", "电话：" + phone);
        dialog.show();
    }

    /**
     * 处理送达时间格式
     */
    private String dealExpectArrivalTime(MerchantTOrder bean) {
        String expectArrivalTime = bean.getExpectArrivalTime();
        String time;
        // The literal "1" marks an immediate order; any other value goes to Long.parseLong, which
        // throws NumberFormatException on a null or non-numeric string.
        if ("1".equals(expectArrivalTime)) {
            time = "立即送达";
        } else {
            time = DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()), "MM月dd日 HH:mm");
        }
        return time;
    }
}
