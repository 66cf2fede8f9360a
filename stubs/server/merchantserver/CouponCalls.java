package merchantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Coupon calls of the merchant backend replacement: the merchant's vouchers (type 1) and
 * group-purchase coupons (type 2) in "groupPurchaseCoupons", online (status 1) or offline
 * (status 2), listed by sortNo. A group-purchase coupon keeps its goods by group
 * (groupPurchaseCouponGoodsTypeList) and its sold-out days (sellOutDates, a JSON array text).
 */
class CouponCalls {

    private static final String DAY = "\\d{4}-\\d{2}-\\d{2}";

    static void register(MerchantServer server) {
        server.on("merchantClient", "findGroupPurchaseCouponList", false, CouponCalls::findList);
        server.on("merchantClient", "findGroupPurchaseCoupon", false, CouponCalls::find);
        server.on("merchantClient", "createGroupPurchaseCoupon", false, CouponCalls::createVoucher);
        server.on("merchantClient", "groupPurchaseCouponTicket", false, CouponCalls::createGroupPurchase);
        server.on("merchantClient", "updateGroupPurchaseCoupon", false, CouponCalls::update);
        server.on("merchantClient", "upGroupPurchaseCouponStatus", false, CouponCalls::updateStatus);
        server.on("merchantClient", "addSellOutDates", false, call -> changeSellOut(call, true));
        server.on("merchantClient", "delSellOutDates", false, call -> changeSellOut(call, false));
    }

