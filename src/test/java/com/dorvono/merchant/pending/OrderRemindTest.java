/*
 * Robolectric tests of the order remind fragment, whose pager shows one list per ship day. Before
 * each test, every order in both the takeaway and third-party lists is moved to today or tomorrow,
 * together with any pickup date, and then the test signs in. showTab shows the fragment once per
 * test and keeps it in remind. It reads the fragment's private views list by reflection and waits
 * until a tab holds exactly the expected ids. The tests then act on rows and check the store.
 */
package com.dorvono.merchant.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.fragment.OrderRemindFragment;
import com.dorvono.merchant.service.VoiceService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * OrderRemindFragment: one tab a ship day with the day's accepted orders. The seeded orders of
 * 2018-08-01 are moved to today and those of 2018-08-02 to tomorrow.
 */
public class OrderRemindTest extends PendingTestCase {

    /**
     * The first showTab call in a test sets this field and later calls reuse it, so switching tabs
     * reads the same fragment.
     */
    private OrderRemindFragment remind;

    @Before
    public void moveDays() {
        // Both dates come from the system clock in ISO yyyy-MM-dd form, which matches the stored
        // date prefix.
        String today = LocalDate.now().toString(), tomorrow = LocalDate.now().plusDays(1).toString();
        synchronized (server.getStore()) {
            for (String list : new String[]{"orders", "thirdpartyOrders"}) {
                for (Object o : server.getStore().list(list)) {
                    // thirdparty is null for orders that have no such nested object.
                    JSONObject order = (JSONObject) o, thirdparty = order.getJSONObject("thirdpartyOrder");
                    String created = order.getString("createTime");
                    // Everything not on the seeded first day goes to tomorrow, whatever its date,
                    // and substring(10) keeps the time part.
                    order.put("createTime", (created.startsWith("2018-08-01") ? today : tomorrow) + created.substring(10));
                    // Pickup dates are rewritten only when present, by an exact match on the
                    // seeded first day.
                    if (thirdparty != null && thirdparty.containsKey("pickUpDate")) {
                        thirdparty.put("pickUpDate", thirdparty.getString("pickUpDate").equals("2018-08-01") ? today : tomorrow);
                    }
                }
            }
        }
        signIn();
    }

    @Test
    public void eachShipDaysOrdersAreDeliveredFinishedAndHandedOverAndTheAlertStops() throws Exception {
        PullToRefreshListView today = showTab(0, "1010", "1009", "1008", "1002", "1001", "4004");
        ViewPager pager = (ViewPager) remind.getView().findViewById(R.id.notice_list_view);
        // There are eight ship-day pages, and the second one is titled with the label for
        // tomorrow.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("明日", pager.getAdapter().getPageTitle(1));

        row(today, 0).findViewById(R.id.order_send_goods).performClick();
        waitUntil(() -> text(row(today, 0), R.id.order_send_goods).equals("已送出"));
        assertEquals(6, stored("orders", "id", "1010").getIntValue("orderFlowStatus"));

        // Starting the voice service creates its player, so the next check shows that handing over
        // an order releases it.
        Robolectric.buildService(VoiceService.class).create().startCommand(0, 1);
        // Row 5 is order 4004, whose accept button carries the hand-over label.
        View handOver = row(today, 5).findViewById(R.id.order_accept);
        assertEquals("取衣", ((TextView) handOver).getText().toString());
        handOver.performClick();
        assertNull(VoiceService.getmPlayer());
        // The toast and the row's removal follow the server's answer, and the stored order ends at
        // flow status 7.
        waitUntil(() -> "取衣成功".equals(ShadowToast.getTextOfLatestToast()) && !ids(today).contains("4004"));
        assertEquals(7, stored("thirdpartyOrders", "id", "4004").getIntValue("orderFlowStatus"));

        pager.setCurrentItem(1);
        // Row 1 of tomorrow's tab is 4003, whose print button is relabelled as the pickup action.
        // Tapping it completes the order, removes the row and stores both flow status 7 and the
        // completed status text.
        PullToRefreshListView tomorrow = showTab(1, "1011", "4003");
        assertEquals("取件", text(row(tomorrow, 1), R.id.order_print_receipt));
        row(tomorrow, 1).findViewById(R.id.order_print_receipt).performClick();
        waitUntil(() -> ids(tomorrow).equals(Arrays.asList("1011")));
        JSONObject express = stored("thirdpartyOrders", "id", "4003");
        assertEquals(7, express.getIntValue("orderFlowStatus"));
        assertEquals("已完成", express.getJSONObject("thirdpartyOrder").getString("orderFlowStatusStr"));
    }

    @Test
    public void aLaundryOrderIsCancelledOnlyWithAReason() throws Exception {
        PullToRefreshListView today = showTab(0, "1010", "1009", "1008", "1002", "1001", "4004");
        row(today, 5).findViewById(R.id.order_refuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText reason = (EditText) dialog.findViewById(R.id.et_cancel_reason);
        // A reason made only of spaces is rejected with a toast, and the stored order keeps flow
        // status 3.
        reason.setText("   ");
        dialog.findViewById(R.id.order_accept).performClick();
        assertEquals("请输入取消订单原因", ShadowToast.getTextOfLatestToast());
        assertEquals(3, stored("thirdpartyOrders", "id", "4004").getIntValue("orderFlowStatus"));

        reason.setText("衣物已取回");
        dialog.findViewById(R.id.order_accept).performClick();
        // A real reason cancels the order: flow status becomes -1, the reason is stored and the
        // row is removed.
        waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()) && !ids(today).contains("4004"));
        JSONObject order = stored("thirdpartyOrders", "id", "4004");
        assertEquals(-1, order.getIntValue("orderFlowStatus"));
        assertEquals("衣物已取回", order.getString("cancelReason"));
    }

    /** The list of that tab once it shows those orders. */
    private PullToRefreshListView showTab(int tab, String... orders) throws Exception {
        if (remind == null) {
            remind = show(new OrderRemindFragment());
        }
        // views is filled only after the fragment's days have loaded, so it is polled before use.
        waitUntil(() -> ReflectionHelpers.getField(remind, "views") != null);
        List<View> views = ReflectionHelpers.getField(remind, "views");
        PullToRefreshListView list = (PullToRefreshListView) views.get(tab);
        // The check requires the exact ids in this order, not just the count.
        waitUntil(() -> ids(list).equals(Arrays.asList(orders)));
        return list;
    }
}
