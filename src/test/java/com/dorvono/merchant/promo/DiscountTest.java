/*
 * Walks the discount-goods event screens against the seeded server data: creating an event from
 * goods picked by category, opening an event to take its goods off sale and end it early, and the
 * picker's refusals. Each test opens screens with open and startNext, hands picked results back
 * with returnResult, waits on the asynchronous lists with waitUntil, and checks what the server
 * stored through stored. Lists are read through row and text; in the event detail the first row is
 * a header, so goods sit one row below their stored index.
 */
package com.dorvono.merchant.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.ChooseProductsActivity;
import com.dorvono.merchant.activity.DiscountDetailsActivity;
import com.dorvono.merchant.activity.NewDiscountActivity;
import com.dorvono.merchant.activity.ProductListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DiscountTest extends PromoTestCase {

    @Test
    public void goodsPickedByCategoryAreSavedAsADiscountEvent() throws Exception {
        signIn();
        // The type=5 list starts with the seeded event 午市折扣, which the other tests read back as
        // stored rule id 1.
        Activity detail = open("benefit_detail?title=折扣商品&type=5");
        RecyclerView events = (RecyclerView) detail.findViewById(R.id.redbag_recycler);
        assertEquals("午市折扣", text(row(events, 0), R.id.discount_name));
        detail.findViewById(R.id.new_benefit).performClick();
        NewDiscountActivity form = (NewDiscountActivity) startNext();

        // Category 1 holds a single goods, 可乐, priced 3.00 with unlimited stock; the discount
        // price and stock are typed before confirming.
        ChooseProductsActivity choose = chooseGoods(form, 1, 0);
        assertEquals("可乐", text(choose, R.id.tv_goods));
        assertEquals("原价：3.00元", text(choose, R.id.tv_original_price));
        assertEquals("库存无限", text(choose, R.id.tv_inventory));
        ((EditText) choose.findViewById(R.id.et_discount_price)).setText("8.5");
        ((EditText) choose.findViewById(R.id.et_inventory)).setText("10");
        choose.findViewById(R.id.tv_confirm).performClick();
        // The picker's result must go back to the form before its goods list shows 可乐 and before
        // save has anything to send.
        returnResult(form, choose);
        RecyclerView goods = (RecyclerView) form.findViewById(R.id.rl_goods);
        assertEquals("可乐", text(row(goods, 0), android.R.id.text1));
        form.findViewById(R.id.new_discount_save).performClick();

        waitUntil(form::isFinishing);
        // The new event is stored as rule id 3 with goods id 13, the typed 8.5 kept as the string
        // discountProportion and the stock of 10 as discountStock.
        JSONObject stored = stored("goodsRestrictedPurchaseRules", "id", 3).getJSONArray("discountedGoodsList").getJSONObject(0);
        assertEquals(13, stored.getIntValue("goodsId"));
        assertEquals("8.5", stored.getString("discountProportion"));
        assertEquals(10, stored.getIntValue("discountStock"));
        detail = open("benefit_detail?title=折扣商品&type=5");
        RecyclerView running = (RecyclerView) detail.findViewById(R.id.redbag_recycler);
        // Reopening lists both events.
        waitUntil(() -> running.getAdapter().getItemCount() == 2);
        assertEquals("生效中", text(row(running, 0), R.id.discount_status));
        // two events run at most
        detail.findViewById(R.id.new_benefit).performClick();
        assertEquals("活动创建已达上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailChangesAGoodsSaleStateAndStopsTheEventWhichTheHistoryThenLists() throws Exception {
        signIn();
        Activity detail = open("benefit_detail?title=折扣商品&type=5");
        // Opening row 0 shows 午市折扣's detail, whose header carries the dates and the counts 2 and
        // 36 as the seed gives them.
        row((RecyclerView) detail.findViewById(R.id.redbag_recycler), 0).performClick();
        DiscountDetailsActivity event = (DiscountDetailsActivity) startNext();
        RecyclerView list = (RecyclerView) event.findViewById(R.id.rl_discount);

        waitUntil(() -> list.getAdapter() != null);
        View header = row(list, 0);
        assertEquals("午市折扣", text(header, R.id.tv_title));
        assertEquals("已生效", text(header, R.id.tv_status));
        assertEquals("2017-01-01 - 2099-12-31", text(header, R.id.tv_discount_date));
        assertEquals("2", text(header, R.id.tv_count1));
        assertEquals("36", text(header, R.id.tv_count3));
        View goods = row(list, 1);
        assertEquals("牛肉面", text(goods, R.id.tv_goods_name));
        // The price shows with a yuan sign and two decimals.
        assertEquals("¥14.40", text(goods, R.id.tv_new_price));
        assertEquals("售卖中", text(goods, R.id.tv_status_item));

        goods.findViewById(R.id.img_switch3).performClick();
        waitUntil(() -> "停止售卖".equals(text(row(list, 1), R.id.tv_status_item)));
        // Stopping a goods' sale stores saleStatus 2 for it; row 1 maps to stored goods index 0
        // because of the header.
        assertEquals(2, discounted(0).getIntValue("saleStatus"));
        // each row is switched from its own state
        row(list, 2).findViewById(R.id.img_switch3).performClick();
        waitUntil(() -> "停止售卖".equals(text(row(list, 2), R.id.tv_status_item)));
        assertEquals(2, discounted(1).getIntValue("saleStatus"));

        // Ending the event early stores status 3 on rule 1 and closes the screen; the history then
        // lists it as 提前结束.
        event.findViewById(R.id.sign_off).performClick();
        waitUntil(event::isFinishing);
        assertEquals(3, stored("goodsRestrictedPurchaseRules", "id", 1).getIntValue("status"));
        detail.findViewById(R.id.activity_menu).performClick();
        ListView history = ((PullToRefreshListView) startNext().findViewById(R.id.benefit_history_recycler)).getRefreshableView();
        // the pull-to-refresh header and footer, the two stopped events
        waitUntil(() -> history.getCount() == 2 + 2);
        View stopped = history.getAdapter().getView(2, null, history);
        assertEquals("午市折扣", text(stopped, R.id.discount_name));
        assertEquals("提前结束", text(stopped, R.id.discount_status));
    }

    @Test
    public void goodsAlreadyChosenOrNoneAreRefused() throws Exception {
        signIn();
        NewDiscountActivity form = (NewDiscountActivity) open("new_discount?type=5");
        form.findViewById(R.id.new_discount_save).performClick();
        waitUntil(() -> "请添加折扣商品".equals(ShadowToast.getTextOfLatestToast()));

        // Picks the first goods of the category shown first, whose id, 11, comes back in
        // selGoodsList when the picker is opened again.
        ChooseProductsActivity choose = chooseGoods(form, 0, 0);
        ((EditText) choose.findViewById(R.id.et_discount_price)).setText("8");
        ((EditText) choose.findViewById(R.id.et_inventory)).setText("5");
        choose.findViewById(R.id.tv_confirm).performClick();
        returnResult(form, choose);

        form.findViewById(R.id.activity_menu).performClick();
        choose = (ChooseProductsActivity) startNext();
        assertEquals(11, (int) choose.getIntent().getIntegerArrayListExtra("selGoodsList").get(0));
        // Confirming without a new pick is refused, and picking the already chosen goods again
        // toasts and keeps the goods list open.
        choose.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择折扣商品", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.layout_rl1).performClick();
        ProductListActivity products = (ProductListActivity) startNext();
        RecyclerView goods = (RecyclerView) products.findViewById(R.id.goods_fragment_goods_list);
        waitUntil(() -> goods.getAdapter().getItemCount() == 2);
        row(goods, 0).performClick();
        assertEquals("您已选择了此商品", ShadowToast.getTextOfLatestToast());
        assertTrue(!products.isFinishing());
    }

    /** Opens the goods picker from the form and picks the goods at row of the category at group. */
    private ChooseProductsActivity chooseGoods(NewDiscountActivity form, int group, int row) throws Exception {
        // The list must first load three categories and two goods for the one shown first; group 0
        // needs no tap, and any other group is assumed to hold exactly one goods.
        form.findViewById(R.id.activity_menu).performClick();
        ChooseProductsActivity choose = (ChooseProductsActivity) startNext();
        choose.findViewById(R.id.layout_rl1).performClick();
        ProductListActivity products = (ProductListActivity) startNext();
        RecyclerView groups = (RecyclerView) products.findViewById(R.id.goods_fragment_classify_list);
        RecyclerView goods = (RecyclerView) products.findViewById(R.id.goods_fragment_goods_list);
        waitUntil(() -> groups.getAdapter().getItemCount() == 3 && goods.getAdapter().getItemCount() == 2);
        if (group != 0) {
            row(groups, group).performClick();
            waitUntil(() -> goods.getAdapter().getItemCount() == 1);
        }
        // Picking a goods closes the list, and its result goes back to the picker, which the
        // caller then confirms.
        row(goods, row).performClick();
        assertTrue(products.isFinishing());
        returnResult(choose, products);
        return choose;
    }

    /** The stored discounted goods at index of the event 午市折扣. */
    private JSONObject discounted(int index) {
        // Rule id 1 is the seeded event; index counts its stored goods from 0, one less than their
        // row in the detail list.
        return stored("goodsRestrictedPurchaseRules", "id", 1).getJSONArray("discountedGoodsList").getJSONObject(index);
    }
}
