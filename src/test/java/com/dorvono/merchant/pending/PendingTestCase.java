package com.dorvono.merchant.pending;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import roboguice.activity.RoboFragmentActivity;

import com.alibaba.fastjson.JSON;
import com.dorvono.merchant.R;
import com.dorvono.merchant.print.PrintTestCase;
import com.dorvono.merchant.service.VoiceService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The pending-orders and order-reminder tabs, hosted as the fragments they are until MainActivity
 * hosts them. The voice alert's player is shared (static), so each test ends with none.
 */
public abstract class PendingTestCase extends PrintTestCase {

    /** The host plays the alert's sound as a half-second clip. */
    @Before
    public void knowTheSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dorvono.merchant/" + R.raw.new_order),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stopVoice() {
        if (VoiceService.getmPlayer() != null) {
            VoiceService.getmPlayer().release();
            VoiceService.setmPlayer(null);
        }
    }

    protected <T extends Fragment> T show(T fragment) {
        RoboFragmentActivity host = Robolectric.buildActivity(RoboFragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Whether the voice alert was asked to start since the last look. */
    protected boolean voiceStarted() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return started != null && started.getComponent().getClassName().equals(VoiceService.class.getName());
    }

    /** A customer places a takeaway order at the seeded merchant (userClient?m=placeTOrder); answers its id. */
    protected String placeOrder() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/merchant/userClient?m=placeTOrder").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("merchantId=1&userName=" + URLEncoder.encode("李先生", "UTF-8") + "&userMobile=13900000020&shippingFee=5&orderItems="
                    + URLEncoder.encode("[{\"name\":\"饺子\",\"quantity\":1,\"price\":20}]", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner answer = new Scanner(http.getInputStream(), "UTF-8")) {
            return JSON.parseObject(answer.useDelimiter("\\A").next()).getJSONObject("value").getString("id");
        }
    }
}
