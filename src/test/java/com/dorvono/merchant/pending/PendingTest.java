/*
 * Robolectric tests of the pending-orders fragment and of the new-order push, run against the base
 * class's store. Each test signs in first. Most then show the fragment through showPending, which
 * keeps it and its list in fields and waits for the five seeded new orders; the auto-accept and
 * coupon tests show it themselves after changing preferences or the store. Preferences written
 * with SPUtils before the fragment shows steer printing, auto-accept, the shop status control and
 * the coupon scanner. tap and scan drive popups and the scanner activity through Robolectric
 * shadows.
 */
package com.dorvono.merchant.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.GroupOrderDetailsActivity;
import com.dorvono.merchant.constant.SpKeys;
import com.dorvono.merchant.fragment.PendingFragment;
import com.dorvono.merchant.service.SystemPushInfoReceiver;
import com.dorvono.merchant.service.VoiceService;
import com.dorvono.merchant.util.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import zxing.activity.CaptureActivity;

/**
 * PendingFragment: the new orders of each kind, accepting and refusing them, the shop status
 * control, the coupon code check; and the push that starts the voice alert.
 */
public class PendingTest extends PendingTestCase {

    /**
     * Set by showPending or directly by a test, and read by scan and by the takeaway refusal's
     * dial check.
     */
    private PendingFragment pending;
    /**
     * The new-order list of pending, assigned together with it.
     */
    private PullToRefreshListView list;

    @Before
    public void signInFirst() {
        signIn();
    }

    private void showPending() throws Exception {
        pending = show(new PendingFragment());
        list = (PullToRefreshListView) pending.getView().findViewById(R.id.new_order_list_view);
        // The seeded data holds five pending orders of mixed kinds, so reaching that count means
        // the first load is done.
        waitUntil(() -> ids(list).size() == 5);
    }

    @Test
    public void newOrdersAreAcceptedWithAReceiptAndAPlacedOneShowsAfterARefreshWithTheAlert() throws Exception {
        // Linking the printer and enabling auto-print before the fragment shows makes accepting an
        // order print a receipt.
        linkPrinter();
        SPUtils.saveBoolean(SpKeys.AUTO_PRINT, true);
        showPending();
        assertEquals(Arrays.asList("3001", "4001", "4002", "1007", "3004"), ids(list));
        assertEquals("快递", text(row(list, 1), R.id.order_type));
        assertEquals("洗衣", text(row(list, 2), R.id.order_type));
        // Row 3 is takeaway order 1007, whose manage layout is hidden.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.order_manage_layout).getVisibility());
        // Loading the new orders requested the voice alert, and starting the service then yields a
        // player that is playing.
        assertTrue(voiceStarted());
        Robolectric.buildService(VoiceService.class).create().startCommand(0, 1);
        assertTrue(VoiceService.getmPlayer().isPlaying());

        // Accepting stops the alert, since the player is released, removes 1007 from the list and
        // stores flow status 3. The receipt follows asynchronously: four copies naming the order.
        row(list, 3).findViewById(R.id.order_accept).performClick();
        assertNull(VoiceService.getmPlayer());
        waitUntil(() -> ids(list).equals(Arrays.asList("3001", "4001", "4002", "3004")));
        assertEquals(3, stored("orders", "id", "1007").getIntValue("orderFlowStatus"));
        waitUntil(() -> printer.text().contains("订单编号:1007") && printer.copies() == 4);

        // placeOrder adds a new order to the store's takeaway orders. It appears only after a
        // pull-down reload, which requests the alert again.
        String placed = placeOrder();
        pull(list).onPullDownToRefresh(list);
        waitUntil(() -> ids(list).contains(placed));
        assertTrue(voiceStarted());
    }

