/*
 * Tests the category tab of the goods screen: listing, adding and renaming categories, then
 * reordering, deleting and linking them in edit mode. Each change is made through clicks and
 * checked both in the list rows and in the store, read through stored.
 */
package com.dorvono.merchant.goods;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.AddNewClassifyActivity;
import com.dorvono.merchant.activity.GoodsManageActivity;
import com.dorvono.merchant.adapter.ClassifyRecyclerAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ClassifyTest extends GoodsTestCase {

    @Test
    public void categoryTabListsAddsAndRenamesCategories() throws Exception {
        GoodsManageActivity manage = openTab(R.id.title_classify);
        // The tab loads three seeded categories, with 热销 first.
        RecyclerView list = list(manage, R.id.classify_fragment_list, 3);
        assertEquals("热销", text(row(list, 0), R.id.classify_name));

        manage.findViewById(R.id.edit_and_complete).performClick();
        manage.findViewById(R.id.add_new_classify).performClick();
        AddNewClassifyActivity add = (AddNewClassifyActivity) startNext();
        // Saving an empty name keeps the form open with a prompt for a name.
        add.findViewById(R.id.save_new_classify).performClick();
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.new_classify_name)).setText("凉菜");
        add.findViewById(R.id.save_new_classify).performClick();
        waitUntil(() -> add.isFinishing() && list.getAdapter().getItemCount() == 4);
        assertEquals("凉菜", text(row(list, 3), R.id.classify_name));
        // The new category goes after the three existing ones, so its sortNo is 4.
        assertEquals(4, stored("goodsCategories", "name", "凉菜").getIntValue("sortNo"));

        // Row 1 is 饮品, id 2. Tapping a row opens the same form filled with its name, and saving
        // renames that category in place.
        row(list, 1).performClick();
        AddNewClassifyActivity rename = (AddNewClassifyActivity) startNext();
        EditText name = (EditText) rename.findViewById(R.id.new_classify_name);
        assertEquals("饮品", name.getText().toString());
        name.setText("饮料");
        rename.findViewById(R.id.save_new_classify).performClick();
        waitUntil(() -> rename.isFinishing() && "饮料".equals(text(row(list, 1), R.id.classify_name)));
        assertEquals("饮料", stored("goodsCategories", "id", 2).getString("name"));
    }

    @Test
    public void reorderingAndDeletingCategoriesAreStored() throws Exception {
        GoodsManageActivity manage = openTab(R.id.title_classify);
        RecyclerView list = list(manage, R.id.classify_fragment_list, 3);
        manage.findViewById(R.id.edit_and_complete).performClick();

        // a drag of 饮品 to the top
        ClassifyRecyclerAdapter adapter = (ClassifyRecyclerAdapter) list.getAdapter();
        // After the move the rows are 饮品, 热销 and the third category, so row 1 is now 热销.
        adapter.onItemMove(1, 0);
        row(list, 1).performClick();
        // 热销 has goods linked to it, so deleting it is refused with a toast, and its row is
        // unchecked again.
        manage.findViewById(R.id.delete_checked_classify).performClick();
        assertEquals("热销分类下已关联商品，不可删除", ShadowToast.getTextOfLatestToast());
        row(list, 1).performClick();

        row(list, 2).performClick();
        // The third category leaves the list at once, leaving two rows. Its hasDel flag is awaited
        // only after editing ends.
        manage.findViewById(R.id.delete_checked_classify).performClick();
        assertEquals(2, adapter.getItemCount());
        // 饮品 linked to the mandatory 热销, which ends editing; the next save keeps the link
        row(list, 0).performClick();
        manage.findViewById(R.id.classify_select).performClick();
        Dialog link = ShadowDialog.getLatestDialog();
        link.findViewById(R.id.item_text).performClick();
        link.findViewById(R.id.confirm_class).performClick();
        // Linking ends edit mode, so the first press starts editing again. The second press ends
        // it and asks for the confirmation given next.
        manage.findViewById(R.id.edit_and_complete).performClick();
        manage.findViewById(R.id.edit_and_complete).performClick();
        confirm();
        waitUntil(() -> stored("goodsCategories", "id", 3).getIntValue("hasDel") == 1);
        assertEquals("热销", stored("goodsCategories", "id", 2).getString("relevance"));
        // The save stores the new order: 饮品 becomes sortNo 1 and 热销 sortNo 2.
        assertEquals(1, stored("goodsCategories", "id", 2).getIntValue("sortNo"));
        assertEquals(2, stored("goodsCategories", "id", 1).getIntValue("sortNo"));
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && "饮品".equals(text(row(list, 0), R.id.classify_name)));
    }
}
