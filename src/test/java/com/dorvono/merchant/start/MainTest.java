/*
 * Exercises the main screen against the in-process test server, whose store the tests seed under
 * its lock before starting the activity. main() signs in and waits for the first tab. tab()
 * switches tabs by tapping a label and committing the fragment change, and opens() checks which
 * activity each tapped view starts. The tests cover the service flags and the forced update
 * dialog, the return to sign-in without signing in, and the new-order push. They also cover the
 * merchant tab's figures and links, and the settings tab's code popup, sharing and sign-out.
 */
package com.dorvono.merchant.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.AboutActivity;
import com.dorvono.merchant.activity.FeedBackActivity;
import com.dorvono.merchant.activity.FinanceActivity;
import com.dorvono.merchant.activity.FindInviteActivity;
import com.dorvono.merchant.activity.GoodsManageActivity;
import com.dorvono.merchant.activity.GroupOrderManagementActivity;
import com.dorvono.merchant.activity.LoginActivity;
import com.dorvono.merchant.activity.MainActivity;
import com.dorvono.merchant.activity.MerchantBenefitActivity;
import com.dorvono.merchant.activity.MerchantMessageActivity;
import com.dorvono.merchant.activity.ModifyPasswordActivity;
import com.dorvono.merchant.activity.NewMessageNoticeActivity;
import com.dorvono.merchant.activity.OrderManagementActivity;
import com.dorvono.merchant.activity.PreferentialPurchaseActivity;
import com.dorvono.merchant.activity.PrintSettingActivity;
import com.dorvono.merchant.activity.ReplyEvaluateActivity;
import com.dorvono.merchant.activity.SetAnnouncementActivity;
import com.dorvono.merchant.activity.WebActivity;
import com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity;
import com.dorvono.merchant.activity.voucher.CheckRecordActivity;
import com.dorvono.merchant.activity.voucher.GroupMerchantMessageActivity;
import com.dorvono.merchant.activity.voucher.InputCodeActivity;
import com.dorvono.merchant.fragment.MerchantManageFragment;
import com.dorvono.merchant.fragment.OrderRemindFragment;
import com.dorvono.merchant.fragment.PendingFragment;
import com.dorvono.merchant.fragment.SettingFragment;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.pending.PendingTestCase;
import com.dorvono.merchant.service.SystemPushInfoReceiver;
import com.dorvono.merchant.util.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import zxing.activity.CaptureActivity;

/**
 * The main screen: its services and tabs, the update check, the new-order push, the merchant and
 * settings tabs.
 */
public class MainTest extends PendingTestCase {

