/*
 * Login screen for the merchant app. It prefills the last saved login name, checks the entered
 * name, password and agreement toggle, and posts the credentials through VolleyOperater. On result
 * code 0 it stores the returned merchant fields with SPUtils and opens MainActivity. Tapping the
 * avatar shows a list of URLs; picking one saves it under select_test_url and relaunches the app.
 * Clearing the name field deletes the saved merchant_info, and back must be pressed twice within
 * three seconds to finish.
 */
package com.dorvono.merchant.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.SelUrlAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.MerchantUser;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.LoginResponseModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.util.ViewUtil;
import com.dorvono.merchant.view.CommonDialog;
import com.dorvono.merchant.view.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectView;

@Router("login_activity")
public class LoginActivity extends ToolbarBaseActivity implements View.OnClickListener, TextWatcher {

	@InjectView(R.id.login_et_password) private EditText et_password;
	@InjectView(R.id.login_et_name) private EditText et_username;
	@InjectView(R.id.iv_avatar) private ImageView ivAvatar;
	@InjectView(R.id.login_iv_name_delete) private ImageView iv_phone_delete;
	@InjectView(R.id.login_iv_pwd_delete) private ImageView iv_pwd_delete;
	@InjectView(R.id.login_tv_login) private TextView tv_login;
	@InjectView(R.id.login_agree) private TextView tvAgree;
	@InjectView(R.id.login_paper) private TextView tvPaper;
	@InjectView(R.id.login_forget_pwd) private TextView tvForget;
	private MaterialDialog mMaterialDialog;
	private DisplayImageOptions options;
	private CommonDialog selUrlDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, because Android only accepts window features before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void initView() {
		setTitle("");
		toolbar.setTilte("登录");
		toolbar.setTitleTextColor(mResource.getColor(R.color.white));
		// With no icon and an empty click handler, the toolbar gives no way back from this screen.
		toolbar.setNavigationIcon(null);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		setListener();
		initSelUrlsDialog();
		// A stored merchant_info comes from an earlier successful login; its login name is
		// prefilled and focus moves to the password, otherwise focus goes to the name field.
		String merchant_info = SPUtils.getString("merchant_info");
		if(!TextUtils.isEmpty(merchant_info)){
			MerchantUser mLoginResultInfo = JSON.parseObject(merchant_info, MerchantUser.class);
			et_username.setText(mLoginResultInfo.getLoginName());
			et_password.requestFocus();
		}else{
			et_username.requestFocus();
		}

		// Registered after the prefill, so setting the saved name does not fire onTextChanged.
		et_username.addTextChangedListener(this);
		CacheActivityUtil.addActivity(this);
	}

	@Override
	protected void initData() {
		// The agreement starts selected; onClick toggles it and blocks login while it is
		// deselected.
		tvAgree.setSelected(true);
	}

