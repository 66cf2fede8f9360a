/*
 * Shows a merchant's customer reviews in three swipeable pull-to-refresh lists (unreplied
 * low-score reviews, all unreplied reviews and replied reviews) and lets the merchant answer one
 * through a popup. Each list keeps its own start offset: pulling down resets it to 0 and replaces
 * the list, while pulling up moves it forward by PAGE_SIZE and appends. A single isRefreshing flag
 * blocks a new pull until a list response arrives. Tab labels show per-category counts fetched by
 * a separate request. A reply tap stores the chosen comment's id and type and opens the popup, and
 * a successful submit reloads the counts and all three lists from the start.
 */
package com.dorvono.merchant.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvono.merchant.R;
import com.dorvono.merchant.adapter.ReplyEvaluateListAdapter;
import com.dorvono.merchant.base.BaseListAdapter;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.CommentCountModel;
import com.dorvono.merchant.model.ReplyCommentModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.ToastUtils;
import com.dorvono.merchant.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/***
 * 回复评价
 * 
 */
@Router("replyevaluate")
public class ReplyEvaluateActivity extends ToolbarBaseActivity implements View.OnClickListener {

    /**
     * Number of reviews asked for in each list request, and the step by which a page's start
     * offset moves forward on pull-up or back on rollback.
     */
    private static final int PAGE_SIZE = 5;
    @InjectView(R.id.bad_comment)
    private TextView tvBad;
    @InjectView(R.id.non_comment)
    private TextView tvReply;
    @InjectView(R.id.comment_complete)
    private TextView tvComplete;
    @InjectView(R.id.reply_evaluate_act_indicator)
    private ViewPagerIndicator vpIndicator;
    @InjectView(R.id.reply_evaluate_act_pager)
    private ViewPager vpPager;

