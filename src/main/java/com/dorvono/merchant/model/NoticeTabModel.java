/*
 * Binds BaseModel to a list of ValueEntity tabs, each holding a title and a ship date as Strings.
 */
package com.dorvono.merchant.model;

import java.util.List;

/**
 * initMerchantConfirmTOrderByShipDateTab: the order reminder's tabs, one a ship date.
 */
public class NoticeTabModel extends BaseModel<List<NoticeTabModel.ValueEntity>> {

    public static class ValueEntity {
        private String title;
        /**
         * Kept as a String exactly as received; no date parsing or validation happens here.
         */
        private String shipDate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShipDate() {
            return shipDate;
        }

        public void setShipDate(String shipDate) {
            this.shipDate = shipDate;
        }
    }
}
