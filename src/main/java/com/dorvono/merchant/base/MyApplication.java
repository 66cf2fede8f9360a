package com.dorvono.merchant.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * The application named in the manifest. It keeps the application context for code that has no
 * context of its own, and sets up the shared ImageLoader and the share services (WeChat, QQ)
 * before any screen uses them.
 */
public class MyApplication extends Application {

    private static Context mContext;
    private static IWXAPI api;
    private static Tencent mTencent;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        api = WXAPIFactory.createWXAPI(this);
        mTencent = Tencent.createInstance(this);
    }

    /**
     * Null until the application has been created.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * WeChat, which the settings tab shares through.
     */
    public static IWXAPI getApi() {
        return api;
    }

    /**
     * QQ, which the settings tab shares through.
     */
    public static Tencent getmTencent() {
        return mTencent;
    }
}
