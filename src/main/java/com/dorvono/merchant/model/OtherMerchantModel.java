package com.dorvono.merchant.model;

import java.util.List;

/**
 * findMerchantOtherBusiness: the merchant's businesses besides takeaway and group purchase.
 */
public class OtherMerchantModel extends BaseModel<List<OtherMerchantModel.ValueBean>> {

    public static class ValueBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
