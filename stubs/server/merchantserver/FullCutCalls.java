package merchantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * Full-cut calls of the merchant backend replacement: the shop's full-cut promotions (PromoCalls'
 * "promotionActivities": type, title, rules as JSON text of {full, sub, merchantBearAmt,
 * agentBearAmt}, ruleNum, dates, status as PromoCalls.status gives it) and the platform's running
 * apportion activity ("fullSubApportionActivities": its ruleList of fullRange, subRange and the
 * agentBearAmt the platform bears for a tier in them).
 */
class FullCutCalls {

    static final String APPORTIONS = "fullSubApportionActivities";

    static void register(MerchantServer server) {
        server.on("merchantClient", "findMerchantPromotionActivityList", false, call -> Handler.ok(StartCalls.page(call,
                PromoCalls.ofType(PromoCalls.shown(call, PromoCalls.ACTIVITIES, "1".equals(call.param("isHistory"))),
                        "type", Integer.parseInt(call.param("type"))))));
        server.on("merchantClient", "createOrMergeMerchantPromotionActivity", false, FullCutCalls::create);
        server.on("merchantClient", "finishMerchantPromotionActivity", false, FullCutCalls::finish);
        server.on("merchantClient", "findFullSubApportionRuleList", false, FullCutCalls::apportion);
    }

    /**
     * type, rules, startTime, endTime (yyyy-MM-dd), agentPromotionId, agentPromotionActivityId,
     * agentRules, agentId: stored as a new promotion titled by its tiers.
     */
    static JSONObject create(Call call) {
        JSONArray sent = JSON.parseArray(call.param("rules"));
        if (sent == null || sent.isEmpty()) {
            return Handler.fail("请最少使用1种配置");
        }
        if (call.param("endTime").compareTo(call.param("startTime")) < 0) {
            return Handler.fail("结束日期不能早于开始日期");
        }
        JSONArray rules = new JSONArray();
        StringBuilder title = new StringBuilder();
        boolean apportioned = false;
        for (int i = 0; i < sent.size(); i++) {
            JSONObject tier = sent.getJSONObject(i);
            BigDecimal full = tier.getBigDecimal("full");
            BigDecimal sub = tier.getBigDecimal("sub");
            if (full.signum() <= 0 || sub.signum() <= 0 || sub.compareTo(full) > 0) {
                return Handler.fail("优惠金额填写错误");
            }
            BigDecimal agent = tier.getBigDecimal("agentBearAmt") == null ? BigDecimal.ZERO : tier.getBigDecimal("agentBearAmt");
            JSONObject rule = new JSONObject(true);
            rule.put("full", full);
            rule.put("sub", sub);
            rule.put("merchantBearAmt", tier.getBigDecimal("merchantBearAmt"));
            rule.put("agentBearAmt", agent);
            rules.add(rule);
            apportioned |= agent.signum() > 0;
            title.append(i == 0 ? "" : "，").append("满").append(full).append("减").append(sub);
        }
        JSONObject activity = PromoCalls.added(call, PromoCalls.ACTIVITIES);
        activity.put("type", Integer.parseInt(call.param("type")));
        activity.put("title", title.toString());
        activity.put("rules", rules.toJSONString());
        activity.put("ruleNum", rules.size());
        activity.put("usedCount", 0);
        activity.put("orderAmtSum", BigDecimal.ZERO);
        activity.put("isApportion", apportioned ? 1 : 0);
        for (String field : new String[]{"startTime", "endTime", "agentPromotionId", "agentPromotionActivityId", "agentRules", "agentId"}) {
            activity.put(field, call.param(field));
        }
        return Handler.ok(null);
    }

    /** id: a running promotion is finished now (and goes to the history). */
    static JSONObject finish(Call call) {
        JSONObject activity = PromoCalls.mine(call, PromoCalls.ACTIVITIES, call.param("id"));
        if (activity == null || PromoCalls.status(activity) >= 2) {
            return Handler.fail("活动已结束");
        }
        activity.put("status", 3);
        activity.put("finishTime", StartCalls.now());
        return Handler.ok(null);
    }

    /** The platform's apportion activity running today, with its rules also as JSON text. */
    static JSONObject apportion(Call call) {
        for (Object o : call.store().list(APPORTIONS)) {
            JSONObject activity = (JSONObject) o;
            if (PromoCalls.status(activity) == 1) {
                JSONObject value = (JSONObject) activity.clone();
                value.put("rules", activity.getJSONArray("ruleList").toJSONString());
                return Handler.ok(value);
            }
        }
        return Handler.fail("暂无平台满减分摊活动");
    }
}
