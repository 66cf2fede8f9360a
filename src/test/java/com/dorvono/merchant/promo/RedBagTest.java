/*
 * Exercises the red-bag screens: the benefits home summary, the detail for each of the three
 * kinds, the new-red-bag form for enter-shop (type 1) and order (type 2) bags, its validation
 * messages, and ending a bag followed by the history. Screens are reached by clicks or by open
 * with a link whose query carries type and title. Results are checked against promotionRedBags
 * records read back with stored. Dates come from the calendar popup through pick, which starts
 * from the month of the date currently shown in the form field.
 */
package com.dorvono.merchant.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.BenefitDetailActivity;
import com.dorvono.merchant.activity.MerchantBenefitActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import merchantserver.Handler;

public class RedBagTest extends PromoTestCase {

    @Test
    public void homeShowsTheRunningActivitiesAndEachRedBagKindOpensItsDetail() throws Exception {
        signIn();
        Activity home = start(MerchantBenefitActivity.class);
        LinearLayout enterShop = (LinearLayout) home.findViewById(R.id.redbag_layout_1);
        // The home screen fills each kind's layout asynchronously; the seed holds one running
        // enter-shop bag.
        waitUntil(() -> enterShop.getChildCount() == 1);
        assertEquals("进店领5元红包", text(enterShop.getChildAt(0), R.id.benefit_name));
        assertEquals("有效日期：2017-01-01 - 2099-12-31", text(enterShop.getChildAt(0), R.id.benefit_valid_time));
        assertEquals("生效中", text(enterShop.getChildAt(0), R.id.benefit_status));
        // Kind 1 has a running bag, so its empty marker is hidden; kind 2 has none, so its marker
        // shows.
        assertEquals(View.GONE, home.findViewById(R.id.no_benefit_1).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_benefit_2).getVisibility());
        assertEquals("午市折扣", text(((LinearLayout) home.findViewById(R.id.redbag_layout_5)).getChildAt(0), R.id.benefit_name));
        // The full-cut summary on the home screen shows the running full-cut promotion's title.
        assertEquals("满30减5", text(home, R.id.no_benefit_full_cut));

