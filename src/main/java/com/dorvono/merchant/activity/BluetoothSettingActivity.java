/*
 * Lets the user set how many copies of each of four receipt types to print, print a test batch
 * over Bluetooth, and open four preview pages. The four counts live in fields and in their
 * TextViews; every button press updates both together. initData restores the counts from SPUtils
 * and onDestroy writes them back from the displayed text, so the values survive between visits. A
 * test print concatenates the four sample templates, each repeated by its count, and hands the
 * whole string to PrintUtil in one call.
 */
package com.dorvono.merchant.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;

import roboguice.inject.InjectView;

/**
 * Registered under this route name, so other screens can open it through Routers.
 */
@Router("bluetooth_setting_activity")
public class BluetoothSettingActivity extends ToolbarBaseActivity implements View.OnClickListener{

	@InjectView(R.id.bluetooth_set_device_name)
	private TextView tvDeviceName;
	@InjectView(R.id.bluetooth_set_update)
	private TextView tvUpdate;
	
	/**
	 * Each of the four rows has a count label with minus and add buttons; the label text is what
	 * gets saved and what the test print reads.
	 */
	@InjectView(R.id.first_count)
	private TextView tvFirstCount;
	@InjectView(R.id.first_minus)
	private ImageView imgFirstMinus;
	@InjectView(R.id.first_add)
	private ImageView imgFirstAdd;
	@InjectView(R.id.second_count)
	private TextView tvSecondCount;
	@InjectView(R.id.second_minus)
	private ImageView imgSecondMinus;
	@InjectView(R.id.second_add)
	private ImageView imgSecondAdd;
	@InjectView(R.id.third_count)
	private TextView tvThirdCount;
	@InjectView(R.id.third_minus)
	private ImageView imgThirdMinus;
	@InjectView(R.id.third_add)
	private ImageView imgThirdAdd;
	@InjectView(R.id.fourth_count)
	private TextView tvFourthCount;
	@InjectView(R.id.fourth_minus)
	private ImageView imgFourthMinus;
	@InjectView(R.id.fourth_add)
	private ImageView imgFourthAdd;
	
	@InjectView(R.id.test_print)
	private TextView tvTest;
	
	/**
	 * The four preview buttons map in order to the first four entries of mUrls.
	 */
	@InjectView(R.id.pre_see00)
	private TextView tvSee00;
	@InjectView(R.id.pre_see01)
	private TextView tvSee01;
	@InjectView(R.id.pre_see02)
	private TextView tvSee02;
	@InjectView(R.id.pre_see03)
	private TextView tvSee03;
	
	/**
	 * Loaded from the urls string-array resource in initData; the preview cases index 0 to 3, so
	 * the array needs at least four entries.
	 */
	private String[] mUrls;
	
	/**
	 * Copy counts for the four templates; add caps them at 5, the first floors at 1 and the others
	 * at 0.
	 */
	private int mFirstCount;
	private int mSecondCount;
	private int mThirdCount;
	private int mFourthCount;
	
	//<餐厅保留>
	private String test1 = "@center@@double@@bold@<餐厅保留>\n"
			+ "\n"
			+ "@nozoom@@nobold@******** #3马管家外卖********\n"
			+ "@spacing30@@alignleft@订单编号:1111111111111111\n"
			+ "@spacing30@大钟寺店XXX门店\n"
			+ "\n"
			+ "在线支付金额:@double@51元\n"
			+ "@spacing30@@nozoom@下单时间:2016-04-19 20:33:16.0\n"
			+ "@spacing30@收货地址:大钟寺小店区杭府街123号5栋201号房\n"
			+ "@spacing30@********************************\n"
			+ "@center@------商品列表------\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@spacing30@@center@------其他------\n"
			+ "@spacing30@@alignleft@配送费@guleft@￥50.00\n"
			+ "@spacing30@@alignleft@原价:500@guleft@已付款\n"
			+ "@spacing30@@alignleft@********************************\n"
			+ "\n\n";
	
