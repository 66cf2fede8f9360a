/*
 * Drives single screens against the test backend that AppTestCase starts. Each test taps or types
 * as a user would, lets waitUntil run the main looper until the answer shows, and then checks
 * toasts, dialogs, views, files, started intents or the backend's store. Changes to the store are
 * made inside blocks synchronized on it, the same lock that AppTestCase's helpers take.
 */
package com.dorvono.merchant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.R;
import com.github.mzule.activityrouter.router.Routers;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class FirstScreensTest extends AppTestCase {

    @Test
    public void webLinkOpensWebActivityOnItsUrl() throws Exception {
        // The URL points at the test backend's port, and the link's url parameter must reach the
        // WebView unchanged.
        String url = "http://127.0.0.1:" + server.getPort() + "/files/merchant-1.apk";
        Activity web = open("web?url=" + url);
        assertTrue(web instanceof WebActivity);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // A path that no screen is registered for is refused, so Routers.open returns false.
        assertFalse(Routers.open(RuntimeEnvironment.getApplication(), "mgjmerchant://no_such_screen"));
    }

    @Test
    public void aboutChecksForUpdateAndDownloadsANewerVersion() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version_code)).getText().toString());

        about.findViewById(R.id.tv_check).performClick();
        // With only the seeded versions, the check ends in the up-to-date toast, and no dialog
        // holding update_confirm may be left on screen.
        waitUntil(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm) != null);

        // A version 2 entry and its file bytes are added under the store's lock, so the next check
        // finds a newer version.
        synchronized (server.getStore()) {
            JSONObject newer = new JSONObject();
            newer.put("clientVersion", "2");
            newer.put("isCoerceUpdate", 0);
            newer.put("fileName", "merchant-2.apk");
            server.getStore().list("appVersions").add(newer);
            server.getStore().files.put("merchant-2.apk", "version 2".getBytes("UTF-8"));
        }
        about.findViewById(R.id.tv_check).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_confirm) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.update_confirm).performClick();
        // The updating label shows right after confirm, before the download ends.
        assertEquals(View.VISIBLE, update.findViewById(R.id.updating_label).getVisibility());
        waitUntil(() -> !update.isShowing());
        // Once the dialog closes, the file in external storage that is named after the app must
        // hold exactly the bytes put in the store.
        File apk = new File(Environment.getExternalStorageDirectory(), about.getString(R.string.app_name) + ".apk");
        assertEquals("version 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // After the download, the screen asks to install the file through an ACTION_VIEW intent
        // with the APK MIME type.
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void findPasswordSendsTheCodeForAKnownName() throws Exception {
        FindPasswordActivity find = start(FindPasswordActivity.class);
        EditText name = (EditText) find.findViewById(R.id.find_password_name);

        find.findViewById(R.id.get_sms_code).performClick();
        // An empty name is refused at once, and the toast is checked here without any waiting.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        name.setText("nobody");
        find.findViewById(R.id.get_sms_code).performClick();
        // An unknown name goes to the backend, and the backend's answer shows the failure toast.
        waitUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));

        name.setText("merchant01");
        find.findViewById(R.id.get_sms_code).performClick();
        // For the known name, the backend records a code keyed by that login name.
        waitUntil(() -> {
            synchronized (server.getStore()) {
                return server.getStore().smsCodes.containsKey("merchant01");
            }
        });
        assertNull(stored("merchantUsers", "loginName", "nobody"));
    }

    @Test
    public void noticeCenterListsItsRows() {
        NoticeCenterActivity notices = start(NoticeCenterActivity.class);
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.notice_center_act_list)).getRefreshableView();
        // The pull view wraps the rows in a HeaderViewListAdapter, so the count is taken from the
        // wrapped adapter. No wait is used here, so both rows must be there once setup returns.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void newMessageSwitchesStoreTheirState() {
        NewMessageNoticeActivity settings = start(NewMessageNoticeActivity.class);
        View notice = settings.findViewById(R.id.receive_new_msg_notice);
        View shake = settings.findViewById(R.id.new_msg_shake);
        assertTrue(notice.isSelected());
        assertTrue(shake.isSelected());

        notice.performClick();
        assertFalse(notice.isSelected());

        // A second start reads the switches back: the notice switch stays off after the click, and
        // the shake switch keeps its on state.
        NewMessageNoticeActivity again = start(NewMessageNoticeActivity.class);
        assertFalse(again.findViewById(R.id.receive_new_msg_notice).isSelected());
        assertTrue(again.findViewById(R.id.new_msg_shake).isSelected());
    }
}
