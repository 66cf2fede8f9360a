/*
 * Shows a merchant's goods in two linked lists: classifies on the left and the selected classify's
 * goods on the right. A FIND_CLASSIFY request fills both lists and selects the first classify, and
 * tapping another classify swaps in its goods. In the edit layout the goods rows can be dragged,
 * checked and removed locally. saveEdit then sends the new order and the deletions together as
 * JSON and reloads. cacheClassify and deleteClassify hold one edit session's order and deletions;
 * clearList resets them on every reload and classify switch. The host must be a
 * GoodsManageActivity, because several methods cast getActivity() to it.
 */
package com.dorvono.merchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mzule.activityrouter.router.Routers;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.AddGoodsActivity;
import com.dorvono.merchant.activity.GoodsManageActivity;
import com.dorvono.merchant.adapter.GoodsChildRecyclerAdapter;
import com.dorvono.merchant.adapter.GoodsGroupRecyclerAdapter;
import com.dorvono.merchant.base.BaseFragment;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.helper.SimpleItemTouchHelperCallback;
import com.dorvono.merchant.model.ClassifyModel;
import com.dorvono.merchant.model.GoodsListEntityModel;
import com.dorvono.merchant.model.GoodsModel;
import com.dorvono.merchant.model.IsShowScanModel;
import com.dorvono.merchant.model.ScanResultModel;
import com.dorvono.merchant.model.ValueEntityModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

import zxing.activity.CaptureActivity;

