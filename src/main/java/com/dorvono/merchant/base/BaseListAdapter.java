package com.dorvono.merchant.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView adapter over a list of beans, each row inflated from layoutId. Subclasses fill a row
 * in getRealView through its ViewHolder.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Activity mActivity;
    protected int layoutId;
    /**
     * The list handed to setData itself, not a copy, so changes made through getData show after
     * notifyDataSetChanged.
     */
    protected ArrayList<T> mDatas = new ArrayList<T>();

    public BaseListAdapter(int layoutId, Activity mActivity) {
        this(mActivity);
        this.layoutId = layoutId;
    }

    /**
     * For subclasses that build their rows in their own getView, or set the layout later.
     */
    public BaseListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setData(ArrayList<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public ArrayList<T> getData() {
        return mDatas;
    }

    public int getDataCount() {
        return mDatas.size();
    }

    public void removeItem(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row brings its holder in its tag; a new row gets a fresh holder.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(position, null, parent, layoutId);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        getRealView(holder, mDatas.get(position), position, holder.getConvertView(), parent);
        return holder.getConvertView();
    }

    /**
     * Fills one row. Rows are reused, so every view state set for one bean must be set again for
     * the next.
     */
    protected abstract void getRealView(ViewHolder holder, T bean, int position, View convertView, ViewGroup parent);
}
