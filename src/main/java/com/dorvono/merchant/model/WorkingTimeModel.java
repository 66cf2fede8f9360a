/*
 * A plain bean of two time Strings and a canDelete flag; unlike most models here, it is not bound
 * to BaseModel.
 */
package com.dorvono.merchant.model;

/**
 * One opening period of SetWorktimeActivity's list, e.g. start "8:00", end "12:00".
 */
public class WorkingTimeModel {

    /**
     * Times stay as Strings such as "8:00". Compared as text, "12:00" sorts before "8:00" because
     * '1' is less than '8', so ordering needs parsing.
     */
    private String startTime;
    private String endTime;
    /**
     * Defaults to false on a new object.
     */
    private boolean canDelete;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
