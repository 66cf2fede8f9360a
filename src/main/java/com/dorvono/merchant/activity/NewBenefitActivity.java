/*
 * Lets a merchant build one of three kinds of red-packet promotion, chosen by the intent extra
 * "type", preview it live and send it to the server. Form state (drawRule, useRule, redBagNumType,
 * validDays, startDate, endDate) is changed by one onClick dispatcher and by text watchers. That
 * dispatcher serves both the screen's rows and the buttons inside three popup windows, and the
 * watchers mirror input into the preview TextViews. Publishing calls canCreate and, only if it
 * passes, createMerchantBenefit, which reads the same fields and EditTexts to build the request.
 * initView builds the popups and the calendar that onClick uses, and the back-press confirmation
 * dialog comes from initData.
 */
package com.dorvono.merchant.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.MerchantModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.net.VolleyOperater.ResponseListener;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.view.BenefitCalendarView;
import com.dorvono.merchant.view.BenefitCalendarView.OnItemClickListener;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.CustomDialog.onBtnClickListener;
import com.dorvono.merchant.view.WheelView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.InjectView;

/**
 * Registered with ActivityRouter as "new_benefit". initView parses the "type" extra with
 * Integer.parseInt, so callers pass a numeric string.
 */
@Router("new_benefit")
public class NewBenefitActivity extends ToolbarBaseActivity implements OnClickListener, OnItemClickListener, onBtnClickListener {

    @InjectView(R.id.benefit_title)
    private EditText             etBenefitTitle;

    @InjectView(R.id.benefit_money)
    private EditText etMoney;

    @InjectView(R.id.redbag_count)
    private EditText etRedbagCount;

    /**
     * Threshold for the FULL draw rule of type 2. initData locks it, and only choosing the limited
     * feed rule makes it editable again.
     */
    @InjectView(R.id.redbag_feed_rule_count)
    private EditText etFeedRuleLimitCount;

    /**
     * Minimum spend for the FULL use rule. Its text is echoed into tvUseRuleShow, and canCreate
     * requires it to exceed the packet amount.
     */
    @InjectView(R.id.redbag_use_rule_count)
    private EditText etUseRuleLimitCount;

    @InjectView(R.id.benefit_start_time)
    private TextView             tvStartTime;

    @InjectView(R.id.benefit_end_time)
    private TextView             tvEndTime;

    @InjectView(R.id.benefit_title_show)
    private TextView             tvBenefitTitleShow;

    @InjectView(R.id.benefit_money_show)
    private TextView tvMoneyShow;

    @InjectView(R.id.benefit_draw_valid_date)
    private TextView             tvValidDate;

    @InjectView(R.id.benefit_valid_date_show)
    private TextView             tvValidDateShow;

    @InjectView(R.id.benefit_draw_rule)
    private TextView             tvDrawRule;

    @InjectView(R.id.benefit_use_rule_show)
    private TextView             tvUseRuleShow;

    @InjectView(R.id.benefit_draw_rule_layout)
    private RelativeLayout       rlDrawRuleLayout;

    @InjectView(R.id.benefit_draw_date_layout)
    private RelativeLayout rlDrawDateLayout;

    @InjectView(R.id.redbag_feed_layout)
    private RelativeLayout rlFeedLayout;
    @InjectView(R.id.redbag_use_layout)
    private RelativeLayout rlUseLayout;

    /**
     * Each pair of check images works as a two-way radio. onClick swaps status_checked and
     * status_unchecked within the pair when the matching flag flips.
     */
    @InjectView(R.id.redbag_type_total_image)
    private ImageView ivRedbagTypeTotal;

    @InjectView(R.id.redbag_type_total_layout)
    private LinearLayout llRedbagTypeTotal;

    @InjectView(R.id.redbag_type_limit_image)
    private ImageView ivRedbagTypeLimit;

    @InjectView(R.id.redbag_type_limit_layout)
    private LinearLayout llRedbagTypeLimit;

    @InjectView(R.id.redbag_feed_rule_limit_image)
    private ImageView ivFeedRuleLimit;

    @InjectView(R.id.redbag_feed_rule_unlimit_image)
    private ImageView ivFeedRuleUnlimit;

    @InjectView(R.id.redbag_use_rule_limit_image)
    private ImageView ivUseRuleLimit;

