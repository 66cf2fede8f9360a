package com.dorvono.merchant.bean;

import java.math.BigDecimal;

/**
 * A full-cut tier. From the platform: fullRange and subRange ("low-high", both inclusive) and the
 * agentBearAmt it bears for a tier in them; sent with a new promotion: full, sub and the shares
 * merchantBearAmt and agentBearAmt.
 */
public class FullCutRule {

    private String fullRange;
    private String subRange;
    private BigDecimal agentBearAmt;
    private BigDecimal merchantBearAmt;
    private BigDecimal full;
    private BigDecimal sub;

    public String getFullRange() {
        return fullRange;
    }

    public void setFullRange(String fullRange) {
        this.fullRange = fullRange;
    }

    public String getSubRange() {
        return subRange;
    }

    public void setSubRange(String subRange) {
        this.subRange = subRange;
    }

    public BigDecimal getAgentBearAmt() {
        return agentBearAmt;
    }

    public void setAgentBearAmt(BigDecimal agentBearAmt) {
        this.agentBearAmt = agentBearAmt;
    }

    public BigDecimal getMerchantBearAmt() {
        return merchantBearAmt;
    }

    public void setMerchantBearAmt(BigDecimal merchantBearAmt) {
        this.merchantBearAmt = merchantBearAmt;
    }

    public BigDecimal getFull() {
        return full;
    }

    public void setFull(BigDecimal full) {
        this.full = full;
    }

    public BigDecimal getSub() {
        return sub;
    }

    public void setSub(BigDecimal sub) {
        this.sub = sub;
    }
}
