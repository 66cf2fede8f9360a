package com.dorvono.merchant.adapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * The order management pages: one order list a page.
 */
public class OrderManagePageAdapter extends GuidePagerAdapter {

    public OrderManagePageAdapter(List<PullToRefreshListView> list) {
        super(list);
    }
}
