/*
 * Static helpers for Android screens: a progress dialog that ignores outside touches, and ways to
 * open or close activities. The enter methods can first finish the calling activity, then start
 * the target by class. One overload also copies a string map into the Intent extras. The methods
 * that play the app's slide animations call overridePendingTransition right after finish or
 * startActivity.
 */
package com.dorvono.merchant.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvono.merchant.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UIUtils {
	/**
	 * Returns null when there is no context, and uses a fixed default message when msg is null or
	 * empty.
	 */
	public static ProgressDialog getProgressDialog(Context context, String msg) {
		if (context == null) {
			return null;
		}
		ProgressDialog pd = new ProgressDialog(context);
		if (!TextUtils.isEmpty(msg)) {
			pd.setMessage(msg);
		}else{
			pd.setMessage("正在加载");
		}
		pd.setCanceledOnTouchOutside(false);
		return pd;
	}
	
	public static void finishActivity(Activity mContext){
		mContext.finish();
		// The transition is applied after finish so that it replaces the default exit animation
		// for this activity.
		mContext.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
	
	public static void enterActivity(Activity mContext,Class<?> clazz,boolean isFinish){
		// The caller is finished before the new activity starts, but mContext is still used to
		// build and launch the Intent.
		if(isFinish){
			mContext.finish();
		}
		Intent intent = new Intent(mContext,clazz);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
	public static void enterActivityNoTransition(Activity mContext,Class<?> clazz,boolean isFinish){
		if(isFinish){
			mContext.finish();
		}
		Intent intent = new Intent(mContext,clazz);
		mContext.startActivity(intent);
	}
	public static void enterActivity(Activity mContext,Class<?> clazz,HashMap<String,String> data,boolean isFinish){
		if(isFinish){
			mContext.finish();
		}
		Intent intent = new Intent(mContext,clazz);
		// A null or empty map adds no extras; otherwise each entry becomes one String extra under
		// its own key.
		if(data!=null && data.size()>0){
			for (Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry<String, String> m = iterator.next();
				String key = m.getKey();
				String value = m.getValue();
				intent.putExtra(key, value);
			}
		}
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
