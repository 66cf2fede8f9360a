package com.dorvono.merchant.util;

import android.content.Context;
import android.view.View;

public class ViewUtil {
    /**
     * Finds the child view with id under parent, typed as the caller assigns it; null when absent.
     */
    @SuppressWarnings("unchecked")
    public static <E extends View> E getView(View parent, int id) {
        return (E) parent.findViewById(id);
    }

    /**
     * 隐藏输入法
     */
    public static void hideIME(View view, Context context) {
        CommonUtil.hideKeyBoard2(view);
    }
}
