/*
 * Shows a merchant's store promotions. Each time the screen resumes, it requests a summary of
 * benefits from the server, sorts the returned entities into one list per kind, and rebuilds rows
 * showing the title, date range and status in the matching containers. The network callback fills
 * the list fields, and refreshData reads them and derives the has flags; the callback calls
 * refreshData only after the whole response is sorted. The full-reduction text is the one
 * exception and is written straight from the callback. Taps on the five section layouts open a
 * detail screen or FullCutActivity.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.DiscountBenefit;
import com.dorvono.merchant.bean.FullActivity;
import com.dorvono.merchant.bean.MerchantBenefit;
import com.dorvono.merchant.bean.NewFullActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.MerchantBenefitModel;
import com.dorvono.merchant.net.VolleyOperater;

import java.util.List;

import roboguice.inject.InjectView;

@Router("merchant_benefit")
public class MerchantBenefitActivity extends ToolbarBaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.benefit_layout_1)
	private LinearLayout llBenefit1;

	@InjectView(R.id.benefit_layout_2)
	private LinearLayout llBenefit2;

	@InjectView(R.id.benefit_layout_3)
	private LinearLayout llBenefit3;

	@InjectView(R.id.benefit_layout_5)
	private LinearLayout llBenefit5;

	@InjectView(R.id.benefit_layout_full_cut)
	private LinearLayout llFullCut;
	
	@InjectView(R.id.redbag_layout_1)
	private LinearLayout llRedbag1;

	@InjectView(R.id.redbag_layout_2)
	private LinearLayout llRedbag2;

	@InjectView(R.id.redbag_layout_3)
	private LinearLayout llRedbag3;
	
	@InjectView(R.id.redbag_layout_5)
	private LinearLayout llRedbag5;

	@InjectView(R.id.redbag_layout_full_cut)
	private LinearLayout llRedbagFullCut;

	@InjectView(R.id.no_benefit_1)
	private TextView tvNoBenefit1;
	
	@InjectView(R.id.no_benefit_2)
	private TextView tvNoBenefit2;
	
	@InjectView(R.id.no_benefit_3)
	private TextView tvNoBenefit3;
	
	@InjectView(R.id.no_benefit_full_cut)
	private TextView tvNoFullCut;
	@InjectView(R.id.tv_benefit_5)
	private TextView tv_benefit_5;
	@InjectView(R.id.full_reduction_content)//满减内容
	private TextView full_reduction_content;

	/**
	 * These lists keep their last value across requests and are replaced only when a response
	 * contains an entity of the matching kind. A later response without that kind therefore leaves
	 * the earlier rows in place.
	 */
	private List<MerchantBenefit> list1;
	private List<MerchantBenefit> list2;
	private List<MerchantBenefit> list3;
	private List<NewFullActivity> list4;
	private List<DiscountBenefit> list5;
	
	/**
	 * Recomputed on every refreshData call from whether the matching list is non-null and
	 * non-empty; read only inside refreshData.
	 */
	private boolean has1;
	private boolean has2;
	private boolean has3;
	private boolean has5;
	private boolean hasFullCut;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_benefit);
	}
	
	@Override
	public void onClick(View v) {
		String title = "";
		String type = "";
		// The full-cut layout opens FullCutActivity. Each other case passes its title and type to
		// benefit_detail as query parameters.
		switch (v.getId()) {
		// The type codes 1, 2, 3 and 5 passed here match the redBagType values that
		// getMerchantBenefit and refreshData use for the same sections.
		case R.id.benefit_layout_1:
			title = "进店领红包";
			type = "1";
			Routers.open(mActivity, "mgjmerchant://benefit_detail?title="+title+"&type="+type);
			break;
		case R.id.benefit_layout_2:
			title = "下单返红包";
			type = "2";
			Routers.open(mActivity, "mgjmerchant://benefit_detail?title="+title+"&type="+type);
			break;
		case R.id.benefit_layout_3:
			title = "新用户红包";
			type = "3";
			Routers.open(mActivity, "mgjmerchant://benefit_detail?title="+title+"&type="+type);
			break;
		case R.id.benefit_layout_5:
			title = "折扣商品";
			type = "5";
			Routers.open(mActivity, "mgjmerchant://benefit_detail?title="+title+"&type="+type);
			break;
		case R.id.benefit_layout_full_cut:
			startActivity(new Intent(mActivity, FullCutActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		setTitle("");
		toolbar.setTilte("店铺活动");
		// Only the section layouts get this listener, so onClick sees just these five ids and its
		// default branch does nothing.
		llBenefit1.setOnClickListener(this);
		llBenefit2.setOnClickListener(this);
		llBenefit3.setOnClickListener(this);
		llBenefit5.setOnClickListener(this);
		llFullCut.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here rather than once in onCreate means the lists are reloaded on every
		// return to this screen, for example after the detail screens.
		getMerchantBenefit();
	}

	/**
	 * Builds one row for a red-bag benefit and appends it to the container chosen by redbagType.
	 * For a type other than 1, 2, 3 or 5 the row is inflated but never attached.
	 */
	private void addViews(int redbagType,MerchantBenefit benefit, boolean lastChild) {
		// Inflated with no parent, so the row joins the screen only through the addView call in
		// the switch below.
		View view = mInflater.inflate(R.layout.view_merchant_benefit, null);
		TextView tvStatus = (TextView) view.findViewById(R.id.benefit_status);
		ImageView ivStatus = (ImageView) view.findViewById(R.id.benefit_status_image);
		TextView tvName = (TextView) view.findViewById(R.id.benefit_name);
		TextView tvTime = (TextView) view.findViewById(R.id.benefit_valid_time);
		View vDivider = view.findViewById(R.id.evaluate_divider);
		tvName.setText(benefit.getTitle());
		// Keeps only the text before the first space of each time value, so a value of the form
		// "day time" shows just "day".
		tvTime.setText("有效日期："
				+ benefit.getStartTime().split(" ")[0]
				+ " - "
				+ benefit.getEndTime().split(" ")[0]);
		// The last row drops its divider so that no line is drawn under the final entry.
		if(lastChild){
			vDivider.setVisibility(View.GONE);
		}
		// A status other than 0 or 1 leaves the status text and image at whatever the layout
		// defines.
		switch (benefit.getStatus()) {
		case 0:// 待生效
			tvStatus.setText("待生效");
			tvStatus.setTextColor(Color.parseColor("#FF9900"));
			ivStatus.setImageResource(R.mipmap.status_waiting_valid);
			break;
		case 1:// 生效中
			tvStatus.setText("生效中");
			tvStatus.setTextColor(mResource.getColor(R.color.main_blue));
			ivStatus.setImageResource(R.mipmap.status_validing);
			break;
		}
		switch (redbagType) {
		case 1:
			llRedbag1.addView(view);
			break;
		case 2:
			llRedbag2.addView(view);
			break;
		case 3:
			llRedbag3.addView(view);
			break;
		case 5:
			llRedbag5.addView(view);
			break;
		default:
			break;
		}
	}
	/**
	 * Same row building as addViews, but for discount goods; redbagType is ignored and the row
	 * always goes into llRedbag5.
	 */
	private void addViews0(int redbagType,DiscountBenefit benefit, boolean lastChild) {
		View view = mInflater.inflate(R.layout.view_merchant_benefit, null);
		TextView tvStatus = (TextView) view.findViewById(R.id.benefit_status);
		ImageView ivStatus = (ImageView) view.findViewById(R.id.benefit_status_image);
		TextView tvName = (TextView) view.findViewById(R.id.benefit_name);
		TextView tvTime = (TextView) view.findViewById(R.id.benefit_valid_time);
		View vDivider = view.findViewById(R.id.evaluate_divider);
		tvName.setText(benefit.getTitle());
		tvTime.setText("有效日期："
				+ benefit.getStartTime().split(" ")[0]
				+ " - "
				+ benefit.getEndTime().split(" ")[0]);
		if(lastChild){
			vDivider.setVisibility(View.GONE);
		}
		switch (benefit.getStatus()) {
		case 0:// 待生效
			tvStatus.setText("待生效");
			tvStatus.setTextColor(Color.parseColor("#FF9900"));
			ivStatus.setImageResource(R.mipmap.status_waiting_valid);
			break;
		case 1:// 生效中
			tvStatus.setText("生效中");
			tvStatus.setTextColor(mResource.getColor(R.color.main_blue));
			ivStatus.setImageResource(R.mipmap.status_validing);
			break;
		}
			llRedbag5.addView(view);
	}
	
	/**
	 * 请求已建活动信息
	 */
	private void getMerchantBenefit(){
		VolleyOperater<MerchantBenefitModel> operater = new VolleyOperater<MerchantBenefitModel>(
				this);
		// Passes no request parameters. When isSucceed is false or the response is null, nothing
		// is updated, so the screen keeps its previous content.
		operater.doRequest(UrlMethod.MERCHANT_BENEFIT_HOME, null,
				new VolleyOperater.ResponseListener() {
					@Override
					public void onRsp(boolean isSucceed, Object response) {
						if (isSucceed && response != null) {
							MerchantBenefitModel model = (MerchantBenefitModel) response;
							 List<MerchantBenefitModel.ValueEntity> list = model.getValue();
							for (MerchantBenefitModel.ValueEntity entity : list) {
								// This is an if-else chain, so redBagType is tested first: an
								// entity with redBagType 1, 2 or 3 never reaches the type and
								// activityType checks below.
								if(entity.getRedBagType() == 1){
									list1 = entity.getPromotionRegBagList();
								}else if(entity.getRedBagType() == 2){
									list2 = entity.getPromotionRegBagList();
								}else if(entity.getRedBagType() == 3){
									list3 = entity.getPromotionRegBagList();
								}else if(entity.getType() == 4 && entity.getActivityType() == 1){
									String temp = "";
									if (entity.getActivityList() != null) {
										for (NewFullActivity newFullActivity : entity.getActivityList()) {
											temp += newFullActivity.getActivity().getTitle();
											// The newline is added only when the item is not the
											// list's last element, compared by reference. For
											// titles A, B and C the result is "A\nB\nC" with no
											// trailing newline.
											if (entity.getActivityList().get(entity.getActivityList().size()-1) != newFullActivity) {
												temp += "\n";
											}	
										}
									}
									full_reduction_content.setText(temp.length()==0?"暂无活动":temp);//如果长度为0就显示暂无活动

								}else if(entity.getType() == 3 && entity.getActivityType() == 0){
									
									list4 = entity.getActivityList();
								}else if(entity.getType() == 1 && entity.getActivityType() == 5){
									//折扣商品
									list5 = entity.getGoodsRestrictedPurchaseRuleList();
								}
								
							}
							refreshData();
						}
					}
				}, MerchantBenefitModel.class);
	}
	
	/**
	 * Rebuilds every section from the current list fields. It must only run after the callback has
	 * assigned them.
	 */
	private void refreshData(){	
		// Clearing first keeps repeated resumes from stacking duplicate rows. llRedbagFullCut is
		// cleared as well, although nothing in this method adds to it.
		llRedbag1.removeAllViews();
		llRedbag2.removeAllViews();
		llRedbag3.removeAllViews();
		llRedbag5.removeAllViews();
		llRedbagFullCut.removeAllViews();
		
		if(this.list1 != null && this.list1.size() > 0){
			has1 = true;
		}else {
			has1 = false;
		}
		if(this.list2 != null && this.list2.size() > 0){
			has2 = true;
		}else {
			has2 = false;
		}
		if(this.list3 != null && this.list3.size() > 0){
			has3 = true;
		}else {
			has3 = false;
		}
		if(this.list4 != null && this.list4.size() > 0){
			hasFullCut = true;
		}else {
			hasFullCut = false;
		}
		if(this.list5 != null && this.list5.size() > 0){
			has5 = true;
		}else {
			has5 = false;
		}

		if(has1){
			tvNoBenefit1.setVisibility(View.GONE);
			// The last index gets lastChild true. For three items, indices 0 and 1 pass false and
			// index 2 passes true.
			for (int i = 0; i < list1.size(); i++) {
				if(i == list1.size()-1){
					addViews(1, list1.get(i), true);
				}else {
					addViews(1, list1.get(i), false);
				}
			}
		}else {
			tvNoBenefit1.setVisibility(View.VISIBLE);
		}
		
		if(has2){
			tvNoBenefit2.setVisibility(View.GONE);
			for (int i = 0; i < list2.size(); i++) {
				if(i == list2.size()-1){
					addViews(2, list2.get(i), true);
				}else {
					addViews(2, list2.get(i), false);
				}
			}
		}else {
			tvNoBenefit2.setVisibility(View.VISIBLE);
		}
		
		if(has3){
			tvNoBenefit3.setVisibility(View.GONE);
			for (int i = 0; i < list3.size(); i++) {
				if(i == list3.size()-1){
					addViews(3, list3.get(i), true);
				}else {
					addViews(3, list3.get(i), false);
				}
			}
		}else {
			tvNoBenefit3.setVisibility(View.VISIBLE);
		}
		
		// Only the first activity's title is shown, so with three activities only element 0's
		// title appears. If the list is absent or empty, the placeholder text is shown instead.
		if(hasFullCut){
			tvNoFullCut.setText(list4.get(0).getActivity().getTitle());
		}else {
			tvNoFullCut.setText("暂无活动");
		}
		
		if(has5){
			// The discount section toggles tv_benefit_5 for its empty state, while the red-bag
			// sections use their no_benefit views.
			tv_benefit_5.setVisibility(View.GONE);
			for (int i = 0; i < list5.size(); i++) {
				if(i == list5.size()-1){
					addViews0(5, list5.get(i), true);
				}else {
					addViews0(5, list5.get(i), false);
				}
			}
		}else {
			tv_benefit_5.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds a row from a FullActivity in the same way as addViews. It attaches the row to
	 * llRedbagFullCut only when fullId is 4, and any other id leaves the row detached.
	 */
	private void addFullActivity(int fullId, FullActivity activity, boolean lastChild) {
		View view = mInflater.inflate(R.layout.view_merchant_benefit, null);
		TextView tvStatus = (TextView) view.findViewById(R.id.benefit_status);
		ImageView ivStatus = (ImageView) view.findViewById(R.id.benefit_status_image);
		TextView tvName = (TextView) view.findViewById(R.id.benefit_name);
		TextView tvTime = (TextView) view.findViewById(R.id.benefit_valid_time);
		View vDivider = view.findViewById(R.id.evaluate_divider);
		tvName.setText(activity.getTitle());
		tvTime.setText("有效日期："
				+ activity.getStartTime().split(" ")[0]
				+ " - "
				+ activity.getEndTime().split(" ")[0]);
		if(lastChild){
			vDivider.setVisibility(View.GONE);
		}
		switch (activity.getStatus()) {
		case 0:// 待生效
			tvStatus.setText("待生效");
			tvStatus.setTextColor(Color.parseColor("#FF9900"));
			ivStatus.setImageResource(R.mipmap.status_waiting_valid);
			break;
		case 1:// 生效中
			tvStatus.setText("生效中");
			tvStatus.setTextColor(mResource.getColor(R.color.main_blue));
			ivStatus.setImageResource(R.mipmap.status_validing);
			break;
		}
		switch (fullId) {
		case 4:
			llRedbagFullCut.addView(view);
			break;
		default:
			break;
		}
	}
}
