package merchantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Comparator;

/**
 * Customers' takeaway orders ("orders") in the merchant backend replacement: the merchant's order
 * lists (by state and creation day, paged), accepting, delivering (the delivery task's status) and
 * cancelling, and the one customer-side call, placeTOrder, through which new orders arrive.
 * orderFlowStatus: 2 new, 3 accepted, 4 picking up, 5 picked up, 6 delivering, 7 done, -1
 * cancelled. The merchant's calls see the signed-in merchant's orders only.
 */
class OrderCalls {

    static final String ORDERS = "orders";

    static void register(MerchantServer server) {
        server.on("merchantClient", "findMerchantTOrder", false, OrderCalls::findOrders);
        server.on("merchantClient", "findMerchantConfirmTOrder", false, OrderCalls::findConfirmed);
        server.on("merchantClient", "findMerchantTOrderSearch", false, OrderCalls::search);
        server.on("merchantClient", "merchantAcceptedTOrder", false, OrderCalls::accept);
        server.on("merchantClient", "updateTaskStatus", false, OrderCalls::updateTask);
        server.on("merchantClient", "merchantCancelTOrder", false, OrderCalls::cancel);
        server.on("userClient", "placeTOrder", true, OrderCalls::place);
    }

    /** orderFlowStatus (none or empty: any), dateTime (yyyy-MM-dd, none: any day), sort (ASC: oldest first), start, size; groupPurchaseOrderStatus: see PendingCalls.allKinds. */
    static JSONObject findOrders(Call call) {
        JSONArray found = new JSONArray();
        for (Object o : PendingCalls.allKinds(call)) {
            String status = call.param("orderFlowStatus");
            if (status == null || status.isEmpty() || status.equals(((JSONObject) o).getString("orderFlowStatus"))) {
                found.add(o);
            }
        }
        return Handler.ok(StartCalls.page(call, found));
    }

    /** The accepted orders that are not done yet (states 3 to 6) of dateTime, start, size. */
    static JSONObject findConfirmed(Call call) {
        JSONArray found = new JSONArray();
        for (Object o : onDay(call, ORDERS)) {
            int status = ((JSONObject) o).getIntValue("orderFlowStatus");
            if (status >= 3 && status <= 6) {
                found.add(o);
            }
        }
        return Handler.ok(StartCalls.page(call, found));
    }

    /** mobileOrId: part of the order's number, the customer's phone or name; dateTime, start, size. */
    static JSONObject search(Call call) {
        String text = call.param("mobileOrId");
        JSONArray found = new JSONArray();
        for (Object o : onDay(call, ORDERS)) {
            JSONObject order = (JSONObject) o;
            for (String field : new String[]{"id", "userMobile", "userName"}) {
                String value = order.getString(field);
                if (text != null && !text.isEmpty() && value != null && value.contains(text)) {
                    found.add(order);
                    break;
                }
            }
        }
        return Handler.ok(StartCalls.page(call, found));
    }

    /**
     * orderId: a new order becomes accepted; the merchant's delivery task is opened for it. A
     * group-purchase order (type 6) is decided by GroupOrderCalls.decide, here and in cancel.
     */
    static JSONObject accept(Call call) {
        JSONObject order = mine(call, call.param("orderId"));
        if (order != null && order.getIntValue("type") == 6) {
            return GroupOrderCalls.decide(order, 3, null);
        }
        if (order != null && order.containsKey("thirdpartyOrder")) {
            return PendingCalls.decide(order, 3, null);
        }
        if (order == null || order.getIntValue("orderFlowStatus") != 2) {
            return Handler.fail("订单已被处理");
        }
        order.put("orderFlowStatus", 3);
        if (order.get("deliveryTask") == null) {
            JSONObject task = new JSONObject();
            long id = 0;
            for (Object o : call.store().list(ORDERS)) {
                id = Math.max(id, ((JSONObject) o).getLongValue("deliveryTaskId"));
            }
            task.put("id", id + 1);
            task.put("status", 3);
            task.put("merchantOrderCounter", order.getIntValue("daySn"));
            task.put("orderConfirmTime", StartCalls.now());
            order.put("deliveryTaskId", id + 1);
            order.put("deliveryTask", task);
        }
        return Handler.ok(null);
    }

    /** taskId, status: the delivery task and its order take the status (6: the goods are sent). */
    static JSONObject updateTask(Call call) {
        for (Object o : StartCalls.mine(call, ORDERS)) {
            JSONObject order = (JSONObject) o;
            JSONObject task = order.getJSONObject("deliveryTask");
            if (task != null && task.getString("id").equals(call.param("taskId"))) {
                int status = Integer.parseInt(call.param("status"));
                task.put("status", status);
                order.put("orderFlowStatus", status);
                return Handler.ok(task);
            }
        }
        return Handler.fail("配送任务不存在");
    }

