/*
 * Connects a Bluetooth printer. If an address is saved under bluetooth_address it reconnects to
 * that device; otherwise it scans for nearby devices and lists them. A broadcast receiver collects
 * found devices into unlinkedDevices during discovery and refreshes the list when the scan ends.
 * Tapping a row's connect button links that device through PrintUtil and moves it from the list to
 * the linked section, and the disconnect button moves it back. mLinkedDevice holds the connected
 * device, and the settings menu is shown only while it is set.
 */
package com.dorvono.merchant.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.LinkBluetoothListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 蓝牙连接界面
 */
@Router(value = "link_bluetooth_activity")
public class LinkBluetoothActivity extends ToolbarBaseActivity implements View.OnClickListener {
    /**
     * Taken from BluetoothAdapter.getDefaultAdapter in initData; used for reconnection, device
     * lookup and discovery.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The connected printer, or null. At most one device is linked, and linking another is refused
     * until this one is disconnected.
     */
    private BluetoothDevice mLinkedDevice;


    @InjectView(R.id.linked_title)
    private TextView tvLinkedTitle;
    @InjectView(R.id.linked_blue_tooth)
    private RelativeLayout rlLinkDevice;
    @InjectView(R.id.linked_device_name)
    private TextView tvLinkedName;
    @InjectView(R.id.linked_cut_down)
    private TextView tvCutDown;
    @InjectView(R.id.no_bluetooth)
    private LinearLayout tvNoDevice;
    @InjectView(R.id.useful_device_title)
    private TextView  tvUsefulDevice;

    @InjectView(R.id.link_bluetooth_list_view)
    private ListView mListView;

    private LinkBluetoothListAdapter mBluetoothListAdapter;
    /**
     * Named devices found by discovery and not yet connected. The same list is passed to the
     * adapter, and each change here is followed by notifyDataSetChanged.
     */
    private ArrayList<BluetoothDevice> unlinkedDevices;

    /**
     * 判断是否点击连接按钮，true,已经点击连接，不能重复点
     */
    private boolean isClick = false;
    /**
     * Index into unlinkedDevices of the row being connected, read from the clicked view's tag.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_bluetooth);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("连接蓝牙打印机");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        toolbar.setMenuText("设置");
        toolbar.setMenuOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Routers.open(mActivity, "mgjmerchant://bluetooth_setting_activity");
            }
        });

        unlinkedDevices = new ArrayList<BluetoothDevice>();
        mBluetoothListAdapter = new LinkBluetoothListAdapter(mActivity, unlinkedDevices, this);
        mListView.setAdapter(mBluetoothListAdapter);

        tvCutDown.setOnClickListener(this);
        rlLinkDevice.setOnClickListener(this);

        // The settings menu stays hidden while no device is linked; initData and onClick show or
        // hide it as the connection changes.
        if (mLinkedDevice == null) {
            toolbar.getMenuText().setVisibility(View.GONE);
        } else {
            toolbar.getMenuText().setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Registered before discovery starts so ACTION_DISCOVERY_STARTED and found devices are
        // received.
        initIntentFilter();

        String address = SPUtils.getString("bluetooth_address");
        // A stored address is tried first; a scan starts only if it is absent or the connection
        // fails.
        if (address != null && !"".equals(address)) {
            mLinkedDevice = mBluetoothAdapter.getRemoteDevice(address);
            if (PrintUtil.connect(mLinkedDevice, mBluetoothAdapter)) {
                tvLinkedTitle.setVisibility(View.VISIBLE);
                rlLinkDevice.setVisibility(View.VISIBLE);
                tvLinkedName.setText(mLinkedDevice.getName());
                toolbar.getMenuText().setVisibility(View.VISIBLE);
                // With a printer already connected the available-devices title is hidden, since no
                // scan was started.
                tvUsefulDevice.setVisibility(View.GONE);
            } else {
                // Cleared so the link button can be used for a device found by the scan.
                mLinkedDevice = null;
                mBluetoothAdapter.startDiscovery();
                toolbar.getMenuText().setVisibility(View.GONE);
            }
        } else {
            mBluetoothAdapter.startDiscovery();
        }
    }


    /**
     * 注册广播
     */
    private void initIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mActivity.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the receiver is removed before the activity
        // is destroyed.
        mActivity.unregisterReceiver(receiver);
    }

    /**
     * 搜索蓝牙广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Kept on the receiver between broadcasts so the finish broadcast can close the dialog
        // that the start broadcast opened.
        ProgressDialog progressDialog = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices are collected silently; the list view is refreshed only when discovery
                // finishes.
                addUnLinkedDevices(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                progressDialog = ProgressDialog.show(context, "请稍等...", "搜索蓝牙设备中...", true);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                mBluetoothListAdapter.notifyDataSetChanged();
                // An empty scan swaps the list title for the no-device view.
                if (mBluetoothListAdapter.getCount() == 0) {
                tvUsefulDevice.setVisibility(View.GONE);
                tvNoDevice.setVisibility(View.VISIBLE);
                } else {
                    tvUsefulDevice.setVisibility(View.VISIBLE);
                    tvNoDevice.setVisibility(View.GONE);
                }
            }

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                }
            }
        }
    };

    public void addUnLinkedDevices(BluetoothDevice device) {
        // Skips devices reported more than once during a scan and devices with no name.
        if (!unlinkedDevices.contains(device)) {
            if (!TextUtils.isEmpty(device.getName())) {
                unlinkedDevices.add(device);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_link :
                // Blocks a second tap while a connection attempt is in progress; each exit path
                // below clears the flag again.
                if (isClick) return;
                isClick = true;
                if (mLinkedDevice != null) {
                    ToastUtils.displayMsg("已连接设备，请先断开", mActivity);
                    isClick = false;
                    return;
                }
                // The adapter tags each row's button with its index into unlinkedDevices.
                mPosition = (int) v.getTag();
                mLinkedDevice = unlinkedDevices.get(mPosition);
                try {
                    if (PrintUtil.connect(mLinkedDevice, mBluetoothAdapter)) {
                        isClick = false;
                        // A connected device leaves the available list, and the title stays only
                        // if other devices remain.
                        unlinkedDevices.remove(mPosition);
                        mBluetoothListAdapter.notifyDataSetChanged();
                        tvLinkedTitle.setVisibility(View.VISIBLE);
                        rlLinkDevice.setVisibility(View.VISIBLE);
                        tvLinkedName.setText(mLinkedDevice.getName());
                        toolbar.getMenuText().setVisibility(View.VISIBLE);
                        if (unlinkedDevices.size() > 0) {
                            tvUsefulDevice.setVisibility(View.VISIBLE);
                        } else {
                            tvUsefulDevice.setVisibility(View.GONE);
                        }
                    } else {
                        mLinkedDevice = null;
                        isClick = false;
                        toolbar.getMenuText().setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    mLinkedDevice = null;
                    isClick = false;
                    Toast.makeText(mActivity, "配对失败！", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.linked_cut_down :
                PrintUtil.disconnect();
                // The disconnected device goes back into the available list so it can be linked
                // again.
                unlinkedDevices.add(mLinkedDevice);
                mBluetoothListAdapter.notifyDataSetChanged();
                mLinkedDevice = null;
                tvLinkedTitle.setVisibility(View.GONE);
                rlLinkDevice.setVisibility(View.GONE);
                tvLinkedName.setText("");
                toolbar.getMenuText().setVisibility(View.GONE);
                tvUsefulDevice.setVisibility(View.VISIBLE);
                break;
        }
    }


}
