/*
 * Binds one merchant order into a row of the new-order list and decides which sections of the
 * shared row layout show, based on the order's numeric type. Each bind first resets the row to a
 * common default: accept/refuse buttons visible, courier, acceptance-time, pay and validity views
 * hidden. A type branch then fills the takeaway, group-purchase coupon, express, laundry or
 * building-materials sections; the other handled types only set the type label. Accept, refuse and
 * goods-row taps all go to the listener given at construction, with the row position as the view
 * tag. Phone taps go through a confirmation dialog that opens the dialer.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.dorvono.merchant.bean.BuildingMaterialsOrder;
import com.dorvono.merchant.bean.BuildingMaterialsOrderItem;
import com.dorvono.merchant.bean.GroupPurchaseOrder;
import com.dorvono.merchant.bean.GroupPurchaseOrderCouponGoods;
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
 * List adapter for incoming orders; the row layout id and host activity are handed to the base
 * adapter, which calls getRealView for each visible row.
 */
public class NewOrderListAdapter extends BaseListAdapter<MerchantTOrder> {


    /**
     * Single click handler shared by the accept button, refuse button and goods-toggle row; each
     * of those views carries the row position as its tag so the handler can find the order.
     */
    private View.OnClickListener mListener;
    /**
     * Inflater used to build the per-line views that are added into the goods detail container on
     * every bind.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the most recently created call-confirmation dialog so its own button callbacks can
     * dismiss it; each call to callToUser replaces it.
     */
    private CustomDialog dialog;
    /**
     * Parses the express pickup date, which must arrive as year-month-day text; the parsed date is
     * then reformatted for display.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");//用来格式化快递时间

    public NewOrderListAdapter(int layoutId, Activity activity, View.OnClickListener listener) {
        super(layoutId, activity);
        mLayoutInflater = LayoutInflater.from(activity);
        mListener = listener;
    }

    /**
     * Formats distances above one kilometre to one decimal place, for example 2360 metres gives
     * 2.36, shown as "2.4km".
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    /**
     * Fills one recycled row from the order bean. Because a row view can previously have shown an
     * order of another type, shared views are reset to defaults before the type-specific branch
     * runs. Within each branch the goods container is emptied before new detail lines are added,
     * so lines do not pile up across rebinds.
     */
    @Override
    protected void getRealView(final ViewHolder holder, final MerchantTOrder bean, int position, View convertView, ViewGroup parent) {
        // Collects every view the branches may touch up front, so every branch works on the same
        // references.
        final LinearLayout view = holder.getView(R.id.order_ticket);
        final LinearLayout accetptTimeLayout = holder.getView(R.id.order_accept_time_layout);
        final LinearLayout orderItemsContainer = holder.getView(R.id.order_goods_details_layout);
        // Acceptance time and courier info are never shown for a new order, so they are hidden on
        // every bind, whatever the row showed before.
        accetptTimeLayout.setVisibility(View.GONE);
        final LinearLayout deliverymanLayout = holder.getView(R.id.deliveryman_info);
        deliverymanLayout.setVisibility(View.GONE);
        final TextView tvSymbol = holder.getView(R.id.order_unusual_marker);
        final TextView tvSort = holder.getView(R.id.order_name);
        final TextView tvType = holder.getView(R.id.order_type);
        final LinearLayout llTakeawayUserInformation =holder.getView(R.id.takeaway_user_information);
        final TextView product_name_textview=(TextView) holder.getView(R.id.product_name_textview);
        final TextView product_num_textview=(TextView) holder.getView(R.id.product_num_textview);
        final LinearLayout group_product_layout=(LinearLayout)holder.getView(R.id.group_product_layout);
        final LinearLayout takeaway_remark=(LinearLayout)holder.getView(R.id.takeaway_remark);
        final LinearLayout orderPlaceTimeLayout=(LinearLayout)holder.getView(R.id.order_place_time_layout);
        final LinearLayout addressLayout=(LinearLayout)holder.getView(R.id.address_layout);
        final RelativeLayout rlTakeawayUseraddress=holder.getView(R.id.takeaway_user_address);
        final RelativeLayout rlArrow=holder.getView(R.id.order_goods_layout);
        final LinearLayout rlTakeawayTotalPrices = holder.getView(R.id.takeaway_total_prices);
        final ImageView ivMarker=holder.getView(R.id.order_right_top_marker);
        // Address section and corner marker are reset here; the takeaway branch may show the
        // marker again, while the coupon, express and building-materials branches hide or leave
        // the address section.
        addressLayout.setVisibility(View.VISIBLE);
        ivMarker.setVisibility(View.GONE);

        final TextView tvSenderInformation=holder.getView(R.id.sender_information);
        final TextView tvSenderAddress=holder.getView(R.id.sender_address);
        final TextView tvAddresseeInformation=holder.getView(R.id.addressee_information);
        final TextView tvAddresseeAddress=holder.getView(R.id.addressee_address);
        final TextView tvOrderDefrayment=holder.getView(R.id.order_defrayment);
        final TextView tvTopTime=holder.getView(R.id.tv_top_time);

        final RelativeLayout rlLayout=holder.getView(R.id.rl_express_information);
        final LinearLayout llLayout=holder.getView(R.id.ll_pay);
        // Pay summary and validity line start hidden; only the express branch shows the pay
        // summary and only the coupon branch may show the validity line.
        llLayout.setVisibility(View.GONE);
        final TextView endTimeTextView=(TextView)holder.getView(R.id.endtime_textview);
        endTimeTextView.setVisibility(View.GONE);
        final ImageView order_goods_icon=holder.getView(R.id.order_goods_icon);

        // Creation time is a string here; the takeaway branch later splits it on a space and on
        // "-" to get its day part.
        holder.setText(R.id.order_place_time, DateUtil.dealDate(bean.getCreateTime()));
        holder.setText(R.id.order_number, bean.getId());
        // Status label starts hidden; the express, laundry and building-materials branches turn it
        // back on.
        holder.getView(R.id.tv_state).setVisibility(View.GONE);
        // Default goods icon; the laundry and building-materials branches swap in their own.
        order_goods_icon.setImageResource(R.mipmap.order_goods_icon);

        final LinearLayout bottomLabel = holder.getView(R.id.new_order_layout);
        bottomLabel.setVisibility(View.VISIBLE);
        final TextView tvConfirm = holder.getView(R.id.order_accept);
        // Position tag lets the shared listener map the tapped button back to the order in the
        // adapter's list.
        tvConfirm.setTag(position);
        tvConfirm.setOnClickListener(mListener);
        final TextView tvRefuse = holder.getView(R.id.order_refuse);
        tvRefuse.setTag(position);
        tvRefuse.setOnClickListener(mListener);
        
        // Takeaway orders show customer info, address, totals and an itemized goods list built
        // from the order's items, fees, promotions and red packets.
        if (bean.getType() == 1) {//外卖
            tvType.setText("外卖");
            llTakeawayUserInformation.setVisibility(View.VISIBLE);
            rlTakeawayUseraddress.setVisibility(View.VISIBLE);
            rlTakeawayTotalPrices.setVisibility(View.VISIBLE);
            orderItemsContainer.setVisibility(View.VISIBLE);
            // Label for the time field; in this branch that field holds the expected arrival time.
            tvTopTime.setText("送达时间：");

            // The merchant's daily order counter is hidden when there is no delivery task or the
            // counter is 0; INVISIBLE rather than GONE keeps the header spacing stable.
            if (bean.getDeliveryTask()==null || bean.getDeliveryTask().getMerchantOrderCounter()==0) {
                tvSort.setVisibility(View.INVISIBLE);
                tvSymbol.setVisibility(View.INVISIBLE);
            } else {
                tvSort.setText(bean.getDeliveryTask().getMerchantOrderCounter()+ "");
                tvSort.setVisibility(View.VISIBLE);
                tvSymbol.setVisibility(View.VISIBLE);
            }

            Merchant merchant = bean.getMerchant();
            //距离
            StringBuffer sb = new StringBuffer("");
            
            // Distance is in metres: over 1000 it becomes km with one decimal, otherwise whole
            // metres with the fraction dropped by intValue, so 1000 shows "1000m" and 850.7 shows
            // "850m"; a null distance shows the "none" text.
            if (merchant.getDistance() != null) {
                if (merchant.getDistance() > 1000) {
                    //保留一位小数
                    Double d = merchant.getDistance()/1000;
                    sb.append(df.format(d) + "km");
                } else {
                    sb.append(merchant.getDistance().intValue() + "m");
                }
            } else {
                sb.append("无");
            }

            // Empty or null customer note falls back to the "none" text so a recycled row never
            // keeps an older order's note.
            if (!TextUtils.isEmpty(bean.getCaution())) {
                holder.setText(R.id.order_remark, bean.getCaution());
            } else {
                holder.setText(R.id.order_remark, "无");
            }

            // Arrival text is either the fixed "deliver immediately" text or a formatted
            // timestamp; see dealExpectArrivalTime.
            holder.setText(R.id.order_arrive_time, dealExpectArrivalTime(bean));

            // Customer name and gender are joined with one space.
            holder.setText(R.id.order_username, bean.getUserName() + " " + bean.getUserGender());
            TextView phone = holder.getView(R.id.order_user_phone);
            phone.setText(bean.getUserMobile());
            // The number is stored in the tag as well; the click handler reads the tag at tap
            // time, so it always dials what this bind set.
            phone.setTag(bean.getUserMobile());

            TextView sparePhone = holder.getView(R.id.order_user_phone_spare);
            // Backup number is shown only when non-empty; otherwise it becomes INVISIBLE, which
            // keeps its space in the layout.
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
            // Street address and house number are joined with no separator.
            holder.setText(R.id.order_user_address, bean.getUserAddress()
                    + bean.getUserHouseNumber());

            holder.setText(R.id.order_user_distance, sb.toString());

            // The payment type value is mapped to its payment mode, and that mode's memo text is
            // shown.
            holder.setText(R.id.order_pay_type, PaymentMode.getPaymentModeByValue(
                    bean.getPaymentType()).getMemo());
            // The total is printed with plain string conversion, so its scale is shown as stored.
            holder.setText(R.id.order_total_price, bean.getTotalPrice() + "");

            List<OrderItem> orderItems = bean.getOrderItems();
            // Emptied before adding lines because the container belongs to a recycled row; without
            // this, each rebind would append another copy of the list.
            orderItemsContainer.removeAllViews();

            // One inflated line per item. The spec is added in parentheses only when non-empty,
            // and attributes follow it directly when non-null, so name "Rice", spec "large",
            // attributes "hot" gives "Rice (large)hot".
            for (int i = 0; i < orderItems.size(); i++) {
                View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                TextView tvCount = (TextView) itemView.findViewById(R.id.order_goods_detail_count);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                OrderItem orderItem = orderItems.get(i);
                if (orderItem.getSpec() != null && !"".equals(orderItem.getSpec())) {
                    if(orderItem.getAttributes()==null){
                        tvName.setText(orderItem.getName() + " (" + orderItem.getSpec() + ")");
                    }else{
                        tvName.setText(orderItem.getName() + " (" + orderItem.getSpec() + ")" + orderItem.getAttributes());
                    }
                } else {
                    tvName.setText(orderItem.getName());
                }

                // Quantity gets an "x" prefix and the item's line total a "¥" prefix.
                tvCount.setText("x" + orderItem.getQuantity());
                tvPrice.setText("¥" + orderItem.getTotalPrice());
                orderItemsContainer.addView(itemView);
            }

            // Box fee line is added only when non-zero; compareTo is used because it treats 0 and
            // 0.00 as equal, which BigDecimal.equals does not.
            if (bean.getBoxPrice().compareTo(BigDecimal.ZERO) != 0) {
                View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                tvName.setText("餐盒费");
                tvPrice.setText("¥" + bean.getBoxPrice());
                orderItemsContainer.addView(itemView);
            }

            // Delivery fee line follows the same non-zero rule as the box fee.
            if (bean.getShippingFee().compareTo(BigDecimal.ZERO) != 0) {
                View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                tvName.setText("配送费");
                tvPrice.setText("¥" + bean.getShippingFee());
                orderItemsContainer.addView(itemView);
            }
            
            // Promotions arrive as a JSON array string; null, empty and "[]" are skipped before
            // parsing.
            String activityJson = bean.getPromoInfoJson();
            if (activityJson != null && !"".equals(activityJson) && !"[]".equals(activityJson)) {
                activityJson.replaceAll("\\\\", "");
                try {
                    // Each array element becomes one line named by promoName. The value column is
                    // chosen in order: promoValue, then presentGoodsName, then discountAmt as a
                    // negative amount. If none of these keys is present, the price view keeps
                    // whatever text the inflated layout has.
                    JSONArray array = new JSONArray(activityJson);
                    for (int i = 0; i < array.length(); i++) {
                        View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                        TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                        JSONObject item = array.getJSONObject(i);
                        tvName.setText(item.getString("promoName"));
                        if (item.has("promoValue")) {
                            tvPrice.setText(item.getString("promoValue"));
                        } else if (item.has("presentGoodsName")) {
                            tvPrice.setText(item.getString("presentGoodsName"));
                        } else if (item.has("discountAmt")) {
                            // BigDecimal.valueOf(double) goes through Double.toString, so a
                            // discount of 3.5 shows as "- ¥3.5".
                            tvPrice.setText("- ¥" + BigDecimal.valueOf(item.getDouble("discountAmt")));
                        }
                        orderItemsContainer.addView(itemView);
                    }
                } catch (JSONException e) {
                    // A parse failure stops this loop; lines already added stay in the container,
                    // and binding carries on with the red packet list.
                    e.printStackTrace();
                }
            }

            // Red packets arrive as a JSON array of name and amount pairs, skipped when null,
            // empty or "[]".
            String redBagJson = bean.getRedBagJson();
            if (redBagJson != null && !"".equals(redBagJson) && !"[]".equals(redBagJson)) {
                redBagJson.replaceAll("\\\\", "");
                try {
                    JSONArray array = new JSONArray(redBagJson);
                    for (int i = 0; i < array.length(); i++) {
                        View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                        TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                        JSONObject item = array.getJSONObject(i);
                        tvName.setText(item.getString("name"));
                        // The amount is read as a double and concatenated directly, so 5 shows as
                        // "- ¥5.0".
                        tvPrice.setText("- ¥" + item.getDouble("amt"));
                        orderItemsContainer.addView(itemView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            final ImageView arrow = holder.getView(R.id.order_goods_arrow);

            // Tapping the goods header goes to the shared listener with the position. Whether the
            // list is expanded comes from the bean's flag, so the state survives view recycling.
            rlArrow.setTag(position);
            rlArrow.setOnClickListener(mListener);

            // This flag overrides the VISIBLE set at the top of the branch; the arrow icon is
            // chosen to match.
            if (bean.isGoodsShow()) {
                orderItemsContainer.setVisibility(View.VISIBLE);
                arrow.setImageResource(R.mipmap.icon_order_goods_show);
            } else {
                orderItemsContainer.setVisibility(View.GONE);
                arrow.setImageResource(R.mipmap.icon_order_goods_hide);
            }
            
            // "1" means deliver immediately, so there is no corner marker. Any other value is a
            // millisecond timestamp, and the marker shows whether it is booked or future.
            if ("1".equals(bean.getExpectArrivalTime())) {
                ivMarker.setVisibility(View.GONE);
            } else {
                ivMarker.setVisibility(View.VISIBLE);
                //送达日与下单日相同时用预订标记，否则用未来标记
                String orderDay=DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()),"dd");
                String createTimeDate=bean.getCreateTime().split(" ")[0];
                if(createTimeDate.split("-")[2].equals(orderDay)){
                    ivMarker.setImageResource(R.mipmap.order_marker_pre);
                }else{
                    ivMarker.setImageResource(R.mipmap.order_marker_future);
                }

            }
        }


        //拼团
        if (bean.getType() == 2) {
            // Types 2, 3, 4, 7, 8 and 9 only get their label and otherwise keep the default layout
            // from the top of the method.
            tvType.setText("拼团");
        } else if (bean.getType() == 3) {//商超
            tvType.setText("商超");
        } else if (bean.getType() == 4) {
            tvType.setText("约车");
        } else if (bean.getType() == 6) {//团购券

            // Group-purchase coupon orders hide the customer and address sections and show product
            // name, quantity, total, appointment date and coupon goods instead.
            GroupPurchaseOrder groupPurchaseOrder=bean.getGroupPurchaseOrder();

            tvType.setText("团购券");

            orderPlaceTimeLayout.setVisibility(View.GONE);
            rlLayout.setVisibility(View.GONE);
            llLayout.setVisibility(View.GONE);
            // The goods toggle row is shown only when the coupon has a non-empty goods list; the
            // later goods-list build depends on this visibility.
            rlArrow.setVisibility(groupPurchaseOrder.getGroupPurchaseOrderCouponGoodsList()!=null&&
                    groupPurchaseOrder.getGroupPurchaseOrderCouponGoodsList().size()>0?View.VISIBLE:View.GONE);
            tvSymbol.setVisibility(View.INVISIBLE);
            tvSort.setVisibility(View.INVISIBLE);
            llTakeawayUserInformation.setVisibility(View.GONE);
            rlTakeawayUseraddress.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            rlTakeawayTotalPrices.setVisibility(View.VISIBLE);
            group_product_layout.setVisibility(View.VISIBLE);
            takeaway_remark.setVisibility(View.GONE);
            // The detail container starts hidden here and is shown again only by the
            // expanded-state check further down.
            orderItemsContainer.setVisibility(View.GONE);

            if(groupPurchaseOrder!=null) {
                // Product name and quantity go into the group product section that this branch has
                // just made visible.
                product_name_textview.setText("商品名称："+groupPurchaseOrder.getGroupPurchaseName());
                product_num_textview.setText("购买数量："+groupPurchaseOrder.getQuantity());
                holder.setText(R.id.order_total_price, groupPurchaseOrder.getTotalPrice() + "");

                // Appointment text is the target date in year-month-day form plus the verification
                // time when that time is non-empty. If only the target date exists, the date is
                // shown alone. With no coupon or no target date the field is not set here.
                if(groupPurchaseOrder.getGroupPurchaseOrderCoupon()!=null&&
                        groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate()!=null&&
                        CommonUtil.isNoEmptyStr(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getCancelAfterVerificationTime())){

                    String dataString=DateUtil.formatTime(groupPurchaseOrder.getGroupPurchaseOrderCoupon().
                            getTargetDate(),"yyyy-MM-dd")+" "+
                            groupPurchaseOrder.getGroupPurchaseOrderCoupon().getCancelAfterVerificationTime();

                    holder.setText(R.id.order_arrive_time, dataString);
                    tvTopTime.setText("预约日期：");
                }else if(groupPurchaseOrder.getGroupPurchaseOrderCoupon()!=null&&
                        groupPurchaseOrder.getGroupPurchaseOrderCoupon().getTargetDate()!=null){

                    String dataString=DateUtil.formatTime(groupPurchaseOrder.getGroupPurchaseOrderCoupon().
                            getTargetDate(),"yyyy-MM-dd");
                    holder.setText(R.id.order_arrive_time,dataString);
                    tvTopTime.setText("预约日期：");
                }


                // A flag value of 1 (auto verification) hides the validity line; any other value,
                // including null, shows the coupon end time.
                if(groupPurchaseOrder.getGroupPurchaseOrderCoupon().getIsAutomaticallyCancelAfterVerification()!=null&&
                        groupPurchaseOrder.getGroupPurchaseOrderCoupon().getIsAutomaticallyCancelAfterVerification()==1){
                    endTimeTextView.setVisibility(View.GONE);
                }else{
                    endTimeTextView.setVisibility(View.VISIBLE);
                    endTimeTextView.setText("有效期："+groupPurchaseOrder.getGroupPurchaseCouponEndTime());
                }

                // Rebuilds the coupon goods list only when the toggle row is visible, that is when
                // the list is non-empty. Counts are shown without the "x" prefix and prices use
                // the goods' origin price.
                if(rlArrow.getVisibility()==View.VISIBLE){
                    orderItemsContainer.removeAllViews();
                    for(GroupPurchaseOrderCouponGoods groupPurchaseOrderCouponGoods:
                            groupPurchaseOrder.getGroupPurchaseOrderCouponGoodsList()){

                        View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                        TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                        TextView tvCount = (TextView) itemView.findViewById(R.id.order_goods_detail_count);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);

                        tvName.setText(groupPurchaseOrderCouponGoods.getName());
                        tvCount.setText(groupPurchaseOrderCouponGoods.getQuantity()+"");
                        tvPrice.setText("¥"+StringUtil.BigDecimal2Str(groupPurchaseOrderCouponGoods.getOriginPrice()));
                        orderItemsContainer.addView(itemView);
                    }

                    final ImageView arrow = holder.getView(R.id.order_goods_arrow);

                    // Same toggle wiring as the takeaway branch: position tag, shared listener,
                    // and the bean's expanded flag deciding visibility and arrow icon.
                    rlArrow.setTag(position);
                    rlArrow.setOnClickListener(mListener);

                    if (bean.isGoodsShow()) {
                        orderItemsContainer.setVisibility(View.VISIBLE);
                        arrow.setImageResource(R.mipmap.icon_order_goods_show);
                    } else {
                        orderItemsContainer.setVisibility(View.GONE);
                        arrow.setImageResource(R.mipmap.icon_order_goods_hide);
                    }
                }

                // Payment memo comes from the coupon order's own payment type rather than the
                // outer order's.
                holder.setText(R.id.order_pay_type, PaymentMode.getPaymentModeByValue(
                        groupPurchaseOrder.getPaymentType()).getMemo());
                
            }
            
            // This branch relabels the refuse button to the cancel-order text.
            tvRefuse.setText("取消订单");

        }else if(bean.getType()==7){//顺风车
            tvType.setText("顺风车");
        }else if(bean.getType()==8){//可视认养
            tvType.setText("可视认养");
        }
        else if(bean.getType()==9){//跑腿
            tvType.setText("跑腿");
        }
        else if(bean.getType()==10){//快递
            // Express orders use the sender/recipient section and pay summary in place of the
            // takeaway blocks, and show the order flow status.
            tvType.setText("快递");
            holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            rlArrow.setVisibility(View.GONE);
            rlLayout.setVisibility(View.VISIBLE);
            llLayout.setVisibility(View.VISIBLE);
            llTakeawayUserInformation.setVisibility(View.GONE);
            rlTakeawayUseraddress.setVisibility(View.GONE);
            rlTakeawayTotalPrices.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            orderItemsContainer.setVisibility(View.GONE);
            // Label for the time field; here it holds the pickup time.
            tvTopTime.setText("取件时间：");
            tvRefuse.setText("取消订单");

            //备注
            if(!TextUtils.isEmpty(bean.getThirdpartyOrder().getRemark())){
                holder.setText(R.id.order_remark, bean.getThirdpartyOrder().getRemark());
            }else{
                holder.setText(R.id.order_remark, "无");
            }
            //快递时间
           try{
               // The pickup date must match the year-month-day pattern. It is reformatted as
               // month/day and the pickup time text is appended after a space. On a parse error
               // the exception is printed and the field keeps its earlier text.
               Date date=sdf.parse(bean.getThirdpartyOrder().getPickUpDate());//取件日期

               holder.setText(R.id.order_arrive_time, DateUtil.formatTime(date,"MM月dd日")+" "+
                       bean.getThirdpartyOrder().getPickUpTime());

            }catch (ParseException px){
                px.printStackTrace();
            }

            if(bean.getThirdpartyOrder()!=null){
                ThirdOtherMerchant thirdOtherMerchant=bean.getThirdpartyOrder();

                // The header number shows the express counter, converted to text by concatenation.
                tvSort.setText(thirdOtherMerchant.getExpressMerchantOrderCounter()+"");

                //寄件人信息
                tvSenderInformation.setText
                        (thirdOtherMerchant.getConsignerName()+"  "+thirdOtherMerchant.getConsignerMobile());
                // Sender line shows name and mobile separated by two spaces; the address line
                // joins address and house number with no separator. The recipient lines follow the
                // same format.
                tvSenderAddress.setText(thirdOtherMerchant.getConsignerAddress()+thirdOtherMerchant.getConsignerHouseNumber());

                //收件人信息
                tvAddresseeInformation.setText(thirdOtherMerchant.getConsigneeName()+"  "+thirdOtherMerchant.getConsigneeMobile());
                tvAddresseeAddress.setText(thirdOtherMerchant.getConsigneeAddress()+thirdOtherMerchant.getConsigneeHouseNumber());

                //订单状态
                holder.setText(R.id.tv_state,thirdOtherMerchant.getOrderFlowStatusStr());

                //支付总金额
                tvOrderDefrayment.setText(thirdOtherMerchant.getTotalPrice());

                //红包

                LinearLayout redBagLayout=holder.getView(R.id.red_bag_layout);

                // The red packet area is cleared before rebuilding for the same recycling reason
                // as the goods container. Each red packet adds one labelled line with its amount.
                redBagLayout.removeAllViews();
                List<ThirdOtherMerchant.RedBag> redBagList=thirdOtherMerchant.getRedBagJson();
                if(!CommonUtil.isEmptyList(redBagList)){
                    for(ThirdOtherMerchant.RedBag redBag:redBagList){
                        View itemView = mLayoutInflater.inflate(R.layout.view_thired_red_detail, parent, false);
                        TextView tvName = (TextView) itemView.findViewById(R.id.redname);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.redamt);
                        tvName.setText("红包：");
                        tvPrice.setText(StringUtil.BigDecimal2Str(redBag.getAmt()));
                        redBagLayout.addView(itemView);
                    }
                }

            }
            
        } else if(bean.getType() == 11){//洗衣

            // Laundry orders reuse the takeaway layout but take the customer, remark, status,
            // totals and goods from the third-party order. The distance views are hidden.
            tvType.setText("洗衣");
            rlArrow.setVisibility(View.VISIBLE);
            llTakeawayUserInformation.setVisibility(View.VISIBLE);
            rlTakeawayUseraddress.setVisibility(View.VISIBLE);
            rlTakeawayTotalPrices.setVisibility(View.VISIBLE);
            orderItemsContainer.setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
            holder.getView(R.id.order_user_distance).setVisibility(View.GONE);
            holder.getView(R.id.order_user_distance_icon).setVisibility(View.GONE);
            // Label for the time field; here it holds the clothes pickup time, formatted the same
            // way as a takeaway arrival time.
            tvTopTime.setText("取衣时间：");

            //备注
            ThirdOtherMerchant thirdOtherMerchant = bean.getThirdpartyOrder();
            if (!TextUtils.isEmpty(thirdOtherMerchant.getOrderRemark())) {
                holder.setText(R.id.order_remark, thirdOtherMerchant.getOrderRemark());
            } else {
                holder.setText(R.id.order_remark, "无");
            }

            //取衣时间
            holder.setText(R.id.order_arrive_time, dealExpectArrivalTime(bean));

            //订单状态
            holder.setText(R.id.tv_state, thirdOtherMerchant.getOrderFlowStatusStr());

            //icon
            order_goods_icon.setImageResource(R.drawable.clothes_11);
            //取衣人信息
            tvSort.setText(thirdOtherMerchant.getNumber());
            // Purchaser name and sex are joined with one space; the phone is set as text only,
            // without a tag or click listener in this branch.
            holder.setText(R.id.order_username, thirdOtherMerchant.getPurchaserName() + " " + thirdOtherMerchant.getPurchaserSex());
            holder.setText(R.id.order_user_phone,thirdOtherMerchant.getPurchaserPhone());
            holder.setText(R.id.order_user_address, thirdOtherMerchant.getPurchaserAddress());

            //支付总金额
            holder.setText(R.id.order_total_price, thirdOtherMerchant.getTotalPrice() + "");
            //支付方式
            holder.setText(R.id.order_pay_type, PaymentMode.getPaymentModeByValue(
                    thirdOtherMerchant.getPaymentType()).getMemo());

            // This branch relabels the refuse button to the cancel-order text.
            tvRefuse.setText("取消订单");

            // The toggle row was made visible at the start of this branch, so this block runs for
            // every laundry order. It rebuilds the list as commodity lines, then red packet lines,
            // then a delivery fee line.
            if (rlArrow.getVisibility() == View.VISIBLE) {
                orderItemsContainer.removeAllViews();
                List<ThirdOtherMerchant.Commodity> commodityList=thirdOtherMerchant.getCommodityList();
                if(!CommonUtil.isEmptyList(commodityList)){
                    for(ThirdOtherMerchant.Commodity commodity:commodityList){
                        View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                        TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                        TextView tvCount = (TextView) itemView.findViewById(R.id.order_goods_detail_count);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                        tvName.setText(commodity.getCommodityName());
                        // Commodity lines show "x" plus the bought count and the price as
                        // formatted by BigDecimal2Str.
                        tvCount.setText("x"+commodity.getBuyNum());
                        tvPrice.setText("¥"+StringUtil.BigDecimal2Str(commodity.getCommodityPrice()));
                        orderItemsContainer.addView(itemView);

                    }

                }

                //红包
                List<ThirdOtherMerchant.RedBag> redBagList=thirdOtherMerchant.getRedBagJson();
                if(!CommonUtil.isEmptyList(redBagList)){
                    for(ThirdOtherMerchant.RedBag redBag:redBagList){
                        View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                        TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                        tvName.setText("红包");
                        // Red packet lines here show the amount with a "-¥" prefix inside the
                        // goods list, whereas express orders use the separate red packet area.
                        tvPrice.setText("-¥"+StringUtil.BigDecimal2Str(redBag.getAmt()));
                        orderItemsContainer.addView(itemView);
                    }
                }

                // Delivery fee line is added only when the fee is non-zero, compared with
                // compareTo so 0.00 counts as zero.
                if (bean.getThirdpartyOrder().getDeliveryFee().compareTo(BigDecimal.ZERO) != 0) {
                    View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                    tvName.setText("配送费");
                    tvPrice.setText("¥" + bean.getThirdpartyOrder().getDeliveryFee());
                    orderItemsContainer.addView(itemView);
                }
            }

            // Expanded state and arrow icon follow the bean's flag, as in the other branches.
            final ImageView arrow = holder.getView(R.id.order_goods_arrow);
            rlArrow.setTag(position);
            rlArrow.setOnClickListener(mListener);
            if (bean.isGoodsShow()) {
                orderItemsContainer.setVisibility(View.VISIBLE);
                arrow.setImageResource(R.mipmap.icon_order_goods_show);
            } else {
                orderItemsContainer.setVisibility(View.GONE);
                arrow.setImageResource(R.mipmap.icon_order_goods_hide);
            }
        } else if (bean.getType() == 12) {//建材
            // Building-materials orders show the customer, address, payment and an itemized list
            // with fees and discounts. Everything below the label depends on the order object
            // being non-null.
            tvType.setText("建材");
            llTakeawayUserInformation.setVisibility(View.VISIBLE);
            rlTakeawayUseraddress.setVisibility(View.VISIBLE);
            rlTakeawayTotalPrices.setVisibility(View.VISIBLE);
            orderItemsContainer.setVisibility(View.VISIBLE);
            // The time label is hidden; the arrival time field itself is hidden further down.
            tvTopTime.setVisibility(View.GONE);

            order_goods_icon.setImageResource(R.drawable.build_icon);
            BuildingMaterialsOrder buildingMaterialsOrder=bean.getOneselfOrder();
            if (buildingMaterialsOrder!=null) {
                // There is no order counter for this type, so the number and marker are hidden but
                // keep their space.
                tvSort.setVisibility(View.INVISIBLE);
                tvSymbol.setVisibility(View.INVISIBLE);

                // This branch relabels the refuse button to the cancel-order text.
                tvRefuse.setText("取消订单");
                if (!TextUtils.isEmpty(buildingMaterialsOrder.getRemark())) {
                    holder.setText(R.id.order_remark, buildingMaterialsOrder.getRemark());
                } else {
                    holder.setText(R.id.order_remark, "无");
                }

                holder.setText(R.id.order_username, buildingMaterialsOrder.getUserName() + " " +
                        buildingMaterialsOrder.getUserGender());
                holder.getView(R.id.order_user_distance).setVisibility(View.GONE);
                holder.getView(R.id.order_user_distance_icon).setVisibility(View.GONE);
                holder.getView(R.id.order_arrive_time).setVisibility(View.GONE);
                holder.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                // Shipment type 1 shows the merchant-delivery text; any other value shows the
                // self-pickup text.
                holder.setText(R.id.tv_state,buildingMaterialsOrder.getShipmentType()==1?
                        "商家配送":"到店自取");


                // Phone is stored both as text and as a tag so the click handler dials the number
                // bound here.
                TextView phone = holder.getView(R.id.order_user_phone);
                phone.setText(buildingMaterialsOrder.getUserMobile());
                phone.setTag(buildingMaterialsOrder.getUserMobile());

                phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callToUser((String) v.getTag());
                    }

                });
                // House number is appended only when non-empty, so the address does not end with a
                // null or blank part.
                holder.setText(R.id.order_user_address,buildingMaterialsOrder.getUserAddress()+
                        (CommonUtil.isNoEmptyStr(buildingMaterialsOrder.getUserHouseNumber())?buildingMaterialsOrder.getUserHouseNumber():""));

