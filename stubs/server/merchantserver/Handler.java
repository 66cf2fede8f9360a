package merchantserver;

import com.alibaba.fastjson.JSONObject;

/**
 * One call of the merchant backend replacement (see MerchantServer): computes its answer from
 * the call's parameters and the server's state.
 */
public interface Handler {

    JSONObject handle(Call call);

    /** The answer the app's models read: {"code":0,"success":true,"value":...}. */
    static JSONObject ok(Object value) {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("success", true);
        answer.put("value", value);
        return answer;
    }

    /**
     * A refusal: {"code":1,"success":false,"message":m,"value":m}. LoginActivity shows the value
     * of a refused login; models whose value is typed can't take the text, and VolleyOperater
     * hands the message to the caller as a failure.
     */
    static JSONObject fail(String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", 1);
        answer.put("success", false);
        answer.put("message", message);
        answer.put("value", message);
        return answer;
    }
}
