/*
 * Checks the two coupon detail screens. Each test waits for a list to fill from the test backend,
 * taps a row, and starts the screen that the tap asked for with startNext. It then waits for one
 * field to be filled and compares the rest with the backend's seeded coupon.
 */
package com.dorvono.merchant.coupon;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity;
import com.dorvono.merchant.activity.grouppurchase.GroupPurchaseDetailActivity;
import com.dorvono.merchant.activity.voucher.VoucherActivity;
import com.dorvono.merchant.activity.voucher.VoucherDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class CouponDetailTest extends CouponTestCase {

    @Test
    public void groupPurchaseCouponDetailShowsTheStoredCoupon() throws Exception {
        GroupPurchaseActivity list = openList(true);
        RecyclerView online = field(list, "plvOnline");
        // The RecyclerView fills only after the backend answers, and row scrolls until the row's
        // holder exists before the row is clicked.
        waitUntil(() -> rows(online) == 1);
        row(online, 0).performClick();
        GroupPurchaseDetailActivity detail = (GroupPurchaseDetailActivity) startNext();
        View screen = detail.getWindow().getDecorView();
        // The detail arrives asynchronously. Once the name shows, the other fields are checked
        // without waiting, so they must arrive with it.
        waitUntil(() -> "双人套餐".equals(text(screen, R.id.group_purchase_name)));
        assertEquals("60", text(screen, R.id.group_price));
        assertEquals("68", text(screen, R.id.group_origin_price));
        assertEquals("需要预约", text(screen, R.id.group_need_reserve));
        assertEquals("7", text(screen, R.id.bespeak_days));
        assertEquals("否", text(screen, R.id.cancel_textview));
        assertEquals("100", text(screen, R.id.stock_textview));
        assertEquals("用户限购(2)", text(screen, R.id.limit_buynum_textview));
        assertEquals("2018-07-01 - 2099-12-31", text(screen, R.id.group_invalid_date));
        assertEquals("2099-01-01", text(screen, R.id.sellout_time));
        // The goods sit in nested LinearLayouts: one group row, whose inner layout holds two goods
        // rows; the second goods row is the one checked.
        LinearLayout groups = (LinearLayout) detail.findViewById(R.id.group_detail_goods_layout);
        assertEquals(1, groups.getChildCount());
        assertEquals("主食", text(groups.getChildAt(0), R.id.group_group_name));
        LinearLayout goods = (LinearLayout) groups.getChildAt(0).findViewById(R.id.group_group_goods);
        assertEquals(2, goods.getChildCount());
        assertEquals("凉拌黄瓜", text(goods.getChildAt(1), R.id.group_goods_name));
        assertEquals("2份", text(goods.getChildAt(1), R.id.group_goods_count));
        assertEquals("¥20", text(goods.getChildAt(1), R.id.group_goods_price));
    }

    @Test
    public void voucherDetailShowsTheStoredVoucher() throws Exception {
        VoucherActivity list = start(VoucherActivity.class);
        ListView offline = ((PullToRefreshListView) field(list, "plvOutline")).getRefreshableView();
        // Counts go through the adapter that adds the pull view's header and footer, so 3 means
        // one voucher row plus that header and footer.
        waitUntil(() -> offline.getAdapter().getCount() == 3);
        // Position 1 is the first voucher, after the header at position 0.
        offline.performItemClick(null, 1, 0);
        VoucherDetailActivity detail = (VoucherDetailActivity) startNext();
        View screen = detail.getWindow().getDecorView();
        // Here the price is the field waited on, and the rest are read right after it.
        waitUntil(() -> "45".equals(text(screen, R.id.voucher_detail_price)));
        assertEquals("50", text(screen, R.id.voucher_detail_origin_price));
        assertEquals("不可叠加使用", text(screen, R.id.voucher_detail_superpose));
        assertEquals("需要预约", text(screen, R.id.voucher_detail_reserve));
        assertEquals("10:00-20:00", text(screen, R.id.voucher_detail_consume_time));
        assertEquals("全部菜品", text(screen, R.id.voucher_detail_area));
    }
}
