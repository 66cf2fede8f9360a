/*
 * Reads this app's version from the package manager. Each public method catches the lookup failure
 * and returns its own fallback: "Unknown" for the text forms and 0 for the number.
 */
package com.dorvono.merchant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvono.merchant.base.MyApplication;

public class DeviceUtil {
    /**
     * Callers read "Unknown" as no version found.
     */
    private static final String UNKNOWN = "Unknown";

    /**
     * Looks up the app's own package with flags 0. NameNotFoundException is left for each caller
     * to map to its fallback.
     */
    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        Context context = MyApplication.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 版本号，取不到时为 "Unknown"
     */
    public static String getAppVersionCode() {
        try {
            // The same version number as getCurrentVersionCode, turned into text so it can share
            // the "Unknown" fallback.
            return String.valueOf(getPackageInfo().versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return UNKNOWN;
        }
    }

    /**
     * 版本名称，取不到时为 "Unknown"
     */
    public static String getAppVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return UNKNOWN;
        }
    }

    /**
     * 版本号，取不到时为 0
     */
    public static int getCurrentVersionCode() {
        try {
            return getPackageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
