/*
 * Lets the merchant set printing and auto-accept options and reach the Bluetooth printer pages.
 * initView shows each business type's auto-accept row only when that type's stored flag is true,
 * and marks every toggle row selected from its own stored boolean. Each tap flips a row's selected
 * state and writes it back under that row's key at once. onResume refreshes the name of the
 * printer PrintUtil reports as linked, and initData fetches the default Bluetooth adapter, which
 * the link row checks before opening the link screen or asking the system to turn Bluetooth on.
 */
package com.dorvono.merchant.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;

import roboguice.inject.InjectView;

@Router(value = "print_setting_activity")
public class PrintSettingActivity extends ToolbarBaseActivity implements View.OnClickListener{

    @InjectView(R.id.print_ticket_setting) private RelativeLayout rlPrintTicketSet;
    @InjectView(R.id.linked_blue_tooth_name) private TextView tvName;

    @InjectView(R.id.to_link_bluetooth) private RelativeLayout rlLinkBluetooth;
    @InjectView(R.id.print_setting_auto_print) private RelativeLayout rlAutoPrint;
    @InjectView(R.id.print_setting_auto_accept) private RelativeLayout rlAutoAccept;   //外卖自动接单
    @InjectView(R.id.group_setting_auto_accept) private RelativeLayout rlAutoGroupAccept;   //团购自动接单
    @InjectView(R.id.build_setting_auto_accept) private RelativeLayout rlAutoBuildAccept;
    @InjectView(R.id.laundry_setting_auto_accept) private RelativeLayout rlAutoLaundryAccept;
    @InjectView(R.id.express_setting_auto_accept) private RelativeLayout rlAutoExpressAccept;
    /**
     * Null when the device has no Bluetooth, in which case a tap on the link row does nothing.
     */
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("打印接单设置");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        rlLinkBluetooth.setOnClickListener(this);
        rlAutoPrint.setOnClickListener(this);

        // Visibility and on/off state use separate keys. For example, isTakeaway decides whether
        // the takeaway accept row shows, while order_auto_accept holds its on/off state. Both read
        // as false when never stored.
        rlAutoAccept.setVisibility(SPUtils.getBoolean("isTakeaway",false)?View.VISIBLE:View.GONE);
        rlAutoGroupAccept.setVisibility(SPUtils.getBoolean("isGroupPurchase",false)?View.VISIBLE:View.GONE);
        rlAutoBuildAccept.setVisibility(SPUtils.getBoolean("isBuild",false)?View.VISIBLE:View.GONE);
        rlAutoExpressAccept.setVisibility(SPUtils.getBoolean("isExpress",false)?View.VISIBLE:View.GONE);
        rlAutoLaundryAccept.setVisibility(SPUtils.getBoolean("isLaundry",false)?View.VISIBLE:View.GONE);

        rlAutoAccept.setOnClickListener(this);
        rlAutoGroupAccept.setOnClickListener(this);
        rlAutoBuildAccept.setOnClickListener(this);
        rlAutoLaundryAccept.setOnClickListener(this);
        rlAutoExpressAccept.setOnClickListener(this);
        rlPrintTicketSet.setOnClickListener(this);

        boolean orderAutoPrint = SPUtils.getBoolean("order_auto_print",false);
        rlAutoPrint.setSelected(orderAutoPrint);
        boolean orderAutoAccept = SPUtils.getBoolean("order_auto_accept",false);
        rlAutoAccept.setSelected(orderAutoAccept);

        rlAutoGroupAccept.setSelected(SPUtils.getBoolean("order_group_auto_accept",false));
        rlAutoExpressAccept.setSelected(SPUtils.getBoolean("order_express_auto_accept",false));
        rlAutoLaundryAccept.setSelected(SPUtils.getBoolean("order_laundry_auto_accept",false));
        rlAutoBuildAccept.setSelected(SPUtils.getBoolean("order_build_auto_accept",false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the link screen shows the newly linked device's
        // name, or the not-connected text when PrintUtil returns null.
        BluetoothDevice linkedDevice = PrintUtil.getLinkedDevice();
        if ( linkedDevice != null ){
            tvName.setText(linkedDevice.getName());
        }else {
            tvName.setText("未连接");
        }
    }

    @Override
    protected void initData() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 打开蓝牙
     */
    public void openBluetooth(Activity activity) {
        // Asks the system to turn Bluetooth on, with request code 1. The link screen opens only on
        // a later tap, once isBluetoothOpen returns true.
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, 1);
    }

    /**
     * 判断蓝牙是否打开
     */
    private boolean isBluetoothOpen() {
        // False both when there is no adapter and when Bluetooth is off, which is why onClick
        // checks the adapter again to tell the two cases apart.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.to_link_bluetooth:
                // Three outcomes: adapter present and on opens the link screen by route, present
                // but off asks the system to enable Bluetooth, and absent does nothing.
                if ( isBluetoothOpen() ){
                    Routers.open(mActivity,"mgjmerchant://link_bluetooth_activity");
                }else if ( mBluetoothAdapter != null ){
                    openBluetooth(mActivity);
                }
                break;

            case R.id.print_setting_auto_print:
                // The row's selected state is both what it shows and what is saved. For example, a
                // row that was unselected becomes selected, and true is written under
                // order_auto_print.
                rlAutoPrint.setSelected(!rlAutoPrint.isSelected());
                SPUtils.saveBoolean("order_auto_print",rlAutoPrint.isSelected());
                break;


            case R.id.print_ticket_setting:
                Routers.open(mActivity,"mgjmerchant://print_ticket_setting");
                break;

            case R.id.print_setting_auto_accept:
                rlAutoAccept.setSelected(!rlAutoAccept.isSelected());
                SPUtils.saveBoolean("order_auto_accept",rlAutoAccept.isSelected());
                break;

            case R.id.group_setting_auto_accept:
                rlAutoGroupAccept.setSelected(!rlAutoGroupAccept.isSelected());
                SPUtils.saveBoolean("order_group_auto_accept",rlAutoGroupAccept.isSelected());
                break;
            case R.id.build_setting_auto_accept:
                rlAutoBuildAccept.setSelected(!rlAutoBuildAccept.isSelected());
                SPUtils.saveBoolean("order_build_auto_accept",rlAutoBuildAccept.isSelected());
                break;
            case R.id.laundry_setting_auto_accept:
                rlAutoLaundryAccept.setSelected(!rlAutoLaundryAccept.isSelected());
                SPUtils.saveBoolean("order_laundry_auto_accept",rlAutoLaundryAccept.isSelected());
                break;
            case R.id.express_setting_auto_accept:
                rlAutoExpressAccept.setSelected(!rlAutoExpressAccept.isSelected());
                SPUtils.saveBoolean("order_express_auto_accept",rlAutoExpressAccept.isSelected());
                break;
        }
    }

}
