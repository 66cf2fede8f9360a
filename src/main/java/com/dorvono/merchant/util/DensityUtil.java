/*
 * Reads screen sizes in pixels from the application context's resources.
 */
package com.dorvono.merchant.util;

import android.content.res.Resources;

import com.dorvono.merchant.base.MyApplication;

public class DensityUtil {
    /**
     * 状态栏高度（像素），系统没有该尺寸时为 0
     */
    public static int getStatusBarHeight() {
        Resources resources = MyApplication.getContext().getResources();
        // Looks up the platform's own dimension by name. An id of 0 means there is none, which is
        // why 0 is returned.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return MyApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
