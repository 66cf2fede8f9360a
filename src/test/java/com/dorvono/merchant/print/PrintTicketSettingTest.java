/*
 * Checks the ticket settings screen first with no printer linked, where the test print leaves the
 * link off, then with one linked, where the chosen number is stored at once and kept across
 * reopening.
 */
package com.dorvono.merchant.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.PrintTicketSettingActivity;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;

import org.junit.Test;

public class PrintTicketSettingTest extends PrintTestCase {

    @Test
    public void printsTheSampleTicketWithTheChosenCopiesOnTheLinkedPrinter() throws Exception {
        PrintTicketSettingActivity unlinked = start(PrintTicketSettingActivity.class);
        unlinked.findViewById(R.id.group_ticket).performClick();
        assertEquals(View.VISIBLE, unlinked.findViewById(R.id.look_layout).getVisibility());
        assertEquals("未连接", ((TextView) unlinked.findViewById(R.id.device_name_text)).getText().toString());
        unlinked.findViewById(R.id.print_test_text).performClick();
        assertFalse(PrintUtil.isIsConnection());

        linkPrinter();
        PrintTicketSettingActivity ticket = start(PrintTicketSettingActivity.class);
        assertEquals("Printer-58", ((TextView) ticket.findViewById(R.id.device_name_text)).getText().toString());
        // getInt's default of 1 would show if nothing were stored, so the 3 is a value already
        // saved before the add tap.
        assertEquals(3, SPUtils.getInt("count_group_purchase", 1));
        ticket.findViewById(R.id.group_ticket).performClick();
        ticket.findViewById(R.id.add_imageview).performClick();
        assertEquals("4", ((TextView) ticket.findViewById(R.id.num_textview)).getText().toString());
        assertEquals(4, SPUtils.getInt("count_group_purchase", 1));

        // With the number at 4, the sample ticket prints once and carries 4 as the third byte of
        // the 0x1b 0x33 command, while the test page's value of 30 for that command is absent.
        ticket.findViewById(R.id.print_test_text).performClick();
        assertEquals(1, printer.count("<好邻居团购>"));
        assertTrue(printer.got(0x1b, 0x33, 4));
        assertFalse(printer.got(0x1b, 0x33, 30));

        PrintTicketSettingActivity reopened = start(PrintTicketSettingActivity.class);
        assertEquals("4", ((TextView) reopened.findViewById(R.id.num_textview)).getText().toString());
        assertEquals(4, SPUtils.getInt("count_group_purchase", 1));
    }
}
