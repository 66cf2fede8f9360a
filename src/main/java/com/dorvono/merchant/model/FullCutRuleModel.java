package com.dorvono.merchant.model;

import com.dorvono.merchant.bean.FullCutRule;

import java.util.List;

/**
 * findFullSubApportionRuleList: the platform's running full-cut apportion activity (its id,
 * promotionId, agentId, rules as JSON text) with its ruleList; also the answer of
 * createOrMergeMerchantPromotionActivity, whose value is not read.
 */
public class FullCutRuleModel extends BaseModel<FullCutRuleModel.ValueEntity> {

    public static class ValueEntity {
        private int id;
        private int promotionId;
        private int agentId;
        private String rules;
        private List<FullCutRule> ruleList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(int promotionId) {
            this.promotionId = promotionId;
        }

        public int getAgentId() {
            return agentId;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
        }

        public List<FullCutRule> getRuleList() {
            return ruleList;
        }

        public void setRuleList(List<FullCutRule> ruleList) {
            this.ruleList = ruleList;
        }
    }
}