    /**
     * Pager pages in position order: index 0 is the bad-review list, 1 the unreplied list, 2 the
     * replied list. instantiateItem and destroyItem index into it, so the order set in initPager
     * must match the tab order.
     */
    private List<PullToRefreshListView> list = new ArrayList<PullToRefreshListView>();
    // 下拉刷新listview
    private PullToRefreshListView plvBad, plvReply, plvCompleteReply;
    /**
     * Shared by all three lists: set true once a pull sends a request and cleared when any list
     * response arrives; while it is true, a new pull is ended at once without a request.
     */
    private boolean isRefreshing = false;
    /**
     * Start offsets for pages 0, 1 and 2, sent as "start". For example, two pull-ups on page 0
     * give 0 → 5 → 10; a pull-down or a successful reply sets it back to 0.
     */
    private int currentPosition1 = 0, currentPosition2 = 0, currentPosition3 = 0;// 保存当前item的开始位置
    private ReplyEvaluateListAdapter mBadAdapter, mReplyAdapter, mCompleteAdapter;
    private PopupWindow popWindow;
    private TextView cancel, sure;
    private EditText etContent;
    /**
     * Written by the reply-button case of onClick and read by the confirm case, so a confirm
     * always sends the comment chosen by the most recent reply tap.
     */
    private int replyType, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_evaluate);
    }

    @Override
    protected void initView() {
        setTitle("");
        toolbar.setTilte("顾客评价");

        // Binds the indicator to the pager, starting on page 0; onPullDownToRefresh and
        // onPullUpToRefresh later ask the indicator which page is showing.
        vpIndicator.setViewPager(vpPager, 0, false);
        // The popup is built here, before any reply tap can reach onClick, because onClick and
        // showPop use popWindow and etContent.
        getCommentCount();
        initPopupWindow();
    }

    @Override
    protected void initData() {
        // initPager must fill list before the adapter is set, because instantiateItem reads
        // list.get(position).
        initPager();
        // With only three pages, a limit of 3 keeps every page attached, so each list keeps its
        // data and scroll position while the user swipes between tabs.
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
                // The same three list views are reused, not rebuilt. A view that still has a
                // parent (first its inflated layout, later an old container) cannot be added to
                // another ViewGroup, so it is detached first.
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
                // Removes the view from the pager only; it stays in list so instantiateItem can
                // add it back.
                container.removeView(list.get(position));
            }
        });
    }

    /***
     * 初始化页面，添加到list中
     * 
     */
    private void initPager() {
        initBadListView();
        initReplyListView();
        initCompleteListView();
        list.add(plvBad);
        list.add(plvReply);
        list.add(plvCompleteReply);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel hides the keyboard and dismisses the popup if it is showing; the dismiss
            // listener then restores the window brightness.
            case R.id.cancel_reply_comment:
                CommonUtil.hideKeyBoard2(etContent);
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                break;
            case R.id.reply_button:
                // The row's tag holds "page,row,comment", e.g. "1,3,0" reads
                // mReplyAdapter.getData().get(3).getGoodsCommentsList().get(0). Page 0 uses the
                // bad-review adapter and any other page uses the unreplied adapter.
                String[] positions = ((String) v.getTag()).split(",");

                replyType = 1;
                List<ReplyCommentModel.ValueEntity> data;
                if (Integer.parseInt(positions[0]) == 0) {
                    data = mBadAdapter.getData();
                } else {
                    data = mReplyAdapter.getData();
                }
                ReplyCommentModel.ValueEntity.GoodsCommentsListEntity entity = data.get(Integer.parseInt(positions[1]))
                        .getGoodsCommentsList().get(Integer.parseInt(positions[2]));

                // A comment with no goods id is sent as type 1, one with a goods id as type 2,
                // matching replyEvaluate's commontsType.
                if (entity.getGoodsId() == null) {
                    replyType = 1;
                } else {
                    replyType = 2;
                }
                id = entity.getId();
                showPop();
                break;
            case R.id.sure_reply_comment:
                // Text that is empty after trimming is ignored and the popup stays open; a
                // non-empty reply leaves the popup open until the request succeeds, when
                // replyEvaluate's callback dismisses it.
                String content = etContent.getText().toString().trim();
                if (!CommonUtil.isEmptyStr(content)) {
                    replyEvaluate(replyType, id, content);
                    CommonUtil.hideKeyBoard2(etContent);
                }
                break;
        }

    }

    /***
     * 回复评价接口请求
     * 
     * @param commontsType 评论类型，无商品id时为1，否则为2
     * @param commontsId 评论id
     * @param replyContent 回复内容
     */
    private void replyEvaluate(int commontsType, int commontsId, String replyContent) {
        // Request body: the comment type and id saved by the last reply tap, plus the trimmed
        // reply text.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("commontsType", commontsType);
        map.put("commontsId", commontsId);
        map.put("replyContent", replyContent);
        VolleyOperater<CommentCountModel> operater = new VolleyOperater<CommentCountModel>(mActivity);
        operater.doRequest(UrlMethod.MERCHANT_REPLY_COMMENT, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // On success the popup closes, the counts are fetched again, every offset goes
                // back to 0 and all three lists are reloaded, since a reply can change what each
                // list and count holds. On failure nothing changes and the popup stays open.
                if (isSucceed && obj != null) {
                    popWindow.dismiss();
                    getCommentCount();
                    currentPosition1 = 0;
                    currentPosition2 = 0;
                    currentPosition3 = 0;
                    // Each call passes the page's own filter: bad reviews are isReply 0 with score
                    // 1, unreplied are isReply 0 with no score filter, and replied are isReply 1
                    // with no score filter.
                    getDataWithoutDialog(plvBad, false, false, currentPosition1, 0, 1, 0);
                    getDataWithoutDialog(plvReply, false, false, currentPosition2, 0, 0, 1);
                    getDataWithoutDialog(plvCompleteReply, false, false, currentPosition3, 1, 0, 2);
                }

            }

        }, CommentCountModel.class);
    }

    /** 初始化未回复差评列表数据 */
    private void initBadListView() {

        // Each list is taken out of its own freshly inflated layout and allows both pull-down
        // refresh and pull-up loading.
        plvBad = (PullToRefreshListView) mInflater.inflate(R.layout.fragment_test_three, null)
                .findViewById(R.id.new_order_list_view);
        plvBad.setMode(PullToRefreshBase.Mode.BOTH);

        // The third constructor argument is the page index, 0 here, 1 and 2 for the other two
        // lists.
        mBadAdapter = new ReplyEvaluateListAdapter(R.layout.item_reply_evaluate,
                mActivity, 0);
        View mConfirmHeaderView = mActivity.getLayoutInflater().inflate(R.layout.view_reply_header, null);
        plvBad.getRefreshableView().addHeaderView(mConfirmHeaderView);
        plvBad.setAdapter(mBadAdapter);
        mBadAdapter.isCompleteReply(false);
        plvBad.setOnRefreshListener(mListener);
        // This activity is handed to the adapter as its click listener, so reply taps in the rows
        // arrive at onClick's reply_button case with a "page,row,comment" tag.
        mBadAdapter.setListener(this);
        // Only this first load uses getData, which calls doRequest; the other two lists load
        // through getDataWithoutDialog and doRequest1. Its isLoadMore is false, so no offset
        // rollback is needed.
        getData(plvBad, false, false, currentPosition1, 0, 1, 0);
        
        //空页面 
        View mEmptyView0 = mActivity.getLayoutInflater().inflate(R.layout.view_no_evaluate, null);
        // The empty view is shown when the adapter has no rows, e.g. after a refresh returns an
        // empty list.
        plvBad.getRefreshableView().setEmptyView(mEmptyView0);
    }

    /** 初始化未回复列表数据 */
    private void initReplyListView() {

        plvReply = (PullToRefreshListView) mInflater.inflate(R.layout.fragment_test_three, null)
                .findViewById(R.id.new_order_list_view);
        plvReply.setMode(PullToRefreshBase.Mode.BOTH);

        mReplyAdapter = new ReplyEvaluateListAdapter(R.layout.item_reply_evaluate, mActivity, 1);
        View mCompleteHeaderView = mActivity.getLayoutInflater().inflate(R.layout.view_reply_header, null);
        plvReply.getRefreshableView().addHeaderView(mCompleteHeaderView);
        plvReply.setAdapter(mReplyAdapter);
        mReplyAdapter.isCompleteReply(false);
        plvReply.setOnRefreshListener(mListener);
        getDataWithoutDialog(plvReply, false, false, currentPosition2, 0, 0, 1);
        
        View mEmptyView1 = mActivity.getLayoutInflater().inflate(R.layout.view_no_evaluate, null);
        plvReply.getRefreshableView().setEmptyView(mEmptyView1);

        mReplyAdapter.setListener(this);
    }

    /** 初始化已回复列表数据 */
    private void initCompleteListView() {

        plvCompleteReply = (PullToRefreshListView) mInflater.inflate(R.layout.fragment_test_three, null)
                .findViewById(R.id.new_order_list_view);
        plvCompleteReply.setMode(PullToRefreshBase.Mode.BOTH);

        // Unlike the two unreplied lists, this one gets no header view and is the only adapter
        // marked as complete-reply.
        mCompleteAdapter = new ReplyEvaluateListAdapter(R.layout.item_reply_evaluate, mActivity, 2);
        plvCompleteReply.setAdapter(mCompleteAdapter);
        mCompleteAdapter.isCompleteReply(true);
        plvCompleteReply.setOnRefreshListener(mListener);
        getDataWithoutDialog(plvCompleteReply, false, false, currentPosition3, 1, 0, 2);
          //空页面 
        View mEmptyView2 = mActivity.getLayoutInflater().inflate(R.layout.view_no_evaluate, null);
        ((TextView)mEmptyView2.findViewById(R.id.view_empty_msg)).setText("请尽快回复顾客评价，有助于维护客户");
        plvCompleteReply.getRefreshableView().setEmptyView(mEmptyView2);
    }

    /***
     * 获取顾客评价个数
     */
    private void getCommentCount() {
        VolleyOperater<CommentCountModel> operater = new VolleyOperater<CommentCountModel>(mActivity);
        operater.doRequest(UrlMethod.FIND_COMMENT_COUNT, null, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Fills the three tab labels from one response: low-score unreplied, all unreplied
                // and all replied, each passed through dealNum. A failed request leaves the old
                // labels.
                if (isSucceed && obj != null) {
                    CommentCountModel model = (CommentCountModel) obj;
                    tvBad.setText("未回复差评(" + dealNum(model.getValue().getLow_notReply()) + ")");
                    tvReply.setText("未回复(" + dealNum(model.getValue().getAll_notReply()) + ")");
                    tvComplete.setText("已回复(" + dealNum(model.getValue().getAll_reply()) + ")");
                }
            }
        }, CommentCountModel.class);
    }

    /***
     * 同上getCommentCount， 静默请求
     */
    private void getCommentCountWithoutDialog() {
        // Same as getCommentCount but through doRequest1; pull-down uses this variant so the
        // counts refresh alongside the list without an extra dialog.
        VolleyOperater<CommentCountModel> operater = new VolleyOperater<CommentCountModel>(mActivity);
        operater.doRequest1(UrlMethod.FIND_COMMENT_COUNT, null, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    CommentCountModel model = (CommentCountModel) obj;
                    tvBad.setText("未回复差评(" + dealNum(model.getValue().getLow_notReply()) + ")");
                    tvReply.setText("未回复(" + dealNum(model.getValue().getAll_notReply()) + ")");
                    tvComplete.setText("已回复(" + dealNum(model.getValue().getAll_reply()) + ")");
                }
            }
        }, CommentCountModel.class);
    }

    /***
     * 处理超过999的数字
     */
    private String dealNum(String num) {
        // num must be a decimal integer string, or parseInt throws. For example, "1200" shows as
        // "999+" while "45" stays "45".
        if (Integer.parseInt(num) > 999) {
            return "999+";
        }
        return num;
    }

    /**
     * 刷新监听器
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> mListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        // Pull-down on the showing page resets that page's offset to 0 and reloads it, replacing
        // the adapter data; it also refreshes the tab counts.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (isRefreshing == false) { // 防止刷新和加载冲突
                switch (vpIndicator.getCurrentPage()) {
                    case 0:
                        currentPosition1 = 0;
                        getDataWithoutDialog(plvBad, false, false, currentPosition1, 0, 1, 0);
                        break;
                    case 1:
                        currentPosition2 = 0;
                        getDataWithoutDialog(plvReply, false, false, currentPosition2, 0, 0, 1);
                        break;
                    case 2:
                        currentPosition3 = 0;
                        getDataWithoutDialog(plvCompleteReply, false, false, currentPosition3, 1, 0, 2);
                        break;
                }
                getCommentCountWithoutDialog(); // 刷新时同时刷新各个评价个数
                isRefreshing = true;
            } else {
                // A pull made while a request is still pending is ended at once so its spinner
                // does not stay visible.
                refreshView.onRefreshComplete();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (isRefreshing == false) {
                switch (vpIndicator.getCurrentPage()) {
                    case 0:
                        // The offset moves forward before the request, e.g. 5 → 10 asks for items
                        // from 10. If that page comes back failed or empty, getDataWithoutDialog
                        // calls rollBackPosition to undo the step.
                        currentPosition1 += PAGE_SIZE;

                        getDataWithoutDialog(plvBad, false, true, currentPosition1, 0, 1, 0);
                        break;
                    case 1:
                        currentPosition2 += PAGE_SIZE;
                        getDataWithoutDialog(plvReply, false, true, currentPosition2, 0, 0, 1);
                        break;
                    case 2:
                        currentPosition3 += PAGE_SIZE;
                        getDataWithoutDialog(plvCompleteReply, false, true, currentPosition3, 1, 0, 2);
                        break;
                }
                isRefreshing = true;
            } else {
                refreshView.onRefreshComplete();
            }
        }
    };

    /**
     * 获取评价列表数据，静默请求
     * 
     * @param isAutoRefresh 是否自动刷新
     * @param isLoadMore 是否加载更多
     * @param currentPosition 当前位置
     * @param isReply 是否回复 0 未回复 1 已回复
     * @param score 评分筛选，0 表示不筛选
     * @param currentType 适配不同pagerList
     */
    private void getDataWithoutDialog(final PullToRefreshListView listview, final boolean isAutoRefresh,
            final boolean isLoadMore, int currentPosition, int isReply, int score, final int currentType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("start", currentPosition);
        map.put("size", PAGE_SIZE);
        map.put("isReply", isReply);
        if (score != 0) {
            map.put("score", score);
        }
        VolleyOperater<ReplyCommentModel> operater = new VolleyOperater<ReplyCommentModel>(mActivity);
        operater.doRequest1(UrlMethod.FIND_COMMENT_LIST, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Any response, success or failure, clears the shared flag so the next pull is
                // allowed.
                isRefreshing = false;
                // Only a load-more rolls back, and only when the request failed or returned a
                // missing or empty list, so a later pull-up asks for the same offset again.
                if (isLoadMore && (!isSucceed || obj == null || ((ReplyCommentModel) obj).getValue() == null
                        || ((ReplyCommentModel) obj).getValue().isEmpty())) {
                    rollBackPosition(currentType);
                }
                // Every call in this class passes false here, so the pull spinner is always
                // stopped when the response arrives.
                if (!isAutoRefresh) {
                    listview.onRefreshComplete();
                }
                // On failure the adapter keeps its current rows; otherwise currentType picks the
                // adapter, and isLoadMore chooses between appending and replacing.
                if (isSucceed && obj != null) {
                    ReplyCommentModel orderModel = (ReplyCommentModel) obj;

                    List<ReplyCommentModel.ValueEntity> orderList = orderModel.getValue();
                    if (isLoadMore) {
                        switch (currentType) {
                            case 0:
                                doLoadMoreRefresh(orderList, mBadAdapter);
                                break;
                            case 1:
                                doLoadMoreRefresh(orderList, mReplyAdapter);
                                break;
                            case 2:
                                doLoadMoreRefresh(orderList, mCompleteAdapter);
                                break;
                        }
                    } else {
                        switch (currentType) {
                            case 0:
                                doPullDownRefresh(orderList, mBadAdapter);
                                break;
                            case 1:
                                doPullDownRefresh(orderList, mReplyAdapter);
                                break;
                            case 2:
                                doPullDownRefresh(orderList, mCompleteAdapter);
                                break;
                        }
                    }
                }
            }

        }, ReplyCommentModel.class);
    }

    /**
     * 获取评价列表数据
     * 
     * @param isAutoRefresh 是否自动刷新
     * @param isLoadMore 是否加载更多
     * @param currentPosition 当前位置
     * @param isReply 是否回复 0 未回复 1 已回复
     * @param score 评分筛选，0 表示不筛选
     * @param currentType 适配不同pagerList
     */
    private void getData(final PullToRefreshListView listview, final boolean isAutoRefresh, final boolean isLoadMore,
            int currentPosition, int isReply, int score, final int currentType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("start", currentPosition);
        map.put("size", PAGE_SIZE);
        map.put("isReply", isReply);
        if (score != 0) {
            map.put("score", score);
        }
        VolleyOperater<ReplyCommentModel> operater = new VolleyOperater<ReplyCommentModel>(mActivity);
        operater.doRequest(UrlMethod.FIND_COMMENT_LIST, map, new VolleyOperater.ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                // Unlike the silent variant, this one never rolls an offset back; its one call in
                // this class passes isLoadMore false.
                isRefreshing = false;
                if (!isAutoRefresh) {
                    listview.onRefreshComplete();
                }
                if (isSucceed && obj != null) {
                    ReplyCommentModel orderModel = (ReplyCommentModel) obj;

                    List<ReplyCommentModel.ValueEntity> orderList = orderModel.getValue();
                    if (isLoadMore) {
                        switch (currentType) {
                            case 0:
                                doLoadMoreRefresh(orderList, mBadAdapter);
                                break;
                            case 1:
                                doLoadMoreRefresh(orderList, mReplyAdapter);
                                break;
                            case 2:
                                doLoadMoreRefresh(orderList, mCompleteAdapter);
                                break;
                        }
                    } else {
                        switch (currentType) {
                            case 0:
                                doPullDownRefresh(orderList, mBadAdapter);
                                break;
                            case 1:
                                doPullDownRefresh(orderList, mReplyAdapter);
                                break;
                            case 2:
                                doPullDownRefresh(orderList, mCompleteAdapter);
                                break;
                        }
                    }
                }
            }

        }, ReplyCommentModel.class);
    }

    /**
     * 加载更多失败或无数据时，回退对应页面的开始位置
     */
    private void rollBackPosition(int currentType) {
        switch (currentType) {
            case 0:
                // Math.max keeps offsets from going negative, e.g. 10 → 5 and 0 stays 0.
                currentPosition1 = Math.max(0, currentPosition1 - PAGE_SIZE);
                break;
            case 1:
                currentPosition2 = Math.max(0, currentPosition2 - PAGE_SIZE);
                break;
            case 2:
                currentPosition3 = Math.max(0, currentPosition3 - PAGE_SIZE);
                break;
        }
    }

    /**
     * 下拉刷新
     * 
     * @param orderList
     * @param adapter
     */
    private void doPullDownRefresh(List<ReplyCommentModel.ValueEntity> orderList, BaseListAdapter adapter) {
        // A null list leaves the current rows. An empty list clears them, which shows the empty
        // view. Rows are copied into a new list before being handed to the adapter.
        if (orderList != null) {
            ArrayList<ReplyCommentModel.ValueEntity> data = new ArrayList<ReplyCommentModel.ValueEntity>();
            if (orderList.size() > 0) {
                data.addAll(orderList);
            }
            adapter.setData(data);
        }
    }

    /**
     * 上拉加载
     * 
     * @param orderList
     * @param adapter
     */
    private void doLoadMoreRefresh(List<ReplyCommentModel.ValueEntity> orderList, BaseListAdapter adapter) {
        // A null list changes nothing and shows no message.
        if (orderList != null) {
            if (orderList.size() > 0) {
                // The new page is appended to the adapter's own list, then set back so the adapter
                // redraws. An empty page only shows "到底了"; the offset is stepped back.
                ArrayList<ReplyCommentModel.ValueEntity> data = adapter.getData();
                data.addAll(orderList);
                adapter.setData(data);
            } else {
                ToastUtils.displayMsg("到底了", mActivity);
            }
        }
    }

    /***
     * 弹出窗口的弹出方法
     */
    private void showPop() {

        // Halves the activity window's alpha while the popup is open; the dismiss listener in
        // initPopupWindow sets it back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        // The anchor view only supplies the window to attach to. The popup fills the screen
        // because initPopupWindow sizes it MATCH_PARENT, and the keyboard is raised for the reply
        // field at once.
        popWindow.showAtLocation(vpIndicator, Gravity.CENTER, 0, 0);
        CommonUtil.showKeyBoard(etContent);
    }

    /***
     * 初始化弹出窗口
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.window_reply_comment, null);
        cancel = (TextView) contentView.findViewById(R.id.cancel_reply_comment);
        sure = (TextView) contentView.findViewById(R.id.sure_reply_comment);
        etContent = (EditText) contentView.findViewById(R.id.reply_comment_content);
        final View rlPopLayout = contentView.findViewById(R.id.popup_layout);

        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

        // 设置窗口
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A transparent background with outside touch enabled lets the popup close on outside
        // touches and the back key; the popup itself is created focusable so its EditText can take
        // input.
        final ColorDrawable background = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(background);
        popWindow.setOutsideTouchable(true);
        popWindow.setFocusable(true);
        // A tap on the full-screen backdrop hides the keyboard and closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyBoard2(etContent);
                popWindow.dismiss();
            }
        });
        // Taps on the inner panel go to onClick, which has no case for this view, so they are
        // consumed there and do not reach the backdrop listener that would close the popup.
        rlPopLayout.setOnClickListener(this);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Runs on every dismissal (cancel, backdrop, outside touch, back key or successful
                // reply) and restores full window alpha.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }

}
