/*
 * Fills one history-order row per MerchantTOrder through BaseListAdapter's getRealView. It hides
 * the new-order controls, then fills in distance, remark, pickup sequence, times, customer
 * contact, address, payment and total. It then rebuilds a goods-detail container from the order
 * items, any nonzero box and shipping fees, the promotion JSON and the red-bag JSON. Taps on the
 * goods arrow and the deliveryman phone go to one shared listener set through setListener, which
 * reads the row position from the view tag. Taps on customer phone numbers open a confirm dialog
 * that opens the dialer.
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

/**
 * 历史订单展示，订单列表适配器
 */
public class OrderCompleteListAdapter extends BaseListAdapter<MerchantTOrder> {

    //距离格式
    private DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Used only to inflate the extra detail rows added to each order's goods container.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Shared by every row; if setListener has not been called before binding, those two views get
     * a null listener and do nothing when tapped.
     */
    private View.OnClickListener mListener;
    /**
     * Holds the most recent dialog so its own button callbacks can dismiss it.
     */
    private CustomDialog dialog;

    public OrderCompleteListAdapter(int resLayout, Activity mActivity) {
        super(resLayout, mActivity);
        this.mLayoutInflater = LayoutInflater.from(mActivity);
    }

    public void setListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void getRealView(ViewHolder holder, final MerchantTOrder bean, final int position, View convertView, final ViewGroup parent) {

        LinearLayout view = (LinearLayout) holder.getView(R.id.order_ticket);
        LinearLayout newOrderLayout = (LinearLayout) holder.getView(R.id.new_order_layout);
        RelativeLayout orderManageLayout = (RelativeLayout) holder.getView(R.id.order_manage_layout);
        //隐藏新订单的xx分钟显示
        newOrderLayout.setVisibility(View.GONE);
        orderManageLayout.setVisibility(View.GONE);

        //距离显示
        Merchant merchant = bean.getMerchant();
        StringBuffer buffer = new StringBuffer("");
        if (merchant.getDistance() != null) {
            // Values above 1000 are shown in km with one decimal, so 1500 becomes "1.5km".
            // Otherwise the value is truncated to whole metres, so 800.7 becomes "800m" and
            // exactly 1000 becomes "1000m".
            if (merchant.getDistance() > 1000) {
                Double d = merchant.getDistance() / 1000;
                buffer.append(df.format(d) + "km");
            } else {
                buffer.append(merchant.getDistance().intValue() + "m");
            }
        } else {
            buffer.append("无");
        }
        // An empty or null remark shows the same fixed placeholder as a missing distance.
        if (!TextUtils.isEmpty(bean.getCaution())) {
            holder.setText(R.id.order_remark, bean.getCaution());//订单备注
        } else {
            //TODO 没有备注以“无”显示还是隐藏？
            holder.setText(R.id.order_remark, "无");//订单备注
        }
        TextView tvSymbol = (TextView) holder.getView(R.id.order_unusual_marker);//异常订单标记
        TextView tvSort = (TextView) holder.getView(R.id.order_name);//订单商家标记
        if (bean.getDeliveryTask() != null) {//标记订单的商家在骑手取货要点中的序号
            // A counter of 0 is treated the same as having no delivery task: both the number and
            // its marker are hidden.
            if (bean.getDeliveryTask().getMerchantOrderCounter() != 0) {
                tvSort.setText(bean.getDeliveryTask().getMerchantOrderCounter() + "");
                tvSort.setVisibility(View.VISIBLE);
                tvSymbol.setVisibility(View.VISIBLE);
            } else {
                tvSort.setVisibility(View.GONE);
                tvSymbol.setVisibility(View.GONE);
            }
        } else {//该订单没有在执行中的配送任务，隐藏该序号
            tvSort.setVisibility(View.GONE);
            tvSymbol.setVisibility(View.GONE);
        }
        // The arrival text is either the fixed immediate-delivery label or a formatted timestamp;
        // see dealExpectArrivalTime.
        holder.setText(R.id.order_arrive_time, dealExpectArrivalTime(bean));//送达时间
        holder.setText(R.id.order_place_time, DateUtil.dealDate(bean.getCreateTime()));//下单时间
        LinearLayout acceptTimeLayout = (LinearLayout) holder.getView(R.id.order_accept_time_layout);//判断必须是骑手接单后才显示接单时间
        if (bean.getDeliveryTask() != null) {
            acceptTimeLayout.setVisibility(View.VISIBLE);
            holder.setText(R.id.order_accept_time, DateUtil.dealDate(bean.getDeliveryTask().getOrderConfirmTime()));//接单时间
        } else {
            acceptTimeLayout.setVisibility(View.GONE);
        }
        holder.setText(R.id.order_username, bean.getUserName() + " " + bean.getUserGender());//用户名
        holder.setText(R.id.order_username, bean.getUserName() + " " + bean.getUserGender());//用户名

        TextView phone = (TextView) holder.getView(R.id.order_user_phone);
        phone.setText(bean.getUserMobile());
        // The number is also stored as the tag, so the click handler dials the number this
        // recycled view currently shows.
        phone.setTag(bean.getUserMobile());

        TextView sparePhone = (TextView) holder.getView(R.id.order_user_phone_spare);

        //TODO 考虑如果该手机号是空字符，则直接隐藏掉“备用”和“电话”
        if (bean.getUserBackupMobile() != null && !TextUtils.isEmpty(bean.getUserBackupMobile())) {
            sparePhone.setVisibility(View.VISIBLE);
            sparePhone.setText(bean.getUserBackupMobile());
            sparePhone.setTag(bean.getUserBackupMobile());

            sparePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callToUser((String)v.getTag());
                }
            });
        } else {
            sparePhone.setVisibility(View.INVISIBLE);
        }

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callToUser((String)v.getTag());
            }
        });

        // Address and house number are joined with no separator.
        holder.setText(R.id.order_user_address, bean.getUserAddress() + bean.getUserHouseNumber());//地址

        holder.setText(R.id.order_user_distance, buffer.toString());
        holder.setText(R.id.order_pay_type, PaymentMode.getPaymentModeByValue(bean.getPaymentType()).getMemo());//支付方式
        holder.setText(R.id.order_total_price, StringUtil.BigDecimal2Str(bean.getTotalPrice()));//总价

        holder.setText(R.id.order_number, bean.getId());
        LinearLayout orderItemsContainer = (LinearLayout) holder.getView(R.id.order_goods_details_layout);
        List<OrderItem> orderItems = bean.getOrderItems();
        // The container is cleared first because a recycled row would otherwise keep the previous
        // order's detail rows.
        orderItemsContainer.removeAllViews();
        for (int i = 0; i < orderItems.size(); i++) {
            View view2 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
            TextView tvName = (TextView) view2.findViewById(R.id.order_goods_detail_name);
            TextView tvCount = (TextView) view2.findViewById(R.id.order_goods_detail_count);
            TextView tvPrice = (TextView) view2.findViewById(R.id.order_goods_detail_price);
            OrderItem orderItem = orderItems.get(i);
            // The label is the plain name when the spec is empty. Otherwise it is "name (spec)"
            // followed directly by any attributes, so name Rice, spec Large, attributes Spicy
            // gives "Rice (Large)Spicy". Attributes are never shown without a spec.
            if (orderItem.getSpec() == null || "".equals(orderItem.getSpec())) {
                tvName.setText(orderItem.getName());
            } else {
                if(orderItem.getAttributes() == null || "".equals(orderItem.getAttributes())){
                    tvName.setText(orderItem.getName() + " (" + orderItem.getSpec() + ")");
                } else {
                    tvName.setText(orderItem.getName() + " (" + orderItem.getSpec() + ")" + orderItem.getAttributes());
                }
            }
            tvCount.setText("x" + orderItem.getQuantity());
            tvPrice.setText("¥" + StringUtil.BigDecimal2Str(orderItem.getTotalPrice()));
            orderItemsContainer.addView(view2);
        }
        //餐盒费和配送费
        if (bean.getBoxPrice().compareTo(BigDecimal.ZERO) != 0) {
            View view2 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
            TextView tvName = (TextView) view2.findViewById(R.id.order_goods_detail_name);
            TextView tvPrice = (TextView) view2.findViewById(R.id.order_goods_detail_price);
            tvName.setText("餐盒费");
            // Fees are printed with BigDecimal's own string form, unlike item prices, which go
            // through StringUtil.BigDecimal2Str.
            tvPrice.setText("¥" + bean.getBoxPrice());
            orderItemsContainer.addView(view2);
        }
        if (bean.getShippingFee().compareTo(BigDecimal.ZERO) != 0) {
            View view2 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
            TextView tvName = (TextView) view2.findViewById(R.id.order_goods_detail_name);
            TextView tvPrice = (TextView) view2.findViewById(R.id.order_goods_detail_price);
            tvName.setText("配送费");
            tvPrice.setText("¥" + bean.getShippingFee());
            orderItemsContainer.addView(view2);
        }

        //活动
        String activityJson = bean.getPromoInfoJson();
        // Null, empty and "[]" strings are skipped, so no promotion rows appear for them.
        if (activityJson != null && !"".equals(activityJson) && !"[]".equals(activityJson)) {
            activityJson.replaceAll("\\\\", "");
            // A parse error or a missing "promoName" ends the loop, but rows already added stay in
            // the container.
            try {
                JSONArray jsonArray = new JSONArray(activityJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    View view2 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) view2.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = (TextView) view2.findViewById(R.id.order_goods_detail_price);
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    tvName.setText(jsonObject.getString("promoName"));//活动名字
                    // The price cell takes promoValue first, then presentGoodsName, then
                    // discountAmt. If none is present, the cell keeps the text from the layout.
                    if (jsonObject.has("promoValue")) {
                        tvPrice.setText(jsonObject.getString("promoValue"));//描述
                    } else if (jsonObject.has("presentGoodsName")) {
                        tvPrice.setText(jsonObject.getString("presentGoodsName"));//描述
                    } else if (jsonObject.has("discountAmt")) {
                        // A discountAmt of 5.5 is shown as "- ¥5.5".
                        tvPrice.setText("- ¥" + BigDecimal.valueOf(jsonObject.getDouble("discountAmt")));//描述
                    }
                    orderItemsContainer.addView(view2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String redBagJson = bean.getRedBagJson();
        if (redBagJson != null && !"".equals(redBagJson) && !"[]".equals(redBagJson)) {
            redBagJson.replaceAll("\\\\", "");
            try {
                // Each red-bag entry needs "name" and "amt"; an amt of 3 is read as a double and
                // shown as "- ¥3.0".
                JSONArray jsonArray = new JSONArray(redBagJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    View view2 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
                    TextView tvName = (TextView) view2.findViewById(R.id.order_goods_detail_name);
                    TextView tvPrice = (TextView) view2.findViewById(R.id.order_goods_detail_price);
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    tvName.setText(jsonObject.getString("name"));//活动名字
                    tvPrice.setText("- ¥" + jsonObject.getDouble("amt"));//描述
                    orderItemsContainer.addView(view2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //订单商品展开
        ImageView arrow = (ImageView) holder.getView(R.id.order_goods_arrow);
        RelativeLayout rlArrow = (RelativeLayout) holder.getView(R.id.order_goods_layout);
        // The position tag lets the shared listener tell which order's goods arrow was tapped;
        // isGoodsShow then decides whether the container and which arrow icon are shown.
        rlArrow.setTag(position);
        rlArrow.setOnClickListener(mListener);
        if (bean.isGoodsShow()) {
            orderItemsContainer.setVisibility(View.VISIBLE);
            arrow.setImageResource(R.mipmap.icon_order_goods_show);
        } else {
            orderItemsContainer.setVisibility(View.GONE);
            arrow.setImageResource(R.mipmap.icon_order_goods_hide);
        }

        //时间标记
        ImageView ivMarker = (ImageView) holder.getView(R.id.order_right_top_marker);
        // "1" marks immediate delivery, which has no marker; any other value is parsed as epoch
        // milliseconds.
        if ("1".equals(bean.getExpectArrivalTime())) {
            ivMarker.setVisibility(View.GONE);
        } else {
            ivMarker.setVisibility(View.VISIBLE);
            //对比下单日期和送达日期
            String arriveDay = DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()), "dd");
            //下单日期
            String createDate = bean.getCreateTime().split(" ")[0];
            String[] ss = createDate.split("-");
            if (ss[2].equals(arriveDay)) {
                ivMarker.setImageResource(R.mipmap.order_marker_pre);
            } else {
                ivMarker.setImageResource(R.mipmap.order_marker_future);
            }
        }

        //抢单中状态不显示骑手信息
        LinearLayout deliverymanLayout = (LinearLayout) holder.getView(R.id.deliveryman_info);
        // Deliveryman details appear only when a task exists and it has an assigned deliveryman.
        if (bean.getDeliveryTask() != null && bean.getDeliveryTask().getDeliveryman() != null) {
            deliverymanLayout.setVisibility(View.VISIBLE);
            Deliveryman deliveryman = bean.getDeliveryTask().getDeliveryman();

            TextView tv_name = (TextView) holder.getView(R.id.deliveryman_name);
            TextView tv_phone = (TextView) holder.getView(R.id.deliveryman_phone);
            // The row position is the tag here too, so the shared listener can look up which
            // order's deliveryman to act on.
            tv_phone.setTag(position);
            tv_phone.setOnClickListener(mListener);

            tv_name.setText(deliveryman.getName());
            tv_phone.setText(deliveryman.getMobile());
        } else {
            deliverymanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call builds a new dialog and replaces the field, so the callbacks dismiss the dialog
     * they belong to.
     */
    private void callToUser(final String phone) {
        dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
            @Override
            public void onSure() {//拨打用户电话
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in and leaves the user to
                // place the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+ phone));
                mActivity.startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onExit() {
                dialog.dismiss();
            }
        }, "拨打", "取消", "联系用户", "电话："+ phone);
        dialog.show();
    }


    private String dealExpectArrivalTime(MerchantTOrder bean) {
        String expectArrivalTime = bean.getExpectArrivalTime();
        // A value other than "1" must be numeric milliseconds, or Long.parseLong throws
        // NumberFormatException during binding.
        return "1".equals(expectArrivalTime)
                ? "立即送达"
                : DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()), "MM月dd日 HH:mm");
    }
}
