package com.dorvono.merchant.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dorvono.merchant.activity.PrintSettingActivity;
import com.dorvono.merchant.util.LoadingWindow;
import com.dorvono.merchant.util.PrintUtil;
import com.dorvono.merchant.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReceiptTest extends PrintTestCase {

    @Test
    public void anOrdersReceiptsReachTheLinkedPrinterInTheSetCopies() throws Exception {
        signIn();
        linkPrinter();
        SPUtils.saveInt("count_first", 2);
        SPUtils.saveInt("count_fourth", 0);
        PrintUtil.getPrintContent("1001", start(PrintSettingActivity.class));
        waitUntil(() -> printer.count("备注:少放辣") == 4 && printer.copies() == 4);
        assertEquals(2, printer.count("<餐厅保留>"));
        assertEquals(1, printer.count("<给配送员>"));
        assertEquals(1, printer.count("<给顾客>"));
        assertEquals(0, printer.count("<给后厨>"));
        assertEquals(2, printer.count("王先生  【13900000002】"));
        assertEquals(4, printer.count("香辣鸡翅"));
        assertTrue(printer.got(0x1b, 0x45, 0x01));

        // an order's receipts and a coupon's printed at once come out one after the other
        String order = printer.text();
        PrintUtil.getGroupCouponContent("1807310000225538", start(PrintSettingActivity.class));
        waitUntil(() -> printer.copies() == 5);
        String coupon = printer.text().substring(order.length());
        printer.slow = true;
        PrintUtil.getPrintContent("1001", start(PrintSettingActivity.class));
        PrintUtil.getGroupCouponContent("1807310000225538", start(PrintSettingActivity.class));
        waitUntil(() -> printer.copies() == 10);
        String both = printer.text().substring(order.length() + coupon.length());
        assertTrue(both.equals(order + coupon) || both.equals(coupon + order));
    }

    @Test
    public void aGroupCouponsReceiptReachesTheLinkedPrinter() throws Exception {
        signIn();
        linkPrinter();
        PrintUtil.getGroupCouponContent("1807310000225538", start(PrintSettingActivity.class));
        waitUntil(() -> printer.text().contains("验证时间:2018-08-01 10:41:00") && printer.copies() == 1);
        assertEquals(1, printer.count("<快帮手团购>"));
        assertTrue(printer.text().contains("双人套餐"));
    }

    @Test
    public void unknownOrdersAndCouponsPrintNothing() throws Exception {
        signIn();
        linkPrinter();
        Activity host = start(PrintSettingActivity.class);
        PrintUtil.getPrintContent("9999", host);
        waitUntil(ReceiptTest::loadingWindowClosed);
        PrintUtil.getGroupCouponContent("0000", host);
        waitUntil(ReceiptTest::loadingWindowClosed);
        PrintUtil.getGroupCouponContent("", host);
        assertEquals(0, printer.bytes().length);
    }

    @Test
    public void markedTextSplitsIntoTextAndPrinterCommands() throws Exception {
        linkPrinter();
        PrintUtil.dealHongWeiString("A@center@B@nosuch@C@D");
        assertEquals("A\u001ba\u0001BC@D", printer.text());
    }

    private static boolean loadingWindowClosed() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof LoadingWindow && !latest.isShowing();
    }
}