    /** type, status, start, size: one page of the merchant's coupons of that type and status. */
    static JSONObject findList(Call call) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject coupon : own(call)) {
            if (coupon.getString("type").equals(call.param("type")) && coupon.getString("status").equals(call.param("status"))) {
                found.add(coupon);
            }
        }
        return Handler.ok(StartCalls.page(call, found));
    }

    /** id, type. */
    static JSONObject find(Call call) {
        JSONObject coupon = coupon(call, call.param("id"));
        if (coupon == null || !coupon.getString("type").equals(call.param("type"))) {
            return Handler.fail("券不存在");
        }
        return Handler.ok(coupon);
    }

    /** The voucher form of CreateVoucherActivity; the new voucher goes online. */
    static JSONObject createVoucher(Call call) {
        if (!"1".equals(call.param("type"))) {
            return Handler.fail("券类型不正确");
        }
        String refused = checkPrices(call, "originPrice");
        if (refused != null) {
            return Handler.fail(refused);
        }
        JSONObject voucher = added(call, 1);
        store(call, voucher, "images", "endTime", "consumeTime", "applyRange", "useRule");
        voucher.put("price", new BigDecimal(call.param("price")));
        voucher.put("originPrice", new BigDecimal(call.param("originPrice")));
        voucher.put("isCumulate", Integer.parseInt(call.param("isCumulate")));
        voucher.put("isBespeak", Integer.parseInt(call.param("isBespeak")));
        return Handler.ok(voucher);
    }

    /**
     * The group-purchase form of CreateGroupActivity and CreateGroupNextActivity;
     * groupPurchaseCouponGoods: [{typeName, goodsList: [{name, quantity, originPrice}]}]. The goods
     * total is the coupon's originPrice; the new coupon goes online.
     */
    static JSONObject createGroupPurchase(Call call) {
        String refused = checkPrices(call, "packageOriginalPrice");
        if (refused != null) {
            return Handler.fail(refused);
        }
        if (call.param("groupPurchaseName") == null || call.param("groupPurchaseName").trim().isEmpty()) {
            return Handler.fail("请填写团购名称");
        }
        JSONArray groups = JSON.parseArray(call.param("groupPurchaseCouponGoods"));
        JSONArray types = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < groups.size(); i++) {
            JSONArray goodsList = new JSONArray();
            JSONArray items = groups.getJSONObject(i).getJSONArray("goodsList");
            for (int j = 0; j < items.size(); j++) {
                JSONObject item = items.getJSONObject(j);
                JSONObject goods = new JSONObject();
                goods.put("name", item.getString("name"));
                goods.put("quantity", item.getIntValue("quantity"));
                goods.put("originPrice", item.getBigDecimal("originPrice"));
                total = total.add(goods.getBigDecimal("originPrice").multiply(new BigDecimal(goods.getIntValue("quantity"))));
                goodsList.add(goods);
            }
            JSONObject type = new JSONObject();
            type.put("typeName", groups.getJSONObject(i).getString("typeName"));
            type.put("groupPurchaseCouponGoodsList", goodsList);
            types.add(type);
        }
        JSONObject coupon = added(call, 2);
        store(call, coupon, "groupPurchaseName", "images", "bespeakDays", "endTime", "cancelAfterVerificationTime",
                "isPurchaseRestriction", "orderLimit", "firstOrderLimit", "stockType", "stock", "applyRange", "useRule");
        coupon.put("price", new BigDecimal(call.param("price")));
        coupon.put("packageOriginalPrice", new BigDecimal(call.param("packageOriginalPrice")));
        coupon.put("originPrice", total);
        coupon.put("isBespeak", Integer.parseInt(call.param("isBespeak")));
        coupon.put("isAutomaticallyCancelAfterVerification", Integer.parseInt(call.param("isAutomaticallyCancelAfterVerification")));
        coupon.put("surplusStock", call.param("stock") == null ? 0 : Integer.parseInt(call.param("stock")));
        coupon.put("groupPurchaseCouponGoodsTypeList", types);
        return Handler.ok(coupon);
    }

    /** groupPurchaseCouponJson: [{id, status, sortNo}], the list's changes in one batch. */
    static JSONObject update(Call call) {
        JSONArray changes = JSON.parseArray(call.param("groupPurchaseCouponJson"));
        for (int i = 0; i < changes.size(); i++) {
            JSONObject change = changes.getJSONObject(i);
            if (coupon(call, change.getString("id")) == null || !validStatus(change.getIntValue("status"))) {
                return Handler.fail("操作失败");
            }
        }
        for (int i = 0; i < changes.size(); i++) {
            JSONObject change = changes.getJSONObject(i);
            JSONObject coupon = coupon(call, change.getString("id"));
            coupon.put("sortNo", change.getIntValue("sortNo"));
            setStatus(coupon, change.getIntValue("status"));
        }
        return Handler.ok(null);
    }

    /** id, status. */
    static JSONObject updateStatus(Call call) {
        JSONObject coupon = coupon(call, call.param("id"));
        int status = Integer.parseInt(call.param("status"));
        if (coupon == null || !validStatus(status)) {
            return Handler.fail("操作失败");
        }
        setStatus(coupon, status);
        return Handler.ok(coupon);
    }

    /** id, sellOutDate (yyyy-MM-dd): adds the sold-out day or takes it away; answers the coupon. */
    static JSONObject changeSellOut(Call call, boolean add) {
        JSONObject coupon = coupon(call, call.param("id"));
        String day = call.param("sellOutDate");
        if (coupon == null || coupon.getIntValue("type") != 2) {
            return Handler.fail("团购券不存在");
        }
        if (day == null || !day.matches(DAY)) {
            return Handler.fail("日期不正确");
        }
        String stored = coupon.getString("sellOutDates");
        List<String> days = stored == null || stored.isEmpty() ? new ArrayList<>() : JSON.parseArray(stored, String.class);
        if (add && !days.contains(day)) {
            days.add(day);
        } else if (!add && !days.remove(day)) {
            return Handler.fail("该日期未设置售罄");
        }
        coupon.put("sellOutDates", JSON.toJSONString(days));
        return Handler.ok(coupon);
    }

    /** 1 online, 2 offline. */
    private static boolean validStatus(int status) {
        return status == 1 || status == 2;
    }

    /** Going offline stamps offlineTime. */
    private static void setStatus(JSONObject coupon, int status) {
        if (status != coupon.getIntValue("status")) {
            coupon.put("offlineTime", status == 2 ? System.currentTimeMillis() : null);
        }
        coupon.put("status", status);
    }

    /** price and the other price are both given, in 0.01..99999.99, price not above the other. */
    private static String checkPrices(Call call, String other) {
        BigDecimal min = new BigDecimal("0.01");
        BigDecimal max = new BigDecimal("99999.99");
        try {
            BigDecimal price = new BigDecimal(call.param("price"));
            BigDecimal otherPrice = new BigDecimal(call.param(other));
            if (price.compareTo(min) < 0 || otherPrice.compareTo(min) < 0 || price.compareTo(max) > 0 || otherPrice.compareTo(max) > 0) {
                return "价格范围0.01-99999.99";
            }
            return price.compareTo(otherPrice) > 0 ? "售价不能高于原价" : null;
        } catch (NullPointerException | NumberFormatException e) {
            return "请填写价格";
        }
    }

    /** The merchant's coupons by sortNo. */
    private static List<JSONObject> own(Call call) {
        List<JSONObject> coupons = new ArrayList<>();
        JSONArray all = call.store().list("groupPurchaseCoupons");
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("merchantId") == call.user().getIntValue("merchantId")) {
                coupons.add(all.getJSONObject(i));
            }
        }
        coupons.sort(Comparator.comparingInt(coupon -> coupon.getIntValue("sortNo")));
        return coupons;
    }

    private static JSONObject coupon(Call call, String id) {
        for (JSONObject coupon : own(call)) {
            if (coupon.getString("id").equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    /** A new online coupon of the merchant, last of the list. */
    private static JSONObject added(Call call, int type) {
        JSONObject coupon = new JSONObject();
        int id = call.store().data.getIntValue("groupPurchaseCouponNextId");
        call.store().data.put("groupPurchaseCouponNextId", id + 1);
        int sortNo = 0;
        for (JSONObject other : own(call)) {
            sortNo = Math.max(sortNo, other.getIntValue("sortNo"));
        }
        coupon.put("id", id);
        coupon.put("merchantId", call.user().getIntValue("merchantId"));
        coupon.put("type", type);
        coupon.put("status", 1);
        coupon.put("sortNo", sortNo + 1);
        coupon.put("createTime", System.currentTimeMillis());
        coupon.put("accumulateSoldCount", 0);
        coupon.put("accumulateUseCount", 0);
        call.store().list("groupPurchaseCoupons").add(coupon);
        return coupon;
    }

    private static void store(Call call, JSONObject coupon, String... fields) {
        for (String field : fields) {
            coupon.put(field, call.param(field));
        }
    }
}
