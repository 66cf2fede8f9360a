/*
 * Abstract base for toolbar activities in which setContentView(int) wraps the given layout with a
 * toolbar from ToolBarHelper and installs it as the action bar. It then runs
 * onCreateCustomToolBar, initView and initData. onCreate only sets shared fields and makes the
 * status bar translucent, so the subclass's call to setContentView(int) is what starts
 * initialization. The home button finishes the activity.
 */
package com.dorvono.merchant.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.dorvono.merchant.view.CompatToolbar;
import com.dorvono.merchant.view.ToolBarHelper;

import roboguice.activity.RoboActionBarActivity;

public abstract class ToolbarBaseActivity extends RoboActionBarActivity {

    /**
     * This field is static and shared by all subclasses. Each onCreate overwrites it with that
     * activity's class name.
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
    private ToolBarHelper mToolBarHelper;
    public CompatToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mResource = mActivity.getResources();
        TAG = getClass().toString();
        mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // initView and initData are not called here. They run from setContentView(int), so a
        // subclass that never calls it gets neither.
        setStatusBarTranslucent();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call builds a new helper and toolbar, so calling setContentView(int) twice runs
        // initView and initData twice.
        mToolBarHelper = new ToolBarHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();
        toolbar.setTitleTextView(mToolBarHelper.getTextView());
        toolbar.setTitleMenuText(mToolBarHelper.getMenuText());
        // This calls the View overload, not this int override, so it does not recurse.
        setContentView(mToolBarHelper.getContentView());

        setSupportActionBar(toolbar);
        // The toolbar is already the support action bar at this point, so an override can adjust
        // both before initView runs.
        onCreateCustomToolBar(toolbar);
        initView();
        initData();
    }

    public void onCreateCustomToolBar(CompatToolbar toolbar) {
        // Zero relative insets let custom title views start at the toolbar's edges.
        toolbar.setContentInsetsRelative(0, 0);
    }

    /**
     * 用来初始化界面所需的数据
     */
    protected abstract void initData();

    /**
     * 用来初始化有关ViewUI控件
     */
    protected abstract void initView();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// The toolbar's home button finishes the activity and reports the item as handled. Any
		// other item goes to the default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * 設置狀態欄透明
	 */
	public void setStatusBarTranslucent() {
		// The flag exists only from KITKAT (API 19) on. On older versions the status bar stays as
		// it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