                holder.setText(R.id.order_pay_type, PaymentMode.getPaymentModeByValue(
                        buildingMaterialsOrder.getPaymentType()).getMemo());

                holder.setText(R.id.order_total_price, buildingMaterialsOrder.getTotalPrice()+"");


                //购买商品
                List<BuildingMaterialsOrderItem> orderItems = buildingMaterialsOrder.getBuildingMaterialsOrderItemList();
                // Emptied before rebuilding for the same recycled-row reason as in the takeaway
                // branch.
                orderItemsContainer.removeAllViews();

                for (int i = 0; i < orderItems.size(); i++) {
                    View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                    TextView tvCount = (TextView) itemView.findViewById(R.id.order_goods_detail_count);
                    TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                    BuildingMaterialsOrderItem orderItem = orderItems.get(i);

                    // The name is set only when non-empty; otherwise the line keeps the inflated
                    // layout's text.
                    if(CommonUtil.isNoEmptyStr(orderItem.getGoodsName())){
                        tvName.setText(orderItem.getGoodsName());
                    }

                    // Item prices use the neutral colour, and the fee and discount lines below
                    // switch to red.
                    tvPrice.setTextColor(mActivity.getResources().getColor(R.color.color_3));
                    tvCount.setText("x" + orderItem.getQuantity());
                    // A non-null, non-zero discount price is shown in place of the original price;
                    // a discount of 0.00 falls back to the original price.
                    if(orderItem.getDiscountPrice()!=null&&orderItem.getDiscountPrice().compareTo(BigDecimal.ZERO)!=0) {
                        tvPrice.setText("¥"+orderItem.getDiscountPrice());
                    }else{
                        tvPrice.setText("¥"+orderItem.getOriginPrice());
                    }
                    orderItemsContainer.addView(itemView);
                }

