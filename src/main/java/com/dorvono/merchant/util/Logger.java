/*
 * Wraps android.util.Log: e writes errors under the fixed tag "merchant", and d takes the caller's
 * tag.
 */
package com.dorvono.merchant.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    private static final String TAG = "merchant";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
