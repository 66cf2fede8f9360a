/*
 * Binds BaseModel to a list of ValueEntity rows. Each row holds an id, a creation time String and
 * an AppUserEntity that keeps only the name.
 */
package com.dorvono.merchant.model;

import java.util.List;

/**
 * A page of the users the merchant invited.
 */
public class InviteListModel extends BaseModel<List<InviteListModel.ValueEntity>> {

    public static class ValueEntity {
        private int id;
        private String createTime;
        /**
         * May be null when the row has no user; calling getAppUser().getName() without a check
         * would then throw NullPointerException.
         */
        private AppUserEntity appUser;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public AppUserEntity getAppUser() {
            return appUser;
        }

        public void setAppUser(AppUserEntity appUser) {
            this.appUser = appUser;
        }

        public static class AppUserEntity {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
