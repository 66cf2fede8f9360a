/*
 * Tests group-purchase coupon codes and orders against the test server's store, with printing
 * checked through PrintTestCase. moveDays rewrites the seeded dates before each test, so screens
 * that open on today find records whatever the current date is. Coupons are checked with the same
 * request the group flow uses and opened through the app's router. List rows are read from the
 * adapters, skipping the pull-to-refresh header and footer. Verifying, accepting and cancelling
 * are each tried again on stale state, and the second attempt is refused.
 */
package com.dorvono.merchant.grouporders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.GroupOrderDetailsActivity;
import com.dorvono.merchant.activity.GroupOrderManagementActivity;
import com.dorvono.merchant.activity.voucher.CheckRecordActivity;
import com.dorvono.merchant.activity.voucher.InputCodeActivity;
import com.dorvono.merchant.bean.GroupPurchaseOrderCouponCode;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.CheckGroupCodeModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.print.PrintTestCase;
import com.github.mzule.activityrouter.router.Routers;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import zxing.activity.CaptureActivity;

/**
 * Group-purchase orders and coupon codes: entering a code, verifying it, the verification records
 * and the order list. The seeded orders and codes of 2018-08-01 are moved to today, the screens'
 * first day, and those of 2018-08-02 to another day of this month.
 */
public class GroupOrdersTest extends PrintTestCase {

    /**
     * Today's date in the yyyy-MM-dd form that the stored times begin with.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * A day of the current month that is never today: the 2nd when today is the 1st, otherwise the
     * 1st.
     */
    private final int otherDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
    /**
     * The first eight characters keep the year, the month and the dash, so other is the same month
     * with otherDay in two digits.
     */
    private final String other = today.substring(0, 8) + String.format("%02d", otherDay);

    @Before
    public void moveDays() {
        synchronized (server.getStore()) {
            for (String list : new String[]{"groupPurchaseOrders", "groupPurchaseOrderCouponCodes"}) {
                // Each stored time keeps its time part after the tenth character and gets a new
                // date: today for the first seeded day, and other for any other date.
                for (Object o : server.getStore().list(list)) {
                    for (String field : new String[]{"createTime", "usingTime"}) {
                        String time = ((JSONObject) o).getString(field);
                        // Records without that field are left unchanged.
                        if (time != null) {
                            ((JSONObject) o).put(field, (time.startsWith("2018-08-01") ? today : other) + time.substring(10));
                        }
                    }
                }
            }
        }
        signIn();
    }

    @Test
    public void aTypedCodeGoesBackWithoutItsSpaces() {
        InputCodeActivity screen = start(InputCodeActivity.class);
        EditText code = (EditText) screen.findViewById(R.id.voucher_scan_code);
        code.setText("1807310000225539");
        // The screen groups the typed digits in fours for display. The result it hands back below
        // drops the spaces.
        assertEquals("1807 3100 0022 5539", code.getText().toString());
        screen.findViewById(R.id.activity_menu).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1807310000225539", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void blankInputStaysAndTheScanEntryHandsOnTheScannersCode() {
        InputCodeActivity screen = start(InputCodeActivity.class);
        ((EditText) screen.findViewById(R.id.voucher_scan_code)).setText("   ");
        // Input of only spaces is not accepted, so the screen stays open.
        screen.findViewById(R.id.activity_menu).performClick();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.to_scan).performClick();
        assertTrue(screen.isFinishing());
        // Without isFromGroup, the scan entry closes the screen with result code 100 instead of
        // opening the scanner.
        assertEquals(100, shadowOf(screen).getResultCode());

