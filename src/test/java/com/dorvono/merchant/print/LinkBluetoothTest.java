/*
 * Checks the printer-linking screen through the broadcasts it receives and the clicks a user
 * makes: discovery and the found list, linking a chosen printer, reconnecting to a stored address
 * on opening, cutting the link off, and a reconnect that fails on a closed socket. The linked
 * state is read back from PrintUtil's static connection flag, the stored bluetooth_address and
 * which panels are visible.
 */
package com.dorvono.merchant.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.LinkBluetoothActivity;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

public class LinkBluetoothTest extends PrintTestCase {

    @Test
    public void listsTheFoundPrintersAndLinksTheChosenOne() throws Exception {
        BluetoothDevice device = printerInRange();
        LinkBluetoothActivity link = start(LinkBluetoothActivity.class);
        // With no address stored, opening the screen starts discovery, and the menu text stays
        // hidden while nothing is linked.
        assertTrue(adapter.isDiscovering());
        assertEquals(View.GONE, link.toolbar.getMenuText().getVisibility());

        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // The same printer found twice and a second address with no name set end up as one row, as
        // the count of 1 below shows.
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:66")));
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ListView list = (ListView) link.findViewById(R.id.link_bluetooth_list_view);
        assertEquals(1, list.getCount());

        // getView builds the row from the list's adapter so its link button can be clicked;
        // linking stops discovery, stores the address, shows the linked panel and menu text, and
        // empties the found list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.device_link).performClick();
        assertTrue(PrintUtil.isIsConnection());
        assertFalse(adapter.isDiscovering());
        assertEquals(ADDRESS, SPUtils.getString("bluetooth_address"));
        assertEquals("Printer-58", ((TextView) link.findViewById(R.id.linked_device_name)).getText().toString());
        assertEquals(View.VISIBLE, link.findViewById(R.id.linked_blue_tooth).getVisibility());
        assertEquals(View.VISIBLE, link.toolbar.getMenuText().getVisibility());
        assertEquals(0, list.getCount());
    }

    @Test
    public void aStoredPrinterReconnectsOnOpeningAndCanBeCutOff() throws Exception {
        printerInRange();
        SPUtils.saveString("bluetooth_address", ADDRESS);
        LinkBluetoothActivity link = start(LinkBluetoothActivity.class);
        // A stored address is linked while the screen opens, without discovery and with no
        // broadcast needed.
        assertTrue(PrintUtil.isIsConnection());
        assertFalse(adapter.isDiscovering());
        assertEquals("Printer-58", ((TextView) link.findViewById(R.id.linked_device_name)).getText().toString());

        link.findViewById(R.id.linked_cut_down).performClick();
        assertFalse(PrintUtil.isIsConnection());
        assertEquals("", SPUtils.getString("bluetooth_address"));
        assertEquals(View.GONE, link.findViewById(R.id.linked_blue_tooth).getVisibility());
        // Once cut off, the printer shows again as the one row of the found list.
        assertEquals(1, ((ListView) link.findViewById(R.id.link_bluetooth_list_view)).getCount());
    }

    @Test
    public void aFailedReconnectSaysSoAndLeavesTheFoundPrintersLinkable() throws Exception {
        printerInRange();
        // Closing the socket before the screen opens makes the reconnect fail; the failure toasts,
        // clears the stored address and falls back to discovery.
        socket.close();
        SPUtils.saveString("bluetooth_address", ADDRESS);
        LinkBluetoothActivity link = start(LinkBluetoothActivity.class);
        assertEquals("连接失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(PrintUtil.isIsConnection());
        assertEquals("", SPUtils.getString("bluetooth_address"));
        assertTrue(adapter.isDiscovering());
        assertEquals(View.GONE, link.findViewById(R.id.linked_blue_tooth).getVisibility());

        // The shadows are reset and printerInRange called again, which also replaces the socket
        // field, before the found printer is linked from the list.
        ShadowBluetoothDevice.reset();
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printerInRange()));
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ListView list = (ListView) link.findViewById(R.id.link_bluetooth_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.device_link).performClick();
        assertTrue(PrintUtil.isIsConnection());
        assertEquals(ADDRESS, SPUtils.getString("bluetooth_address"));
    }

    /**
     * Sends the intent app-wide and then runs the main looper's queue, so the screen's receiver
     * has handled it before the next assert.
     */
    private void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
