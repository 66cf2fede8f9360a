/*
 * Keeps one static, ordered list of open pages without duplicates, so any code can finish them
 * all, finish one, finish every page of a class, or look up the newest page of a class. Pages join
 * through addActivity, and each finish method also takes them off the list.
 */
package com.dorvono.merchant.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 保存打开中的页面，以便统一关闭或查找
 */
public class CacheActivityUtil {
    /**
     * Static and shared by all callers, and kept in the order pages were added; getActivity relies
     * on that order.
     */
    private static final List<Activity> activityList = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // Adding the same page twice leaves a single entry.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有保存的页面并清空列表
     */
    public static void finishActivity() {
        // Loops over a copy, so changes to activityList during the loop cannot disturb it.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * 关闭该页面并从列表中移除
     */
    public static void finishSingleActivity(Activity activity) {
        activityList.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭并移除该类的所有页面
     */
    public static void finishSingleActivityByClass(Class<?> cls) {
        // An explicit iterator is used so entries can be removed while the loop runs.
        for (Iterator<Activity> iterator = activityList.iterator(); iterator.hasNext(); ) {
            Activity activity = iterator.next();
            // Only the exact class matches; a subclass of cls is left alone.
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * The most recently added page of class cls, or null when none is held.
     */
    public static Activity getActivity(Class<?> cls) {
        // Walks backwards, so when several pages share a class the one added last is returned.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i).getClass().equals(cls)) {
                return activityList.get(i);
            }
        }
        return null;
    }
}
