package merchantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

/**
 * Group-purchase orders and their coupon codes in the merchant backend replacement.
 * "groupPurchaseOrders": customers' group-purchase orders as the order lists answer them (type 6,
 * the groupPurchaseOrder inside; its status 4 awaits the merchant, 3 accepted, -1 cancelled, which
 * OrderCalls' merchantAcceptedTOrder and merchantCancelTOrder set through decide).
 * "groupPurchaseOrderCouponCodes": their coupon codes (status 0 unused, 1 used with its usingTime,
 * 2 refunded; isExpire 1 past its end), answered with their order's goods.
 */
class GroupOrderCalls {

    static final String GROUP_ORDERS = "groupPurchaseOrders";
    static final String CODES = "groupPurchaseOrderCouponCodes";

    static void register(MerchantServer server) {
        server.on("merchantClient", "findMerchantGroupPurchaseOrder", false, GroupOrderCalls::findOrders);
        server.on("merchantClient", "findGroupPurchaseOrderCouponCode", false, GroupOrderCalls::findCode);
        server.on("merchantClient", "useGroupPurchaseOrderCouponCode", false, GroupOrderCalls::useCode);
        server.on("merchantClient", "getValidateCount", false, GroupOrderCalls::validateCount);
        server.on("merchantClient", "findConsumeRecordList", false, GroupOrderCalls::records);
    }

    /** dateTime (yyyy-MM-dd), groupPurchaseOrderStatus (none: any), start, size; newest first. */
    static JSONObject findOrders(Call call) {
        String status = call.param("groupPurchaseOrderStatus");
        JSONArray found = new JSONArray();
        for (Object o : OrderCalls.onDay(call, GROUP_ORDERS)) {
            if (status == null || status.equals(((JSONObject) o).getJSONObject("groupPurchaseOrder").getString("status"))) {
                found.add(o);
            }
        }
        return Handler.ok(StartCalls.page(call, found));
    }

    /** An order awaiting the merchant (status 4) takes the status: 3 accepted, -1 cancelled for the reason. */
    static JSONObject decide(JSONObject order, int status, String reason) {
        JSONObject group = order.getJSONObject("groupPurchaseOrder");
        if (group.getIntValue("status") != 4) {
            return Handler.fail("订单已被处理");
        }
        group.put("status", status);
        order.put("orderFlowStatus", status);
        if (reason != null) {
            order.put("cancelReason", reason);
        }
        return Handler.ok(null);
    }

    /** couponCode: the merchant's code, used or not. */
    static JSONObject findCode(Call call) {
        JSONObject code = code(call);
        return code == null ? Handler.fail("券码不存在") : Handler.ok(withGoods(call, code));
    }

    /** groupPurchaseOrderCouponCodeId (0: any), couponCode: an unused code that has not expired is used now, once. */
    static JSONObject useCode(Call call) {
        JSONObject code = code(call);
        String id = call.param("groupPurchaseOrderCouponCodeId");
        if (code == null || id != null && !"0".equals(id) && !id.equals(code.getString("id"))) {
            return Handler.fail("券码不存在");
        }
        if (code.getIntValue("status") != 0 || code.getIntValue("isExpire") == 1) {
            return Handler.fail("此券码已失效");
        }
        code.put("status", 1);
        code.put("usingTime", StartCalls.now());
        return Handler.ok(withGoods(call, code));
    }

    /** usingTime (yyyy-MM-dd), groupPurchaseCouponType: how many codes of the type were used that day. */
    static JSONObject validateCount(Call call) {
        int count = 0;
        for (Object o : usedOn(call)) {
            if (((JSONObject) o).getString("groupPurchaseCouponType").equals(call.param("groupPurchaseCouponType"))) {
                count++;
            }
        }
        return Handler.ok(count);
    }

    /** usingTime (yyyy-MM-dd), start, size: the codes used that day, last used first. */
    static JSONObject records(Call call) {
        JSONArray used = usedOn(call);
        used.sort(Comparator.comparing(o -> ((JSONObject) o).getString("usingTime")).reversed());
        List<Object> page = StartCalls.page(call, used);
        for (int i = 0; i < page.size(); i++) {
            page.set(i, withGoods(call, (JSONObject) page.get(i)));
        }
        return Handler.ok(page);
    }

    private static JSONObject code(Call call) {
        for (Object o : StartCalls.mine(call, CODES)) {
            if (((JSONObject) o).getString("couponCode").equals(call.param("couponCode"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONArray usedOn(Call call) {
        JSONArray used = new JSONArray();
        for (Object o : StartCalls.mine(call, CODES)) {
            String time = ((JSONObject) o).getString("usingTime");
            if (((JSONObject) o).getIntValue("status") == 1 && time != null && time.startsWith(call.param("usingTime"))) {
                used.add(o);
            }
        }
        return used;
    }

    /**
     * A copy of the code with a copy of its order's goods (copied, or an answer naming them twice
     * would carry fastjson's "$ref" in place of the second).
     */
    private static JSONObject withGoods(Call call, JSONObject code) {
        JSONObject answer = new JSONObject();
        answer.putAll(code);
        JSONObject order = call.store().find(GROUP_ORDERS, "id", code.getString("groupPurchaseOrderId"));
        if (order != null) {
            answer.put("groupPurchaseCouponGoodsTypeList", JSON.parseArray(order.getJSONObject("groupPurchaseOrder").getString("groupPurchaseCouponGoodsTypeList")));
        }
        return answer;
    }
}
