/*
 * Registers handlers that serve the signed-in merchant's order comments and invited users from the
 * store. A comment counts as replied when every entry of its goodsCommentsList has a non-empty
 * replyContent, and its kind comes from merchantScore (under 3 bad, exactly 3 middling, otherwise
 * good); counts and findComments filter on these two. reply writes replyContent into the matching
 * entry and answers with fresh counts, while the invite calls sum amt over the inviteIncomes whose
 * inviteId matches the user's id.
 */
package merchantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * Customers' comments and invited users in the merchant backend replacement. Comments
 * ("orderComments") are customers' evaluations of orders, each with a merchantScore and one
 * comment per goods (goodsId null: about the order itself); an evaluation is replied once every
 * comment of it has a replyContent. Invited users ("invitedUsers") bring income entries
 * ("inviteIncomes", by inviteId). Every call sees the signed-in merchant's entries only.
 */
class CustomerCalls {

    static void register(MerchantServer server) {
        server.on("merchantClient", "findCommontsCounts", false, call -> Handler.ok(counts(call)));
        server.on("merchantClient", "findTOrderCommontsList", false, CustomerCalls::findComments);
        server.on("merchantClient", "merchantReplyCommonts", false, CustomerCalls::reply);
        server.on("merchantClient", "findMerchantAndUserTotal", false, CustomerCalls::inviteTotal);
        server.on("merchantClient", "findMerchantAndUserListByMerchant", false,
                call -> Handler.ok(StartCalls.page(call, StartCalls.mine(call, "invitedUsers"))));
        server.on("merchantClient", "findMerchantAndUserInfo", false, CustomerCalls::inviteInfo);
    }

    static JSONObject counts(Call call) {
        int lowNotReply = 0, notReply = 0, reply = 0;
        for (Object o : StartCalls.mine(call, "orderComments")) {
            JSONObject comment = (JSONObject) o;
            if (replied(comment)) {
                reply++;
            } else {
                notReply++;
                lowNotReply += kind(comment) == 1 ? 1 : 0;
            }
        }
        JSONObject value = new JSONObject();
        value.put("low_notReply", lowNotReply);
        value.put("all_notReply", notReply);
        value.put("all_reply", reply);
        return value;
    }

    /** isReply (0 or 1), score (kind: 1 bad, 2 middling, 3 good; none: all), start, size. */
    static JSONObject findComments(Call call) {
        JSONArray found = new JSONArray();
        for (Object o : StartCalls.mine(call, "orderComments")) {
            JSONObject comment = (JSONObject) o;
            if (replied(comment) == "1".equals(call.param("isReply"))
                    && (call.param("score") == null || call.param("score").equals("" + kind(comment)))) {
                found.add(comment);
            }
        }
        return Handler.ok(StartCalls.page(call, found));
    }

    /** commontsType (1: the order's comment, 2: a goods comment), commontsId, replyContent. */
    static JSONObject reply(Call call) {
        String content = call.param("replyContent");
        if (content == null || content.trim().isEmpty()) {
            return Handler.fail("回复内容不能为空");
        }
        for (Object o : StartCalls.mine(call, "orderComments")) {
            JSONArray goodsComments = ((JSONObject) o).getJSONArray("goodsCommentsList");
            for (int i = 0; i < goodsComments.size(); i++) {
                JSONObject comment = goodsComments.getJSONObject(i);
                boolean ofOrder = comment.get("goodsId") == null;
                if (comment.getString("id").equals(call.param("commontsId")) && ofOrder == "1".equals(call.param("commontsType"))) {
                    comment.put("replyContent", content);
                    return Handler.ok(counts(call));
                }
            }
        }
        return Handler.fail("评论不存在");
    }

    static JSONObject inviteTotal(Call call) {
        JSONArray users = StartCalls.mine(call, "invitedUsers");
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : users) {
            total = total.add(income((JSONObject) o, call));
        }
        JSONObject value = new JSONObject();
        value.put("totalUser", users.size());
        value.put("totalAmt", total);
        return Handler.ok(value);
    }

    /** id (of the invited user), start, size: the user and a page of their income entries. */
    static JSONObject inviteInfo(Call call) {
        JSONObject invited = null;
        for (Object o : StartCalls.mine(call, "invitedUsers")) {
            if (((JSONObject) o).getString("id").equals(call.param("id"))) {
                invited = (JSONObject) o;
            }
        }
        if (invited == null) {
            return Handler.fail("用户不存在");
        }
        JSONArray entries = new JSONArray();
        for (Object o : call.store().list("inviteIncomes")) {
            if (invited.getString("id").equals(((JSONObject) o).getString("inviteId"))) {
                entries.add(o);
            }
        }
        JSONObject user = (JSONObject) invited.getJSONObject("appUser").clone();
        user.put("totalAmt", income(invited, call));
        JSONObject value = new JSONObject();
        value.put("createTime", invited.getString("createTime"));
        value.put("appUser", user);
        value.put("merchantAccountDetailList", StartCalls.page(call, entries));
        return Handler.ok(value);
    }

    private static BigDecimal income(JSONObject invited, Call call) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : call.store().list("inviteIncomes")) {
            JSONObject entry = (JSONObject) o;
            if (invited.getString("id").equals(entry.getString("inviteId"))) {
                sum = sum.add(entry.getBigDecimal("amt"));
            }
        }
        return sum;
    }

    /** 1 bad (score under 3), 2 middling (3), 3 good. */
    private static int kind(JSONObject comment) {
        double score = comment.getDoubleValue("merchantScore");
        return score < 3 ? 1 : score == 3 ? 2 : 3;
    }

    private static boolean replied(JSONObject comment) {
        for (Object o : comment.getJSONArray("goodsCommentsList")) {
            String reply = ((JSONObject) o).getString("replyContent");
            if (reply == null || reply.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
