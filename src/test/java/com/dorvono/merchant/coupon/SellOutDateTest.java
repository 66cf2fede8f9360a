/*
 * Covers the sold-out days of an online group purchase. openSellOut selects the first online
 * coupon in the list's edit mode and opens its sold-out screen. The test deletes the day the
 * server starts with, then picks today on the calendar popup and confirms the dialog. Both changes
 * are checked in the coupon's stored sellOutDates. tapToday works out where today's cell sits on
 * the drawn calendar and taps it there.
 */
package com.dorvono.merchant.coupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity;
import com.dorvono.merchant.activity.grouppurchase.NoGroupPuraseActivity;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.view.NoPurchaseCalendarView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

public class SellOutDateTest extends CouponTestCase {

    @Test
    public void aDayPickedOnTheCalendarIsStoredAsSoldOutAndOneRemoved() throws Exception {
        NoGroupPuraseActivity screen = openSellOut();
        ListView days = ((PullToRefreshListView) screen.findViewById(R.id.no_purchase_listview)).getRefreshableView();
        // Adapter position 1 holds the first sold-out day.
        assertEquals("2099-01-01", text(days.getAdapter().getView(1, null, days), R.id.date_textview));
        days.getAdapter().getView(1, null, days).findViewById(R.id.delete_textview).performClick();
        // The server-side list is emptied first, and the screen's count then drops to 2.
        waitUntil(() -> "[]".equals(stored("groupPurchaseCoupons", "id", 1).getString("sellOutDates")));
        waitUntil(() -> days.getAdapter().getCount() == 2);

        screen.findViewById(R.id.select_calendar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapToday((NoPurchaseCalendarView) popup.getContentView());
        String today = DateUtil.formatTime(new Date(), "yyyy-MM-dd");
        assertEquals(today, text(screen, R.id.time_textview));
        // Picking a day only fills the date text; the dialog's positive button saves it and closes
        // the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("[\"" + today + "\"]", stored("groupPurchaseCoupons", "id", 1).getString("sellOutDates"));
    }

    /** Picks the first online coupon in the list's edit mode and opens its sold-out days. */
    private NoGroupPuraseActivity openSellOut() throws Exception {
        GroupPurchaseActivity list = openList(true);
        RecyclerView online = field(list, "plvOnline");
        waitUntil(() -> rows(online) == 1);
        tab(list, 1);
        // The menu text turns on edit mode, in which tapping a row selects that coupon for the
        // sold-out button.
        list.toolbar.getMenuText().performClick();
        row(online, 0).performClick();
        list.findViewById(R.id.no_group_purchase_textview).performClick();
        return (NoGroupPuraseActivity) startNext();
    }

    /** Draws the calendar as the screen does, then taps today's cell (header, weekdays, 6 rows of 7 days). */
    private void tapToday(NoPurchaseCalendarView calendar) throws Exception {
        // The view has no size until it is laid out, and both the drawing and the tap position
        // depend on its height.
        waitUntil(() -> calendar.getHeight() > 0);
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        float height = calendar.getHeight();
        // The top area is a seventh of the height scaled by 1.3 and then 1.4; for a 700-pixel view
        // that is 100 × 1.82 = 182 pixels.
        float top = height / 7 * 1.3f * 1.4f;
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        day.set(Calendar.DAY_OF_MONTH, 1);
        // The 1st's weekday maps Sunday to 7 and Monday to Saturday to 1–6; adding today − 1 gives
        // the cell index. For example, a month starting on a Sunday with today the 1st gives 7,
        // that is column 0 of row 1.
        int index = (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : day.get(Calendar.DAY_OF_WEEK) - 1) + today - 1;
        // Aims at the middle of the cell: column index % 7 across seven equal columns, and row
        // index / 7 across six equal rows below the top area.
        float x = (index % 7 + 0.5f) * calendar.getWidth() / 7;
        float y = top + (index / 7 + 0.5f) * (height - top) / 6;
        long time = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
