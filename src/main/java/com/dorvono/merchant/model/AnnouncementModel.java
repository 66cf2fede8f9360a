/*
 * Holds the announcement answer. Its value carries the announcement text and the time of its last
 * change, both kept as the server's strings without parsing.
 */
package com.dorvono.merchant.model;

/**
 * The shop's announcement and when it was last changed.
 */
public class AnnouncementModel extends BaseModel<AnnouncementModel.ValueEntity> {

    public static class ValueEntity {
        private String broadcast;
        private String modifyBroadcastTime;

        public String getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(String broadcast) {
            this.broadcast = broadcast;
        }

        public String getModifyBroadcastTime() {
            return modifyBroadcastTime;
        }

        public void setModifyBroadcastTime(String modifyBroadcastTime) {
            this.modifyBroadcastTime = modifyBroadcastTime;
        }
    }
}
