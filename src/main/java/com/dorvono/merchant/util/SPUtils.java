package com.dorvono.merchant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvono.merchant.base.MyApplication;
import com.dorvono.merchant.constant.SpKeys;

/**
 * 本地配置的读写，全部保存在同一个 SharedPreferences 文件中
 */
public class SPUtils {
    /**
     * The one file every value lives in. LoginActivity clears "merchant_info" from the file of that
     * name through clearBySp, so the file carries that name.
     */
    private static final String SP_NAME = "merchant_info";

    private static SharedPreferences getSp(String name) {
        return MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        getSp(SP_NAME).edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under key.
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getSp(SP_NAME).getString(key, defValue);
    }

    public static void saveInt(String key, int value) {
        getSp(SP_NAME).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getSp(SP_NAME).getInt(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getSp(SP_NAME).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp(SP_NAME).getBoolean(key, defValue);
    }

    /**
     * 清空所有保存的值，选择的服务器（SpKeys.SELECT_TEST_URL）除外
     */
    public static void clear() {
        String server = getString(SpKeys.SELECT_TEST_URL);
        getSp(SP_NAME).edit().clear().putString(SpKeys.SELECT_TEST_URL, server).apply();
    }

    /**
     * 删除文件 spName 中的 key
     */
    public static void clearBySp(String spName, String key) {
        getSp(spName).edit().remove(key).apply();
    }
}
