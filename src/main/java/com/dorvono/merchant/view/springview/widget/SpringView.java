package com.dorvono.merchant.view.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Pull to refresh and to load more around the list the layout puts in it. A drag down while the
 * list is at its top, or up while it is at its end, by more than PULL_DP shows the header or the
 * footer and calls OnFreshListener.onRefresh or onLoadmore; onFinishFreshAndLoad hides them again.
 */
public class SpringView extends LinearLayout {

    private static final int PULL_DP = 48;

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final float mPull;
    private View mHeader;
    private View mFooter;
    private OnFreshListener mListener;
    private float mDownY;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPull = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DP, getResources().getDisplayMetrics());
    }

    public void setHeader(View header) {
        mHeader = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(View footer) {
        mFooter = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    /** Hides the header and the footer once the refresh or the load is done. */
    public void onFinishFreshAndLoad() {
        if (mHeader != null) {
            mHeader.setVisibility(GONE);
        }
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return pulled(ev.getY() - mDownY) != null;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View shown = pulled(ev.getY() - mDownY);
            if (shown != null && shown.getVisibility() != VISIBLE) {
                shown.setVisibility(VISIBLE);
                if (mListener != null) {
                    if (shown == mHeader) {
                        mListener.onRefresh();
                    } else {
                        mListener.onLoadmore();
                    }
                }
            }
        }
        return true;
    }

    /** The header or footer that a drag by dy pulls out, or null. */
    private View pulled(float dy) {
        View content = content();
        if (dy > mPull && mHeader != null && (content == null || !content.canScrollVertically(-1))) {
            return mHeader;
        }
        if (dy < -mPull && mFooter != null && (content == null || !content.canScrollVertically(1))) {
            return mFooter;
        }
        return null;
    }

    /** The first shown child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }
}
