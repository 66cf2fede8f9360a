/*
 * Shows the merchant's goods categories from the FIND_CLASSIFY request in a RecyclerView. It also
 * lets the user check, delete, reorder and link categories, then posts the edited list to
 * UPDATE_CLASSIFY. Header clicks and item clicks land here and change the adapter's list and two
 * shared lists. cacheClassify holds the last loaded order, and getJsonString reads each position's
 * sortNo from it. deleteClassify keeps removed items until saveEdit sends them. The host activity
 * must be a GoodsManageActivity, because confirm, saveEdit and onItemClick cast getActivity() to
 * it.
 */
package com.dorvono.merchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.AddNewClassifyActivity;
import com.dorvono.merchant.activity.GoodsManageActivity;
import com.dorvono.merchant.adapter.ClassifyRecyclerAdapter;
import com.dorvono.merchant.base.BaseFragment;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.helper.SimpleItemTouchHelperCallback;
import com.dorvono.merchant.model.ClassifyModel;
import com.dorvono.merchant.model.ValueEntityModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CommonDialog;
import com.jet.flowtaglayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Acts as the click listener for the header buttons and as the adapter's item click listener, so
 * both kinds of click are routed through this one object.
 */
public class ClassifyEditFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    @InjectView(R.id.edit_layout_header_line)
    private View vLine;
    @InjectView(R.id.select_all)
    private LinearLayout llSelectAll;
    @InjectView(R.id.classify_select)
    private TextView calssifySelect;
    @InjectView(R.id.classify_checked_all_msg)
    private TextView tvStatusAll;
    @InjectView(R.id.classify_checked_all)
    private ImageView ivStatusAll;
    @InjectView(R.id.add_new_classify)
    private TextView tvAdd;
    @InjectView(R.id.delete_checked_classify)
    private TextView tvDelete;
    @InjectView(R.id.edit_classify_layout)
    private LinearLayout llEditLayout;
    @InjectView(R.id.classify_fragment_list)
    private RecyclerView rvClassify;
    @InjectView(R.id.merchant_has_no_classify)
    private FrameLayout flNoClassify;

    /**
     * Its list is the working copy: select, delete, save, edit mode and item clicks all read or
     * change mAdapter.getData().
     */
    private ClassifyRecyclerAdapter mAdapter;
    /**
     * Created in initData and attached to rvClassify only in showEditLayout, then detached in
     * hideEditLayout, so items can be dragged only while the edit bar is shown.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Checked items removed by delete, each marked hasDel 1 and held until getJsonString appends
     * them after the displayed items; clearList replaces this list.
     */
    private List<ValueEntityModel> deleteClassify = new ArrayList<>();
    /**
     * The last loaded list in server order; a delete removes the same item here as well, so it
     * stays the same length as the adapter's list.
     */
    private List<ValueEntityModel> cacheClassify = new ArrayList<>();
    private List<ValueEntityModel> relevanceClassify = new ArrayList<>();
    /**
     * Mandatory categories found when the link dialog opens; tag index i in flowTagLayout maps to
     * mandatoryLists.get(i), so the two must be built in the same order.
     */
    private List<ValueEntityModel> mandatoryLists = new ArrayList<>();
    private FlowTagLayout flowTagLayout;
    private CommonDialog selectClassifyDialog;
    /**
     * Reset at the start of each confirm, so only a tag selected in the current dialog passes the
     * empty check.
     */
    private String relevance;
    /**
     * The first checked category when the link dialog was opened; confirm writes the chosen
     * relevance into it, and every dismiss sets it back to null.
     */
    private ValueEntityModel valueEntitySel = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classify, container, false);
    }

    @Override
    protected void initView() {
        llSelectAll.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        calssifySelect.setOnClickListener(this);

        // The dialog is built once here, so flowTagLayout and selectClassifyDialog exist before
        // any classify_select click reads them.
        initSelectClassifyDialog();
    }

    @Override
    protected void initData() {
        mAdapter = new ClassifyRecyclerAdapter(mActivity, R.layout.item_classify_list);
        rvClassify.setLayoutManager(new LinearLayoutManager(rvClassify.getContext()));
        rvClassify.setAdapter(mAdapter);
        // The callback is built around the adapter, but the helper stays detached until
        // showEditLayout.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mAdapter.setOnItemClickListener(this);
        // First load; getData also resets both helper lists once it succeeds.
        getData();
    }

    /**
     * On a successful, non-null reply it replaces the adapter data, shows the empty placeholder
     * for an empty list and resets the lists. A failed or null reply changes nothing.
     */
    private void getData() {
        VolleyOperater<ClassifyModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.FIND_CLASSIFY,
                null, new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        if (isSucceed && obj != null) {
                            ClassifyModel model = (ClassifyModel) obj;
                            mAdapter.setData(model.getValue());
                            if (model.getValue().size() == 0) {
                                flNoClassify.setVisibility(View.VISIBLE);
                                clearList();
                            } else {
                                flNoClassify.setVisibility(View.GONE);
                                // Fresh lists rather than clear(), then the cache is refilled from
                                // the same loaded values. On an empty result both lists are reset
                                // as well.
                                clearList();
                                cacheClassify.addAll(model.getValue());
                            }
                        }
                    }
                }, ClassifyModel.class);
    }

    /**
     * Inflates the tag dialog, wires tag, confirm and cancel clicks, and wraps the view in one
     * CommonDialog that is reused each time it opens.
     */
    private void initSelectClassifyDialog() {
        View view = mInflater.inflate(
                R.layout.dialog_select_classflty,
                null);

        flowTagLayout = (FlowTagLayout) view.findViewById(R.id.flow_tagLayout);
        final TextView cancle = (TextView) view.findViewById(R.id.cancle_class);
        final TextView confirm = (TextView) view.findViewById(R.id.confirm_class);

        flowTagLayout.setTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void tagClick(int position) {
                // Single choice: every tag is first deselected and greyed, then only the clicked
                // one is selected and whitened.
                View viewFlow = flowTagLayout.getChildAt(position);
                TextView textView = (TextView)viewFlow.findViewById(R.id.item_text);
                for (int i = 0; i < flowTagLayout.getChildCount(); i++) {
                    View viewFlowChild = flowTagLayout.getChildAt(i);
                    TextView textViewChild = (TextView)viewFlowChild.findViewById(R.id.item_text);
                    if (viewFlowChild != null) {
                        viewFlowChild.setSelected(false);
                    }
                    if (textViewChild != null) {
                        textViewChild.setTextColor(getResources().getColor(
                                R.color.color_3));
                    }
                }
                // Example with four tags, clicking position 2: children 0 to 3 get color_3 and are
                // deselected, then child 2 turns white and mandatoryLists.get(2) is added to
                // relevanceClassify.
                if (viewFlow != null){
                    viewFlow.setSelected(true);
                    if (viewFlow.isSelected()) {
                        textView.setTextColor(getResources().getColor(
                                R.color.white));
                        relevanceClassify.add(mandatoryLists.get(position));
                    }else {
                        textView.setTextColor(getResources().getColor(
                                R.color.color_3));
                        relevanceClassify.remove(mandatoryLists.get(position));
                    }
                }
            }
        });



        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relevance = null;
                // The last selected tag's name wins. Because tagClick leaves one tag selected,
                // that is the clicked tag; if none is selected, relevance stays null and the toast
                // asks for a choice.
                for (int i = 0; i < flowTagLayout.getChildCount(); i++) {
                    View viewFlowChild = flowTagLayout.getChildAt(i);
                    if (viewFlowChild .isSelected()) {
                        relevance = mandatoryLists.get(i).getName();
                    }
                }
                if (CommonUtil.isEmptyStr(relevance)) {
                    ToastUtils.displayMsg("请选择关联分类", mActivity);
                }else {
                    if (valueEntitySel != null) {
                        // Only changes the local model; the server gets this value in the
                        // relevance field of getJsonString when saveEdit runs.
                        valueEntitySel.setRelevance(relevance);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    ((GoodsManageActivity) getActivity()).editSuccess();
                    // Dismissing also clears valueEntitySel, so the next dialog needs a newly
                    // checked category.
                    dismissSelectClassifyDialog();
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSelectClassifyDialog();
            }
        });
        selectClassifyDialog = new CommonDialog(mActivity, view);
    }

    private void handSelectClassify() {
    }

    /**
     * Null guard, since the dialog exists only after initView has run.
     */
    private void showSelectClassifyDialog() {
        if (selectClassifyDialog != null) {
            selectClassifyDialog.show();
        }
    }

    private void dismissSelectClassifyDialog() {
        if (selectClassifyDialog != null && selectClassifyDialog.isShowing())
            selectClassifyDialog.dismiss();
        if (valueEntitySel != null) {
            valueEntitySel = null;
        }
    }

    /**
     * Same reply handling as getData, but sent through doRequest1; refresh uses it.
     */
    private void getDataWithoutDialog() {
        VolleyOperater<ClassifyModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_CLASSIFY,
                null, new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        if (isSucceed && obj != null) {
                            ClassifyModel model = (ClassifyModel) obj;
                            mAdapter.setData(model.getValue());
                            if (model.getValue().size() == 0) {
                                flNoClassify.setVisibility(View.VISIBLE);
                                clearList();
                            } else {
                                flNoClassify.setVisibility(View.GONE);
                                clearList();
                                cacheClassify.addAll(model.getValue());
                            }
                        }
                    }
                }, ClassifyModel.class);
    }

    /**
     * Reloads each time the fragment is shown again. A successful reload runs clearList, which
     * drops any deletions and cache not yet saved.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classify_select:
                // Linking needs a checked category, and the first checked one becomes
                // valueEntitySel. Mandatory categories must also exist; their names become the
                // tags and then the dialog opens.
                boolean isChecked = false;
                final List<ValueEntityModel> dataSelect = mAdapter.getData();
                if (dataSelect == null || dataSelect.size() == 0) {
                    CommonUtil.showT("暂无分类");
                } else {
                    for (ValueEntityModel valueEntity : dataSelect) {
                        if (valueEntity.isChecked()) {
                            isChecked = true;
                            valueEntitySel = valueEntity;
                            break;
                        }
                    }
                    if (isChecked) {
                        boolean hasMandatory = hasMandatory(mAdapter.getData());
                        if (hasMandatory) {
                            mandatoryLists = getMandatory(mAdapter.getData());
                            if (CommonUtil.isEmptyList(mandatoryLists)) {
                                ToastUtils.displayMsg("没有分类必选，请先设置分类必选", mActivity);
                            }else {
                                List<String> list = new ArrayList<>();
                                for (ValueEntityModel model : mandatoryLists) {
                                    list.add(model.getName());
                                }
                                if (flowTagLayout != null) {
                                    // Tag names are added in mandatoryLists order, which keeps the
                                    // index mapping used by tagClick and confirm.
                                    flowTagLayout.addTags(list);
                                }
                                showSelectClassifyDialog();
                            }
                        }else {
                            ToastUtils.displayMsg("没有分类必选，请先设置分类必选", mActivity);
                        }
                    }else {
                        ToastUtils.displayMsg("请选择分类", mActivity);
                    }
                }
                break;
            case R.id.select_all:
                // An empty list returns from onClick at once. Otherwise it toggles: with three
                // items and two checked, all three become checked and the label reads 反选; pressing
                // again unchecks all three.
                final List<ValueEntityModel> data = mAdapter.getData();
                if (data == null || data.size() == 0) {
                    return;
                } else {
                    if (!isCheckAll(data)) {
                        for (ValueEntityModel model : data) {
                            model.setIsChecked(true);
                        }
                        ivStatusAll.setImageResource(R.mipmap.status_checked);
                        tvStatusAll.setText("反选");
                    } else {
                        for (ValueEntityModel model : data) {
                            model.setIsChecked(false);
                        }
                        ivStatusAll.setImageResource(R.mipmap.status_unchecked);
                        tvStatusAll.setText("全选");
                    }
                    mAdapter.setData(data);
                    break;
                }
            case R.id.add_new_classify:
                // Opens the new-category screen by its router URI; the new item appears only after
                // a later reload.
                Routers.open(mActivity, "mgjmerchant://new_classify");
                break;
            case R.id.delete_checked_classify:
                // The first pass removes nothing: the first checked category that still has goods
                // raises a toast and ends the whole delete.
                List<ValueEntityModel> dataDelete = mAdapter.getData();
                if (dataDelete == null || dataDelete.size() == 0) {
                    CommonUtil.showT("暂无分类");
                } else {
                    for (ValueEntityModel valueEntity : dataDelete) {
                        if (valueEntity.isChecked()) {
                            if (valueEntity.getGoodsList() != null && valueEntity.getGoodsList().size() > 0) {
                                CommonUtil.showT(valueEntity.getName() + "分类下已关联商品，不可删除");
                                return;
                            }
                        }
                    }
                    List<ValueEntityModel> newData = new ArrayList<>();
                    for (ValueEntityModel model : dataDelete) {
                        if (!model.isChecked()) {
                            newData.add(model);
                        } else {
                            // Each checked item is dropped from the adapter and from cacheClassify
                            // together. Example: loaded A(sortNo 1), B(2), C(3); deleting B leaves
                            // A, C in both lists, so the saved entries carry sortNo 1 and 3.
                            model.setHasDel(1);
                            deleteClassify.add(model);
                            if (cacheClassify.contains(model)) {
                                cacheClassify.remove(model);
                            }
                        }
                    }
                    mAdapter.setData(newData);
                    // isCheckAll is false for an empty list, so deleting every item resets the
                    // header to unchecked.
                    if (isCheckAll(newData)) {
                        ivStatusAll.setImageResource(R.mipmap.status_checked);
                        tvStatusAll.setText("反选");
                    } else {
                        ivStatusAll.setImageResource(R.mipmap.status_unchecked);
                        tvStatusAll.setText("全选");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for a null or empty input; otherwise returns the items with isMandatory 1, in
     * list order, possibly none.
     */
    private List<ValueEntityModel> getMandatory(List<ValueEntityModel> data) {
        List<ValueEntityModel> mandatoryList = null;
        if (CommonUtil.isEmptyList(data)) {
            return null;
        }else {
            mandatoryList = new ArrayList<>();
            for (ValueEntityModel valueEntityModel : data) {
                if (valueEntityModel.getIsMandatory() == 1) {
                    mandatoryList.add(valueEntityModel);
                }
            }
            return mandatoryList;
        }
    }

    /**
     * Sends the JSON from getJsonString as goodsCategoryJson. On success it tells the host, clears
     * both lists and reloads, so the reload rebuilds the cache in the server's new order.
     */
    public void saveEdit() {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("goodsCategoryJson", getJsonString());
        VolleyOperater<ClassifyModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.UPDATE_CLASSIFY,
                map, new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        if (isSucceed && obj != null) {
                            ((GoodsManageActivity) getActivity()).editSuccess();
                            clearList();
                            getData();
                        }
                    }
                }, ClassifyModel.class);
    }

    /**
     * Assigns new lists instead of clearing the old ones.
     */
    private void clearList() {
        cacheClassify = new ArrayList<>();
        deleteClassify = new ArrayList<>();
    }

    /**
     * Builds a JSON array: one entry per displayed item (id, sortNo, hasDel, relevance), then one
     * per deleted item. Example: loaded A(1), B(2), then B dragged above A gives B with sortNo 1
     * and A with sortNo 2.
     */
    public String getJsonString() {
        List<Map<String, Object>> list = new ArrayList<>();
        final List<ValueEntityModel> currentList = mAdapter.getData();
        for (int i = 0; i < currentList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("id",currentList.get(i).getId());
            // each position keeps the sortNo the loaded list had there, so reordered items take the new slot's number
            map.put("sortNo",cacheClassify.get(i).getSortNo());
            map.put("hasDel",currentList.get(i).getHasDel());
            map.put("relevance",currentList.get(i).getRelevance());
            list.add(map);
        }
        // Deleted entries keep their own sortNo and carry hasDel 1 but no relevance key.
        for (ValueEntityModel valueEntity : deleteClassify) {
            Map<String, Object> map = new HashMap<>();
            map.put("id",valueEntity.getId());
            map.put("sortNo",valueEntity.getSortNo());
            map.put("hasDel",valueEntity.getHasDel());
            list.add(map);
        }
        return JSON.toJSONString(list);
    }

    /**
     * Reloads through doRequest1 and leaves edit mode, unchecking every item.
     */
    public void refresh() {
        getDataWithoutDialog();
        hideEditLayout();
    }

    /**
     * Shows the edit bar and divider, sets the edit flag on each item, and attaches drag support.
     */
    public void showEditLayout() {
        llEditLayout.setVisibility(View.VISIBLE);
        vLine.setVisibility(View.VISIBLE);
        List<ValueEntityModel> data = mAdapter.getData();
        for (ValueEntityModel model : data) {
            model.setIsEdit(true);
        }
        mAdapter.setData(data);
        mItemTouchHelper.attachToRecyclerView(rvClassify);
    }

    /**
     * Hides the edit bar, clears the edit and check flags on each item, resets the header to 全选,
     * and detaches drag support.
     */
    public void hideEditLayout() {
        llEditLayout.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        List<ValueEntityModel> data = mAdapter.getData();
        for (ValueEntityModel model : data) {
            model.setIsEdit(false);
            model.setIsChecked(false);
        }
        mAdapter.setData(data);
        tvStatusAll.setText("全选");
        ivStatusAll.setImageResource(R.mipmap.status_unchecked);
        mItemTouchHelper.attachToRecyclerView(null);
    }

    /**
     * True only for a non-empty list in which every item is checked; a single unchecked item makes
     * it false.
     */
    private boolean isCheckAll(List<ValueEntityModel> data) {
        boolean result = true;
        if (data == null || data.size() == 0) {
            result = false;
        } else {
            for (ValueEntityModel model : data) {
                if (!model.isChecked()) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * True when at least one item has isMandatory 1; false for a null or empty list.
     */
    private boolean hasMandatory(List<ValueEntityModel> data) {
        boolean result = false;
        if (data == null || data.size() == 0) {
            result = false;
        } else {
            for (ValueEntityModel model : data) {
                if (model.getIsMandatory() == 1) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onItemClick(View view, int position) {
        // While the host is editing, a tap opens the category editor; otherwise it toggles that
        // item's check and refreshes the header.
        boolean isEditing = ((GoodsManageActivity) getActivity()).isEditing();
        if (isEditing) {
            String name = mAdapter.getData().get(position).getName();
            String describe = mAdapter.getData().get(position).getDescription();
            int id = mAdapter.getData().get(position).getId();
            // A null description is sent as an empty string, so the editor always receives a
            // non-null extra.
            if (describe == null || "".equals(describe)) {
                describe = "";
            }
            Intent intent = new Intent(mActivity, AddNewClassifyActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("describe", describe);
            intent.putExtra("isMandatory", mAdapter.getData().get(position).getIsMandatory());
            // The id goes into the Intent as a String, not an int.
            intent.putExtra("id", id + "");
            startActivity(intent);
        } else {
            if (mAdapter.getData().get(position).isChecked()) {
                mAdapter.getData().get(position).setIsChecked(false);
            } else {
                mAdapter.getData().get(position).setIsChecked(true);
            }
            mAdapter.notifyDataSetChanged();
            // The header follows the list: it shows checked only when every item is checked after
            // this toggle.
            if (isCheckAll(mAdapter.getData())) {
                ivStatusAll.setImageResource(R.mipmap.status_checked);
                tvStatusAll.setText("反选");
            } else {
                ivStatusAll.setImageResource(R.mipmap.status_unchecked);
                tvStatusAll.setText("全选");
            }
        }
    }
}
