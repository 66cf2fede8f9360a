/*
 * Shows the details of a group-purchase coupon or a group-purchase order and lets the merchant
 * verify, print or phone about it. initData reads one of two JSON intent extras:
 * "groupPurchaseOrderCouponCode" for a single coupon, or "merchant" for a whole order. It fills
 * the info text, the goods list, the toolbar title and the bottom button label, and stores the
 * parsed object in groupPurchaseOrderCouponCode1 or merchantTOrder. The click handlers read those
 * fields later: the button prints or verifies over the network, a successful verification offers a
 * print dialog, and the toolbar menu opens a popup to dial the user or the agent.
 */
package com.dorvono.merchant.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseOrder;
import com.dorvono.merchant.bean.GroupPurchaseOrderCouponCode;
import com.dorvono.merchant.bean.GroupPurchaseOrderCouponGoods;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.CheckGroupCodeModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.StringUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CommonDialog;
import com.dorvono.merchant.view.CustomDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Registered under this route name, so other screens open it by that name and pass the JSON extras
 * that initData reads.
 */
@Router("group_order_details")
public class GroupOrderDetailsActivity extends ToolbarBaseActivity implements View.OnClickListener{

	@InjectView(R.id.check_voucher)
	private TextView checkVoucher;

	@InjectView(R.id.info_textview)
	private TextView infoTextview;

	@InjectView(R.id.order_num_textview)
	private TextView orderNumTextView;

	@InjectView(R.id.type_textview)
	private TextView typeTextview;

	@InjectView(R.id.goods_info)
	private LinearLayout goodsInfo;

	@InjectView(R.id.goods_layout)
	private LinearLayout goodsLayout;

	@InjectView(R.id.coupon_code_info)
	private LinearLayout couponCodeLayout;

	/**
	 * Set only on the "merchant" extra path; onClick reads it for the user and agent phone
	 * numbers, and useCode reads it when there is no single coupon.
	 */
	private MerchantTOrder merchantTOrder;

	/**
	 * Set only on the single-coupon path. useCode and print prefer it over merchantTOrder, and the
	 * date check before verifying reads its target date.
	 */
	private GroupPurchaseOrderCouponCode groupPurchaseOrderCouponCode1 = null;

	private PopupWindow popupWindow;

	private CustomDialog dialog;

	/**
	 * Confirmation dialog for verifying on or after the reservation date. Its sure button is wired
	 * to onClick, which verifies and then closes the dialog.
	 */
	private CommonDialog messageDialog;//使用验证码对话框

	/**
	 * Tip text inside messageDialog; initData fills it with the reservation date, formatted as
	 * month and day.
	 */
	private TextView contentText;

	private TextView sureText;

	/**
	 * Created again after each successful verification; its sure label doubles as state for the
	 * Bluetooth retry flow in showPrintDialog.
	 */
	private CustomDialog printDialog;