    @InjectView(R.id.redbag_use_rule_unlimit_image)
    private ImageView ivUseRuleUnlimit;

    @InjectView(R.id.redbag_feed_rule_limit_layout)
    private LinearLayout llFeedRuleLimit;

    @InjectView(R.id.redbag_feed_rule_unlimit_layout)
    private LinearLayout llFeedRuleUnlimit;

    @InjectView(R.id.redbag_use_rule_limit_layout)
    private LinearLayout llUseRuleLimit;

    @InjectView(R.id.redbag_use_rule_unlimit_layout)
    private LinearLayout llUseRuleUnlimit;

    /**
     * Reopens the keyboard on the use-rule amount, but only while the limited use rule is
     * selected.
     */
    @InjectView(R.id.redbag_use_rule_keyboard)
    private TextView tvUseRuleKeyBoard;

    @InjectView(R.id.benefit_start_time_layout)
    private RelativeLayout       rlStartTime;

    @InjectView(R.id.benefit_end_time_layout)
    private RelativeLayout       rlEndTime;

    @InjectView(R.id.benefit_publish)
    private TextView             tvPublish;

    /**
     * Calendar inside dateWindow, shared by the start and end rows. isStartTime decides which date
     * a pick updates.
     */
    private BenefitCalendarView  cvDate;

    private PopupWindow          dateWindow;

    /**
     * Choices for the validity wheel in dayWindow. Each must parse as an int, because the confirm
     * button passes the chosen one to Integer.parseInt. The default validDays of 3 matches the
     * first entry.
     */
    private String[]             days    = new String[] { "3", "7", "10", "15", "30" };

    private PopupWindow          dayWindow;

    private WheelView            wvDay;

    /**
     * Draw-rule menu for type 1, offering TOTAL (one per activity) or DAYS (one per person per
     * day).
     */
    private PopupWindow          mRuleWindow;

    /**
     * Set by the start and end row clicks just before dateWindow opens, and read in OnItemClick.
     */
    private boolean              isStartTime      = false;

    /**
     * True while the count is a total. False for per-day counts, which are capped at 333 both when
     * switching and while typing. redBagNumType is kept in step with it.
     */
    private boolean isRedBagTotal = true;

    private boolean isUseRuleLimit = true;

    /**
     * Starts false to match the ORDERS drawRule that type 2 sets. The limit and unlimit rows act
     * only when they would change it.
     */
    private boolean isFeedRuleLimit = false;

    private Date                 startDate;

    private Date                 endDate;

    /**
     * Raw "type" extra, kept as a string. It is parsed for the switch and the request, and
     * compared to "3" in canCreate and createMerchantBenefit.
     */
    private String               type;

    /**
     * Sent as obtainRuleType. It is "" until chosen for type 1, TOTAL or DAYS from mRuleWindow,
     * and ORDERS or FULL from the type 2 feed rows. An empty value blocks publishing except for
     * type 3.
     */
    private String drawRule = "";

    private String redBagNumType = "total";

    /**
     * FULL by default, matching isUseRuleLimit. It becomes ORDERS when the unlimited use row is
     * chosen.
     */
    private String useRule = "full";

    private int validDays = 3;

    private CustomDialog dialog;


    /**
     * Guards the title watcher against its own setText. While true, the next callbacks skip both
     * the snapshot and the emoji check, and onTextChanged clears it.
     */
    private boolean resetText;
    /**
     * Title as it was before the latest edit. It is restored when that edit adds an emoji.
     */
    private String inputAfterText = "";

