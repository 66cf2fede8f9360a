/*
 * Checks the print settings screen: its switches show stored values, taps store new ones that a
 * second instance shows, and the two printer buttons open their screens, or ask for Bluetooth to
 * be turned on when the adapter is off.
 */
package com.dorvono.merchant.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.LinkBluetoothActivity;
import com.dorvono.merchant.activity.PrintSettingActivity;
import com.dorvono.merchant.activity.PrintTicketSettingActivity;
import com.dorvono.merchant.util.SPUtils;

import org.junit.Test;

public class PrintSettingTest extends PrintTestCase {

    @Test
    public void switchesShowAndStoreTheirStateAndOpenThePrinterScreens() throws Exception {
        SPUtils.saveBoolean("isTakeaway", true);
        SPUtils.saveBoolean("order_group_auto_accept", true);
        PrintSettingActivity settings = start(PrintSettingActivity.class);
        View autoPrint = settings.findViewById(R.id.print_setting_auto_print);
        View autoAccept = settings.findViewById(R.id.print_setting_auto_accept);
        // With isTakeaway stored as true, the order auto-accept switch shows and the group one is
        // gone, yet the group switch still reflects its stored true.
        assertEquals(View.VISIBLE, autoAccept.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.group_setting_auto_accept).getVisibility());
        assertTrue(settings.findViewById(R.id.group_setting_auto_accept).isSelected());
        assertFalse(autoPrint.isSelected());
        // No printer is linked in this test, so the linked name reads as unconnected.
        assertEquals("未连接", ((TextView) settings.findViewById(R.id.linked_blue_tooth_name)).getText().toString());

        autoPrint.performClick();
        autoAccept.performClick();
        assertTrue(SPUtils.getBoolean("order_auto_print", false));
        // Only the auto-print key is read directly; the fresh instance shows that the auto-accept
        // tap was stored too.
        PrintSettingActivity again = start(PrintSettingActivity.class);
        assertTrue(again.findViewById(R.id.print_setting_auto_print).isSelected());
        assertTrue(again.findViewById(R.id.print_setting_auto_accept).isSelected());

        settings.findViewById(R.id.to_link_bluetooth).performClick();
        assertTrue(startNext() instanceof LinkBluetoothActivity);
        settings.findViewById(R.id.print_ticket_setting).performClick();
        assertTrue(startNext() instanceof PrintTicketSettingActivity);

        // With the adapter off, the same button asks for Bluetooth to be turned on through an
        // activity started for a result, instead of opening the linking screen.
        shadowOf(adapter).setEnabled(false);
        settings.findViewById(R.id.to_link_bluetooth).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
    }
}
