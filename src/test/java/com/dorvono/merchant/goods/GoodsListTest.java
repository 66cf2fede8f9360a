/*
 * Tests the goods tab's list: each category's goods, the empty state, the sale-status switch, and
 * reordering and deleting goods in edit mode. Changes made through clicks are checked in the rows
 * and then in the store, where status 1 is on sale and 0 is sold out.
 */
package com.dorvono.merchant.goods;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.GoodsManageActivity;
import com.dorvono.merchant.adapter.GoodsChildRecyclerAdapter;

import org.junit.Test;

public class GoodsListTest extends GoodsTestCase {

    @Test
    public void goodsTabListsEachCategorysGoodsAndChangesTheirStatus() throws Exception {
        GoodsManageActivity manage = openTab(R.id.title_goods);
        RecyclerView groups = list(manage, R.id.goods_fragment_classify_list, 3);
        RecyclerView goods = list(manage, R.id.goods_fragment_goods_list, 2);
        assertEquals("牛肉面", text(row(goods, 0), R.id.goods_name));
        // Prices show with two decimals and a trailing 起.
        assertEquals("¥12.00起", text(row(goods, 1), R.id.goods_price));

        row(groups, 1).performClick();
        waitUntil(() -> goods.getAdapter().getItemCount() == 1 && "可乐".equals(text(row(goods, 0), R.id.goods_name)));
        row(groups, 2).performClick();
        // The third category has no goods, so the list is empty and the empty-state view shows.
        waitUntil(() -> goods.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.classify_has_no_goods).getVisibility());

        row(groups, 0).performClick();
        // Tapping the status opens its choices inside the row. Each choice is confirmed before its
        // result is awaited.
        row(goods, 0).findViewById(R.id.goods_sale_status_layout).performClick();
        assertEquals(View.VISIBLE, row(goods, 0).findViewById(R.id.goods_sale_status_change_layout).getVisibility());
        row(goods, 0).findViewById(R.id.goods_sale_status_over).performClick();
        confirm();
        waitUntil(() -> "售罄".equals(text(row(goods, 0), R.id.goods_sale_status)));
        assertEquals(0, stored("goods", "id", 11).getIntValue("status"));

        row(goods, 0).findViewById(R.id.goods_sale_status_layout).performClick();
        row(goods, 0).findViewById(R.id.goods_sale_status_onsale).performClick();
        confirm();
        waitUntil(() -> "在售".equals(text(row(goods, 0), R.id.goods_sale_status)));
        assertEquals(1, stored("goods", "id", 11).getIntValue("status"));
    }

    @Test
    public void reorderingAndDeletingGoodsAreStored() throws Exception {
        GoodsManageActivity manage = openTab(R.id.title_goods);
        RecyclerView goods = list(manage, R.id.goods_fragment_goods_list, 2);
        manage.findViewById(R.id.edit_and_complete).performClick();
        // a drag of 炒饭 to the top
        ((GoodsChildRecyclerAdapter) goods.getAdapter()).onItemMove(1, 0);
        // Ending edit mode after the move asks for confirmation and then stores the new order:
        // goods 12 gets sortNo 1 and goods 11 sortNo 2.
        manage.findViewById(R.id.edit_and_complete).performClick();
        confirm();
        waitUntil(() -> stored("goods", "id", 12).getIntValue("sortNo") == 1);
        assertEquals(2, stored("goods", "id", 11).getIntValue("sortNo"));
        answered();
        assertEquals("炒饭", text(row(goods, 0), R.id.goods_name));

        manage.findViewById(R.id.edit_and_complete).performClick();
        // Row 1 is now goods 11. It leaves the list at once, and its hasDel flag is awaited after
        // edit mode ends and is confirmed.
        row(goods, 1).performClick();
        manage.findViewById(R.id.delete_checked_goods).performClick();
        assertEquals(1, goods.getAdapter().getItemCount());
        manage.findViewById(R.id.edit_and_complete).performClick();
        confirm();
        waitUntil(() -> stored("goods", "id", 11).getIntValue("hasDel") == 1);
        waitUntil(() -> goods.getAdapter().getItemCount() == 1 && "炒饭".equals(text(row(goods, 0), R.id.goods_name)));
    }
}
