/*
 * A centred label reading 正在刷新..., with 20 px of top and bottom padding, built in code to be
 * passed to SpringView.setHeader.
 */
package com.dorvono.merchant.view.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * SpringView's header while it refreshes.
 */
public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
    }
}