                // The shipping fee line is added only when the fee is non-null and non-zero.
                if(buildingMaterialsOrder.getPracticalShippingFee()!=null&&
                        buildingMaterialsOrder.getPracticalShippingFee().compareTo(BigDecimal.ZERO)!=0){
                    View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                    tvPrice.setTextColor(mActivity.getResources().getColor(R.color.red));
                    tvName.setText("配送费");
                    tvPrice.setText("¥" + buildingMaterialsOrder.getPracticalShippingFee());
                    orderItemsContainer.addView(itemView);
                }

                //平台补贴
                if(buildingMaterialsOrder.getTotalPlatformSubsidiesPrice()!=null
                        &&buildingMaterialsOrder.getTotalPlatformSubsidiesPrice().compareTo(BigDecimal.ZERO)!=0){
                    View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                    tvPrice.setTextColor(mActivity.getResources().getColor(R.color.red));
                    tvName.setText("平台补贴");
                    tvPrice.setText("-¥" + buildingMaterialsOrder.getTotalPlatformSubsidiesPrice());
                    orderItemsContainer.addView(itemView);
                }
                
                //优惠券
                if(buildingMaterialsOrder.getPromotionCouponsDiscountTotalAmt()!=null&&
                        buildingMaterialsOrder.getPromotionCouponsDiscountTotalAmt().compareTo(BigDecimal.ZERO)!=0){
                    View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                    tvPrice.setTextColor(mActivity.getResources().getColor(R.color.red));
                    tvName.setText("优惠券");
                    tvPrice.setText("-¥" + buildingMaterialsOrder.getPromotionCouponsDiscountTotalAmt());
                    orderItemsContainer.addView(itemView);
                }

