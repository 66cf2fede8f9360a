/*
 * Adapts a list of merchant orders into list rows, choosing one of two row layouts per order:
 * group-purchase coupon orders (type 6) get a compact coupon row, and every other order gets the
 * full order card. The full card is filled by one method that branches on the order type: 10 shows
 * courier pickup details, 11 shows a laundry order with its item list, and 1 shows a takeaway
 * order with prices, promotions, delivery state and the delivery person. Action buttons are handed
 * to one shared click listener supplied through setListener, each tagged with its row position, so
 * that listener must be set before rows are built. Customer phone numbers open a confirm dialog
 * and then the dialer, and tapping a coupon row opens a detail route carrying the order as JSON.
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

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;
import com.dorvono.merchant.bean.Deliveryman;
import com.dorvono.merchant.bean.GroupPurchaseOrder;
import com.dorvono.merchant.bean.Merchant;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.bean.OrderItem;
import com.dorvono.merchant.bean.ThirdOtherMerchant;
import com.dorvono.merchant.constant.PaymentMode;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.StringUtil;
import com.dorvono.merchant.view.CustomDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both row builders read orders from the base class's mDatas and show dialogs and start activities
 * through its mActivity.
 */
public class OrderConfirmListAdapter extends BaseListAdapter<MerchantTOrder> {
    /**
     * Parses the courier pickup date string, which must look like yyyy-MM-dd; anything else fails
     * the parse and leaves the arrival time unset.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats kilometre distances to one decimal place, e.g. 2340 metres gives 2.34 and prints as
     * "2.3".
     */
    private DecimalFormat df=new DecimalFormat("0.0");
    /**
     * Holds the call dialog in a field so its own button callbacks can dismiss it; each new call
     * replaces the one stored before.
     */
    private CustomDialog dialog;
    private LayoutInflater mLayoutInflater;
    /**
     * The two row kinds returned by getItemViewType and compared in getView.
     */
    private static int VIEW_OTHER = 1;     //代表非团购订单
    private static int VIEW_GROUP = 2;      //代表团购
    private View.OnClickListener mListener;

    /**
     * Passes the layout id on to the base adapter and caches an inflater for the rows and nested
     * item views built below.
     */
    public OrderConfirmListAdapter(int layoutId, Activity mActivity) {
        super(layoutId, mActivity);
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    public OrderConfirmListAdapter(Activity mActivity) {
        super(mActivity);
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Overwrites the base adapter's layoutId; getView in this class inflates fixed layouts and
     * does not read this value.
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Must be called before rows are built, because orderItem attaches whatever listener is stored
     * at that moment, and a null one leaves the buttons without a handler.
     */
    public void setListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Type 6 marks a group-purchase order; every other type value, including unknown ones, falls
     * through to the standard order row.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getType() == 6) {
            return VIEW_GROUP;
        } else {
            return VIEW_OTHER;
        }
    }

