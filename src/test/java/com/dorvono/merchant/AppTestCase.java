package com.dorvono.merchant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.bean.MerchantTOrder;
import com.dorvono.merchant.chooseimage.ChoosePhotoModel;
import com.dorvono.merchant.constant.SpKeys;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.service.SystemPushInfoReceiver;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.view.CalendarView;
import com.dorvono.merchant.view.WheelView;
import com.github.mzule.activityrouter.router.Routers;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import merchantserver.MerchantServer;

/**
 * Starts the backend replacement on a free port for each test and points the app at it through
 * the server setting, as a run does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected MerchantServer server;

    @Before
    public void startServer() throws Exception {
        server = new MerchantServer();
        server.start(0);
        SPUtils.saveString(SpKeys.SELECT_TEST_URL, "http://127.0.0.1:" + server.getPort() + "/merchant/");
    }

    @After
    public void stopServer() {
        // The request queue is static: answers still on their way reach no later test's screens.
        RequestQueue queue = ReflectionHelpers.getStaticField(VolleyOperater.class, "mQueue");
        if (queue != null) {
            queue.cancelAll(request -> true);
        }
        server.stop();
        // Static too: the main screen the receiver tells of new orders, the screens CacheActivityUtil holds,
        // the pictures picked on the picker screens.
        SystemPushInfoReceiver.setNewOrder(null);
        CacheActivityUtil.finishActivity();
        ChoosePhotoModel.getInstance().clear();
    }

    /** Stores the token that a sign-in of the seeded merchant stores. */
    protected void signIn() {
        String token = UUID.randomUUID().toString();
        synchronized (server.getStore()) {
            server.getStore().userByName("merchant01").put("token", token);
        }
        SPUtils.saveString(SpKeys.MERCHANT_TOKEN, token);
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the last started activity intent names, set up, with its controller to pause or end it. */
    protected <T extends Activity> ActivityController<T> next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Opens the in-app link (mgjmerchant://link) as the app does. */
    protected Activity open(String link) throws Exception {
        assertTrue(Routers.open(RuntimeEnvironment.getApplication(), "mgjmerchant://" + link));
        return startNext();
    }

    /** The screen that the last started activity intent names, started as the app would. */
    protected Activity startNext() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper (where Volley answers) until the condition holds, for 10 s at most. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Reads the backend's state under its lock. */
    protected JSONObject stored(String list, String field, Object value) {
        synchronized (server.getStore()) {
            return server.getStore().find(list, field, value);
        }
    }

    /** Waits until no dialog is showing: the loading windows of all requests sent are gone. */
    protected void answered() throws Exception {
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Confirms the dialog on screen. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_sure).performClick();
    }

    /** The object's field of that name: a screen's list or pull view, a view's listener. */
    protected static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    protected static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** The list's row at position once the list has laid it out (scrolled to it). */
    protected View row(RecyclerView list, int position) throws Exception {
        waitUntil(() -> {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && holder.getAdapterPosition() == position;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The adapter of the list's rows, inside the one that adds the pull view's header and footer. */
    protected static ListAdapter wrapped(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @SuppressWarnings("unchecked")
    protected static BaseListAdapter<MerchantTOrder> adapter(PullToRefreshListView list) {
        return (BaseListAdapter<MerchantTOrder>) wrapped(list.getRefreshableView());
    }

    /** The ids of the orders the list shows, in its order. */
    protected static List<String> ids(PullToRefreshListView list) {
        ListAdapter rows = wrapped(list.getRefreshableView());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            ids.add(((MerchantTOrder) rows.getItem(i)).getId());
        }
        return ids;
    }

    /** A new view of the list's row at position (its header not counted). */
    protected static View row(PullToRefreshListView list, int position) {
        return wrapped(list.getRefreshableView()).getView(position, null, list.getRefreshableView());
    }

    /** What the pull view calls on a pull down (a reload) or up (the next page). */
    protected static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshListView list) {
        return field(list, "mOnRefreshListener2");
    }

    /** The calendar of the date popup on screen. */
    protected static CalendarView calendar() {
        return (CalendarView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.order_fragment_date_picker);
    }

    /** Taps the calendar's cell of that day of the month it shows (this month). */
    protected static void tapDay(CalendarView calendar, int day) {
        calendar.measure(0, 0);
        float width = calendar.getMeasuredWidth(), height = calendar.getMeasuredHeight();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int weekday = first.get(Calendar.DAY_OF_WEEK);
        int cell = (weekday == Calendar.SUNDAY ? 7 : weekday - 1) + day - 1;
        float top = height / 7f * 1.8f, cellHeight = (height - top) / 6;
        float x = width / 7f * (cell % 7 + 0.5f), y = top + cellHeight * (cell / 7 + 0.5f);
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Turns the open time picker's wheels to hour:minute and confirms. */
    protected static void pickTime(int hour, int minute) {
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.worktime_picker_hour)).setSeletion(hour);
        ((WheelView) picker.findViewById(R.id.worktime_picker_min)).setSeletion(minute);
        picker.findViewById(R.id.set_worktime_sure).performClick();
    }

    /** Puts a picture of one colour, named name, in the device's camera folder. */
    protected static File picture(String name, int color) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