public class GoodsEditFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, View.OnTouchListener {
    /**修改状态的商品位置 */
    private Integer statusPos;
    /**
     * The one dialog shared by updateGoodsStatus and its callbacks; each status tap replaces it
     * with a new instance.
     */
    private CustomDialog dialog;
    /** 一级分类编辑功能*/
    @InjectView(R.id.edit_layout_header_line)                           private View vLine;
    @InjectView(R.id.edit_goods_layout)                                 private LinearLayout llEditGoods;
    @InjectView(R.id.select_all)                                        private LinearLayout llSelectAll;
    @InjectView(R.id.goods_scan)                                        private ImageView ivScan;
    @InjectView(R.id.scan_layout)                                       private RelativeLayout rlScan;
    @InjectView(R.id.goods_checked_all)                                 private ImageView ivCheckedAll;
    @InjectView(R.id.goods_checked_all_msg)                             private TextView tvCheckedAll;
    @InjectView(R.id.delete_checked_goods)                              private TextView tvDelete;
    @InjectView(R.id.add_new_goods)                                     private TextView tvAdd;
    @InjectView(R.id.goods_scanner_view)                                private TextView tvScan;
    @InjectView(R.id.merchant_has_no_goods)                             private FrameLayout flNoGoods;
    @InjectView(R.id.classify_has_no_goods)                             private FrameLayout flClassifyNo;
    @InjectView(R.id.goods_fragment_classify_list)                        private RecyclerView rvClassify;
    @InjectView(R.id.goods_fragment_goods_list)                        private RecyclerView rvGoods;
    /**
     * The group adapter's data is groupList, and each entry carries its own select flag and goods
     * list.
     */
    private GoodsGroupRecyclerAdapter mGroupAdapter;
    private GoodsChildRecyclerAdapter mChildAdapter;
    /** 分类被点击的标记*/
    private int currentSelect;
    /**
     * Classifies from the last successful FIND_CLASSIFY response; each one owns the goods list
     * that is shown when it is selected.
     */
    private List<ValueEntityModel> groupList;
    /**
     * Goods list of the selected classify, taken straight from that classify's entry in groupList.
     */
    private List<GoodsListEntityModel> childList;
    /**单次编辑被删除的分类列表*/
    private List<GoodsListEntityModel> deleteClassify = new ArrayList<>();
    /**单次编辑缓存的分类列表*/
    private List<GoodsListEntityModel> cacheClassify = new ArrayList<>();
    /**
     * Enables drag on the goods list only between showEditLayout, which attaches it, and
     * hideEditLayout, which detaches it with null.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        return view;
    }

    @Override
    protected void initView() {
        llSelectAll.setOnClickListener(GoodsEditFragment.this);
        tvAdd.setOnClickListener(GoodsEditFragment.this);
        tvDelete.setOnClickListener(GoodsEditFragment.this);
        tvScan.setOnClickListener(GoodsEditFragment.this);
        ivScan.setOnClickListener(GoodsEditFragment.this);
        // Both lists share onTouch, so touching either list closes any open sale-status panel.
        rvGoods.setOnTouchListener(this);
        rvClassify.setOnTouchListener(this);
    }

    @Override
    protected void initData() {
        // Runs alongside the classify load, and its reply only toggles the scan row.
        isBarScanUsable();
        rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
        rvClassify.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
        mGroupAdapter = new GoodsGroupRecyclerAdapter(mActivity, R.layout.item_goods_group_list) ;
        mChildAdapter = new GoodsChildRecyclerAdapter(mActivity, R.layout.item_goods_list);
        rvGoods.setAdapter(mChildAdapter);
        rvClassify.setAdapter(mGroupAdapter);


        // Built once here but not attached, so rows cannot be dragged until showEditLayout runs.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mChildAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);

        mChildAdapter.setOnItemClickListener(this);
        mChildAdapter.setListener(this);

        mGroupAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<ValueEntityModel> model = mGroupAdapter.getData();
                //如果点击的不是当前选中的分类
                if (!model.get(position).isSelect()) {
                    // currentSelect must still index the previously selected classify in the
                    // adapter data, or the wrong entry keeps its flag.
                    model.get(currentSelect).setIsSelect(false);
                    // Closes the sale-status panels left open in the classify being left, so they
                    // are closed when it is shown again.
                    for (GoodsListEntityModel entity : model.get(currentSelect).getGoodsList()) {
                        entity.setIsShowSaleState(false);
                    }
                    model.get(position).setIsSelect(true);
                    currentSelect = position;
                    mGroupAdapter.setData(model);
                    childList = model.get(position).getGoodsList();
                    // Rows of the newly shown classify start outside edit mode.
                    for (GoodsListEntityModel entity : childList) {
                        entity.setIsEdit(false);
                    }
                    //存储当前分类
                    clearList();
                    // addAll copies into the fresh list from clearList, so the cache keeps the
                    // loaded order even if the adapter's list is reordered later; switching
                    // classify therefore drops any unsaved reorder or deletion.
                    cacheClassify.addAll(childList);
                    mChildAdapter.setData(childList);
                    showClassifyNoGoods(childList);
                    // editSuccess is called only when the host reports isEditing false.
                    boolean isEditing = ((GoodsManageActivity)getActivity()).isEditing();
                    if (!isEditing) { ((GoodsManageActivity)getActivity()).editSuccess(); }
                }
            }
        });
        getData();
    }

    private void isBarScanUsable() {
        VolleyOperater<IsShowScanModel> operater = new VolleyOperater<>(mActivity);
        // The scan row is shown only when the request succeeds and isSupport equals 1; a failure,
        // a null body or any other value hides it.
        operater.doRequest1(UrlMethod.BAR_CODE_SCANNER_USABLE, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                //判断扫码开关
                if (isSucceed && obj != null) {
                    IsShowScanModel model = (IsShowScanModel) obj;
                    if (model.getValue().getIsSupport() == 1) {
                        rlScan.setVisibility(View.VISIBLE);
                    } else {
                        rlScan.setVisibility(View.GONE);
                    }
                } else {
                    rlScan.setVisibility(View.GONE);
                }
            }
        }, IsShowScanModel.class);
    }

    /**
     * Reloads all classifies, selects the first and shows its goods. The edit-session lists are
     * reset, so any pending order or deletions are dropped.
     */
    private void getData() {
        VolleyOperater<ClassifyModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.FIND_CLASSIFY, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj!= null) {
                    ClassifyModel model = (ClassifyModel)obj;
                    groupList = model.getValue();
                    // With no classifies, the group adapter and the cached lists are cleared, and
                    // the whole screen shows the no-goods view.
                    if (model.getValue().size() == 0) {
                        flNoGoods.setVisibility(View.VISIBLE);
                        mGroupAdapter.clear();
                        clearList();
                    } else {
                        flNoGoods.setVisibility(View.GONE);
                        // currentSelect is reset to 0 together with the select flag, so the group
                        // click handler can clear the right entry later.
                        childList = groupList.get(0).getGoodsList();
                        currentSelect = 0;
                        clearList();
                        cacheClassify.addAll(childList);
                        groupList.get(0).setIsSelect(true);
                        mGroupAdapter.setData(groupList);
                        mChildAdapter.setData(childList);
                        showClassifyNoGoods(childList);
                    }
                }
            }
        }, ClassifyModel.class);
    }

    /**
     * Same handling as getData but issued through doRequest1, the call isBarScanUsable also uses;
     * refresh relies on it.
     */
    private void getDataWithoutDialog() {
        VolleyOperater<ClassifyModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_CLASSIFY, null, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj!= null) {
                    ClassifyModel model = (ClassifyModel)obj;
                    groupList = model.getValue();
                    if (model.getValue().size() == 0) {
                        flNoGoods.setVisibility(View.VISIBLE);
                        mGroupAdapter.clear();
                        clearList();
                    } else {
                        flNoGoods.setVisibility(View.GONE);
                        childList = groupList.get(0).getGoodsList();
                        currentSelect = 0;
                        clearList();
                        cacheClassify.addAll(childList);
                        groupList.get(0).setIsSelect(true);
                        mGroupAdapter.setData(groupList);
                        mChildAdapter.setData(childList);
                        showClassifyNoGoods(childList);
                    }
                }
            }
        }, ClassifyModel.class);
    }



    /**
     * Sends the current classify's order and deletions as one goodsJson field. Only on success are
     * the edit lists cleared and the data reloaded, so a failed save keeps the pending edits.
     */
    public void saveEdit() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsJson", getJsonString());
        VolleyOperater<GoodsModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.UPDATE_GOODS, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj!= null) {
                    ((GoodsManageActivity)getActivity()).editSuccess();
                    clearList();
                    getData();
                    currentSelect = 0;
                }
            }
        }, GoodsModel.class);
    }

    /**
     * Builds one entry per row left in the goods list, followed by one entry per row removed in
     * this session, each holding id, sortNo and hasDel.
     */
    public String getJsonString() {
        List<Map<String, Object>> list = new ArrayList<>();
        List<GoodsListEntityModel> currentList = mChildAdapter.getData();

        for (int i = 0; i < currentList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", currentList.get(i).getId());
            // The sort number comes from the cached list at the same index, so rows take over the
            // numbers of the slots they now fill. For example, with cache [A(sortNo 1), B(sortNo
            // 2)] and rows reordered to [B, A], B is sent with 1 and A with 2. The two lists must
            // stay equal in length.
            map.put("sortNo", cacheClassify.get(i).getSortNo());
            map.put("hasDel", currentList.get(i).getHasDel());
            list.add(map);
        }

        // Deleted rows keep their own sortNo and carry hasDel 1, set in the delete branch of
        // onClick.
        for (GoodsListEntityModel valueEntity : deleteClassify) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", valueEntity.getId());
            map.put("sortNo", valueEntity.getSortNo());
            map.put("hasDel", valueEntity.getHasDel());
            list.add(map);
        }

        return JSON.toJSONString(list);
    }

    /**
     * Reloads from the server each time the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getData();
        }
    }

    /**
     * Reloads and leaves edit mode in one call; the reload finishes later, asynchronously.
     */
    public void refresh() {
        getDataWithoutDialog();
        hideEditLayout();
    }

    /**
     * 编辑按钮被点击后显示的layout
     */
    public void showEditLayout() {
        llEditGoods.setVisibility(View.VISIBLE);
        vLine.setVisibility(View.VISIBLE);
        List<GoodsListEntityModel> data = mChildAdapter.getData();
        for (GoodsListEntityModel model : data) {
            model.setIsEdit(true);
            model.setIsShowSaleState(false);
        }
        mChildAdapter.setData(data);
        showClassifyNoGoods(data);

        mItemTouchHelper.attachToRecyclerView(rvGoods);
    }

    /**
     * 控制编辑界面隐藏
     */
    public void hideEditLayout() {
        llEditGoods.setVisibility(View.GONE);
        vLine.setVisibility(View.GONE);
        List<GoodsListEntityModel> data = mChildAdapter.getData();
        for (GoodsListEntityModel model : data) {
            model.setIsEdit(false);
            model.setIsChecked(false);
        }
        mChildAdapter.setData(data);
        showClassifyNoGoods(data);
        tvCheckedAll.setText("全选");
        ivCheckedAll.setImageResource(R.mipmap.status_unchecked);
        // Passing null detaches the helper, which ends drag-to-reorder.
        mItemTouchHelper.attachToRecyclerView(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_goods:
                // Opens the add-goods page in mode 0; mode 1 is item editing and mode 2 is a scan
                // result.
                Routers.open(mActivity, "mgjmerchant://add_goods/?mode=0");
                break;
            case R.id.select_all:
                List<GoodsListEntityModel> data = mChildAdapter.getData();
                // With no rows the select-all control is left unchanged.
                if (data == null || data.size() == 0) {
                    break;
                }
                // Toggle rule: if any row is unchecked, all rows are checked; only when every row
                // is already checked are all of them unchecked.
                if (!isCheckAll(data)) {
                    for (GoodsListEntityModel model : data) {
                        model.setIsChecked(true);
                    }
                    ivCheckedAll.setImageResource(R.mipmap.status_checked);
                    tvCheckedAll.setText("反选");
                } else {
                    for (GoodsListEntityModel model : data) {
                        model.setIsChecked(false);
                    }
                    ivCheckedAll.setImageResource(R.mipmap.status_unchecked);
                    tvCheckedAll.setText("全选");
                }
                mChildAdapter.setData(data);
                showClassifyNoGoods(data);
                break;
            case R.id.delete_checked_goods:
                List<GoodsListEntityModel> dataDelete = mChildAdapter.getData();
                // The classify list is checked first, so an empty shop gets its own message before
                // the empty-classify check.
                if (mGroupAdapter.getData() == null || mGroupAdapter.getData().size() == 0) {
                    CommonUtil.showT("暂无商品");
                    break;
                }
                if (dataDelete == null || dataDelete.size() == 0) {
                    CommonUtil.showT("该分类下无商品");
                    break;
                }
                List<GoodsListEntityModel> newData = new ArrayList<>();
                // Splits the rows: checked ones are queued for deletion and unchecked ones stay on
                // screen. Nothing reaches the server until saveEdit.
                for (GoodsListEntityModel model : dataDelete) {
                    if (model.isChecked()) {
                        model.setHasDel(1);
                        deleteClassify.add(model);
                        // Removing the row from the cache keeps the cache aligned by position with
                        // the remaining rows, which getJsonString needs.
                        if (cacheClassify.contains(model)) {
                            cacheClassify.remove(model);
                        }
                    } else {
                        newData.add(model);
                    }
                }
                mChildAdapter.setData(newData);
                showClassifyNoGoods(newData);
                if (isCheckAll(newData)) {
                    ivCheckedAll.setImageResource(R.mipmap.status_checked);
                    tvCheckedAll.setText("反选");
                } else {
                    ivCheckedAll.setImageResource(R.mipmap.status_unchecked);
                    tvCheckedAll.setText("全选");
                }
                break;
            case R.id.goods_scanner_view:
                // Opens the code-search route and closes every sale panel before leaving.
                Routers.open(mActivity, "mgjmerchant://code_search");
                for (GoodsListEntityModel model : mChildAdapter.getData()) {
                    model.setIsShowSaleState(false);
                }
                mChildAdapter.notifyDataSetChanged();
                break;
            case R.id.goods_scan:
                Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
                // Request code 0; the scanner's reply comes back through onActivityResult.
                startActivityForResult(openCameraIntent, 0);

                for (GoodsListEntityModel model : mChildAdapter.getData()) {
                    model.setIsShowSaleState(false);
                }
                mChildAdapter.notifyDataSetChanged();
                break;
            case R.id.goods_sale_status_layout:
                // The view's tag holds the row position; when the tag is null the tap is ignored.
                Integer pos = (Integer) v.getTag();
                if (pos != null) {
                    List<GoodsListEntityModel> dataStatus = mChildAdapter.getData();
                    if (dataStatus.get(pos).isShowSaleState()) {
                        dataStatus.get(pos).setIsShowSaleState(false);
                    } else {
                        dataStatus.get(pos).setIsShowSaleState(true);
                    }
                    mChildAdapter.setData(dataStatus);
                    // Only a panel opened on the last row scrolls the list, bringing that row to
                    // the bottom into view.
                    if (pos == (mChildAdapter.getItemCount() -1)) {
                        rvGoods.smoothScrollToPosition(pos);
                    }
                }
                break;
            case R.id.goods_sale_status_onsale:
                // Stored in a field because the dialog callbacks read the row through statusPos
                // when they run, not when the tap happens.
                statusPos = (Integer) v.getTag();
                if (statusPos != null) {
                    int goodsId = mChildAdapter.getData().get(statusPos).getId();
                    updateGoodsStatus(goodsId, 1);
                }
                break;
            case R.id.goods_sale_status_over:
                statusPos = (Integer) v.getTag();
                if (statusPos != null) {
                    int goodsId = mChildAdapter.getData().get(statusPos).getId();
                    updateGoodsStatus(goodsId, 0);
                }
                break;
            case R.id.goods_sale_status_hide:
                statusPos = (Integer) v.getTag();
                if (statusPos != null) {
                    int goodsId = mChildAdapter.getData().get(statusPos).getId();
                    updateGoodsStatus(goodsId, 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before sending the new status for one goods item. The local row
     * changes only after the server reports success.
     */
    private void updateGoodsStatus(final int id, final int status) {
        dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
            @Override
            public void onSure() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", id);
                map.put("status", status);
                VolleyOperater<ScanResultModel> operater = new VolleyOperater<>(mActivity);
                operater.doRequest(UrlMethod.UPDATE_GOODS_STATUS, map, new VolleyOperater.ResponseListener() {
                    @Override
                    public void onRsp(boolean isSucceed, Object obj) {
                        // On failure or a null body the dialog stays open and the row keeps its
                        // old status.
                        if (isSucceed && obj != null) {
                            dialog.dismiss();
                            mChildAdapter.getData().get(statusPos).setStatus(status);
                            mChildAdapter.getData().get(statusPos).setIsShowSaleState(false);
                            mChildAdapter.notifyDataSetChanged();
                        }
                    }
                }, ScanResultModel.class);
            }

            @Override
            public void onExit() {
                // Cancelling also closes that row's sale panel.
                mChildAdapter.getData().get(statusPos).setIsShowSaleState(false);
                mChildAdapter.notifyDataSetChanged();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, "确定", "取消", "", "是否变更商品状态");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 设置分类界面内容缺省图显示or隐藏
     */
    private void showClassifyNoGoods(List<GoodsListEntityModel> list) {
        // An empty or null list shows the classify's no-goods view; the list itself is never
        // changed here.
        if (list == null || list.size() == 0) {
            flClassifyNo.setVisibility(View.VISIBLE);
        } else {
            flClassifyNo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the scanned text is read from the result extra and looked up by barcode.
        if (resultCode == getActivity().RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            searchByCode(scanResult);
        }
    }

    /**
     * Looks up a scanned barcode and, when found, opens the add-goods page in mode 2 with the
     * matched goods.
     */
    private void searchByCode(String barCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("barcode", barCode);
        VolleyOperater<ScanResultModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.SEARCH_BY_BAR_CODE, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    ScanResultModel model = (ScanResultModel) obj;
                    Intent intent = new Intent(mActivity, AddGoodsActivity.class);
                    ScanResultModel.ValueEntity goods = model.getValue();
                    intent.putExtra("goods", goods);
                    intent.putExtra("mode", "2");
                    startActivity(intent);
                }
            }
        }, ScanResultModel.class);
    }

    @Override
    public void onItemClick(View view, int position) {
        // When the host reports isEditing true, a tap opens the goods editor; otherwise the tap
        // toggles the row's checked flag.
        boolean isEditing = ((GoodsManageActivity)getActivity()).isEditing();
        if (isEditing) {
            Intent intent = new Intent(mActivity, AddGoodsActivity.class);
            GoodsListEntityModel goods = mChildAdapter.getData().get(position);
            intent.putExtra("goods", goods);
            List<ValueEntityModel> data = mGroupAdapter.getData();
            String name = "";
            // Sends the name of the selected classify; if no classify is selected the name stays
            // empty, and if several are, the last one wins.
            for (ValueEntityModel entity : data) {
                if (entity.isSelect()) {
                    name = entity.getName();
                }
            }
            intent.putExtra("name", name);
            intent.putExtra("mode", "1");
            startActivity(intent);
        } else {
            if (mChildAdapter.getData().get(position).isChecked()) {
                mChildAdapter.getData().get(position).setIsChecked(false);
            } else {
                mChildAdapter.getData().get(position).setIsChecked(true);
            }
            mChildAdapter.notifyDataSetChanged();
            // The select-all control is recomputed after each toggle, so checking the last
            // unchecked row switches it to its checked state.
            if (isCheckAll(mChildAdapter.getData())) {
                ivCheckedAll.setImageResource(R.mipmap.status_checked);
                tvCheckedAll.setText("反选");
            } else {
                ivCheckedAll.setImageResource(R.mipmap.status_unchecked);
                tvCheckedAll.setText("全选");
            }
        }
    }

    /**
     * 判断分类下是否全选
     */
    private boolean isCheckAll(List<GoodsListEntityModel> data) {
        // Returns true only for a non-empty list in which every row is checked; for example,
        // [checked, unchecked] gives false, and an empty or null list gives false too.
        boolean result = true;
        if (data != null && data.size() != 0) {
            for (GoodsListEntityModel model : data) {
                if (!model.isChecked()) {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    private void clearList() {
        // Replaces both lists with new ones, so a list copied earlier is not changed by later
        // edits.
        cacheClassify = new ArrayList<>();
        deleteClassify = new ArrayList<>();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on either list closes every sale panel in the data at once.
        for (GoodsListEntityModel entity : mChildAdapter.getData()) {
            entity.setIsShowSaleState(false);
        }
        // The list is redrawn only when the finger lifts, so the views are not rebuilt on every
        // move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mChildAdapter.notifyDataSetChanged();
        }
        // Returning false lets the RecyclerView handle the same event, so scrolling and taps still
        // work.
        return false;
    }

}
