/*
 * Covers the shop settings screens for a signed-in merchant: the shop information summary and the
 * settings it opens, the announcement, business status, working hours, pre-order days, phone
 * numbers, and the group shop's status and services. Each change is checked in the merchants or
 * groupPurchaseMerchants record for merchant 1. Two further tests cover a shop whose hours only
 * the agent may change and a change made without signing in. Small helpers click a row and return
 * the intent it started, test an icon for the checked image, find a phone row's field, and rebuild
 * the hours string from the list rows.
 */
package com.dorvono.merchant.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.MerchantStatusActivity;
import com.dorvono.merchant.activity.SetPreDaysActivity;
import com.dorvono.merchant.activity.SetWorktimeActivity;
import com.dorvono.merchant.activity.voucher.GroupMerchantMessageActivity;
import com.dorvono.merchant.activity.voucher.MerchantServiceActivity;
import com.dorvono.merchant.activity.voucher.ServiceActivity;
import com.dorvono.merchant.activity.voucher.ServicePhoneActivity;
import com.dorvono.merchant.model.SetPredaysModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTestCase {

    /**
     * The seeded working time: two periods separated by a comma, each written as start-end. It is
     * used both as the expected text on screen and as the extra passed to the hours screen.
     */
    private static final String HOURS = "8:00-14:00,17:00-22:00";

    @Test
    public void shopInformationShowsTheStoredShopAndOpensEachSetting() throws Exception {
        signIn();
        Activity shop = open("merchantmessage");
        // Shop information loads asynchronously, so the test waits for the name before checking
        // the other fields.
        waitUntil(() -> "好味小厨".equals(text(shop, R.id.group_merchant_name)));
        assertEquals("广州市天河区体育西路1号", text(shop, R.id.merchant_msg_address));
        assertEquals("正常营业", text(shop, R.id.merchant_status));
        assertEquals(HOURS, text(shop, R.id.merchant_worktime));
        assertEquals("02088886666", text(shop, R.id.merchant_phone));
        // The stored pre-order days "0,1" are shown with a day suffix appended.
        assertEquals("0,1天", text(shop, R.id.merchant_preorder));

        // opened clicks the row and returns the intent that click started; that intent's component
        // names the settings screen.
        assertEquals(MerchantStatusActivity.class.getName(), opened(shop, R.id.merchant_status_layout).getComponent().getClassName());
        Intent hours = opened(shop, R.id.merchant_worktime_layout);
        assertEquals(SetWorktimeActivity.class.getName(), hours.getComponent().getClassName());
        // The hours screen receives the stored working time as an extra, and the days screen
        // receives the raw "0,1".
        assertEquals(HOURS, hours.getStringExtra("workingTime"));
        assertEquals(ServicePhoneActivity.class.getName(), opened(shop, R.id.merchant_phone_layout).getComponent().getClassName());
        Intent days = opened(shop, R.id.merchant_preorder_layout);
        assertEquals(SetPreDaysActivity.class.getName(), days.getComponent().getClassName());
        assertEquals("0,1", days.getStringExtra("deliveryDates"));
    }

    @Test
    public void announcementIsShownAndANewOnePublished() throws Exception {
        signIn();
        Activity screen = open("setannouncement");
        EditText content = (EditText) screen.findViewById(R.id.announcement_act_content);
        waitUntil(() -> "本店新开张，全场八折".equals(content.getText().toString()));
        assertEquals("2026-12-01 10:00:00", text(screen, R.id.last_publish_time));
        View publish = screen.findViewById(R.id.activity_menu);

        // Whitespace-only content counts as empty.
        content.setText("  ");
        publish.performClick();
        assertEquals("公告内容不能为空", ShadowToast.getTextOfLatestToast());
        // Publishing text identical to the current announcement is refused as unchanged.
        content.setText("本店新开张，全场八折");
        publish.performClick();
        assertEquals("您未做任何修改", ShadowToast.getTextOfLatestToast());

        content.setText("周一店休");
        publish.performClick();
        waitUntil(screen::isFinishing);
        assertEquals("周一店休", stored("merchants", "merchantId", 1).getString("broadcast"));
    }

    @Test
    public void businessStatusSwitchesAndIsStored() throws Exception {
        signIn();
        // The status link carries the current status, hours and pre-order days as query
        // parameters.
        Activity screen = open("merchantstatus?status=1&workTime=" + HOURS + "&preDay=0,1");
        screen.findViewById(R.id.status_act_stop_layout).performClick();
        // The test waits for the stored status to change before checking the icons, which update
        // separately.
        waitUntil(() -> stored("merchants", "merchantId", 1).getIntValue("status") == 0);
        waitUntil(() -> checked(screen, R.id.status_act_stop_icon));
        assertFalse(checked(screen, R.id.status_act_common_icon));

        screen.findViewById(R.id.status_act_common_layout).performClick();
        waitUntil(() -> checked(screen, R.id.status_act_common_icon));
        assertEquals(1, stored("merchants", "merchantId", 1).getIntValue("status"));
    }

    @Test
    public void workingHoursAreAddedChangedRemovedAndStoredForBothShops() throws Exception {
        signIn();
        Activity screen = start(SetWorktimeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SetWorktimeActivity.class).putExtra("workingTime", HOURS));
        ListView list = (ListView) screen.findViewById(R.id.worktime_act_list);
        // rows reads the list's rows through wrapped and is reused for clicking the row views
        // below.
        Adapter rows = wrapped(list);

        View add = screen.findViewById(R.id.worktime_add);
        // Adding a period appends a full-day 0:00-23:59 slot as the third entry.
        add.performClick();
        assertEquals("0:00-23:59", hours(list).split(",")[2]);
        // Three periods is the limit, so the second add is refused.
        add.performClick();
        assertEquals("最多可添加3个营业时段", ShadowToast.getTextOfLatestToast());
        // Deleting the added row restores the original two periods.
        rows.getView(2, null, list).findViewById(R.id.worktime_delete).performClick();
        assertEquals(HOURS, hours(list));

        rows.getView(0, null, list).findViewById(R.id.worktime_start).performClick();
        // pickTime answers the time picker opened by the first row's start field, setting it to
        // 9:30.
        pickTime(9, 30);
        assertEquals("9:30-14:00,17:00-22:00", hours(list));
        rows.getView(0, null, list).findViewById(R.id.worktime_end).performClick();
        // An end of 9:00 is earlier than the 9:30 start, so it is refused and the first period
        // keeps its 14:00 end.
        pickTime(9, 0);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.set_worktime_act_save).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("9:30-14:00,17:00-22:00", stored("merchants", "merchantId", 1).getString("workingTime"));
        // The group shop screen shows the hours just saved on the merchants record.
        Activity group = start(GroupMerchantMessageActivity.class);
        waitUntil(() -> "9:30-14:00,17:00-22:00".equals(text(group, R.id.merchant_worktime)));
    }

    @Test
    public void preOrderDaysAreChosenAndStored() throws Exception {
        signIn();
        // An empty deliveryDates extra still produces all 8 day rows.
        ListView none = (ListView) open("set_predays?deliveryDates=").findViewById(R.id.pre_days_list);
        assertEquals(8, none.getAdapter().getCount());
        Activity screen = open("set_predays?deliveryDates=1");
        ListView list = (ListView) screen.findViewById(R.id.pre_days_list);
        assertEquals(8, list.getAdapter().getCount());

        // Day 1 is the only checked day, so unchecking it is refused and it stays checked.
        list.performItemClick(null, 1, 1);
        assertEquals("请至少选择1天", ShadowToast.getTextOfLatestToast());
        assertTrue(((SetPredaysModel) list.getAdapter().getItem(1)).isChecked());
        // Checking day 3, checking day 0, then unchecking day 1 leaves days 0 and 3, stored as
        // "0,3".
        list.performItemClick(null, 3, 3);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.activity_menu).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("0,3", stored("merchants", "merchantId", 1).getString("deliveryDates"));
    }

    @Test
    public void phoneNumbersAreStoredForTheShopAndTheService() throws Exception {
        signIn();
        Activity shopPhone = start(ServicePhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ServicePhoneActivity.class).putExtra("contacts", "02088886666").putExtra("merchant", true));
        // Adding a phone row creates row 1 beside the existing number, and that row is filled
        // next.
        shopPhone.findViewById(R.id.add_service_phone).performClick();
        phone(shopPhone, 1).setText("13912345678");
        shopPhone.findViewById(R.id.service_phone_save).performClick();
        waitUntil(shopPhone::isFinishing);
        // With the merchant extra set, the numbers are saved to the merchants record, joined with
        // a semicolon, and the screen returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(shopPhone).getResultCode());
        assertEquals("02088886666;13912345678", stored("merchants", "merchantId", 1).getString("contacts"));

        // Without the merchant extra, the save goes to the groupPurchaseMerchants record.
        Activity servicePhone = start(ServicePhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ServicePhoneActivity.class).putExtra("contacts", "02088887777"));
        // An empty only number is refused before saving.
        phone(servicePhone, 0).setText("");
        servicePhone.findViewById(R.id.service_phone_save).performClick();
        assertEquals("至少填写一个电话", ShadowToast.getTextOfLatestToast());
        // A number containing letters ends with the failure toast, and the screen stays open.
        phone(servicePhone, 0).setText("020-8888abc");
        servicePhone.findViewById(R.id.service_phone_save).performClick();
        waitUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(servicePhone.isFinishing());
        phone(servicePhone, 0).setText("020-88889999");
        servicePhone.findViewById(R.id.service_phone_save).performClick();
        waitUntil(servicePhone::isFinishing);
        assertEquals("020-88889999", stored("groupPurchaseMerchants", "merchantId", 1).getString("contacts"));
    }

    @Test
    public void groupShopShowsItsInformationAndStoresStatusAndServices() throws Exception {
        signIn();
        Activity group = start(GroupMerchantMessageActivity.class);
        waitUntil(() -> "好味小厨".equals(text(group, R.id.group_merchant_name)));
        assertEquals("包间,免费WIFI", text(group, R.id.merchant_service));
        assertEquals("02088887777", text(group, R.id.merchant_service_phone));
        assertEquals(HOURS, text(group, R.id.merchant_worktime));

        group.findViewById(R.id.merchant_status_layout).performClick();
        PopupWindow status = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing stop in the status popup shows the paused status and stores status 0.
        status.getContentView().findViewById(R.id.change_status_stop_layout).performClick();
        waitUntil(() -> "暂停营业".equals(text(group, R.id.merchant_status)));
        assertEquals(0, stored("groupPurchaseMerchants", "merchantId", 1).getIntValue("status"));

        group.findViewById(R.id.merchant_service_layout).performClick();
        Activity services = startNext();
        assertTrue(services instanceof ServiceActivity);
        GridView all = (GridView) services.findViewById(R.id.all_service_list);
        GridView chosen = (GridView) services.findViewById(R.id.select_service_list);
        // All four services load asynchronously; two of them are already chosen, matching the two
        // names shown on the group screen.
        waitUntil(() -> all.getAdapter().getCount() == 4);
        assertEquals(2, chosen.getAdapter().getCount());
        // Clicking position 1 in the full list adds a third chosen service, so "1,2,3" is what
        // gets stored.
        all.performItemClick(null, 1, 1);
        assertEquals(3, chosen.getAdapter().getCount());
        services.findViewById(R.id.service_save).performClick();
        waitUntil(services::isFinishing);
        assertEquals("1,2,3", stored("groupPurchaseMerchants", "merchantId", 1).getString("merchantServices"));

        assertNotNull(start(MerchantServiceActivity.class).findViewById(R.id.all_service_list));
    }

    @Test
    public void agentShopsCantEditHoursAndUnsavedHoursAskBeforeLeaving() throws Exception {
        signIn();
        // Setting shipmentMode to 2 makes this shop one whose hours only the agent may change. The
        // store is edited while holding its lock.
        synchronized (server.getStore()) {
            server.getStore().find("merchants", "merchantId", 1).put("shipmentMode", 2);
        }
        Activity shop = open("merchantmessage");
        waitUntil(() -> HOURS.equals(text(shop, R.id.merchant_worktime)));
        shop.findViewById(R.id.merchant_worktime_layout).performClick();
        assertEquals("可联系代理商修改营业时间", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the click must start no screen at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity hours = start(SetWorktimeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SetWorktimeActivity.class).putExtra("workingTime", HOURS));
        hours.findViewById(R.id.worktime_add).performClick();
        // Pressing back after an unsaved add brings up a dialog instead of finishing the screen.
        hours.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(hours.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changesAreRefusedWithoutASignIn() throws Exception {
        // Without signIn, the status change ends in the failure toast, the common icon stays
        // checked and the stored status stays 1.
        Activity screen = open("merchantstatus?status=1&workTime=" + HOURS + "&preDay=0,1");
        screen.findViewById(R.id.status_act_stop_layout).performClick();
        waitUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(checked(screen, R.id.status_act_common_icon));
        assertEquals(1, stored("merchants", "merchantId", 1).getIntValue("status"));
    }

    private static Intent opened(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // that this click started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean checked(Activity screen, int icon) {
        // The icon counts as checked only when its drawable was created from the status_checked
        // resource.
        return shadowOf(((ImageView) screen.findViewById(icon)).getDrawable()).getCreatedFromResId() == R.mipmap.status_checked;
    }

    private static EditText phone(Activity screen, int row) {
        // row is the child index inside phone_layout; each child holds one number field.
        return (EditText) ((android.view.ViewGroup) screen.findViewById(R.id.phone_layout)).getChildAt(row)
                .findViewById(R.id.service_phone_number);
    }

    /** The rows of the working-hours list as the screen saves them. */
    private static String hours(ListView list) {
        Adapter rows = wrapped(list);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            // No comma goes before the first row and each row is written as start-end; the two
            // seeded rows give "8:00-14:00,17:00-22:00".
            all.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.worktime_start)).getText())
                    .append("-").append(((TextView) row.findViewById(R.id.worktime_end)).getText());
        }
        return all.toString();
    }
}
