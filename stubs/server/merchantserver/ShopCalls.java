package merchantserver;

import com.alibaba.fastjson.JSONObject;


/**
 * Shop calls of the merchant backend replacement: the takeaway shop ("merchants"), its
 * announcement, the group-purchase shop ("groupPurchaseMerchants") and the services it can offer
 * ("groupPurchaseServices"), one record each per merchantId. The opening hours belong to the shop:
 * they are kept on the takeaway record, and the group-purchase shop answers and stores the same
 * hours (the app edits them for both through mergeGroupPurchaseMerchant).
 */
class ShopCalls {

    private static final String PERIOD = "\\d{1,2}:\\d{2}-\\d{1,2}:\\d{2}";
    private static final String PHONE = "(\\d[\\d-]{5,18}\\d)?";
    /** Field, the form its value must have, the refusal. */
    private static final String[][] RULES = {
            {"status", "[01]", "营业状态不正确"},
            {"contacts", PHONE + "(;" + PHONE + ")*", "电话号码格式不正确"},
            {"workingTime", PERIOD + "(," + PERIOD + ")*", "营业时间格式不正确"},
            {"deliveryDates", "[0-7](,[0-7])*", "预订日期不正确"}};

    static void register(MerchantServer server) {
        server.on("merchantClient", "findMerchant", false, call -> Handler.ok(merchant(call)));
        server.on("merchantClient", "mergeMerchant", false, ShopCalls::mergeMerchant);
        server.on("merchantClient", "findMerchantBroadcast", false, call -> Handler.ok(broadcast(merchant(call))));
        server.on("merchantClient", "updateMerchantBroadcast", false, ShopCalls::updateBroadcast);
        server.on("merchantClient", "findGroupPurchaseMerchant", false, call -> Handler.ok(groupMerchant(call)));
        server.on("merchantClient", "mergeGroupPurchaseMerchant", false, ShopCalls::mergeGroupMerchant);
        server.on("merchantClient", "findGroupPurchaseMerchantServices", false,
                call -> Handler.ok(call.store().list("groupPurchaseServices")));
    }

    static JSONObject merchant(Call call) {
        return call.store().find("merchants", "merchantId", call.user().get("merchantId"));
    }

    /** status, contacts, workingTime, deliveryDates: stores those given, answers the shop. */
    static JSONObject mergeMerchant(Call call) {
        String refused = check(call);
        if (refused != null) {
            return Handler.fail(refused);
        }
        JSONObject merchant = merchant(call);
        store(call, merchant, "status", "contacts", "workingTime", "deliveryDates");
        return Handler.ok(merchant);
    }

    /** content: the new announcement, at most 300 characters. */
    static JSONObject updateBroadcast(Call call) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty() || content.length() > 300) {
            return Handler.fail("公告内容不能为空且不超过300字");
        }
        JSONObject merchant = merchant(call);
        merchant.put("broadcast", content);
        merchant.put("modifyBroadcastTime", StartCalls.now());
        return Handler.ok(broadcast(merchant));
    }

    static JSONObject broadcast(JSONObject merchant) {
        JSONObject value = new JSONObject();
        value.put("broadcast", merchant.getString("broadcast"));
        value.put("modifyBroadcastTime", merchant.getString("modifyBroadcastTime"));
        return value;
    }

    /** The group-purchase shop with the shop's hours and the names of its services. */
    static JSONObject groupMerchant(Call call) {
        JSONObject group = new JSONObject();
        group.putAll(call.store().find("groupPurchaseMerchants", "merchantId", call.user().get("merchantId")));
        group.put("workingTime", merchant(call).getString("workingTime"));
        StringBuilder names = new StringBuilder();
        String ids = group.getString("merchantServices");
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            names.append(names.length() == 0 ? "" : ",").append(call.store().find("groupPurchaseServices", "id", id).getString("name"));
        }
        group.put("merchantServicesName", names.toString());
        return group;
    }

    /** status, contacts, workingTime, merchantServicesArr (service ids joined by ","). */
    static JSONObject mergeGroupMerchant(Call call) {
        String refused = check(call);
        String services = call.param("merchantServicesArr");
        if (refused == null && services != null && !services.isEmpty()) {
            for (String id : services.split(",")) {
                if (call.store().find("groupPurchaseServices", "id", id) == null) {
                    refused = "服务不存在";
                }
            }
        }
        if (refused != null) {
            return Handler.fail(refused);
        }
        JSONObject group = call.store().find("groupPurchaseMerchants", "merchantId", call.user().get("merchantId"));
        store(call, group, "status", "contacts");
        store(call, merchant(call), "workingTime");
        if (services != null) {
            group.put("merchantServices", services);
        }
        return Handler.ok(groupMerchant(call));
    }

    /** The refusal of the first given field whose value is not in its form, else null. */
    private static String check(Call call) {
        for (String[] rule : RULES) {
            String value = call.param(rule[0]);
            if (value != null && !value.matches(rule[1])) {
                return rule[2];
            }
        }
        return null;
    }

    private static void store(Call call, JSONObject record, String... fields) {
        for (String field : fields) {
            String value = call.param(field);
            if (value != null) {
                record.put(field, "status".equals(field) ? (Object) Integer.valueOf(value) : value);
            }
        }
    }
}