    @Test
    public void refusingAGroupOrderWithAReasonStoresTheCancelAndItsSoldOutDay() throws Exception {
        showPending();
        // Row 0 is group order 3001, and its refusal dialog shows the extra group-purchase section
        // that the express dialog hides.
        row(list, 0).findViewById(R.id.order_refuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no_group_purchase_layout).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_cancel_reason)).setText("当日已约满");
        ((CheckBox) dialog.findViewById(R.id.ischeck_checkbox)).setChecked(true);
        // With the checkbox ticked, refusing also marks the day as sold out on coupon 1. The
        // order's nested status becomes -1 and the reason is stored.
        dialog.findViewById(R.id.order_accept).performClick();
        waitUntil(() -> ids(list).equals(Arrays.asList("4001", "4002", "1007", "3004")));
        JSONObject order = stored("groupPurchaseOrders", "id", "3001");
        assertEquals(-1, order.getJSONObject("groupPurchaseOrder").getIntValue("status"));
        assertEquals("当日已约满", order.getString("cancelReason"));
        // The sold-out day is stored separately, so it is polled rather than asserted at once; by
        // then the dialog has closed.
        waitUntil(() -> stored("groupPurchaseCoupons", "id", 1).getString("sellOutDates").contains("2018-08-01"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anExpressOrderIsRefusedByItsExpressIdAfterAReasonAndATakeawayOneOnlyByCallingService() throws Exception {
        showPending();
        row(list, 1).findViewById(R.id.order_refuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.no_group_purchase_layout).getVisibility());
        // Confirming with an empty reason only shows the prompt toast; the dialog stays open and
        // is used again below.
        dialog.findViewById(R.id.order_accept).performClick();
        assertEquals("请输入取消订单原因", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_cancel_reason)).setText("无法取件");
        // With a reason, express order 4001 is cancelled: flow status -1 and the cancelled status
        // text in its nested record.
        dialog.findViewById(R.id.order_accept).performClick();
        waitUntil(() -> !ids(list).contains("4001"));
        JSONObject order = stored("thirdpartyOrders", "id", "4001");
        assertEquals(-1, order.getIntValue("orderFlowStatus"));
        assertEquals("已取消", order.getJSONObject("thirdpartyOrder").getString("orderFlowStatusStr"));

        // The row for 1007 is looked up by id because removing 4001 shifted the rows.
        row(list, ids(list).indexOf("1007")).findViewById(R.id.order_refuse).performClick();
        // A takeaway order cannot be refused from this screen. The dialog only offers the service
        // number, confirming dials it, and the stored order keeps flow status 2.
        Dialog service = ShadowDialog.getLatestDialog();
        assertEquals("客服电话：400-000-0000", text(service.findViewById(R.id.custom_dialog_content).getRootView(), R.id.custom_dialog_content));
        service.findViewById(R.id.custom_dialog_sure).performClick();
        assertEquals("tel:400-000-0000", shadowOf(pending.getActivity()).getNextStartedActivity().getDataString());
        assertEquals(2, stored("orders", "id", "1007").getIntValue("orderFlowStatus"));
    }

    @Test
    public void autoAcceptTakesEachArrivingTakeawayOrder() throws Exception {
        // Auto-accept is switched on before any order is placed or the fragment is shown, since
        // acceptance happens while the fragment loads.
        SPUtils.saveBoolean(SpKeys.AUTO_ACCEPT, true);
        String second = placeOrder();
        String third = placeOrder();
        synchronized (server.getStore()) {
            // Both placed orders are dated on the seeded first day, and 4002 is moved to a later
            // day, so it drops off the pending list.
            stored("orders", "id", second).put("createTime", "2018-08-01 12:20:00");
            stored("orders", "id", third).put("createTime", "2018-08-01 12:30:00");
            stored("thirdpartyOrders", "id", "4002").put("createTime", "2018-08-03 10:40:00");
        }
        pending = show(new PendingFragment());
        list = (PullToRefreshListView) pending.getView().findViewById(R.id.new_order_list_view);
        waitUntil(() -> ids(list).equals(Arrays.asList("3001", "4001")));
        // Every takeaway order, the seeded one and both placed ones, is stored as accepted with
        // flow status 3; group order 3001's nested status is 4.
        for (String id : new String[]{"1007", second, third}) {
            assertEquals(3, stored("orders", "id", id).getIntValue("orderFlowStatus"));
        }
        assertEquals(4, stored("groupPurchaseOrders", "id", "3001").getJSONObject("groupPurchaseOrder").getIntValue("status"));
        assertEquals("订单接受成功，请到 订单管理-已确认 中查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStatusControlPausesAndReopensBothShops() throws Exception {
        // With these preferences the do_or_not_do view is hidden, and both the takeaway and
        // group-purchase statuses can be switched.
        SPUtils.saveBoolean(SpKeys.IS_TAKE_AWAY, true);
        SPUtils.saveBoolean(SpKeys.IS_GROUP_PURCHASE, true);
        SPUtils.saveString(SpKeys.EXPRESS_STATE, "0");
        showPending();
        View root = pending.getView();
        assertEquals(View.GONE, root.findViewById(R.id.do_or_not_do).getVisibility());

        // The status popup loads the current states asynchronously, so the group status text is
        // awaited first.
        PopupWindow status = tap(root.findViewById(R.id.pop_indicator));
        waitUntil(() -> text(status.getContentView(), R.id.group_status).equals("营业"));
        assertEquals("营业", text(status.getContentView(), R.id.take_out_status));
        PopupWindow change = tap(status.getContentView().findViewById(R.id.take_out_status_layout));
        assertEquals("切换外卖业务营业状态", text(change.getContentView(), R.id.change_status_title));
        // Choosing stop stores merchant status 0, updates the status popup, shows the paused
        // layout and closes the change popup.
        change.getContentView().findViewById(R.id.change_status_stop_layout).performClick();
        waitUntil(() -> text(status.getContentView(), R.id.take_out_status).equals("暂停"));
        assertEquals(0, stored("merchants", "merchantId", 1).getIntValue("status"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.stop_status_layout).getVisibility());
        assertFalse(change.isShowing());

        // The windows returned here are ignored, and the checks below read status and change
        // again. They hold only if the fragment reuses the same two PopupWindow objects.
        tap(root.findViewById(R.id.pop_indicator));
        tap(status.getContentView().findViewById(R.id.group_status_layout));
        assertEquals("切换团购业务营业状态", text(change.getContentView(), R.id.change_status_title));
        change.getContentView().findViewById(R.id.change_status_stop_layout).performClick();
        waitUntil(() -> text(status.getContentView(), R.id.group_status).equals("暂停"));
        // Pausing group purchase stores 0 on the group-purchase merchant record instead of the
        // takeaway one.
        assertEquals(0, stored("groupPurchaseMerchants", "merchantId", 1).getIntValue("status"));

        tap(root.findViewById(R.id.pop_indicator));
        tap(status.getContentView().findViewById(R.id.take_out_status_layout));
        // Reopening takeaway stores 1 and hides the paused layout again.
        change.getContentView().findViewById(R.id.change_status_normal_layout).performClick();
        waitUntil(() -> text(status.getContentView(), R.id.take_out_status).equals("营业"));
        assertEquals(1, stored("merchants", "merchantId", 1).getIntValue("status"));
        assertEquals(View.GONE, root.findViewById(R.id.stop_status_layout).getVisibility());
    }

    @Test
    public void aScannedCouponCodeOpensItsVerificationOrIsUsedAtOnceAndASpentOneIsRefused() throws Exception {
        // The scan entry is used with group purchase enabled.
        SPUtils.saveBoolean(SpKeys.IS_GROUP_PURCHASE, true);
        synchronized (server.getStore()) {
            // The second code is reset to unused, with status 0 and no usingTime. Its first scan
            // can then spend it, and its second scan finds it spent.
            JSONObject voucher = server.getStore().find("groupPurchaseOrderCouponCodes", "couponCode", "1807310000225540");
            voucher.put("status", 0);
            voucher.remove("usingTime");
        }
        pending = show(new PendingFragment());
        // The first code opens the details screen, which receives coupon record 2 as a JSON string
        // extra.
        scan("1807310000225539");
        // The details screen starts only after a server reply, so the test polls for it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", JSON.parseObject(details.getStringExtra("groupPurchaseOrderCouponCode")).getString("id"));

        // The second code shows a popup with the coupon's terms instead. Confirming spends it,
        // stores status 1 on record 3 and closes the popup.
        scan("1807310000225540");
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("该小马券用于抵扣50元门店消费金额", text(window.getContentView(), R.id.tips_detail));
        assertEquals("可叠加", text(window.getContentView(), R.id.is_cumulate));
        window.getContentView().findViewById(R.id.use_code_sure).performClick();
        waitUntil(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stored("groupPurchaseOrderCouponCodes", "id", 3).getIntValue("status"));
        assertFalse(window.isShowing());

        // Scanning the now-spent code again is refused with a toast.
        scan("1807310000225540");
        waitUntil(() -> "此券码已失效".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewOrderPushStartsTheAlertUnlessNoticesAreOff() {
        Intent push = new Intent(SystemPushInfoReceiver.ACTION_NEW_ORDER);
        // The broadcast is delivered on the main looper, so the looper is idled before checking
        // that the alert was requested.
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(voiceStarted());
        // With order notices switched off in preferences, the same push no longer starts the
        // alert.
        SPUtils.saveBoolean(SpKeys.ORDER_MESSAGE_NOTICE_SWITCH, false);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(voiceStarted());
    }

    /** Taps the view and answers the popup window showing last. */
    private static PopupWindow tap(View view) {
        // If the click shows no popup, the window shown before it is returned instead.
        view.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the scan entry; the scanner reads the code. */
    private void scan(String code) {
        Activity host = pending.getActivity();
        // The scan entry must start CaptureActivity with the isFromGroup flag set.
        pending.getView().findViewById(R.id.merchant_title_to_scan).performClick();
        Intent scanner = shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertTrue(scanner.getBooleanExtra("isFromGroup", false));
        // The scanner's result is handed back to the host activity as a RESULT_OK intent carrying
        // the code in its "result" extra.
        shadowOf(host).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }
}