    /**
     * Wire values for the rule and count-type fields. TOTAL and DAYS are shared between
     * redBagNumType and drawRule.
     */
    public static final String ORDERS = "orders";
    public static final String FULL = "full";
    public static final String TOTAL = "total";
    public static final String DAYS = "days";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_benefit);
    }

    @Override
    protected void initView() {
        // Without an intent there is no type to build the form from, so the screen shows an error
        // toast and closes.
        if (getIntent() == null) {
            CommonUtil.showT("系统错误");
            finish();
        } else {
            type = getIntent().getStringExtra("type");

            setTitle("");

            // Type 1 hides the feed rows and waits for a draw rule from mRuleWindow. Type 2 fixes
            // drawRule to ORDERS and hides the draw-rule row and both count-type rows, so
            // redBagNumType stays TOTAL. Type 3 hides both rule sections and is sent as TOTAL. Any
            // other number leaves every row visible.
            switch (Integer.parseInt(type)) {
                case 1:
                    toolbar.setTilte("新建进店领红包");
                    rlFeedLayout.setVisibility(View.GONE);
                    drawRule = "";
                break;
                case 2:
                    toolbar.setTilte("新建下单返红包");
                    rlDrawRuleLayout.setVisibility(View.GONE);
                    llRedbagTypeTotal.setVisibility(View.GONE);
                    llRedbagTypeLimit.setVisibility(View.GONE);
                    drawRule = ORDERS;
                break;
                case 3:
                    toolbar.setTilte("新建新用户红包");
                    rlDrawRuleLayout.setVisibility(View.GONE);
                    rlFeedLayout.setVisibility(View.GONE);
                    drawRule = "";
                break;

                default:
                break;
            }

            addTextShow();

            rlStartTime.setOnClickListener(this);
            rlEndTime.setOnClickListener(this);
            // The popups are built once here and reused. onClick expects cvDate, dateWindow,
            // mRuleWindow and dayWindow to exist.
            initDatePicker();
            initFeedRuleWindow();
            initDayPicker();

            llRedbagTypeTotal.setOnClickListener(this);
            llRedbagTypeLimit.setOnClickListener(this);
            llFeedRuleUnlimit.setOnClickListener(this);
            llFeedRuleLimit.setOnClickListener(this);
            llUseRuleLimit.setOnClickListener(this);
            llUseRuleUnlimit.setOnClickListener(this);
            rlDrawRuleLayout.setOnClickListener(this);
            rlDrawDateLayout.setOnClickListener(this);
            tvUseRuleKeyBoard.setOnClickListener(this);
            tvPublish.setOnClickListener(this);
            // The toolbar's up arrow goes through onBackPressed, so it also asks for confirmation.
            toolbar.setNavigationOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void initData() {
        // The feed threshold starts locked because the feed rule starts unlimited.
        etFeedRuleLimitCount.setFocusable(false);
        // Default range: start is tomorrow and end is 30 days after that. If today is day D, start
        // is D+1 and end is D+31.
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.DATE, 1);
        startDate = calendar.getTime();
        calendar.add(Calendar.DATE, 30);
        endDate = calendar.getTime();

        tvStartTime.setText(DateUtil.formatTime(startDate, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.formatTime(endDate, "yyyy-MM-dd"));

        // Confirmation dialog for leaving. This activity is its button listener, so onSure and
        // onExit handle the choice.
        dialog = new CustomDialog(mActivity, this, "确认", "取消", "","放弃创建此活动？");
    }

    @Override
    public void onClick(View v) {
        // One dispatcher, keyed by view id, for the form rows and for the buttons inside the three
        // popups.
        switch (v.getId()) {
            case R.id.benefit_publish:
                if (canCreate()) {
                    createMerchantBenefit();
                }
                break;
            case R.id.benefit_start_time_layout:
                // The flag must be set before the calendar can report a pick, since OnItemClick
                // reads it. The calendar is preset to the date being edited.
                isStartTime = true;
                cvDate.setSelectDate(startDate);
                CommonUtil.hideKeyBoard2(rlStartTime);
                showDateWindow();
                break;
            case R.id.benefit_end_time_layout:
                isStartTime = false;
                cvDate.setSelectDate(endDate);
                CommonUtil.hideKeyBoard2(rlEndTime);
                showDateWindow();
                break;

            case R.id.benefit_draw_date_layout:
                CommonUtil.hideKeyBoard2(rlStartTime);
                showDayPicker();
                break;
            // Type 1 draw-rule choices: store the rule, echo it into tvDrawRule and close the
            // menu.
            case R.id.is_sale:
                tvDrawRule.setText("活动期间可领1个");
                drawRule = TOTAL;
                mRuleWindow.dismiss();
            break;
            case R.id.sale_hide:
                tvDrawRule.setText("每人每天可领1个");
                drawRule = DAYS;
                mRuleWindow.dismiss();
                break;
                case R.id.sale_cancel:
                    mRuleWindow.dismiss();
                break;

            case R.id.benefit_draw_rule_layout:
                CommonUtil.hideKeyBoard2(rlStartTime);
                showFeedRulePop();
                break;

            case R.id.redbag_type_total_layout:
                // Acts only on a real change, so tapping the already selected option does nothing.
                // Switching focuses the count field, puts the cursor at the end and shows the
                // keyboard.
                if (!isRedBagTotal) {
                    isRedBagTotal = true;
                    redBagNumType = TOTAL;
                    ivRedbagTypeTotal.setImageResource(R.mipmap.status_checked);
                    ivRedbagTypeLimit.setImageResource(R.mipmap.status_unchecked);
                    etRedbagCount.setSelection(etRedbagCount.getText().length());
                    etRedbagCount.requestFocus();
                    CommonUtil.showKeyBoard(etRedbagCount);
                }
                break;

            case R.id.redbag_type_limit_layout:
                if (isRedBagTotal) {
                    isRedBagTotal = false;
                    redBagNumType = DAYS;
                    ivRedbagTypeTotal.setImageResource(R.mipmap.status_unchecked);
                    ivRedbagTypeLimit.setImageResource(R.mipmap.status_checked);
                    // Switching to per-day caps an existing count at 333: 500 becomes 333, while
                    // 200 stays.
                    if (etRedbagCount.getText().length() > 0 && Integer.parseInt(etRedbagCount.getText().toString()) > 333) {
                        etRedbagCount.setText("333");
                    }
                    etRedbagCount.setSelection(etRedbagCount.getText().length());
                    etRedbagCount.requestFocus();
                    CommonUtil.showKeyBoard(etRedbagCount);
                }
                break;

            case R.id.redbag_feed_rule_unlimit_layout:
                // Unlimited feed rule: drawRule becomes ORDERS, so no obtainRule is sent. The
                // threshold field is locked again and the keyboard hidden.
                if (isFeedRuleLimit) {
                    isFeedRuleLimit = false;
                    drawRule = ORDERS;
                    ivFeedRuleLimit.setImageResource(R.mipmap.status_unchecked);
                    ivFeedRuleUnlimit.setImageResource(R.mipmap.status_checked);
                    etFeedRuleLimitCount.setFocusable(false);
                    etFeedRuleLimitCount.setFocusableInTouchMode(false);
                    CommonUtil.hideKeyBoard2(etFeedRuleLimitCount);
                }
                break;

            case R.id.redbag_feed_rule_limit_layout:
                // Limited feed rule: drawRule becomes FULL, so canCreate requires a threshold and
                // createMerchantBenefit sends it as obtainRule. The field is made focusable again
                // before requestFocus, which a non-focusable view would not take.
                if (!isFeedRuleLimit) {
                    isFeedRuleLimit = true;
                    drawRule = FULL;
                    ivFeedRuleLimit.setImageResource(R.mipmap.status_checked);
                    ivFeedRuleUnlimit.setImageResource(R.mipmap.status_unchecked);
                    etFeedRuleLimitCount.setFocusableInTouchMode(true);
                    etFeedRuleLimitCount.setFocusable(true);
                    etFeedRuleLimitCount.setSelection(etFeedRuleLimitCount.getText().length());
                    etFeedRuleLimitCount.requestFocus();
                    CommonUtil.showKeyBoard(etFeedRuleLimitCount);
                }
                break;

            case R.id.redbag_use_rule_unlimit_layout:
                // Unlimited use rule: the preview switches to the direct-use text and useRule
                // becomes ORDERS. The amount field is locked, and canCreate skips its amount
                // checks.
                if (isUseRuleLimit) {
                    tvUseRuleShow.setText("下单后直接使用");
                    isUseRuleLimit = false;
                    useRule = ORDERS;
                    ivUseRuleLimit.setImageResource(R.mipmap.status_unchecked);
                    ivUseRuleUnlimit.setImageResource(R.mipmap.status_checked);
                    etUseRuleLimitCount.setFocusable(false);
                    etUseRuleLimitCount.setFocusableInTouchMode(false);
                    CommonUtil.hideKeyBoard2(etUseRuleLimitCount);
                }
                break;

            case R.id.redbag_use_rule_limit_layout:
                // Rebuilds the preview from the amount already typed, since the watcher only fires
                // on edits.
                if (!isUseRuleLimit) {
                    tvUseRuleShow.setText("满" + etUseRuleLimitCount.getText().toString() + "元可用");
                    isUseRuleLimit = true;
                    useRule = FULL;
                    ivUseRuleLimit.setImageResource(R.mipmap.status_checked);
                    ivUseRuleUnlimit.setImageResource(R.mipmap.status_unchecked);
                    etUseRuleLimitCount.setFocusableInTouchMode(true);
                    etUseRuleLimitCount.setFocusable(true);
                    etUseRuleLimitCount.setSelection(etUseRuleLimitCount.getText().length());
                    etUseRuleLimitCount.requestFocus();
                    CommonUtil.showKeyBoard(etUseRuleLimitCount);
                }
                break;

            case R.id.redbag_use_rule_keyboard:
                if (isUseRuleLimit) {
                    etUseRuleLimitCount.setSelection(etUseRuleLimitCount.getText().length());
                    etUseRuleLimitCount.requestFocus();
                    CommonUtil.showKeyBoard(etUseRuleLimitCount);
                }
                break;

            case R.id.benefit_valid_day_sure:
                // Confirm on the validity wheel: the selected label is parsed into validDays and
                // shown in both the row and the preview. Picking "7" sends validityDays 7.
                String select = wvDay.getSeletedItem();

                validDays = Integer.parseInt(select);

                tvValidDate.setText("领取后" + select + "天内有效");
                tvValidDateShow.setText("领取后" + select + "天内有效");
                dayWindow.dismiss();
                break;
            case R.id.benefit_valid_day_cancel:
                dayWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the create request from the current fields and is called only after canCreate
     * returned true. The count and amount are parsed with no checks of their own. obtainRule and
     * useRule are added only for FULL rules; other rules send just the rule type. On success with
     * a body it shows a toast and closes; otherwise this listener does nothing and the form stays
     * as it was.
     */
    private void createMerchantBenefit() {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("title", etBenefitTitle.getText().toString().trim());
        params.put("redBagType", Integer.parseInt(type));
        params.put("redBagNumType", redBagNumType);
        params.put("redBagNum", Long.parseLong(etRedbagCount.getText().toString().trim()));
        params.put("redBagAmt", new BigDecimal(etMoney.getText().toString().trim()));

        // Type 3 always sends TOTAL here, since its drawRule stays empty.
        if ("3".equals(type)) {
            params.put("obtainRuleType", TOTAL);
        } else {
            params.put("obtainRuleType", drawRule);
        }

        if (FULL.equals(drawRule)) {
            params.put("obtainRule", etFeedRuleLimitCount.getText().toString().trim());
        }

        params.put("useRuleType", useRule);

        if (FULL.equals(useRule)) {
            params.put("useRule", etUseRuleLimitCount.getText().toString().trim());
        }

        // Dates are sent as day-only yyyy-MM-dd, matching how they are shown and compared.
        params.put("startTime", DateUtil.formatTime(startDate, "yyyy-MM-dd"));
        params.put("endTime", DateUtil.formatTime(endDate, "yyyy-MM-dd"));
        params.put("validityDays", validDays);

        VolleyOperater<MerchantModel> operater = new VolleyOperater<MerchantModel>(this);
        operater.doRequest(UrlMethod.CREATE_MERCHANT_BENEFIT, params, new ResponseListener() {

            @Override
            public void onRsp(boolean isSucceed, Object obj) {
                if (isSucceed && obj != null) {
                    CommonUtil.showT("活动创建成功");
                    finish();
                }
            }
        }, MerchantModel.class);
    }

    /**
     * Checks the inputs in order, stops at the first failure, shows a toast for it and returns
     * false. Numbers are rejected when empty or starting with 0, so "0" and "05" both fail. With a
     * FULL use rule the amount must be below the threshold: 5 with 20 passes, 20 with 20 fails.
     * The feed threshold is checked only when drawRule is FULL. An empty drawRule fails unless
     * type is 3.
     */
    private boolean canCreate() {
        boolean res = false;

        if (CommonUtil.isEmptyStr((etBenefitTitle.getText().toString().trim()))) {
            CommonUtil.showT("请输入红包优惠标题");
        }else if (etMoney.getText().toString().length() == 0 || etMoney.getText().toString().startsWith("0")) {
            CommonUtil.showT("请输入正确的红包金额");
        } else if (DateUtil.formatTime(startDate, "yyyy-MM-dd").compareTo(DateUtil.formatTime(endDate, "yyyy-MM-dd")) > 0) {
            CommonUtil.showT("结束日期不能早于开始日期");
        } else {
            String redBagCount = etRedbagCount.getText().toString().trim();
            if (redBagCount.length() == 0 || redBagCount.startsWith("0")) {
                CommonUtil.showT("请输入正确的红包的数量");
            } else {
                if ("".equals(drawRule) && !"3".equals(type)) {
                    CommonUtil.showT("请选择红包的领取条件");
                } else {
                    // Both branches below run the same use-rule check; the FULL branch first
                    // requires a feed threshold.
                    if (FULL.equals(drawRule)) {
                        if (etFeedRuleLimitCount.getText().toString().length() == 0
                                || etFeedRuleLimitCount.getText().toString().startsWith("0")) {
                            CommonUtil.showT("请输入正确的返还金额");
                        } else {
                            if (FULL.equals(useRule)) {
                                if (etUseRuleLimitCount.getText().toString().length() == 0
                                        || etUseRuleLimitCount.getText().toString().startsWith("0")) {
                                    CommonUtil.showT("请输入正确的使用条件金额");
                                } else {
                                    if (Integer.parseInt(etMoney.getText().toString().trim()) >= Integer
                                            .parseInt(etUseRuleLimitCount.getText().toString().trim())) {
                                        CommonUtil.showT("使用金额需大于红包金额");
                                    } else {
                                        res = true;
                                    }
                                }
                            } else {
                                res = true;
                            }
                        }
                    } else {
                        if (FULL.equals(useRule)) {
                            if (etUseRuleLimitCount.getText().toString().length() == 0
                                    || etUseRuleLimitCount.getText().toString().startsWith("0")) {
                                CommonUtil.showT("请输入正确的使用条件金额");
                            } else {
                                if (Integer.parseInt(etMoney.getText().toString().trim()) >= Integer
                                        .parseInt(etUseRuleLimitCount.getText().toString().trim())) {
                                    CommonUtil.showT("使用金额需大于红包金额");
                                } else {
                                    res = true;
                                }
                            }
                        } else {
                            res = true;
                        }
                    }

                }
            }
        }

        return res;
    }

    /**
     * Creates the calendar popup once; picks come back through OnItemClick. The dismiss listener
     * restores full window alpha, undoing the dimming from showDateWindow, however the popup
     * closes.
     */
    private void initDatePicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_benefit_date, null);
        cvDate = (BenefitCalendarView) contentView.findViewById(R.id.benefit_date_picker);
        cvDate.setOnItemClickListener(this);

        dateWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        ColorDrawable cd = new ColorDrawable(0);
        dateWindow.setBackgroundDrawable(cd);
        dateWindow.setOutsideTouchable(true);
        dateWindow.setFocusable(true);
        dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the activity to half alpha and shows the calendar at the bottom of the screen.
     */
    private void showDateWindow() {
        LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
        dateWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Attaches the watchers that keep the preview texts in step with the inputs. They also apply
     * the emoji filter to the title and the 333 cap to per-day counts.
     */
    private void addTextShow() {
        etBenefitTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit that grows the text by two or more chars is checked for emoji, since an
                // emoji is often a two-char surrogate pair. Single-char typing skips the check.
                if (!resetText) {
                    if (count - before >= 2) {
                        CharSequence input = s.subSequence(start + before, start + count);
                        if (CommonUtil.containsEmoji(input.toString())) {
                            // Set before setText because setText re-enters this watcher. That
                            // nested call sees the flag, skips the snapshot and the check, and
                            // clears it.
                            resetText = true;
                            etBenefitTitle.setText(inputAfterText);
                            CharSequence text = etBenefitTitle.getText();
                            // Moves the cursor to the end of the restored text.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable)text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }

                // An empty title shows a placeholder in the preview instead of a blank.
                if (etBenefitTitle.getText().length() == 0) {
                    tvBenefitTitleShow.setText("红包标题");
                } else {
                    tvBenefitTitleShow.setText(etBenefitTitle.getText());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before each user edit. It is skipped during the restore so
                // the snapshot is not overwritten.
                if (!resetText) {
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etUseRuleLimitCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the use-rule preview in step with the typed amount.
                tvUseRuleShow.setText("满" + s.toString() + "元可用");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvMoneyShow.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etRedbagCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Per-day counts are capped while typing: 400 is replaced by 333. setText
                // re-enters this watcher, but 333 no longer exceeds the cap, so it stops there.
                if (!isRedBagTotal) {
                    if (s.length() > 0 && Integer.parseInt(s.toString()) > 333) {
                        etRedbagCount.setText("333");
                        etRedbagCount.setSelection(etRedbagCount.getText().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Calendar callback. It stores the pick as the start or end date according to isStartTime,
     * updates that row and closes the popup. A start after the end is allowed here and rejected
     * only at publish.
     */
    @Override
    public void OnItemClick(Date date) {

        if (isStartTime) {
            startDate = date;
            tvStartTime.setText(DateUtil.formatTime(startDate, "yyyy-MM-dd"));
        } else {
            endDate = date;
            tvEndTime.setText(DateUtil.formatTime(endDate, "yyyy-MM-dd"));
        }
        dateWindow.dismiss();
    }

    /**
     * Dims the activity to 0.4 alpha and shows the draw-rule choices at the bottom. Dismissal
     * restores alpha through the listener set in initFeedRuleWindow.
     */
    private void showFeedRulePop() {
        LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mRuleWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reuses a three-choice status layout as a two-choice rule menu. The first row and its divider
     * are hidden and the rest relabelled, and clicks reach onClick under their layout ids.
     */
    private void initFeedRuleWindow() {
        LinearLayout linearLayout = (LinearLayout)mInflater.inflate(R.layout.layout_select_goods_status, null);

        TextView tv_saleOver = (TextView)linearLayout.findViewById(R.id.sale_over);
        View divider_1 = (View)linearLayout.findViewById(R.id.divider_1);
        TextView tv_onlyOne = (TextView)linearLayout.findViewById(R.id.is_sale);
        TextView tv_everydayOne = (TextView)linearLayout.findViewById(R.id.sale_hide);
        TextView tv_cancel = (TextView)linearLayout.findViewById(R.id.sale_cancel);

        tv_onlyOne.setText("活动期间可领1个");
        tv_everydayOne.setText("每人每天可领1个");

        tv_saleOver.setVisibility(View.GONE);
        divider_1.setVisibility(View.GONE);

        tv_onlyOne.setOnClickListener(this);
        tv_everydayOne.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        mRuleWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0);
        mRuleWindow.setBackgroundDrawable(cd);
        mRuleWindow.setOutsideTouchable(true);
        mRuleWindow.setFocusable(true);
        mRuleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds the validity wheel popup from days. Its sure and cancel buttons go to onClick, and
     * dismissal restores window alpha.
     */
    private void initDayPicker() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.view_benefit_validday, null);
        wvDay = (WheelView) contentView.findViewById(R.id.benefit_valid_day_picker);
        TextView tvSureset = (TextView) contentView.findViewById(R.id.benefit_valid_day_sure);
        TextView tvCancelset = (TextView) contentView.findViewById(R.id.benefit_valid_day_cancel);

        tvSureset.setOnClickListener(this);
        tvCancelset.setOnClickListener(this);

        List<String> list = new ArrayList<String>();
        list = Arrays.asList(days);
        wvDay.setItems(list);
        wvDay.setOffset(1);

        dayWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        ColorDrawable cd = new ColorDrawable(0);
        dayWindow.setBackgroundDrawable(cd);
        dayWindow.setOutsideTouchable(false);
        dayWindow.setFocusable(true);
        dayWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Dims the activity to half alpha and shows the validity wheel at the bottom.
     */
    private void showDayPicker() {
        LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        dayWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back never closes the screen directly; it only shows the discard dialog if it is not already
     * showing. Leaving happens in onSure, and before initData creates the dialog back does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dialog confirm: close without creating anything.
     */
    @Override
    public void onSure() {
        finish();
    }

    /**
     * Dialog cancel: hide the dialog and stay on the form.
     */
    @Override
    public void onExit() {
        dialog.dismiss();
    }
}
