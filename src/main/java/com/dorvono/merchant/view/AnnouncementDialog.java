package com.dorvono.merchant.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvono.merchant.R;

/**
 * Shows an announcement: a title, its text and one button. The button only reports to the
 * listener; the listener closes the dialog. An empty button text keeps the layout's word.
 */
public class AnnouncementDialog extends Dialog {

    public interface onBtnClickListener {
        void onSure();
    }

    public AnnouncementDialog(Context context, final onBtnClickListener listener, String sure,
                              String title, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_announcement);
        TextView tvSure = (TextView) findViewById(R.id.announcement_dialog_sure);
        ((TextView) findViewById(R.id.announcement_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.announcement_dialog_content)).setText(content);
        if (!TextUtils.isEmpty(sure)) {
            tvSure.setText(sure);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
            }
        });
    }
}
