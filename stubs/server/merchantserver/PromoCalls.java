package merchantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Shop-activity calls of the merchant backend replacement: red bags ("promotionRedBags"),
 * discount-goods events ("goodsRestrictedPurchaseRules", each with its discountedGoodsList, whose
 * entries name the stored goods by goodsId), the pay-the-bill discount (kept on the group-purchase
 * shop) and the goods picker's lists of categories and goods (GoodsCalls' lists). The home also
 * shows the running full-cut promotions ("promotionActivities", by their type). An activity's
 * dates are yyyy-MM-dd and give its status (0 not yet valid, 1 valid, 2 ended) unless it was
 * finished early (status 3, stored); running means 0 or 1, history 2 or 3. Lists are newest first.
 */
class PromoCalls {

    static final String RED_BAGS = "promotionRedBags";
    static final String RULES = "goodsRestrictedPurchaseRules";
    static final String ACTIVITIES = "promotionActivities";

    static void register(MerchantServer server) {
        server.on("merchantClient", "merchantPromotionRedBagIndexDataNew2", false, PromoCalls::home);
        server.on("merchantClient", "createOrMergeMerchantPromotionRedBag", false, PromoCalls::createRedBag);
        server.on("merchantClient", "findMerchantPromotionRedBagList", false, call -> Handler.ok(StartCalls.page(call,
                ofType(shown(call, RED_BAGS, "1".equals(call.param("isHistory"))), "redBagType", Integer.parseInt(call.param("redBagType"))))));
        server.on("merchantClient", "finishMerchantPromotionRedBag", false, PromoCalls::finishRedBag);
        server.on("merchantClient", "findGoodsRestrictedPurchaseRuleList", false, PromoCalls::rules);
        server.on("merchantClient", "findGoodsRestrictedPurchaseRuleById", false, call -> {
            JSONObject rule = mine(call, RULES, call.param("id"));
            return rule == null ? Handler.fail("活动不存在") : Handler.ok(detail(call, rule));
        });
        server.on("merchantClient", "createGoodsRestrictedPurchaseRuleAndDiscountGoods", false, PromoCalls::createRule);
        server.on("merchantClient", "changeDiscountedGoodsSaleStatus", false, PromoCalls::changeSaleStatus);
        server.on("merchantClient", "stopGoodsRestrictedPurchaseRule", false, PromoCalls::stopRule);
        server.on("merchantClient", "updateGroupPurchaseMerchantDiscountsPayTheBill", false, PromoCalls::payTheBill);
        server.on("merchantClient", "findGoodsCategory", false, call -> Handler.ok(GoodsCalls.listed(call, "goodsCategories")));
        server.on("merchantClient", "findSingleGoodsByCategoryId", false, PromoCalls::categoryGoods);
    }

    /**
     * One entry per kind: the running red bags of each redBagType, the running full-cut promotions
     * of activity type 0 (type 3) and 1 (type 4), the running discount-goods events (type 1,
     * activityType 5).
     */
    static JSONObject home(Call call) {
        JSONArray value = new JSONArray();
        for (int redBagType = 1; redBagType <= 3; redBagType++) {
            JSONObject entry = new JSONObject();
            entry.put("redBagType", redBagType);
            entry.put("promotionRegBagList", ofType(shown(call, RED_BAGS, false), "redBagType", redBagType));
            value.add(entry);
        }
        for (int activityType = 0; activityType <= 1; activityType++) {
            JSONArray activities = new JSONArray();
            for (JSONObject activity : ofType(shown(call, ACTIVITIES, false), "type", activityType)) {
                JSONObject entry = new JSONObject();
                entry.put("activity", activity);
                activities.add(entry);
            }
            JSONObject entry = new JSONObject();
            entry.put("type", 3 + activityType);
            entry.put("activityType", activityType);
            entry.put("activityList", activities);
            value.add(entry);
        }
        JSONObject discount = new JSONObject();
        discount.put("type", 1);
        discount.put("activityType", 5);
        discount.put("goodsRestrictedPurchaseRuleList", shown(call, RULES, false));
        value.add(discount);
        return Handler.ok(value);
    }

