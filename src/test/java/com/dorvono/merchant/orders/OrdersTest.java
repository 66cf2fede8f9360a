/*
 * Robolectric tests of the takeaway order screens, run against the store that the base class's
 * server holds. Before each test, every stored order's createTime is rewritten so the seeded data
 * lands on today or on otherDay of the current month, and then the test signs in. Each test starts
 * a screen, waits with waitUntil for the lists that load asynchronously, and drives taps and the
 * lists' refresh callbacks directly. It then checks both what the rows show and what the store
 * recorded. The list helper finds the pager page filled by a given adapter class, and ownText
 * reads a view's own text.
 */
package com.dorvono.merchant.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.OrderManagementActivity;
import com.dorvono.merchant.activity.SearchActivity;
import com.dorvono.merchant.adapter.OrderCompleteListAdapter;
import com.dorvono.merchant.adapter.OrderConfirmListAdapter;
import com.dorvono.merchant.adapter.OrderInvalidListAdapter;
import com.dorvono.merchant.print.PrintTestCase;
import com.dorvono.merchant.view.CalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * The takeaway orders: OrderManagementActivity's lists by day, delivering, cancelling and printing
 * from them, and SearchActivity. The seeded orders of 2018-08-01 are moved to today, the screens'
 * first day, and order 1011 to another day of this month.
 */
public class OrdersTest extends PrintTestCase {

    /**
     * Taken from the JVM's current date: substring(0, 8) gives the year-month prefix with its
     * trailing dash, and substring(8) gives the two-digit day that the date button is compared
     * with.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * This is day 1 of the month, or day 2 when today is the 1st, so it never equals today and
     * stays in the month shown by the date picker: on the 15th it is 1, on the 1st it is 2.
     */
    private final int otherDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;

    @Before
    public void moveOrders() {
        // The store is edited only while its lock is held, as every other store edit in these
        // tests does.
        synchronized (server.getStore()) {
            for (Object o : server.getStore().list("orders")) {
                JSONObject order = (JSONObject) o;
                String time = order.getString("createTime");
                // Orders created on the seeded first day move to today, and every other order,
                // whatever its day, moves to otherDay: with otherDay 1 the new date is the current
                // year-month prefix plus "01".
                String day = time.startsWith("2018-08-01") ? today : today.substring(0, 8) + String.format("%02d", otherDay);
                // substring(10) keeps everything after the ten-character date, such as " 12:20:00"
                // with its leading space, so only the date part changes.
                order.put("createTime", day + time.substring(10));
            }
        }
        // Signing in comes after the moves, so the screens' first loads already see the new dates.
        signIn();
    }

    @Test
    public void theListsShowTheChosenDaysOrdersPullingReloadsAndPages() throws Exception {
        Activity screen = start(OrderManagementActivity.class);
        PullToRefreshListView confirmed = list(screen, OrderConfirmListAdapter.class);
        PullToRefreshListView complete = list(screen, OrderCompleteListAdapter.class);
        PullToRefreshListView invalid = list(screen, OrderInvalidListAdapter.class);
        // The three lists load on their own after start, so all three counts are awaited together
        // before anything is asserted. The confirmed list's first load holds five orders, and 1001
        // arrives only with the next page.
        waitUntil(() -> ids(confirmed).size() == 5 && ids(complete).size() == 2 && ids(invalid).size() == 1);
        assertEquals(Arrays.asList("1010", "1009", "1008", "1003", "1002"), ids(confirmed));
        assertEquals(Arrays.asList("1005", "1004"), ids(complete));
        // The invalid list's only row shows its cancel reason after a fixed label.
        assertEquals("无效原因：商品已售完", text(row(invalid, 0), R.id.order_cancel_reason));
        // The date button shows only the day of month, so it must equal today.substring(8).
        assertEquals(today.substring(8), ownText(screen.findViewById(R.id.order_fragment_date)));

        // The refresh listener is called directly instead of simulating a drag; a pull-up appends
        // the next page, so the sixth row becomes 1001.
        pull(confirmed).onPullUpToRefresh(confirmed);
        waitUntil(() -> ids(confirmed).size() == 6);
        assertEquals("1001", ids(confirmed).get(5));
        pull(confirmed).onPullUpToRefresh(confirmed);
        // A second pull-up finds no further orders, and the screen reports this only with a toast,
        // so the test waits for that text.
        waitUntil(() -> "到底了".equals(ShadowToast.getTextOfLatestToast()));

        synchronized (server.getStore()) {
            // Flow status 7 takes 1010 out of the confirmed list on the next load.
            server.getStore().find("orders", "id", "1010").put("orderFlowStatus", 7);
        }
        // A pull-down reloads from the first page instead of appending, so the list shrinks back
        // to five rows and starts at 1009.
        pull(confirmed).onPullDownToRefresh(confirmed);
        waitUntil(() -> ids(confirmed).size() == 5 && ids(confirmed).get(0).equals("1009"));

        screen.findViewById(R.id.order_fragment_date).performClick();
        // The calendar sits in a popup window, reached through the application shadow's latest
        // popup.
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapDay((CalendarView) dates.getContentView().findViewById(R.id.order_fragment_date_picker), otherDay);
        // Picking otherDay reloads all three lists for that day, where the only order is 1011,
        // shown as confirmed; the date popup also closes.
        waitUntil(() -> ids(confirmed).equals(Arrays.asList("1011")) && ids(complete).isEmpty() && ids(invalid).isEmpty());
        assertFalse(dates.isShowing());
        assertEquals(String.format("%02d", otherDay), ownText(screen.findViewById(R.id.order_fragment_date)));
    }

