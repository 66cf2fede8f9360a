/*
 * Abstract base for fragment activities that sets shared fields and then hands off to the
 * subclass's initView and initData hooks. It makes the status bar translucent on newer systems and
 * reports resume and pause to the Umeng analytics agent. It plays a closing animation on finish
 * and offers view lookup and toast helpers.
 */
package com.dorvono.merchant.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorvono.merchant.R;
import com.dorvono.merchant.util.DensityUtil;
import com.dorvono.merchant.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboFragmentActivity;

/**
 * @ClassName: BaseActivity
 * @Description: 基类Activity
 */
public abstract class BaseActivity extends RoboFragmentActivity {
	
	/**
	 * This field is static, so every subclass shares it. Each onCreate overwrites it, which means
	 * it holds the class of the most recently created activity, not necessarily the one reading
	 * it.
	 */
	protected static String TAG = "";
	/**
	 * 上下文
	 */
	protected Activity mActivity;
	/**
	 * 从xml文件中实例化的对象
	 */
	protected LayoutInflater mInflater;
	/**
	 * 返回给用的 String、drawable 对象
	 */
	protected Resources mResource;
	/**
	 * 實例化ImageLoader對象
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected DisplayImageOptions options;

	protected FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fields are set before initView and initData run, so subclasses can use mActivity,
		// mResource, mInflater and fragmentManager inside those hooks.
		fragmentManager = getSupportFragmentManager();
		mActivity = this;
		mResource = mActivity.getResources();
		// Gives "class " plus the full name, e.g. "class com.dorvono.merchant.X".
		TAG = getClass().toString();
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The window flag is added before initView, so it is already in place by the time the
		// subclass sets its layout.
		setStatusBarTranslucent();
		// initView always runs before initData. Data setup can therefore rely on views that were
		// found in initView.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with MobclickAgent.onPause in onPause, so that the analytics agent
		// sees matching resume and pause events.
		MobclickAgent.onResume(mActivity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mActivity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// 关闭页面的动画
		mActivity.overridePendingTransition(R.anim.tran_pre_in,
				R.anim.tran_pre_out);
	}

	/**
	 * GET THE 根View's child View
	 */
	@SuppressWarnings("unchecked")
	protected final <E extends View> E getView(View parent, int id) {
		try {
			// findViewById returns null when no view has this id, so callers must handle a null
			// result. A cast failure is logged and then rethrown unchanged.
			return (E) parent.findViewById(id);
		} catch (ClassCastException ex) {
			Logger.e("Could not cast View to concrete class \n"
					+ ex.getMessage());
			throw ex;
		}
	}

	protected void toast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 用来初始化界面所需的数据
	 */
	protected abstract void initData();

	/**
	 * 用来初始化有关ViewUI控件
	 */
	protected abstract void initView();
	
	public void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 設置狀態欄透明
	 */
	public void setStatusBarTranslucent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The flag exists only from KITKAT (API 19) on. Older versions keep an opaque status
			// bar and get no padding below.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Call this method after {@link #setContentView(int)}, it pads the content view below the status bar
	 */
	public void setDecorViewTopPadding(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
			// Child 0 of the content frame is the layout root set by setContentView. Before that
			// call it is null, and the next line would throw.
			View statusBarView = decorView.getChildAt(0);
			// The top padding equals the status bar height, which keeps content from drawing under
			// the translucent bar.
			statusBarView.setPadding(0, DensityUtil.getStatusBarHeight(), 0, 0);
		}
	}
}
