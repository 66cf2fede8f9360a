/*
 * Shows one tab per ViewPager page in a horizontal RecyclerView, reading the count and titles from
 * the pager's adapter at each bind. A tab click sets the pager's current item. The pager's
 * onPageSelected stores mIndicatorPosition, rebinds the tabs so their colours follow it, and
 * scrolls the tab into view. setUpWithViewPager must run before the list binds, because the
 * adapter reads mViewPager.
 */
package com.dorvono.merchant.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvono.merchant.R;

/**
 * A row of tabs over a ViewPager, one a page, named by the pager adapter's page titles: tapping
 * a tab turns to its page, and turning the page moves the indicator to its tab.
 */
public class RecyclerTabLayout extends RecyclerView {

    private ViewPager mViewPager;
    private int mIndicatorPosition;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Read before the listener is attached, so the tab of the page already showing starts
        // highlighted.
        mIndicatorPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorPosition = position;
                // Rebinding is what moves the highlight, because a tab's colour is set only in
                // onBindViewHolder.
                getAdapter().notifyDataSetChanged();
                scrollToPosition(position);
            }
        });
        setAdapter(new TabAdapter());
    }

    /**
     * The position of the page shown.
     */
    public int getIndicatorPosition() {
        return mIndicatorPosition;
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tab = new TextView(getContext());
            int padding = getResources().getDimensionPixelSize(R.dimen.x18);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(tab) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(mViewPager.getAdapter().getPageTitle(position));
            // Only the tab at mIndicatorPosition gets main_blue; every other tab gets color_9.
            tab.setTextColor(getResources().getColor(position == mIndicatorPosition ? R.color.main_blue : R.color.color_9));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when this listener is made, and each rebind replaces
                    // the listener.
                    mViewPager.setCurrentItem(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mViewPager.getAdapter().getCount();
        }
    }
}
