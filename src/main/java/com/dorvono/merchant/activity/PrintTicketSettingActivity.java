/*
 * Sets how many copies of a group purchase ticket print, and offers a test print, a web preview
 * and printer linking. The screen has two panels: the settings panel, and a look panel shown when
 * the group row is tapped. The home button and the back key first return from the look panel to
 * the settings panel and finish only from the settings panel. The copy count lives in num and is
 * saved under count_group_purchase after each change, and the test print hands the built-in sample
 * ticket and that count to PrintUtil.
 */
package com.dorvono.merchant.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;

import roboguice.inject.InjectView;

/**
 * 团购打小票设置
 */
@Router("print_ticket_setting")
public class PrintTicketSettingActivity extends ToolbarBaseActivity implements View.OnClickListener{

    @InjectView(R.id.group_ticket) private RelativeLayout rlGroup;
    @InjectView(R.id.take_out_ticket) private RelativeLayout rlTakeOut;
    @InjectView(R.id.add_imageview) private ImageView addImageView;
    @InjectView(R.id.jian_imageview) private ImageView jianImageView;
    @InjectView(R.id.num_textview) private TextView numTextView;

    @InjectView(R.id.device_name_text) private TextView deviceName;
    @InjectView(R.id.print_test_text) private TextView printTestText;
    @InjectView(R.id.look_print) private TextView lookPrintText;
    @InjectView(R.id.finish_text) private TextView finishText;

    @InjectView(R.id.setting_layout) private LinearLayout llSeting;
    @InjectView(R.id.look_layout) private LinearLayout llLook;

    /**
     * Number of copies per test print, kept within 1..5 by the plus and minus handlers, starting
     * at the stored count or 3.
     */
    private int num = 3;

    /**
     * Null when the device has no Bluetooth, so the finish tap then does nothing.
     */
    private BluetoothAdapter mBluetoothAdapter;

    //测试数据
    private String test="@center@@highdouble@@bold@<好邻居团购>\n\n@spacing30@@nobold@@nozoom@@alignleft@（团购券码:1807310000225538）\n \n@spacing30@好邻居民俗酒店\n\n@spacing30@券码金额:68.00\n\n@spacing30@支付金额:60.00\n\n@spacing30@@nozoom@验证时间:2018-08-01 10:41:00\n@spacing30@@alignleft@********************************\n\n@center@——————商品套餐——————\n@alignleft@ \n\n@center@@nozoom@--- 凉菜 ---\n@alignleft@\n@alignleft@凉拌土豆          X1    ￥10.00\n@alignleft@凉海带丝          X2    ￥6.00\n\n@center@@nozoom@--- 热菜 ---\n@alignleft@\n@alignleft@香辣鸡翅          X1    ￥42.00\n@alignleft@凉海带丝          X1    ￥20.00\n\n@center@@nozoom@--- 主食 ---\n@alignleft@\n@alignleft@煎饺              X1    ￥42.00\n\n@center@@nozoom@--------------------------------\n\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_ticket_setting);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("小票设置");
        toolbar.setTitleTextColor(mResource.getColor(R.color.white));
        rlTakeOut.setOnClickListener(this);
        rlGroup.setOnClickListener(this);

        addImageView.setOnClickListener(this);
        jianImageView.setOnClickListener(this);
        finishText.setOnClickListener(this);
        printTestText.setOnClickListener(this);
        lookPrintText.setOnClickListener(this);

        // The screen opens with the stored copy count (3 when none is stored) and stores it back.
        num = SPUtils.getInt("count_group_purchase", num);
        numTextView.setText(String.valueOf(num));
        SPUtils.saveInt("count_group_purchase",num);

        // Only the takeaway row depends on a stored flag; the group row always shows as laid out.
        rlTakeOut.setVisibility(SPUtils.getBoolean("isTakeaway",false)?View.VISIBLE:View.GONE);

        // A stored printer address is turned into a device only to show its name; with no stored
        // address, the name field keeps its layout text.
        String url = SPUtils.getString("bluetooth_address");
        if ( CommonUtil.isNoEmptyStr(url)){
            BluetoothAdapter mBlueAdapt = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice mDevice = mBlueAdapt.getRemoteDevice(url);
            deviceName.setText(mDevice.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 打开蓝牙
     */
    public void openBluetooth(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, 1);
    }

    /**
     * 判断蓝牙是否打开
     */
    private boolean isBluetoothOpen() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Switches to the look panel. back() and onBackPressed undo this by testing whether
            // the settings panel is GONE.
            case R.id.group_ticket:
                llSeting.setVisibility(View.GONE);
                llLook.setVisibility(View.VISIBLE);
                break;
            case R.id.add_imageview:
                // Upper bound 5: at 5 the tap only shows a toast. For example, 4 becomes 5 and 5
                // is saved, and a further tap only shows the toast.
                if ( num>=5 ){
                    ToastUtils.displayMsg("最多数量为5",getApplicationContext());
                }else {
                    num++;
                    SPUtils.saveInt("count_group_purchase",num);
                    numTextView.setText(String.valueOf(num));
                }

                break;
            case R.id.finish_text:
                // With the adapter present and on, opens the link screen; present but off, asks to
                // enable Bluetooth; absent, does nothing.
                if ( isBluetoothOpen() ){
                    Routers.open(mActivity,"mgjmerchant://link_bluetooth_activity");
                }else if ( mBluetoothAdapter != null ){
                    openBluetooth(mActivity);
                }
                break;
            case R.id.jian_imageview:
                // Lower bound 1: at 1 the tap only shows a toast. For example, 2 becomes 1 and 1
                // is saved.
                if ( num<=1 ){
                    ToastUtils.displayMsg("最少数量为1",getApplicationContext());
                }else {
                    num--;
                    SPUtils.saveInt("count_group_purchase",num);
                    numTextView.setText(String.valueOf(num));
                }

                break;
            case R.id.print_test_text:
                    // Sends the sample ticket with the current count as a string, for example "3".
                    PrintUtil.dealHongWeiString(test, num +"");


                break;

            case R.id.look_print:
                // Opens a web preview of the ticket layout through the router's web route.
                Routers.open(mActivity,"mgjmerchant://web?url=http://203.0.113.10/app/dist/html/rules/groupPrintPreview.html");

                break;
            case R.id.take_out_ticket:
                Routers.open(mActivity,"mgjmerchant://bluetooth_setting_activity");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the home button and sends it through back(); other items go to the superclass.
        boolean flag = false;
        if ( item.getItemId() == android.R.id.home){
            back();
            flag = true;
        }else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // The back key goes through back() only while the look panel is up; from the settings
        // panel it gets the default handling.
        if ( llSeting.getVisibility() == View.GONE ){
            back();
        }else {
            super.onBackPressed();
        }
    }

    private void back(){
        // The settings panel being GONE marks that the look panel is showing.
        if ( llSeting.getVisibility() == View.GONE ){
            llSeting.setVisibility(View.VISIBLE);
            llLook.setVisibility(View.GONE);
        }else {
            finish();
        }
    }
}
