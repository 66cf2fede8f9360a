/*
 * Checks the start screens against the test server: splash and guide routing, the sign-in form's
 * checks, setting a new password with an SMS code, and changing the password. afterSplash() runs
 * the splash to its end and returns the screen it started. send() taps a view and waits until the
 * loading dialog that tap shows has closed, so later checks run after the answer. Stored server
 * records are read back to show which requests changed data.
 */
package com.dorvono.merchant.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.GuideActivity;
import com.dorvono.merchant.activity.LoginActivity;
import com.dorvono.merchant.activity.MainActivity;
import com.dorvono.merchant.activity.WelcomeActivity;
import com.dorvono.merchant.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start: splash, guide, signing in, a forgotten password and changing the password.
 */
public class StartTest extends AppTestCase {

    /** Starts the splash and lets its animation end; answers the screen it opened. */
    private Activity afterSplash() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Three seconds of looper time cover the splash animation, after which the welcome screen
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(welcome.isFinishing());
        return startNext();
    }

    /** Taps the view and waits for the answer of the request it sent. */
    private void send(View view) throws Exception {
        view.performClick();
        // The latest dialog right after the tap is taken as the loading dialog. A tap that shows
        // no dialog would leave an older dialog, or null, here.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
    }

    @Test
    public void theSplashLeadsThroughTheGuideOnAFirstStartThenToSignInOrMain() throws Exception {
        Activity guide = afterSplash();
        assertTrue(guide instanceof GuideActivity);
        // Skip leads straight to sign-in, while the guide stays usable for the page checks below.
        guide.findViewById(R.id.guide_skip).performClick();
        assertTrue(startNext() instanceof LoginActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(View.GONE, guide.findViewById(R.id.guide_to_home_page).getVisibility());
        // Moving to page index 2 swaps the skip button for the enter button.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_to_home_page).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.guide_skip).getVisibility());
        guide.findViewById(R.id.guide_to_home_page).performClick();
        assertTrue(startNext() instanceof LoginActivity);

        // A second splash skips the guide and goes to sign-in; once isLogin is saved, the splash
        // goes to main instead.
        assertTrue(afterSplash() instanceof LoginActivity);
        SPUtils.saveBoolean("isLogin", true);
        assertTrue(afterSplash() instanceof MainActivity);
    }

    @Test
    public void signingInChecksTheFieldsAndOpensMain() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.iv_avatar).performClick();
        ListView urls = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_url_listview);
        assertEquals("http://127.0.0.1:8080/merchant/", urls.getAdapter().getItem(0));

        View signIn = login.findViewById(R.id.login_tv_login);
        signIn.performClick();
        // Tapping with both fields empty shows the login_text4 message.
        assertEquals(login.getString(R.string.login_text4), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_et_name, "merchant01");
        // Passwords of 7 and 17 characters both get the login_text5 message. merchant12, with 10
        // characters, passes the length check but is the wrong password.
        for (String tooShortOrLong : new String[]{"1234567", "12345678901234567"}) {
            type(login, R.id.login_et_password, tooShortOrLong);
            signIn.performClick();
            assertEquals(login.getString(R.string.login_text5), ShadowToast.getTextOfLatestToast());
        }
        type(login, R.id.login_et_password, "merchant12");
        // The agreement box starts checked: the first tap unchecks it and brings up the agreement
        // toast, and the second tap checks it again.
        login.findViewById(R.id.login_agree).performClick();
        signIn.performClick();
        assertEquals("请同意外卖商家后台服务责任书", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_agree).performClick();
        send(signIn);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_et_password, "merchant123");
        send(signIn);
        assertTrue(SPUtils.getBoolean("isLogin", false));
        // Sign-in saves the same token the server stored for the account.
        assertEquals(stored("merchantUsers", "loginName", "merchant01").getString("token"), SPUtils.getString("merchant_token"));
        assertTrue(startNext() instanceof MainActivity);
    }

    @Test
    public void aForgottenPasswordIsSetWithTheSmsCodeAndSignsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_forget_pwd).performClick();
        Activity find = startNext();
        type(find, R.id.find_password_name, "merchant01");
        send(find.findViewById(R.id.get_sms_code));
        Activity setNew = startNext();
        assertEquals("13800000001", ((TextView) setNew.findViewById(R.id.user_mobile_num)).getText().toString());

        String code = server.getStore().smsCodes.get("merchant01");
        // Picks a code certain to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(setNew, R.id.set_new_password_code, code.equals("000000") ? "111111" : "000000");
        type(setNew, R.id.set_new_password_pwd, "newpass99");
        send(setNew.findViewById(R.id.set_new_password_commit));
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        // The wrong code leaves the stored password unchanged.
        assertEquals("merchant123", stored("merchantUsers", "loginName", "merchant01").getString("password"));

        type(setNew, R.id.set_new_password_code, code);
        // Success finishes the screen, so the test waits on that instead of using send.
        setNew.findViewById(R.id.set_new_password_commit).performClick();
        waitUntil(setNew::isFinishing);
        assertEquals("newpass99", stored("merchantUsers", "loginName", "merchant01").getString("password"));
        assertTrue(SPUtils.getBoolean("isLogin", false));
        assertTrue(startNext() instanceof MainActivity);
    }

    @Test
    public void changingThePasswordReturnsToSignIn() throws Exception {
        signIn();
        // The modify screen reads the login name from the saved merchant info.
        SPUtils.saveString("merchant_info", "{\"loginName\":\"merchant01\"}");
        Activity modify = open("modify_password_activity");
        type(modify, R.id.old_pwd, "merchant12");
        type(modify, R.id.new_pwd, "newpass99");
        type(modify, R.id.again_new_pwd, "newpass98");
        // Mismatched new passwords are refused on the device with a toast, before any request is
        // sent.
        modify.findViewById(R.id.confirm_pwd).performClick();
        assertEquals("新密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.again_new_pwd, "newpass99");
        // merchant12 is the wrong old password, so the server keeps the old password and no screen
        // starts.
        send(modify.findViewById(R.id.confirm_pwd));
        assertEquals("merchant123", stored("merchantUsers", "loginName", "merchant01").getString("password"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("修改密码失败", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.old_pwd, "merchant123");
        // With the right old password the change is stored, the token is cleared and sign-in
        // opens. Signing in with the new password then reaches main.
        send(modify.findViewById(R.id.confirm_pwd));
        assertEquals("newpass99", stored("merchantUsers", "loginName", "merchant01").getString("password"));
        Activity login = startNext();
        assertTrue(login instanceof LoginActivity);
        assertEquals("", SPUtils.getString("merchant_token", ""));
        type(login, R.id.login_et_name, "merchant01");
        type(login, R.id.login_et_password, "newpass99");
        send(login.findViewById(R.id.login_tv_login));
        assertTrue(startNext() instanceof MainActivity);
    }
}
