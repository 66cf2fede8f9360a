package com.dorvono.merchant.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorvono.merchant.base.MyApplication;

import java.util.List;

public class CommonUtil {
    /**
     * One toast is reused, so a new message replaces the one on screen and cancelT can close it.
     */
    private static Toast toast;

    public static boolean isEmptyStr(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNoEmptyStr(String str) {
        return !isEmptyStr(str);
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void showT(String msg) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showT(int resId) {
        showT(MyApplication.getContext().getString(resId));
    }

    public static void cancelT() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 弹出输入法。The view may have just been shown (e.g. in a popup) and have no window focus yet,
     * so the request is posted to run once the view is laid out.
     */
    public static void showKeyBoard(final View view) {
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * 隐藏输入法
     */
    public static void hideKeyBoard2(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 是否含有表情符号: characters outside the Basic Multilingual Plane (written as two chars) and
     * the symbol and dingbat blocks.
     */
    public static boolean containsEmoji(String str) {
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (Character.isSupplementaryCodePoint(codePoint)
                    || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                    || codePoint == 0xFE0F) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
