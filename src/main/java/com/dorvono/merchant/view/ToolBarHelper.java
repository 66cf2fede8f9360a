package com.dorvono.merchant.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;

/**
 * Builds an activity's content: the toolbar on top and the activity's own layout below it.
 */
public class ToolBarHelper {

    private LinearLayout mContentView;
    private CompatToolbar mToolBar;
    private TextView mTextView;
    private TextView mMenuText;

    public ToolBarHelper(Context context, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mContentView = (LinearLayout) inflater.inflate(R.layout.layout_toolbar, null);
        mToolBar = (CompatToolbar) mContentView.findViewById(R.id.toolbar);
        mTextView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
        mMenuText = (TextView) mToolBar.findViewById(R.id.activity_menu);
        // Inflated into the wrapper so the layout's own layout_ attributes apply below the toolbar.
        inflater.inflate(layoutId, mContentView, true);
    }

    public CompatToolbar getToolBar() {
        return mToolBar;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getMenuText() {
        return mMenuText;
    }

    public View getContentView() {
        return mContentView;
    }
}