    @Test
    public void sendingTheGoodsStoresTheOrderAsOnItsWay() throws Exception {
        Activity screen = start(OrderManagementActivity.class);
        PullToRefreshListView confirmed = list(screen, OrderConfirmListAdapter.class);
        waitUntil(() -> ids(confirmed).size() == 5);
        // Row 3 already has a rider assigned, so its send controls are hidden and the rider's name
        // shows; row 4 has already been sent.
        assertEquals(View.GONE, row(confirmed, 3).findViewById(R.id.order_send_goods_layout).getVisibility());
        assertEquals("陈骑手", text(row(confirmed, 3), R.id.deliveryman_name));
        assertEquals("已送出", text(row(confirmed, 4), R.id.order_send_goods));

        View send = row(confirmed, 0).findViewById(R.id.order_send_goods);
        assertEquals("发货", ownText(send));
        // Sending from row 0, order 1010, updates that row in place once the server answers.
        send.performClick();
        waitUntil(() -> text(row(confirmed, 0), R.id.order_send_goods).equals("已送出"));
        JSONObject order = stored("orders", "id", "1010");
        // The order's flow status and its delivery task's status both become 6, and the row's
        // state label switches to the delivering text.
        assertEquals(6, order.getIntValue("orderFlowStatus"));
        assertEquals(6, order.getJSONObject("deliveryTask").getIntValue("status"));
        assertEquals("配送中", text(row(confirmed, 0), R.id.tv_state));
    }

