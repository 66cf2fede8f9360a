/*
 * A centred label reading 正在加载..., with 20 px of top and bottom padding, built in code to be
 * passed to SpringView.setFooter.
 */
package com.dorvono.merchant.view.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * SpringView's footer while it loads more.
 */
public class DefaultFooter extends TextView {

    public DefaultFooter(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
    }
}
