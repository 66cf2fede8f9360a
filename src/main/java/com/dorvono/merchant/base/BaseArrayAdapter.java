/*
 * ArrayAdapter base whose refreshData replaces the list and whose addMore appends to it. Both go
 * through one add step that treats a null list as empty and picks add or addAll by API level. It
 * also keeps an optional element class and a view lookup helper.
 */
package com.dorvono.merchant.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dorvono.merchant.util.ViewUtil;

import java.util.List;

public class BaseArrayAdapter<T> extends ArrayAdapter<T> {

	/**
	 * Only the Class-taking constructor sets this field. With the list constructor, getTClass
	 * returns null.
	 */
	private Class<T> tClass;
	protected LayoutInflater mInflater;
	protected Context mContext;

	public BaseArrayAdapter(Context context, int textViewResourceId,
			List<T> objects) {
		super(context, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public BaseArrayAdapter(Context context, Class<T> objects) {
		// This constructor passes resource 0 and no list, so items arrive only through refreshData
		// or addMore.
		super(context, 0);
		this.tClass = objects;
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * 刷新数据,内部为清空所有数据,之后再添加数据
	 * 
	 * @param datas
	 */
	public void refreshData(List<T> datas) {
		clear();
		// refreshData(null) only clears, because addData skips a null list.
		addMore(datas);
	}

	/**
	 * 加载更多数据
	 * 
	 * @param datas
	 */
	public void addMore(List<T> datas) {
		addData(datas);
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	private void addData(List<T> datas) {
		if (datas != null) {
			// ArrayAdapter.addAll appeared in API 11. Below that, items are added one at a time.
			if (Build.VERSION.SDK_INT < 11) {
				for (T data : datas) {
					add(data);
				}
			} else {
				addAll(datas);
			}
		}
	}

	protected final <E extends View> E getView(View parent, int id) {
		return ViewUtil.getView(parent, id);
	}

	public Class<T> getTClass() {
		return tClass;
	}

}
