/*
 * Answers each POST under /merchant/ by merging query and form parameters (a body value replaces a
 * query value of the same name), finding the handler registered as path plus "?m=" plus m, and
 * replying 404 when none matches. The token check and the handler both run while holding the
 * store's lock, so calls never change the in-memory state at the same time. A RuntimeException
 * from a handler becomes a 500 JSON refusal, and any other answer goes out as UTF-8 JSON with
 * status 200.
 */
package merchantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for the merchant backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the app's calls (ConstantValue.ONLINE_URL + "merchantClient?m=..." and
 * "userClient?m=...") from state kept in memory (Store, seeded from seed.json). Point the app at
 * it by storing "http://127.0.0.1:port/merchant/" under SpKeys.SELECT_TEST_URL.
 *
 * A call is POST /merchant/client with m (in the query) and its parameters (query or form); all
 * but the open ones need the token that login issued. Each area registers its calls in the
 * constructor, one line each, through on(...). GET /files/name serves a stored file; POST / takes
 * the picture upload (UploadCalls).
 */
public class MerchantServer {

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> openCalls = new HashSet<>();
    private final Store store = Store.seed();
    private HttpServer http;

    public MerchantServer() {
        AccountCalls.register(this);
        VersionCalls.register(this);
        CustomerCalls.register(this);
        ShopCalls.register(this);
        StartCalls.register(this);
        FinanceCalls.register(this);
        PrintCalls.register(this);
        GoodsCalls.register(this);
        UploadCalls.register(this);
        OrderCalls.register(this);
        GroupOrderCalls.register(this);
        PromoCalls.register(this);
        CouponCalls.register(this);
        FullCutCalls.register(this);
        PendingCalls.register(this);
    }

    /**
     * Registers the handler of client?m=method ("merchantClient" or "userClient"); an open call
     * needs no token.
     */
    public void on(String client, String method, boolean open, Handler handler) {
        handlers.put(client + "?m=" + method, handler);
        if (open) {
            openCalls.add(client + "?m=" + method);
        }
    }

    public Store getStore() {
        return store;
    }

    /** Starts on 127.0.0.1 and port (0: any free port). */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/merchant/", this::answerCall);
        http.createContext("/files/", this::serveFile);
        http.createContext("/", exchange -> UploadCalls.upload(this, exchange));
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void answerCall(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), params);
        readParams(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String call = exchange.getRequestURI().getPath().substring("/merchant/".length()) + "?m=" + params.get("m");
        Handler handler = handlers.get(call);
        if (handler == null) {
            send(exchange, 404, Handler.fail("no such call: " + call));
            return;
        }
        JSONObject answer;
        try {
            synchronized (store) {
                JSONObject user = store.userByToken(params.get("token"));
                if (user == null && !openCalls.contains(call)) {
                    answer = Handler.fail("登录已失效，请重新登录");
                } else {
                    answer = handler.handle(new Call(this, params, user));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, Handler.fail(call + " failed: " + e));
            return;
        }
        send(exchange, 200, answer);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] file;
        synchronized (store) {
            file = store.files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        }
        exchange.close();
    }

    private static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(String encoded, Map<String, String> params) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        MerchantServer server = new MerchantServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Merchant server: http://127.0.0.1:" + server.getPort() + "/merchant/");
    }
}
