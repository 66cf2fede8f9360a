/*
 * Records each upload token it issues; upload splits the multipart body at its boundary, accepts
 * only a recorded token and stores the file under the given key or its SHA-1 hex.
 */
package merchantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Picture upload of the merchant backend replacement, in place of the qiniu storage:
 * obtainQiniuUploadToken issues an upload token (kept in "uploadTokens") and the URL prefix of
 * the stored files; the qiniu SDK's form upload (POST / as multipart with token, key and file)
 * stores the file under its key, served at GET /files/key, and answers {"key":..,"hash":..}.
 */
class UploadCalls {

    static void register(MerchantServer server) {
        server.on("merchantClient", "obtainQiniuUploadToken", false, UploadCalls::obtainToken);
    }

    /** A token in qiniu's form (access key, signature, encoded policy with scope and deadline). */
    static JSONObject obtainToken(Call call) {
        JSONObject policy = new JSONObject();
        policy.put("scope", "merchant");
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        // The middle part is random, not the signature of the encoded policy made with the secret
        // key that qiniu expects.
        String token = "replacement:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        call.store().list("uploadTokens").add(token);
        JSONObject value = new JSONObject();
        value.put("token", token);
        value.put("path", call.baseUrl() + "/files/");
        return Handler.ok(value);
    }

    /** POST /: the form upload. A token that was not issued gets 401. */
    static void upload(MerchantServer server, HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = parts(exchange);
        JSONObject answer = new JSONObject();
        int status = 200;
        synchronized (server.getStore()) {
            byte[] token = parts.get("token");
            byte[] file = parts.get("file");
            // Only membership in the recorded tokens is checked; the deadline and scope are never
            // read, whereas qiniu refuses an expired token.
            if (token == null || !server.getStore().list("uploadTokens").contains(new String(token, StandardCharsets.UTF_8))) {
                status = 401;
                answer.put("error", "bad token");
            } else if (file == null) {
                status = 400;
                answer.put("error", "file is empty");
            } else {
                // Plain hex SHA-1 of the bytes, not qiniu's etag-style hash.
                String hash = sha1(file);
                String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
                server.getStore().files.put(key, file);
                answer.put("key", key);
                answer.put("hash", hash);
            }
        }
        byte[] body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The multipart/form-data body's parts by field name. */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = MerchantServer.readAll(exchange.getRequestBody());
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)),
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
