/*
 * Reports whether the device has a usable active network, asking the system connectivity service.
 */
package com.dorvono.merchant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvono.merchant.base.MyApplication;

public class NetUtil {

    /**
     * Whether the device has a network it can use now.
     */
    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when no network is active, or when the active one is not available.
        return info != null && info.isAvailable();
    }
}
