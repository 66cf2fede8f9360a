/*
 * Second step of creating a group-purchase coupon. It takes the coupon's basic fields from the
 * launching intent, lets the merchant edit goods categories and their items through
 * CreateGroupListAdapter, and submits everything in one request. initView reads the intent, builds
 * the list footer and seeds the adapter with either the draft's categories or one blank category.
 * initData uses tvAddGroup, which initView sets, so initView must run first. onClick changes the
 * adapter's list in place and refreshes it, and saving runs canCreate before createGroup. Going
 * back returns the edited categories and the footer total with result code 99 instead of
 * submitting.
 */
package com.dorvono.merchant.activity.grouppurchase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.bean.CreateGroupItem;
import com.dorvono.merchant.bean.CreateGroupMain;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupPurchaseCouponModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.StringUtil;
import com.dorvono.merchant.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 创建团购券
 * 
 */
@ContentView(R.layout.activity_create_group_next)
public class CreateGroupNextActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.create_group_list)
	private ListView lvList;
	@InjectView(R.id.create_group_act_back)
	private ImageView ivBack;
	/**
	 * These two views live in the list footer inflated in initView, so they are looked up by hand
	 * rather than injected.
	 */
	private TextView tvAddGroup;
	private TextView tvTotal;
	@InjectView(R.id.create_group_save)
	private TextView tvSave;
	/**
	 * Its getData() list is the live category data that onClick, canCreate, createGroup,
	 * onBackPressed and calculateTotalPrice all read or change.
	 */
	private CreateGroupListAdapter adapter;
	// 上个页面传过来的数据
	private GroupPurchaseCoupon groupPurchaseCoupon;
	// 是否为草稿团购券
	private boolean isDraft = false;
	/** 所有的分组数据 */
	private ArrayList<CreateGroupMain> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDecorViewTopPadding();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_group_act_back:// 返回
			onBackPressed();
			break;
		case R.id.create_group_add_group:// 点击添加分组
			// The count is checked before adding, so with five categories present the tap only
			// shows the limit message.
			if (adapter.getDataCount() >= 5) {
				CommonUtil.showT("最多5个分类");
			} else {
				adapter.getData().add(new CreateGroupMain());
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.create_group_delete_group:// 点击删除分组
			// The delete button's tag is read as the category's Integer index in the adapter list.
			int position = (Integer) v.getTag();
			adapter.getData().remove(position);
			adapter.notifyDataSetChanged();
			break;
		case R.id.add_group_goods:// 给每个分组添加商品
			int position2 = (Integer) v.getTag();
			// An empty goods list passes the check, and otherwise an item is added only below 12.
			// A category with 11 items grows to 12, and one with 12 shows the limit message.
			if (CommonUtil.isEmptyList(adapter.getData().get(position2)
					.getGoodsList())
					|| adapter.getData().get(position2).getGoodsList().size() < 12) {
				// 每个分类最多12个商品
				adapter.getData().get(position2).getGoodsList()
						.add(new CreateGroupItem());
				adapter.notifyDataSetChanged();
			} else
				CommonUtil.showT("最大商品数为12");
			break;
		case R.id.create_group_goods_delete:// 删除商品
			// The tag has the form "categoryIndex,itemIndex", so "1,3" removes the fourth item of
			// the second category. An empty tag is ignored.
			String tg = (String) v.getTag();
			if (!CommonUtil.isEmptyStr(tg)) {
				String[] tgs = tg.split(",");
				int i1 = Integer.parseInt(tgs[0]);
				int i2 = Integer.parseInt(tgs[1]);
				adapter.getData().get(i1).getGoodsList().remove(i2);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.create_group_save:// 提交
			//先检验
			if(this.canCreate()){
				this.createGroup();
			}
			break;
		}
	}
	/**
	 * 检验数据的合法性
	 * @return
	 */
	private boolean canCreate(){
		// Stops at the first failure in list order and shows only that message. A named category
		// with no goods passes, and an empty category list returns true.
		for(CreateGroupMain bean : adapter.getData()){
			if(CommonUtil.isEmptyStr(bean.getTypeName())){
				CommonUtil.showT("分类名称不能为空");
				return false;
			}
			for(CreateGroupItem bean2 : bean.getGoodsList()){
				if(CommonUtil.isEmptyStr(bean2.getName())){
					CommonUtil.showT("商品名称不能为空");
					return false;
				}
				if(CommonUtil.isEmptyStr(bean2.getQuantity())){
					CommonUtil.showT("请填写商品数量");
					return false;
				}
				if(CommonUtil.isEmptyStr(bean2.getOriginPrice())){
					CommonUtil.showT("请填写商品价格");
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * 提交一个创建团购券的请求
	 */
	private void createGroup(){
		// Optional fields are put into the map only when non-empty, type is fixed at 2, and every
		// other field is copied from the coupon passed in by the previous page.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("groupPurchaseName", groupPurchaseCoupon.getGroupPurchaseName());
		map.put("type", 2);
		map.put("images", groupPurchaseCoupon.getImages());
		map.put("price", groupPurchaseCoupon.getPrice());
		map.put("packageOriginalPrice", groupPurchaseCoupon.getPackageOriginalPrice());
		map.put("isBespeak", groupPurchaseCoupon.getIsBespeak());//是否需要预约
		if(CommonUtil.isNoEmptyStr(groupPurchaseCoupon.getBespeakDays())){//提前预约天数
			map.put("bespeakDays", groupPurchaseCoupon.getBespeakDays());
		}
		if(CommonUtil.isNoEmptyStr(groupPurchaseCoupon.getEndTime())){//团购结束日期
			map.put("endTime", groupPurchaseCoupon.getEndTime());
		}
		map.put("cancelAfterVerificationTime", groupPurchaseCoupon.getCancelAfterVerificationTime());//团购券核销 后自动取消时间
		map.put("isAutomaticallyCancelAfterVerification", groupPurchaseCoupon.getIsAutomaticallyCancelAfterVerification());//核销取消
		map.put("isPurchaseRestriction", groupPurchaseCoupon.getIsPurchaseRestriction());//是否限购
		if(CommonUtil.isNoEmptyStr(groupPurchaseCoupon.getOrderLimit())){//每人限购数量
			map.put("orderLimit",groupPurchaseCoupon.getOrderLimit());
		}
		if(CommonUtil.isNoEmptyStr(groupPurchaseCoupon.getFirstOrderLimit())){//新用户每人限购数量
			map.put("firstOrderLimit",groupPurchaseCoupon.getFirstOrderLimit());
		}
		map.put("stockType", groupPurchaseCoupon.getStockType());//库存类型
		if(CommonUtil.isNoEmptyStr(groupPurchaseCoupon.getStock())){//库存数
			map.put("stock",groupPurchaseCoupon.getStock());
		}
		map.put("applyRange", groupPurchaseCoupon.getApplyRange());
		map.put("useRule", groupPurchaseCoupon.getUseRule());
		// The whole category list, items included, is sent as a single fastjson string rather than
		// as nested map entries.
		map.put("groupPurchaseCouponGoods", JSON.toJSONString(adapter.getData()));

		VolleyOperater<GroupPurchaseCouponModel> operater = new VolleyOperater<GroupPurchaseCouponModel>(
				CreateGroupNextActivity.this);
		operater.doRequest(UrlMethod.CREATE_MERCHANT_GROUP, map,
				new VolleyOperater.ResponseListener() {

					@Override
					public void onRsp(boolean isSucceed,
							Object obj) {
						//提交成功
						if(isSucceed&&obj!=null){
							ToastUtils.displayMsg("提交成功", mActivity);
							// The stored draft list is read back from preferences, the entry
							// addressed by the coupon's sort value is removed, and the shorter
							// list is saved so the submitted draft is no longer kept.
							if(isDraft){//如果有草稿
								String grouData = SPUtils.getString("groupDraft");
								List<GroupPurchaseCoupon> groupList = JSONArray.parseArray(grouData, GroupPurchaseCoupon.class);
								groupList.remove(groupPurchaseCoupon.getSort());
								SPUtils.saveString("groupDraft", JSON.toJSONString(groupList));
							}
							// -1 is Activity.RESULT_OK, which tells the caller the coupon was
							// created; back navigation uses 99 instead.
							setResult(-1);
							finish();
						}
					}
				}, GroupPurchaseCouponModel.class);
	}

	@Override
	protected void initView() {
		if (getIntent() != null) {
			groupPurchaseCoupon = (GroupPurchaseCoupon) getIntent()
					.getSerializableExtra("GroupPurchaseCoupon");
			isDraft = getIntent().getBooleanExtra("isDraft", false);
		}
		if(groupPurchaseCoupon==null){//没有基本信息，不能创建。
			finish();
		}else{
			// The footer is inflated without a parent and carries the add-category button and the
			// total price.
			View v = mInflater.inflate(R.layout.footer_create_group, null);
			tvAddGroup = (TextView) v.findViewById(R.id.create_group_add_group);
			tvTotal = (TextView) v.findViewById(R.id.create_group_total_price);
			lvList.addFooterView(v);
			adapter = new CreateGroupListAdapter(R.layout.item_create_group,
					mActivity, this);
			lvList.setAdapter(adapter);
			data = new ArrayList<CreateGroupMain>();
			// A draft with saved categories reuses them. An empty draft or a new coupon starts
			// with one blank category, so the list never opens empty.
			if (isDraft) {// 如果使用的草稿
				if (!CommonUtil.isEmptyList(groupPurchaseCoupon
						.getCreateGroupList())) {
					data.addAll(groupPurchaseCoupon.getCreateGroupList());
				} else
					data.add(new CreateGroupMain());
			} else {// 如果直接是新建
				data.add(new CreateGroupMain());
			}
			adapter.setData(data);
		}
	}

	@Override
	protected void initData() {
		tvAddGroup.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// No validation runs here: the caller gets the categories as JSON and the displayed total
		// under code 99, whatever their state.
		Intent intent = new Intent();
		intent.putExtra("groupDraft",
				JSON.toJSONString(adapter.getData()));
		intent.putExtra("originPrice", tvTotal.getText().toString());
		setResult(99, intent);
		finish();
	}

	/**
	 * 计算总价
	 */
	public void calculateTotalPrice() {
		// Sums price times quantity over every item that has both fields, skipping partly filled
		// ones. Items 12.5 × 2 and 3 × 4 give 25 + 12 = 37. new BigDecimal throws
		// NumberFormatException on text that is not a number.
		BigDecimal totalPrice = BigDecimal.ZERO;
		for (CreateGroupMain createGroupMain : adapter.getData()) {
			for (CreateGroupItem bean : createGroupMain.getGoodsList()) {
				if (CommonUtil.isNoEmptyStr(bean.getOriginPrice())
						&& CommonUtil.isNoEmptyStr(bean.getQuantity())) {
					BigDecimal itemPrice = new BigDecimal(
							bean.getOriginPrice());
					itemPrice = itemPrice.multiply(new BigDecimal(bean
							.getQuantity()));
					totalPrice = totalPrice.add(itemPrice);
				}
			}
		}
		tvTotal.setText(StringUtil.BigDecimal2Str(totalPrice));
	}
}
