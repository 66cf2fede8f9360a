package com.dorvono.merchant.model;

/**
 * findMerchantPortBroadcast: the latest announcement to merchants, null when there is none.
 */
public class NewAnnouncementModel extends BaseModel<NewAnnouncementModel.ValueBean> {

    public static class ValueBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
