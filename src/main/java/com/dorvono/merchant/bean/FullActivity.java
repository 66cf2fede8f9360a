/*
 * Carries one full-cut promotion as a plain bean: its tier rules as raw JSON text, how often it
 * was used and how much order value it covered, a status code, and its times as strings. No setter
 * checks or converts its input, so every value reads back exactly as it was set.
 */
package com.dorvono.merchant.bean;

import java.math.BigDecimal;

/**
 * A full-cut promotion. status: 0 not yet valid, 1 valid, 2 ended, 3 finished early; rules: the
 * JSON array of its tiers ({"full","sub","merchantBearAmt","agentBearAmt"}); isApportion 1: the
 * platform bears a share.
 */
public class FullActivity extends Entity {

    private int id;
    private String title;
    /**
     * The rules text is kept unparsed, and setting it leaves ruleNum alone, so the tier count and
     * the JSON array agree only if both are set together.
     */
    private String rules;
    private Integer ruleNum;
    private Integer usedCount;
    private BigDecimal orderAmtSum;
    /**
     * A primitive int, so a promotion whose status was never set reads as 0, which the class's
     * codes treat as not yet valid.
     */
    private int status;
    private String startTime;
    private String endTime;
    private String createTime;
    private String finishTime;
    /**
     * Boxed, like ruleNum and usedCount, so it is null when absent; comparing it to 1 by unboxing
     * would then throw.
     */
    private Integer isApportion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public Integer getRuleNum() {
        return ruleNum;
    }

    public void setRuleNum(Integer ruleNum) {
        this.ruleNum = ruleNum;
    }

    public Integer getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(Integer usedCount) {
        this.usedCount = usedCount;
    }

    public BigDecimal getOrderAmtSum() {
        return orderAmtSum;
    }

    public void setOrderAmtSum(BigDecimal orderAmtSum) {
        this.orderAmtSum = orderAmtSum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public Integer getIsApportion() {
        return isApportion;
    }

    public void setIsApportion(Integer isApportion) {
        this.isApportion = isApportion;
    }
}