        Intent fromGroup = new Intent(RuntimeEnvironment.getApplication(), InputCodeActivity.class).putExtra("isFromGroup", true);
        InputCodeActivity group = start(InputCodeActivity.class, fromGroup);
        group.findViewById(R.id.to_scan).performClick();
        // With isFromGroup, the scan entry starts the capture screen for a result. The code that
        // comes back is passed on unchanged as this screen's result.
        ShadowActivity.IntentForResult scan = shadowOf(group).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(group).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "1807310000225539"));
        assertTrue(group.isFinishing());
        assertEquals("1807310000225539", shadowOf(group).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void verifyingACouponUsesItOnceAndPrintsItsReceipt() throws Exception {
        linkPrinter();
        // found is the coupon as it was before verification. It is opened again later to try a
        // second use.
        String found = checked("1807310000225539");
        Activity screen = details(found);
        assertEquals("订单编号：3002", text(screen, R.id.order_num_textview));
        // The info text begins with the goods-name line. goods_info holds two children, and the
        // second is a group of two goods.
        assertTrue(text(screen, R.id.info_textview).startsWith("商品名称：双人套餐\n"));
        LinearLayout goods = (LinearLayout) screen.findViewById(R.id.goods_info);
        assertEquals(2, goods.getChildCount());
        assertEquals("热菜", text(goods.getChildAt(1), R.id.group_group_name));
        assertEquals(2, ((LinearLayout) goods.getChildAt(1).findViewById(R.id.group_group_goods)).getChildCount());

        screen.findViewById(R.id.check_voucher).performClick();
        // Success hides the verify button, sets the stored status to 1 and stamps usingTime with
        // today's date.
        waitUntil(() -> "验证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.check_voucher).getVisibility());
        JSONObject code = stored("groupPurchaseOrderCouponCodes", "couponCode", "1807310000225539");
        assertEquals(1, code.getIntValue("status"));
        assertTrue(code.getString("usingTime").startsWith(today));
        // Confirming here leads to one printed copy of the receipt, which carries the coupon code.
        confirm();
        waitUntil(() -> printer.text().contains("团购券码:1807310000225539") && printer.copies() == 1);

        // the same code, opened again as it was before, is refused
        Activity again = details(found);
        // The second verification is refused: no new toast appears, the button still shows, and
        // usingTime is unchanged.
        int toasts = ShadowToast.shownToastCount();
        again.findViewById(R.id.check_voucher).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.check_voucher).getVisibility());
        assertEquals(code.getString("usingTime"), stored("groupPurchaseOrderCouponCodes", "couponCode", "1807310000225539").getString("usingTime"));
    }

    @Test
    public void usedExpiredAndUnknownCodesAreRefused() throws Exception {
        // Both codes open but cannot be verified. The button stays, no toast appears in the whole
        // test, and the second code keeps status 0.
        for (String used : new String[]{"1807310000225538", "1807310000225541"}) {
            Activity screen = details(checked(used));
            screen.findViewById(R.id.check_voucher).performClick();
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.check_voucher).getVisibility());
        }
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, stored("groupPurchaseOrderCouponCodes", "couponCode", "1807310000225541").getIntValue("status"));
        // The check itself refuses a code the store does not hold, so checked returns null.
        assertNull(checked("0000"));
    }

    @Test
    public void recordsShowTheCountsAndUsedCodesOfTheChosenDayPaged() throws Exception {
        synchronized (server.getStore()) {
            // Eleven copies of record 1 get ids 10 to 20, codes ending 9910 to 9920, and use times
            // on the other day from 09:10 to 09:20.
            for (int i = 10; i < 21; i++) {
                JSONObject code = (JSONObject) stored("groupPurchaseOrderCouponCodes", "id", 1).clone();
                code.put("id", i);
                code.put("couponCode", "18073100000099" + i);
                code.put("usingTime", other + " 09:" + i + ":00");
                server.getStore().list("groupPurchaseOrderCouponCodes").add(code);
            }
        }
        CheckRecordActivity screen = start(CheckRecordActivity.class);
        PullToRefreshListView records = (PullToRefreshListView) screen.findViewById(R.id.check_record_list);
        // Today's page lists two used codes, and both counts are 1.
        waitUntil(() -> codes(records).size() == 2 && text(screen, R.id.today_group_count).equals("1")
                && text(screen, R.id.today_voucher_count).equals("1"));
        assertEquals(Arrays.asList("1807310000225540", "1807310000225538"), codes(records));
        assertEquals("1", text(screen, R.id.today_voucher_count));
        assertEquals("抵扣价格：", text(row(records, 0), R.id.check_record_origin_price_msg));

        screen.findViewById(R.id.activity_menu).performClick();
        // Choosing the other day shows a first page of ten of the eleven copies, led by 9920 with
        // the latest time. The group count is 11 and the voucher count 0.
        tapDay(calendar(), otherDay);
        waitUntil(() -> codes(records).size() == 10 && text(screen, R.id.today_group_count).equals("11")
                && text(screen, R.id.today_voucher_count).equals("0"));
        assertEquals("1807310000009920", codes(records).get(0));
        assertEquals("0", text(screen, R.id.today_voucher_count));
        assertEquals(String.format("%02d", otherDay), text(screen, R.id.activity_menu));
        // Pulling up loads the eleventh copy.
        pull(records).onPullUpToRefresh(records);
        waitUntil(() -> codes(records).size() == 11);

        // Position 11 counts the header as 0, so it is the eleventh row, the copy ending 9910. A
        // used code's details offer a receipt print in place of verifying.
        records.getRefreshableView().performItemClick(null, 11, 0);
        Activity details = startNext();
        assertEquals("券码编号：1807310000009910", text(details, R.id.order_num_textview));
        assertEquals("打印小票", text(details, R.id.check_voucher));
    }

    @Test
    public void groupOrdersOfTheDayAreListedAcceptedAndOpened() throws Exception {
        synchronized (server.getStore()) {
            // One goods of order 3001 gets a name with & and #, which are special in a URL query.
            // The order must still list and open with its two goods groups.
            stored("groupPurchaseOrders", "id", "3001").getJSONObject("groupPurchaseOrder")
                    .getJSONArray("groupPurchaseOrderCouponGoodsList").getJSONObject(2).put("name", "鱼&虾#1");
        }
        GroupOrderManagementActivity screen = start(GroupOrderManagementActivity.class);
        PullToRefreshListView orders = (PullToRefreshListView) screen.findViewById(R.id.group_order_list_view);
        // The day's orders come in the order 3001, 3003, 3002.
        waitUntil(() -> ids(orders).equals(Arrays.asList("3001", "3003", "3002")));
        assertEquals("商品名称：双人套餐", text(row(orders, 0), R.id.product_name_textview));
        assertEquals("代金券", text(row(orders, 1), R.id.order_type_text));
        assertEquals(View.GONE, row(orders, 0).findViewById(R.id.deliveryman_info).getVisibility());

        // Accepting sets the stored order status to 3, and the refreshed row has no accept button.
        row(orders, 0).findViewById(R.id.order_accept).performClick();
        waitUntil(() -> "订单接受成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, stored("groupPurchaseOrders", "id", "3001").getJSONObject("groupPurchaseOrder").getIntValue("status"));
        waitUntil(() -> row(orders, 0).findViewById(R.id.order_accept) == null);

        // Position 1 is the first row after the header, which is order 3001.
        orders.getRefreshableView().performItemClick(null, 1, 0);
        Activity details = startNext();
        assertTrue(details instanceof GroupOrderDetailsActivity);
        assertEquals("订单编号：3001", text(details, R.id.order_num_textview));
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.goods_info)).getChildCount());

        screen.findViewById(R.id.order_fragment_date).performClick();
        // The other day holds only order 3004.
        tapDay(calendar(), otherDay);
        waitUntil(() -> ids(orders).equals(Collections.singletonList("3004")));
    }

    @Test
    public void cancellingNeedsAReasonAndADecidedOrderIsNotDecidedAgain() throws Exception {
        GroupOrderManagementActivity screen = start(GroupOrderManagementActivity.class);
        PullToRefreshListView orders = (PullToRefreshListView) screen.findViewById(R.id.group_order_list_view);
        waitUntil(() -> ids(orders).size() == 3);
        View awaiting = row(orders, 0);
        // Cancelling goes through a dialog whose confirm button also has the id order_accept. It
        // refuses an empty reason, then stores status -1 together with the reason.
        awaiting.findViewById(R.id.order_refuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.order_accept).performClick();
        assertEquals("请输入取消订单原因", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_cancel_reason)).setText("已售完");
        dialog.findViewById(R.id.order_accept).performClick();
        waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = stored("groupPurchaseOrders", "id", "3001");
        assertEquals(-1, order.getJSONObject("groupPurchaseOrder").getIntValue("status"));
        assertEquals("已售完", order.getString("cancelReason"));

        // awaiting is the row view taken before the cancel, so its accept button is still there.
        // Accepting the cancelled order shows no toast and keeps status -1.
        int toasts = ShadowToast.shownToastCount();
        awaiting.findViewById(R.id.order_accept).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(-1, stored("groupPurchaseOrders", "id", "3001").getJSONObject("groupPurchaseOrder").getIntValue("status"));
    }

    /** The code as the group flow's check (findGroupPurchaseOrderCouponCode) answers it, as JSON; null when refused. */
    private String checked(String couponCode) throws Exception {
        // answer stays null until the callback runs. A refusal stores the non-null marker refused,
        // so the wait ends in both cases.
        AtomicReference<Object> answer = new AtomicReference<>();
        VolleyOperater<CheckGroupCodeModel> check = new VolleyOperater<>(RuntimeEnvironment.getApplication());
        check.doRequest1(UrlMethod.FIND_GROUP_ORDER_COUPON_CODE, Collections.singletonMap("couponCode", couponCode),
                (ok, obj) -> answer.set(ok ? ((CheckGroupCodeModel) obj).getValue() : "refused"), CheckGroupCodeModel.class);
        waitUntil(() -> answer.get() != null);
        // Only a coupon-code value is turned into JSON; the refused marker or any other value
        // gives null.
        return answer.get() instanceof GroupPurchaseOrderCouponCode ? JSON.toJSONString(answer.get()) : null;
    }

    /** The coupon's details, opened as the group flow opens them. */
    private Activity details(String code) throws Exception {
        // The coupon JSON goes into the router link's query as it is, and the details screen the
        // router starts is returned.
        Routers.open(RuntimeEnvironment.getApplication(), "mgjmerchant://group_order_details?groupPurchaseOrderCouponCode=" + code);
        return startNext();
    }

    private static List<String> codes(PullToRefreshListView list) {
        // The coupon codes of the shown rows, in list order.
        return shown(list, (GroupPurchaseOrderCouponCode code) -> code.getCouponCode());
    }

    /** The key of each row the list shows (between its header and footer). */
    @SuppressWarnings("unchecked")
    private static <T> List<String> shown(PullToRefreshListView list, Function<T, String> key) {
        List<String> keys = new ArrayList<>();
        // Adapter positions 0 and count-1 are the header and footer, so they are skipped. An
        // adapter of 12 items yields the ten keys at positions 1 to 10.
        for (int i = 1; i < list.getRefreshableView().getAdapter().getCount() - 1; i++) {
            keys.add(key.apply((T) list.getRefreshableView().getAdapter().getItem(i)));
        }
        return keys;
    }
}
