package com.dorvono.merchant.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity;
import com.dorvono.merchant.chooseimage.ImgFolderListUI;
import com.dorvono.merchant.chooseimage.ImgsUI;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.view.springview.widget.SpringView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Helpers of the coupon screens' tests: the signed-in merchant, the coupon list screen, its lists'
 * row counts and pull gestures, and picking a picture.
 */
abstract class CouponTestCase extends AppTestCase {

    /** Signs in as the app does: the token and the merchant id the drafts are kept under. */
    @Before
    public void signInMerchant() {
        signIn();
        SPUtils.saveString("merchant_id", "1");
    }

    GroupPurchaseActivity openList(boolean groupPurchase) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupPurchaseActivity.class);
        intent.putExtra("isGroupPurchase", groupPurchase);
        return start(GroupPurchaseActivity.class, intent);
    }

    /** Shows the page (0 drafts, 1 online, 2 offline) as a tap on its tab does. */
    static void tab(GroupPurchaseActivity screen, int page) {
        ((ViewGroup) screen.findViewById(R.id.group_act_indicator)).getChildAt(page).performClick();
    }

    /**
     * Puts one picture in the device's camera folder and picks it on the picker screens that the
     * photo menu's "choose" opened.
     */
    File choosePicture() throws Exception {
        File file = picture("coupon.png", Color.RED);
        ImgFolderListUI folders = (ImgFolderListUI) startNext();
        ((ListView) folders.findViewById(R.id.img_folder_list)).performItemClick(null, 0, 0);
        ImgsUI pick = (ImgsUI) startNext();
        GridView grid = (GridView) pick.findViewById(R.id.gridView1);
        grid.getAdapter().getView(0, null, grid).performClick();
        pick.toolbar.getMenuText().performClick();
        return file;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Drags a finger down (a refresh) or up (a load) across the pull view. */
    static void pull(SpringView view, boolean down) {
        float from = down ? 10 : 400;
        float to = down ? 400 : 10;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, to, 0));
    }
}
