package com.dorvono.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.dorvono.merchant.constant.SpKeys;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.service.SystemPushInfoReceiver;
import com.dorvono.merchant.util.CacheActivityUtil;
import com.dorvono.merchant.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
        // Static too: the main screen the receiver tells of new orders, the screens CacheActivityUtil holds.
        SystemPushInfoReceiver.setNewOrder(null);
        CacheActivityUtil.finishActivity();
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
}
