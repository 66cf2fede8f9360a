package merchantserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

/**
 * Sign-in calls of the merchant backend replacement: login, findByToken, logout, sendFindPwdSms.
 */
class AccountCalls {

    static void register(MerchantServer server) {
        server.on("merchantClient", "login", true, AccountCalls::login);
        server.on("merchantClient", "findByToken", false, call -> Handler.ok(shown(call.user())));
        server.on("merchantClient", "logout", false, AccountCalls::logout);
        server.on("merchantClient", "sendFindPwdSms", true, AccountCalls::sendFindPwdSms);
    }

    /** name, pwd: issues a new token to the user (the old one stops working). */
    static JSONObject login(Call call) {
        JSONObject user = call.store().userByName(call.param("name"));
        if (user == null || !user.getString("password").equals(call.param("pwd"))) {
            return Handler.fail("用户名或密码错误");
        }
        user.put("token", UUID.randomUUID().toString());
        return Handler.ok(shown(user));
    }

    static JSONObject logout(Call call) {
        call.user().remove("token");
        return Handler.ok(null);
    }

    /** loginName: "sends" a new code (kept in Store.smsCodes) to the user's mobile. */
    static JSONObject sendFindPwdSms(Call call) {
        JSONObject user = call.store().userByName(call.param("loginName"));
        if (user == null) {
            return Handler.fail("用户不存在");
        }
        call.store().smsCodes.put(user.getString("loginName"), String.format("%06d", new Random().nextInt(1000000)));
        JSONObject value = new JSONObject();
        value.put("loginName", user.getString("loginName"));
        value.put("mobile", user.getString("mobile"));
        return Handler.ok(value);
    }

    /** The user as the app sees it: everything but the password. */
    static JSONObject shown(JSONObject user) {
        JSONObject shown = new JSONObject();
        shown.putAll(user);
        shown.remove("password");
        return shown;
    }
}
