/*
 * Opens the pay-the-bill discount screen from a link whose query sets discountRatio and
 * isSharingRelationship, then checks how those values are shown. It then edits the ratio and the
 * sharing choice and checks what ends up stored for merchant 1 in groupPurchaseMerchants.
 */
package com.dorvono.merchant.promo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.dorvono.merchant.R;

import org.junit.Test;

public class PayTheBillTest extends PromoTestCase {

    @Test
    public void theDiscountItIsOpenedWithIsShownAndANewOneStored() throws Exception {
        signIn();
        Activity screen = open("preferential_purchasea?discountRatio=0&isSharingRelationship=1");
        EditText ratio = (EditText) screen.findViewById(R.id.ratio_num_edittext);
        // A ratio of 0 appears as the no-discount hint, and a sharing value of 1 shows as shared.
        assertEquals("无折扣", ratio.getHint().toString());
        assertEquals("共享", text(screen, R.id.share_textview));

        // The menu is clicked once before editing and again to save; only after the second click
        // does the screen finish.
        screen.findViewById(R.id.activity_menu).performClick();
        ratio.setText("85");
        screen.findViewById(R.id.share_layout).performClick();
        popup().findViewById(R.id.noshare_textview).performClick();
        assertEquals("不共享", text(screen, R.id.share_textview));
        screen.findViewById(R.id.activity_menu).performClick();

        waitUntil(screen::isFinishing);
        assertEquals(85, stored("groupPurchaseMerchants", "merchantId", 1).getIntValue("discountRatio"));
        // Picking the no-share option stores isSharingRelationship as 2, while 1 is the shared
        // value read at open.
        assertEquals(2, stored("groupPurchaseMerchants", "merchantId", 1).getIntValue("isSharingRelationship"));
    }
}