        // titles and kinds are parallel arrays. The type extra is the 1-based position, so index 0
        // sends "1".
        String[] titles = {"进店领红包", "下单返红包", "新用户红包"};
        int[] kinds = {R.id.benefit_layout_1, R.id.benefit_layout_2, R.id.benefit_layout_3};
        for (int i = 0; i < kinds.length; i++) {
            home.findViewById(kinds[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the screen its own click started.
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(BenefitDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(titles[i], detail.getStringExtra("title"));
            assertEquals(String.valueOf(i + 1), detail.getStringExtra("type"));
        }
    }

    @Test
    public void anEnterShopRedBagWithPickedDatesIsStoredAndShown() throws Exception {
        signIn();
        Activity form = open("new_benefit?type=1");
        ((EditText) form.findViewById(R.id.benefit_title)).setText("周末红包");
        ((EditText) form.findViewById(R.id.benefit_money)).setText("10");
        ((EditText) form.findViewById(R.id.redbag_count)).setText("100");
        ((EditText) form.findViewById(R.id.redbag_use_rule_count)).setText("50");
        form.findViewById(R.id.benefit_draw_rule_layout).performClick();
        // Choosing is_sale in the draw-rule popup is what stores obtainRuleType as "total".
        popup().findViewById(R.id.is_sale).performClick();
        LocalDate today = LocalDate.now();
        form.findViewById(R.id.benefit_start_time_layout).performClick();
        pick(popup().findViewById(R.id.benefit_date_picker), text(form, R.id.benefit_start_time), today.plusDays(3));
        form.findViewById(R.id.benefit_end_time_layout).performClick();
        pick(popup().findViewById(R.id.benefit_date_picker), text(form, R.id.benefit_end_time), today.plusDays(20));
        assertEquals(today.plusDays(20).toString(), text(form, R.id.benefit_end_time));
        // Publishing with a start date 3 days ahead should store the bag as not yet in effect.
        form.findViewById(R.id.benefit_publish).performClick();

        waitUntil(form::isFinishing);
        JSONObject stored = stored("promotionRedBags", "title", "周末红包");
        assertEquals(1, stored.getIntValue("redBagType"));
        assertEquals("total", stored.getString("obtainRuleType"));
        // useRule is stored as the text "50", not as a number.
        assertEquals("50", stored.getString("useRule"));
        assertEquals(today.plusDays(3).toString(), stored.getString("startTime"));
        assertEquals(today.plusDays(20).toString(), stored.getString("endTime"));

        LinearLayout enterShop = (LinearLayout) start(MerchantBenefitActivity.class).findViewById(R.id.redbag_layout_1);
        // After publishing there are two enter-shop bags, and the new one is listed first.
        waitUntil(() -> enterShop.getChildCount() == 2);
        assertEquals("周末红包", text(enterShop.getChildAt(0), R.id.benefit_name));
        // Because its start date is 3 days away, the new bag shows the pending status both here
        // and in the detail list.
        assertEquals("待生效", text(enterShop.getChildAt(0), R.id.benefit_status));
        RecyclerView list = (RecyclerView) open("benefit_detail?title=进店领红包&type=1").findViewById(R.id.redbag_recycler);
        assertEquals("周末红包", text(row(list, 0), R.id.benefit_name));
        assertEquals("待生效", text(row(list, 0), R.id.benefit_status));
    }

    @Test
    public void anOrderRedBagCountedPerDayWithAReturnThresholdIsStored() throws Exception {
        signIn();
        Activity form = open("new_benefit?type=2");
        // Order red bags hide the draw-rule layout; their obtain rule comes from the feed-rule
        // layouts instead.
        assertEquals(View.GONE, form.findViewById(R.id.benefit_draw_rule_layout).getVisibility());
        ((EditText) form.findViewById(R.id.benefit_title)).setText("下单返5元");
        ((EditText) form.findViewById(R.id.benefit_money)).setText("5");
        ((EditText) form.findViewById(R.id.redbag_count)).setText("500");
        // Switching to per-day counting rewrites the count field: the typed 500 becomes 333, which
        // is then stored as redBagNum with redBagNumType "days".
        form.findViewById(R.id.redbag_type_limit_layout).performClick();
        assertEquals("333", text(form, R.id.redbag_count));
        // The limited feed rule with 40 typed is stored as obtainRuleType "full" with obtainRule
        // "40".
        form.findViewById(R.id.redbag_feed_rule_limit_layout).performClick();
        ((EditText) form.findViewById(R.id.redbag_feed_rule_count)).setText("40");
        // Choosing the unlimited use rule stores useRuleType "orders" and leaves useRule out of
        // the record.
        form.findViewById(R.id.redbag_use_rule_unlimit_layout).performClick();
        form.findViewById(R.id.benefit_publish).performClick();

        waitUntil(form::isFinishing);
        JSONObject stored = stored("promotionRedBags", "title", "下单返5元");
        assertEquals("days", stored.getString("redBagNumType"));
        assertEquals(333, stored.getIntValue("redBagNum"));
        assertEquals("full", stored.getString("obtainRuleType"));
        assertEquals("40", stored.getString("obtainRule"));
        assertEquals("orders", stored.getString("useRuleType"));
        assertNull(stored.get("useRule"));
    }

    @Test
    public void missingOrWrongAmountsGetTheirMessagesAndAnEndBeforeTheStartIsNotStored() throws Exception {
        signIn();
        Activity form = open("new_benefit?type=1");
        View publish = form.findViewById(R.id.benefit_publish);
        // Each publish click stops at the first failing check, in this order: title, amount (0 is
        // rejected), count, draw rule, use-rule amount, and a use amount above the bag amount.
        publish.performClick();
        assertEquals("请输入红包优惠标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.benefit_title)).setText("周末红包");
        ((EditText) form.findViewById(R.id.benefit_money)).setText("0");
        publish.performClick();
        assertEquals("请输入正确的红包金额", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.benefit_money)).setText("10");
        publish.performClick();
        assertEquals("请输入正确的红包的数量", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.redbag_count)).setText("100");
        publish.performClick();
        assertEquals("请选择红包的领取条件", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.benefit_draw_rule_layout).performClick();
        // The sale_hide option needs a use-rule amount, so publishing without one gets its own
        // message.
        popup().findViewById(R.id.sale_hide).performClick();
        publish.performClick();
        assertEquals("请输入正确的使用条件金额", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.redbag_use_rule_count)).setText("10");
        publish.performClick();
        // A use amount of 10 on a bag of 10 is refused, so the amount must be strictly greater; 20
        // passes this check.
        assertEquals("使用金额需大于红包金额", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.redbag_use_rule_count)).setText("20");
        LocalDate today = LocalDate.now();
        form.findViewById(R.id.benefit_start_time_layout).performClick();
        // The start is set 20 days ahead and the end 3 days ahead, which puts the end before the
        // start.
        pick(popup().findViewById(R.id.benefit_date_picker), text(form, R.id.benefit_start_time), today.plusDays(20));
        form.findViewById(R.id.benefit_end_time_layout).performClick();
        pick(popup().findViewById(R.id.benefit_date_picker), text(form, R.id.benefit_end_time), today.plusDays(3));
        // With the end before the start, the form stays open and no record with this title is
        // stored.
        publish.performClick();
        answered();
        assertFalse(form.isFinishing());
        assertNull(stored("promotionRedBags", "title", "周末红包"));
    }

    @Test
    public void theDetailFinishesARunningRedBagAndTheHistoryListsTheFinished() throws Exception {
        signIn();
        Activity detail = open("benefit_detail?title=进店领红包&type=1");
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.redbag_recycler);
        assertEquals("进店领5元红包", text(row(list, 0), R.id.benefit_name));
        assertEquals("生效中", text(row(list, 0), R.id.benefit_status));
        // A long click on the running bag's row offers to end it, and confirm accepts.
        row(list, 0).performLongClick();
        confirm();
        // The stored status turns to 3 first, and the list then drops the row, leaving the empty
        // view visible.
        waitUntil(() -> stored("promotionRedBags", "id", 1).getIntValue("status") == 3);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.benefit_empty_view).getVisibility());

        detail.findViewById(R.id.activity_menu).performClick();
        Activity history = startNext();
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.benefit_history_recycler)).getRefreshableView();
        // the pull-to-refresh header and footer, the two finished red bags
        waitUntil(() -> rows.getCount() == 2 + 2);
        // Position 0 is the pull-to-refresh header, so the finished bags start at position 1: the
        // older finished bag first, then the one just ended.
        assertEquals("进店领3元红包", text(rows.getAdapter().getView(1, null, rows), R.id.benefit_name));
        View finished = rows.getAdapter().getView(2, null, rows);
        assertEquals("进店领5元红包", text(finished, R.id.benefit_name));
        assertEquals("提前终止", text(finished, R.id.benefit_status));
        // The red-bag history labels its date as an end date and shows today's date after the
        // label.
        assertTrue(text(finished, R.id.benefit_finish_time).startsWith("结束日期：" + LocalDate.now()));

        // a refused next page ends the pull, so the next pull-up goes out
        server.on("merchantClient", "findMerchantPromotionRedBagList", false, call -> Handler.fail("系统繁忙"));
        PullToRefreshListView pulled = (PullToRefreshListView) history.findViewById(R.id.benefit_history_recycler);
        // The pull-up is triggered through the list's refresh listener while the next-page call
        // fails. The wait below passes only once isRefreshing returns to false, so a failed page
        // must clear the flag.
        pull(pulled).onPullUpToRefresh(pulled);
        waitUntil(() -> !(Boolean) field(history, "isRefreshing"));
    }
}