    /**
     * title, redBagType (1-3), redBagNumType, redBagNum, redBagAmt, obtainRuleType, obtainRule,
     * useRuleType, useRule, startTime, endTime, validityDays: stored as a new red bag.
     */
    static JSONObject createRedBag(Call call) {
        String title = call.param("title");
        if (title == null || title.trim().isEmpty()) {
            return Handler.fail("请输入红包优惠标题");
        }
        int redBagType = Integer.parseInt(call.param("redBagType"));
        if (redBagType < 1 || redBagType > 3) {
            return Handler.fail("红包类型不正确");
        }
        BigDecimal amount = new BigDecimal(call.param("redBagAmt"));
        int count = Integer.parseInt(call.param("redBagNum"));
        if (amount.signum() <= 0 || count <= 0) {
            return Handler.fail("红包金额和数量须大于0");
        }
        if (call.param("endTime").compareTo(call.param("startTime")) < 0) {
            return Handler.fail("结束日期不能早于开始日期");
        }
        JSONObject redBag = added(call, RED_BAGS);
        redBag.put("title", title.trim());
        redBag.put("redBagType", redBagType);
        redBag.put("redBagAmt", amount);
        redBag.put("redBagNum", count);
        for (String field : new String[]{"redBagNumType", "obtainRuleType", "obtainRule", "useRuleType", "useRule", "startTime", "endTime"}) {
            redBag.put(field, call.param(field));
        }
        redBag.put("validityDays", Integer.parseInt(call.param("validityDays")));
        redBag.put("sendCount", 0);
        redBag.put("usedCount", 0);
        redBag.put("orderAmtSum", BigDecimal.ZERO);
        return Handler.ok(null);
    }

    /** redBagId: a running red bag is finished now. */
    static JSONObject finishRedBag(Call call) {
        JSONObject redBag = mine(call, RED_BAGS, call.param("redBagId"));
        if (redBag == null || status(redBag) >= 2) {
            return Handler.fail("活动已结束");
        }
        redBag.put("status", 3);
        redBag.put("finishTime", StartCalls.now());
        return Handler.ok(null);
    }

    /** start, size, hasDel (0 running, 1 history). */
    static JSONObject rules(Call call) {
        JSONArray value = new JSONArray();
        for (JSONObject rule : StartCalls.page(call, shown(call, RULES, "1".equals(call.param("hasDel"))))) {
            value.add(detail(call, rule));
        }
        return Handler.ok(value);
    }

    /**
     * discountedGoodsJson: [{goodsId, discountProportion (in tenths: 8 is 80% of the price),
     * discountStock}]: a new event, valid from today for 30 days, with those goods on sale.
     */
    static JSONObject createRule(Call call) {
        JSONArray goodsList = JSON.parseArray(call.param("discountedGoodsJson"));
        if (goodsList == null || goodsList.isEmpty()) {
            return Handler.fail("请添加折扣商品");
        }
        JSONArray discounted = new JSONArray();
        int id = 0;
        for (Object rule : call.store().list(RULES)) {
            for (Object goods : ((JSONObject) rule).getJSONArray("discountedGoodsList")) {
                id = Math.max(id, ((JSONObject) goods).getIntValue("id"));
            }
        }
        for (int i = 0; i < goodsList.size(); i++) {
            JSONObject chosen = goodsList.getJSONObject(i);
            if (GoodsCalls.own(call, "goods", chosen.getString("goodsId")) == null) {
                return Handler.fail("商品不存在");
            }
            BigDecimal proportion = chosen.getBigDecimal("discountProportion");
            if (proportion.signum() <= 0 || proportion.compareTo(BigDecimal.TEN) >= 0) {
                return Handler.fail("折扣比例须大于0且小于10");
            }
            if (chosen.getIntValue("discountStock") <= 0) {
                return Handler.fail("活动库存须大于0");
            }
            JSONObject goods = new JSONObject();
            goods.put("id", ++id);
            goods.put("goodsId", chosen.getIntValue("goodsId"));
            goods.put("discountProportion", proportion);
            goods.put("discountStock", chosen.getIntValue("discountStock"));
            goods.put("saleStatus", 1);
            goods.put("todaySales", 0);
            goods.put("totalSales", 0);
            discounted.add(goods);
        }
        JSONObject rule = added(call, RULES);
        rule.put("title", "折扣商品");
        rule.put("startTime", LocalDate.now().toString());
        rule.put("endTime", LocalDate.now().plusDays(30).toString());
        rule.put("hasDel", 0);
        rule.put("discountedGoodsList", discounted);
        return Handler.ok(detail(call, rule));
    }

    /** id (of a discounted goods), saleStatus: 1 on sale, 2 stopped; only in a running event. */
    static JSONObject changeSaleStatus(Call call) {
        int saleStatus = Integer.parseInt(call.param("saleStatus"));
        for (Object o : StartCalls.mine(call, RULES)) {
            JSONObject rule = (JSONObject) o;
            for (Object g : rule.getJSONArray("discountedGoodsList")) {
                JSONObject goods = (JSONObject) g;
                if (goods.getString("id").equals(call.param("id"))) {
                    if (status(rule) >= 2 || saleStatus < 1 || saleStatus > 2) {
                        return Handler.fail("操作失败");
                    }
                    goods.put("saleStatus", saleStatus);
                    return Handler.ok(goods);
                }
            }
        }
        return Handler.fail("商品不存在");
    }

