package com.dorvono.merchant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.dorvono.merchant.constant.SpKeys;
import com.dorvono.merchant.util.SPUtils;

/**
 * Takes the push that a new order has come (the broadcast ACTION_NEW_ORDER, declared in the
 * manifest): alerts the merchant as far as the notice settings allow and has the screen that
 * listens (NewOrder) refresh its orders.
 */
public class SystemPushInfoReceiver extends BroadcastReceiver {

    public static final String ACTION_NEW_ORDER = "com.dorvono.merchant.push.new_order";

    public interface NewOrder {
        void orderComing();
    }

    private static NewOrder newOrder;

    /**
     * The screen told of new orders; null tells none.
     */
    public static void setNewOrder(NewOrder order) {
        newOrder = order;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both settings default to on, as the notice settings screen shows them.
        boolean noticeOn = SPUtils.getBoolean(SpKeys.ORDER_MESSAGE_NOTICE_SWITCH, true);
        if (noticeOn && SPUtils.getBoolean(SpKeys.ORDER_MESSAGE_NOTICE_SHAKE, true)) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        }
        if (noticeOn) {
            context.startService(new Intent(context, VoiceService.class));
        }
        if (newOrder != null) {
            newOrder.orderComing();
        }
    }
}
