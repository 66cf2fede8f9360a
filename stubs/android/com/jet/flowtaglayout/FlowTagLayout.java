package com.jet.flowtaglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.view.FlowLayout;

/**
 * Stand-in for the FlowTagLayout library (com.jet.flowtaglayout), which no registry serves: a
 * layout that wraps one text tag per name onto lines, with the members the app calls. Each tag is
 * a TextView with the id item_text; a tap on it goes to the tag click listener with its position.
 */
public class FlowTagLayout extends FlowLayout {

    public interface OnTagClickListener {
        void tagClick(int position);
    }

    private OnTagClickListener tagClickListener;

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    /**
     * Shows these names as the tags, in their order, in place of the tags shown before.
     */
    public void addTags(java.util.List<String> tags) {
        removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setId(R.id.item_text);
            tag.setText(tags.get(i));
            tag.setPadding(padding, padding, padding, padding);
            final int position = i;
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.tagClick(position);
                    }
                }
            });
            addView(tag, new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT));
        }
    }
}
