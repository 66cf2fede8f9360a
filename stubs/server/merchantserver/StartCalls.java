package merchantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Calls of the start (passwords), the main screen's merchant and settings tabs and feedback in the
 * merchant backend replacement. Lists read here that other areas keep (orders, group-purchase
 * orders and merchants, invited users) count as empty while they are missing.
 */
class StartCalls {

    static final String T_ORDERS = "orders";
    static final String GROUP_ORDERS = GroupOrderCalls.GROUP_ORDERS;
    static final String GROUP_MERCHANTS = "groupPurchaseMerchants";

    static void register(MerchantServer server) {
        server.on("merchantClient", "updateMerchantUserPwd", false, StartCalls::updatePwd);
        server.on("merchantClient", "checkFindPwdCode", true, StartCalls::checkFindPwdCode);
        server.on("merchantClient", "findMerchantOtherBusiness", false,
                call -> Handler.ok(mine(call, "merchantOtherBusinesses")));
        server.on("merchantClient", "findMerchantPortBroadcast", false, StartCalls::latestBroadcast);
        server.on("merchantClient", "findTOrdersAndGroupPurchaseOrderCountAndMerchantAmt", false, StartCalls::income);
        server.on("merchantClient", "checkMerchantAndUser", false,
                call -> Handler.ok(!mine(call, "invitedUsers").isEmpty()));
        server.on("merchantClient", "findValidTPromotionRedBagList", false, StartCalls::validRedBags);
        server.on("merchantClient", "findMerchantShare", false, StartCalls::share);
        server.on("merchantClient", "merchantFeedback", false, StartCalls::feedback);
    }

    /** pwd (the current password), newPwd. */
    static JSONObject updatePwd(Call call) {
        if (!call.user().getString("password").equals(call.param("pwd"))) {
            return Handler.fail("原密码错误");
        }
        call.user().put("password", call.param("newPwd"));
        return Handler.ok(null);
    }

    /** loginName, code (the one sendFindPwdSms sent last; good once), newPwd. */
    static JSONObject checkFindPwdCode(Call call) {
        JSONObject user = call.store().userByName(call.param("loginName"));
        String sent = user == null ? null : call.store().smsCodes.get(user.getString("loginName"));
        if (sent == null || !sent.equals(call.param("code"))) {
            return Handler.fail("验证码错误");
        }
        call.store().smsCodes.remove(user.getString("loginName"));
        user.put("password", call.param("newPwd"));
        JSONObject value = new JSONObject();
        value.put("loginName", user.getString("loginName"));
        value.put("mobile", user.getString("mobile"));
        return Handler.ok(value);
    }

    /** The newest announcement to merchants, null when there is none. */
    static JSONObject latestBroadcast(Call call) {
        JSONObject latest = null;
        for (Object o : all(call, "portBroadcasts")) {
            JSONObject broadcast = (JSONObject) o;
            if (latest == null || broadcast.getString("createTime").compareTo(latest.getString("createTime")) > 0) {
                latest = broadcast;
            }
        }
        return Handler.ok(latest);
    }

    /** dateTime (yyyy-MM-dd; today when missing): that day's valid (not cancelled) orders and income of both businesses. */
    static JSONObject income(Call call) {
        String day = call.param("dateTime") == null ? LocalDate.now().toString() : call.param("dateTime");
        JSONObject phones = first(mine(call, "businessServicePhones"));
        JSONObject groupMerchant = first(mine(call, GROUP_MERCHANTS));

        JSONObject tOrders = new JSONObject();
        JSONArray dayTOrders = valid(onDay(mine(call, T_ORDERS), day));
        tOrders.put("merchantTOrderCount", dayTOrders.size());
        tOrders.put("merchantAmtTotal", total(dayTOrders));
        tOrders.put("businessServicePhone", phones.getString("takeaway"));

        JSONObject groupOrders = new JSONObject();
        JSONArray dayGroupOrders = valid(onDay(mine(call, GROUP_ORDERS), day));
        groupOrders.put("groupPurchaseMerchantOrderCount", dayGroupOrders.size());
        groupOrders.put("groupPurchaseMerchantAmtTotal", total(dayGroupOrders));
        groupOrders.put("discountRatio", groupMerchant.getIntValue("discountRatio"));
        groupOrders.put("isSharingRelationship", groupMerchant.getIntValue("isSharingRelationship"));
        groupOrders.put("businessServicePhone", phones.getString("groupPurchase"));

        JSONObject value = new JSONObject();
        value.put("tOrderResult", tOrders);
        value.put("groupPurchaseOrderResult", groupOrders);
        return Handler.ok(value);
    }

