package com.dorvono.merchant.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * A dialog whose subclass names its layout (setContentView) and finds its views in
 * initDialogView, when the dialog is first shown.
 */
public abstract class BaseDialog extends Dialog {

    protected Activity mContext;

    public BaseDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentView());
        initDialogView();
    }

    protected abstract int setContentView();

    protected abstract void initDialogView();

    protected View findViewbyId(int id) {
        return findViewById(id);
    }
}
