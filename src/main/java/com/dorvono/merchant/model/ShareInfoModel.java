/*
 * Binds BaseModel to ValueBean, which has four String fields with getters and setters and no
 * logic.
 */
package com.dorvono.merchant.model;

/**
 * findMerchantShare: what the settings tab shares: a title, a description, the page and its
 * picture.
 */
public class ShareInfoModel extends BaseModel<ShareInfoModel.ValueBean> {

    public static class ValueBean {
        private String title;
        private String description;
        /**
         * url and img are plain Strings; nothing here checks that they parse as links, so a null
         * or malformed value reaches whatever uses them.
         */
        private String url;
        private String img;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
