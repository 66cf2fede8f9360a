/*
 * Shows one group-purchase coupon read-only, loaded from the server by the voucherId intent extra.
 * initView reads the id and closes the screen when it is absent. initData calls getDetail, whose
 * response callback fills every view through setViewData and only then builds the sold-out date
 * popup with initDatePicker. Until the detail arrives the popup is null, so tapping the look text
 * does nothing. Image URLs become ImageViews held in mViews, which the inner MyPagerAdapter pages
 * through while keeping every page attached.
 */
package com.dorvono.merchant.activity.grouppurchase;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.bean.GroupPurchaseCouponGoods;
import com.dorvono.merchant.bean.GroupPurchaseCouponGoodsType;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupPurchaseCouponModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.ImageUtil;
import com.dorvono.merchant.util.StringUtil;
import com.dorvono.merchant.view.NoPurchaseCalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 团购券详情页面
 * 
 */
public class GroupPurchaseDetailActivity extends ToolbarBaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	@InjectView(R.id.group_detail_total_price)
	private TextView tvTotalPrice;
	@InjectView(R.id.group_purchase_name)
	private TextView tvName;
	@InjectView(R.id.group_price)
	private TextView tvPrice;
	@InjectView(R.id.group_origin_price)
	private TextView tvOriginPrice;
	@InjectView(R.id.group_need_reserve)
	private TextView tvReserve;
	@InjectView(R.id.bespeak_days)
	private TextView tvBespeakDays;
	@InjectView(R.id.cancel_textview)
	private TextView tvCancel;
	@InjectView(R.id.cancle_date)
	private TextView tvCancelDate;
	@InjectView(R.id.stock_textview)
	private TextView tvStock;
	@InjectView(R.id.limit_buynum_textview)
	private TextView tvLimit;
	@InjectView(R.id.group_invalid_date)
	private TextView tvInvalid;
	@InjectView(R.id.group_use_area)
	private TextView tvArea;
	@InjectView(R.id.group_use_rule)
	private TextView tvRule;
	@InjectView(R.id.days_layout)
	private LinearLayout llDays;
	@InjectView(R.id.auto_layout)
	private LinearLayout llAuto;
	@InjectView(R.id.cancle_date_layout)
	private LinearLayout llCancel;
	@InjectView(R.id.invalid_date_layout)
	private LinearLayout llinvalid;
	@InjectView(R.id.group_image)
	private ImageView ivImage;
	@InjectView(R.id.group_image_viewpager)
	private ViewPager groupViewPager;
	@InjectView(R.id.group_detail_goods_layout)
	private LinearLayout llGoodsLayout;
	@InjectView(R.id.look_textview)
	private TextView lookTextView;
	@InjectView(R.id.sellout_time)
	private TextView selloutTime;
	/**
	 * -1 means no id was passed, and initView finishes the screen in that case.
	 */
	private long voucherId = -1;
	/**
	 * Created in initView and filled in setViewData; MyPagerAdapter holds the same list object,
	 * not a copy.
	 */
	private List<View> mViews;
	@InjectView(R.id.sellout_layout)
	private LinearLayout llSellLayout;
	private NoPurchaseCalendarView noPurchaseCalendarView;
	private PopupWindow dateWindow;
	/**
	 * Set from the detail response before initDatePicker runs, which reads the sold-out dates from
	 * it.
	 */
	private GroupPurchaseCoupon coupon;
	private MyPagerAdapter mPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_purchase_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_textview:
			showDateWindow();
			break;
		}
	}

	private void initDatePicker() {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.view_no_purchase_date, null);
		noPurchaseCalendarView = (NoPurchaseCalendarView) view
				.findViewById(R.id.nopurchase_date_picker);
		// The popup spans the full width, takes focus and closes on an outside touch. A fully
		// transparent background drawable is set together with these flags.
		dateWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable cd = new ColorDrawable(0x0000000);
		dateWindow.setBackgroundDrawable(cd);
		dateWindow.setOutsideTouchable(true);
		dateWindow.setFocusable(true);

		// Sold-out dates arrive as a JSON array string of dates. An empty string leaves the
		// calendar without any marked dates.
		String sellDate = coupon.getSellOutDates();
		if (CommonUtil.isNoEmptyStr(sellDate)) {
			List<String> list = JSONArray.parseArray(sellDate, String.class);
			noPurchaseCalendarView.setSellDate(list);
		}
		// Resets the activity window's alpha to 1, undoing the dimming applied in showDateWindow.
		dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
			}
		});
	}

	private void showDateWindow() {
		// 详情尚未加载完成时日期弹窗还未创建
		if (dateWindow == null) {
			return;
		}
		// Dims the activity to half alpha with FLAG_DIM_BEHIND, then shows the popup at the bottom
		// of the decor view. Dismissing it restores the alpha.
		WindowManager.LayoutParams lp = mActivity.getWindow()
				.getAttributes();
		lp.alpha = 0.5f;
		mActivity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mActivity.getWindow().setAttributes(lp);
		dateWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void initView() {
		setTitle("");
		toolbar.setTilte("查看团购券");
		if (getIntent() != null) {
			voucherId = getIntent().getLongExtra("voucherId", -1);
		}
		if (voucherId == -1) {
			finish();
		} else {
			// The click listener and the view list are set up only when an id exists. After
			// finish, mViews stays null.
			lookTextView.setOnClickListener(this);
			mViews = new ArrayList<View>();
		}
	}

	@Override
	protected void initData() {

		getDetail();

	}

	private void getDetail() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Type 2 matches the type sent when a coupon is created.
		map.put("id", voucherId);
		map.put("type", 2);

		VolleyOperater<GroupPurchaseCouponModel> operater = new VolleyOperater<GroupPurchaseCouponModel>(
				mActivity);
		operater.doRequest1(UrlMethod.FIND_GROUP_PURCHASE_COUPON, map,
				new VolleyOperater.ResponseListener() {
					@Override
					public void onRsp(boolean isSucceed,
							Object obj) {

						// A failed request or a null result is ignored, leaving the screen
						// unfilled and the popup uncreated.
						if (isSucceed && obj != null) {
							coupon = ((GroupPurchaseCouponModel) obj).getValue();
							// setViewData must run before initDatePicker so the coupon is in
							// place; both read the same object.
							setViewData(coupon);
							initDatePicker();
						}

					}
				}, GroupPurchaseCouponModel.class);

	}

	/**
	 * 设置UI数据
	 * 
	 */
	private void setViewData(GroupPurchaseCoupon coupon) {
		// Images are a semicolon-separated string, so "a.jpg;b.jpg" gives two pages. With no
		// images, images stays null and both the pager and the top image are skipped.
		String[] images = null;
		if (coupon.getImages() != null) {
			images = coupon.getImages().split(";");
			for (int i = 0; i < images.length; i++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(params);
				ImageUtil.displayImage(images[i], imageView,
						R.mipmap.ic_launcher);
				mViews.add(imageView);
			}

			// The adapter is created only after every page view has been added to mViews.
			mPagerAdapter = new MyPagerAdapter(mViews);
			groupViewPager.setAdapter(mPagerAdapter);
			groupViewPager.setCurrentItem(0);
			groupViewPager.setOnClickListener(this);
			groupViewPager.addOnPageChangeListener(this);
		}
		if (images != null && images.length > 0) {
			ImageUtil.displayImage(images[0], ivImage, R.mipmap.ic_launcher);
		}
		tvName.setText(coupon.getGroupPurchaseName());
		tvPrice.setText(StringUtil.BigDecimal2Str(coupon.getPrice()));
		tvOriginPrice.setText(StringUtil.BigDecimal2Str(coupon
				.getPackageOriginalPrice()));
		// Booking value 1 shows the days row and the auto-cancel row. Inside that case,
		// auto-cancel 1 shows the cancel date and hides the validity row, and any other value does
		// the reverse. Without booking, only the validity row is visible.
		if (coupon.getIsBespeak() == 1) {
			tvReserve.setText("需要预约");
			llAuto.setVisibility(View.VISIBLE);
			llDays.setVisibility(View.VISIBLE);
			tvBespeakDays.setText(coupon.getBespeakDays());
			if (coupon.getIsAutomaticallyCancelAfterVerification() == 1) {
				tvCancel.setText("是");
				llCancel.setVisibility(View.VISIBLE);
				llinvalid.setVisibility(View.GONE);
				tvCancelDate.setText(coupon.getCancelAfterVerificationTime());
			} else {
				tvCancel.setText("否");
				llCancel.setVisibility(View.GONE);
				llinvalid.setVisibility(View.VISIBLE);
			}
		} else {
			llinvalid.setVisibility(View.VISIBLE);
			llCancel.setVisibility(View.GONE);
			llAuto.setVisibility(View.GONE);
			llDays.setVisibility(View.GONE);
			tvReserve.setText("免预约");
		}
		// Stock type "0" shows the unlimited label. Any other or missing type shows the stock
		// count.
		tvStock.setText((coupon.getStockType() != null && "0".equals(coupon
				.getStockType())) ? "无限" : coupon.getStock());
		// Restriction "1" shows the per-user limit from orderLimit, and "3" shows the new-user
		// limit from firstOrderLimit. With "1" and an orderLimit of 2, the text ends in "(2)". Any
		// other or empty value shows the unlimited label.
		if (CommonUtil.isNoEmptyStr(coupon.getIsPurchaseRestriction())) {
			if ("1".equals(coupon.getIsPurchaseRestriction())) {
				tvLimit.setText("用户限购(" + coupon.getOrderLimit() + ")");
			} else if ("3".equals(coupon.getIsPurchaseRestriction())) {
				tvLimit.setText("新用户限购(" + coupon.getFirstOrderLimit() + ")");
			} else {
				tvLimit.setText("无限");
			}
		} else {
			tvLimit.setText("无限");
		}
		// The creation time is formatted as yyyy-MM-dd, and the end time is shown as received,
		// joined with " - ".
		tvInvalid.setText(DateUtil.formatTime(coupon.getCreateTime(),
				"yyyy-MM-dd")
				+ " - " + coupon.getEndTime());
		tvArea.setText(coupon.getApplyRange());
		tvRule.setText(coupon.getUseRule());
		// Clearing first keeps a repeated call from stacking duplicate category blocks.
		llGoodsLayout.removeAllViews();
		// 商品Views
		for (GroupPurchaseCouponGoodsType goodsType : coupon
				.getGroupPurchaseCouponGoodsTypeList()) {
			// Each category gets one inflated block with its name, plus one row per goods item
			// added to its inner layout.
			View view = mInflater.inflate(R.layout.view_group_purchase_detail,
					null);
			TextView tvName = (TextView) view
					.findViewById(R.id.group_group_name);
			LinearLayout llGoods = (LinearLayout) view
					.findViewById(R.id.group_group_goods);
			tvName.setText(goodsType.getTypeName());
			for (int i = 0; i < goodsType.getGroupPurchaseCouponGoodsList()
					.size(); i++) {
				GroupPurchaseCouponGoods goods = goodsType
						.getGroupPurchaseCouponGoodsList().get(i);
				View v = mInflater.inflate(
						R.layout.view_group_purchase_goods_detail, null);
				TextView tvGoodsName = (TextView) v
						.findViewById(R.id.group_goods_name);
				TextView tvGoodsCount = (TextView) v
						.findViewById(R.id.group_goods_count);
				TextView tvGoodsPrice = (TextView) v
						.findViewById(R.id.group_goods_price);
				View divider = v.findViewById(R.id.group_goods_divider);
				// The divider is hidden only on the last row, so three items show dividers under
				// the first two.
				if (i == goodsType.getGroupPurchaseCouponGoodsList().size() - 1) {
					divider.setVisibility(View.GONE);
				}
				tvGoodsName.setText(goods.getName());
				tvGoodsCount.setText(goods.getQuantity() + "份");
				tvGoodsPrice.setText("¥"
						+ StringUtil.BigDecimal2Str(goods.getOriginPrice()));
				llGoods.addView(v);
			}
			llGoodsLayout.addView(view);
		}
		// The row shows the last date in the sold-out array. It is hidden when the string is empty
		// or the parsed array has no entries.
		String sellout = coupon.getSellOutDates();
		if (CommonUtil.isEmptyStr(sellout)) {
			llSellLayout.setVisibility(View.GONE);
		} else {
			llSellLayout.setVisibility(View.VISIBLE);
			List<String> list = JSONArray.parseArray(sellout, String.class);
			if (list.size() > 0) {
				selloutTime.setText(list.get(list.size() - 1));
			} else {
				llSellLayout.setVisibility(View.GONE);
			}

		}
	}
	/**
	 * Pages are the prebuilt ImageViews themselves. instantiateItem returns the view as the page
	 * key, and destroyItem leaves it in the container.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			// A page that is still attached is removed before being added again, because addView
			// rejects a child that already has a parent.
			ViewParent parent = view.getParent();
			if (parent != null) {
				container.removeView(view);
			}
			container.addView(view);
			return view;
		}

		/**
		 * Pages are never removed here, so views stay in the container and the parent check in
		 * instantiateItem handles their reuse.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	/**
	 * The activity registers itself as the pager's page listener, but all three callbacks are
	 * empty, so paging triggers no other change.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