    /** The merchant's red bags running today (PromoCalls.status 1: dates hold today, not finished early). */
    static JSONObject validRedBags(Call call) {
        JSONArray valid = new JSONArray();
        for (Object o : mine(call, PromoCalls.RED_BAGS)) {
            if (PromoCalls.status((JSONObject) o) == 1) {
                valid.add(o);
            }
        }
        return Handler.ok(valid);
    }

    /** What the merchant shares, its page on this server; null when the merchant has none. */
    static JSONObject share(Call call) {
        JSONObject stored = first(mine(call, "merchantShares"));
        if (stored.isEmpty()) {
            return Handler.ok(null);
        }
        JSONObject value = new JSONObject();
        value.putAll(stored);
        value.put("url", call.baseUrl() + "/files/share-" + stored.getString("merchantId") + ".html");
        return Handler.ok(value);
    }

    /** content, mobile: stored with the merchant and the time. */
    static JSONObject feedback(Call call) {
        JSONObject feedback = new JSONObject();
        feedback.put("merchantId", call.user().getIntValue("merchantId"));
        feedback.put("content", call.param("content"));
        feedback.put("mobile", call.param("mobile"));
        feedback.put("createTime", now());
        call.store().list("merchantFeedbacks").add(feedback);
        return Handler.ok(null);
    }

    /** The list's entries, none when the list is missing. */
    static JSONArray all(Call call, String list) {
        JSONArray entries = call.store().list(list);
        return entries == null ? new JSONArray() : entries;
    }

    /** The signed-in merchant's entries of the list. */
    static JSONArray mine(Call call, String list) {
        JSONArray found = new JSONArray();
        for (Object o : all(call, list)) {
            if (call.user().getString("merchantId").equals(((JSONObject) o).getString("merchantId"))) {
                found.add(o);
            }
        }
        return found;
    }

    static JSONObject first(JSONArray entries) {
        return entries.isEmpty() ? new JSONObject() : entries.getJSONObject(0);
    }

    /** The orders created on day (createTime "yyyy-MM-dd HH:mm:ss"). */
    static JSONArray onDay(JSONArray orders, String day) {
        JSONArray found = new JSONArray();
        for (Object o : orders) {
            String created = ((JSONObject) o).getString("createTime");
            if (created != null && created.startsWith(day)) {
                found.add(o);
            }
        }
        return found;
    }

    /** The orders that were not cancelled (orderFlowStatus -1). */
    static JSONArray valid(JSONArray orders) {
        JSONArray found = new JSONArray();
        for (Object o : orders) {
            if (((JSONObject) o).getIntValue("orderFlowStatus") != -1) {
                found.add(o);
            }
        }
        return found;
    }

    /** The entries from start, size of them (all when the call names no page). */
    static <T> List<T> page(Call call, List<T> entries) {
        int start = call.param("start") == null ? 0 : Math.min(Integer.parseInt(call.param("start")), entries.size());
        int size = call.param("size") == null ? entries.size() : Integer.parseInt(call.param("size"));
        return entries.subList(start, Math.min(start + size, entries.size()));
    }

    /** The time the backend stamps, "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static BigDecimal total(JSONArray orders) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : orders) {
            BigDecimal price = ((JSONObject) o).getBigDecimal("totalPrice");
            total = total.add(price == null ? BigDecimal.ZERO : price);
        }
        return total;
    }
}
