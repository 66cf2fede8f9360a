/*
 * Runs a coupon management screen with three ViewPager pages: local drafts read from shared
 * preferences as JSON, and online and offline coupons fetched from the server five at a time. The
 * intent flag isGroupPurchase picks the mode, which sets the titles, the draft preference key, the
 * "type" request value, drag reordering and which create and detail screens open. A toolbar menu
 * toggles an edit mode in which items are checked and then sent together in one update request; a
 * successful update reloads both server lists from offset 0. Each server list keeps its own
 * offset, but both share hasMoreData, and all three SpringViews share one refresh listener that
 * acts on the page the indicator currently shows.
 */
package com.dorvono.merchant.activity.grouppurchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dorvono.merchant.R;
import com.dorvono.merchant.activity.voucher.CreateVoucherActivity;
import com.dorvono.merchant.activity.voucher.VoucherDetailActivity;
import com.dorvono.merchant.base.BaseRecyclerAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.helper.SimpleItemTouchHelperCallback;
import com.dorvono.merchant.model.GroupPurchaseCouponListModel;
import com.dorvono.merchant.model.GroupPurchaseCouponModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.ViewPagerIndicator;
import com.dorvono.merchant.view.springview.container.DefaultFooter;
import com.dorvono.merchant.view.springview.container.DefaultHeader;
import com.dorvono.merchant.view.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 团购券
 */
public class GroupPurchaseActivity extends ToolbarBaseActivity implements View.OnClickListener {

	@InjectView(R.id.all_checkbox)
	private CheckBox allCheckBox;

	@InjectView(R.id.create_group)
	private TextView tvCreate;

	@InjectView(R.id.group_act_indicator)
	private ViewPagerIndicator vpIndicator;

	@InjectView(R.id.group_act_pager)
	private ViewPager vpPager;

	@InjectView(R.id.off_line_textview)
	private TextView offTextView;

	@InjectView(R.id.edit_layout)
	private RelativeLayout editLayout;
	/**
	 * The three page views in order draft, online, offline, so an index here equals the ViewPager
	 * position tested by every getCurrentItem check.
	 */
	private List<View> mList;
	/**
	 * True between showEditLayout and hideEditLayout; while true, tapping a server item toggles
	 * its check instead of opening its detail screen.
	 */
	private boolean isEdit = false;

	/**
	 * Read from the "isGroupPurchase" intent extra; when it is absent the screen runs in voucher
	 * mode.
	 */
	private boolean isGroupPurchase;

	/**
	 * Sent as the request "size" and used as the step for the online and offline offsets, so a
	 * load-more after the first page asks for start 5, then 10.
	 */
	private final static int PAGE_SIZE = 5;

	@InjectView(R.id.no_group_purchase_textview)
	private TextView noGroupPuraseTextView;

	private boolean hasMoreData = true;

	private int currentPosition1 = 0;
	/**
	 * Start offsets sent as "start" for the online (status 1) and offline (status 2) lists; they
	 * go back to 0 on pull-down refresh and after a successful batch update.
	 */
	private int currentPosition2 = 0;
	private int currentPosition3 = 0;

