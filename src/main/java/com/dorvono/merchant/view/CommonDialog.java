package com.dorvono.merchant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Dialog without a title that shows a view the caller has built and wired itself.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, View view) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    /**
     * The listener also gets clicks on the view's own background.
     */
    public CommonDialog(Context context, View view, View.OnClickListener listener) {
        this(context, view);
        view.setOnClickListener(listener);
    }
}
