/*
 * Tests the voucher form, reached from the voucher list and from the drafts page of the coupon
 * list opened in voucher mode. Vouchers go into the same server collection as group purchases and
 * are told apart by their type field; their drafts are kept locally as a JSON array under the
 * "voucher" key. pickPicture goes through the photo menu and the picker screens and then sends the
 * form its result. setTime fills a time field through the time picker. A created or edited voucher
 * is matched on the server by its consumeTime, which these two times make up.
 */
package com.dorvono.merchant.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity;
import com.dorvono.merchant.activity.voucher.CreateVoucherActivity;
import com.dorvono.merchant.activity.voucher.VoucherActivity;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CreateVoucherTest extends CouponTestCase {

    @Test
    public void aNewVoucherIsStoredWithItsPictureAndListed() throws Exception {
        VoucherActivity list = start(VoucherActivity.class);
        ListView online = ((PullToRefreshListView) field(list, "plvOnline")).getRefreshableView();
        // The list's count goes from 3 to 4 once the new voucher is listed, which is what the
        // second wait looks for.
        waitUntil(() -> online.getAdapter().getCount() == 3);
        list.findViewById(R.id.create_voucher).performClick();
        // The intent is kept so the list can get the form's result code after the form finishes.
        Intent createIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        CreateVoucherActivity create = start(CreateVoucherActivity.class, createIntent);

        pickPicture(create);
        // A lone "." is not a price, so the form asks for a sale price again.
        type(create, R.id.voucher_sale_price, ".");
        create.findViewById(R.id.apply_create_voucher).performClick();
        assertEquals("请填写售卖价格", ShadowToast.getTextOfLatestToast());
        type(create, R.id.voucher_sale_price, "25");
        type(create, R.id.voucher_consume_price, "30");
        // These two choices come back in the stored record as isCumulate 1 and isBespeak 0.
        create.findViewById(R.id.can_superpose).performClick();
        create.findViewById(R.id.not_need_reserve).performClick();
        create.OnItemClick(DateUtil.getDate("2099-09-30", "yyyy-MM-dd"));
        // Times 9:00 and 21:30 are joined as "9:00-21:30", with no leading zero on the hour; that
        // string is then used to find the stored voucher.
        setTime(create, R.id.voucher_start_time, 9, 0);
        setTime(create, R.id.voucher_end_time, 21, 30);
        type(create, R.id.voucher_use_area, "全部菜品可用");
        type(create, R.id.voucher_use_rule, "每桌限用一张");
        create.findViewById(R.id.apply_create_voucher).performClick();
        waitUntil(create::isFinishing);
        shadowOf(list).receiveResult(createIntent, shadowOf(create).getResultCode(), null);
        waitUntil(() -> online.getAdapter().getCount() == 4);

        JSONObject voucher = stored("groupPurchaseCoupons", "consumeTime", "9:00-21:30");
        // Type 1 is what sets this record apart from the group purchases kept in the same
        // collection.
        assertEquals(1, voucher.getIntValue("type"));
        assertEquals("25", voucher.getBigDecimal("price").toPlainString());
        assertEquals("30", voucher.getBigDecimal("originPrice").toPlainString());
        assertEquals(1, voucher.getIntValue("isCumulate"));
        assertEquals(0, voucher.getIntValue("isBespeak"));
        assertEquals("2099-09-30", voucher.getString("endTime"));
        assertTrue(voucher.getString("images").startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));
    }

    @Test
    public void aVoucherDraftComesBackEditedAndIsStored() throws Exception {
        GroupPurchaseActivity list = openList(false);
        list.findViewById(R.id.create_group).performClick();
        CreateVoucherActivity draft = (CreateVoucherActivity) startNext();
        type(draft, R.id.voucher_sale_price, "20");
        type(draft, R.id.voucher_use_area, "全部菜品可用");
        draft.onBackPressed();
        confirm();
        assertTrue(draft.isFinishing());

        GroupPurchaseActivity drafts = openList(false);
        RecyclerView saved = field(drafts, "plvDraft");
        RecyclerView online = field(drafts, "plvOnline");
        // The drafts page reads its rows locally while the online page waits for the server, so
        // both counts are awaited together.
        waitUntil(() -> rows(saved) == 1 && rows(online) == 1);
        assertEquals("20", text(row(saved, 0), R.id.draft_price));
        row(saved, 0).findViewById(R.id.draft_update).performClick();
        // The edit form is started for a result, so its intent is taken from the list's shadow and
        // reused in receiveResult later.
        Intent editIntent = shadowOf(drafts).getNextStartedActivityForResult().intent;
        CreateVoucherActivity edit = start(CreateVoucherActivity.class, editIntent);
        assertEquals("20", text(edit, R.id.voucher_sale_price));
        assertEquals("全部菜品可用", text(edit, R.id.voucher_use_area));

        pickPicture(edit);
        type(edit, R.id.voucher_consume_price, "22");
        edit.OnItemClick(DateUtil.getDate("2099-09-30", "yyyy-MM-dd"));
        setTime(edit, R.id.voucher_start_time, 10, 30);
        setTime(edit, R.id.voucher_end_time, 20, 0);
        type(edit, R.id.voucher_use_rule, "每桌限用一张");
        edit.findViewById(R.id.apply_create_voucher).performClick();
        waitUntil(edit::isFinishing);
        // Submitting the edited draft removes it from the local drafts, leaving an empty JSON
        // array.
        assertEquals("[]", SPUtils.getString("voucher"));
        shadowOf(drafts).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        waitUntil(() -> rows(online) == 2);
        assertEquals("22", stored("groupPurchaseCoupons", "consumeTime", "10:30-20:00").getBigDecimal("originPrice").toPlainString());
    }

    @Test
    public void theDraftShownIsTheOneEditedOrDeleted() throws Exception {
        // Stores two drafts priced 10 and 20 with equal update times, so which row maps to which
        // entry shows in the prices.
        SPUtils.saveString("voucher", "[{\"merchantId\":1,\"price\":10,\"updateDate\":0},{\"merchantId\":1,\"price\":20,\"updateDate\":0}]");
        GroupPurchaseActivity list = openList(false);
        row((RecyclerView) field(list, "plvDraft"), 0).findViewById(R.id.draft_update).performClick();
        CreateVoucherActivity edit = start(CreateVoucherActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        type(edit, R.id.voucher_sale_price, "25");
        edit.onBackPressed();
        confirm();
        // Row 0 was the draft priced 20, the second entry: editing it to 25 leaves the order [10,
        // 25] with no duplicate entry added.
        assertEquals("[10,25]", JSONPath.read(SPUtils.getString("voucher"), "$[*].price").toString());

        // Deleting row 0 of a freshly opened list removes that same second entry, leaving only the
        // draft priced 10.
        row((RecyclerView) field(openList(false), "plvDraft"), 0).findViewById(R.id.draft_delete).performClick();
        confirm();
        assertEquals("[10]", JSONPath.read(SPUtils.getString("voucher"), "$[*].price").toString());
    }

    @Test
    public void wrongPricesAndTimesGetTheFormsMessages() throws Exception {
        CreateVoucherActivity create = start(CreateVoucherActivity.class);
        pickPicture(create);
        // Like the group price, 12.345 is cut to 12.34.
        type(create, R.id.voucher_sale_price, "12.345");
        assertEquals("12.34", text(create, R.id.voucher_sale_price));
        // The consume price must be above the sale price: 10 is refused, while 15 passes and
        // leaves the missing date as the next error.
        type(create, R.id.voucher_consume_price, "10");
        create.findViewById(R.id.apply_create_voucher).performClick();
        assertEquals("抵扣价格应大于售卖价格", ShadowToast.getTextOfLatestToast());
        type(create, R.id.voucher_consume_price, "15");
        create.findViewById(R.id.apply_create_voucher).performClick();
        assertEquals("请选择失效日期", ShadowToast.getTextOfLatestToast());

        // An end time equal to the start time, 18:00 and 18:00, is refused as soon as it is
        // picked, and the end field is cleared.
        setTime(create, R.id.voucher_start_time, 18, 0);
        setTime(create, R.id.voucher_end_time, 18, 0);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(create, R.id.voucher_end_time));
    }

    /** Picks a picture through the photo menu and the picker, whose answer the screen reads. */
    private void pickPicture(CreateVoucherActivity create) throws Exception {
        create.findViewById(R.id.voucher_image_add_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_photo).performClick();
        // The picker's intent is taken before choosePicture opens the picker screens, and then it
        // is answered with RESULT_OK and no data.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        choosePicture();
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, null);
    }

    /** Turns the time picker's wheels to hour:minute and confirms. */
    private static void setTime(CreateVoucherActivity create, int field, int hour, int minute) {
        create.findViewById(field).performClick();
        pickTime(hour, minute);
    }
}
