package com.dorvono.merchant.model;

/**
 * changeDiscountedGoodsSaleStatus: the discounted goods with its new sale status (1 on sale, 2
 * stopped).
 */
public class DiscountModel extends BaseModel<DiscountModel.ValueBean> {

    public static class ValueBean {
        private int saleStatus;

        public int getSaleStatus() {
            return saleStatus;
        }

        public void setSaleStatus(int saleStatus) {
            this.saleStatus = saleStatus;
        }
    }
}
