/*
 * Lets the user pick one product, by category, and hands it back to the hosting activity. initData
 * builds both lists and their click listeners, then getData loads the categories. On success the
 * first category is marked selected and getDataWithoutCateId loads its first page of goods.
 * Tapping another category resets the paging offset and reloads the goods list. A product whose id
 * is already in the "selGoodsList" argument is refused with a toast; any other is returned with
 * result code 10, and the activity finishes.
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

import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.GoodsChooseChildRecyclerAdapter;
import com.dorvono.merchant.adapter.GoodsGroupRecyclerAdapter;
import com.dorvono.merchant.base.BaseFragment;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.helper.SimpleItemTouchHelperCallback;
import com.dorvono.merchant.model.ClassifyIdModel;
import com.dorvono.merchant.model.ClassifyModel;
import com.dorvono.merchant.model.GoodsListEntityModel;
import com.dorvono.merchant.model.ValueEntityModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class ChooseProductsFragment extends BaseFragment implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, View.OnTouchListener{

	@InjectView(R.id.goods_fragment_classify_list)
	private RecyclerView rvClassify;
	@InjectView(R.id.goods_fragment_goods_list)
	private RecyclerView rvGoods;
	@InjectView(R.id.merchant_has_no_goods)
	private FrameLayout flNoGoods;
	@InjectView(R.id.classify_has_no_goods)
	private FrameLayout flClassifyNo;

	private GoodsGroupRecyclerAdapter mGroupAdapter;
	private GoodsChooseChildRecyclerAdapter mChildAdapter;
	/**
	 * Categories from the last getData response; the category adapter holds the same list.
	 */
	private List<ValueEntityModel> groupList;
	/**
	 * Index of the highlighted category, so a tap can clear its flag before setting the new one.
	 */
	private int currentSelect;
	/**
	 * Goods of the current category; each goods response replaces it and click positions index
	 * into it.
	 */
	private List<GoodsListEntityModel> childList = new ArrayList<GoodsListEntityModel>();
	/**
	 * Paging offset sent with each goods request, then overwritten with the start value from the
	 * response.
	 */
	private int start = 0;
	/**
	 * Copy of the latest goods page; clearList swaps in a new list before each refill.
	 */
	private List<GoodsListEntityModel> cacheClassify = new ArrayList<GoodsListEntityModel>();
	private ItemTouchHelper mItemTouchHelper;
	/**
	 * Ids already chosen elsewhere; stays null when the fragment has no arguments, which turns the
	 * duplicate check off.
	 */
	private ArrayList<Integer> goodsIdList;//已选中的商品Id列表


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_goods,container,false);
	}

	@Override
	protected void initView() {
		rvGoods.setOnTouchListener(this);
		rvClassify.setOnTouchListener(this);
	}

	@Override
	protected void initData() {

		if (null != getArguments()) {
			goodsIdList = getArguments().getIntegerArrayList("selGoodsList");
		}
		rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
		rvClassify.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
		mGroupAdapter = new GoodsGroupRecyclerAdapter(mActivity, R.layout.item_goods_group_list);
		mChildAdapter = new GoodsChooseChildRecyclerAdapter(mActivity, R.layout.item_goods_choose_list);
		rvGoods.setAdapter(mChildAdapter);
		rvClassify.setAdapter(mGroupAdapter);

		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mChildAdapter);
		mItemTouchHelper = new ItemTouchHelper(callback);

		mChildAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Compares the tapped product's id with every preselected id and stops at the
				// first match, so a product is never returned twice.
				if (null != goodsIdList) {
					for (Integer goodsId : goodsIdList) {
						if (goodsId == childList.get(position).getId()) {
							CommonUtil.showT("您已选择了此商品");
							return;
						}
					}
				}
				// The product is passed as a Serializable extra; the caller must read the result
				// under "goods_detail" with code 10.
				Intent intent = new Intent();
				intent.putExtra("goods_detail", (Serializable) childList.get(position));
				mActivity.setResult(10, intent);
				mActivity.finish();
			}
		});

		mChildAdapter.setListener(this);

		mGroupAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, final int position) {

				List<ValueEntityModel> model = mGroupAdapter.getData();

				ValueEntityModel valueEntityModel = model.get(position);

				// Tapping the category that is already selected does nothing, so the same page is
				// not fetched again.
				if (!valueEntityModel.isSelect()) {

					// Reset to 0 so the new category is read from its first page, not from the
					// previous category's offset.
					start = 0;
					model.get(currentSelect).setIsSelect(false);
					valueEntityModel.setIsSelect(true);
					mGroupAdapter.notifyDataSetChanged();
					currentSelect = position;
					getDataWithoutCateId(valueEntityModel.getId());
					// The request above is asynchronous, so this clears the edit flag on the old
					// category's goods, not the new ones.
					for (GoodsListEntityModel entity : childList) {
						entity.setIsEdit(false);
					}
				}
			}
		});
		getData();
	}

	private void getData() {

		// Requests the category list with no parameters; a failed request or null body leaves the
		// screen unchanged.
		final VolleyOperater<ClassifyModel> operater = new VolleyOperater<>(mActivity);

		operater.doRequest(UrlMethod.SORT_GOODS, null, new VolleyOperater.ResponseListener() {
			@Override
			public void onRsp(boolean isSucceed, Object obj) {
				if (isSucceed && obj != null) {
					ClassifyModel model = (ClassifyModel) obj;
					groupList = model.getValue();
					// An empty result shows the "no goods" overlay and empties the category list.
					if (groupList.size() == 0) {
						flNoGoods.setVisibility(View.VISIBLE);
						mGroupAdapter.clear();
					} else {
						flNoGoods.setVisibility(View.GONE);
						mGroupAdapter.setData(groupList);
						if (groupList.size() > 0) {
							getDataWithoutCateId(groupList.get(0).getId());
						} else {
							showClassifyNoGoods(childList);
						}
						// The first category is highlighted to match the goods request just sent
						// for it.
						currentSelect = 0;
						groupList.get(0).setIsSelect(true);
					}
				}
			}
		}, ClassifyModel.class);
	}

	/**
	 * Loads up to 20 goods of one category from offset start. On success the server's start, the
	 * new list, the cache, the adapter and the empty-category overlay are all updated together.
	 */
	private void getDataWithoutCateId(int id){

		final VolleyOperater<ClassifyIdModel> operater = new VolleyOperater<>(mActivity);
		HashMap<String, Object> data = new HashMap<>();
		data.put("categoryId",id);
		data.put("start", start);
		data.put("size",20);

		operater.doRequest(UrlMethod.SORT_GOODS_CATEGORY_ID, data, new VolleyOperater.ResponseListener() {
			@Override
			public void onRsp(boolean isSucceed, Object obj) {
				if (isSucceed && obj != null) {
					ClassifyIdModel.ValueEntity model = ((ClassifyIdModel) obj).getValue();
					start = model.getStart();
					childList = model.getResultList();
					clearList();
					cacheClassify.addAll(childList);
					mChildAdapter.setData(childList);
					showClassifyNoGoods(childList);
				}
			}
		}, ClassifyIdModel.class);
	}

	private void rightListRef(List<GoodsListEntityModel> list) {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reloads the categories each time the fragment is shown again, which also moves the
		// selection back to the first category.
		if (!hidden) {
			getData();
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void showClassifyNoGoods(List<GoodsListEntityModel> data) {
		// Null and empty lists both show the overlay, e.g. a category with no goods.
		if (null == data || data.size() == 0) {
			flClassifyNo.setVisibility(View.VISIBLE);
		} else {
			flClassifyNo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
	}

	@Override
	public void onItemClick(View view, int position) {

	}

	private void clearList() {
		// A fresh list is made, not cleared in place, so a list handed out earlier keeps its
		// contents.
		cacheClassify = new ArrayList<GoodsListEntityModel>();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Any touch on either list hides the sale-state panel on every product shown.
		List<GoodsListEntityModel> list = mChildAdapter.getData();
		for (GoodsListEntityModel entity : list) {
			entity.setIsShowSaleState(false);
		}
		// Only ACTION_UP redraws, so the flags change silently while a finger is still moving.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mChildAdapter.notifyDataSetChanged();
		}
		// Returning false leaves the event to the RecyclerView, so scrolling and item clicks still
		// work.
		return false;
	}
}
