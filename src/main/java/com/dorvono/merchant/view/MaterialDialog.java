package com.dorvono.merchant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvono.merchant.R;

/**
 * Message dialog. Without buttons it serves as a wait notice; each button is shown once it is
 * set. A button click only reaches its listener; the listener closes the dialog when it wants to.
 */
public class MaterialDialog extends Dialog {

    private TextView mMessage;
    private TextView mPositive;
    private TextView mNegative;

    public MaterialDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_material);
        mMessage = (TextView) findViewById(R.id.material_dialog_message);
        mPositive = (TextView) findViewById(R.id.material_dialog_positive);
        mNegative = (TextView) findViewById(R.id.material_dialog_negative);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    public MaterialDialog setPositiveButton(int textId, View.OnClickListener listener) {
        mPositive.setText(textId);
        mPositive.setOnClickListener(listener);
        mPositive.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setNegativeButton(int textId, View.OnClickListener listener) {
        mNegative.setText(textId);
        mNegative.setOnClickListener(listener);
        mNegative.setVisibility(View.VISIBLE);
        return this;
    }
}
