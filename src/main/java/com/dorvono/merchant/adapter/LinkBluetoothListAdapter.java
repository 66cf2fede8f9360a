/*
 * Binds each Bluetooth device's name into its row and hooks the row's connect view to one listener
 * shared by all rows.
 */
package com.dorvono.merchant.adapter;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;

import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ViewHolder;

import java.util.ArrayList;

/**
 * 可连接的蓝牙设备列表。每行的连接按钮以行号为 tag，点击交给传入的监听。
 */
public class LinkBluetoothListAdapter extends BaseListAdapter<BluetoothDevice> {

    private View.OnClickListener mListener;

    public LinkBluetoothListAdapter(Activity mActivity, ArrayList<BluetoothDevice> devices, View.OnClickListener listener) {
        super(R.layout.item_link_bluetooth, mActivity);
        // Keeps the caller's list itself, so devices the caller adds show after
        // notifyDataSetChanged.
        mDatas = devices;
        mListener = listener;
    }

    @Override
    protected void getRealView(ViewHolder holder, BluetoothDevice bean, int position, View convertView, ViewGroup parent) {
        holder.setText(R.id.device_name, bean.getName());
        View link = holder.getView(R.id.device_link);
        // The shared listener tells rows apart by this tag: the view for the third device carries
        // 2.
        link.setTag(position);
        link.setOnClickListener(mListener);
    }
}
