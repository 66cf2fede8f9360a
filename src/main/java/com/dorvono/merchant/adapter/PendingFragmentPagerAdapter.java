package com.dorvono.merchant.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending and reminder pages: one view a page, with the titles the tab strip shows.
 */
public class PendingFragmentPagerAdapter extends GuidePagerAdapter {

    private List<String> titles = new ArrayList<>();

    public PendingFragmentPagerAdapter(List<? extends View> views) {
        super(views);
    }

    public void addAll(List<String> titles) {
        this.titles.addAll(titles);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