	/**
	 * Sample text with inline @...@ markers, repeated per copy in the test print; same layout as
	 * the first template plus a contact line.
	 */
	private String test2 = "@center@@double@@bold@<给配送员>\n"
			+ "\n"
			+ "@nozoom@@nobold@******** #3马管家外卖********\n"
			+ "@spacing30@@alignleft@订单编号:1111111111111111\n"
			+ "@spacing30@大钟寺店XXX门店\n"
			+ "\n"
			+ "在线支付金额:@highdouble@51元\n"
			+ "@spacing30@@nozoom@下单时间:2016-04-19 20:33:16.0\n"
			+ "\n"
			+ "@spacing30@@alignleft@王大锤  【11111111111】\n"
			+ "\n"
			+ "@spacing30@收货地址:大钟寺小店区杭府街123号5栋201号房\n"
			+ "@spacing30@********************************\n"
			+ "@center@------商品列表------\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@spacing30@@center@------其他------\n"
			+ "@spacing30@@alignleft@配送费@guleft@￥50.00\n"
			+ "@spacing30@@alignleft@原价:500@guleft@已付款\n"
			+ "@spacing30@@alignleft@********************************\n"
			+ "\n\n";
	
	private String test3 = "@center@@double@@bold@<给顾客>\n"
			+ "\n"
			+ "@nozoom@@nobold@******** #3马管家外卖********\n"
			+ "@spacing30@@alignleft@订单编号:1111111111111111\n"
			+ "@spacing30@大钟寺店XXX门店\n"
			+ "\n"
			+ "在线支付金额:@highdouble@51元\n"
			+ "@spacing30@@nozoom@下单时间:2016-04-19 20:33:16.0\n"
			+ "\n"
			+ "@spacing30@@alignleft@王大锤  【11111111111】\n"
			+ "\n"
			+ "@spacing30@收货地址:大钟寺小店区杭府街123号5栋201号房\n"
			+ "@spacing30@********************************\n"
			+ "@center@------商品列表------\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水\n"
			+ "大    X5 @guleft@￥100.00\n"
			+ "@spacing30@@center@------其他------\n"
			+ "@spacing30@@alignleft@配送费@guleft@￥50.00\n"
			+ "@spacing30@@alignleft@原价:500@guleft@已付款\n"
			+ "@spacing30@@alignleft@********************************\n"
			+ "\n\n";
	
