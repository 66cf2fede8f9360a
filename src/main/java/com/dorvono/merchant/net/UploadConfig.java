package com.dorvono.merchant.net;

import android.net.Uri;
import android.text.TextUtils;

import com.dorvono.merchant.constant.SpKeys;
import com.dorvono.merchant.util.SPUtils;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

/**
 * The configuration of the qiniu upload managers. With a server picked (SpKeys.SELECT_TEST_URL),
 * uploads go to that server's host and port, and the SDK's own upload log is not sent; else the
 * SDK's default hosts serve.
 */
public class UploadConfig {

    public static Configuration get() {
        String server = SPUtils.getString(SpKeys.SELECT_TEST_URL, "");
        if (TextUtils.isEmpty(server)) {
            return new Configuration.Builder().build();
        }
        Uri uri = Uri.parse(server);
        String host = uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
        Config.isUpload = false;
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{host}))
                .useHttps("https".equals(uri.getScheme()))
                .build();
    }
}
