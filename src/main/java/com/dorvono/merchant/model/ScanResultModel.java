/*
 * Binds BaseModel to ValueEntity, an Entity subclass with four String fields and no logic.
 */
package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.Entity;

/**
 * Answer of searchTGoodsByBarcode: the standard goods that the barcode names.
 */
public class ScanResultModel extends BaseModel<ScanResultModel.ValueEntity> {

    public static class ValueEntity extends Entity {
        /**
         * A String, so leading zeros in the barcode survive, as they would not in a number type.
         */
        private String barcode;
        private String name;
        private String brandName;
        /**
         * A single String; nothing here splits it, so if it holds several images the caller has to
         * parse them.
         */
        private String imgs;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }
    }
}
