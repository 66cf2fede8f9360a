/*
 * Keeps a single Bluetooth serial connection to a receipt printer in static fields and drives it.
 * connect opens the socket and stores the device address through SPUtils, send writes GB2312 text,
 * and sendCmd writes raw command bytes and flushes. getPrintContent and getGroupCouponContent
 * fetch receipt templates over the network and, on success, print them on a new thread, repeating
 * each copy as many times as the stored count settings ask. In a template, text and commands are
 * separated by pairs of '@': dealHongWeiString sends the text through send and each command
 * through Cmd.getCmd and sendCmd. Printing needs a successful connect first, because every write
 * goes to the stream that connect opens.
 */
package com.dorvono.merchant.util;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorvono.merchant.base.MyApplication;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.PrintModel;
import com.dorvono.merchant.net.VolleyOperater;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 打印工具
 */

public class PrintUtil {

    /**
     * The application context, taken once when the class loads, is used only for toasts.
     */
    private static Context mContext = MyApplication.getContext();

    /**
     * connect sets the socket, stream, flag and device below, and disconnect clears them.
     * isConnection gates both connect and send.
     */
    private static BluetoothSocket bluetoothSocket;
    private static OutputStream outputStream;
    private static boolean isConnection;
    private static BluetoothDevice mBluetoothDevice;
    /**
     * Each label lines up by index with the row of byteCommands at the same position, and the
     * dialog index picks that row, so the two arrays must keep the same length and order.
     */
    final String[] items = {"复位打印机", "标准ASCII字体", "压缩ASCII字体", "字体不放大", "宽高加倍", "取消加粗模式", "选择加粗模式", "取消倒置打印", "选择倒置打印", "取消黑白反显", "选择黑白反显", "取消顺时针旋转90°", "选择顺时针旋转90°"};
    final byte[][] byteCommands = {
            {0x1b, 0x40},// 复位打印机
            {0x1b, 0x4d, 0x00},// 标准ASCII字体
            {0x1b, 0x4d, 0x01},// 压缩ASCII字体
            {0x1d, 0x21, 0x00},// 字体不放大
            {0x1d, 0x21, 0x11},// 宽高加倍
            {0x1b, 0x45, 0x00},// 取消加粗模式
            {0x1b, 0x45, 0x01},// 选择加粗模式
            {0x1b, 0x7b, 0x00},// 取消倒置打印
            {0x1b, 0x7b, 0x01},// 选择倒置打印
            {0x1d, 0x42, 0x00},// 取消黑白反显
            {0x1d, 0x42, 0x01},// 选择黑白反显
            {0x1b, 0x56, 0x00},// 取消顺时针旋转90°
            {0x1b, 0x56, 0x01}};// 选择顺时针旋转90°
    final byte[] start = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x1b, 0x40, 0x1b, 0x33, 0x00};
    final byte[] end = {0x1d, 0x4c, 0x1f, 0x00};

    // 蓝牙串口服务 (SPP) UUID
    private static final UUID uuid = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");


    /**
     * 蓝牙连接
     */
    public static boolean connect(BluetoothDevice bluetoothDevice, BluetoothAdapter bluetoothAdapter) {
        // While a connection is open, the call returns true at once and ignores the device passed
        // in.
        if (!isConnection) {
            try {
                bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
                bluetoothSocket.connect();
                isConnection = true;
                outputStream = bluetoothSocket.getOutputStream();
                if (bluetoothAdapter.isDiscovering())
                    bluetoothAdapter.cancelDiscovery();
            } catch (Exception e) {
                // On any failure, the remembered device and the stored address are both cleared.
                Toast.makeText(mContext, "连接失败！", Toast.LENGTH_LONG).show();
                isConnection = false;
                mBluetoothDevice = null;
                SPUtils.saveString("bluetooth_address", "");
                return false;
            }
            Toast.makeText(mContext, bluetoothDevice.getName() + "连接成功！", Toast.LENGTH_SHORT).show();
            mBluetoothDevice = bluetoothDevice;
            SPUtils.saveString("bluetooth_address", bluetoothDevice.getAddress());
        }
        return true;

    }

    /**
     * 蓝牙断开
     */
    public static void disconnect() {
        // The state is cleared before the sockets close, so the class reports disconnected even if
        // a close throws.
        try {
            isConnection = false;
            mBluetoothDevice = null;
            SPUtils.saveString("bluetooth_address", "");
            bluetoothSocket.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择指令类型
     */
    public void selectCommand(Context context) {
        // Writes the chosen command bytes straight to the stream without a flush.
        new AlertDialog.Builder(context).setTitle("请选择指令")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            outputStream.write(byteCommands[which]);
                        } catch (IOException e) {
                            Toast.makeText(mContext, "设置指令失败！", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }).create().show();
    }

    /**
     * 打印机执行打印命令
     */
    public static void sendCmd(byte[] data) {

        try {
            // Nothing is written when there is no stream yet or the command bytes are null. Unlike
            // send, each command is flushed right away, and the flush also pushes out any text
            // written before it.
            if (outputStream != null && null != data) {
                outputStream.write(data);
                flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送GB2312文本
     */
    public static void send(String sendData) {
        // Text is written only while isConnection is set, and it is not flushed here. A write
        // error is only logged, so the rest of a receipt keeps printing.
        if (isConnection) {
            try {
                // GB2312 encodes ASCII characters as one byte and Chinese characters as two.
                byte[] mBytes = sendData.getBytes("gb2312");
                outputStream.write(mBytes, 0, mBytes.length);
            } catch (IOException e) {
                Log.e("TAG", "send: 蓝牙发送错误");
            }
        } else
            Log.e("TAG", "send: 蓝牙连接错误");
    }


    public static void flush() {
        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static BluetoothDevice getLinkedDevice() {
        return mBluetoothDevice;
    }

    public static OutputStream getStream() {
        return outputStream;
    }

    public static boolean isIsConnection() {
        return isConnection;
    }
    //////直接调用接口，不需要外部实现，回调网络信息直接打印。

    /**********订单的打印　start****/
    /**
     * 获取打印订单的内容并打印
     */
    public static void getPrintContent(String orderId, final Context context) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        VolleyOperater<PrintModel> volleyOperater = new VolleyOperater<>(context);
        volleyOperater.doRequest(UrlMethod.GET_PRINT_CONTENT, param, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean succ, final Object obj) {
                // A failed request or a response without success prints nothing and shows no
                // message.
                if (succ && obj != null) {
                    final PrintModel printModel = (PrintModel) obj;
                    if (printModel.isSuccess()) {
                        // Printing runs on its own thread because socket writes block. One receipt
                        // prints whole before the next starts.
                        new Thread(){
                            @Override
                            public void run() {
                                recyclePrint(printModel.getValue());
                            }
                        }.start();
                    }
                }
            }
        }, PrintModel.class);
    }

    /**
     * 循环打印
     */
    private static synchronized void recyclePrint(Map<String, String> value) {
        //餐厅保留
        int firstCount = SPUtils.getInt("count_first", 1);
        // When "isNew" is missing or empty, the one-argument parser is used. Otherwise, its text
        // is passed as the line-spacing value to the two-argument parser.
        String isNew = value.get("isNew");
        // Each copy count comes from SPUtils with a default of 1, and a count of 0 or below skips
        // that copy.
        if (firstCount > 0) {
            // The "__title__" placeholder in the template is replaced with the heading of this
            // copy.
            String str = value.get("checklist").replace("__title__", "餐厅保留");

            for (int i = 0; i < firstCount; i++) {
                if (TextUtils.isEmpty(isNew)) {
                    dealHongWeiString(str);
                } else {
                    dealHongWeiString(str, isNew);
                }
            }
        }
        //配送
        int secondCount = SPUtils.getInt("count_second", 1);
        if (secondCount > 0) {
            // The delivery and customer copies come from the same "checklistWithUserInfo" template
            // and differ only in their title.
            String str = value.get("checklistWithUserInfo").replace("__title__", "给配送员");
            for (int i = 0; i < secondCount; i++) {
                if (TextUtils.isEmpty(isNew)) {
                    dealHongWeiString(str);
                } else {
                    dealHongWeiString(str, isNew);
                }
            }
        }
        //顾客
        int thirdCount = SPUtils.getInt("count_third", 1);
        if (thirdCount > 0) {
            String str = value.get("checklistWithUserInfo").replace("__title__", "给顾客");
            for (int i = 0; i < thirdCount; i++) {
                if (TextUtils.isEmpty(isNew)) {
                    dealHongWeiString(str);
                } else {
                    dealHongWeiString(str, isNew);
                }
            }
        }
        //后厨
        int fourthCount = SPUtils.getInt("count_fourth", 1);
        if (fourthCount > 0) {
            // The kitchen copy uses its own "kitchen" template.
            String str = value.get("kitchen").replace("__title__", "给后厨");

            for (int i = 0; i < fourthCount; i++) {
                if (TextUtils.isEmpty(isNew)) {
                    dealHongWeiString(str);
                } else {
                    dealHongWeiString(str, isNew);
                }
            }
        }
    }
    /**********订单的打印　end  团购的打印　start****/
    public static void getGroupCouponContent(String couponCode,final Context context){
        // An empty coupon code sends no request.
        if (CommonUtil.isNoEmptyStr(couponCode)){
            HashMap<String, Object> param = new HashMap<>();
            param.put("couponCode", couponCode);
            VolleyOperater<PrintModel> volleyOperater = new VolleyOperater<>(context);
            volleyOperater.doRequest(UrlMethod.GET_PRINT_GROUP_PURCHASE_ORDER_CHECK_LIST, param, new VolleyOperater.ResponseListener() {
                @Override
                public void onRsp(boolean succ, Object obj) {
                    if (succ && obj != null) {
                        final PrintModel printModel = (PrintModel) obj;
                        if (printModel.isSuccess()) {
                            new Thread(){
                                @Override
                                public void run() {
                                    recycleGroupPurchasePrint(printModel.getValue());
                                }
                            }.start();
                        }
                    }
                }
            }, PrintModel.class);

        }

    }

    /**
     * 循环打印 团购的打印
     */
    private static synchronized void recycleGroupPurchasePrint(Map<String, String> value) {
        // Group-purchase receipts have a single copy count stored under "count_group_purchase",
        // with a default of 1.
        int count = SPUtils.getInt("count_group_purchase", 1);
        String isNew = value.get("isNew");
        if (count > 0) {
            String str = value.get("groupPurchaseOrderCheckList").replace("__title__", "快帮手团购");
            for (int i = 0; i < count; i++) {
                if (TextUtils.isEmpty(isNew)) {
                    dealHongWeiString(str);
                } else {
                    dealHongWeiString(str, isNew);
                }
            }
        }
    }

    /**********订单的打印　团购的打印　end****/

    /**
     * 处理红微数据，文本中成对的 @ 之间为打印指令
     */
    public static void dealHongWeiString(String origin) {
        // The first '@' of a pair sends the text since the last command and marks where the
        // command starts. The second '@' sends the whole span, both signs included, through
        // Cmd.getCmd. Example: "AB@x@CD" sends "AB", then the bytes for "@x@", then "CD". An
        // unmatched last '@' is sent as ordinary text along with the tail.
        Cmd cmd = new Cmd();
        int symbolCount = 0;
        int startIndex = 0;

        for (int i = 0; i < origin.length(); i++) {
            char item = origin.charAt(i);
            if ('@' == item) {
                symbolCount++;
                if (symbolCount == 1) {
                    String substring = origin.substring(startIndex, i);
                    send(substring);
                    startIndex = i;
                } else if (symbolCount == 2) {
                    symbolCount = 0;
                    String substring = origin.substring(startIndex, i + 1);
                    byte[] cmd1 = cmd.getCmd(substring);
                    sendCmd(cmd1);
                    startIndex = i + 1;
                }
            }
        }

        // When the string ends with a command, startIndex equals the length and nothing more is
        // sent.
        if (startIndex < origin.length()) {
            String substring = origin.substring(startIndex, origin.length());
            send(substring);
        }
    }

    /**
     * Works like the one-argument version, except for commands whose text contains "spacing". For
     * those, the second argument is parsed as a byte and sent as a three-byte command that ends in
     * that value. Byte.parseByte only accepts -128 to 127, so "200" throws and falls back to
     * Cmd.getCmd for the span.
     */
    public static void dealHongWeiString(String origin, String longGiveOutValue) {
        Cmd cmd = new Cmd();
        int symbolCount = 0;
        int startIndex = 0;

        for (int i = 0; i < origin.length(); i++) {
            char item = origin.charAt(i);
            if ('@' == item) {
                symbolCount++;
                if (symbolCount == 1) {
                    String substring = origin.substring(startIndex, i);
                    send(substring);
                    startIndex = i;
                } else if (symbolCount == 2) {
                    symbolCount = 0;
                    String substring = origin.substring(startIndex, i + 1);
                    if (substring.contains("spacing")) {
                        try {
                            byte spacing = Byte.parseByte(longGiveOutValue);
                            byte[] spacings = {0x1b, 0x33, spacing};
                            sendCmd(spacings);
                        } catch (Exception e) {
                            byte[] cmd1 = cmd.getCmd(substring);
                            sendCmd(cmd1);
                        }
                    } else {
                        byte[] cmd1 = cmd.getCmd(substring);
                        sendCmd(cmd1);
                    }

                    startIndex = i + 1;
                }
            }
        }

        if (startIndex < origin.length()) {
            String substring = origin.substring(startIndex, origin.length());
            send(substring);
        }
    }

    /**
     * Handles a second template form in which each command is written as "((" followed by 4 to 12
     * characters and "))". Matches are converted in order into slots 0, 1, 2 and so on, then each
     * one is replaced by '@'. The walk below consumes one slot for each '@', so any '@' already in
     * the text would shift every command after it.
     */
    private static void dealString(String origin) {
        Cmd cmd = new Cmd();
        Map<Integer, byte[]> map = new HashMap<>();

        String reg = "\\(\\((.{4,12})\\)\\)";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(origin);
        int index = -1;
        while (m.find()) {
            index++;
            String msg = m.group();
            byte[] bs = cmd.getCmd(msg);
            map.put(index, bs);
        }

        String msg = m.replaceAll("@");

        int startIndex = 0;
        int commandIndex = 0;

        for (int i = 0; i < msg.length(); i++) {
            char item = msg.charAt(i);
            if ('@' == item) {
                // An '@' at position 0 has no text before it, so only the command is sent. For
                // example, "((abcd))Hi" becomes "@Hi", which sends slot 0 and then "Hi".
                if (i == 0) {
                    //发送指令
                    byte[] cmd1 = map.get(commandIndex++);
                    sendCmd(cmd1);
                    startIndex = startIndex + 1;
                } else {
                    String substring = msg.substring(startIndex, i);
                    send(substring);
                    startIndex = i + 1;
                    byte[] cmd1 = map.get(commandIndex++);
                    sendCmd(cmd1);
                }
            }
        }

        // The tail is always sent, even when it is empty.
        String substring = msg.substring(startIndex, msg.length());
        send(substring);
    }

}