    /** id: a running event is stopped now (and goes to the history). */
    static JSONObject stopRule(Call call) {
        JSONObject rule = mine(call, RULES, call.param("id"));
        if (rule == null || status(rule) >= 2) {
            return Handler.fail("活动已结束");
        }
        rule.put("status", 3);
        rule.put("hasDel", 1);
        rule.put("modifyTime", StartCalls.now());
        return Handler.ok(detail(call, rule));
    }

    /** discountRatio (none: no discount), isSharingRelationship (1 shared, 2 not). */
    static JSONObject payTheBill(Call call) {
        JSONObject group = call.store().find("groupPurchaseMerchants", "merchantId", call.user().get("merchantId"));
        String ratio = call.param("discountRatio");
        group.put("discountRatio", ratio == null ? 0 : Integer.parseInt(ratio));
        group.put("isSharingRelationship", Integer.parseInt(call.param("isSharingRelationship")));
        return Handler.ok(null);
    }

    /** categoryId, start, size: a page of the category's goods. */
    static JSONObject categoryGoods(Call call) {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject item : GoodsCalls.listed(call, "goods")) {
            if (item.getString("categoryId").equals(call.param("categoryId"))) {
                goods.add(item);
            }
        }
        JSONObject value = new JSONObject();
        value.put("start", Integer.parseInt(call.param("start")));
        value.put("resultList", StartCalls.page(call, goods));
        return Handler.ok(value);
    }

    /**
     * The event with its status, its goods (each with the stored goods, its price and discounted
     * price) and their counts and sales.
     */
    static JSONObject detail(Call call, JSONObject rule) {
        JSONObject shown = (JSONObject) rule.clone();
        shown.put("status", status(rule));
        JSONArray goodsList = new JSONArray();
        int todaySales = 0;
        int totalSales = 0;
        for (Object o : rule.getJSONArray("discountedGoodsList")) {
            JSONObject goods = (JSONObject) ((JSONObject) o).clone();
            JSONObject stored = call.store().find("goods", "id", goods.get("goodsId"));
            BigDecimal price = stored.getJSONArray("goodsSpecList").getJSONObject(0).getBigDecimal("price");
            goods.put("goods", stored);
            goods.put("price", price);
            goods.put("discountPrice", price.multiply(goods.getBigDecimal("discountProportion"))
                    .divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP));
            todaySales += goods.getIntValue("todaySales");
            totalSales += goods.getIntValue("totalSales");
            goodsList.add(goods);
        }
        shown.put("discountedGoodsList", goodsList);
        shown.put("discountedGoodsNum", goodsList.size());
        shown.put("todaySales", todaySales);
        shown.put("totalSales", totalSales);
        return shown;
    }

    /** 3 when finished early, else from the dates and today. */
    static int status(JSONObject activity) {
        if (activity.getIntValue("status") == 3) {
            return 3;
        }
        String today = LocalDate.now().toString();
        return today.compareTo(activity.getString("startTime")) < 0 ? 0
                : today.compareTo(activity.getString("endTime")) > 0 ? 2 : 1;
    }

    /** The merchant's running (history false) or past activities of the list, with their status. */
    static List<JSONObject> shown(Call call, String list, boolean history) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : StartCalls.mine(call, list)) {
            JSONObject activity = (JSONObject) ((JSONObject) o).clone();
            activity.put("status", status(activity));
            if (activity.getIntValue("status") >= 2 == history) {
                found.add(activity);
            }
        }
        found.sort(Comparator.comparingInt((JSONObject activity) -> activity.getIntValue("id")).reversed());
        return found;
    }

    static List<JSONObject> ofType(List<JSONObject> entries, String field, int type) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject entry : entries) {
            if (entry.getIntValue(field) == type) {
                found.add(entry);
            }
        }
        return found;
    }

    static JSONObject mine(Call call, String list, String id) {
        for (Object o : StartCalls.mine(call, list)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A new entry of the merchant, stored with the next id and the time. */
    static JSONObject added(Call call, String list) {
        int id = 0;
        for (Object o : call.store().list(list)) {
            id = Math.max(id, ((JSONObject) o).getIntValue("id"));
        }
        JSONObject entry = new JSONObject();
        entry.put("id", id + 1);
        entry.put("merchantId", call.user().getIntValue("merchantId"));
        entry.put("createTime", StartCalls.now());
        call.store().list(list).add(entry);
        return entry;
    }
}