    /**
     * A fresh row is inflated on every call and convertView is never consulted. Each branch builds
     * a new ViewHolder around that view and fills it from the order at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == VIEW_OTHER) {
            // Inflating with a null root means the row's own root layout parameters from XML are
            // not applied against the list.
            view = mLayoutInflater.inflate(R.layout.item_order, null);
            final ViewHolder holder = new ViewHolder(position, view, parent, 0);
            orderItem(holder, mDatas.get(position), position, parent);
        } else {
            view = mLayoutInflater.inflate(R.layout.item_order_finish, null);
            final ViewHolder holder = new ViewHolder(position, view, parent, 0);
            orderGroup(holder, mDatas.get(position), position);
        }


        return view;
    }

    /**
     * Shows the coupon name, quantity and a date line, and makes the whole row open the group
     * order detail screen. The date line is written only for bookable coupons (isBespeak 1).
     * Otherwise it keeps whatever text the layout supplies.
     */
    private void orderGroup(ViewHolder holder, final MerchantTOrder bean, int position) {
        LinearLayout orderLayout = (LinearLayout) holder.getView(R.id.order_layout);
        TextView orderType = (TextView) holder.getView(R.id.order_type_text);
        TextView orderNum = (TextView) holder.getView(R.id.order_number_text);
        TextView productName = (TextView) holder.getView(R.id.product_name_text);
        TextView productNum = (TextView) holder.getView(R.id.product_num_text);
        TextView dateTime = (TextView) holder.getView(R.id.date_text);

        GroupPurchaseOrder groupPurchaseOrder = bean.getGroupPurchaseOrder();
        orderNum.setText(bean.getId());
        orderType.setText("团购券");
        productName.setText("商品名称：" + groupPurchaseOrder.getGroupPurchaseName());
        productNum.setText("购买数量：" + groupPurchaseOrder.getQuantity());

        // Three cases follow. With a coupon that auto-verifies, the text is the booking date plus
        // the verification time when both exist, else the date alone. With a coupon that does not
        // auto-verify, it is the booking date and, on a second line, the validity end. Without a
        // coupon record, it is the validity end only.
        if (groupPurchaseOrder.getIsBespeak() == 1) {  //预定卷
            if (groupPurchaseOrder.getGroupPurchaseOrderCoupon() != null) {
                if (groupPurchaseOrder.getGroupPurchaseOrderCoupon().getIsAutomaticallyCancelAfterVerification() == 1) {
                    if (groupPurchaseOrder.getGroupPurchaseOrderCoupon() != null && groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate() != null && CommonUtil.isNoEmptyStr(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getCancelAfterVerificationTime())) {
                        String dataString = DateUtil.formatTime(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate(), "yyyy-MM-dd") + " " + groupPurchaseOrder.getGroupPurchaseOrderCoupon().getCancelAfterVerificationTime();
                        dateTime.setText("预约日期：" + dataString);
                    } else {
                        dateTime.setText("预约日期：" + DateUtil.formatTime(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate(), "yyyy-MM-dd"));
                    }
                } else {
                    String couponInfo = "预约日期：" + DateUtil.formatTime(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate(), "yyyy-MM-dd") + "\n" + "有效期：" + groupPurchaseOrder.getGroupPurchaseCouponEndTime();
                    dateTime.setText(couponInfo);
                }
            } else {
                dateTime.setText("有效期：" + groupPurchaseOrder.getGroupPurchaseCouponEndTime());
            }
        }

        //点击条目触发
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    String merchant = JSON.toJSONString(bean);
                    Routers.open(mActivity, "mgjmerchant://group_order_details?merchant=" + Uri.encode(merchant));
                }
            }
        });
    }

    /**
     * Fills the standard order card. First it resets shared parts: the state label and corner
     * marker are hidden, the cancel and print buttons are wired to the shared listener, and the
     * new-order buttons are hidden. Then up to two type blocks run: 10 or the non-courier else,
     * followed by 11 or 1. Each block shows its own sections and hides the rest. Nested item rows
     * are inflated against parent without attaching, so they get list-compatible layout params and
     * are added by hand.
     */
    private void orderItem(final ViewHolder holder, final MerchantTOrder bean, final int position, ViewGroup parent) {
        LinearLayout orderTicket = (LinearLayout) holder.getView(R.id.order_ticket);
        LinearLayout newOrderLayout = (LinearLayout) holder.getView(R.id.new_order_layout);
        RelativeLayout orderManageLayout = (RelativeLayout) holder.getView(R.id.order_manage_layout);
        TextView tvState = (TextView) holder.getView(R.id.tv_state);
        LinearLayout deliverymanLayout = (LinearLayout) holder.getView(R.id.deliveryman_info);
        LinearLayout orderItemsContainer = (LinearLayout) holder.getView(R.id.order_goods_details_layout);
        LinearLayout addressLayout = (LinearLayout) holder.getView(R.id.address_layout);
        addressLayout.setVisibility(View.VISIBLE);
        RelativeLayout sendGoodsLayout = (RelativeLayout) holder.getView(R.id.order_send_goods_layout);
        TextView sendGoods = (TextView) sendGoodsLayout.findViewById(R.id.order_send_goods);
        TextView sendGoodsMessage = (TextView) sendGoodsLayout.findViewById(R.id.order_send_goods_msg);
        TextView tvType = (TextView) holder.getView(R.id.order_type);
        LinearLayout llTakeawayUserInformation = (LinearLayout) holder.getView(R.id.takeaway_user_information);
        RelativeLayout rlTakeawayUseraddress = (RelativeLayout) holder.getView(R.id.takeaway_user_address);
        RelativeLayout rlArrow = (RelativeLayout) holder.getView(R.id.order_goods_layout);
        LinearLayout rlTakeawayTotalPrices = (LinearLayout) holder.getView(R.id.takeaway_total_prices);
        TextView tvSort = (TextView) holder.getView(R.id.order_name);
        TextView tvSenderInformation = (TextView) holder.getView(R.id.sender_information);
        TextView tvSenderAddress = (TextView) holder.getView(R.id.sender_address);
        TextView tvAddresseeInformation = (TextView) holder.getView(R.id.addressee_information);
        TextView tvAddresseeAddress = (TextView) holder.getView(R.id.addressee_address);
        TextView tvOrderDefrayment = (TextView) holder.getView(R.id.order_defrayment);
        TextView tvTopTime = (TextView) holder.getView(R.id.tv_top_time);
        RelativeLayout rlLayout = (RelativeLayout) holder.getView(R.id.rl_express_information);
        LinearLayout llLayout = (LinearLayout) holder.getView(R.id.ll_pay);

        // The send button carries its position tag even when no listener is set on it below.
        sendGoods.setTag(position);
        ImageView order_goods_icon = (ImageView) holder.getView(R.id.order_goods_icon);

        TextView unusualMarker;

        TextView tvConfirm;

        TextView tvRefuse;

        // The state label starts hidden; only the courier and laundry branches make it visible
        // again.
        holder.getView(R.id.tv_state).setVisibility(View.GONE);
        order_goods_icon.setImageResource(R.mipmap.order_goods_icon);
        holder.setText(R.id.order_place_time, DateUtil.dealDate(bean.getCreateTime()));
        holder.setText(R.id.order_number, bean.getId());
        newOrderLayout.setVisibility(View.GONE);
        orderManageLayout.setVisibility(View.VISIBLE);
        TextView cancel = (TextView) holder.getView(R.id.order_cancel);
        // Position tags are what the shared listener receives to tell which row's order was
        // tapped, since the same listener serves every row and button.
        cancel.setTag(position);
        cancel.setOnClickListener(mListener);
        TextView print = (TextView) holder.getView(R.id.order_print_receipt);
        print.setTag(position);
        print.setOnClickListener(mListener);
        LinearLayout acceptTimeLayout = (LinearLayout) holder.getView(R.id.order_accept_time_layout);
        ImageView ivMarker = (ImageView) holder.getView(R.id.order_right_top_marker);
        ivMarker.setVisibility(View.GONE);
        // Courier orders (type 10) hide every takeaway section, show the express and payment
        // blocks, and relabel the print button as the pickup action.
        if (bean.getType() == 10) {
            tvType.setText("快递");
            rlLayout.setVisibility(View.VISIBLE);
            llLayout.setVisibility(View.VISIBLE);
            rlArrow.setVisibility(View.GONE);
            tvState.setVisibility(View.VISIBLE);
            llTakeawayUserInformation.setVisibility(View.GONE);
            rlTakeawayUseraddress.setVisibility(View.GONE);
            rlTakeawayTotalPrices.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            acceptTimeLayout.setVisibility(View.GONE);
            deliverymanLayout.setVisibility(View.GONE);
            orderItemsContainer.setVisibility(View.GONE);
            tvTopTime.setText("取件时间：");
            print.setText("取件");
            if (!TextUtils.isEmpty(bean.getThirdpartyOrder().getRemark())) { //订单信息
                holder.setText(R.id.order_remark, bean.getThirdpartyOrder().getRemark());
            } else {
                holder.setText(R.id.order_remark, "无");
            }
            try {
                // Joins the parsed pickup date, shown as month and day, with the separate
                // pickup-time string. A parse failure is only logged, so the arrival time text
                // stays as the layout had it.
                Date parse = sdf.parse(bean.getThirdpartyOrder().getPickUpDate());
                holder.setText(R.id.order_arrive_time, DateUtil.formatTime(parse, "MM月dd日") + " " + bean.getThirdpartyOrder().getPickUpTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (bean.getThirdpartyOrder() != null) {
                ThirdOtherMerchant thirdpartyOrder = bean.getThirdpartyOrder();
                // Appending an empty string turns the numeric counter into text, so setText shows
                // the number and does not treat it as a resource id.
                tvSort.setText(thirdpartyOrder.getExpressMerchantOrderCounter() + "");
                //状态
                tvState.setText(thirdpartyOrder.getOrderFlowStatusStr());
                //寄件人信息
                tvSenderInformation.setText(thirdpartyOrder.getConsignerName() + "  " + thirdpartyOrder.getConsignerMobile());
                tvSenderAddress.setText(thirdpartyOrder.getConsignerAddress() + thirdpartyOrder.getConsignerHouseNumber());
                //收件人信息
                tvAddresseeInformation.setText(thirdpartyOrder.getConsigneeName() + "  " + thirdpartyOrder.getConsigneeMobile());
                tvAddresseeAddress.setText(thirdpartyOrder.getConsigneeAddress() + thirdpartyOrder.getConsigneeHouseNumber());
                //合计
                tvOrderDefrayment.setText(thirdpartyOrder.getTotalPrice());

                //红包
                LinearLayout redBagLayout = (LinearLayout) holder.getView(R.id.red_bag_layout);
                // Cleared first so the container holds only this order's red-packet rows, one
                // inflated line per packet with its amount.
                redBagLayout.removeAllViews();
                List<ThirdOtherMerchant.RedBag> redBags = thirdpartyOrder.getRedBagJson();
                if (!CommonUtil.isEmptyList(redBags)) {
                    for (ThirdOtherMerchant.RedBag redBag : redBags) {
                        View itemView = mLayoutInflater.inflate(R.layout.view_thired_red_detail, parent, false);
                        TextView tvName = itemView.findViewById(R.id.redname);
                        TextView tvPrice = itemView.findViewById(R.id.redamt);
                        tvName.setText("红包：");
                        tvPrice.setText(StringUtil.BigDecimal2Str(redBag.getAmt()));
                        redBagLayout.addView(itemView);
                    }
                }
            }
        } else {
            // Every non-courier order hides the express information and payment blocks.
            rlLayout.setVisibility(View.GONE);
            llLayout.setVisibility(View.GONE);
        }

        // Laundry orders (type 11) reuse the new-order buttons: accept becomes the pickup action
        // and refuse becomes cancel. Both go to the shared listener with the position tag, and the
        // normal management buttons are hidden.
        if (bean.getType() == 11) {
            unusualMarker = (TextView) holder.getView(R.id.order_unusual_marker);
            tvConfirm = (TextView) holder.getView(R.id.order_accept);
            tvConfirm.setTag(position);
            tvConfirm.setOnClickListener(mListener);
            tvConfirm.setText("取衣");
            tvRefuse = (TextView) holder.getView(R.id.order_refuse);
            tvRefuse.setTag(position);
            tvRefuse.setOnClickListener(mListener);
            orderManageLayout.setVisibility(View.GONE);
            holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            tvType.setText("洗衣");
            newOrderLayout.setVisibility(View.VISIBLE);
            acceptTimeLayout.setVisibility(View.GONE);
            rlArrow.setVisibility(View.VISIBLE);
            llTakeawayUserInformation.setVisibility(View.VISIBLE);
            rlTakeawayUseraddress.setVisibility(View.VISIBLE);
            rlTakeawayTotalPrices.setVisibility(View.VISIBLE);
            orderItemsContainer.setVisibility(View.VISIBLE);
            // Laundry rows hide the distance text and icon, since no distance is computed for
            // them.
            holder.getView(R.id.order_user_distance).setVisibility(View.GONE);
            holder.getView(R.id.order_user_distance_icon).setVisibility(View.GONE);
            tvTopTime.setText("取衣时间：");
            ThirdOtherMerchant thirdOtherMerchant = bean.getThirdpartyOrder();//订单信息
            if (!TextUtils.isEmpty(thirdOtherMerchant.getOrderRemark())) {
                holder.setText(R.id.order_remark, thirdOtherMerchant.getOrderRemark());
            } else {
                holder.setText(R.id.order_remark, "无");
            }
            // Uses the same rule as takeaway orders: "1" means deliver immediately, and anything
            // else is read as epoch milliseconds.
            holder.setText(R.id.order_arrive_time, dealExpectArrivalTime(bean));
            holder.setText(R.id.tv_state, thirdOtherMerchant.getOrderFlowStatusStr());
            tvSort.setText(thirdOtherMerchant.getNumber());
            holder.setText(R.id.order_username, thirdOtherMerchant.getPurchaserName() + " " + thirdOtherMerchant.getPurchaserSex());
            holder.setText(R.id.order_user_phone, thirdOtherMerchant.getPurchaserPhone());
            holder.setText(R.id.order_user_address, thirdOtherMerchant.getPurchaserAddress());
            holder.setText(R.id.order_total_price, "" + thirdOtherMerchant.getTotalPrice());
            // Maps the numeric payment type to its enum and shows that enum's memo text.
            holder.setText(R.id.order_pay_type, PaymentMode.getPaymentModeByValue(thirdOtherMerchant.getPaymentType()).getMemo());
            tvRefuse.setText("取消订单");
            order_goods_icon.setImageResource(R.drawable.clothes_11);
            // rlArrow was made visible a few lines above, so the item list is rebuilt for every
            // laundry order: first the commodities, then red packets shown as negative amounts,
            // then the delivery fee.
            if (rlArrow.getVisibility() == View.VISIBLE) {
                orderItemsContainer.removeAllViews();
                List<ThirdOtherMerchant.Commodity> commodityList = thirdOtherMerchant.getCommodityList();
                if (!CommonUtil.isEmptyList(commodityList)) {
                    for (ThirdOtherMerchant.Commodity commodity : commodityList) {
                        View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                        TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                        TextView tvCount = (TextView) itemView.findViewById(R.id.order_goods_detail_count);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                        tvName.setText(commodity.getCommodityName());
                        tvCount.setText("x" + commodity.getBuyNum());
                        tvPrice.setText("¥" + StringUtil.BigDecimal2Str(commodity.getCommodityPrice()));
                        orderItemsContainer.addView(itemView);
                    }
                }

                List<ThirdOtherMerchant.RedBag> redBags = thirdOtherMerchant.getRedBagJson();
                if (!CommonUtil.isEmptyList(redBags)) {
                    for (ThirdOtherMerchant.RedBag redBag : redBags) {
                        View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                        TextView tvName = itemView.findViewById(R.id.order_goods_detail_name);
                        TextView tvPrice = itemView.findViewById(R.id.order_goods_detail_price);
                        tvName.setText("红包");
                        tvPrice.setText("-¥" + StringUtil.BigDecimal2Str(redBag.getAmt()));
                        orderItemsContainer.addView(itemView);
                    }
                }
                // compareTo ignores scale, so a fee of 0.00 counts as zero and adds no line, where
                // equals would treat 0.00 and 0 as different.
                if (bean.getThirdpartyOrder().getDeliveryFee().compareTo(BigDecimal.ZERO) != 0) {
                    View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = itemView.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = itemView.findViewById(R.id.order_goods_detail_price);
                    tvName.setText("配送费");
                    tvPrice.setText("¥" + bean.getThirdpartyOrder().getDeliveryFee());
                    orderItemsContainer.addView(itemView);
                }
            }
            final ImageView arrow = (ImageView) holder.getView(R.id.order_goods_arrow);
            rlArrow.setTag(position);
            rlArrow.setOnClickListener(mListener);
            // The expanded state lives on the order bean. Tapping the arrow row goes to the shared
            // listener, which can flip isGoodsShow and redraw, so the choice survives rows being
            // rebuilt.
            if (bean.isGoodsShow()) {
                orderItemsContainer.setVisibility(View.VISIBLE);
                arrow.setImageResource(R.mipmap.icon_order_goods_show);
            } else {
                orderItemsContainer.setVisibility(View.GONE);
                arrow.setImageResource(R.mipmap.icon_order_goods_hide);
            }
        }

        // Takeaway orders (type 1) fill the card fully: status text, distance, remark, counter,
        // times, customer contacts, itemised prices, promotions, red packets, the send-goods
        // control, the scheduled-order marker and the delivery person.
        if (bean.getType() == 1) { //外卖订单
            tvType.setText("外卖");
            print.setText("打印小票");
            rlArrow.setVisibility(View.VISIBLE);
            llTakeawayUserInformation.setVisibility(View.VISIBLE);
            rlTakeawayUseraddress.setVisibility(View.VISIBLE);
            rlTakeawayTotalPrices.setVisibility(View.VISIBLE);
            orderItemsContainer.setVisibility(View.VISIBLE);
            tvTopTime.setText("送达时间：");
            // Maps the flow status to a label: -1 cancelled, 3 accepted, 4 picking up, 5 picked
            // up, 6 delivering, 7 completed. Any other value leaves the label unchanged.
            if (bean.getOrderFlowStatus() == -1) {
                tvState.setText("已取消");
            } else if (bean.getOrderFlowStatus() == 3) {
                tvState.setText("已接单");
            } else if (bean.getOrderFlowStatus() == 4) {
                tvState.setText("取货中");
            } else if (bean.getOrderFlowStatus() == 5) {
                tvState.setText("已取货");
            } else if (bean.getOrderFlowStatus() == 6) {
                tvState.setText("配送中");
            } else if (bean.getOrderFlowStatus() == 7) {
                tvState.setText("已完成");
            }

            //设置距离
            Merchant merchant = bean.getMerchant();
            StringBuffer buffer = new StringBuffer("");
            // Distance is in metres. Values above 1000 are shown in km with one decimal, e.g. 2340
            // gives "2.3km". Exactly 1000 or less shows whole metres, e.g. 850.7 gives "850m". A
            // missing distance shows the placeholder text.
            if (merchant.getDistance() != null) {
                if (merchant.getDistance() > 1000) {
                    Double d = merchant.getDistance() / 1000;
                    buffer.append(df.format(d) + "km");
                } else {
                    buffer.append(merchant.getDistance().intValue() + "m");
                }
            } else {
                buffer.append("无");
            }

            if (!TextUtils.isEmpty(bean.getCaution())) {        //订单信息
                holder.setText(R.id.order_remark, bean.getCaution());
            } else {
                holder.setText(R.id.order_remark, "无");
            }

            TextView tvSymbol = (TextView) holder.getView(R.id.order_unusual_marker);
            // The daily sequence number and its marker appear only when a delivery task exists and
            // its counter is non-zero. A counter of 0 is treated as not assigned.
            if (bean.getDeliveryTask() != null && bean.getDeliveryTask().getMerchantOrderCounter() != 0) {
                tvSort.setText(bean.getDeliveryTask().getMerchantOrderCounter() + "");
                tvSort.setVisibility(View.VISIBLE);
                tvSymbol.setVisibility(View.VISIBLE);
            } else {
                tvSort.setVisibility(View.GONE);
                tvSymbol.setVisibility(View.GONE);
            }

            holder.setText(R.id.order_arrive_time, dealExpectArrivalTime(bean));

            // The accept-time row appears only once a delivery task exists, and it shows that
            // task's confirm time.
            if (bean.getDeliveryTask() != null) {
                acceptTimeLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.order_accept_time, DateUtil.dealDate(bean.getDeliveryTask().getOrderConfirmTime()));
            } else {
                acceptTimeLayout.setVisibility(View.GONE);
            }
            holder.setText(R.id.order_username, bean.getUserName() + " " + bean.getUserGender());
            holder.setText(R.id.order_username, bean.getUserName() + " " + bean.getUserGender());
            TextView phone = (TextView) holder.getView(R.id.order_user_phone);
            phone.setText(bean.getUserMobile());
            // The number is stored in the view's tag so the click handler below can read it back
            // from the tapped view.
            phone.setTag(bean.getUserMobile());

            final TextView sparePhone = (TextView) holder.getView(R.id.order_user_phone_spare);
            if (bean.getUserBackupMobile() != null && !TextUtils.isEmpty(bean.getUserBackupMobile())) {
                sparePhone.setVisibility(View.VISIBLE);
                sparePhone.setText(bean.getUserBackupMobile());
                sparePhone.setTag(bean.getUserBackupMobile());
                sparePhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callToUser((String) view.getTag());
                    }
                });
            } else {
                // INVISIBLE keeps the spare phone's space in the layout, so the surrounding fields
                // do not shift between orders with and without a backup number.
                sparePhone.setVisibility(View.INVISIBLE);
            }

            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callToUser((String) view.getTag());
                }
            });
            holder.setText(R.id.order_user_address, bean.getUserAddress() + bean.getUserHouseNumber());
            holder.setText(R.id.order_user_distance, buffer.toString());
            holder.setText(R.id.order_pay_type, PaymentMode.getPaymentModeByValue(bean.getPaymentType()).getMemo());
            holder.setText(R.id.order_total_price, StringUtil.BigDecimal2Str(bean.getTotalPrice()));

            List<OrderItem> orderItems = bean.getOrderItems();
            // Each order item becomes one line. The name gets the spec in parentheses when there
            // is a spec, and the attributes are appended after that only when a spec is present.
            // Then come the quantity as "x" plus count and the line total.
            orderItemsContainer.removeAllViews();
            for (int i = 0; i < orderItems.size(); i++) {
                View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                TextView tvCount = (TextView) itemView.findViewById(R.id.order_goods_detail_count);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                OrderItem orderItem = orderItems.get(i);
                if (orderItem.getSpec() != null && !"".equals(orderItem.getSpec())) {
                    if (orderItem.getAttributes() != null && !"".equals(orderItem.getAttributes())) {
                        tvName.setText(orderItem.getName() + " (" + orderItem.getSpec() + ")" + orderItem.getAttributes());
                    } else {
                        tvName.setText(orderItem.getName() + " (" + orderItem.getSpec() + ")");
                    }
                } else {
                    tvName.setText(orderItem.getName());
                }
                tvCount.setText("x" + orderItem.getQuantity());
                tvPrice.setText("¥" + StringUtil.BigDecimal2Str(orderItem.getTotalPrice()));
                orderItemsContainer.addView(itemView);
            }

            // Box and shipping fees each add a line only when they are non-zero, compared by value
            // so a zero with any scale is skipped.
            if (bean.getBoxPrice().compareTo(BigDecimal.ZERO) != 0) {
                View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                TextView tvName = itemView.findViewById(R.id.order_goods_detail_name);
                TextView tvPrice = itemView.findViewById(R.id.order_goods_detail_price);
                tvName.setText("餐盒费");
                tvPrice.setText("¥" + bean.getBoxPrice());
                orderItemsContainer.addView(itemView);
            }
            if (bean.getShippingFee().compareTo(BigDecimal.ZERO) != 0) {
                View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                TextView tvName = itemView.findViewById(R.id.order_goods_detail_name);
                TextView tvPrice = itemView.findViewById(R.id.order_goods_detail_price);
                tvName.setText("配送费");
                tvPrice.setText("¥" + bean.getShippingFee());
                orderItemsContainer.addView(itemView);
            }

            String promoInfoJson = bean.getPromoInfoJson();
            // Null, empty and "[]" strings skip JSON parsing entirely.
            if (promoInfoJson != null && !"".equals(promoInfoJson) && !"[]".equals(promoInfoJson)) {
                promoInfoJson.replaceAll("\\\\", "");
                try {
                    // Each promotion shows promoName with the first field present among
                    // promoValue, presentGoodsName and discountAmt. A discountAmt of 5 prints as
                    // "- ¥5.0". A missing promoName throws, which stops the loop, but lines
                    // already added stay.
                    JSONArray promotionWaresArray = new JSONArray(promoInfoJson);
                    for (int i = 0; i < promotionWaresArray.length(); i++) {
                        View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                        TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                        JSONObject object = promotionWaresArray.getJSONObject(i);
                        tvName.setText(object.getString("promoName"));
                        if (object.has("promoValue")) {
                            tvPrice.setText(object.getString("promoValue"));
                        } else if (object.has("presentGoodsName")) {
                            tvPrice.setText(object.getString("presentGoodsName"));
                        } else if (object.has("discountAmt")) {
                            tvPrice.setText("- ¥" + BigDecimal.valueOf(object.getDouble("discountAmt")));
                        }
                        orderItemsContainer.addView(itemView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String promotionWares = bean.getRedBagJson();
            if (promotionWares != null && !"".equals(promotionWares) && !"[]".equals(promotionWares)) {
                promotionWares.replaceAll("\\\\", "");
                try {
                    // Red packets are read from a JSON array of objects with name and amt. The
                    // amount is printed as a double, e.g. 3.5 gives "- ¥3.5". A parse error only
                    // logs and keeps the lines added so far.
                    JSONArray promotionWaresArray = new JSONArray(promotionWares);
                    for (int i = 0; i < promotionWaresArray.length(); i++) {
                        View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                        TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                        JSONObject object = promotionWaresArray.getJSONObject(i);
                        tvName.setText(object.getString("name"));
                        tvPrice.setText("- ¥" + object.getDouble("amt"));
                        orderItemsContainer.addView(itemView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            final ImageView arrow = (ImageView) holder.getView(R.id.order_goods_arrow);
            rlArrow.setTag(position);
            rlArrow.setOnClickListener(mListener);
            if (bean.isGoodsShow()) {
                orderItemsContainer.setVisibility(View.VISIBLE);
                arrow.setImageResource(R.mipmap.icon_order_goods_show);
            } else {
                orderItemsContainer.setVisibility(View.GONE);
                arrow.setImageResource(R.mipmap.icon_order_goods_hide);
            }
            // Shipment type 2 hides the send-goods block. For other types, status 3 shows an
            // active send button wired to the shared listener. Any other status shows a grey
            // "sent" label with clicks disabled and a self-delivery note.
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
            // "1" means an immediate order and gets no marker. Otherwise the expected time is
            // epoch milliseconds, and its day of month is compared with the day field of the
            // create-time string, which is split on the space and then on dashes. A match shows
            // the same-day marker and a mismatch the future-day one. Only the day of month is
            // compared, not the month or year.
            if ("1".equals(bean.getExpectArrivalTime())) {
                ivMarker.setVisibility(View.GONE);
            } else {
                ivMarker.setVisibility(View.VISIBLE);
                String arriveDay = DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()), "dd");
                String createDate = bean.getCreateTime().split(" ")[0];
                if (createDate.split("-")[2].equals(arriveDay)) {
                    ivMarker.setImageResource(R.mipmap.order_marker_pre);
                } else {
                    ivMarker.setImageResource(R.mipmap.order_marker_future);
                }
            }

            // The delivery person section needs both a task and a deliveryman. The phone is handed
            // to the shared listener with the position tag, while customer phones use callToUser
            // directly.
            if (bean.getDeliveryTask() != null && bean.getDeliveryTask().getDeliveryman() != null) {
                deliverymanLayout.setVisibility(View.VISIBLE);
                Deliveryman deliveryman = bean.getDeliveryTask().getDeliveryman();
                TextView tv_name = (TextView) holder.getView(R.id.deliveryman_name);
                TextView tv_phone = (TextView) holder.getView(R.id.deliveryman_phone);
                tv_phone.setTag(position);
                tv_phone.setOnClickListener(mListener);
                tv_name.setText(deliveryman.getName());
                tv_phone.setText(deliveryman.getMobile());
            } else {
                deliverymanLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Shows a confirm dialog with the number. On confirm it fires ACTION_DIAL with a tel: URI,
     * which opens the dialer prefilled without placing the call, and then closes the dialog.
     * Cancel just closes it.
     */
    private void callToUser(final String phone) {
        dialog = new CustomDialog(mActivity,
                new CustomDialog.onBtnClickListener() {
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
     * Left empty: rows are built in getView through orderItem and orderGroup instead.
     */
    @Override
    protected void getRealView(ViewHolder holder, MerchantTOrder bean, int position, View convertView, ViewGroup parent) {

    }

    /**
     * "1" marks an immediate order and returns the deliver-now text. Any other value must be an
     * epoch-millisecond string, shown as month, day and hour:minute. A non-numeric value makes
     * Long.parseLong throw NumberFormatException.
     */
    private String dealExpectArrivalTime(MerchantTOrder bean) {
        String str = bean.getExpectArrivalTime();
        return "1".equals(str)
                ? "立即送达"
                : DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()), "MM月dd日 HH:mm");
    }
}
