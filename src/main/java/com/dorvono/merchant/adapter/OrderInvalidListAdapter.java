/*
 * Fills list rows for orders that are no longer valid: the cancel reason is shown, and the
 * new-order and manage layouts are hidden. For each MerchantTOrder the base adapter passes a
 * ViewHolder to getRealView, which fills in order times, customer contact, distance and price. It
 * also rebuilds the goods, fee, promotion and red-bag rows, and shows deliveryman info. The goods
 * toggle and the deliveryman phone both send clicks to the one listener given to setListener,
 * tagged with the row position. Customer phone taps are handled here instead, through a confirm
 * dialog before dialing.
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

public class OrderInvalidListAdapter extends
		BaseListAdapter<MerchantTOrder>{

	/**
	 * One decimal place for distances over 1000, e.g. 1534.0 becomes 1.534 and is shown as
	 * "1.5km".
	 */
	private DecimalFormat df = new DecimalFormat("0.0");
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds the latest call dialog so its own button callbacks can dismiss it; each new call
	 * replaces it.
	 */
	private CustomDialog dialog;
	/**
	 * Shared click handler for the goods toggle and the deliveryman phone, whose tags carry the
	 * row position. Until setListener is called, those views are given a null listener.
	 */
	private View.OnClickListener mListener;

	public OrderInvalidListAdapter(int resLayout, Activity mActivity) {
		super(resLayout, mActivity);
		mLayoutInflater = LayoutInflater.from(mActivity);
	}
	
	public void setListener(View.OnClickListener mListener){
		this.mListener=mListener;
	}

	/**
	 * Because convertView may be reused, every visibility is set on both branches. The goods
	 * container is also emptied before rows are added, so nothing from a previous order leaks into
	 * this row.
	 */
	@Override
	protected void getRealView(final ViewHolder holder, MerchantTOrder bean,
							   final int position, View convertView, ViewGroup parent) {

		LinearLayout view = (LinearLayout) holder.getView(R.id.order_ticket);
		LinearLayout newOrderLayout = (LinearLayout) holder.getView(R.id.new_order_layout);
		RelativeLayout orderManageLayout = (RelativeLayout) holder.getView(R.id.order_manage_layout);
		TextView orderCancelReason = (TextView) holder.getView(R.id.order_cancel_reason);
		TextView orderCancelReasonCopy = (TextView) holder.getView(R.id.order_cancel_reason_copy);

		TextView tvSymbol=(TextView)holder.getView(R.id.order_unusual_marker);
		TextView tvSort=(TextView)holder.getView(R.id.order_name);
		// The counter and its marker show only when there is a delivery task with a nonzero
		// merchant order counter, e.g. counter 7 shows "7".
		if(bean.getDeliveryTask()==null || bean.getDeliveryTask().getMerchantOrderCounter()==0){
			tvSort.setVisibility(View.GONE);
			tvSymbol.setVisibility(View.GONE);
		}else{
			tvSort.setText(bean.getDeliveryTask().getMerchantOrderCounter()+"");
			tvSort.setVisibility(View.VISIBLE);
			tvSymbol.setVisibility(View.VISIBLE);
		}

		//去除3种状态
		newOrderLayout.setVisibility(View.GONE);
		orderManageLayout.setVisibility(View.GONE);
		orderCancelReason.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the space of the copy view in the layout.
		orderCancelReasonCopy.setVisibility(View.INVISIBLE);

		/*获取用户位置和商家位置得到距离*/
		Merchant merchant = bean.getMerchant();
		StringBuffer buffer = new StringBuffer("");
		// Distance is treated as metres. Above 1000 it becomes km with one decimal; otherwise it
		// is truncated by intValue, e.g. 850.7 gives "850m". Exactly 1000 stays "1000m", and a
		// null distance gives the none text.
		if (merchant.getDistance()!=null) {
			if(merchant.getDistance()>1000){
				Double d=merchant.getDistance()/1000;
				buffer.append(df.format(d)+"km");
			}else{
				buffer.append(merchant.getDistance().intValue()+"m");
			}
		}else{
			buffer.append("无");
		}

		/*是否有无效理由*/
		if(!TextUtils.isEmpty(bean.getCancelReason())){
			// A non-empty reason is shown after its label; a null or empty reason falls back to a
			// generic invalid-order text.
			holder.setText(R.id.order_cancel_reason,"无效原因："+bean.getCancelReason());
		}else{
			holder.setText(R.id.order_cancel_reason,"订单已无效");
		}

		/*添加备注信息*/
		if(!TextUtils.isEmpty(bean.getCaution())){
			holder.setText(R.id.order_remark,bean.getCaution());
		}else{
			holder.setText(R.id.order_remark,"无");
		}

		/*期望送达,处理立即送达和时间戳*/
		holder.setText(R.id.order_arrive_time, dealExpectArrivalTime(bean));
		/*订单时间*/
		holder.setText(R.id.order_place_time, DateUtil.dealDate(bean.getCreateTime()));

		// The accept-time row appears whenever a delivery task exists, showing that task's order
		// confirm time.
		LinearLayout acceptTimeLayout=(LinearLayout) holder.getView(R.id.order_accept_time_layout);
		if(bean.getDeliveryTask()!=null){
			acceptTimeLayout.setVisibility(View.VISIBLE);
			holder.setText(R.id.order_accept_time,DateUtil.dealDate(bean.getDeliveryTask().getOrderConfirmTime()));
		}else{
			acceptTimeLayout.setVisibility(View.GONE);
		}


		/*获取用户的名称和性别*/
		holder.setText(R.id.order_username, bean.getUserName()+" "+bean.getUserGender());
		holder.setText(R.id.order_username, bean.getUserName()+" "+bean.getUserGender());
		/*获取用户的电话，并且拨打*/
		final TextView phone=(TextView) holder.getView(R.id.order_user_phone);
		phone.setText(bean.getUserMobile());
		// The number is stored in the tag so the click handler reads it from the clicked view
		// rather than from the bean.
		phone.setTag(bean.getUserMobile());

		TextView sparePhone = (TextView) holder.getView(R.id.order_user_phone_spare);
		// When there is no backup number the view is INVISIBLE, not GONE, so the row layout keeps
		// its shape.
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
		/*用户地址、距离、支付方式和总价*/
		holder.setText(R.id.order_user_address, bean.getUserAddress()+bean.getUserHouseNumber());
		holder.setText(R.id.order_user_distance, buffer.toString());
		holder.setText(R.id.order_pay_type, PaymentMode.getPaymentModeByValue(bean.getPaymentType()).getMemo());
		holder.setText(R.id.order_total_price, StringUtil.BigDecimal2Str(bean.getTotalPrice()));

		/*获取订单号*/
		holder.setText(R.id.order_number, bean.getId());


		LinearLayout orderItemsContainer=(LinearLayout) holder.getView(R.id.order_goods_details_layout);
		List<OrderItem> orderItems = bean.getOrderItems();
		// Without this, a reused row would keep the previous order's goods views and append the
		// new ones after them.
		orderItemsContainer.removeAllViews();
		for (int i = 0; i < orderItems.size(); i++) {
			View view1 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
			TextView tvName = (TextView) view1.findViewById(R.id.order_goods_detail_name);
			TextView tvCount = (TextView) view1.findViewById(R.id.order_goods_detail_count);
			TextView tvPrice = (TextView) view1.findViewById(R.id.order_goods_detail_price);
			OrderItem orderItem = orderItems.get(i);
			// Name format: with spec and attributes, e.g. Tea, Large, Iced gives "Tea
			// (Large)Iced"; with spec only, "Tea (Large)"; otherwise just the name. Attributes are
			// ignored when spec is empty.
			if (orderItem.getSpec() != null && !"".equals(orderItem.getSpec())) {
				if (orderItem.getAttributes() != null && !"".equals(orderItem.getAttributes())) {
					tvName.setText(orderItem.getName() + " (" + orderItem.getSpec() + ")"
							+ orderItem.getAttributes());
				} else {
					tvName.setText(orderItem.getName() + " (" + orderItem.getSpec() + ")");
				}

			} else {
				tvName.setText(orderItem.getName());
			}
			tvCount.setText("x" + orderItem.getQuantity());
			tvPrice.setText("¥" + StringUtil.BigDecimal2Str(orderItem.getTotalPrice()));
			orderItemsContainer.addView(view1);
		}
		// Box and shipping fee rows are added only when nonzero; compareTo ignores scale, so 0.00
		// also counts as zero. These rows reuse the item layout and leave its count view as
		// inflated.
		if(bean.getBoxPrice().compareTo(BigDecimal.ZERO)!=0){
			View view1 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
			TextView tvName = (TextView) view1.findViewById(R.id.order_goods_detail_name);
			TextView tvPrice = (TextView) view1.findViewById(R.id.order_goods_detail_price);
			tvName.setText("餐盒费");
			tvPrice.setText("¥"+bean.getBoxPrice());
			orderItemsContainer.addView(view1);
		}
		if(bean.getShippingFee().compareTo(BigDecimal.ZERO)!=0){
			View view1 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
			TextView tvName = (TextView) view1.findViewById(R.id.order_goods_detail_name);
			TextView tvPrice = (TextView) view1.findViewById(R.id.order_goods_detail_price);
			tvName.setText("配送费");
			tvPrice.setText("¥"+bean.getShippingFee());
			orderItemsContainer.addView(view1);
		}


		String activityJson = bean.getPromoInfoJson();
		// Null, empty and "[]" are skipped. Each promotion row is labelled by promoName, and its
		// price column takes the first key present among promoValue, presentGoodsName and
		// discountAmt. A discountAmt is shown negative, e.g. 3.5 gives "- ¥3.5". A parse error
		// stops further promotion rows, but rows already added stay.
		if ( activityJson!= null && !"".equals(activityJson) && !"[]".equals(activityJson)) {
			activityJson.replaceAll("\\\\", "");
			try {
				JSONArray array = new JSONArray(activityJson);
				for (int i = 0; i < array.length(); i++) {
					View view1 = mLayoutInflater.inflate(R.layout.view_order_goods_detail, parent, false);
					TextView tvName = (TextView) view1.findViewById(R.id.order_goods_detail_name);
					TextView tvPrice = (TextView) view1.findViewById(R.id.order_goods_detail_price);
					JSONObject o = array.getJSONObject(i);
					tvName.setText(o.getString("promoName"));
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

		String redBagJson = bean.getRedBagJson();
		// Red bags follow the same pattern: each row shows name and a negative amt, e.g. amt 5
		// shows "- ¥5.0" because getDouble yields a double.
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
					tvPrice.setText("- " + "¥" + o.getDouble("amt"));
					orderItemsContainer.addView(view1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		ImageView arrow = (ImageView) holder.getView(R.id.order_goods_arrow);
		RelativeLayout rlArrow = (RelativeLayout) holder.getView(R.id.order_goods_layout);
		// The position tag lets the shared listener tell which row was clicked. The bean's
		// isGoodsShow flag then chooses the container visibility and the arrow icon.
		rlArrow.setTag(position);
		rlArrow.setOnClickListener(mListener);
		if(bean.isGoodsShow()){
			orderItemsContainer.setVisibility(View.VISIBLE);
			arrow.setImageResource(R.mipmap.icon_order_goods_show);
		}else{
			orderItemsContainer.setVisibility(View.GONE);
			arrow.setImageResource(R.mipmap.icon_order_goods_hide);
		}

		//根据期望送达时间来判断订单类型
		ImageView ivMarker=(ImageView)holder.getView(R.id.order_right_top_marker);
		// An expected arrival of "1" means immediate delivery and gets no marker. Otherwise the
		// value is parsed as a long timestamp, and only its day of month is compared with the day
		// field after the second hyphen of the create-time date. The same day picks the pre
		// marker, and any other day picks the future marker.
		if("1".equals(bean.getExpectArrivalTime())){
			ivMarker.setVisibility(View.GONE);

		}else{
			ivMarker.setVisibility(View.VISIBLE);
			String arriveDay=DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()), "dd");
			String createDate=bean.getCreateTime().split(" ")[0];
			String day=createDate.split("-")[2];
			if(day.equals(arriveDay)){
				ivMarker.setImageResource(R.mipmap.order_marker_pre);
			}else{
				ivMarker.setImageResource(R.mipmap.order_marker_future);
			}
		}

		LinearLayout deliverymanLayout = (LinearLayout) holder.getView(R.id.deliveryman_info);
		// The deliveryman block needs both a delivery task and a deliveryman. The phone's tag is
		// the row position, not the number, so the shared listener has to look up the order from
		// the position.
		if (bean.getDeliveryTask()!=null && bean.getDeliveryTask().getDeliveryman() != null) {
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

	/*拨打用户电话*/
	private void callToUser(final String phone) {
		// Confirming opens the dialer with the number filled in, via the DIAL action, which places
		// no call by itself; either button dismisses the dialog through the field.
		dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
			@Override
			public void onSure() {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.DIAL");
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
	 * "1" returns the immediate-delivery label. Any other value must parse as a long, or
	 * Long.parseLong throws NumberFormatException; it is then formatted as month, day, hour and
	 * minute.
	 */
	private String dealExpectArrivalTime(MerchantTOrder bean) {
		String expectArrivalTime=bean.getExpectArrivalTime();
		if("1".equals(expectArrivalTime)){
			return "立即送达";
		}else {
			return DateUtil.formatTime(Long.parseLong(bean.getExpectArrivalTime()), "MM月dd日 HH:mm");
		}
	}


}