	/**
	 * Attached to the online list only while editing in group-purchase mode and detached by
	 * passing null; after a drag, the adapter's isReMove flag decides whether the new order is
	 * sent.
	 */
	private ItemTouchHelper mItemTouchHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_purchase);
	}

	@Override
	protected void initView () {

		setTitle("");

		// A missing extra gives false, so voucher labels and screens are used.
		isGroupPurchase = getIntent().getBooleanExtra("isGroupPurchase", false);
		if (isGroupPurchase) {
			toolbar.setTilte("团购券");
			tvCreate.setText("创建团购券");
		} else {
			tvCreate.setText("创建代金券");
			toolbar.setTilte("代金券");
		}

		toolbar.setMenuOnclickListener(this);
		// Binds the indicator to the pager starting on page 0, the drafts page.
		vpIndicator.setViewPager(vpPager, 0, false);
	}

	@Override
	protected void initData () {

		// Must run before the touch helper is built, because initPager creates mOnlineAdapter,
		// which the callback wraps; it also sends the first online and offline requests.
		initPager();

		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mOnlineAdapter);
		mItemTouchHelper = new ItemTouchHelper(callback);

		// With only three pages, a limit of 3 keeps every page view attached while the user
		// swipes.
		vpPager.setOffscreenPageLimit(3);
		vpPager.setAdapter(new PagerAdapter() {
			@Override public int getCount() {
				return mList.size();
			}

			@Override public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// The same View objects from mList are reused, so a view that still has a parent is
			// removed from it first; adding a View that already has a parent throws
			// IllegalStateException.
			@Override public Object instantiateItem(ViewGroup container, int position) {
				View view = mList.get(position);
				ViewParent vp = view.getParent();
				if (vp != null) {
					ViewGroup parent = (ViewGroup) vp;
					parent.removeView(view);
				}
				container.addView(view);
				return view;
			}

			@Override public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(mList.get(position));
			}
		});
		vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Switching pages allows load-more again and leaves edit mode, so checks and the edit
			// panel do not carry over to another page.
			@Override public void onPageSelected(int position) {
				hasMoreData = true;
				hideEditLayout();
			}

			@Override public void onPageScrollStateChanged(int state) {

			}
		});

		tvCreate.setOnClickListener(this);
		offTextView.setOnClickListener(this);
		allCheckBox.setOnClickListener(this);
		noGroupPuraseTextView.setOnClickListener(this);
	}

	/**
	 * Views are added as draft, online, offline, which fixes pages 0, 1 and 2.
	 */
	private void initPager() {
		mList = new ArrayList<>();

		initBadListView();
		initReplyListView();
		initCompleteListView();
		mList.add(viewDraf);
		mList.add(viewOnLine);
		mList.add(viewOutLine);
	}

	/**
	 * Leaves edit mode and resets the menu label: blank on the drafts page or when the current
	 * server list is empty, otherwise "编辑", the label onClick tests to enter edit mode again.
	 */
	private void hideEditLayout() {
		isEdit = false;

		if (isGroupPurchase) {
			// Detaching here turns off drag reordering as soon as editing ends.
			mItemTouchHelper.attachToRecyclerView(null);
		}
		mOnlineAdapter.setIsEdit(false);
		mOutlineAdapter.setIsEdit(false);
		tvCreate.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.GONE);
		if(vpPager.getCurrentItem() == 0) {
			toolbar.setMenuText("");
		} else {
			toolbar.setMenuText("编辑");

			// Online checks are cleared on both server pages, so returning to page 1 starts with
			// nothing selected.
			List<GroupPurchaseCoupon> data = mOnlineAdapter.getData();
			if (data != null) {
				for (GroupPurchaseCoupon groupPurchaseCoupon : data) {
					groupPurchaseCoupon.setChecked(false);
				}
			}
			if(vpPager.getCurrentItem() == 1) {
				if (mOnlineAdapter.getItemCount() <= 0) {
					toolbar.setMenuText("");
				}
			} else if(vpPager.getCurrentItem() == 2) {

				List<GroupPurchaseCoupon> data1 = mOutlineAdapter.getData();
				if (data != null) {
					for (GroupPurchaseCoupon groupPurchaseCoupon : data1) {
						groupPurchaseCoupon.setChecked(false);
					}
				}
				if (mOutlineAdapter.getItemCount() <= 0) {
					toolbar.setMenuText("");
				}
			}
		}
	}

	/**
	 * Enters edit mode for the current page. Page 0 only shows the create button, page 1 opens the
	 * panel with the offline action, and page 2 opens it with the online action.
	 */
	public void showEditLayout() {
		isEdit = true;

		// The per-coupon settings button is hidden first and shown again only on page 1 in
		// group-purchase mode.
		noGroupPuraseTextView.setVisibility(View.GONE);

		if(vpPager.getCurrentItem() == 0) {
			toolbar.setMenuText("");
			tvCreate.setVisibility(View.VISIBLE);
		} else if(vpPager.getCurrentItem() == 1) {
			if (isGroupPurchase) {
				noGroupPuraseTextView.setVisibility(View.VISIBLE);
			}
			tvCreate.setVisibility(View.GONE);
			toolbar.setMenuText("完成");
			editLayout.setVisibility(View.VISIBLE);
			// onClick reads this label to choose the batch direction: "下线" takes checked online
			// coupons offline, and "上线" on page 2 brings checked offline ones online.
			offTextView.setText("下线");
			if (isGroupPurchase) {
				// The move flag is reset so that finishing edit mode sends a new order only if the
				// user drags an item during this session.
				mOnlineAdapter.setReMove(false);
				mItemTouchHelper.attachToRecyclerView(plvOnline);
			}
			mOnlineAdapter.setIsEdit(true);
			// With an empty list the panel and menu label are hidden, but isEdit stays true until
			// hideEditLayout runs.
			if (mOnlineAdapter.getItemCount() <= 0) {
				toolbar.setMenuText("");
				editLayout.setVisibility(View.GONE);
			}
		} else if(vpPager.getCurrentItem() == 2) {
			tvCreate.setVisibility(View.GONE);
			toolbar.setMenuText("完成");
			editLayout.setVisibility(View.VISIBLE);
			mOutlineAdapter.setIsEdit(true);
			offTextView.setText("上线");
			if (mOutlineAdapter.getItemCount() <= 0) {
				editLayout.setVisibility(View.GONE);
				toolbar.setMenuText("");
			}
		}
	}

	/**
	 * Also receives the draft buttons, because the draft adapter gets this activity as its
	 * listener; their tags hold the adapter position.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_menu: {
				// The current menu label decides the action: "编辑" enters edit mode, and any other
				// label, including a blank one, leaves it.
				if("编辑".equals(toolbar.getMenuText().getText().toString())) {
					showEditLayout();
				} else {
					// Leaving edit mode on the online page after a drag sends the whole online
					// list in its new order before the panel is hidden.
					if (vpPager.getCurrentItem() == 1 && isGroupPurchase) {
						if (mOnlineAdapter != null) {
							if (mOnlineAdapter.isReMove()) {

								batchOutLineVoucher(true, false);
							}
						}
					}
					hideEditLayout();
				}
				break;
			}
			case R.id.all_checkbox: {
				// On the online page every item follows the checkbox; on the offline page only
				// enabled items do, the same rule isCheckAll uses to compute the box.
				if (vpPager.getCurrentItem() == 1) {
					if (mOnlineAdapter != null) {
						for (GroupPurchaseCoupon groupPurchaseOrderCoupon : mOnlineAdapter.getData()) {
							groupPurchaseOrderCoupon.setChecked(allCheckBox.isChecked());
						}
						mOnlineAdapter.notifyDataSetChanged();
					}
				} else if (vpPager.getCurrentItem() == 2) {
					if (mOutlineAdapter != null) {
						for (GroupPurchaseCoupon groupPurchaseOrderCoupon : mOutlineAdapter.getData()) {
							if (groupPurchaseOrderCoupon.isEnable()) {
								groupPurchaseOrderCoupon.setChecked(allCheckBox.isChecked());
							}
						}
						mOutlineAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
			case R.id.create_group: {
				Intent intent;
				if (isGroupPurchase) {
					intent = new Intent(mActivity, CreateGroupActivity.class);
				} else {
					intent = new Intent(mActivity, CreateVoucherActivity.class);
				}
				startActivity(intent);
				break;
			}
			case R.id.draft_delete: {
				// The tag is unboxed to an int, so a button without an Integer tag would fail
				// here.
				int pos = (int) view.getTag();
				// The draft's index in the stored list, kept in a field because the dialog
				// listener reads it later, when the user confirms.
				deletePos = mDraftAdapter.getData().get(pos).getSort();
				dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
					@Override
					public void onSure() {
						if (isGroupPurchase) {
							// Confirming re-reads the stored draft array, removes the entry at
							// deletePos by index (an int, so List.remove(int) is the call), saves
							// the array back and reloads the draft page.
							String group = SPUtils.getString("groupDraft");
							List<GroupPurchaseCoupon> list = JSONArray.parseArray(group, GroupPurchaseCoupon.class);

							list.remove(deletePos);

							SPUtils.saveString("groupDraft", JSON.toJSONString(list));

							refreshDraft();
							dialog.dismiss();
						}else {

							String voucher = SPUtils.getString("voucher");
							List<GroupPurchaseCoupon> list = JSONArray.parseArray(voucher, GroupPurchaseCoupon.class);

							list.remove(deletePos);

							SPUtils.saveString("voucher", JSON.toJSONString(list));

							refreshDraft();
							dialog.dismiss();
						}
					}

					@Override
					public void onExit() {
						dialog.dismiss();
					}
				}, "确定", "取消", "", "确定删除这个草稿吗？");
				dialog.show();
				break;
			}
			case R.id.draft_update: {
				int pos = (int) view.getTag();
				GroupPurchaseCoupon coupon = mDraftAdapter.getData().get(pos);
				// Group-purchase drafts open without a result; voucher drafts use request code 10,
				// which onActivityResult answers by reloading both server lists from offset 0.
				// Drafts themselves are reloaded in onResume in both modes.
				if (isGroupPurchase) {
					Intent updateIntent = new Intent(mActivity, CreateGroupActivity.class);
					updateIntent.putExtra("coupon", coupon);
					updateIntent.putExtra("isDraft", true);
					startActivity(updateIntent);
				}else {
					Intent updateIntent = new Intent(mActivity, CreateVoucherActivity.class);
					updateIntent.putExtra("coupon", coupon);
					updateIntent.putExtra("isDraft", true);
					startActivityForResult(updateIntent, 10);
				}

				break;
			}
			case R.id.no_group_purchase_textview: {
				noGroupPurase();

				break;
			}
			case R.id.off_line_textview: {
				String offTextViewContent = offTextView.getText().toString().trim();
				if ("上线".equals(offTextViewContent)) {
					batchOutLineVoucher(false, true);
				} else {
					batchOutLineVoucher(false, false);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 with RESULT_OK resets both offsets before reloading; code 1000, from the
		// settings screen, reloads with whatever offsets are current, and pull-down handling
		// replaces each list with that one page.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			currentPosition2 = 0;
			currentPosition3 = 0;
			getDataWithoutDialog(svOnline, false, false, currentPosition2, 1, 1);
			getDataWithoutDialog(svOutline, false, false, currentPosition3, 2, 2);
		}else if (requestCode == 1000) {
			getDataWithoutDialog(svOnline, false, false, currentPosition2, 1, 1);
			getDataWithoutDialog(svOutline, false, false, currentPosition3, 2, 2);
		}
	}

	/**
	 * Exactly one checked online coupon opens the settings screen with request code 1000; more
	 * than one shows a message asking for one at a time, and none asks the user to choose a
	 * coupon.
	 */
	private void noGroupPurase() {
		List<GroupPurchaseCoupon> selList = new ArrayList<>();
		for (GroupPurchaseCoupon groupPurchaseCoupon : mOnlineAdapter.getData()) {
			if (groupPurchaseCoupon.isChecked()) {
				selList.add(groupPurchaseCoupon);
			}
		}
		if (selList.size() == 1) {
			Intent intent = new Intent(getApplicationContext(), NoGroupPuraseActivity.class);
			GroupPurchaseCoupon groupPurchaseCoupon = selList.get(0);
			intent.putExtra("groupPurchaseCoupon", groupPurchaseCoupon);
			startActivityForResult(intent, 1000);
		} else if (selList.size() > 1) {
			ToastUtils.displayMsg("超出有效期/预约日期，请单个设置", mActivity);
			return;
		} else {
			ToastUtils.displayMsg("请选择要操作的团购券", mActivity);
			return;
		}
	}

	/**
	 * Runs on every return to this screen, so drafts saved or changed on the create screens show
	 * up, and the server pages leave edit mode.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshDraft();
		refreshData();
	}

	private void refreshData() {
		if (vpPager.getCurrentItem() != 0) {
			hideEditLayout();
		}
	}

	/**
	 * The empty-view check must follow showDraft because it reads the adapter data that showDraft
	 * sets.
	 */
	private void refreshDraft() {
		showDraft();
		showEmptyView();
	}

	private TextView tvDrafMsg;
	private LinearLayout llDrafView;
	private RecyclerView plvDraft;
	private SpringView svDraft;
	private GroupPurchaseListAdapter mDraftAdapter;
	private View viewDraf;

	/**
	 * Builds the drafts page. Its adapter uses the draft item layout and sends delete and edit
	 * taps to onClick; the pull gestures on this page only reread preferences.
	 */
	private void initBadListView() {
		viewDraf = mInflater.inflate(R.layout.fragment_recycler_view, null);
		plvDraft = (RecyclerView) viewDraf.findViewById(R.id.recyler_view);
		svDraft = (SpringView) viewDraf.findViewById(R.id.spring_view);
		tvDrafMsg = (TextView) viewDraf.findViewById(R.id.view_empty_msg);
		llDrafView = (LinearLayout) viewDraf.findViewById(R.id.empty_layout);
		tvDrafMsg.setText("无草稿");

		plvDraft.setLayoutManager(new LinearLayoutManager(plvDraft.getContext()));

		svDraft.setHeader(new DefaultHeader(getApplicationContext()));
		svDraft.setFooter(new DefaultFooter(getApplicationContext()));
		svDraft.setListener(onFreshListener);

		mDraftAdapter = new GroupPurchaseListAdapter(mActivity, R.layout.item_voucher_draft, true, isGroupPurchase);
		mDraftAdapter.setmListener(this);
		plvDraft.setAdapter(mDraftAdapter);

		showDraft();

		mDraftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				CommonUtil.showT("项目未上线，不可以查看");
			}
		});
	}

	/**
	 * True when every enabled item is checked, ignoring disabled ones; null or empty gives false.
	 * For example, one enabled checked and one disabled unchecked item gives true, while any
	 * enabled unchecked item gives false.
	 */
	private boolean isCheckAll(List<GroupPurchaseCoupon> data) {
		boolean flag = true;
		if (data != null && data.size() != 0) {
			for(GroupPurchaseCoupon model : data) {
				if (model.isEnable() && !model.isChecked()) {
					flag = false;
					break;
				}
			}
			return flag;
		} else {
			return false;
		}
	}

	private TextView tvOnLineMsg;
	private RecyclerView plvOnline;
	private SpringView svOnline;
	private  LinearLayout llOnLineView;
	private GroupPurchaseListAdapter mOnlineAdapter;
	private View viewOnLine;

	/**
	 * Builds the online page and at once requests its first page (start 0, status 1, routed to
	 * mOnlineAdapter as type 1).
	 */
	private void initReplyListView() {
		viewOnLine = mInflater.inflate(R.layout.fragment_recycler_view, null);
		plvOnline = (RecyclerView) viewOnLine.findViewById(R.id.recyler_view);
		svOnline = (SpringView) viewOnLine.findViewById(R.id.spring_view);
		tvOnLineMsg = (TextView) viewOnLine.findViewById(R.id.view_empty_msg);
		llOnLineView = (LinearLayout) viewOnLine.findViewById(R.id.empty_layout);
		tvOnLineMsg.setText("无已上线");

		svOnline.setHeader(new DefaultHeader(getApplicationContext()));
		svOnline.setFooter(new DefaultFooter(getApplicationContext()));
		svOnline.setListener(onFreshListener);

		plvOnline.setLayoutManager(new LinearLayoutManager(plvOnline.getContext()));

		mOnlineAdapter = new GroupPurchaseListAdapter(mActivity, R.layout.item_voucher, false, isGroupPurchase);
		plvOnline.setAdapter(mOnlineAdapter);

		getDataWithoutDialog(svOnline, false, false, currentPosition2, 1, 1);

		mOnlineAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				onclickDetail(mOnlineAdapter, mOnlineAdapter.getData().get(position));
			}
		});
	}

	/**
	 * Decides whether a coupon may still be checked on the offline page. In group-purchase mode,
	 * an automatic-cancel value of 1 returns true at once; type 2 with stock type "1" and no stock
	 * left returns false; an end time whose day has passed returns false. Voucher mode checks only
	 * the end time.
	 */
	private boolean isOnLine(GroupPurchaseCoupon groupPurchaseCoupon) {
		if (isGroupPurchase) {
			if(groupPurchaseCoupon.getIsAutomaticallyCancelAfterVerification() == 1) {
				return true;
			}
			if (groupPurchaseCoupon.getType() == 2) {
				if (CommonUtil.isNoEmptyStr(groupPurchaseCoupon.getStockType())) {
					if ("1".equals(groupPurchaseCoupon.getStockType()) && groupPurchaseCoupon.getSurplusStock() <= 0) {
						// 剩余库存已用完
						return false;
					}
				}
			}
			if (CommonUtil.isNoEmptyStr(groupPurchaseCoupon.getEndTime())) {
				Date endData = DateUtil.getDate(groupPurchaseCoupon.getEndTime(), "yyyy-MM-dd");
				if (endData != null) {
					// The date-only parse just checks the format; the compared value adds
					// 23:59:59, so a coupon stays valid through the whole of its end day.
					Date startDate = DateUtil.getDate(groupPurchaseCoupon.getEndTime() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
					if (startDate.before(new Date(System.currentTimeMillis()))) {
						return false;
					}
				}
			}
			return true;
		} else {
			if (CommonUtil.isNoEmptyStr(groupPurchaseCoupon.getEndTime())) {
				Date endData = DateUtil.getDate(groupPurchaseCoupon.getEndTime(), "yyyy-MM-dd");
				if (endData != null) {
					Date startDate = DateUtil.getDate(groupPurchaseCoupon.getEndTime() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
					if (startDate.before(new Date(System.currentTimeMillis()))) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * In edit mode a tap flips the item's check and recomputes the select-all box, except on the
	 * offline page, where items failing isOnLine cannot be checked. Outside edit mode it opens the
	 * detail screen for the coupon's id.
	 */
	private void onclickDetail(GroupPurchaseListAdapter groupPurchaseListAdapter, GroupPurchaseCoupon groupPurchaseCoupon) {
		if (isEdit) {
			if (vpPager.getCurrentItem() == 2 && !isOnLine(groupPurchaseCoupon)) {
				return;
			}
			if (groupPurchaseCoupon.isChecked()) {
				groupPurchaseCoupon.setChecked(false);
			} else {
				groupPurchaseCoupon.setChecked(true);
			}
			groupPurchaseListAdapter.notifyDataSetChanged();
			List<GroupPurchaseCoupon> data = groupPurchaseListAdapter.getData();
			isAllCheck(data);
		} else {
			long voucherId = groupPurchaseCoupon.getId();
			Intent intent;
			if (isGroupPurchase) {
				intent = new Intent(mActivity, GroupPurchaseDetailActivity.class);
			} else {
				intent = new Intent(mActivity, VoucherDetailActivity.class);
			}
			intent.putExtra("voucherId", voucherId);
			startActivity(intent);
		}
	}

	/**
	 * A null list leaves the select-all box as it is.
	 */
	public void isAllCheck(List<GroupPurchaseCoupon> data) {
		if (data != null) {
			if (isCheckAll(data)) {
				allCheckBox.setChecked(true);
			} else {
				allCheckBox.setChecked(false);
			}
		}
	}

	private RecyclerView plvOutline;
	private TextView tvOutLineMsg;
	private GroupPurchaseListAdapter mOutlineAdapter;
	private SpringView svOutline;
	private  LinearLayout llOutLineView;
	private View viewOutLine;

	/**
	 * Shared by all three SpringViews, so each branch goes by the indicator's current page rather
	 * than by which view fired.
	 */
	private SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
		@Override public void onRefresh() {
			hasMoreData = true;
			switch (vpIndicator.getCurrentPage()) {
				case 0:
					showDraft();
					// Drafts load synchronously, so the header is closed after a fixed one-second
					// delay.
					plvDraft.postDelayed(new Runnable() {
						@Override public void run() {
							svDraft.onFinishFreshAndLoad();
						}
					}, 1000);
					break;
				case 1:
					currentPosition2 = 0;
					getDataWithoutDialog(svOnline, false, false, currentPosition2, 1, 1);
					break;
				case 2:
					currentPosition3 = 0;
					getDataWithoutDialog(svOutline, false, false, currentPosition3, 2, 2);
					break;
				default:
					break;
			}
		}

		@Override public void onLoadmore() {
			switch (vpIndicator.getCurrentPage()) {
				case 0:
					// Drafts are not paged, so load-more just closes the footer.
					if(svDraft != null) {
						svDraft.onFinishFreshAndLoad();
					}
					break;
				case 1:
					// Both server lists share hasMoreData, so it is set true again whenever the
					// page changes.
					if (hasMoreData) {
						currentPosition2 += PAGE_SIZE;
						getDataWithoutDialog(svOnline, false, true, currentPosition2, 1, 1);
					} else {
						svOnline.onFinishFreshAndLoad();
					}
					break;
				case 2:
					if (hasMoreData) {
						currentPosition3 += PAGE_SIZE;
						getDataWithoutDialog(svOutline, false, true, currentPosition3, 2, 2);
					} else {
						svOutline.onFinishFreshAndLoad();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Three request shapes: isSort true sends the whole online list unchanged; otherwise isOnline
	 * picks enabled checked offline coupons set to status 1, or checked online coupons set to
	 * status 2. An empty selection shows a message and sends nothing. Success reloads both lists
	 * from offset 0 and leaves edit mode.
	 */
	private void batchOutLineVoucher(boolean isSort, boolean isOnline) {
		List<GroupPurchaseCoupon> selList;
		if(!isSort) {
			selList = new ArrayList<>();
			if (isOnline) {
				for (GroupPurchaseCoupon groupPurchaseCoupon : mOutlineAdapter.getData()) {
					if (groupPurchaseCoupon.isEnable() && groupPurchaseCoupon.isChecked()) {
						groupPurchaseCoupon.setStatus(1);
						selList.add(groupPurchaseCoupon);
					}
				}
			} else {
				for (GroupPurchaseCoupon groupPurchaseCoupon : mOnlineAdapter.getData()) {
					if (groupPurchaseCoupon.isChecked()) {
						groupPurchaseCoupon.setStatus(2);
						selList.add(groupPurchaseCoupon);
					}
				}
			}
			if (selList.size() <= 0) {
				CommonUtil.showT(isGroupPurchase?"请选择要操作的团购券":"请选择要操作的代金券");
				return;
			}
		} else {
			selList = mOnlineAdapter.getData();
		}
		HashMap<String, Object> map = new HashMap<>();
		// The entire selection travels as a single JSON array string under one parameter.
		map.put("groupPurchaseCouponJson", JSON.toJSONString(selList));
		VolleyOperater<GroupPurchaseCouponModel> operater = new VolleyOperater<>(mActivity);
		operater.doRequest1(UrlMethod.UPDATE_GROUP_PURCHASE_COUPON, map, new VolleyOperater.ResponseListener() {
			@Override public void onRsp(boolean isSucceed, Object obj) {
				if(isSucceed && obj != null) {
					currentPosition2 = 0;
					currentPosition3 = 0;
					getDataWithoutDialog(svOnline, false, false, currentPosition2, 1, 1);
					getDataWithoutDialog(svOutline, false, false, currentPosition3, 2, 2);
					hideEditLayout();
					CommonUtil.showT("编辑成功");
				}
			}
		}, GroupPurchaseCouponModel.class);
	}

	/**
	 * Sends a status change for a single coupon id with status 2, the same value the batch path
	 * sets when taking coupons offline, and then reloads both lists from offset 0.
	 */
	private void outlineVoucher(long id) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("id", id);
		map.put("status", 2);
		VolleyOperater<GroupPurchaseCouponModel> operater = new VolleyOperater<>(mActivity);
		operater.doRequest1(UrlMethod.UPDATE_COUPON_STATUS, map, new VolleyOperater.ResponseListener() {
			@Override public void onRsp(boolean isSucceed, Object obj) {

				if(isSucceed && obj != null) {

					currentPosition2 = 0;
					getDataWithoutDialog(svOnline, false, false, currentPosition2, 1, 1);
					currentPosition3 = 0;
					getDataWithoutDialog(svOutline, false, false, currentPosition3, 2, 2);

				}

			}
		}, GroupPurchaseCouponModel.class);
	}

	/**
	 * Builds the offline page; setOffline(true) marks its adapter, and the first request asks for
	 * status 2, routed to mOutlineAdapter as type 2.
	 */
	private void initCompleteListView() {
		viewOutLine = mInflater.inflate(R.layout.fragment_recycler_view, null);
		plvOutline = (RecyclerView) viewOutLine.findViewById(R.id.recyler_view);
		svOutline = (SpringView) viewOutLine.findViewById(R.id.spring_view);
		tvOutLineMsg = (TextView) viewOutLine.findViewById(R.id.view_empty_msg);
		llOutLineView = (LinearLayout) viewOutLine.findViewById(R.id.empty_layout);
		tvOutLineMsg.setText("无已下线");

		plvOutline.setLayoutManager(new LinearLayoutManager(plvOutline.getContext()));

		svOutline.setHeader(new DefaultHeader(getApplicationContext()));
		svOutline.setFooter(new DefaultFooter(getApplicationContext()));
		svOutline.setListener(onFreshListener);

		mOutlineAdapter = new GroupPurchaseListAdapter(mActivity, R.layout.item_voucher, false, isGroupPurchase);
		mOutlineAdapter.setOffline(true);
		plvOutline.setAdapter(mOutlineAdapter);

		getDataWithoutDialog(svOutline, false, false, currentPosition3, 2, 2);
		mOutlineAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				onclickDetail(mOutlineAdapter, mOutlineAdapter.getData().get(position));
			}
		});
	}

	private void showDraft() {
		if (isGroupPurchase) {
			String group = SPUtils.getString("groupDraft");
			if (CommonUtil.isNoEmptyStr(group)) {
				List<GroupPurchaseCoupon> list = new ArrayList<>();
				List<GroupPurchaseCoupon> data = JSONArray.parseArray(group, GroupPurchaseCoupon.class);
				// Drafts are shown newest first by walking the stored array backwards, each keeping
				// its stored index in sort for deleting and editing it. Only drafts
				// whose merchantId matches the stored "merchant_id" are shown, and drafts with a
				// null merchantId are skipped. An empty preference leaves the adapter unchanged.
				for(int i = data.size() - 1; i >= 0; i--) {
					GroupPurchaseCoupon groupPurchaseCoupon = data.get(i);
					groupPurchaseCoupon.setSort(i);
					if (groupPurchaseCoupon.getMerchantId() != null && Long.toString(groupPurchaseCoupon.getMerchantId()).equals(SPUtils.getString("merchant_id"))) {
						list.add(groupPurchaseCoupon);
					}
				}
				mDraftAdapter.setData(list);
			}
		} else {
			// Voucher drafts follow the same rules as group-purchase drafts, read from the
			// "voucher" preference instead of "groupDraft".
			if (CommonUtil.isNoEmptyStr(SPUtils.getString("voucher"))) {
				List<GroupPurchaseCoupon> list = new ArrayList<>();
				List<GroupPurchaseCoupon> data = JSONArray.parseArray(SPUtils.getString("voucher"), GroupPurchaseCoupon.class);
				for (int i = data.size() - 1; i >= 0; i--) {
					GroupPurchaseCoupon groupPurchaseCoupon = data.get(i);
					groupPurchaseCoupon.setSort(i);
					if (groupPurchaseCoupon.getMerchantId() != null && Long.toString(groupPurchaseCoupon.getMerchantId()).equals(SPUtils.getString("merchant_id"))) {
						list.add(groupPurchaseCoupon);
					}
				}
				mDraftAdapter.setData(list);
			}
		}
	}

	/**
	 * Requests one page with start, size, status and a type of 2 in group-purchase mode or 1 in
	 * voucher mode. currentType routes the reply to the online (1) or offline (2) adapter, and
	 * isLoadMore picks append over replace.
	 */
	private void getDataWithoutDialog(SpringView listview, final boolean isAutoRefresh, final boolean isLoadMore,
		int currentPosition, int status, final int currentType) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("start", currentPosition);
		map.put("size", PAGE_SIZE);
		map.put("status", status);
		if (isGroupPurchase) {
			map.put("type", 2);
		} else {
			map.put("type", 1);
		}
		VolleyOperater<GroupPurchaseCouponListModel> operater = new VolleyOperater<>(mActivity);
		operater.doRequest1(UrlMethod.FIND_GROUP_PURCHASE_COUPON_LIST, map, new VolleyOperater.ResponseListener() {

			@Override
			public void onRsp(boolean isSucceed, Object obj) {
				// Closed before the success check, so a failed request still stops the refresh or
				// load spinner.
				listview.onFinishFreshAndLoad();

				if (isSucceed && obj != null) {
					GroupPurchaseCouponListModel orderModel = (GroupPurchaseCouponListModel) obj;
					List<GroupPurchaseCoupon> orderList = orderModel.getValue();
					if (isLoadMore) {
						switch (currentType) {
							case 1:
								doLoadMoreRefresh(orderList, mOnlineAdapter);
								break;
							case 2:
								doLoadMoreRefresh(orderList, mOutlineAdapter);
								break;
						}
					} else {
						switch (currentType) {
							case 1:
								doPullDownRefresh(orderList, mOnlineAdapter);
								break;
							case 2:
								doPullDownRefresh(orderList, mOutlineAdapter);
								break;
						}
					}
				}
			}

		}, GroupPurchaseCouponListModel.class);
	}

	/**
	 * For each of the three pages, shows the empty-message layout when its adapter has no data and
	 * the list otherwise.
	 */
	private void showEmptyView() {

		if (CommonUtil.isEmptyList(mDraftAdapter.getData())) {
			llDrafView.setVisibility(View.VISIBLE);
			plvDraft.setVisibility(View.GONE);
		} else {
			plvDraft.setVisibility(View.VISIBLE);
			llDrafView.setVisibility(View.GONE);
		}

		if (CommonUtil.isEmptyList(mOnlineAdapter.getData())) {
			llOnLineView.setVisibility(View.VISIBLE);
			plvOnline.setVisibility(View.GONE);
		} else {
			plvOnline.setVisibility(View.VISIBLE);
			llOnLineView.setVisibility(View.GONE);
		}

		if (CommonUtil.isEmptyList(mOutlineAdapter.getData())) {
			llOutLineView.setVisibility(View.VISIBLE);
			plvOutline.setVisibility(View.GONE);
		} else {
			plvOutline.setVisibility(View.VISIBLE);
			llOutLineView.setVisibility(View.GONE);
		}
	}

	private CustomDialog dialog;
	private int deletePos;

	/**
	 * Replaces the adapter data with the new page, but first copies the checked state from old
	 * items with the same id, so a reload during edit keeps the selection. For example, old id 7
	 * checked and a new page holding id 7 leaves it checked. A null list leaves the data
	 * unchanged.
	 */
	private void doPullDownRefresh(List<GroupPurchaseCoupon> orderList, BaseRecyclerAdapter<GroupPurchaseCoupon> adapter) {
		if (orderList != null) {
			List<GroupPurchaseCoupon> data = new ArrayList<>();
			List<GroupPurchaseCoupon> dataTemp = adapter.getData();
			for (GroupPurchaseCoupon temp : dataTemp) {
				for (GroupPurchaseCoupon data1 : orderList) {
					if (temp.getId() == data1.getId()) {
						data1.setChecked(temp.isChecked());
					}
				}
			}
			if (orderList.size() > 0) {
				data.addAll(orderList);
			}
			adapter.setData(data);
		}
		showEmptyView();
	}

	private void doLoadMoreRefresh(List<GroupPurchaseCoupon> orderList, BaseRecyclerAdapter<GroupPurchaseCoupon> adapter) {
		// An empty page means the end of the list. The offset goes back by PAGE_SIZE so it again
		// points at the last page that was loaded. For example, 10 with nothing returned goes back
		// to 5. hasMoreData is set to false, so further load-more gestures only close the footer
		// until a pull-down refresh or a page change sets it true again. The rollback uses the
		// page currently shown, not the list the request was made for.
		if (orderList != null) {
			if (orderList.size() > 0) {
				hasMoreData = true;
				List<GroupPurchaseCoupon> data = adapter.getData();
				// Appends to the adapter's current list, so pages accumulate in load order.
				data.addAll(orderList);
				adapter.setData(data);
			} else {
				ToastUtils.displayMsg("到底了", mActivity);
				hasMoreData = false;
				if (vpPager.getCurrentItem() == 1) {
					currentPosition2 -= PAGE_SIZE;
				} else if(vpPager.getCurrentItem() == 2) {
					currentPosition3 -= PAGE_SIZE;
				}
			}
		} else {
			// A null page is treated like an empty one, but without the message.
			hasMoreData = false;
			if (vpPager.getCurrentItem() == 1) {
				currentPosition2 -= PAGE_SIZE;
			} else if(vpPager.getCurrentItem() == 2) {
				currentPosition3 -= PAGE_SIZE;
			}
		}
		showEmptyView();
	}
}
