/*
 * Tests the finance screens against the test server: the balance and bank card, withdrawals, the
 * paged account records with their details, and the statement for a chosen day. finance() and
 * withdraw() open a screen and wait until the server's values show. Some tests change the server's
 * store first, under its lock, to set up a case: a lower balance, no bank card, extra records or
 * settlements. pullUp makes a real drag on the list, because record paging is checked through the
 * gesture.
 */
package com.dorvono.merchant.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.AccountDescribeActivity;
import com.dorvono.merchant.activity.AccountDetailActivity;
import com.dorvono.merchant.activity.FinanceActivity;
import com.dorvono.merchant.activity.FinanceDetailActivity;
import com.dorvono.merchant.activity.TixianActivity;
import com.dorvono.merchant.activity.WithdrawCompleteActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

public class FinanceTest extends AppTestCase {

    /**
     * Each event uses the current uptime for both its down time and its event time.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Scrolls the list to its end and drags it up there, as a pull-up does. */
    private void pullUp(PullToRefreshListView list) throws Exception {
        // Selects the second-to-last row so the list rests at its end, then lets the main looper
        // run 100 ms so the layout settles before the drag.
        list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(list, MotionEvent.ACTION_DOWN, 10, 400);
        touch(list, MotionEvent.ACTION_MOVE, 10, 350);
        touch(list, MotionEvent.ACTION_MOVE, 10, 380);
        // The drag ends 1000 pixels above where it started, well outside the view.
        touch(list, MotionEvent.ACTION_MOVE, 10, -600);
        touch(list, MotionEvent.ACTION_UP, 10, -600);
    }

    private BigDecimal storedBalance() {
        return stored("merchantAccounts", "merchantId", 1).getBigDecimal("balance");
    }

    /** Opens the finance screen and waits until it shows the balance and has cached the card. */
    private FinanceActivity finance() throws Exception {
        FinanceActivity finance = start(FinanceActivity.class);
        waitUntil(() -> !text(finance, R.id.current_balance).isEmpty() && !text(finance, R.id.merchant_bank).isEmpty());
        return finance;
    }

    private TixianActivity withdraw() throws Exception {
        finance().findViewById(R.id.balance_withdraw).performClick();
        TixianActivity withdraw = (TixianActivity) startNext();
        waitUntil(() -> !text(withdraw, R.id.withdraw_balance).isEmpty());
        return withdraw;
    }

    @Test
    public void financeShowsTheBalanceAndTheBoundCard() throws Exception {
        signIn();
        FinanceActivity finance = finance();
        // The screen masks the card number and the holder's name.
        assertEquals("1280.50", text(finance, R.id.current_balance));
        assertEquals("中国银行", text(finance, R.id.merchant_bank));
        assertEquals("6216***********1234", text(finance, R.id.merchant_bank_card));
        assertEquals("*三", text(finance, R.id.merchant_username));
    }

    @Test
    public void withdrawalDrawsTheAmountAndLowersTheBalance() throws Exception {
        signIn();
        TixianActivity withdraw = withdraw();
        assertEquals("¥ 1280.50", text(withdraw, R.id.withdraw_balance));
        assertEquals("中国银行(*三)", text(withdraw, R.id.withdraw_bank_name));

        ((EditText) withdraw.findViewById(R.id.withdraw_num)).setText("80.50");
        withdraw.findViewById(R.id.withdraw_apply).performClick();
        waitUntil(withdraw::isFinishing);
        Activity complete = startNext();
        assertTrue(complete instanceof WithdrawCompleteActivity);
        assertEquals("80.50", text(complete, R.id.withdraw_complete_count));
        assertEquals("6216***********1234", text(complete, R.id.withdraw_complete_bank_card));
        assertEquals(new BigDecimal("1200.00"), storedBalance());

        // A newly opened finance screen reads the lowered balance from the server.
        assertEquals("1200.00", text(finance(), R.id.current_balance));
    }

