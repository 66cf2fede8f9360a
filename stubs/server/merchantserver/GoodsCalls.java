package merchantserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Goods calls of the merchant backend replacement: the signed-in merchant's categories
 * ("goodsCategories") and goods ("goods", each with its goodsSpecList and goodsAttributeList), the
 * barcode switch ("barcodeSupport") and the standard goods found by barcode ("barcodeGoods").
 * Deleted entries stay stored with hasDel 1 and are no longer listed.
 */
class GoodsCalls {

    static void register(MerchantServer server) {
        server.on("merchantClient", "findTGoodsCategoryList", false, GoodsCalls::findCategories);
        server.on("merchantClient", "createOrMergeTGoodsCategory", false, GoodsCalls::mergeCategory);
        server.on("merchantClient", "updateTGoodsCategory", false, GoodsCalls::updateCategories);
        server.on("merchantClient", "createOrMergeTGoods", false, GoodsCalls::mergeGoods);
        server.on("merchantClient", "updateTGoods", false, GoodsCalls::updateGoods);
        server.on("merchantClient", "updateTGoodsStatus", false, GoodsCalls::updateStatus);
        server.on("merchantClient", "findIsSupportBarcode", false, GoodsCalls::isSupportBarcode);
        server.on("merchantClient", "searchTGoodsByBarcode", false, GoodsCalls::searchByBarcode);
    }

