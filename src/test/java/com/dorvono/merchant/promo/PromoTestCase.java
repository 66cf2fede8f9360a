package com.dorvono.merchant.promo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorvono.merchant.AppTestCase;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;

/**
 * Helpers of the shop-activity screens' tests: popups, results and the calendar.
 */
abstract class PromoTestCase extends AppTestCase {

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Hands the result the finished screen set to the screen that started it, as the system does. */
    static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Taps day on the calendar (BenefitCalendarView) that shows the month of shown, turning the
     * month with the arrows first when the day is in another.
     */
    static void pick(View calendar, String shown, LocalDate day) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        draw(calendar);
        float width = calendar.getMeasuredWidth(), height = calendar.getMeasuredHeight();
        // month bar 1.04/7 of the height, weekday bar 0.78/7, then six rows of days
        float monthBar = height * 1.04f / 7, grid = height * 1.82f / 7, cell = (height - grid) / 6;
        LocalDate first = LocalDate.parse(shown).withDayOfMonth(1);
        while (first.getMonth() != day.getMonth()) {
            boolean back = day.isBefore(first);
            tap(calendar, back ? 10 : width - 10, monthBar / 2);
            first = first.plusMonths(back ? -1 : 1);
            draw(calendar);
        }
        // the 1st is in the first row unless it is a Sunday, which starts the second
        int index = first.getDayOfWeek().getValue() + day.getDayOfMonth() - 1;
        tap(calendar, width / 7 * (index % 7 + 0.5f), grid + cell * (index / 7 + 0.5f));
    }

    /** Draws the view as a frame would: the host draws no popup, and the calendar lays out its days when drawn. */
    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