    /** orderId, cancelReason: an order not yet done or cancelled is cancelled for the reason. */
    static JSONObject cancel(Call call) {
        String reason = call.param("cancelReason");
        if (reason == null || reason.trim().isEmpty()) {
            return Handler.fail("请填写取消原因");
        }
        JSONObject order = mine(call, call.param("orderId"));
        if (order != null && order.getIntValue("type") == 6) {
            return GroupOrderCalls.decide(order, -1, reason);
        }
        if (order != null && order.containsKey("thirdpartyOrder")) {
            return PendingCalls.decide(order, -1, reason);
        }
        if (order == null || order.getIntValue("orderFlowStatus") == 7 || order.getIntValue("orderFlowStatus") == -1) {
            return Handler.fail("订单无法取消");
        }
        order.put("orderFlowStatus", -1);
        order.put("cancelReason", reason);
        return Handler.ok(null);
    }

    /**
     * A customer places a takeaway order (open; no merchant token): merchantId, userName,
     * userGender, userMobile, userAddress, userHouseNumber, caution, shippingFee, paymentType and
     * orderItems (a JSON array of name, spec, quantity, price). It arrives as a new order.
     */
    static JSONObject place(Call call) {
        JSONObject merchant = call.store().find("merchants", "merchantId", call.param("merchantId"));
        JSONArray items = call.param("orderItems") == null ? null : JSON.parseArray(call.param("orderItems"));
        if (merchant == null || items == null || items.isEmpty()) {
            return Handler.fail("订单不完整");
        }
        BigDecimal shippingFee = new BigDecimal(call.param("shippingFee") == null ? "0" : call.param("shippingFee"));
        BigDecimal total = shippingFee;
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            item.put("totalPrice", item.getBigDecimal("price").multiply(item.getBigDecimal("quantity")));
            total = total.add(item.getBigDecimal("totalPrice"));
        }
        long id = 0;
        int daySn = 1;
        String today = LocalDate.now().toString();
        for (Object o : call.store().list(ORDERS)) {
            JSONObject other = (JSONObject) o;
            id = Math.max(id, other.getLongValue("id"));
            if (other.getString("merchantId").equals(merchant.getString("merchantId")) && other.getString("createTime").startsWith(today)) {
                daySn++;
            }
        }
        JSONObject order = new JSONObject();
        for (String field : new String[]{"userName", "userGender", "userMobile", "userAddress", "userHouseNumber", "caution"}) {
            order.put(field, call.param(field) == null ? "" : call.param(field));
        }
        order.put("id", String.valueOf(id + 1));
        order.put("merchantId", merchant.getIntValue("merchantId"));
        order.put("merchantName", merchant.getString("name"));
        order.put("daySn", daySn);
        order.put("createTime", StartCalls.now());
        order.put("type", 1);
        order.put("orderFlowStatus", 2);
        order.put("shipmentType", merchant.getIntValue("shipmentMode"));
        order.put("paymentType", call.param("paymentType") == null ? 1 : Integer.parseInt(call.param("paymentType")));
        order.put("expectArrivalTime", "1");
        order.put("merchant", new JSONObject());
        order.put("boxPrice", BigDecimal.ZERO);
        order.put("shippingFee", shippingFee);
        order.put("totalPrice", total);
        order.put("orderItems", items);
        call.store().list(ORDERS).add(order);
        return Handler.ok(order);
    }

    /** The signed-in merchant's order (takeaway or group purchase) of that id, or null. */
    private static JSONObject mine(Call call, String orderId) {
        JSONObject order = call.store().find(ORDERS, "id", orderId);
        if (order == null) {
            order = call.store().find(GroupOrderCalls.GROUP_ORDERS, "id", orderId);
        }
        if (order == null) {
            order = PendingCalls.find(call, orderId);
        }
        return order != null && order.getString("merchantId").equals(call.user().getString("merchantId")) ? order : null;
    }

    /** The merchant's orders of the list created on dateTime (all when it is missing), in the order sort asks. */
    static JSONArray onDay(Call call, String list) {
        JSONArray orders = StartCalls.mine(call, list);
        if (call.param("dateTime") != null) {
            orders = StartCalls.onDay(orders, call.param("dateTime"));
        }
        return sorted(call, orders);
    }

    /** The orders in the order sort asks (ASC: oldest first). */
    static JSONArray sorted(Call call, JSONArray orders) {
        Comparator<Object> byTime = Comparator.comparing(o -> ((JSONObject) o).getString("createTime"));
        orders.sort("ASC".equals(call.param("sort")) ? byTime : byTime.reversed());
        return orders;
    }
}
