package merchantserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The update check of the merchant backend replacement: userClient?m=findMaxAppVersion answers
 * the stored version with the highest clientVersion, its downloadUrl pointing at this server's
 * GET /files/fileName.
 */
class VersionCalls {

    static void register(MerchantServer server) {
        server.on("userClient", "findMaxAppVersion", true, VersionCalls::findMaxAppVersion);
    }

    static JSONObject findMaxAppVersion(Call call) {
        JSONObject newest = null;
        JSONArray versions = call.store().list("appVersions");
        for (int i = 0; i < versions.size(); i++) {
            JSONObject version = versions.getJSONObject(i);
            if (newest == null || version.getIntValue("clientVersion") > newest.getIntValue("clientVersion")) {
                newest = version;
            }
        }
        if (newest == null) {
            return Handler.ok(null);
        }
        JSONObject value = new JSONObject();
        value.put("clientVersion", newest.getString("clientVersion"));
        value.put("isCoerceUpdate", newest.getIntValue("isCoerceUpdate"));
        value.put("downloadUrl", call.baseUrl() + "/files/" + newest.getString("fileName"));
        return Handler.ok(value);
    }
}