    @Test
    public void cancellingAConfirmedOrderOffersACallToCustomerService() throws Exception {
        Activity screen = start(OrderManagementActivity.class);
        PullToRefreshListView confirmed = list(screen, OrderConfirmListAdapter.class);
        waitUntil(() -> ids(confirmed).size() == 5);
        // Order 1001 is on the second page, so one pull-up is needed before row 5 exists.
        pull(confirmed).onPullUpToRefresh(confirmed);
        waitUntil(() -> ids(confirmed).size() == 6);

        // Cancelling a confirmed order only offers the customer service number in a dialog.
        row(confirmed, 5).findViewById(R.id.order_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("客服电话：0571-88880001", ownText(dialog.findViewById(R.id.custom_dialog_content)));
        dialog.findViewById(R.id.custom_dialog_sure).performClick();
        // Confirming the dialog starts a dial intent carrying that number as a tel: URI, and the
        // stored order is left at flow status 3.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
        assertEquals(3, stored("orders", "id", "1001").getIntValue("orderFlowStatus"));
    }

    @Test
    public void aConfirmedOrdersReceiptPrintsOnTheLinkedPrinter() throws Exception {
        // The printer is linked before the screen starts.
        linkPrinter();
        Activity screen = start(OrderManagementActivity.class);
        PullToRefreshListView confirmed = list(screen, OrderConfirmListAdapter.class);
        waitUntil(() -> ids(confirmed).size() == 5);
        pull(confirmed).onPullUpToRefresh(confirmed);
        waitUntil(() -> ids(confirmed).size() == 6);

        row(confirmed, 5).findViewById(R.id.order_print_receipt).performClick();
        // The receipt prints asynchronously; it must name order 1001 and request four copies
        // before the item text is checked.
        waitUntil(() -> printer.text().contains("订单编号:1001") && printer.copies() == 4);
        assertTrue(printer.text().contains("香辣鸡翅"));
    }

    @Test
    public void searchFindsTheDaysOrdersAndAcceptsAndSendsFromTheResults() throws Exception {
        Activity orders = start(OrderManagementActivity.class);
        // The search entry must start SearchActivity, and startNext is expected to return that
        // screen.
        orders.findViewById(R.id.order_fragment_search).performClick();
        Activity screen = startNext();
        assertTrue(screen instanceof SearchActivity);
        ((EditText) screen.findViewById(R.id.search_act_search_content)).setText("冯");
        screen.findViewById(R.id.search_act_search).performClick();
        PullToRefreshListView results = (PullToRefreshListView) screen.findViewById(R.id.search_order_list_view);
        // The one-character query matches only 1007, whose new-order controls are visible because
        // it has not been accepted yet.
        waitUntil(() -> ids(results).equals(Arrays.asList("1007")));
        assertEquals(View.VISIBLE, row(results, 0).findViewById(R.id.new_order_layout).getVisibility());

        row(results, 0).findViewById(R.id.order_accept).performClick();
        // Accepting keeps the row in the results and updates its data to flow status 3 rather than
        // removing it.
        waitUntil(() -> ids(results).size() == 1 && adapter(results).getData().get(0).getOrderFlowStatus() == 3);
        assertEquals("订单接受成功，请到 订单管理-已确认 中查看", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored("orders", "id", "1007").getIntValue("orderFlowStatus"));

        // The same row then sends the goods, which takes the stored order to flow status 6.
        row(results, 0).findViewById(R.id.order_send_goods).performClick();
        waitUntil(() -> text(row(results, 0), R.id.order_send_goods).equals("已送出"));
        assertEquals(6, stored("orders", "id", "1007").getIntValue("orderFlowStatus"));
    }

    @Test
    public void searchKeepsToTheMerchantsOrdersOfTheDayAndShowsWhenNoneMatch() throws Exception {
        // The activity receives the day to search through the currentDate extra, here today.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("currentDate", today);
        Activity screen = start(SearchActivity.class, intent);
        EditText content = (EditText) screen.findViewById(R.id.search_act_search_content);
        PullToRefreshListView results = (PullToRefreshListView) screen.findViewById(R.id.search_order_list_view);
        // The hint embeds that day: substring(5, 7) is the month and substring(8) is the day, both
        // keeping their leading zeros.
        assertEquals("订单号/手机号 搜索" + today.substring(5, 7) + "月" + today.substring(8) + "日订单", content.getHint().toString());

        // A query made only of spaces is refused with a prompt toast.
        content.setText("  ");
        screen.findViewById(R.id.search_act_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        // A phone-number query finds 1001 among today's orders.
        content.setText("13900000002");
        screen.findViewById(R.id.search_act_search).performClick();
        waitUntil(() -> ids(results).equals(Arrays.asList("1001")));

        // Order 1011 exists but was moved to otherDay, so searching today for it finds nothing:
        // the results empty, a toast reports it and the list's empty view shows.
        content.setText("1011");
        screen.findViewById(R.id.search_act_search).performClick();
        waitUntil(() -> ids(results).isEmpty());
        assertEquals("未搜索到订单记录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, results.getRefreshableView().getEmptyView().getVisibility());
    }

    /** The order list (a page of the fragment's pager) that the adapter of that kind fills. */
    private static PullToRefreshListView list(Activity screen, Class<?> kind) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.order_fragment_viewpager);
        // The loop walks the pager's child views and returns the first whose adapter is an
        // instance of kind. Each child is cast, so every attached page must be a
        // PullToRefreshListView, and when none matches the test fails with an AssertionError
        // naming the class.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PullToRefreshListView list = (PullToRefreshListView) pager.getChildAt(i);
            if (kind.isInstance(adapter(list))) {
                return list;
            }
        }
        throw new AssertionError("no list of " + kind);
    }

    /** The text of the view itself. */
    private static String ownText(View view) {
        // This throws ClassCastException when the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