                //红包
                if(buildingMaterialsOrder.getRedBagDiscountTotalAmt()!=null&&buildingMaterialsOrder.getRedBagDiscountTotalAmt().compareTo(BigDecimal.ZERO)!=0){
                    View itemView = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) itemView.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = (TextView) itemView.findViewById(R.id.order_goods_detail_price);
                    tvPrice.setTextColor(mActivity.getResources().getColor(R.color.red));
                    tvName.setText("红包");
                    tvPrice.setText("-¥" + buildingMaterialsOrder.getRedBagDiscountTotalAmt());
                    orderItemsContainer.addView(itemView);
                }

                final ImageView arrow = holder.getView(R.id.order_goods_arrow);

                // Same toggle wiring as the other branches, inside the null check so it is skipped
                // when the order object is missing.
                rlArrow.setTag(position);
                rlArrow.setOnClickListener(mListener);

                if (bean.isGoodsShow()) {
                    orderItemsContainer.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.mipmap.icon_order_goods_show);
                } else {
                    orderItemsContainer.setVisibility(View.GONE);
                    arrow.setImageResource(R.mipmap.icon_order_goods_hide);
                }
            }

        }


    }

    private void showMerchant() {
    }

    //拨打电话
    private void callToUser(final String phone) {
        // Asks for confirmation before dialing. On confirm, ACTION_DIAL with a tel: URI opens the
        // dialer with the number filled in rather than placing the call, so no call permission is
        // involved. Both buttons dismiss the dialog held in the field.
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
     * Returns the "deliver immediately" text for the value "1". Any other value must be a decimal
     * millisecond timestamp, which is formatted as month, day and hour:minute. Long.parseLong
     * throws NumberFormatException for null or non-numeric text.
     */
    private String dealExpectArrivalTime(MerchantTOrder bean) {
        String expectArrivalTime = bean.getExpectArrivalTime();
        return "1".equals(expectArrivalTime) ? "立即送达" : DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()), "MM月dd日 HH:mm");
    }
}
