/*
 * Shows a loading indicator: a title-less dialog that does not dim the screen behind it, with an
 * image spinning around its centre. getInstance hands out one shared instance, and onCreate builds
 * the content and starts the spin the first time the dialog is shown. The show, dismiss and
 * isShowing overrides only pass through to Dialog.
 */
package com.dorvono.merchant.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.dorvono.merchant.R;

public class LoadingWindow extends Dialog {

    /**
     * The first getInstance call creates this instance with that call's context, and later calls
     * return it whatever context they pass.
     */
    private static LoadingWindow loadingWindow;
    private View loading_win_img;

    public LoadingWindow(Context context) {
        super(context);
    }

    public static LoadingWindow getInstance(Context context) {
        if (loadingWindow == null) {
            loadingWindow = new LoadingWindow(context);
        }
        return loadingWindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.loading_window);
        setCanceledOnTouchOutside(false);
        loading_win_img = findViewById(R.id.loading_win_img);
        initView();
        initWindow();
    }

    private void initView() {
        // The image turns from 0 to 360 degrees about its own centre. Each turn takes 2000 ms and
        // the turn repeats 1000 times.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(1000);
        loading_win_img.startAnimation(rotateAnimation);
    }

    private void initWindow() {
        Window win = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // An empty BitmapDrawable draws nothing, so it replaces the default dialog background with
        // a transparent one.
        win.setBackgroundDrawable(new BitmapDrawable());
        win.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }
}
