/*
 * Turns WheelView's selection into listener calls. Each scroll change reports the index and item
 * in the middle row through selecting, and the onSelected hook reports endSelect once a touch
 * scroll has come to rest. resetData, setDefault and getSelectedText pass straight to setItems,
 * setSeletion and getSeletedItem.
 */
package com.dorvono.merchant.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * A WheelView that tells a listener which item is passing (selecting) and where a scroll by hand
 * came to rest (endSelect).
 */
public class WheelTimeView extends WheelView {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private OnSelectListener onSelectListener;

    public WheelTimeView(Context context) {
        super(context);
    }

    public WheelTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void resetData(List<String> data) {
        setItems(data);
    }

    public void setDefault(int index) {
        setSeletion(index);
    }

    public String getSelectedText() {
        return getSeletedItem();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first because it updates the selected index that is reported next.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onSelectListener != null) {
            onSelectListener.selecting(getSeletedIndex(), getSeletedItem());
        }
    }

    @Override
    protected void onSelected(int index) {
        if (onSelectListener != null) {
            onSelectListener.endSelect(index, getSeletedItem());
        }
    }
}