    /** The merchant's categories by sortNo, each with its goods by sortNo. */
    static JSONObject findCategories(Call call) {
        JSONArray value = new JSONArray();
        for (JSONObject category : listed(call, "goodsCategories")) {
            JSONObject shown = (JSONObject) category.clone();
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject item : listed(call, "goods")) {
                if (item.getIntValue("categoryId") == category.getIntValue("id")) {
                    goods.add(item);
                }
            }
            shown.put("goodsList", goods);
            value.add(shown);
        }
        return Handler.ok(value);
    }

    /** name, description, isMandatory; with id an existing category is changed, else one is added last. */
    static JSONObject mergeCategory(Call call) {
        String name = call.param("name");
        if (name == null || name.trim().isEmpty()) {
            return Handler.fail("分类名称不能为空");
        }
        JSONObject category;
        if (call.param("id") != null) {
            category = own(call, "goodsCategories", call.param("id"));
            if (category == null) {
                return Handler.fail("分类不存在");
            }
        } else {
            category = added(call, "goodsCategories");
        }
        category.put("name", name);
        category.put("description", call.param("description"));
        category.put("isMandatory", Integer.parseInt(call.param("isMandatory")));
        return Handler.ok(null);
    }

    /**
     * goodsCategoryJson: [{id, sortNo, hasDel, relevance (the linked mandatory category's name)}];
     * a category with goods can't be deleted.
     */
    static JSONObject updateCategories(Call call) {
        JSONArray changes = JSON.parseArray(call.param("goodsCategoryJson"));
        for (int i = 0; i < changes.size(); i++) {
            JSONObject change = changes.getJSONObject(i);
            JSONObject category = own(call, "goodsCategories", change.getString("id"));
            if (category == null) {
                return Handler.fail("分类不存在");
            }
            if (change.getIntValue("hasDel") == 1) {
                for (JSONObject item : listed(call, "goods")) {
                    if (item.getIntValue("categoryId") == category.getIntValue("id")) {
                        return Handler.fail(category.getString("name") + "分类下已关联商品，不可删除");
                    }
                }
            }
        }
        apply(call, "goodsCategories", changes);
        return Handler.ok(null);
    }

    /**
     * The goods form of AddGoodsActivity; with id the stored goods are changed. specs and
     * goodsAttributes replace the stored lists (entries without an id get a new one).
     */
    static JSONObject mergeGoods(Call call) {
        if (own(call, "goodsCategories", call.param("categoryId")) == null) {
            return Handler.fail("请选择商品分类");
        }
        String name = call.param("name");
        if (name == null || name.trim().isEmpty()) {
            return Handler.fail("请输入商品名称");
        }
        JSONObject goods;
        if (call.param("id") != null) {
            goods = own(call, "goods", call.param("id"));
            if (goods == null) {
                return Handler.fail("商品不存在");
            }
        } else {
            goods = added(call, "goods");
            goods.put("status", 1);
            goods.put("isStandard", 0);
        }
        for (String field : new String[]{"name", "description", "goodsUnit", "brandName", "barcode", "imgs"}) {
            goods.put(field, call.param(field));
        }
        goods.put("categoryId", Integer.parseInt(call.param("categoryId")));
        goods.put("status", Integer.parseInt(call.param("status")));
        if (call.param("isStandard") != null) {
            goods.put("isStandard", Integer.parseInt(call.param("isStandard")));
        }
        JSONArray specs = JSON.parseArray(call.param("specs"));
        for (int i = 0; i < specs.size(); i++) {
            JSONObject spec = specs.getJSONObject(i);
            for (String number : new String[]{"price", "boxPrice"}) {
                spec.put(number, spec.getBigDecimal(number));
            }
            for (String number : new String[]{"stockType", "stock", "minOrderNum", "orderLimit"}) {
                spec.put(number, spec.getIntValue(number));
            }
        }
        goods.put("goodsSpecList", withIds(call, specs));
        String attributes = call.param("goodsAttributes");
        JSONArray attributeList = attributes == null || attributes.isEmpty() ? new JSONArray() : JSON.parseArray(attributes);
        for (int i = 0; i < attributeList.size(); i++) {
            attributeList.getJSONObject(i).put("goodsId", goods.getIntValue("id"));
        }
        goods.put("goodsAttributeList", withIds(call, attributeList));
        return Handler.ok(null);
    }

    /** goodsJson: [{id, sortNo, hasDel}]. */
    static JSONObject updateGoods(Call call) {
        JSONArray changes = JSON.parseArray(call.param("goodsJson"));
        for (int i = 0; i < changes.size(); i++) {
            if (own(call, "goods", changes.getJSONObject(i).getString("id")) == null) {
                return Handler.fail("商品不存在");
            }
        }
        apply(call, "goods", changes);
        return Handler.ok(null);
    }

    /** id, status: 0 sold out, 1 on sale, 2 hidden. */
    static JSONObject updateStatus(Call call) {
        JSONObject goods = own(call, "goods", call.param("id"));
        int status = Integer.parseInt(call.param("status"));
        if (goods == null || status < 0 || status > 2) {
            return Handler.fail("操作失败");
        }
        goods.put("status", status);
        return Handler.ok(null);
    }

    static JSONObject isSupportBarcode(Call call) {
        JSONObject setting = call.store().find("barcodeSupport", "merchantId", call.user().get("merchantId"));
        JSONObject value = new JSONObject();
        value.put("isSupport", setting == null ? 0 : setting.getIntValue("isSupport"));
        return Handler.ok(value);
    }

    static JSONObject searchByBarcode(Call call) {
        JSONObject goods = call.store().find("barcodeGoods", "barcode", call.param("barcode"));
        return goods == null ? Handler.fail("未找到该条码对应的商品") : Handler.ok(goods);
    }

    /** The merchant's entries of the list that are not deleted, by sortNo. */
    static List<JSONObject> listed(Call call, String list) {
        List<JSONObject> entries = new ArrayList<>();
        for (int i = 0; i < call.store().list(list).size(); i++) {
            JSONObject entry = call.store().list(list).getJSONObject(i);
            if (entry.getIntValue("hasDel") == 0 && entry.getIntValue("merchantId") == call.user().getIntValue("merchantId")) {
                entries.add(entry);
            }
        }
        entries.sort(Comparator.comparingInt(entry -> entry.getIntValue("sortNo")));
        return entries;
    }

    /** The merchant's entry with that id that is not deleted, or null. */
    static JSONObject own(Call call, String list, String id) {
        for (JSONObject entry : listed(call, list)) {
            if (entry.getString("id").equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** A new entry of the merchant, stored last. */
    private static JSONObject added(Call call, String list) {
        JSONObject entry = new JSONObject();
        entry.put("id", nextId(call));
        entry.put("merchantId", call.user().getIntValue("merchantId"));
        int sortNo = 0;
        for (JSONObject other : listed(call, list)) {
            sortNo = Math.max(sortNo, other.getIntValue("sortNo"));
        }
        entry.put("sortNo", sortNo + 1);
        entry.put("hasDel", 0);
        call.store().list(list).add(entry);
        return entry;
    }

    /** Stores each change's sortNo and hasDel, and a category's relevance where the change has one. */
    private static void apply(Call call, String list, JSONArray changes) {
        for (int i = 0; i < changes.size(); i++) {
            JSONObject change = changes.getJSONObject(i);
            JSONObject entry = own(call, list, change.getString("id"));
            entry.put("sortNo", change.getIntValue("sortNo"));
            entry.put("hasDel", change.getIntValue("hasDel"));
            if (change.containsKey("relevance")) {
                entry.put("relevance", change.getString("relevance"));
            }
        }
    }

    /** Gives each entry without an id (or id 0) a new one. */
    private static JSONArray withIds(Call call, JSONArray entries) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.getJSONObject(i).getIntValue("id") == 0) {
                entries.getJSONObject(i).put("id", nextId(call));
            }
        }
        return entries;
    }

    /** Ids of categories, goods, specs and attributes come from one counter ("goodsNextId"). */
    private static int nextId(Call call) {
        int id = call.store().data.getIntValue("goodsNextId");
        call.store().data.put("goodsNextId", id + 1);
        return id;
    }
}
