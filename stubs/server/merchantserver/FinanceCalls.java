package merchantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Finance calls of the merchant backend replacement: the account balance (merchantAccounts), its
 * income and expense entries (merchantAccountDetails, each with the balance after it), cash draws
 * and the daily order settlement (orderSettles).
 */
class FinanceCalls {

    static void register(MerchantServer server) {
        server.on("merchantClient", "findMerchantAccount", false, call -> Handler.ok(account(call)));
        server.on("merchantClient", "findMerchantAccountDetails", false,
                call -> Handler.ok(page(call, ofMerchant(call, "merchantAccountDetails", null, null), true)));
        server.on("merchantClient", "merchantDrawCash", false, FinanceCalls::merchantDrawCash);
        server.on("merchantClient", "findMerchantTOrderSettle", false,
                call -> Handler.ok(page(call, ofMerchant(call, "orderSettles", "settleDate", call.param("dateTime")), false)));
    }

    /** The signed-in merchant's account. */
    static JSONObject account(Call call) {
        return call.store().find("merchantAccounts", "merchantId", call.user().get("merchantId"));
    }

    /** The merchant's entries of the list, those whose field equals value when a field is named. */
    static List<JSONObject> ofMerchant(Call call, String list, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = call.store().list(list);
        for (int i = 0; i < all.size(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.getString("merchantId").equals(call.user().getString("merchantId"))
                    && (field == null || entry.getString(field).equals(value))) {
                found.add(entry);
            }
        }
        return found;
    }

    /** The entries from start, at most size of them; the newest (createTime) first if asked. */
    static List<JSONObject> page(Call call, List<JSONObject> entries, boolean newestFirst) {
        if (newestFirst) {
            entries.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        }
        return StartCalls.page(call, entries);
    }

    /** amt, bankName, bankCard, bankPerson: draws amt from the balance, at most all of it. */
    static JSONObject merchantDrawCash(Call call) {
        JSONObject account = account(call);
        BigDecimal amt = new BigDecimal(call.param("amt"));
        if (amt.signum() <= 0) {
            return Handler.fail("提现金额不能为0");
        }
        if (amt.compareTo(account.getBigDecimal("balance")) > 0) {
            return Handler.fail("提现金额不能大于账户余额");
        }
        BigDecimal balance = account.getBigDecimal("balance").subtract(amt);
        account.put("balance", balance);

        JSONObject draw = new JSONObject();
        draw.put("transactionId", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        draw.put("status", 0);
        draw.put("bankName", call.param("bankName"));
        draw.put("bankCard", call.param("bankCard"));
        draw.put("bankPerson", call.param("bankPerson"));
        JSONObject entry = new JSONObject();
        entry.put("merchantId", account.get("merchantId"));
        entry.put("amt", amt);
        entry.put("signSymbol", 0);
        entry.put("memo", "余额提现");
        entry.put("createTime", StartCalls.now());
        entry.put("finalBalance", balance);
        entry.put("merchantDrawCash", draw);
        call.store().list("merchantAccountDetails").add(entry);
        return Handler.ok(draw);
    }
}
