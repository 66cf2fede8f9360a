/*
 * Holds a booked coupon's source coupon id, the date it is booked for as a Date, and its
 * verification time and mode as given.
 */
package com.dorvono.merchant.bean;

import java.util.Date;

/**
 * The booked coupon of a group-purchase order: the date it is booked for and, when it is used
 * on that date by itself (isAutomaticallyCancelAfterVerification 1), the time.
 */
public class GroupPurchaseOrderCoupon extends Entity {

    /**
     * A primitive long, so it reads as 0 when no coupon id was set.
     */
    private long groupPurchaseCouponId;
    private Date targetDate;
    /**
     * Kept as text; this class does not parse it.
     */
    private String cancelAfterVerificationTime;
    /**
     * Boxed, unlike the int field of the same name on GroupPurchaseCoupon, so it is null when
     * absent and must be checked before unboxing.
     */
    private Integer isAutomaticallyCancelAfterVerification;

    public long getGroupPurchaseCouponId() {
        return groupPurchaseCouponId;
    }

    public void setGroupPurchaseCouponId(long groupPurchaseCouponId) {
        this.groupPurchaseCouponId = groupPurchaseCouponId;
    }

    public Date getTargetDate() {
        return targetDate;
    }

    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    public String getCancelAfterVerificationTime() {
        return cancelAfterVerificationTime;
    }

    public void setCancelAfterVerificationTime(String cancelAfterVerificationTime) {
        this.cancelAfterVerificationTime = cancelAfterVerificationTime;
    }

    public Integer getIsAutomaticallyCancelAfterVerification() {
        return isAutomaticallyCancelAfterVerification;
    }

    public void setIsAutomaticallyCancelAfterVerification(Integer isAutomaticallyCancelAfterVerification) {
        this.isAutomaticallyCancelAfterVerification = isAutomaticallyCancelAfterVerification;
    }
}
