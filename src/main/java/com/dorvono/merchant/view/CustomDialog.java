/*
 * Builds a confirm dialog from the dialog_custom layout, fills the title, message and both button
 * labels from the constructor, and routes each button's click to one method of onBtnClickListener.
 * The sure button and message views stay in fields, so their text can be read or changed while the
 * dialog is open, for example to relabel the sure button.
 */
package com.dorvono.merchant.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvono.merchant.R;

/**
 * Confirm dialog: a title (hidden when empty), a message, and a sure and an exit button. The
 * buttons only report to the listener; the listener closes the dialog when it wants to.
 */
public class CustomDialog extends Dialog {

    private TextView mSure;
    private TextView mContent;

    public interface onBtnClickListener {
        void onSure();

        void onExit();
    }

    public CustomDialog(Context context, final onBtnClickListener listener, String sure, String exit,
                        String title, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        TextView tvTitle = (TextView) findViewById(R.id.custom_dialog_title);
        mContent = (TextView) findViewById(R.id.custom_dialog_content);
        mSure = (TextView) findViewById(R.id.custom_dialog_sure);
        TextView tvExit = (TextView) findViewById(R.id.custom_dialog_exit);

        // An empty or null title hides the title view entirely, so the message sits at the top.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        mContent.setText(content);
        mSure.setText(sure);
        tvExit.setText(exit);

        // The listener is captured once for both buttons and must not be null, since each click
        // calls it directly.
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
            }
        });
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExit();
            }
        });
    }

    /**
     * The sure button's current label.
     */
    public String getSure() {
        return mSure.getText().toString();
    }

    public void setSure(String sure) {
        mSure.setText(sure);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }
}
