package merchantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The state of the merchant backend replacement, in memory. It starts as a copy of seed.json
 * (next to this class on the class path) and handlers change it in place. Lock it (synchronized)
 * to read it from another thread while the server runs.
 */
public class Store {

    /** seed.json's content: "merchantUsers", "appVersions", ... */
    public final JSONObject data;
    /** Files served at GET /files/name; seed.json's "files" gives their text. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The code last sent by sendFindPwdSms, by login name. */
    public final Map<String, String> smsCodes = new HashMap<>();

    Store(JSONObject data) {
        this.data = data;
        JSONObject seedFiles = data.getJSONObject("files");
        if (seedFiles != null) {
            for (String name : seedFiles.keySet()) {
                files.put(name, seedFiles.getString(name).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static Store seed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new Store(JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json can't be read", e);
        }
    }

    public JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    public JSONObject userByName(String loginName) {
        return find("merchantUsers", "loginName", loginName);
    }

    public JSONObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("merchantUsers", "token", token);
    }

    /** The first entry of the list whose field equals value, or null. */
    public JSONObject find(String list, String field, Object value) {
        for (int i = 0; i < list(list).size(); i++) {
            JSONObject entry = list(list).getJSONObject(i);
            if (value != null && value.toString().equals(entry.getString(field))) {
                return entry;
            }
        }
        return null;
    }
}
