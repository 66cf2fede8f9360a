/*
 * Runs the whole start flow once as a printed walk-through rather than a set of checks. Each
 * screen passes through opened() to print its class, and startNext() hands over the screen the
 * previous step started. The only assertion is that the settings tab is visible after all four
 * tabs have been tapped in order.
 */
package com.dorvono.merchant.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (README: mvn -q clean test -Dtest=StartApp): starts the backend replacement,
 * stores its address in the server setting (AppTestCase), launches the manifest's launcher
 * activity in Robolectric and walks the start flow, printing each screen that opens: the splash,
 * the guide, signing in as the seeded merchant, the main screen and its four tabs.
 */
public class StartApp extends AppTestCase {

    @Test
    public void startTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("backend replacement: http://127.0.0.1:" + server.getPort() + "/merchant/");
        // The launcher activity is taken from the manifest's launch intent rather than named in
        // the code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        opened(start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch));
        // Three seconds of main-looper time let the splash finish and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Activity guide = opened(startNext());
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Each guide page is shown in turn before the enter button on the last page is tapped.
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page);
            System.out.println("  guide page " + (page + 1));
        }
        guide.findViewById(R.id.guide_to_home_page).performClick();

        Activity login = opened(startNext());
        ((EditText) login.findViewById(R.id.login_et_name)).setText("merchant01");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("merchant123");
        login.findViewById(R.id.login_tv_login).performClick();
        // Sign-in needs a server answer, so the wait holds until that answer has started the next
        // screen.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        MainActivity main = (MainActivity) opened(startNext());
        waitUntil(() -> main.findViewById(R.id.home_label).getVisibility() == View.VISIBLE);
        int[] tabs = {R.id.main_label_one, R.id.main_label_two, R.id.main_label_three, R.id.main_label_four};
        String[] tags = {MainActivity.PENDING, MainActivity.ORDER_MANAGER, MainActivity.PRODUCT_MANAGER, MainActivity.MINE};
        // tabs and tags are parallel arrays, so each tapped label is matched to its fragment tag.
        // Idling commits the switch before the lookup.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("  tab: " + main.getSupportFragmentManager().findFragmentByTag(tags[i]).getClass().getSimpleName());
        }
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MINE).isVisible());
    }

    /**
     * Prints the screen's class name and hands the screen back, so the calls can wrap start and
     * startNext.
     */
    private static Activity opened(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        return screen;
    }
}
