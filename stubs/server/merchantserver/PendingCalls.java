package merchantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The pending-orders and order-reminder tabs in the merchant backend replacement.
 * "thirdpartyOrders": the orders that third parties bring to the merchant (type 10 express, 11
 * laundry), the thirdpartyOrder inside (its id names an express order to the express calls, its
 * orderFlowStatusStr is the state shown). findMerchantTOrder answers them with the takeaway orders
 * (allKinds); merchantAcceptedTOrder and merchantCancelTOrder decide them here. The reminder has
 * one tab a day, today and the seven days after, each with the accepted orders not yet done (3 to
 * 6) that go out that day: an express order on its pickUpDate, any other on the day of its
 * expectArrivalTime (milliseconds), or on the day it was placed when it is to come at once ("1").
 */
class PendingCalls {

    static final String THIRDPARTY = "thirdpartyOrders";

    static void register(MerchantServer server) {
        server.on("merchantClient", "initMerchantConfirmTOrderByShipDateTab", false, PendingCalls::tabs);
        server.on("merchantClient", "findMerchantConfirmTOrderByShipDate", false, PendingCalls::byShipDate);
        server.on("merchantClient", "expressOrderDone", false, call -> done(call, 10));
        server.on("merchantClient", "thirdpartyOrderProcessed", false, call -> done(call, Integer.parseInt(call.param("type"))));
    }

    /** title (今日, 明日, then the day of the month) and shipDate (yyyy-MM-dd) of each tab. */
    static JSONObject tabs(Call call) {
        JSONArray tabs = new JSONArray();
        LocalDate day = LocalDate.now();
        for (int i = 0; i < 8; i++, day = day.plusDays(1)) {
            JSONObject tab = new JSONObject();
            tab.put("title", i == 0 ? "今日" : i == 1 ? "明日" : day.getDayOfMonth() + "日");
            tab.put("shipDate", day.toString());
            tabs.add(tab);
        }
        return Handler.ok(tabs);
    }

    /** shipDate, groupPurchaseOrderStatus, sort, start, size: the day's orders (see allKinds). */
    static JSONObject byShipDate(Call call) {
        JSONArray found = new JSONArray();
        for (Object o : allKinds(call)) {
            JSONObject order = (JSONObject) o;
            int status = order.getIntValue("orderFlowStatus");
            if ((order.getIntValue("type") == 6 || status >= 3 && status <= 6) && call.param("shipDate").equals(shipDate(order))) {
                found.add(order);
            }
        }
        return Handler.ok(StartCalls.page(call, found));
    }

    /**
     * The merchant's takeaway and third parties' orders of dateTime (none: any day), with the
     * group-purchase orders whose status is groupPurchaseOrderStatus when that is given, in the
     * order sort asks.
     */
    static JSONArray allKinds(Call call) {
        JSONArray orders = OrderCalls.onDay(call, OrderCalls.ORDERS);
        orders.addAll(OrderCalls.onDay(call, THIRDPARTY));
        String group = call.param("groupPurchaseOrderStatus");
        for (Object o : group == null ? new JSONArray() : OrderCalls.onDay(call, GroupOrderCalls.GROUP_ORDERS)) {
            if (group.equals(((JSONObject) o).getJSONObject("groupPurchaseOrder").getString("status"))) {
                orders.add(o);
            }
        }
        return OrderCalls.sorted(call, orders);
    }

    /** The third party's order whose id or whose thirdpartyOrder's id is id, or null. */
    static JSONObject find(Call call, String id) {
        for (Object o : call.store().list(THIRDPARTY)) {
            JSONObject order = (JSONObject) o;
            if (order.getString("id").equals(id) || order.getJSONObject("thirdpartyOrder").getString("id").equals(id)) {
                return order;
            }
        }
        return null;
    }

    /**
     * The order takes the status: a new one (2) is accepted (3), an accepted one (3 to 6) is done
     * (7), either is cancelled (-1) for the reason.
     */
    static JSONObject decide(JSONObject order, int status, String reason) {
        int now = order.getIntValue("orderFlowStatus");
        if (status == 3 ? now != 2 : status == 7 ? now < 3 || now > 6 : now < 2 || now > 6) {
            return Handler.fail("订单已被处理");
        }
        order.put("orderFlowStatus", status);
        order.getJSONObject("thirdpartyOrder").put("orderFlowStatusStr", status == 3 ? "已接单" : status == 7 ? "已完成" : "已取消");
        if (reason != null) {
            order.put("cancelReason", reason);
        }
        return Handler.ok(null);
    }

    /** orderId: the merchant's accepted order of that type is done (express: picked up, laundry: handed over). */
    private static JSONObject done(Call call, int type) {
        JSONObject order = find(call, call.param("orderId"));
        if (order == null || order.getIntValue("type") != type || !order.getString("merchantId").equals(call.user().getString("merchantId"))) {
            return Handler.fail("订单不存在");
        }
        return decide(order, 7, null);
    }

    private static String shipDate(JSONObject order) {
        JSONObject thirdparty = order.getJSONObject("thirdpartyOrder");
        String expected = order.getString("expectArrivalTime");
        if (thirdparty != null && thirdparty.getString("pickUpDate") != null) {
            return thirdparty.getString("pickUpDate");
        }
        if (expected != null && expected.length() > 1) {
            return Instant.ofEpochMilli(Long.parseLong(expected)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        }
        return order.getString("createTime").substring(0, 10);
    }
}
