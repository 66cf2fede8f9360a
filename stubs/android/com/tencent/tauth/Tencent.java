package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK's Tencent (the SDK is not served by any registry here). There is no
 * QQ to share through: each share takes the call and reports back through the listener that
 * nothing was shared (onError), and no QQ screen ever returns a result.
 */
public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notShared(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notShared(params, listener);
    }

    /**
     * @return whether the result came from a QQ screen (never, here)
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void notShared(Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not available: nothing was shared",
                params.getString("targetUrl")));
    }
}
