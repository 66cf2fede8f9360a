/*
 * Tests the barcode lookup that leads into the goods editor: a typed code, a code returned by the
 * scanner screen, and the scan entry following the merchant's barcodeSupport flag. A found code
 * closes the search screen and starts the editor filled from the stored goods. An unknown code
 * leaves the search screen open.
 */
package com.dorvono.merchant.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.AddGoodsActivity;
import com.dorvono.merchant.activity.CodeSearchActivity;
import com.dorvono.merchant.activity.GoodsManageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zxing.activity.CaptureActivity;

public class CodeSearchTest extends GoodsTestCase {

    @Test
    public void typedCodeFindsTheStoredGoods() throws Exception {
        GoodsManageActivity manage = openTab(R.id.title_goods);
        // The scan entry shows once the screen has loaded the seeded barcode support.
        waitUntil(() -> manage.findViewById(R.id.scan_layout) != null
                && manage.findViewById(R.id.scan_layout).getVisibility() == View.VISIBLE);
        manage.findViewById(R.id.goods_scanner_view).performClick();
        CodeSearchActivity search = (CodeSearchActivity) startNext();
        EditText code = (EditText) search.findViewById(R.id.search_act_search_content);

        // Searching with an empty field only gives a prompt to enter a barcode.
        search.findViewById(R.id.code_search_act_search).performClick();
        assertEquals("请输入条码", ShadowToast.getTextOfLatestToast());

        code.setText("6900000000000");
        search.findViewById(R.id.code_search_act_search).performClick();
        // For an unknown code the wait is for the loading dialog to close. After that the search
        // screen is still open and no other screen was started.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(search.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        code.setText("6907654321098");
        search.findViewById(R.id.code_search_act_search).performClick();
        waitUntil(search::isFinishing);
        AddGoodsActivity add = (AddGoodsActivity) startNext();
        // The editor is filled from the stored goods of that code, barcode and name both.
        assertEquals("6907654321098", text(add.findViewById(R.id.bar_code_layout), R.id.bar_code));
        assertEquals("矿泉水", ((EditText) add.findViewById(R.id.goods_name)).getText().toString());
    }

    @Test
    public void scannedCodeFindsTheStoredGoods() throws Exception {
        signIn();
        CodeSearchActivity search = start(CodeSearchActivity.class);
        search.findViewById(R.id.code_scan_layout).performClick();
        // The scan entry starts the capture screen for a result. The test hands back a code in the
        // result extra instead of running that screen.
        Intent scan = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567892"));
        waitUntil(search::isFinishing);
        AddGoodsActivity add = (AddGoodsActivity) startNext();
        assertEquals("可乐", ((EditText) add.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("可口可乐", ((EditText) add.findViewById(R.id.own_brand)).getText().toString());
    }

    @Test
    public void scanEntryShowsOnlyWhereBarcodesAreSupported() throws Exception {
        synchronized (server.getStore()) {
            // The flag is set to 0 before the goods screen opens, and the scan entry then ends up
            // hidden.
            server.getStore().find("barcodeSupport", "merchantId", 1).put("isSupport", 0);
        }
        GoodsManageActivity manage = openTab(R.id.title_goods);
        waitUntil(() -> manage.findViewById(R.id.scan_layout) != null
                && manage.findViewById(R.id.scan_layout).getVisibility() == View.GONE);
    }
}
