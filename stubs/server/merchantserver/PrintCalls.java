package merchantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Receipt calls of the merchant backend replacement: printCheckList (an order's receipts) and
 * printGroupPurchaseOrderCheckList (a group-purchase coupon's receipt). Each answers receipt text
 * built from the stored order or coupon of the signed-in merchant, in the app's print markup:
 * "@name@" marks a printer command and "__title__" the heading of each copy.
 */
class PrintCalls {

    private static final String LINE = "@spacing30@@alignleft@********************************\n";

    static void register(MerchantServer server) {
        server.on("merchantClient", "printCheckList", false, PrintCalls::printCheckList);
        server.on("merchantClient", "printGroupPurchaseOrderCheckList", false, PrintCalls::printGroupPurchaseOrderCheckList);
    }

    /** orderId: checklist (the shop's copy), checklistWithUserInfo (rider, customer), kitchen. */
    static JSONObject printCheckList(Call call) {
        JSONObject order = call.store().find("orders", "id", call.param("orderId"));
        if (order == null || !order.getString("merchantId").equals(call.user().getString("merchantId"))) {
            return Handler.fail("订单不存在");
        }
        String head = "@center@@double@@bold@<__title__>\n\n"
                + "@nozoom@@nobold@******** #" + order.getString("daySn") + " " + order.getString("merchantName") + " ********\n"
                + "@spacing30@@alignleft@订单编号:" + order.getString("id") + "\n\n"
                + "在线支付金额:@double@" + order.getString("totalPrice") + "元\n"
                + "@spacing30@@nozoom@下单时间:" + order.getString("createTime") + "\n";
        String user = "\n@spacing30@@alignleft@" + order.getString("userName") + "  【" + order.getString("userMobile") + "】\n"
                + "\n@spacing30@收货地址:" + order.getString("userAddress") + order.getString("userHouseNumber") + "\n";
        StringBuilder goods = new StringBuilder();
        StringBuilder kitchen = new StringBuilder();
        int count = 0;
        JSONArray items = order.getJSONArray("orderItems");
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            goods.append("@alignleft@\n").append(item.getString("name")).append("\n")
                    .append(item.getString("spec")).append("    X").append(item.getString("quantity"))
                    .append(" @guleft@￥").append(item.getString("totalPrice")).append("\n");
            kitchen.append("@alignleft@\n").append(item.getString("name")).append(" ").append(item.getString("spec"))
                    .append("@guleft@ X").append(item.getString("quantity")).append("\n");
            count += item.getIntValue("quantity");
        }
        String list = LINE + "@center@------商品列表------\n";
        String other = "@spacing30@@center@------其他------\n"
                + "@spacing30@@alignleft@配送费@guleft@￥" + order.getString("shippingFee") + "\n"
                + "@spacing30@@alignleft@备注:" + order.getString("caution") + "\n" + LINE + "\n\n";
        JSONObject value = new JSONObject();
        value.put("checklist", head + list + goods + other);
        value.put("checklistWithUserInfo", head + user + list + goods + other);
        value.put("kitchen", head + list + kitchen + "@spacing30@@center@------其他------\n"
                + "@spacing30@@alignleft@总计@guleft@" + count + "件\n" + LINE + "\n\n");
        return Handler.ok(value);
    }

    /** couponCode: groupPurchaseOrderCheckList, the receipt of a verified coupon. */
    static JSONObject printGroupPurchaseOrderCheckList(Call call) {
        JSONObject coupon = call.store().find(GroupOrderCalls.CODES, "couponCode", call.param("couponCode"));
        if (coupon == null || !coupon.getString("merchantId").equals(call.user().getString("merchantId"))) {
            return Handler.fail("券码不存在");
        }
        JSONObject value = new JSONObject();
        value.put("groupPurchaseOrderCheckList", "@center@@highdouble@@bold@<__title__>\n\n"
                + "@spacing30@@nobold@@nozoom@@alignleft@（团购券码:" + coupon.getString("couponCode") + "）\n\n"
                + "@spacing30@" + coupon.getString("groupPurchaseName") + "\n\n"
                + "@spacing30@券码金额:" + coupon.getString("originPrice") + "\n\n"
                + "@spacing30@支付金额:" + coupon.getString("price") + "\n\n"
                + "@spacing30@@nozoom@验证时间:" + coupon.getString("usingTime") + "\n" + LINE + "\n\n");
        return Handler.ok(value);
    }
}
