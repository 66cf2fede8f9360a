/*
 * Abstract base for fragments that takes the activity, resources, inflater and a progress dialog
 * in onCreate. It then runs the subclass's initView and initData in onActivityCreated. It shows or
 * hides its root view with menu visibility and reports show and hide changes as analytics page
 * starts and ends. It also offers a lazily created wait dialog, toasts and view lookup.
 */
package com.dorvono.merchant.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dorvono.merchant.util.Logger;
import com.dorvono.merchant.util.UIUtils;
import com.dorvono.merchant.view.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import roboguice.fragment.RoboFragment;

/**
 * @ClassName: BaseFragment
 * @Description: 基类Fragment
 */
public abstract class BaseFragment extends RoboFragment {

	/**
	 * This field is static and shared by all fragment subclasses. Each onCreate overwrites it with
	 * its own class name.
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
	 * ProgressDialog
	 */
	protected ProgressDialog mProgressDialog;
	private MaterialDialog mWaitDialog;
	/**
	 * 返回给用的 String、drawable 对象
	 */
	protected Resources mResource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().toString();
		// The fragment is attached by onCreate, so getActivity is non-null here. Later helpers
		// that rely on mActivity need onCreate to have run.
		mActivity = getActivity();
		mResource = mActivity.getResources();
		// The dialog is created with an empty message and not shown here. setProgressDialog
		// changes its message.
		mProgressDialog = UIUtils.getProgressDialog(mActivity, "");
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The hooks run here rather than in onCreate because the fragment's view already exists at
		// this point, so initView can find child views.
		initView();
		initData();
	}

	/**
	 * 設置ProgressDialog 的 message
	 * 
	 */
	protected void setProgressDialog(String msg) {
		mProgressDialog.setMessage(msg);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// getView() is null before onCreateView and after the view is destroyed. In those cases
		// only the menu visibility changes.
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fires only on show/hide changes, not on first display. Start and end are keyed by this
		// fragment's class.
		if (!hidden) {
			MobclickAgent.onPageStart(getClass().toString()); // 统计页面
		} else {
			MobclickAgent.onPageEnd(getClass().toString());
		}
	}

	/**
	 * GET THE 根View's child View
	 */
	@SuppressWarnings("unchecked")
	protected final <E extends View> E getView(View parent, int id) {
		try {
			return (E) parent.findViewById(id);
		} catch (ClassCastException ex) {
			Logger.e("Could not cast View to concrete class \n"
					+ ex.getMessage());
			throw ex;
		}
	}

	protected void toast(String content) {
		Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
	}

	protected void toast(int resId) {
		Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 用来初始化界面所需的数据
	 */
	protected abstract void initData();

	/**
	 * 用来初始化有关ViewUI控件
	 */
	protected abstract void initView();

	public void showWaitDialog() {
		// The dialog is created on first use with a fixed loading message, and the same instance
		// is reused on later calls.
		if (mWaitDialog == null) {
			mWaitDialog = new MaterialDialog(mActivity);
			mWaitDialog.setMessage("正在加载中...");
		}
		mWaitDialog.show();
	}

	public void hideWaitDialog() {
		// If showWaitDialog was never called, this does nothing.
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
		}
	}
}
