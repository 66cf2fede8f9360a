package merchantserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * What a Handler gets: the request's parameters (query and form), the user the token names (null
 * for a call that needs none and got none) and the server's state.
 */
public class Call {

    private final MerchantServer server;
    private final Map<String, String> params;
    private final JSONObject user;

    Call(MerchantServer server, Map<String, String> params, JSONObject user) {
        this.server = server;
        this.params = params;
        this.user = user;
    }

    /** The parameter's value, null when the request has none. */
    public String param(String name) {
        return params.get(name);
    }

    public JSONObject user() {
        return user;
    }

    public Store store() {
        return server.getStore();
    }

    /** Where the server answers, e.g. "http://127.0.0.1:8080". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }
}