	/**
	 * Unlike the other three, this template has no payment amount or prices: item lines carry only
	 * quantities and it ends with a total item count.
	 */
	private String test4 = "@center@@double@@bold@<给后厨>\n"
			+ "\n"
			+ "@nozoom@@nobold@******** #3马管家外卖********\n"
			+ "@spacing30@@alignleft@订单编号:1111111111111111\n"
			+ "@spacing30@大钟寺店XXX门店\n"
			+ "\n"
			+ "@spacing30@@nozoom@下单时间:2016-04-19 20:33:16.0\n"
			+ "\n"
			+ "@spacing30@收货地址:大钟寺小店区杭府街123号5栋201号房\n"
			+ "@spacing30@********************************\n"
			+ "@center@------商品列表------\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水             @guleft@ X5\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水             @guleft@ X5\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水             @guleft@ X5\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水             @guleft@ X5\n"
			+ "@alignleft@\n"
			+ "康师傅矿物质水             @guleft@ X5\n"
			+ "@spacing30@@center@------其他------\n"
			+ "@spacing30@@alignleft@总计@guleft@25件\n"
			+ "@spacing30@@alignleft@********************************\n"
			+ "\n\n";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth_setting);
	}

	@Override
	protected void initView() {
		setTitle("");
		toolbar.setTilte("蓝牙打印机设置");
		toolbar.setTitleTextColor(mResource.getColor(R.color.white));
		
		tvTest.setOnClickListener(this);
		
		imgFirstMinus.setOnClickListener(this);
		imgFirstAdd.setOnClickListener(this);
		imgSecondMinus.setOnClickListener(this);
		imgSecondAdd.setOnClickListener(this);
		imgThirdMinus.setOnClickListener(this);
		imgThirdAdd.setOnClickListener(this);
		imgFourthMinus.setOnClickListener(this);
		imgFourthAdd.setOnClickListener(this);
		
		tvSee00.setOnClickListener(this);
		tvSee01.setOnClickListener(this);
		tvSee02.setOnClickListener(this);
		tvSee03.setOnClickListener(this);
		
		tvUpdate.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		// Each count defaults to 1 when nothing has been saved yet.
		mFirstCount = SPUtils.getInt("count_first", 1);
		mSecondCount = SPUtils.getInt("count_second", 1);
		mThirdCount = SPUtils.getInt("count_third", 1);
		mFourthCount = SPUtils.getInt("count_fourth", 1);
		
		String url = SPUtils.getString("bluetooth_address");
		// The device label is filled only when an address was saved; otherwise it keeps its layout
		// text.
		if(url != null && !"".equals(url)){
			tvDeviceName.setText(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(url).getName());
		}
		
		tvFirstCount.setText("" + mFirstCount);
		tvSecondCount.setText("" + mSecondCount);
		tvThirdCount.setText("" + mThirdCount);
		tvFourthCount.setText("" + mFourthCount);
		
		mUrls = getResources().getStringArray(R.array.urls);
	}

	@Override
	protected void onDestroy() {
		
		// Reads the labels rather than the fields; both hold the same value because every click
		// sets them together. Runs before super.onDestroy.
		SPUtils.saveInt("count_first", Integer.parseInt(tvFirstCount.getText().toString().trim()));
		SPUtils.saveInt("count_second", Integer.parseInt(tvSecondCount.getText().toString().trim()));
		SPUtils.saveInt("count_third", Integer.parseInt(tvThirdCount.getText().toString().trim()));
		SPUtils.saveInt("count_fourth", Integer.parseInt(tvFourthCount.getText().toString().trim()));
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Each add/minus case clamps the count through a helper, then mirrors the new value into
		// its label.
		switch (v.getId()) {
		case R.id.first_add:
			mFirstCount = add(mFirstCount);
			tvFirstCount.setText("" + mFirstCount);
			break;
		case R.id.first_minus:
			// Only the first row uses minus1, so it cannot drop below 1; e.g. first at 1 stays 1,
			// while second at 1 goes to 0.
			mFirstCount = minus1(mFirstCount);
			tvFirstCount.setText("" + mFirstCount);
			break;
		case R.id.second_add:
			mSecondCount = add(mSecondCount);
			tvSecondCount.setText("" + mSecondCount);
			break;
		case R.id.second_minus:
			mSecondCount = minus(mSecondCount);
			tvSecondCount.setText("" + mSecondCount);
			break;
		case R.id.third_add:
			mThirdCount = add(mThirdCount);
			tvThirdCount.setText("" + mThirdCount);
			break;
		case R.id.third_minus:
			mThirdCount = minus(mThirdCount);
			tvThirdCount.setText("" + mThirdCount);
			break;
		case R.id.fourth_add:
			mFourthCount = add(mFourthCount);
			tvFourthCount.setText("" + mFourthCount);
			break;
		case R.id.fourth_minus:
			mFourthCount = minus(mFourthCount);
			tvFourthCount.setText("" + mFourthCount);
			break;
		case R.id.test_print:
			// Builds one string in a fixed order, each template appended as many times as its
			// count; counts 2, 1, 0, 1 give test1, test1, test2, test4. A count of 0 leaves that
			// template out.
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < Integer.parseInt(tvFirstCount.getText().toString().trim()); i++) {
				sb.append(test1);
			}
			for (int i = 0; i < Integer.parseInt(tvSecondCount.getText().toString().trim()); i++) {
				sb.append(test2);
			}
			for (int i = 0; i < Integer.parseInt(tvThirdCount.getText().toString().trim()); i++) {
				sb.append(test3);
			}
			for (int i = 0; i < Integer.parseInt(tvFourthCount.getText().toString().trim()); i++) {
				sb.append(test4);
			}
			// The whole batch is sent in a single call.
			PrintUtil.dealHongWeiString(sb.toString());
			break;
		case R.id.bluetooth_set_update:
			// Only closes the screen; the counts are persisted by onDestroy on the way out.
			finish();
			break;
		case R.id.pre_see00:
			// The resource URL is appended as it stands to the web route.
			Routers.open(mActivity, "mgjmerchant://web?url=" + mUrls[0]);
			break;
		case R.id.pre_see01:
			Routers.open(mActivity, "mgjmerchant://web?url=" + mUrls[1]);
			break;
		case R.id.pre_see02:
			Routers.open(mActivity, "mgjmerchant://web?url=" + mUrls[2]);
			break;
		case R.id.pre_see03:
			Routers.open(mActivity, "mgjmerchant://web?url=" + mUrls[3]);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Increments up to a ceiling of 5; 4 becomes 5, and 5 or anything above stays or becomes 5.
	 */
	private int add(int firstCount){
		if(firstCount < 5){
			firstCount++;
		}else{
			firstCount = 5;
		}
		return firstCount;
	}
	
	/**
	 * Decrements down to a floor of 0; 1 becomes 0, and 0 or any negative becomes 0.
	 */
	private int minus(int firstCount){
		if(firstCount > 0){
			firstCount--;
		}else{
			firstCount = 0;
		}
		return firstCount;
	}
	
	/**
	 * Same as minus but with a floor of 1; 2 becomes 1, and 1 or 0 becomes 1.
	 */
	private int minus1(int firstCount){
		if(firstCount > 1){
			firstCount--;
		}else{
			firstCount = 1;
		}
		return firstCount;
	}
}
