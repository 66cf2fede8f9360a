/*
 * Drives the coupon list screens against the test backend: group purchases sit in online and
 * offline RecyclerViews inside SpringViews, and vouchers in pull-to-refresh ListViews. Each test
 * waits for the lists to fill and moves coupons between them through the screen. It then checks
 * both row counts and the status stored in the backend, which is expected to be 2 after going
 * offline and 1 after going online.
 */
package com.dorvono.merchant.coupon;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity;
import com.dorvono.merchant.view.springview.widget.SpringView;

import android.view.View;
import android.widget.ListView;

import com.dorvono.merchant.activity.voucher.VoucherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponListTest extends CouponTestCase {

    @Test
    public void groupPurchaseCouponsAreListedByStateAndTakenOfflineAndOnline() throws Exception {
        GroupPurchaseActivity screen = openList(true);
        RecyclerView online = field(screen, "plvOnline"), offline = field(screen, "plvOutline");
        // The seed gives one group purchase in each list.
        waitUntil(() -> rows(online) == 1 && rows(offline) == 1);
        assertEquals("双人套餐", text(row(online, 0), R.id.group_title));
        assertEquals("截止日期：2099-12-31", text(row(online, 0), R.id.voucher_valid_date));
        assertEquals("四人套餐", text(row(offline, 0), R.id.group_title));
        assertEquals("下线日期：2018-08-01", text(row(offline, 0), R.id.voucher_invalid_date));

        // On tab 1, the toolbar menu, a tap on the only online row and off_line_textview together
        // take coupon 1 offline.
        tab(screen, 1);
        screen.toolbar.getMenuText().performClick();
        row(online, 0).performClick();
        screen.findViewById(R.id.off_line_textview).performClick();
        waitUntil(() -> rows(online) == 0 && rows(offline) == 2);
        assertEquals(2, stored("groupPurchaseCoupons", "id", 1).getIntValue("status"));

        tab(screen, 2);
        screen.toolbar.getMenuText().performClick();
        // On tab 2, the same button reads 上线 and brings the first offline row back; only coupon 1
        // changes, and coupon 2 stays at status 2.
        assertEquals("上线", text(screen, R.id.off_line_textview));
        row(offline, 0).performClick();
        screen.findViewById(R.id.off_line_textview).performClick();
        waitUntil(() -> rows(online) == 1 && rows(offline) == 1);
        assertEquals(1, stored("groupPurchaseCoupons", "id", 1).getIntValue("status"));
        assertEquals(2, stored("groupPurchaseCoupons", "id", 2).getIntValue("status"));
    }

    @Test
    public void pullingReloadsThePageShownAndLoadsMoreUntilTheEnd() throws Exception {
        GroupPurchaseActivity screen = openList(true);
        RecyclerView online = field(screen, "plvOnline");
        waitUntil(() -> rows(online) == 1);
        // Six copies of coupon 1, with ids and sortNo from 10 to 15, make seven online coupons.
        // The counts below expect pages of five: a reload gives 5, a load more gives 7, and a
        // further load more brings the end toast.
        synchronized (server.getStore()) {
            for (int i = 0; i < 6; i++) {
                JSONObject coupon = (JSONObject) stored("groupPurchaseCoupons", "id", 1).clone();
                coupon.put("id", 10 + i);
                coupon.put("sortNo", 10 + i);
                server.getStore().list("groupPurchaseCoupons").add(coupon);
            }
        }
        tab(screen, 1);
        SpringView spring = field(screen, "svOnline");
        pull(spring, true);
        waitUntil(() -> rows(online) == 5);
        // Scrolling to the last row leaves the list unable to scroll further down, which
        // SpringView requires before it gives the footer.
        row(online, 4);
        pull(spring, false);
        waitUntil(() -> rows(online) == 7);
        row(online, 6);
        pull(spring, false);
        waitUntil(() -> "到底了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, rows(online));
    }

    @Test
    public void vouchersAreListedByStateAndOneTakenOffline() throws Exception {
        VoucherActivity screen = start(VoucherActivity.class);
        ListView online = ((PullToRefreshListView) field(screen, "plvOnline")).getRefreshableView();
        ListView offline = ((PullToRefreshListView) field(screen, "plvOutline")).getRefreshableView();
        // The counts include the pull view's header and footer, so 3 means one row in each list.
        waitUntil(() -> online.getAdapter().getCount() == 3 && offline.getAdapter().getCount() == 3);
        View first = online.getAdapter().getView(1, null, online);
        assertEquals("90", text(first, R.id.voucher_sale_price));
        assertEquals("100", text(first, R.id.voucher_origin_price));
        assertEquals("5", text(first, R.id.voucher_total_sale_count));

        // The long press goes straight to the listener, and confirm taps the dialog's sure button.
        // The voucher is stored among groupPurchaseCoupons with id 3.
        online.getOnItemLongClickListener().onItemLongClick(online, first, 1, 0);
        confirm();
        waitUntil(() -> online.getAdapter().getCount() == 2 && offline.getAdapter().getCount() == 4);
        assertEquals(2, stored("groupPurchaseCoupons", "id", 3).getIntValue("status"));
    }
}
