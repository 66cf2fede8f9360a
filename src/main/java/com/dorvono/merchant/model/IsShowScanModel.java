package com.dorvono.merchant.model;

/**
 * Answer of findIsSupportBarcode: isSupport 1 when the merchant may search goods by barcode.
 */
public class IsShowScanModel extends BaseModel<IsShowScanModel.ValueEntity> {

    public static class ValueEntity {
        private int isSupport;

        public int getIsSupport() {
            return isSupport;
        }

        public void setIsSupport(int isSupport) {
            this.isSupport = isSupport;
        }
    }
}
