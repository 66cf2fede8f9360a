package com.dorvono.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvono.merchant.R;

import java.util.List;

/**
 * The row of tabs above a ViewPager. Each child is one tab, in page order: the layout declares
 * them, or setTabItemTitles makes them. A tap on a tab shows its page; the tab of the page shown
 * is selected and underlined.
 */
public class ViewPagerIndicator extends LinearLayout {

    private final Paint mPaint = new Paint();
    private final int mLineHeight;
    private ViewPager mViewPager;
    private int mCurrentPage;
    /** The page the underline is under while the pager scrolls, e.g. 1.5 half way from 1 to 2. */
    private float mScroll;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /** Replaces the tabs by one text tab a title. */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Joins the tabs to the pager and shows page pos (smoothly or not). */
    public void setViewPager(ViewPager viewPager, int pos, boolean smoothScroll) {
        mViewPager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            final int page = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScroll = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        mViewPager.setCurrentItem(pos, smoothScroll);
        select(pos);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    private void select(int page) {
        mCurrentPage = page;
        mScroll = page;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            float width = getWidth() / (float) getChildCount();
            canvas.drawRect(mScroll * width, getHeight() - mLineHeight, (mScroll + 1) * width, getHeight(), mPaint);
        }
    }
}
