/*
 * Shows the merchant service layout, but binds no views, loads no data and handles no clicks.
 */
package com.dorvono.merchant.activity.voucher;

import android.os.Bundle;
import android.view.View;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;

/**
 * 设置商户服务
 */
public class MerchantServiceActivity extends ToolbarBaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_service);
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
	}
}
