package com.dorvono.merchant.goods;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.activity.GoodsManageActivity;

/**
 * Helpers of the goods screens' tests: the goods screen on a tab and its lists.
 */
abstract class GoodsTestCase extends AppTestCase {

    /** Signs in and opens the goods screen on the tab whose title has this id. */
    GoodsManageActivity openTab(int title) throws Exception {
        signIn();
        GoodsManageActivity manage = start(GoodsManageActivity.class);
        manage.findViewById(title).performClick();
        return manage;
    }

    /** The list once it shows count rows. */
    RecyclerView list(Activity screen, int id, int count) throws Exception {
        waitUntil(() -> screen.findViewById(id) != null);
        RecyclerView list = (RecyclerView) screen.findViewById(id);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        return list;
    }
}
