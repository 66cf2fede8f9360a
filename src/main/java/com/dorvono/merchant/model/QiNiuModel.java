package com.dorvono.merchant.model;

/**
 * Answer of obtainQiniuUploadToken: the upload token and the URL prefix of the uploaded keys.
 */
public class QiNiuModel extends BaseModel<QiNiuModel.ValueEntity> {

    public static class ValueEntity {
        private String token;
        private String path;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
