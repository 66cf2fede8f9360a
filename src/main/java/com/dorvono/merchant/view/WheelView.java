/*
 * Holds the items as equal-height rows in a vertical ScrollView, with offset blank rows at each
 * end, so scrolling to index × itemHeight puts that item in the middle row. selectedIndex follows
 * every scroll change, rounded to the nearest row. After a finger lift, settle polls until
 * scrolling stops, then snaps to the item and calls onSelected. refresh rebuilds every row
 * whenever the items or the offset change.
 */
package com.dorvono.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: offset blank rows above and below, the middle row is the selection. A
 * scroll by hand settles on the nearest item.
 */
public class WheelView extends ScrollView {

    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex;
    private int lastScrollY = -1;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        // Each row is 40 dp tall; onMeasure makes the wheel offset × 2 + 1 rows high, so offset 1
        // gives three rows.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setItems(List<String> list) {
        // Copies the list, so later changes to the caller's list do not reach the wheel.
        items = new ArrayList<String>(list);
        refresh();
    }

    public void setOffset(int offset) {
        if (this.offset == offset) {
            return;
        }
        this.offset = offset;
        refresh();
    }

    private void refresh() {
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(row(""));
        }
        for (String item : items) {
            views.addView(row(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(row(""));
        }
        // Clamps the kept selection to the new list, so index 5 with 3 items becomes 2, and an
        // empty list gives 0.
        setSeletion(Math.max(0, Math.min(selectedIndex, items.size() - 1)));
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        return row;
    }

    public void setSeletion(int position) {
        selectedIndex = position;
        // With offset blank rows above item 0, scrolling to position × itemHeight places that item
        // in the middle row.
        scrollTo(0, position * itemHeight);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        // Needs a non-empty items list, since selectedIndex indexes into it.
        return items.get(selectedIndex);
    }

    /**
     * Called when a scroll by hand comes to rest on the item at index.
     */
    protected void onSelected(int index) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A selection made before the wheel had a size could not scroll yet.
        scrollTo(0, selectedIndex * itemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!items.isEmpty()) {
            // Adds half a row before dividing so the nearest item wins: with itemHeight 80, t 130
            // gives (130 + 40) / 80 = 2.
            selectedIndex = Math.max(0, Math.min(items.size() - 1, (t + itemHeight / 2) / itemHeight));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Resetting to -1 makes settle's first run see a change, so it waits at least one 50
            // ms tick.
            lastScrollY = -1;
            post(settle);
        }
        return handled;
    }

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // Waits for a fling to end, then centres the item it stopped on.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // onSelected gets the index as soon as the snap starts, not when its animation ends.
            smoothScrollTo(0, selectedIndex * itemHeight);
            onSelected(selectedIndex);
        }
    };
}
