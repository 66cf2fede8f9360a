package com.dorvono.merchant.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Toolbar with its own centred title text and a text menu at the end. ToolBarHelper hands it the
 * two TextViews; the screen's title goes there, not to the Toolbar's own title.
 */
public class CompatToolbar extends Toolbar {

    private TextView mTitleTextView;
    private TextView mMenuText;

    public CompatToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleTextView(TextView titleTextView) {
        mTitleTextView = titleTextView;
    }

    public void setTitleMenuText(TextView menuText) {
        mMenuText = menuText;
    }

    public void setTilte(String title) {
        mTitleTextView.setText(title);
    }

    public TextView getMenuText() {
        return mMenuText;
    }

    public void setMenuText(String text) {
        mMenuText.setText(text);
    }

    /**
     * 0 removes the background.
     */
    public void setMenuBackgroundResource(int resId) {
        mMenuText.setBackgroundResource(resId);
    }

    /**
     * Clicks on the menu reach the listener with the menu view, whose id is R.id.activity_menu.
     */
    public void setMenuOnclickListener(View.OnClickListener listener) {
        mMenuText.setOnClickListener(listener);
    }
}