	/**
	 * May be null on devices without Bluetooth, which isBluetoothOpen guards against.
	 */
	private BluetoothAdapter mBluetoothAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected view fields refer to ids in this layout.
		setContentView(R.layout.activity_group_order_detail);
	}

	@Override
	protected void initView() {
		setTitle("");
		// Toolbar menu clicks come into onClick and are handled by the activity_menu case, which
		// opens the phone popup.
		toolbar.setMenuOnclickListener(this);
		// Both the popup and the dialog are built here. initData writes contentText, so
		// initMessageDialog has to run before initData.
		initPhoneWindow();
		initMessageDialog();
	}

	@Override
	protected void initData() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		String twoPrice = null;//团购券时显示两个价格
		SpannableStringBuilder infoValue = new SpannableStringBuilder();
		String merchant = getIntent().getStringExtra("merchant");
		// isCheck "1" means a coupon that has already been verified, so the button prints a
		// receipt instead of verifying.
		String isCheck = getIntent().getStringExtra("isCheck");
		String groupPurchaseOrderCouponCode = getIntent().getStringExtra("groupPurchaseOrderCouponCode");
		if(CommonUtil.isNoEmptyStr(groupPurchaseOrderCouponCode)){
			groupPurchaseOrderCouponCode1 = JSON.parseObject(groupPurchaseOrderCouponCode, GroupPurchaseOrderCouponCode.class);
			// Only physical-goods coupons (type 2) show the button; voucher coupons (type 1) hide
			// it.
			if(groupPurchaseOrderCouponCode1 != null) {
				//groupPurchaseCouponType：代金券类type为1，实物类为2
				if(groupPurchaseOrderCouponCode1.getGroupPurchaseCouponType() == 2){
					checkVoucher.setVisibility(View.VISIBLE);
				} else {
					checkVoucher.setVisibility(View.GONE);
				}
				// The button label also drives onClick: "打印小票" (print receipt) goes to print, and
				// any other label goes through verification.
				if("1".equals(isCheck)) {
					toolbar.setTilte("验证详情");
					checkVoucher.setText("打印小票");
					orderNumTextView.setText("券码编号：" + groupPurchaseOrderCouponCode1.getCouponCode());
				} else {
					checkVoucher.setText("验证");
					toolbar.setTilte("团购券详情");
					orderNumTextView.setText("订单编号：" + groupPurchaseOrderCouponCode1.getGroupPurchaseOrderId());
				}
				// Vouchers have no product name, so their face value stands in as the name, e.g.
				// originPrice 50 gives "商品名称：50元代金券".
				if(groupPurchaseOrderCouponCode1.getGroupPurchaseCouponType() == 1){//优惠券
					if(CommonUtil.isNoEmptyStr(StringUtil.BigDecimal2Str(groupPurchaseOrderCouponCode1.getOriginPrice()))){
						infoValue.append("商品名称：").append(StringUtil.BigDecimal2Str(groupPurchaseOrderCouponCode1.getOriginPrice())).
								append("元代金券\n");
					}
				} else  if(CommonUtil.isNoEmptyStr(groupPurchaseOrderCouponCode1.getGroupPurchaseName())){
					infoValue.append("商品名称：").append(groupPurchaseOrderCouponCode1.getGroupPurchaseName()).append("\n");
				}
				checkVoucher.setOnClickListener(this);
				toolbar.setMenuBackgroundResource(0);
				// The unit price ends with two tabs rather than a newline, so the original price
				// in twoPrice follows on the same row.
				if(groupPurchaseOrderCouponCode1.getPrice().doubleValue() > 0){
					infoValue.append("单\t\t价：￥").append(StringUtil.BigDecimal2Str(groupPurchaseOrderCouponCode1.getPrice())).append("\t\t");
				}
				// twoPrice keeps the exact appended text so it can be found again later and struck
				// through, e.g. "￥50".
				if(groupPurchaseOrderCouponCode1.getOriginPrice().doubleValue() > 0){
					twoPrice = "￥"+StringUtil.BigDecimal2Str(groupPurchaseOrderCouponCode1.getOriginPrice());
					infoValue.append(twoPrice);
					infoValue.append("\n");
				}
				if(CommonUtil.isNoEmptyStr(groupPurchaseOrderCouponCode1.getCreateTime())){
					infoValue.append("购买时间：").append(groupPurchaseOrderCouponCode1.getCreateTime()).append("\n");
				}
				if(groupPurchaseOrderCouponCode1.getTargetDate() != null) {
					infoValue.append("预约日期：").append(DateUtil.formatTime(groupPurchaseOrderCouponCode1.getTargetDate(),"yyyy-MM-dd")).append("\n");
				}
				if(groupPurchaseOrderCouponCode1.getUsingTime() != null) {
					infoValue.append("验证时间：").append(DateUtil.formatTime(groupPurchaseOrderCouponCode1.getUsingTime(),"yyyy-MM-dd HH:mm:ss")).append("\n");
				}
				if(CommonUtil.isNoEmptyStr(groupPurchaseOrderCouponCode1.getEndTime())){
					infoValue.append("有效期至：").append(groupPurchaseOrderCouponCode1.getEndTime());
				}
				if(groupPurchaseOrderCouponCode1 != null) {
					goodsInfo(groupPurchaseOrderCouponCode1.getGroupPurchaseCouponGoodsTypeList());
				}
			}
			// Sets the reservation-date tip that the verification confirmation dialog shows.
			if(groupPurchaseOrderCouponCode1.getTargetDate() != null) {
				contentText.setText("此团购券预约日期" + DateUtil.formatTime(groupPurchaseOrderCouponCode1.getTargetDate(),"MM月dd日"));
			}
		}
		// Runs after the coupon path. If both extras are present, this path overrides the title,
		// the button visibility and the number line.
		if(CommonUtil.isNoEmptyStr(merchant)){
			checkVoucher.setVisibility(View.GONE);
			toolbar.setTilte("订单详情");
			// Only the order view shows the phone icon; the coupon path cleared it with resource
			// 0.
			toolbar.setMenuBackgroundResource(R.drawable.icon_web_phone);
			merchantTOrder = JSON.parseObject(merchant, MerchantTOrder.class);
			if(merchantTOrder != null){
				orderNumTextView.setText("订单编号：" + merchantTOrder.getId());
				GroupPurchaseOrder groupPurchaseOrder = merchantTOrder.getGroupPurchaseOrder();
				GroupPurchaseOrderCouponCode code = groupPurchaseOrder.getGroupPurchaseOrderCouponCode();
				if(code != null && code.getTargetDate() != null) {
					contentText.setText("此团购券预约日期" + DateUtil.formatTime(code.getTargetDate(),"MM月dd日"));
				}
				if(groupPurchaseOrder != null) {
					// Order type 3 is an online-payment order, so it lists the amount breakdown
					// rather than product and price rows.
					if(groupPurchaseOrder.getOrderType() == 3){//在线支付订单
						if(groupPurchaseOrder.getTotalPrice().doubleValue() > 0) {
							infoValue.append("实付金额：").append(StringUtil.BigDecimal2Str(groupPurchaseOrder.getTotalPrice())).append("\n");
						}
						if(groupPurchaseOrder.getOriginalPrice().doubleValue() > 0) {
							infoValue.append("订单总金额：").append(StringUtil.BigDecimal2Str(groupPurchaseOrder.getOriginalPrice())).append("\n");
						}
						// discountRatio is stored in tenths of the Chinese "折" unit, e.g. 85 /
						// 10.0 gives "优惠(8.5折)：-￥…". The line appears only when both ratio and
						// amount are positive.
						if(groupPurchaseOrder.getDiscountRatio() != null && groupPurchaseOrder.getDiscountRatio() > 0 && groupPurchaseOrder.getDiscountAmt().doubleValue() > 0) {
							infoValue.append("优惠(").append(Double.toString(groupPurchaseOrder.getDiscountRatio() / 10.0)).append("折)：-￥").append(StringUtil.BigDecimal2Str(groupPurchaseOrder.getDiscountAmt())).append("\n");
						}
						if(groupPurchaseOrder.getCashDeductionPrice().doubleValue() > 0) {
							infoValue.append("抵用券：-￥").append(StringUtil.BigDecimal2Str(groupPurchaseOrder.getCashDeductionPrice())).append("\n");
						}
						if(groupPurchaseOrder.getRedBagDiscountTotalAmt().doubleValue() > 0){
							infoValue.append("红包：-￥").append(StringUtil.BigDecimal2Str(groupPurchaseOrder.getRedBagDiscountTotalAmt())).append("\n");
						}
						// A negative paymentType hides the line; 1 shows online payment and any
						// other value shows cash on delivery.
						if(groupPurchaseOrder.getPaymentType() > -1) {
							infoValue.append("支付方式：").append(groupPurchaseOrder.getPaymentType() == 1 ? "在线支付" : "货到付款").append("\n");
						}
						if(groupPurchaseOrder.getPayDoneTime() != null) {
							infoValue.append("支付时间：").append(DateUtil.formatTime(groupPurchaseOrder.getPayDoneTime(),
									"yyyy-MM-dd HH:mm")).append("\n");
						}
					} else if(groupPurchaseOrder.getOrderType() == 1){
						// Type 1 orders are vouchers: the button stays hidden and the face value
						// is used as the product name, as on the coupon path.
						checkVoucher.setVisibility(View.GONE);
						if(CommonUtil.isNoEmptyStr(StringUtil.BigDecimal2Str(groupPurchaseOrder.getOriginalPrice()))){
							infoValue.append("商品名称：").
									append(StringUtil.BigDecimal2Str(groupPurchaseOrder.getOriginalPrice())).
									append("元代金券\n");
						}
						if(groupPurchaseOrder.getPrice().doubleValue() > 0){
							infoValue.append("单\t\t价：￥").append(StringUtil.BigDecimal2Str(groupPurchaseOrder.getPrice())).append("\t\t");
						}
						if(groupPurchaseOrder.getOriginalPrice().doubleValue() > 0){
							twoPrice = "￥"+StringUtil.BigDecimal2Str(groupPurchaseOrder.getOriginalPrice());
							infoValue.append(twoPrice);
							infoValue.append("\n");
						}
						if(groupPurchaseOrder.getQuantity() > 0){
							infoValue.append("购买数量：").append(Integer.toString(groupPurchaseOrder.getQuantity())).append("\n");
						}
						if(CommonUtil.isNoEmptyStr(merchantTOrder.getCreateTime())){
							infoValue.append("购买时间：").append(merchantTOrder.getCreateTime()).append("\n");
						}
						if(CommonUtil.isNoEmptyStr(groupPurchaseOrder.getGroupPurchaseCouponEndTime())){
							infoValue.append("有效期至：").append(groupPurchaseOrder.getGroupPurchaseCouponEndTime());
						}
						couponCode(groupPurchaseOrder.getGroupPurchaseOrderCouponCodeList());
					} else {
						// Any other order type shows the goods name, prices, quantity, purchase
						// time and expiry.
						if(CommonUtil.isNoEmptyStr(groupPurchaseOrder.getGroupPurchaseName())){
							infoValue.append("商品名称：").append(groupPurchaseOrder.getGroupPurchaseName()).append("\n");
						}
						if(groupPurchaseOrder.getPrice().doubleValue() > 0){
							infoValue.append("单\t\t价：￥").append(StringUtil.BigDecimal2Str(groupPurchaseOrder.getPrice())).append("\t\t");
						}
						if(groupPurchaseOrder.getOriginalPrice().doubleValue() > 0){
							twoPrice = "￥"+StringUtil.BigDecimal2Str(groupPurchaseOrder.getOriginalPrice());
							infoValue.append(twoPrice).append("\n");
						}
						if(groupPurchaseOrder.getQuantity() > 0){
							infoValue.append("购买数量：").append(Integer.toString(groupPurchaseOrder.getQuantity())).append("\n");
						}
						if(CommonUtil.isNoEmptyStr(merchantTOrder.getCreateTime())){
							infoValue.append("购买时间：").append(merchantTOrder.getCreateTime()).append("\n");
						}
						if(CommonUtil.isNoEmptyStr(groupPurchaseOrder.getGroupPurchaseCouponEndTime())){
							infoValue.append("有效期至：").append(groupPurchaseOrder.getGroupPurchaseCouponEndTime());
						}
						couponCode(groupPurchaseOrder.getGroupPurchaseOrderCouponCodeList());
					}
					// The per-category goods breakdown is built for every order type, including
					// online-payment orders.
					if(groupPurchaseOrder != null) {
						goodsInfo(groupPurchaseOrder.getGroupPurchaseCouponGoodsTypeList());
					}
				}
			}
		}
		// The info view is left unchanged when neither path produced any text.
		if(CommonUtil.isNoEmptyStr(infoValue.toString())) {
			// Strikes through and greys the original price so it reads as the pre-discount price
			// next to the unit price.
			if(CommonUtil.isNoEmptyStr(twoPrice)){
				StrikethroughSpan span = new StrikethroughSpan();
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
				// indexOf finds the first occurrence of twoPrice. In "单\t\t价：￥40\t\t￥50\n" with
				// twoPrice "￥50", that is the original price, so the span covers just those three
				// characters.
				infoValue.setSpan(span, infoValue.toString().indexOf(twoPrice), 	infoValue.toString().indexOf(twoPrice) + twoPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				infoValue.setSpan(colorSpan, infoValue.toString().indexOf(twoPrice), 	infoValue.toString().indexOf(twoPrice) + twoPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			infoTextview.setText(infoValue);
		}
	}

	private void couponCode(List<GroupPurchaseOrderCouponCode> couponList) {
		if(!CommonUtil.isEmptyList(couponList)) {
		}
	}

	/**
	 * Each list element maps category names to goods. Every key becomes a header view with one row
	 * per item, e.g. {"主食": [a, b]} gives one header with two rows and a divider only under a.
	 */
	private void goodsInfo(List<Map<String,List<GroupPurchaseOrderCouponGoods>>> groupPurchaseCouponGoodsTypeMap){
		// Clearing first means each call replaces the previous rows instead of adding to them.
		goodsInfo.removeAllViews();
		if(groupPurchaseCouponGoodsTypeMap != null && groupPurchaseCouponGoodsTypeMap.size() > 0) {
			goodsLayout.setVisibility(View.VISIBLE);
			for(Map<String,List<GroupPurchaseOrderCouponGoods>> map : groupPurchaseCouponGoodsTypeMap) {
				for(String key: map.keySet()) {
					// Rows are inflated without a parent, so their layout params come only from
					// addView into goodsInfo and llGoods.
					View view = mInflater.inflate(R.layout.view_group_purchase_detail, null);
					TextView tvName = (TextView) view.findViewById(R.id.group_group_name);
					LinearLayout llGoods = (LinearLayout) view.findViewById(R.id.group_group_goods);
					tvName.setText(key);
					List<GroupPurchaseOrderCouponGoods> getGroupPurchaseCouponGoodsList = map.get(key);
					for(int i = 0;i < getGroupPurchaseCouponGoodsList.size();i++){
						GroupPurchaseOrderCouponGoods couponGoods = getGroupPurchaseCouponGoodsList.get(i);
						View child = mInflater.inflate(R.layout.view_group_purchase_goods_detail, null);
						TextView name = (TextView) child.findViewById(R.id.group_goods_name);
						TextView count = (TextView) child.findViewById(R.id.group_goods_count);
						TextView price = (TextView) child.findViewById(R.id.group_goods_price);
						View divider = child.findViewById(R.id.group_goods_divider);
						// The last item in each category hides its divider, so no line sits under
						// the final row.
						if(i == getGroupPurchaseCouponGoodsList.size() - 1){
							divider.setVisibility(View.GONE);
						}
						name.setText(couponGoods.getName());
						count.setText(couponGoods.getQuantity() + "份");
						price.setText("¥" + StringUtil.BigDecimal2Str(couponGoods.getOriginPrice()));
						llGoods.addView(child);
					}
					goodsInfo.addView(view);
				}
			}
		} else {
			goodsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 *取消分享状态选择窗口
	 * */
	private void dismissStatusWindow(){
		// Called after every popup button press, and safe to call if the popup is already closed.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	/**
	 * 关闭提示对话框
	 */
	private void dismissMessageDialog(){
		if(messageDialog != null){
			if(messageDialog.isShowing()){
				messageDialog.dismiss();
			}
		}
	}

	/**
	 * 弹出拨打电话框
	 * */
	private void showPhonePop(){
		// Dims the activity to 0.4 alpha while the popup is up; the popup's dismiss listener
		// restores it to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
		// Anchored to the decor view at the bottom, full width, per the size given in
		// initPhoneWindow.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void initPhoneWindow(){
		// Reuses the share-status layout and relabels its two options "联系用户" (contact user) and
		// "联系客服" (contact agent); both route through onClick.
		View view = mInflater.inflate(R.layout.layout_select_share_status, null);
		TextView tvShare = (TextView) view.findViewById(R.id.share_textview);
		TextView tvNoShare = (TextView) view.findViewById(R.id.noshare_textview);
		TextView tvCancel = (TextView) view.findViewById(R.id.sale_cancel);
		tvShare.setText("联系用户");
		tvNoShare.setText("联系客服");
		tvShare.setOnClickListener(this);
		tvNoShare.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with outsideTouchable and focusable, so touches
		// outside the popup and the back key close it.
		ColorDrawable cd = new ColorDrawable(0x0000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		//关闭时恢复背景透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every dismissal path, whether from a button, an outside touch or the
				// back key, so the dimming never persists.
				WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.activity_menu:
				showPhonePop();
				break;
			case R.id.check_voucher://验证
				// The visible label, set in initData, decides between printing and verifying.
				String btnName = checkVoucher.getText().toString().trim();
				if("打印小票".equals(btnName)){
					print();
				} else {
					// Confirmation is needed only when a reservation date and an expiry exist, now
					// is after the reservation date, and the reservation is before the expiry. In
					// every other case the code is verified at once.
					Date date = new Date(System.currentTimeMillis());
					Date dateTarget = null;
					Date dateExpire = null;
					if (groupPurchaseOrderCouponCode1 != null && groupPurchaseOrderCouponCode1.getTargetDate() != null
							&& groupPurchaseOrderCouponCode1.getEndTime() != null) {
						dateTarget = groupPurchaseOrderCouponCode1.getTargetDate();
						dateExpire = DateUtil.getDate(groupPurchaseOrderCouponCode1.getEndTime(), "yyyy-MM-dd");
					}
					if (dateTarget != null && dateExpire != null && date.after(dateTarget) && dateTarget.before(dateExpire)) {
						messageDialog.show();
					} else {
						useCode();
					}
				}
				break;
			case R.id.share_textview:
				// Dials only when the order has a non-empty user mobile number; the popup is
				// dismissed either way.
				if(merchantTOrder != null && merchantTOrder.getGroupPurchaseOrder() != null &&
						CommonUtil.isNoEmptyStr(merchantTOrder.getGroupPurchaseOrder().getUserMobile())) {
					showPhone("联系用户", merchantTOrder.getGroupPurchaseOrder().getUserMobile());//拨打电话
				}
				dismissStatusWindow();
				break;
			case R.id.noshare_textview:
				// The agent phone comes from the order itself, so the coupon path never offers a
				// number here.
				if(merchantTOrder != null && CommonUtil.isNoEmptyStr(merchantTOrder.getAgentPhone())) {
					showPhone("联系客服", merchantTOrder.getAgentPhone());//拨打电话
				}

				dismissStatusWindow();
				break;
			case R.id.sale_cancel:
				dismissStatusWindow();
			break;
			// The confirmation dialog's sure button: verify first, then close the dialog.
			case R.id.sure://确定
				useCode();
				dismissMessageDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a new confirm dialog for each call. "呼叫" (call) opens the dialer with the number
	 * filled in, and does not place the call itself.
	 */
	private void showPhone(String title, final String phone){
		dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
			@Override
			public void onSure() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// The tel: scheme makes ACTION_DIAL prefill this number.
				intent.setData(Uri.parse("tel:" + phone));
				mActivity.startActivity(intent);
				dialog.dismiss();
			}

			@Override
			public void onExit() {
				dialog.dismiss();
			}
		}, "呼叫", "取消", title, "电话：" + phone);
		dialog.show();
	}

	private void initMessageDialog() {
		View view = mInflater.inflate(R.layout.dialog_message_layout, null);
		contentText = (TextView) view.findViewById(R.id.tips);
		sureText = (TextView) view.findViewById(R.id.sure);
		sureText.setOnClickListener(this);
		messageDialog = new CommonDialog(mActivity, view, this);
		// Not cancelable, so the dialog closes only through its own sure button or
		// dismissMessageDialog.
		messageDialog.setCancelable(false);
	}

	private void useCode() {
		// Takes the id and code from the single coupon if present; otherwise from the first coupon
		// in the order's list, so only one code of a multi-code order is sent.
		long id = 0;
		String code = null;
		if(groupPurchaseOrderCouponCode1 != null) {
			id = groupPurchaseOrderCouponCode1.getId();
			code = groupPurchaseOrderCouponCode1.getCouponCode();
		} else {
			List<GroupPurchaseOrderCouponCode> groupPurchaseOrderCouponCodeList = merchantTOrder.getGroupPurchaseOrder().getGroupPurchaseOrderCouponCodeList();
			if(groupPurchaseOrderCouponCodeList != null && groupPurchaseOrderCouponCodeList.size() > 0){
				GroupPurchaseOrderCouponCode groupCode = groupPurchaseOrderCouponCodeList.get(0);
				id = groupCode.getId();
				code = groupCode.getCouponCode();
			}
		}
		//id不为0，code为空，则表示id是错的
		if(id > 0 && CommonUtil.isEmptyStr(code)) {
			CommonUtil.showT("无验证信息");
		} else {
			// The server receives both the record id and the code text, under these two keys.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("groupPurchaseOrderCouponCodeId", id);
			map.put("couponCode", code);
			VolleyOperater<CheckGroupCodeModel> operater = new VolleyOperater<>(mActivity);
			operater.doRequest(UrlMethod.USE_GROUP_ORDER_COUPON_CODE, map, new VolleyOperater.ResponseListener() {
				@Override
				public void onRsp(boolean isSucceed, Object obj) {
					// The button is hidden only on a successful, non-null response, so the same
					// code can't be verified twice from this screen; failures leave it visible for
					// a retry.
					if (isSucceed && obj != null) {
						CommonUtil.showT("验证成功");
						checkVoucher.setVisibility(View.GONE);
						showPrintDialog();
					}
				}
			}, CheckGroupCodeModel.class);
		}
	}

	/**
	 * 蓝牙是否开启
	 * */
	private boolean isBluetoothOpen(){
		// False when the device has no adapter as well as when Bluetooth is off.
		return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
	}

	/**
	 * The dialog's sure label doubles as state. The first press with Bluetooth off shows the
	 * failure text and changes the label to "确定" (OK), so a second press only dismisses. With
	 * Bluetooth on, the first press prints and closes.
	 */
	private void showPrintDialog(){
		printDialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
			@Override
			public void onSure() {
				if("确定".equals(printDialog.getSure())){
					printDialog.dismiss();
				} else if(!isBluetoothOpen()){
					// The message tells the merchant to reprint later from the verification record
					// detail screen, which opens this activity with isCheck "1".
					printDialog.setContent("打印机未连接，打印失败，请连接打印机后，" +
							"从\"团购管理-验证记录-验证详情-打印小票\"重新打印该小票");
					printDialog.setSure("确定");
				} else {
					print();
					printDialog.dismiss();
				}
			}

			@Override
			public void onExit() {
				printDialog.dismiss();
			}
		}, "立即打印", "取消", "确定打印", "团购券验证成功，是否需要打印小票");
		printDialog.show();
	}

	private void print(){
		// Prints only while PrintUtil reports a printer connection; otherwise a toast points to
		// the print settings. The receipt is built from the single coupon's code, so this relies
		// on groupPurchaseOrderCouponCode1 being set.
		if(PrintUtil.isIsConnection()) {
			PrintUtil.getGroupCouponContent(groupPurchaseOrderCouponCode1.getCouponCode(), mActivity);
		}else{
			ToastUtils.displayMsg("请先去‘设置页’-‘打印设置’下连接打印机", mActivity);
		}
	}

	/**
	 * 开启蓝牙
	 */
	public void openBluetooth(Activity that) {
		// Asks the system to turn Bluetooth on, with request code 1, for results delivered to the
		// given activity.
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		that.startActivityForResult(enableBtIntent, 1);
	}
}
