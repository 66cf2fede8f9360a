/*
 * Drives the group-purchase coupon screens end to end under Robolectric: the coupon list, the
 * create form, its goods step, drafts, and the form's checks. Each test starts from the base
 * class's signed-in merchant, opens screens with start, next or startNext, types into fields, and
 * then checks toasts, the records kept by the test server and the rows of the lists. Robolectric
 * only records an activity started for a result, so the test keeps that intent and hands the
 * child's result code back with receiveResult. Without that step the parent screen would never see
 * the child finish.
 */
package com.dorvono.merchant.coupon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.grouppurchase.CreateGroupActivity;
import com.dorvono.merchant.activity.grouppurchase.CreateGroupNextActivity;
import com.dorvono.merchant.activity.grouppurchase.GroupPurchaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.chooseimage.ChoosePhotoModel;
import com.dorvono.merchant.model.AddImageModel;
import com.dorvono.merchant.util.DateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class CreateGroupTest extends CouponTestCase {

    @Test
    public void aNewGroupPurchaseCouponIsStoredWithItsGoodsAndPicture() throws Exception {
        // The online list must first show the one coupon the server starts with, so that a count
        // of 2 after the refresh can only mean the new coupon.
        GroupPurchaseActivity list = openList(true);
        RecyclerView online = field(list, "plvOnline");
        waitUntil(() -> rows(online) == 1);
        list.findViewById(R.id.create_group).performClick();
        // A controller rather than the bare activity is kept so that its lifecycle can be driven
        // after the picture is picked.
        ActivityController<CreateGroupActivity> controller = next(CreateGroupActivity.class);
        CreateGroupActivity create = controller.get();
        // Pressing next with no picture yet must stop at the picture check, before any text field
        // is looked at.
        create.findViewById(R.id.create_group_next).performClick();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.group_image_add_image).performClick();
        // The photo menu is a popup window, so it is reached through the application shadow's
        // latest popup rather than the activity's views.
        PopupWindow photo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        photo.getContentView().findViewById(R.id.select_photo).performClick();
        File picture = choosePicture();
        // Pausing and resuming makes the form run its resume path, after which the picture grid
        // grows to two rows.
        controller.pause().resume();
        RecyclerView images = (RecyclerView) create.findViewById(R.id.group_images_recylerview);
        waitUntil(() -> rows(images) == 2);

        type(create, R.id.group_purchase_name, "午市套餐");
        type(create, R.id.group_price, "39.9");
        type(create, R.id.group_origin_price, "50");
        type(create, R.id.before_day_pay_edittext, "3");
        // Calls the date-pick callback directly with a date, as a pick in the date picker would;
        // the same value comes back as endTime.
        create.OnItemClick(DateUtil.getDate("2099-06-30", "yyyy-MM-dd"));
        type(create, R.id.group_use_area, "本店堂食通用");
        type(create, R.id.group_use_rule, "每桌限用一张券");
        create.findViewById(R.id.create_group_next).performClick();
        // the picker's screens are on the list too (started with no request code): wait for the next step's
        waitUntil(() -> CreateGroupNextActivity.class.getName().equals(
                shadowOf(create).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        // This call takes the intent off Robolectric's list, so it is kept here and passed back
        // into receiveResult once the goods step ends.
        Intent nextIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        CreateGroupNextActivity next = start(CreateGroupNextActivity.class, nextIntent);

        ListView groups = (ListView) next.findViewById(R.id.create_group_list);
        // Builds the first group's row from the adapter so its fields can be typed into, as they
        // would be on screen.
        View group = groups.getAdapter().getView(0, null, groups);
        type(group, R.id.create_group_group_name, "主食");
        type(group, R.id.create_group_goods_name, "牛肉饭");
        type(group, R.id.create_group_goods_count, "1");
        type(group, R.id.create_group_goods_price, "28");
        group.findViewById(R.id.add_group_goods).performClick();
        // Takes the group's row again after a goods line was added; child 1 of its items container
        // is the second goods line.
        View goods = ((ViewGroup) groups.getAdapter().getView(0, null, groups).findViewById(R.id.create_group_group_items)).getChildAt(1);
        type(goods, R.id.create_group_goods_name, "例汤");
        type(goods, R.id.create_group_goods_count, "2");
        type(goods, R.id.create_group_goods_price, "11");
        // The total is count times price over both lines: 1 × 28 + 2 × 11 = 50.
        assertEquals("50", text(next, R.id.create_group_total_price));
        next.findViewById(R.id.create_group_save).performClick();
        waitUntil(next::isFinishing);
        // Delivers the goods step's result code to the create form, which then finishes too.
        shadowOf(create).receiveResult(nextIntent, shadowOf(next).getResultCode(), null);
        assertTrue(create.isFinishing());

        // Finds the stored coupon by its name and checks that each form value reached the server
        // as typed.
        JSONObject coupon = stored("groupPurchaseCoupons", "groupPurchaseName", "午市套餐");
        assertEquals(1, coupon.getIntValue("status"));
        assertEquals("39.9", coupon.getBigDecimal("price").toPlainString());
        assertEquals("3", coupon.getString("bespeakDays"));
        assertEquals("2099-06-30", coupon.getString("endTime"));
        assertEquals("50", coupon.getBigDecimal("originPrice").toPlainString());
        JSONObject type = coupon.getJSONArray("groupPurchaseCouponGoodsTypeList").getJSONObject(0);
        assertEquals("主食", type.getString("typeName"));
        // Index 1 in the first type's goods list is the second line that was added, so the order
        // of the lines is kept.
        assertEquals("例汤", type.getJSONArray("groupPurchaseCouponGoodsList").getJSONObject(1).getString("name"));
        // The images value is a URL on the local test server; the text after the /files/ prefix is
        // the key that the uploaded bytes are stored under.
        String prefix = "http://127.0.0.1:" + server.getPort() + "/files/";
        assertTrue(coupon.getString("images").startsWith(prefix));
        // Reads the shared store only while holding its lock, as every other use of the store in
        // these tests does.
        synchronized (server.getStore()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), server.getStore().files.get(coupon.getString("images").substring(prefix.length())));
        }

        // Switches to the online page and drags down to refresh it; the new coupon shows up as the
        // second row.
        tab(list, 1);
        pull(field(list, "svOnline"), true);
        waitUntil(() -> rows(online) == 2);
        assertEquals("午市套餐", text(row(online, 1), R.id.group_title));
    }

    @Test
    public void aGroupPurchaseDraftIsKeptAndComesBack() throws Exception {
        GroupPurchaseActivity list = openList(true);
        list.findViewById(R.id.create_group).performClick();
        CreateGroupActivity create = (CreateGroupActivity) startNext();
        type(create, R.id.group_purchase_name, "晚市套餐");
        type(create, R.id.group_price, "88");
        // Choosing a limited stock is what makes the total-stock field count, and the draft must
        // keep both the choice and the number.
        create.findViewById(R.id.stocknum_limit_radiobutton).performClick();
        type(create, R.id.total_stock_edittext, "30");
        // Leaving with unsaved input raises a prompt; confirm() answers it and the form finishes,
        // with the input saved as a draft.
        create.onBackPressed();
        confirm();
        assertTrue(create.isFinishing());

        GroupPurchaseActivity drafts = openList(true);
        RecyclerView saved = field(drafts, "plvDraft");
        // Checked at once with no waitUntil, unlike the online list, which has to wait for the
        // server.
        assertEquals(1, rows(saved));
        assertEquals("晚市套餐", text(row(saved, 0), R.id.group_title));
        row(saved, 0).findViewById(R.id.draft_update).performClick();
        // The decor view lets text() read the edit form's fields without casting the activity that
        // was started.
        View edit = startNext().getWindow().getDecorView();
        assertEquals("晚市套餐", text(edit, R.id.group_purchase_name));
        assertEquals("88", text(edit, R.id.group_price));
        assertTrue(((RadioButton) edit.findViewById(R.id.stocknum_limit_radiobutton)).isChecked());
        assertEquals("30", text(edit, R.id.total_stock_edittext));
    }

    @Test
    public void missingOrWrongFieldsGetTheFormsMessages() throws Exception {
        // Puts a picture path straight into the shared photo model, so the picture check passes
        // and the tests reach the text checks without the picker.
        AddImageModel image = new AddImageModel();
        image.setImageUrl("/sdcard/a.png");
        ChoosePhotoModel.getInstance().getmGoodsList().add(image);
        CreateGroupActivity create = start(CreateGroupActivity.class);
        View next = create.findViewById(R.id.create_group_next);
        next.performClick();
        assertEquals("请填写团购名称", ShadowToast.getTextOfLatestToast());
        type(create, R.id.group_purchase_name, "午市套餐");
        // The price field keeps at most two decimals and cuts off the rest rather than rounding:
        // 60.456 becomes 60.45.
        type(create, R.id.group_price, "60.456");
        assertEquals("60.45", text(create, R.id.group_price));
        type(create, R.id.group_origin_price, "50");
        // A group price of 60.45 above a store price of 50 is refused; 68 is then entered so the
        // next check is reached.
        next.performClick();
        assertEquals("团购价格不能超过门市价格", ShadowToast.getTextOfLatestToast());
        type(create, R.id.group_origin_price, "68");
        type(create, R.id.before_day_pay_edittext, "0");
        next.performClick();
        assertEquals("可预约天数最小为1天", ShadowToast.getTextOfLatestToast());
        type(create, R.id.before_day_pay_edittext, "2");
        next.performClick();
        assertEquals("请选择失效日期", ShadowToast.getTextOfLatestToast());
        create.OnItemClick(DateUtil.getDate("2099-06-30", "yyyy-MM-dd"));
        create.findViewById(R.id.stocknum_limit_radiobutton).performClick();
        // The stock count must lie in 1 to 9999, so 10000 is refused and 10 passes.
        type(create, R.id.total_stock_edittext, "10000");
        next.performClick();
        assertEquals("库存数量范围1-9999", ShadowToast.getTextOfLatestToast());
        type(create, R.id.total_stock_edittext, "10");
        // Two characters are below the five-character minimum for the usage area.
        type(create, R.id.group_use_area, "堂食");
        next.performClick();
        assertEquals("适用范围不能少于5个字", ShadowToast.getTextOfLatestToast());

        // Starts the goods step on its own with an empty coupon, so its checks can be tried
        // without going through the first step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupNextActivity.class);
        intent.putExtra("GroupPurchaseCoupon", new GroupPurchaseCoupon());
        CreateGroupNextActivity goods = start(CreateGroupNextActivity.class, intent);
        goods.findViewById(R.id.create_group_save).performClick();
        assertEquals("分类名称不能为空", ShadowToast.getTextOfLatestToast());
        // Group adds are capped: the last of the five clicks only shows the limit toast, and the
        // adapter count minus one stays at 5.
        for (int i = 0; i < 5; i++) {
            goods.findViewById(R.id.create_group_add_group).performClick();
        }
        assertEquals("最多5个分类", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((ListView) goods.findViewById(R.id.create_group_list)).getAdapter().getCount() - 1);
    }
}
