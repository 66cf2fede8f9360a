/*
 * Shows a merchant's vouchers on three swipeable pages. The drafts page is kept locally as a JSON
 * array in shared preferences under "voucher". The online and offline pages are fetched from the
 * server in pages of five, with status 1 and 2. The three pull-to-refresh lists are built once,
 * stored in a list in page order, and handed to a ViewPager whose adapter only attaches and
 * detaches them. One refresh listener serves all three lists and picks its work by the indicator's
 * current page, using per-page start offsets and one shared busy flag. Returning from the editor
 * with request code 10 and a successful result reloads both server pages, and drafts are re-read
 * on every resume.
 */
package com.dorvono.merchant.activity.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.GroupPurchaseCoupon;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.GroupPurchaseCouponListModel;
import com.dorvono.merchant.model.GroupPurchaseCouponModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.SPUtils;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class VoucherActivity extends ToolbarBaseActivity implements View.OnClickListener {

    /**
     * Page length sent as "size"; a pull-up advances a page's start offset by this amount, giving
     * 0, 5, 10 and so on.
     */
    private final static int PAGE_SIZE = 5;
    /**
     * Pager pages in order: index 0 drafts, 1 online, 2 offline. initPager fills it before the
     * pager adapter ever reads it.
     */
    private List<PullToRefreshListView> list = new ArrayList();
    @InjectView(R.id.voucher_act_indicator)
    private ViewPagerIndicator vpIndicator;
    @InjectView(R.id.create_voucher)
    private TextView tvCreate;
    @InjectView(R.id.voucher_act_pager)
    private ViewPager vpPager;
    /**
     * Adapter index of the online row last long-pressed. It is kept in a field because the reused
     * take-offline dialog reads it only when confirmed.
     */
    private int longClickPos = -1;
    private CustomDialog dialog;
    private CustomDialog outlineDialog;
    /**
     * Index in the full stored draft array, not the shown row, of the draft pending deletion. The
     * delete dialog's confirm handler reads it.
     */
    private int deletePos;
    /**
     * Shared by all three lists: true while a server fetch started by a pull is in flight, so a
     * pull on any page is ended at once instead of starting another request. Every response
     * callback clears it.
     */
    private boolean isRefreshing = false;
    private int currentPosition1 = 0;
    /**
     * Start offsets for the online (2) and offline (3) server queries. Each resets to 0 on
     * pull-down and grows by PAGE_SIZE on pull-up.
     */
    private int currentPosition2 = 0;
    private int currentPosition3 = 0;
    // 三个PullToRefreshListView
    private PullToRefreshListView plvDraft;
    private PullToRefreshListView plvOnline;
    private PullToRefreshListView plvOutline;
    // 三个Adapter
    private VoucherListAdapter mDraftAdapter;
    private VoucherListAdapter mOnlineAdapter;
    private VoucherListAdapter mOutlineAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
    }

    @Override
    protected void initView() {
        setTitle("");
        // setTitle clears the default title; the shown text goes through the toolbar's own setter.
        toolbar.setTilte("代金券");
        // Binds the indicator to the pager, starting on the draft page. The refresh listener later
        // asks the indicator which page is current.
        vpIndicator.setViewPager(vpPager, 0, false);
    }

    @Override
    protected void initData() {
        // Must run before setAdapter, because instantiateItem reads the pages from list.
        initPager();
        // With three pages and a limit of three, no page is destroyed while swiping, so each list
        // keeps its loaded rows and scroll position.
        vpPager.setOffscreenPageLimit(3);
        vpPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each list view was inflated inside a throwaway layout, so it still has that
                // parent. Android allows a view only one parent, and addView throws if the view is
                // not removed from the old one first.
                PullToRefreshListView view = list.get(position);
                ViewParent vp = view.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in list and instantiateItem adds it again
                // later.
                container.removeView(list.get(position));
            }
        });
        tvCreate.setOnClickListener(this);
    }

    private void initPager() {
        // 草稿
        initBadListView();
        // 已上线
        initReplyListView();
        // 已下线
        initCompleteListView();

        // This order must match the page indices used by the refresh listener and the indicator.
        list.add(plvDraft);
        list.add(plvOnline);
        list.add(plvOutline);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_voucher:
                Intent intent = new Intent(mActivity, CreateVoucherActivity.class);
                // Request code 10 is checked in onActivityResult to reload the server pages after
                // a save.
                startActivityForResult(intent, 10);
                break;
            case R.id.draft_delete:
                // The tag holds the row position. That row's sort holds its index in the stored
                // array, which differs from the row because drafts are filtered and reversed.
                // Example: stored drafts 0, 1, 2 where only 0 and 2 belong to this merchant show
                // as rows 2 then 0, so deleting row 0 removes stored index 2.
                deletePos = mDraftAdapter.getData().get((int) view.getTag()).getSort();
                dialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {
                        // 移除这个voucher
                        String voucher = SPUtils.getString("voucher");
                        // Re-reads the preferences so that deletePos refers to the current stored
                        // array. This local list shadows the field that holds the pages.
                        List<GroupPurchaseCoupon> list = JSONArray.parseArray(voucher, GroupPurchaseCoupon.class);
                        list.remove(deletePos);
                        SPUtils.saveString("voucher", JSON.toJSONString(list));
                        // Rebuilds the draft page from the preferences so the remaining drafts get
                        // fresh sort indices.
                        refreshDraft();
                        dialog.dismiss();
                    }

                    @Override
                    public void onExit() {
                        dialog.dismiss();
                    }
                }, "确定", "取消", "", "确定删除这个草稿吗？");
                dialog.show();
                break;
            case R.id.draft_update:
                int position = (int) view.getTag();
                GroupPurchaseCoupon coupon = (GroupPurchaseCoupon) mDraftAdapter.getData().get(position);
                // 去编辑草稿
                Intent updateIntent = new Intent(mActivity, CreateVoucherActivity.class);
                // The coupon carries its sort index, and isDraft marks it as coming from the local
                // drafts.
                updateIntent.putExtra("coupon", coupon);
                updateIntent.putExtra("isDraft", true);
                startActivityForResult(updateIntent, 10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Edits made in the editor show up here on return whatever the result code, because
        // onActivityResult reloads only the server pages.
        refreshDraft();
    }

    /**
     * Drafts are stored as one JSON array in shared preferences under "voucher". Only drafts whose
     * merchant id matches the stored "merchant_id" are shown, compared as strings. Drafts with a
     * null merchant id are never shown. The loop runs backwards, so the newest saved draft is
     * listed first; each shown draft keeps its stored index in sort, for deleting and editing it.
     */
    private void refreshDraft() {
        String voucher = SPUtils.getString("voucher");
        ArrayList<GroupPurchaseCoupon> data = new ArrayList<>();
        if (CommonUtil.isNoEmptyStr(voucher)) {
            List<GroupPurchaseCoupon> list = JSONArray.parseArray(voucher, GroupPurchaseCoupon.class);
            // 添加当前商户的数据
            for (int i = list.size() - 1; i >= 0; i--) {
                GroupPurchaseCoupon groupPurchaseCoupon = list.get(i);
                groupPurchaseCoupon.setSort(i);
                if (groupPurchaseCoupon.getMerchantId() != null && Long.toString(groupPurchaseCoupon.getMerchantId()).equals(SPUtils.getString("merchant_id"))) {
                    data.add(groupPurchaseCoupon);
                }
            }
        }
        // Always replaces the rows. When no drafts string is stored, or the last draft was
        // deleted, the page becomes empty.
        mDraftAdapter.setData(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            //刷新列表
            currentPosition2 = 0;
            currentPosition3 = 0;
            getDataWithoutDialog(plvOnline, false, false, currentPosition2, 1, 1);
            getDataWithoutDialog(plvOutline, false, false, currentPosition3, 2, 2);
        }
    }

    private void initBadListView() {
        plvDraft = (PullToRefreshListView) mInflater.inflate(R.layout.fragment_test_three, null).findViewById(R.id.new_order_list_view);
        // Drafts are local and unpaged, so only pull-down is enabled.
        plvDraft.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mDraftAdapter = new VoucherListAdapter(R.layout.item_voucher_draft, mActivity, true);
        plvDraft.setAdapter(mDraftAdapter);
        plvDraft.setOnRefreshListener(mListener);
        // Registered so the row buttons draft_delete and draft_update reach onClick, with the row
        // position as their tag.
        mDraftAdapter.setListener(this);
        // 刷新本地数据
        if (CommonUtil.isNoEmptyStr(SPUtils.getString("voucher"))) {
            ArrayList<GroupPurchaseCoupon> list = new ArrayList<>();
            List<GroupPurchaseCoupon> data = JSONArray.parseArray(SPUtils.getString("voucher"), GroupPurchaseCoupon.class);
            // 添加当前商户的数据
            for (int i = data.size() - 1; i >= 0; i--) {
                GroupPurchaseCoupon groupPurchaseCoupon = data.get(i);
                groupPurchaseCoupon.setSort(i);
                if (groupPurchaseCoupon.getMerchantId() != null && Long.toString(groupPurchaseCoupon.getMerchantId()).equals(SPUtils.getString("merchant_id"))) {
                    list.add(groupPurchaseCoupon);
                }
            }
            mDraftAdapter.setData(list);
        }
        View mEmptyView0 = mActivity.getLayoutInflater().inflate(R.layout.view_no_evaluate, null);
        ((TextView) mEmptyView0.findViewById(R.id.view_empty_msg)).setText("无草稿");
        // The empty view is set on the inner ListView and shows only while the adapter has no
        // rows.
        plvDraft.getRefreshableView().setEmptyView(mEmptyView0);
        plvDraft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drafts are not on the server, so there is no detail page to open and only a
                // toast is shown.
                CommonUtil.showT("项目未上线，不可以查看");
            }
        });
    }

    private void initReplyListView() {
        plvOnline = (PullToRefreshListView) mInflater.inflate(R.layout.fragment_test_three, null).findViewById(R.id.new_order_list_view);
        // BOTH also lets pull-up load the next page of five.
        plvOnline.setMode(PullToRefreshBase.Mode.BOTH);
        mOnlineAdapter = new VoucherListAdapter(R.layout.item_voucher, mActivity, false);
        plvOnline.setAdapter(mOnlineAdapter);
        plvOnline.setOnRefreshListener(mListener);
        // The first page is fetched while the page is built, at offset 0 with status 1.
        getDataWithoutDialog(plvOnline, false, false, currentPosition2, 1, 1);
        View mEmptyView1 = mActivity.getLayoutInflater().inflate(R.layout.view_no_evaluate, null);
        ((TextView) mEmptyView1.findViewById(R.id.view_empty_msg)).setText("无已上线");
        plvOnline.getRefreshableView().setEmptyView(mEmptyView1);
        plvOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 from the clicked position to get the adapter index, because the list
                // view counts one row ahead of the adapter data.
                long voucherId = ((GroupPurchaseCoupon) mOnlineAdapter.getData().get(position - 1)).getId();
                Intent intent = new Intent(mActivity, VoucherDetailActivity.class);
                intent.putExtra("voucherId", voucherId);
                startActivity(intent);
            }
        });
        // Set on the inner ListView; the long-click position is shifted by one row just like the
        // click position.
        plvOnline.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                longClickPos = position - 1;
                // The dialog is built once and reused. Its confirm handler reads longClickPos when
                // confirmed, so it always acts on the latest long press.
                if (outlineDialog == null) {
                    outlineDialog = new CustomDialog(mActivity, new CustomDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {
                            outlineVoucher(((GroupPurchaseCoupon) mOnlineAdapter.getData().get(longClickPos)).getId());
                            outlineDialog.dismiss();
                        }

                        @Override
                        public void onExit() {
                            outlineDialog.dismiss();
                        }
                    }, "确认", "取消", "", "是否下线该代金券");
                }
                outlineDialog.show();
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    private void outlineVoucher(long id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Status 2 is the same value the offline list queries with.
        map.put("status", 2);
        VolleyOperater<GroupPurchaseCouponModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.UPDATE_COUPON_STATUS, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // On success both server pages restart from offset 0, because the voucher leaves
                // the online list and joins the offline one. On failure nothing is reloaded.
                if (isSucceed && obj != null) {
                    currentPosition2 = 0;
                    getDataWithoutDialog(plvOnline, false, false, currentPosition2, 1, 1);
                    currentPosition3 = 0;
                    getDataWithoutDialog(plvOutline, false, false, currentPosition3, 2, 2);
                }
            }
        }, GroupPurchaseCouponModel.class);
    }

    private void initCompleteListView() {
        plvOutline = (PullToRefreshListView) mInflater.inflate(R.layout.fragment_test_three, null).findViewById(R.id.new_order_list_view);
        plvOutline.setMode(PullToRefreshBase.Mode.BOTH);
        mOutlineAdapter = new VoucherListAdapter(R.layout.item_voucher, mActivity, false);
        plvOutline.setAdapter(mOutlineAdapter);
        plvOutline.setOnRefreshListener(mListener);
        // The first page of offline vouchers is fetched at offset 0 with status 2.
        getDataWithoutDialog(plvOutline, false, false, currentPosition3, 2, 2);
        View mEmptyView2 = mActivity.getLayoutInflater().inflate(R.layout.view_no_evaluate, null);
        ((TextView) mEmptyView2.findViewById(R.id.view_empty_msg)).setText("无已下线");
        plvOutline.getRefreshableView().setEmptyView(mEmptyView2);
        plvOutline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long voucherId = ((GroupPurchaseCoupon) mOutlineAdapter.getData().get(position - 1)).getId();
                Intent intent = new Intent(mActivity, VoucherDetailActivity.class);
                intent.putExtra("voucherId", voucherId);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getDataWithoutDialog(final PullToRefreshListView listview, final boolean isAutoRefresh, final boolean isLoadMore, final int currentPosition, int status, final int currentType) {
        // currentPosition is sent as "start" and status selects the server list. currentType picks
        // the adapter that gets the rows (1 online, 2 offline) and the offset to roll back when a
        // load-more fails.
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", currentPosition);
        map.put("size", PAGE_SIZE);
        map.put("status", status);
        map.put("type", 1);
        VolleyOperater<GroupPurchaseCouponListModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest1(UrlMethod.FIND_GROUP_PURCHASE_COUPON_LIST, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(final boolean isSucceed, final Object obj) {
                // Clears the busy state whatever the outcome, so the next pull is accepted.
                isRefreshing = false;
                if (!isAutoRefresh) {
                    listview.onRefreshComplete();
                }
                // A failed load-more puts the offset back by one page, but only if it still equals
                // the requested start; if another request has moved it, it is left alone. Example:
                // offset 10, pull-up makes it 15, the request fails, so it returns to 10.
                if (isLoadMore && !(isSucceed && obj != null)) {
                    if (currentType == 1 && currentPosition2 == currentPosition) {
                        currentPosition2 = currentPosition - PAGE_SIZE;
                    } else if (currentType == 2 && currentPosition3 == currentPosition) {
                        currentPosition3 = currentPosition - PAGE_SIZE;
                    }
                }
                if (isSucceed && obj != null) {
                    GroupPurchaseCouponListModel orderModel = (GroupPurchaseCouponListModel) obj;
                    List<GroupPurchaseCoupon> orderList = orderModel.getValue();
                    // Load-more appends the rows; otherwise the page's rows are replaced.
                    if (isLoadMore) {
                        switch (currentType) {
                            case 1:
                                doLoadMoreRefresh(orderList, mOnlineAdapter);
                                break;
                            case 2:
                                doLoadMoreRefresh(orderList, mOutlineAdapter);
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (currentType) {
                            case 0:
                                doPullDownRefresh(orderList, mDraftAdapter);
                                break;
                            case 1:
                                doPullDownRefresh(orderList, mOnlineAdapter);
                                break;
                            case 2:
                                doPullDownRefresh(orderList, mOutlineAdapter);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }, GroupPurchaseCouponListModel.class);
    }

    /**
     * Same request and result handling as getDataWithoutDialog, but it goes through doRequest and
     * does not roll back the offset when a load-more fails.
     */
    private void getData(final PullToRefreshListView listview, final boolean isAutoRefresh, final boolean isLoadMore, final int currentPosition, int status, final int currentType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start", currentPosition);
        map.put("size", PAGE_SIZE);
        map.put("status", status);
        map.put("type", 1);
        VolleyOperater<GroupPurchaseCouponListModel> operater = new VolleyOperater<>(mActivity);
        operater.doRequest(UrlMethod.FIND_GROUP_PURCHASE_COUPON_LIST, map, new VolleyOperater.ResponseListener() {
            @Override
            public void onRsp(final boolean isSucceed, final Object obj) {
                isRefreshing = false;
                if (!isAutoRefresh) {
                    listview.onRefreshComplete();
                }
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
                            default:
                                break;
                        }
                    } else {
                        switch (currentType) {
                            case 0:
                                doPullDownRefresh(orderList, mDraftAdapter);
                                break;
                            case 1:
                                doPullDownRefresh(orderList, mOnlineAdapter);
                                break;
                            case 2:
                                doPullDownRefresh(orderList, mOutlineAdapter);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }, GroupPurchaseCouponListModel.class);
    }

    /**
     * One listener for all three lists. It chooses by the indicator's current page, not by the
     * view that was pulled.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> mListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // While a fetch is in flight, the new gesture is finished at once and nothing is
            // requested.
            if (!isRefreshing) {
                switch (vpIndicator.getCurrentPage()) {
                    case 0:
                        // 刷新草稿
                        String voucher = SPUtils.getString("voucher");
                        if (CommonUtil.isNoEmptyStr(voucher)) {
                            ArrayList<GroupPurchaseCoupon> data = new ArrayList<>();
                            List<GroupPurchaseCoupon> list = JSONArray.parseArray(voucher, GroupPurchaseCoupon.class);
                            // 添加当前商户的数据
                            for (int i = list.size() - 1; i >= 0; i--) {
                                GroupPurchaseCoupon groupPurchaseCoupon = list.get(i);
                                groupPurchaseCoupon.setSort(i);
                                if (groupPurchaseCoupon.getMerchantId() != null && Long.toString(groupPurchaseCoupon.getMerchantId()).equals(SPUtils.getString("merchant_id"))) {
                                    data.add(groupPurchaseCoupon);
                                }
                            }
                            mDraftAdapter.setData(data);
                        }
                        // The local reload is immediate, so the spinner is closed after one second
                        // by a posted callback, which also clears isRefreshing.
                        plvDraft.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRefreshing = false;
                                plvDraft.onRefreshComplete();
                            }
                        }, 1000);
                        break;
                    case 1:
                        // Pull-down restarts from offset 0 and replaces the rows.
                        currentPosition2 = 0;
                        isRefreshing = true;
                        getDataWithoutDialog(plvOnline, false, false, currentPosition2, 1, 1);
                        break;
                    case 2:
                        currentPosition3 = 0;
                        isRefreshing = true;
                        getDataWithoutDialog(plvOutline, false, false, currentPosition3, 2, 2);
                        break;
                    default:
                        break;
                }
            } else {
                refreshView.onRefreshComplete();
            }
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            if (!isRefreshing) {
                switch (vpIndicator.getCurrentPage()) {
                    case 1:
                        // Advances the offset before fetching, for example from 5 to 10;
                        // getDataWithoutDialog puts it back if the request fails.
                        currentPosition2 += PAGE_SIZE;
                        getDataWithoutDialog(plvOnline, false, true, currentPosition2, 1, 1);
                        break;
                    case 2:
                        currentPosition3 += PAGE_SIZE;
                        getDataWithoutDialog(plvOutline, false, true, currentPosition3, 2, 2);
                        break;
                    default:
                        break;
                }
                // Set after the switch, so it is set on every page. The draft page's mode does not
                // enable pull-up.
                isRefreshing = true;
            } else {
                refreshView.onRefreshComplete();
            }
        }
    };

    /**
     * A null list leaves the current rows as they are, and an empty one clears them. The rows are
     * copied into a new list before the adapter gets them.
     */
    private void doPullDownRefresh(List<GroupPurchaseCoupon> orderList, BaseListAdapter adapter) {
        if (orderList != null) {
            ArrayList<GroupPurchaseCoupon> data = new ArrayList<>();
            if (orderList.size() > 0) {
                data.addAll(orderList);
            }
            adapter.setData(data);
        }
    }

    /**
     * Appends to the adapter's own list and sets it back. An empty page shows a toast that the end
     * was reached and leaves the offset advanced; a null list does nothing.
     */
    private void doLoadMoreRefresh(List<GroupPurchaseCoupon> orderList, BaseListAdapter adapter) {
        if (orderList != null) {
            if (orderList.size() > 0) {
                ArrayList<GroupPurchaseCoupon> data = adapter.getData();
                data.addAll(orderList);
                adapter.setData(data);
            } else {
                // 数据不足
                ToastUtils.displayMsg("到底了", mActivity);
            }
        }
    }
}
