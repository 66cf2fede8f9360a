/*
 * Dialog-style screen where the user picks one product and enters a discount ratio and an activity
 * stock, then returns them to the caller. Tapping the product row starts ProductListActivity with
 * the ids passed in through selGoodsList; onActivityResult stores the chosen product and shows its
 * name, first-spec price and stock. Confirm checks the fields and returns them with result code
 * 30.
 */
package com.dorvono.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseActivity;
import com.dorvono.merchant.model.GoodsListEntityModel;
import com.dorvono.merchant.model.GoodsSpecListEntityModel;
import com.dorvono.merchant.util.ToastUtils;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_choose_products)
public class ChooseProductsActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.tv_goods)
	private TextView tvGoods;
	@InjectView(R.id.layout_rl1)
	private RelativeLayout rlLayout;
	@InjectView(R.id.tv_original_price)
	private TextView tvOriginalPrice;
	@InjectView(R.id.et_discount_price)
	private EditText etDiscountPrice;
	@InjectView(R.id.tv_inventory)
	private TextView tvInventory;
	@InjectView(R.id.et_inventory)
	private EditText etInventory;
	@InjectView(R.id.tv_cancel)
	private TextView tvCancel;
	@InjectView(R.id.tv_confirm)
	private TextView tvConfirm;
	
	/**
	 * Stays null until a product comes back from the list; confirm refuses to finish while it is
	 * null.
	 */
	private GoodsListEntityModel goodsEntity;
	/**
	 * Received from the caller and forwarded unchanged to the product list.
	 */
	private ArrayList<Integer> goodsIdList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDecorViewTopPadding();
	}

	@Override
	protected void initView() {
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
		rlLayout.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		if(getIntent() != null){
			goodsIdList = getIntent().getIntegerArrayListExtra("selGoodsList");
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.layout_rl1:
			// Starts the list with request code 20; its answer arrives in onActivityResult.
			Intent intent = new Intent(mActivity, ProductListActivity.class);
			intent.putIntegerArrayListExtra("selGoodsList", goodsIdList);
			startActivityForResult(intent, 20);
			break;
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_confirm:
			Intent resultIntent = new Intent();
			// Checks run in order (product, discount, stock); the first failure shows a toast and
			// returns without finishing.
			if(null == goodsEntity){
				ToastUtils.displayMsg("请选择折扣商品",mActivity);
				return;
			}
			// Only emptiness is checked; both values are returned as raw strings.
			if(etDiscountPrice.getText().length() <= 0){
				ToastUtils.displayMsg("请填写折扣比例", mActivity);
				return;
			}
			if(etInventory.getText().length() <=0) {
				ToastUtils.displayMsg("请填写活动库存", mActivity);
				return;
			}
			resultIntent.putExtra("goods_detail", goodsEntity);
			resultIntent.putExtra("discountProportion", etDiscountPrice.getText().toString());
			GoodsSpecListEntityModel spec = (GoodsSpecListEntityModel) goodsEntity.getGoodsSpecList().get(0);
			resultIntent.putExtra("discountStock", etInventory.getText().toString());
			// Result code 30 is what the caller receives with the product and the two strings.
			mActivity.setResult(30, resultIntent);
			mActivity.finish();
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result with code 10 is handled, whichever request produced it; the price and stock
		// come from the first spec, so the list must have at least one entry.
		if(resultCode == 10){
			goodsEntity = (GoodsListEntityModel) data.getSerializableExtra("goods_detail");
			tvGoods.setText(goodsEntity.getName());
			tvOriginalPrice.setText("原价："+((GoodsSpecListEntityModel) goodsEntity.getGoodsSpecList().get(0)).getPrice()+"元");
			GoodsSpecListEntityModel spec = (GoodsSpecListEntityModel) goodsEntity.getGoodsSpecList().get(0);
			if(spec != null){
				// Stock type 1 shows the stock count; any other type shows the unlimited-stock
				// text.
				if(spec.getStockType() == 1){
					tvInventory.setText("当前库存: " + spec.getStock() + "件");
				}else{
					//无限库存
					tvInventory.setText("库存无限");
				}
			}
		}
	}
}
