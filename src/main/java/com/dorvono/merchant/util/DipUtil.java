package com.dorvono.merchant.util;

import android.content.Context;

public class DipUtil {

    /**
     * dp to pixels on the context's screen, rounded.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