	/**
	 * The login_avatar image is used while loading, for an empty URI and on failure, and images
	 * are cached in memory and on disk.
	 */
	protected void setOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.login_avatar) // 加载图片时的图片
				.showImageForEmptyUri(R.mipmap.login_avatar) // 没有图片资源时的默认图片
				.showImageOnFail(R.mipmap.login_avatar) // 加载失败时的图片
				.cacheInMemory(true) // 启用内存缓存
				.cacheOnDisk(true) // 启用外存缓存
				.considerExifParams(true) // 启用EXIF和JPEG图像格式
				.build();
	}

	private void setListener() {
		tv_login.setOnClickListener(this);
		iv_phone_delete.setOnClickListener(this);
		iv_pwd_delete.setOnClickListener(this);
		tvAgree.setOnClickListener(this);
		tvPaper.setOnClickListener(this);
		tvForget.setOnClickListener(this);
		ivAvatar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_avatar://选择测试URL
				showSelUrlsDialog();
				break;
			case R.id.login_iv_name_delete:
				et_username.setText("");
				break;
			case R.id.login_iv_pwd_delete:
				et_password.setText("");
				break;
			case R.id.login_tv_login:
				// Appending an empty string turns the Editable into a String.
				String mUserName = et_username.getText() + "";
				String mPassword = et_password.getText() + "";

				if (TextUtils.isEmpty(mUserName)) {
					CommonUtil.showT(R.string.login_text4);
					break;
				}

				// Length must be 8 to 16 inclusive: a 7-character password shows login_text5,
				// while 8 characters moves on to the agreement check.
				if (mPassword.length() >= 8 && mPassword.length() <= 16) {
					if(!tvAgree.isSelected()){
						CommonUtil.showT("请同意外卖商家后台服务责任书");
						break;
					}
					login(mUserName, mPassword);
					// The keyboard is hidden after the request is issued, without waiting for the
					// response.
					ViewUtil.hideIME(et_password, this);
				} else {
					CommonUtil.showT(R.string.login_text5);
				}

				break;
			case R.id.login_agree://协议
				tvAgree.setSelected(!tvAgree.isSelected());
				break;
			case R.id.login_paper:
				Routers.open(mActivity, "mgjmerchant://web?url=http://203.0.113.10/docs/ServiceResponsity.html");
				break;
			case R.id.login_forget_pwd:
				Routers.open(mActivity, "mgjmerchant://find_password_activity");
				break;
			default:
				break;
		}
	}

	/**
	 * Posts name and pwd to METHOD_LOGIN. The listener receives a parsed LoginResponseModel: code
	 * 0 means getValue holds the merchant JSON, any other code shows getValue as the error text,
	 * and a failed request or null body shows a generic failure toast.
	 */
	private void login(String username, String password) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("name", username);
		data.put("pwd", password);
		VolleyOperater<LoginResponseModel> operater = new VolleyOperater<LoginResponseModel>(this);
		operater.doRequest(UrlMethod.METHOD_LOGIN, data, new VolleyOperater.ResponseListener() {
			@Override
			public void onRsp(boolean isSucceed, Object obj) {
				if (isSucceed && null != obj) {
					Integer code = ((LoginResponseModel) obj).getCode();
					if(code == 0){
						MerchantUser mLoginResultInfo = JSON.parseObject(((LoginResponseModel) obj).getValue().toString(), MerchantUser.class);
						if (null != mLoginResultInfo) {
							// Token, id and bank details are each saved under their own key.
							// merchant_info is the record that initView reads to prefill the name.
							SPUtils.saveString("merchant_token", mLoginResultInfo.getToken());
							SPUtils.saveString("merchant_info", JSON.toJSONString(mLoginResultInfo));
							SPUtils.saveString("merchant_id", "" + mLoginResultInfo.getId());
							SPUtils.saveString("bank_name", mLoginResultInfo.getBankName());
							SPUtils.saveString("bank_card", mLoginResultInfo.getBankCard());
							SPUtils.saveString("bank_person", mLoginResultInfo.getBankPerson());
						}
						// Whenever the code is 0, isLogin is set and MainActivity is started.
						SPUtils.saveBoolean("isLogin", true);
						Intent intent = new Intent(mActivity, MainActivity.class);
						startActivity(intent);
					}else{
						CommonUtil.showT(((LoginResponseModel) obj).getValue().toString());
					}
				} else {
					CommonUtil.showT("登录失败");
				}
			}
		}, LoginResponseModel.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Two seconds after each resume, the handler cancels any toast still showing through
		// CommonUtil.cancelT.
		mHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			CommonUtil.cancelT();
		}
	};

	/**
	 * Counts back presses. 0 means none is pending, and 1 means the next press finishes the
	 * activity; a timer sets it back to 0 after 3000 ms.
	 */
	private int exitFlag = 0;

	/**
	 * 显示登录进度条
	 */
	private void showLoginDialog() {
		// The dialog is built on first use and reused afterwards.
		if (null == mMaterialDialog) {
			mMaterialDialog = new MaterialDialog(mActivity);
			mMaterialDialog.setMessage(getString(R.string.login_text6));
		}
		mMaterialDialog.show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Emptying the name field clears the stored merchant_info, so nothing is prefilled on the
		// next launch.
		if (s.length() == 0) {
			SPUtils.clearBySp("merchant_info", "merchant_info");
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onBackPressed() {
		// Post-increment, so the switch sees the old value. The first press (0) shows a toast and
		// starts the 3-second reset timer; a second press before the reset (1) finishes the
		// activity.
		switch (exitFlag++) {
			case 0:
				ToastUtils.displayMsg("再按一次，退出程序", mActivity);
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						exitFlag = 0;
					}
				}, 3000);
				break;
			case 1:
				finish();
				break;
		}
	}
	
	private void initSelUrlsDialog() {
		View view = mInflater.inflate(R.layout.select_url_dialog_layout, null);
		ListView listView = (ListView) view.findViewById(R.id.select_url_listview);
		// List entries come from the sel_urls string array.
		final SelUrlAdapter selUrlAdapter = new SelUrlAdapter(getApplicationContext(), getResources().getStringArray(R.array.sel_urls));
		listView.setAdapter(selUrlAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The chosen string is saved before the dialog closes and the app restarts, so it
				// is stored when the new process starts.
				SPUtils.saveString("select_test_url", (String) selUrlAdapter.getItem(i));
				dismiss();
				restartApp();
			}
		});
		selUrlDialog = new CommonDialog(mActivity, view, this);
		selUrlDialog.setCancelable(true);
	}

	/**
	 * Schedules the app's launch intent one second ahead with AlarmManager, then ends the process
	 * with System.exit, so the relaunch starts from a fresh process.
	 */
	private void restartApp(){
		Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
		System.exit(0);
	}

	private void showSelUrlsDialog() {
		// The dialog is built in initView, so this check only matters if the avatar is tapped
		// before that runs.
		if(selUrlDialog != null){
			selUrlDialog.show();
		}
	}

	/**
	 * Dismisses only while the dialog is showing, so calling this when it is already closed does
	 * nothing.
	 */
	private void dismiss() {
		if(selUrlDialog != null){
			if(selUrlDialog.isShowing()){
				selUrlDialog.dismiss();
			}
		}
	}
	
}
