/*
 * Drives the full-cut (spend-threshold discount) screens under Robolectric after signIn: the list
 * reached from the benefits home, the detail, the new-promotion form and the history. Each test
 * clicks a view, takes the screen that click started through startNext, and checks both the
 * rendered text and the record read back with stored from the promotionActivities table. The form
 * fills its tier rows asynchronously, so tests wait for the two initial rows before typing and
 * check stored records only once the form is finishing. The type helper fills one tier row's spend
 * and cut fields.
 */
package com.dorvono.merchant.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.FullCutActivity;
import com.dorvono.merchant.activity.FullCutDetailActivity;
import com.dorvono.merchant.activity.FullCutHistoryActivity;
import com.dorvono.merchant.activity.MerchantBenefitActivity;
import com.dorvono.merchant.activity.NewFullCutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class FullCutTest extends PromoTestCase {

    @Test
    public void theFullCutEntryListsTheRunningPromotionsAndARowOpensItsDetail() throws Exception {
        signIn();
        Activity home = start(MerchantBenefitActivity.class);
        // Clicking the full-cut entry starts FullCutActivity; the cast on the next line fails if
        // any other screen was launched.
        home.findViewById(R.id.benefit_layout_full_cut).performClick();
        FullCutActivity list = (FullCutActivity) startNext();
        View row = row((RecyclerView) list.findViewById(R.id.redbag_recycler), 0);
        // The first row shows the seeded running promotion: spend 30, cut 5, with a validity range
        // that includes today, so its status reads as in effect.
        assertEquals("满30减5", text(row, R.id.benefit_name));
        assertEquals("生效中", text(row, R.id.benefit_status));
        assertEquals("有效日期：2017-01-01 - 2099-12-31", text(row, R.id.benefit_start_time));

        row.performClick();
        Activity detail = startNext();
        assertTrue(detail instanceof FullCutDetailActivity);
        // Each tier is one child of the rule layout, and child 0 is the first tier.
        View tier = ((LinearLayout) detail.findViewById(R.id.full_cut_rule_layout)).getChildAt(0);
        assertEquals("满减优惠1", text(tier, R.id.full_cut_name));
        assertEquals("30", text(tier, R.id.full_cut_total_price));
        assertEquals("5", text(tier, R.id.full_cut_free_price));
        // For this tier the shop bears the whole cut of 5 and the platform bears 0.
        assertEquals("店铺承担5元 鹿小帮承担0元", text(tier, R.id.full_cut_rule_show));
    }

    @Test
    public void aNewPromotionFitsThePlatformRulesAndIsStoredAndListed() throws Exception {
        signIn();
        FullCutActivity list = start(FullCutActivity.class);
        list.findViewById(R.id.new_benefit).performClick();
        NewFullCutActivity form = (NewFullCutActivity) startNext();
        LinearLayout tiers = (LinearLayout) form.findViewById(R.id.full_cut_rule_layout);
        // Tier rows arrive asynchronously, and typing into child 0 before they exist would fail.
        waitUntil(() -> tiers.getChildCount() == 2);
        // The first tier carries the platform rule hint: for spends of 30 to 59 with cuts of 5 to
        // 10, the platform bears 2.
        assertEquals("满30-59减5-10 示例平台承担2元", text(tiers.getChildAt(0), R.id.full_cut_rule_show));
        type(tiers.getChildAt(0), "40", "8");
        // Spend 40 and cut 8 fall inside that band, so the platform's 2 comes off the cut: 8 - 2 =
        // 6 is left for the shop.
        assertEquals("店铺承担6元 快帮手承担2元", text(tiers.getChildAt(0), R.id.full_cut_rule_show));
        form.findViewById(R.id.add_new_full_cut).performClick();
        // The added tier becomes child 2. A spend of 120 lies outside the 30 to 59 band, so the
        // shop bears the whole 30.
        type(tiers.getChildAt(2), "120", "30");
        assertEquals("店铺承担30元 快帮手承担0元", text(tiers.getChildAt(2), R.id.full_cut_rule_show));
        LocalDate end = LocalDate.now().plusDays(40);
        form.findViewById(R.id.benefit_end_time_layout).performClick();
        // The calendar opens on the month of the start date shown on the form, and pick turns the
        // month when the end date, 40 days on, falls in a later one.
        pick(popup().findViewById(R.id.full_cut_date_picker), text(form, R.id.benefit_start_time), end);
        assertEquals(end.toString(), text(form, R.id.benefit_end_time));
        form.findViewById(R.id.new_full_cut_save).performClick();

        // Saving is asynchronous, so the stored record is read only after the form has finished.
        waitUntil(form::isFinishing);
        // The title joins the filled tiers with a full-width comma in row order. The empty second
        // row adds nothing to it.
        JSONObject stored = stored("promotionActivities", "title", "满40减8，满120减30");
        assertEquals(LocalDate.now().toString(), stored.getString("startTime"));
        assertEquals(end.toString(), stored.getString("endTime"));
        // With a platform share on the first tier, the record is stored with isApportion 1 and
        // agent promotion id 1.
        assertEquals(1, stored.getIntValue("isApportion"));
        JSONObject tier = JSON.parseArray(stored.getString("rules")).getJSONObject(0);
        // The stored first tier keeps the same split the row showed: 6 for the shop and 2 for the
        // agent.
        assertEquals(6, tier.getIntValue("merchantBearAmt"));
        assertEquals(2, tier.getIntValue("agentBearAmt"));
        assertEquals("1", stored.getString("agentPromotionActivityId"));

        // A freshly started list shows the new promotion as its first row.
        FullCutActivity again = start(FullCutActivity.class);
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.redbag_recycler);
        assertEquals("满40减8，满120减30", text(row(rows, 0), R.id.benefit_name));
        assertEquals("2", text(row(rows, 0), R.id.benefit_total_count));
        // With two promotions now present, the create button refuses and names the limit of 2.
        again.findViewById(R.id.new_benefit).performClick();
        assertEquals("最多可创建2个满减活动", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrInconsistentTiersGetTheirMessagesAndNothingIsStored() throws Exception {
        signIn();
        // The form is started directly, without going through the list.
        NewFullCutActivity form = start(NewFullCutActivity.class);
        LinearLayout tiers = (LinearLayout) form.findViewById(R.id.full_cut_rule_layout);
        waitUntil(() -> tiers.getChildCount() == 2);
        View save = form.findViewById(R.id.new_full_cut_save);
        // Each save click stops at the first failing check, in this order: end date, at least one
        // tier, complete tiers, distinct tiers, then amounts. Fixing one condition exposes the
        // next message.
        save.performClick();
        assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
        // Calling the form's OnItemClick with a java.sql.Date sets the end date without opening
        // the calendar popup.
        form.OnItemClick(java.sql.Date.valueOf(LocalDate.now().plusDays(5)));
        save.performClick();
        assertEquals("请最少使用1种配置", ShadowToast.getTextOfLatestToast());
        // A spend with no cut counts as an incomplete tier.
        type(tiers.getChildAt(0), "40", "");
        save.performClick();
        assertEquals("请填写完整配置", ShadowToast.getTextOfLatestToast());
        type(tiers.getChildAt(1), "40", "5");
        // Both rows now have a spend of 40, which triggers the duplicate-tier message.
        type(tiers.getChildAt(0), "40", "8");
        save.performClick();
        assertEquals("各活动阶梯价格配置不能相同", ShadowToast.getTextOfLatestToast());
        // A cut of 25 on a spend of 20 is rejected as a wrong amount.
        type(tiers.getChildAt(1), "20", "25");
        save.performClick();
        assertEquals("优惠金额填写错误", ShadowToast.getTextOfLatestToast());
        // Starting from two rows, the first click makes three and the second hits the limit of 3.
        form.findViewById(R.id.add_new_full_cut).performClick();
        form.findViewById(R.id.add_new_full_cut).performClick();
        assertEquals("满减优惠最多添加3条", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // No record with id 2 is found, which is taken as the sign that nothing was stored.
        assertNull(stored("promotionActivities", "id", 2));
    }

    @Test
    public void theDetailFinishesAPromotionAndTheHistoryListsIt() throws Exception {
        signIn();
        // An ActivityController is used here instead of start, so the same list instance can be
        // paused and resumed later.
        ActivityController<FullCutActivity> shown = Robolectric.buildActivity(FullCutActivity.class, new Intent()).setup();
        FullCutActivity list = shown.get();
        row((RecyclerView) list.findViewById(R.id.redbag_recycler), 0).performClick();
        Activity detail = startNext();
        detail.findViewById(R.id.new_full_cut_save).performClick();
        // confirm accepts the dialog that ends the promotion.
        confirm();
        waitUntil(detail::isFinishing);
        // Status 3 marks the promotion as ended early, which the history later shows as its status
        // text.
        assertEquals(3, stored("promotionActivities", "id", 1).getIntValue("status"));
        // Pausing and resuming makes the list reload, and it comes back empty.
        shown.pause().resume();
        View empty = list.findViewById(R.id.benefit_empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view needs an opaque background so that nothing behind it shows through.
        assertEquals(PixelFormat.OPAQUE, empty.getBackground().getOpacity());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.redbag_recycler)).getAdapter().getItemCount());

        list.findViewById(R.id.activity_menu).performClick();
        Activity history = startNext();
        assertTrue(history instanceof FullCutHistoryActivity);
        View row = row((RecyclerView) history.findViewById(R.id.redbag_recycler), 0);
        assertEquals("满30减5", text(row, R.id.benefit_name));
        assertEquals("提前终止", text(row, R.id.benefit_status));
        // startsWith is used because text may follow the label and today's date.
        assertTrue(text(row, R.id.benefit_finish_time).startsWith("终止日期：" + LocalDate.now()));
    }

    /** Types the tier's spend and cut amounts. */
    private static void type(View tier, String full, String sub) {
        ((EditText) tier.findViewById(R.id.full_cut_total_price)).setText(full);
        ((EditText) tier.findViewById(R.id.full_cut_free_price)).setText(sub);
    }
}
