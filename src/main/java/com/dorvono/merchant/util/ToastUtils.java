/*
 * Shows a short toast, making a new Toast for each call on the given context.
 */
package com.dorvono.merchant.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * 短时间显示一条提示
     */
    public static void displayMsg(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
