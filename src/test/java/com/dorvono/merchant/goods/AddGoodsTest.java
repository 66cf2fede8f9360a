/*
 * Drives the goods editor through Robolectric clicks in three flows: creating goods from the goods
 * tab, editing a seeded goods, and creating goods from a barcode lookup. Each flow types into the
 * screen's fields, presses save and then waits for the record to appear or change in the test
 * server's store, read back through stored. A screen the editor opens for a result is started by
 * hand from the intent the editor asked for, and its result is handed back with receiveResult,
 * because Robolectric does not run that round trip itself. The editor is held in an
 * ActivityController so that pause and resume can be stepped when it has to take in what other
 * screens changed.
 */
package com.dorvono.merchant.goods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.AddAttributeActivity;
import com.dorvono.merchant.activity.AddGoodsActivity;
import com.dorvono.merchant.activity.CodeSearchActivity;
import com.dorvono.merchant.activity.GoodsImageActivity;
import com.dorvono.merchant.activity.GoodsManageActivity;
import com.dorvono.merchant.activity.SelectClassifyActivity;
import com.dorvono.merchant.chooseimage.ImgFolderListUI;
import com.dorvono.merchant.chooseimage.ImgsUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class AddGoodsTest extends GoodsTestCase {

    @Test
    public void newGoodsAreSavedWithCategorySpecsAttributeAndUploadedPicture() throws Exception {
        // Both pictures exist before any screen opens. The picker later lists them as one folder
        // of two, and the bytes of the first are compared with the upload at the end.
        File[] pictures = {picture("a.png", Color.RED), picture("b.png", Color.BLUE)};
        GoodsManageActivity manage = openTab(R.id.title_goods);
        // Three category rows must have loaded before edit mode is turned on. Row 3 of this list
        // is tapped at the end to find the new goods.
        RecyclerView groups = list(manage, R.id.goods_fragment_classify_list, 3);
        manage.findViewById(R.id.edit_and_complete).performClick();
        manage.findViewById(R.id.add_new_goods).performClick();
        // next keeps the controller of the started editor so that its lifecycle can be stepped
        // below.
        ActivityController<AddGoodsActivity> controller = next(AddGoodsActivity.class);
        AddGoodsActivity add = controller.get();

        // Save checks its fields in a fixed order: category, name, price, price format, then
        // picture. Each press below fills one more field and reaches the next message.
        add.findViewById(R.id.add_goods_save).performClick();
        assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());

        // a category added on the picking screen, then picked
        add.findViewById(R.id.goods_classify).performClick();
        SelectClassifyActivity select = (SelectClassifyActivity) startNext();
        select.findViewById(R.id.select_new_classify).performClick();
        // The new-category form is a popup window, so it is read from the application shadow's
        // latest popup and not from the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.classify_new_name)).setText("凉菜");
        popup.findViewById(R.id.new_classify_save).performClick();
        ListView categories = (ListView) select.findViewById(R.id.select_classify_list);
        // The list grows from three to four once the new category is saved. Position 3 is that
        // category, and picking it closes the picking screen.
        waitUntil(() -> categories.getAdapter().getCount() == 4);
        categories.performItemClick(null, 3, 3);
        assertTrue(select.isFinishing());
        // The new category's id is read from the store so it can be compared with the saved goods'
        // categoryId.
        int category = stored("goodsCategories", "name", "凉菜").getIntValue("id");

        add.findViewById(R.id.add_goods_save).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.goods_name)).setText("酸梅汤");
        add.findViewById(R.id.add_goods_save).performClick();
        assertEquals("请填写商品价格", ShadowToast.getTextOfLatestToast());
        // One press of add_forms leaves two spec rows, indices 0 and 1, for spec to fill.
        add.findViewById(R.id.add_forms).performClick();
        LinearLayout specs = (LinearLayout) add.findViewById(R.id.goods_form_layout);
        // A price with three decimals, 1.234, gets the price-format message. 5.50 below passes and
        // moves the check on to pictures.
        spec(specs, 0, "小杯", "1.234");
        spec(specs, 1, "大杯", "8");
        add.findViewById(R.id.add_goods_save).performClick();
        assertEquals("请输入正确格式的价格", ShadowToast.getTextOfLatestToast());
        spec(specs, 0, "小杯", "5.50");
        add.findViewById(R.id.add_goods_save).performClick();
        assertEquals("请上传商品图片", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.goods_attribute_show_layout).performClick();
        // The editor only asks for the attribute screen. The test starts that screen from the same
        // intent and hands its result back, after which one attribute row shows.
        Intent attributes = shadowOf(add).getNextStartedActivityForResult().intent;
        AddAttributeActivity attribute = start(AddAttributeActivity.class, attributes);
        ((EditText) attribute.findViewById(R.id.attribute_tag_title)).setText("温度");
        ((EditText) attribute.findViewById(R.id.attribute_tag_name)).setText("冰");
        attribute.findViewById(R.id.add_attribute_save).performClick();
        shadowOf(add).receiveResult(attributes, shadowOf(attribute).getResultCode(), shadowOf(attribute).getResultIntent());
        assertEquals(1, ((LinearLayout) add.findViewById(R.id.goods_attribute_layout)).getChildCount());

        // two pictures picked from the device's storage
        RecyclerView images = (RecyclerView) add.findViewById(R.id.new_goods_images);
        // Row 0 of the picture grid opens a photo popup. Its select_photo entry leads to the
        // folder list and then to the picker.
        row(images, 0).performClick();
        PopupWindow photo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        photo.getContentView().findViewById(R.id.select_photo).performClick();
        ImgFolderListUI folders = (ImgFolderListUI) startNext();
        ListView folderList = (ListView) folders.findViewById(R.id.img_folder_list);
        // The folder label carries its picture count, here the two pictures made above.
        assertEquals("Camera(2)", ((TextView) folderList.getAdapter().getView(0, null, folderList)).getText().toString());
        folderList.performItemClick(null, 0, 0);
        ImgsUI pick = (ImgsUI) startNext();
        GridView grid = (GridView) pick.findViewById(R.id.gridView1);
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        pick.toolbar.getMenuText().performClick();
        assertTrue(pick.isFinishing() && folders.isFinishing());
        // Pausing and resuming the editor lets it take in the chosen pictures. The grid then holds
        // three rows: the two pictures and one more.
        controller.pause().resume();
        waitUntil(() -> images.getAdapter().getItemCount() == 3);

        // the grid shows b, a: a made the main picture, b deleted
        row(images, 1).performClick();
        GoodsImageActivity view = (GoodsImageActivity) startNext();
        view.findViewById(R.id.set_main).performClick();
        controller.pause().resume();
        assertEquals(View.VISIBLE, row(images, 1).findViewById(R.id.goods_main_image).getVisibility());
        assertEquals(View.GONE, row(images, 0).findViewById(R.id.goods_main_image).getVisibility());
        // Row 0 is b. Deleting it leaves two rows, so a is the only picture saved.
        row(images, 0).performClick();
        GoodsImageActivity other = (GoodsImageActivity) startNext();
        other.findViewById(R.id.delete).performClick();
        controller.pause().resume();
        waitUntil(() -> images.getAdapter().getItemCount() == 2);

        add.findViewById(R.id.add_goods_save).performClick();
        waitUntil(() -> stored("goods", "name", "酸梅汤") != null);
        JSONObject goods = stored("goods", "name", "酸梅汤");
        assertEquals(category, goods.getIntValue("categoryId"));
        assertEquals(2, goods.getJSONArray("goodsSpecList").size());
        assertEquals("冰", goods.getJSONArray("goodsAttributeList").getJSONObject(0).getString("name"));
        // The picture's address starts with the test server's files path. The part after this
        // prefix is the key under which the server holds the bytes.
        String prefix = "http://127.0.0.1:" + server.getPort() + "/files/";
        assertTrue(goods.getString("imgs").startsWith(prefix));
        // The store is read under its lock, as every access to it in these tests is.
        synchronized (server.getStore()) {
            // The stored bytes equal a.png, the picture that was made main and kept.
            assertArrayEquals(Files.readAllBytes(pictures[0].toPath()),
                    server.getStore().files.get(goods.getString("imgs").substring(prefix.length())));
        }
        // A successful save closes the editor. Destroying its controller ends it before the list
        // is checked.
        waitUntil(add::isFinishing);
        controller.destroy();

        // Row 3 is the category made above, and its goods list holds only the new goods.
        row(groups, 3).performClick();
        RecyclerView goodsList = (RecyclerView) manage.findViewById(R.id.goods_fragment_goods_list);
        waitUntil(() -> goodsList.getAdapter().getItemCount() == 1 && "酸梅汤".equals(text(row(goodsList, 0), R.id.goods_name)));
    }

    @Test
    public void storedGoodsAreEdited() throws Exception {
        // Goods 11 gets a picture served by the test server, so the editor opens with an existing
        // upload. That address must be unchanged after the save.
        String picture = "http://127.0.0.1:" + server.getPort() + "/files/noodle.png";
        synchronized (server.getStore()) {
            server.getStore().find("goods", "id", 11).put("imgs", picture);
            server.getStore().files.put("noodle.png", Files.readAllBytes(picture("noodle.png", Color.GREEN).toPath()));
        }
        GoodsManageActivity manage = openTab(R.id.title_goods);
        // Row 0 of the first category's two goods is goods 11. It opens in the editor with its
        // stored name, category and one attribute.
        RecyclerView goodsList = list(manage, R.id.goods_fragment_goods_list, 2);
        row(goodsList, 0).performClick();
        ActivityController<AddGoodsActivity> controller = next(AddGoodsActivity.class);
        AddGoodsActivity edit = controller.get();
        EditText name = (EditText) edit.findViewById(R.id.goods_name);
        assertEquals("牛肉面", name.getText().toString());
        assertEquals("热销", ((TextView) edit.findViewById(R.id.goods_classify)).getText().toString());
        assertEquals(1, ((LinearLayout) edit.findViewById(R.id.goods_attribute_layout)).getChildCount());

        name.setText("红烧牛肉面");
        // The status popup's sale_over entry sets the goods to status 0, which is checked after
        // the save.
        edit.findViewById(R.id.new_goods_status_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sale_over).performClick();
        edit.findViewById(R.id.goods_attribute_show_layout).performClick();
        Intent attributes = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The attribute screen opens with the stored attribute. Deleting it and saving hands back
        // an empty list, so the goods end with no attributes.
        AddAttributeActivity attribute = start(AddAttributeActivity.class, attributes);
        assertEquals("辣度", ((EditText) attribute.findViewById(R.id.attribute_tag_title)).getText().toString());
        attribute.findViewById(R.id.attribute_delete).performClick();
        attribute.findViewById(R.id.add_attribute_save).performClick();
        shadowOf(edit).receiveResult(attributes, shadowOf(attribute).getResultCode(), shadowOf(attribute).getResultIntent());

        edit.findViewById(R.id.add_goods_save).performClick();
        // The wait ends when the new name reaches the store. Status, picture, attributes and spec
        // are then read from that same record.
        waitUntil(() -> "红烧牛肉面".equals(stored("goods", "id", 11).getString("name")));
        JSONObject goods = stored("goods", "id", 11);
        assertEquals(0, goods.getIntValue("status"));
        assertEquals(picture, goods.getString("imgs"));
        assertEquals(0, goods.getJSONArray("goodsAttributeList").size());
        // The first spec still carries its stored id 21 after the save.
        assertEquals(21, goods.getJSONArray("goodsSpecList").getJSONObject(0).getIntValue("id"));
        controller.destroy();
        waitUntil(() -> "红烧牛肉面".equals(text(row(goodsList, 0), R.id.goods_name)));
    }

    @Test
    public void scannedGoodsAreSavedWithoutPictures() throws Exception {
        GoodsManageActivity manage = openTab(R.id.title_goods);
        list(manage, R.id.goods_fragment_goods_list, 2);
        manage.findViewById(R.id.goods_scanner_view).performClick();
        CodeSearchActivity search = (CodeSearchActivity) startNext();
        ((EditText) search.findViewById(R.id.search_act_search_content)).setText("6907654321098");
        // A known barcode closes the search screen and opens the editor filled with the looked-up
        // goods.
        search.findViewById(R.id.code_search_act_search).performClick();
        waitUntil(search::isFinishing);
        AddGoodsActivity add = (AddGoodsActivity) startNext();
        // The category is set directly by name and id, instead of through the picking screen.
        add.setClassify("饮品", 2);
        // The only spec row is left without a name and given a price of 2.
        spec((LinearLayout) add.findViewById(R.id.goods_form_layout), 0, "", "2");
        // No picture is added, yet the save goes through. The goods are stored with the barcode,
        // isStandard 1 and an empty imgs.
        add.findViewById(R.id.add_goods_save).performClick();
        waitUntil(() -> stored("goods", "name", "矿泉水") != null);
        JSONObject goods = stored("goods", "name", "矿泉水");
        assertEquals("6907654321098", goods.getString("barcode"));
        assertEquals(1, goods.getIntValue("isStandard"));
        assertEquals("", goods.getString("imgs"));
    }

    /**
     * Fills the name and price fields of the spec row at index. The row must already exist, since
     * getChildAt gives null past the last child.
     */
    private static void spec(LinearLayout specs, int index, String name, String price) {
        View spec = specs.getChildAt(index);
        ((EditText) spec.findViewById(R.id.new_goods_spec)).setText(name);
        ((EditText) spec.findViewById(R.id.new_goods_price)).setText(price);
    }

}