    /** Signs in and starts the main screen, which asks for the shop's services and shows its first tab. */
    private MainActivity main() throws Exception {
        // Signing in first matters: without it the main screen sends the user to sign-in, as
        // aSignInThatNoLongerHoldsReturnsToSignIn shows.
        signIn();
        MainActivity main = start(MainActivity.class);
        // Waiting for the home label keeps later checks from reading fragments or flags before the
        // first tab is shown.
        waitUntil(() -> main.findViewById(R.id.home_label).getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * Taps a tab label and idles the main looper so the queued fragment transaction runs, then
     * looks the fragment up by its tag. The result is null if no fragment with that tag was added.
     */
    private static Fragment tab(MainActivity main, int label, String tag) {
        main.findViewById(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps each view and checks the screen it starts. */
    private static void opens(View root, Object... viewsAndScreens) {
        // Arguments come in pairs, a view id at each even index followed by an activity class, so
        // an odd count throws ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < viewsAndScreens.length; i += 2) {
            root.findViewById((Integer) viewsAndScreens[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pair sees only the
            // screen its own tap started. A tap that starts nothing leaves null, and the next line
            // throws.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) viewsAndScreens[i + 1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void theMainScreenShowsTheServicesTabsAndANewerVersion() throws Exception {
        // Server threads use the store too, so seeding holds its lock. The extra app version
        // (client version 2, forced update set) is added before the main screen starts its update
        // check.
        synchronized (server.getStore()) {
            JSONObject newer = new JSONObject();
            newer.put("clientVersion", "2");
            newer.put("fileName", "merchant-2.apk");
            newer.put("isCoerceUpdate", 1);
            server.getStore().list("appVersions").add(newer);
        }
        MainActivity main = main();
        // The services answer is saved as preference flags. The default true for the
        // only-group-purchase key makes a missing key fail this check as well.
        assertTrue(SPUtils.getBoolean("isTakeaway", false) && SPUtils.getBoolean("isGroupPurchase", false)
                && SPUtils.getBoolean("isExpressage", false) && !SPUtils.getBoolean("isOnlyGroupPurchase", true));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.PENDING) instanceof PendingFragment);
        // Other dialogs can be the latest one first, so the wait is for a dialog that holds the
        // update confirm button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm).isEnabled());
        // With forced update the cancel button is disabled, leaving confirm as the only choice.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.update_cancel).isEnabled());
        View firstIn = main.findViewById(R.id.first_in_guide);
        assertEquals(View.VISIBLE, firstIn.getVisibility());
        // The first-start guide overlay takes two taps before it is hidden.
        firstIn.performClick();
        firstIn.performClick();
        assertEquals(View.GONE, firstIn.getVisibility());

        assertTrue(tab(main, R.id.main_label_two, MainActivity.ORDER_MANAGER) instanceof OrderRemindFragment);
        assertTrue(tab(main, R.id.main_label_three, MainActivity.PRODUCT_MANAGER) instanceof MerchantManageFragment);
        // Visiting all four tabs and then returning to the first checks that switching hides the
        // previous fragment instead of leaving both shown.
        Fragment settings = tab(main, R.id.main_label_four, MainActivity.MINE);
        assertTrue(settings instanceof SettingFragment && settings.isVisible());
        assertTrue(tab(main, R.id.main_label_one, MainActivity.PENDING).isVisible());
        assertFalse(settings.isVisible());
    }

    @Test
    public void aSignInThatNoLongerHoldsReturnsToSignIn() throws Exception {
        // There is no signIn here, so the main screen finds no valid sign-in; the wait covers the
        // sign-in screen starting only after that check.
        start(MainActivity.class);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(startNext() instanceof LoginActivity);
    }

    @Test
    public void aNewOrderPushAlertsAndHasThePendingTabShowTheOrder() throws Exception {
        MainActivity main = main();
        PendingFragment pending = (PendingFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.PENDING);
        PullToRefreshListView list = (PullToRefreshListView) pending.getView().findViewById(R.id.new_order_list_view);
        // Five orders are already waiting when the list first loads.
        waitUntil(() -> ids(list).size() == 5);
        // Spinning until voiceStarted() answers false means the assertion after the push depends
        // only on the alert for the new order.
        while (voiceStarted()) {
            // the alert of the orders already waiting
        }
        String placed = placeOrder();
        synchronized (server.getStore()) {
            stored("orders", "id", "1007").put("orderFlowStatus", 3); // taken on another device: the first page has room
        }
        // Sending the new-order action as a broadcast plays the push, and idling the main looper
        // delivers it before the alert is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SystemPushInfoReceiver.ACTION_NEW_ORDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(voiceStarted());
        waitUntil(() -> ids(list).contains(placed));
    }

    @Test
    public void theMerchantTabShowsTheShopAndOpensEachArea() throws Exception {
        // Two orders are placed and one is set to status -1 below, so the tab is expected to count
        // one valid order today.
        placeOrder();
        String cancelled = placeOrder();
        synchronized (server.getStore()) {
            stored("orders", "id", cancelled).put("orderFlowStatus", -1);
            // With the takeaway phone cleared, img_phone is expected hidden and img_phone1 shown
            // in the checks below.
            server.getStore().find("businessServicePhones", "merchantId", 1).put("takeaway", "");
        }
        MainActivity main = main();
        View merchant = tab(main, R.id.main_label_three, MainActivity.PRODUCT_MANAGER).getView();
        // The tab fills these fields as answers arrive, so the wait holds until all of them are
        // set at the same time.
        waitUntil(() -> text(merchant, R.id.today_valid_order).equals("1") && text(merchant, R.id.group_merchant_status).equals("(营业中)")
                && ((GridView) merchant.findViewById(R.id.gd_other_merchant)).getCount() == 2
                && merchant.findViewById(R.id.tv_invite).getVisibility() == View.VISIBLE && merchant.findViewById(R.id.find_invite_layout).hasOnClickListeners()
                && text(merchant, R.id.merchant_name).equals("好味小厨") && text(merchant, R.id.tv_content).equals("商家后台新版上线，欢迎体验"));
        assertEquals("好味小厨", text(merchant, R.id.merchant_name));
        assertEquals("(营业中)", text(merchant, R.id.take_out_merchant_status));
        assertEquals("25", text(merchant, R.id.today_income_count));
        assertEquals("商家后台新版上线，欢迎体验", text(merchant, R.id.tv_content));
        assertEquals(View.GONE, merchant.findViewById(R.id.img_phone).getVisibility());
        assertEquals(View.VISIBLE, merchant.findViewById(R.id.img_phone1).getVisibility());

        // The voucher entry and the group purchase entry both lead to GroupPurchaseActivity.
        opens(merchant, R.id.merchant_message_layout, MerchantMessageActivity.class, R.id.merchant_finance_layout, FinanceActivity.class,
                R.id.merchant_goods_layout, GoodsManageActivity.class, R.id.set_check_record_layout, CheckRecordActivity.class,
                R.id.set_announcement_layout, SetAnnouncementActivity.class, R.id.user_evaluate_layout, ReplyEvaluateActivity.class,
                R.id.merchant_activity_layout, MerchantBenefitActivity.class, R.id.order_management_layout, OrderManagementActivity.class,
                R.id.merchant_voucher_layout, GroupPurchaseActivity.class, R.id.merchant_group_purchase_layout, GroupPurchaseActivity.class,
                R.id.merchant_group_message_layout, GroupMerchantMessageActivity.class, R.id.group_merchant_input, InputCodeActivity.class,
                R.id.group_merchant_scan, CaptureActivity.class, R.id.order_manager_layout, GroupOrderManagementActivity.class,
                R.id.preferential_purchase_layout, PreferentialPurchaseActivity.class, R.id.find_invite_layout, FindInviteActivity.class);
    }

    @Test
    public void theSettingsTabOpensItsScreensSavesAndSharesTheShopCodeAndSignsOut() throws Exception {
        MainActivity main = main();
        SettingFragment settings = (SettingFragment) tab(main, R.id.main_label_four, MainActivity.MINE);
        View view = settings.getView();
        assertEquals("当前版本 1.0", text(view, R.id.setting_app_version_tv));
        assertEquals("已开启", text(view, R.id.setting_order_message_notice_open_status_tv));
        opens(view, R.id.setting_order_message_notice_layout, NewMessageNoticeActivity.class, R.id.setting_print_receipt_tv, PrintSettingActivity.class,
                R.id.setting_instruction_tv, WebActivity.class, R.id.setting_feedback_tv, FeedBackActivity.class,
                R.id.setting_modify_password_tv, ModifyPasswordActivity.class, R.id.setting_about_us_tv, AboutActivity.class);

        // The code popup exists only once the private mWindow field is set; tapping the logo
        // earlier would find no popup to use.
        waitUntil(() -> ReflectionHelpers.getField(settings, "mWindow") != null);
        view.findViewById(R.id.setting_logo_iv).performClick();
        PopupWindow code = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's save button writes the shop code image to external storage, and the file
        // check requires that image to be non-empty.
        code.getContentView().findViewById(R.id.is_sale).performClick();
        assertEquals("已保存到本地相册", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "maguanjia/qrcode.png").length() > 0);
        // The same popup object is used again: its other button hides it and opens the share
        // popup, which becomes the latest popup.
        view.findViewById(R.id.setting_logo_iv).performClick();
        code.getContentView().findViewById(R.id.sale_hide).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing() && !code.isShowing());
        // Targets and expected toasts are parallel arrays. Both WeChat targets report the missing
        // client, and both QQ targets report a share failure.
        int[] targets = {R.id.share_to_wechat, R.id.share_to_wx_circle, R.id.share_to_qq, R.id.share_to_qzone};
        String[] said = {"请先安装微信客户端", "请先安装微信客户端", "分享失败", "分享失败"};
        for (int i = 0; i < targets.length; i++) {
            share.getContentView().findViewById(targets[i]).performClick();
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
        }

        // a merchant without share info: the answer carries no value, and the tab stays
        synchronized (server.getStore()) {
            // With no share rows left, the test only needs the share request to finish without the
            // tab failing.
            server.getStore().list("merchantShares").clear();
        }
        // Volley's queue is read from a private static field so that a finished-request listener
        // can be attached.
        RequestQueue queue = ReflectionHelpers.getStaticField(VolleyOperater.class, "mQueue");
        AtomicBoolean shareAnswered = new AtomicBoolean();
        RequestQueue.RequestFinishedListener<Object> listener =
                request -> shareAnswered.compareAndSet(false, request.getUrl().contains("findMerchantShare"));
        queue.addRequestFinishedListener(listener);
        // Calling onResume directly sends the share request again, this time against the emptied
        // store.
        settings.onResume();
        waitUntil(shareAnswered::get);
        // The listener is removed so it does not stay on the static queue for later requests.
        queue.removeRequestFinishedListener(listener);

        view.findViewById(R.id.setting_logout_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming starts the sign-in screen at once, while the server token is cleared
        // afterwards; hence the wait on the store.
        confirm.findViewById(R.id.material_dialog_positive).performClick();
        assertTrue(startNext() instanceof LoginActivity);
        waitUntil(() -> stored("merchantUsers", "loginName", "merchant01").getString("token") == null);
        // the server's answer opens no second sign-in screen
        answered();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
