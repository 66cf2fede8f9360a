/*
 * Drives the printer settings screen against a linked printer: it checks the shown device name,
 * steps three of the four copy counters, prints a test page whose section markers come out as
 * often as each counter says, then saves and checks the stored counts.
 */
package com.dorvono.merchant.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.BluetoothSettingActivity;
import com.dorvono.merchant.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BluetoothSettingTest extends PrintTestCase {

    @Test
    public void showsTheLinkedPrinterSetsCopiesAndPrintsATestPage() throws Exception {
        linkPrinter();
        ActivityController<BluetoothSettingActivity> controller = Robolectric.buildActivity(BluetoothSettingActivity.class).setup();
        BluetoothSettingActivity settings = controller.get();
        assertEquals("Printer-58", ((TextView) settings.findViewById(R.id.bluetooth_set_device_name)).getText().toString());

        settings.findViewById(R.id.first_minus).performClick();
        settings.findViewById(R.id.second_minus).performClick();
        settings.findViewById(R.id.second_minus).performClick();
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.fourth_add).performClick();
        }
        assertEquals("1", ((TextView) settings.findViewById(R.id.first_count)).getText().toString());
        assertEquals("0", ((TextView) settings.findViewById(R.id.second_count)).getText().toString());
        assertEquals("5", ((TextView) settings.findViewById(R.id.fourth_count)).getText().toString());

        // The test page follows the counts on screen before any save: each section marker appears
        // as many times as its counter, 1, 0, 1 and 5, with the third counter left as it started;
        // the 0x1b 0x61 0x01 bytes are what ReceiptTest shows @center@ becoming.
        settings.findViewById(R.id.test_print).performClick();
        assertEquals(1, printer.count("<餐厅保留>"));
        assertEquals(0, printer.count("<给配送员>"));
        assertEquals(1, printer.count("<给顾客>"));
        assertEquals(5, printer.count("<给后厨>"));
        assertTrue(printer.got(0x1b, 0x61, 0x01));
        assertTrue(printer.got(0x1b, 0x33, 30));

        settings.findViewById(R.id.bluetooth_set_update).performClick();
        assertTrue(settings.isFinishing());
        controller.pause().stop().destroy();
        // getInt's default of 1 differs from both expected values, so these pass only if the
        // counts were really stored by the time the screen is destroyed.
        assertEquals(0, SPUtils.getInt("count_second", 1));
        assertEquals(5, SPUtils.getInt("count_fourth", 1));
    }
}