    @Test
    public void withdrawalRefusesBadAmounts() throws Exception {
        signIn();
        TixianActivity withdraw = withdraw();
        EditText amount = (EditText) withdraw.findViewById(R.id.withdraw_num);
        // Each amount is applied and submitted before its own toast is read: empty, three
        // decimals, one cent over the 1280.50 balance, and zero.
        String[][] refused = {{"", "请输入提现金额"}, {"12.345", "请输入正确格式的金额"},
                {"1280.51", "提现金额不能大于账户余额"}, {"0.00", "提现金额不能为0"}};
        for (String[] each : refused) {
            amount.setText(each[0]);
            withdraw.findViewById(R.id.withdraw_apply).performClick();
            assertEquals(each[1], ShadowToast.getTextOfLatestToast());
        }

        // "withdraw all" fills in the balance shown; the server refuses it once the balance fell
        withdraw.findViewById(R.id.withdraw_balance_all).performClick();
        assertEquals("1280.50", amount.getText().toString());
        // The store's balance is cut to 10.00 after the screen showed 1280.50, so the amount
        // filled in passes the screen's checks but is over what the server holds.
        synchronized (server.getStore()) {
            stored("merchantAccounts", "merchantId", 1).put("balance", new BigDecimal("10.00"));
        }
        withdraw.findViewById(R.id.withdraw_apply).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // After the loading dialog closes, the screen stays open with no next screen started, and
        // the stored balance is unchanged.
        waitUntil(() -> !loading.isShowing());
        assertFalse(withdraw.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(new BigDecimal("10.00"), storedBalance());
    }

    @Test
    public void withdrawNeedsABoundCard() throws Exception {
        signIn();
        synchronized (server.getStore()) {
            // Removes the card from the merchant's stored user before the finance screen loads it.
            server.getStore().userByName("merchant01").remove("bankCard");
        }
        FinanceActivity finance = finance();
        finance.findViewById(R.id.balance_withdraw).performClick();
        assertEquals("您还未绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void recordsArePagedNewestFirstAndOpenTheirDetails() throws Exception {
        signIn();
        synchronized (server.getStore()) {
            // Adds 15 settlement entries with amounts 10 to 24; the amount matches the day of its
            // time, so the highest amount is also the newest.
            for (int i = 10; i < 25; i++) {
                JSONObject entry = new JSONObject();
                entry.put("merchantId", 1);
                entry.put("amt", new BigDecimal(i));
                entry.put("signSymbol", 1);
                entry.put("memo", "订单结算");
                entry.put("orderId", "T202604" + i);
                entry.put("createTime", "2026-04-" + i + " 08:00:00");
                server.getStore().list("merchantAccountDetails").add(entry);
            }
        }
        finance().findViewById(R.id.balance_detail_layout).performClick();
        AccountDetailActivity records = (AccountDetailActivity) startNext();
        PullToRefreshListView plv = (PullToRefreshListView) records.findViewById(R.id.account_detail_list);
        ListView list = plv.getRefreshableView();
        // rows plus the list's header and footer
        waitUntil(() -> list.getCount() == 15 + 2);
        // Position 1 is the first row after the header; +24 shows that the newest entry comes
        // first.
        assertEquals("+24", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.account_detail_list_count)).getText().toString());

        pullUp(plv);
        // The first pull-up adds the 4 older entries, 19 in all, among them the withdrawal at
        // position 17.
        waitUntil(() -> list.getCount() == 19 + 2);
        View draw = list.getAdapter().getView(17, null, list);
        assertEquals("余额提现", ((TextView) draw.findViewById(R.id.account_detail_list_status)).getText().toString());
        assertEquals("-50.00", ((TextView) draw.findViewById(R.id.account_detail_list_count)).getText().toString());

        pullUp(plv);
        // A pull-up with nothing left gives the all-loaded toast and leaves the count at 19 rows
        // plus header and footer.
        waitUntil(() -> "已全部加载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(19 + 2, list.getCount());

        list.performItemClick(draw, 17, 0);
        Activity describe = startNext();
        assertTrue(describe instanceof AccountDescribeActivity);
        assertEquals("D20260303001", text(describe, R.id.account_withdraw_num));
        assertEquals("提现成功", text(describe, R.id.account_status));
        assertEquals("70.00", text(describe, R.id.account_balance));
        // A withdrawal has no order, so its details hide the order-number row.
        assertEquals(View.GONE, describe.findViewById(R.id.order_num_layout).getVisibility());
    }

    @Test
    public void statementShowsTheChosenDate() throws Exception {
        signIn();
        Calendar day = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // The second day is the 1st of this month, or the 2nd when today is the 1st, so the two
        // days always differ and fall in the same month.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        String other = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        synchronized (server.getStore()) {
            for (String date : new String[]{today, other}) {
                JSONObject settle = new JSONObject();
                settle.put("merchantId", 1);
                settle.put("settleDate", date);
                settle.put("orderId", "T" + date);
                settle.put("merchantAmt", new BigDecimal("9.50"));
                settle.put("paymentType", 1);
                settle.put("shipmentType", 1);
                server.getStore().list("orderSettles").add(settle);
            }
        }
        finance().findViewById(R.id.finance_layout).performClick();
        FinanceDetailActivity statement = (FinanceDetailActivity) startNext();
        ListView list = ((PullToRefreshListView) statement.findViewById(R.id.finance_detail_list)).getRefreshableView();
        // Only today's settlement is listed at first: one row plus header and footer.
        waitUntil(() -> list.getCount() == 1 + 2);
        assertEquals("订单号：T" + today, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_finance_order_num)).getText().toString());

        statement.findViewById(R.id.activity_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The last two characters of the date are the day of the month, and that is what tapDay
        // needs; the menu then shows the same two digits.
        tapDay(calendar(), Integer.parseInt(other.substring(8)));

        waitUntil(() -> ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_finance_order_num)).getText().toString().equals("订单号：T" + other));
        assertEquals(1 + 2, list.getCount());
        assertEquals(other.substring(8), text(statement, R.id.activity_menu));
    }
}
