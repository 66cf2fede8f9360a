/*
 * Lets a merchant create a tiered full-reduction promotion: it fetches a list of server rules,
 * shows up to three editable rule rows, lets the user pick start and end dates from a popup
 * calendar, then validates and submits the result. initData sets the start date and starts the
 * fetch. A successful response stores the promotion ids and the rule list in fields, then adds one
 * row per rule through addRuleToLayout; the add button adds blank rows through the same method.
 * Each row's text watchers match the typed pair against the fetched list to show a hint. On save,
 * canCreate checks the form, postRules turns the rows into JSON, and createActivity sends the
 * request.
 */
package com.dorvono.merchant.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorvono.merchant.R;
import com.dorvono.merchant.base.ToolbarBaseActivity;
import com.dorvono.merchant.bean.FullCutRule;
import com.dorvono.merchant.constant.UrlMethod;
import com.dorvono.merchant.model.FullCutRuleModel;
import com.dorvono.merchant.net.VolleyOperater;
import com.dorvono.merchant.util.CommonUtil;
import com.dorvono.merchant.util.DateUtil;
import com.dorvono.merchant.util.HorseUtils;
import com.dorvono.merchant.view.CustomDialog;
import com.dorvono.merchant.view.FullCutCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Handles its own view clicks, calendar picks and confirm-dialog buttons. Each of the three rule
 * slots has its own set of fields (nameN, totalPriceN, freePriceN, showN, lineN, hasRuleN), and
 * ruleCount decides which set is filled next.
 */
public class NewFullCutActivity extends ToolbarBaseActivity implements
		View.OnClickListener, FullCutCalendarView.OnItemClickListener,CustomDialog.onBtnClickListener {
	@InjectView(R.id.add_new_full_cut)
	private LinearLayout addRule;
	@InjectView(R.id.benefit_end_time_layout)
	private LinearLayout endLayout;
	@InjectView(R.id.benefit_end_time)
	private TextView endTime;
	@InjectView(R.id.benefit_start_time_layout)
	private LinearLayout startLayout;
	@InjectView(R.id.benefit_start_time)
	private TextView startTime;
	@InjectView(R.id.new_full_cut_save)
	private TextView save;
	@InjectView(R.id.full_cut_rule_layout)
	private LinearLayout ruleLayout;
	@InjectView(R.id.content_layout)
	private ScrollView scrollView;
	/**
	 * One calendar serves both date rows; isStartTime, set just before the popup opens, tells
	 * OnItemClick which date a pick replaces.
	 */
	private FullCutCalendarView cvDate;
	private PopupWindow dateWindow;
	private PopupWindow readWindow;
	/**
	 * Number of rule rows added so far, from 0 to 3. It picks the next slot in addRuleToLayout and
	 * bounds the loop in postRules.
	 */
	private int ruleCount = 0;
	private boolean isStartTime;
	/**
	 * initData sets this to the current moment, so unlike endDate it has a value before the user
	 * picks one.
	 */
	private Date startDate;
	/**
	 * Null until the user picks an end date; canCreate refuses to save while it is null.
	 */
	private Date endDate;
	/**
	 * The slot fields below stay null until their row is inflated by addRuleToLayout.
	 */
	private EditText totalPrice1;
	private EditText totalPrice2;
	private EditText totalPrice3;
	private EditText freePrice1;
	private EditText freePrice2;
	private EditText freePrice3;
	private TextView show1;
	private TextView show2;
	private TextView show3;
	private View line1;
	private View line2;
	private View line3;
	/**
	 * Starts empty and is replaced by the fetched rule list. The watchers and postRules read this
	 * field on each use, so they see the list even for rows added before the response arrived.
	 */
	private List<FullCutRule> data = new ArrayList<FullCutRule>();
	private TextView name1;
	private TextView name2;
	private TextView name3;

	/**
	 * True when the slot was prefilled from a server rule; the watchers then show that rule's text
	 * again instead of hiding the hint.
	 */
	private boolean hasRule1;
	private boolean hasRule2;
	private boolean hasRule3;
	/**
	 * Copied from the fetch response and sent back in the create request. agentId stays 0 unless a
	 * fetch sets it, and 0 leaves the key out of the request.
	 */
	private int agentPromotionId;
	private int agentPromotionActivityId;
	private int agentId;
	private String agentRules;

	/**
	 * Built on the first back press and reused after that.
	 */
	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_full_cut);
	}

	/**
	 * Single click handler for the toolbar menu, both date rows, the add button, the reader
	 * popup's close button, save and the rule area. Each branch that opens something hides the
	 * keyboard first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_menu:
			CommonUtil.hideKeyBoard2(v);
			showReadWindow();
			break;
		case R.id.benefit_start_time_layout:
			CommonUtil.hideKeyBoard2(v);
			isStartTime = true;
			// startDate always has a value, so it is preselected directly; the end row preselects
			// only once an end date exists, and otherwise setSelectDate is not called.
			cvDate.setSelectDate(startDate);
			CommonUtil.hideKeyBoard2(startLayout);
			showDateWindow();
			break;
		case R.id.benefit_end_time_layout:
			CommonUtil.hideKeyBoard2(v);
			isStartTime = false;
			if (endDate != null) {
				cvDate.setSelectDate(endDate);
			}
			CommonUtil.hideKeyBoard2(endLayout);
			showDateWindow();
			break;
		case R.id.add_new_full_cut:
			CommonUtil.hideKeyBoard2(v);
			addRuleToLayout(null);
			break;
		case R.id.reader_close:
			if (readWindow != null && readWindow.isShowing()) {
				readWindow.dismiss();
			}
			break;
		case R.id.new_full_cut_save:
			createActivity();
			break;
		// A tap on empty space in the rule list only dismisses the keyboard.
		case R.id.full_cut_rule_layout:
			CommonUtil.hideKeyBoard2(v);
			break;
		default:
			break;
		}
	}

	// 调用接口保存新满减规则
	private void createActivity() {
		if (canCreate()) {
			VolleyOperater<FullCutRuleModel> operater = new VolleyOperater<FullCutRuleModel>(
					NewFullCutActivity.this);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("type", 0);
			map.put("agentPromotionId", agentPromotionId);
			map.put("agentPromotionActivityId", agentPromotionActivityId);
			map.put("agentRules", agentRules);
			map.put("rules", postRules());
			map.put("startTime", DateUtil.formatTime(startDate, "yyyy-MM-dd"));
			map.put("endTime", DateUtil.formatTime(endDate, "yyyy-MM-dd"));
			if (agentId!= 0) {
				map.put("agentId", agentId);
			}
			operater.doRequest(UrlMethod.CREATE_MERGE_MERCHANT_PROMOTION_ACTIVITY, map,
					new VolleyOperater.ResponseListener() {

						@Override
						public void onRsp(boolean isSucceed, Object obj) {
							// A failed request or a null body leaves the screen open, and nothing
							// is shown from here.
							if (isSucceed && obj != null) {
								CommonUtil.showT("创建成功");
								NewFullCutActivity.this.finish();
							}
						}
					}, FullCutRuleModel.class);
		}
	}

	/**
	 * Runs the checks in order and stops at the first failure, which shows its toast and returns
	 * false. The date check compares zero-padded yyyy-MM-dd strings, so the time of day is
	 * ignored: an end date on the same day as the start compares as 0 and passes, while an end day
	 * formatted 09 against a start day of 10 in the same month compares below zero and is
	 * rejected.
	 */
	private boolean canCreate() {
		// 是否选择结束日期
		if(endDate==null){
			CommonUtil.showT("请选择结束日期");
			return false;
		}
		// 结束日期不能早于开始日期（只比较日期）
		if(DateUtil.formatTime(endDate, "yyyy-MM-dd").compareTo(DateUtil.formatTime(startDate, "yyyy-MM-dd")) < 0){
			CommonUtil.showT("结束日期不能早于开始日期");
			return false;
		}
		// 是否都填完整规则
		if(HorseUtils.needRule(totalPrice1, freePrice1) || HorseUtils.needRule(totalPrice2, freePrice2) || HorseUtils.needRule(totalPrice3, freePrice3)){
			CommonUtil.showT("请填写完整配置");
			return false;
		}
		// 是否至少有一种配置
		if(!HorseUtils.hasRule(totalPrice1, freePrice1) && !HorseUtils.hasRule(totalPrice2, freePrice2) && !HorseUtils.hasRule(totalPrice3, freePrice3)){
			CommonUtil.showT("请最少使用1种配置");
			return false;
		}
		// 是否有相同的规则
		if(HorseUtils.hasSameRule(totalPrice1, totalPrice2, totalPrice3)){
			CommonUtil.showT("各活动阶梯价格配置不能相同");
			return false;
		}
		// 优惠金额是否大于活动门槛
		if(HorseUtils.freeOverFull(totalPrice1, freePrice1) || HorseUtils.freeOverFull(totalPrice2, freePrice2) || HorseUtils.freeOverFull(totalPrice3, freePrice3)){
			CommonUtil.showT("优惠金额填写错误");
			return false;
		}
			
		return true;
	}

	// 整理要提交的rule
	private String postRules() {
		List<FullCutRule> rules1 = new ArrayList<FullCutRule>();
		FullCutRule rule;
		// The i == 1/2/3 branches map each index to that slot's EditTexts, so the loop never reads
		// a slot beyond ruleCount.
		for (int i = 1; i <= ruleCount; i++) {
			rule = null;
			if (i == 1) {
				rule = HorseUtils.findFitRule(data, totalPrice1.getText().toString(), freePrice1.getText().toString());
			} else if (i == 2) {
				rule = HorseUtils.findFitRule(data, totalPrice2.getText().toString(), freePrice2.getText().toString());
			} else if (i == 3) {
				rule = HorseUtils.findFitRule(data, totalPrice3.getText().toString(), freePrice3.getText().toString());
			}
			if (rule != null) {
				rules1.add(rule);
			}
		}
		return JSONArray.toJSONString(rules1);
	}

	// 将规则添加到列表中
	private void addRuleToLayout(final FullCutRule rule) {
		View view;
		if (ruleCount == 0) {
			ruleCount++;
			view = mInflater.inflate(R.layout.view_full_cut, null);
			name1 = (TextView) view.findViewById(R.id.full_cut_name);
			name1.setText("满减优惠" + ruleCount);
			totalPrice1 = (EditText) view
					.findViewById(R.id.full_cut_total_price);
			freePrice1 = (EditText) view.findViewById(R.id.full_cut_free_price);
			show1 = (TextView) view.findViewById(R.id.full_cut_rule_show);
			line1 = view.findViewById(R.id.full_cut_rule_show_line);
			// hasRule1 records whether rule is non-null. The watchers below capture rule and
			// dereference it only when hasRule1 is true, so a blank row never touches the null
			// rule.
			if (rule == null) {
				hasRule1 = false;
				show1.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
			} else {
				hasRule1 = true;
				show1.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				show1.setText("满"
						+ rule.getFullRange() + "减"
						+ rule.getSubRange() + " 示例平台承担"
						+ rule.getAgentBearAmt() + "元");
			}
			// Once both fields hold text, each keystroke asks IsFitFullMoney for a hint. A
			// non-null result is shown; otherwise the prefilled rule's text comes back, or the
			// hint hides on a blank row. The freePrice1 watcher mirrors this with the two fields
			// swapped.
			totalPrice1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// If either field is empty, no lookup is made and the row falls back to its
					// prefilled text or hides.
					if (s.length()>0 && freePrice1.getText().length()>0) {
						String result = HorseUtils.IsFitFullMoney(data, s.toString(), freePrice1.getText().toString());
						if (result!=null) {
							show1.setVisibility(View.VISIBLE);
							line1.setVisibility(View.VISIBLE);
							show1.setText(result);
						}else {
							if (hasRule1) {
								show1.setVisibility(View.VISIBLE);
								line1.setVisibility(View.VISIBLE);
								show1.setText("满"
										+ rule.getFullRange() + "减"
										+ rule.getSubRange() + " 示例平台承担"
										+ rule.getAgentBearAmt() + "元");
							}else {
								show1.setVisibility(View.GONE);
								line1.setVisibility(View.GONE);
							}
						}
					}else {
						if (hasRule1) {
							show1.setVisibility(View.VISIBLE);
							line1.setVisibility(View.VISIBLE);
							show1.setText("满"
									+ rule.getFullRange() + "减"
									+ rule.getSubRange() + " 示例平台承担"
									+ rule.getAgentBearAmt() + "元");
						}else {
							show1.setVisibility(View.GONE);
							line1.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			freePrice1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length()>0 && totalPrice1.getText().length()>0) {
						String result = HorseUtils.IsFitFullMoney(data, totalPrice1.getText().toString(), s.toString());
						if (result!=null) {
							show1.setVisibility(View.VISIBLE);
							line1.setVisibility(View.VISIBLE);
							show1.setText(result);
						}else {
							if (hasRule1) {
								show1.setVisibility(View.VISIBLE);
								line1.setVisibility(View.VISIBLE);
								show1.setText("满"
										+ rule.getFullRange() + "减"
										+ rule.getSubRange() + " 示例平台承担"
										+ rule.getAgentBearAmt() + "元");
							}else {
								show1.setVisibility(View.GONE);
								line1.setVisibility(View.GONE);
							}
						}
					}else {
						if (hasRule1) {
							show1.setVisibility(View.VISIBLE);
							line1.setVisibility(View.VISIBLE);
							show1.setText("满"
									+ rule.getFullRange() + "减"
									+ rule.getSubRange() + " 示例平台承担"
									+ rule.getAgentBearAmt() + "元");
						}else {
							show1.setVisibility(View.GONE);
							line1.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Rows are appended in slot order, so their on-screen order matches their slot
			// numbers.
			ruleLayout.addView(view);
		} else if (ruleCount == 1) {
			ruleCount++;
			view = mInflater.inflate(R.layout.view_full_cut, null);
			name2 = (TextView) view.findViewById(R.id.full_cut_name);
			name2.setText("满减优惠" + ruleCount);
			totalPrice2 = (EditText) view
					.findViewById(R.id.full_cut_total_price);
			freePrice2 = (EditText) view.findViewById(R.id.full_cut_free_price);
			show2 = (TextView) view.findViewById(R.id.full_cut_rule_show);
			line2 = view.findViewById(R.id.full_cut_rule_show_line);

			if (rule == null) {
				hasRule2 = false;
				show2.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			} else {
				hasRule2 = true;
				show2.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				show2.setText("满"
						+ rule.getFullRange() + "减"
						+ rule.getSubRange() + " 示例平台承担"
						+ rule.getAgentBearAmt() + "元");
			}

			totalPrice2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length()>0 && freePrice2.getText().length()>0) {
						String result = HorseUtils.IsFitFullMoney(data, s.toString(), freePrice2.getText().toString());
						if (result!=null) {
							show2.setVisibility(View.VISIBLE);
							line2.setVisibility(View.VISIBLE);
							show2.setText(result);
						}else {
							if (hasRule2) {
								show2.setVisibility(View.VISIBLE);
								line2.setVisibility(View.VISIBLE);
								show2.setText("满"
										+ rule.getFullRange() + "减"
										+ rule.getSubRange() + " 示例平台承担"
										+ rule.getAgentBearAmt() + "元");
							}else {
								show2.setVisibility(View.GONE);
								line2.setVisibility(View.GONE);
							}
						}
					}else {
						if (hasRule2) {
							show2.setVisibility(View.VISIBLE);
							line2.setVisibility(View.VISIBLE);
							show2.setText("满"
									+ rule.getFullRange() + "减"
									+ rule.getSubRange() + " 示例平台承担"
									+ rule.getAgentBearAmt() + "元");
						}else {
							show2.setVisibility(View.GONE);
							line2.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			freePrice2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length()>0 && totalPrice2.getText().length()>0) {
						String result = HorseUtils.IsFitFullMoney(data, totalPrice2.getText().toString(), s.toString());
						if (result!=null) {
							show2.setVisibility(View.VISIBLE);
							line2.setVisibility(View.VISIBLE);
							show2.setText(result);
						}else {
							if (hasRule2) {
								show2.setVisibility(View.VISIBLE);
								line2.setVisibility(View.VISIBLE);
								show2.setText("满"
										+ rule.getFullRange() + "减"
										+ rule.getSubRange() + " 示例平台承担"
										+ rule.getAgentBearAmt() + "元");
							}else {
								show2.setVisibility(View.GONE);
								line2.setVisibility(View.GONE);
							}
						}
					}else {
						if (hasRule2) {
							show2.setVisibility(View.VISIBLE);
							line2.setVisibility(View.VISIBLE);
							show2.setText("满"
									+ rule.getFullRange() + "减"
									+ rule.getSubRange() + " 示例平台承担"
									+ rule.getAgentBearAmt() + "元");
						}else {
							show2.setVisibility(View.GONE);
							line2.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			ruleLayout.addView(view);
		} else if (ruleCount == 2) {
			ruleCount++;
			view = mInflater.inflate(R.layout.view_full_cut, null);
			name3 = (TextView) view.findViewById(R.id.full_cut_name);
			name3.setText("满减优惠" + ruleCount);
			totalPrice3 = (EditText) view
					.findViewById(R.id.full_cut_total_price);
			freePrice3 = (EditText) view.findViewById(R.id.full_cut_free_price);
			show3 = (TextView) view.findViewById(R.id.full_cut_rule_show);
			line3 = view.findViewById(R.id.full_cut_rule_show_line);
			if (rule == null) {
				hasRule3 = false;
				show3.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
			} else {
				hasRule3 = true;
				show3.setVisibility(View.VISIBLE);
				line3.setVisibility(View.VISIBLE);
				show3.setText("满"
						+ rule.getFullRange() + "减"
						+ rule.getSubRange() + " 示例平台承担"
						+ rule.getAgentBearAmt() + "元");
			}

			totalPrice3.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length()>0 && freePrice3.getText().length()>0) {
						String result = HorseUtils.IsFitFullMoney(data, s.toString(), freePrice3.getText().toString());
						if (result!=null) {
							show3.setVisibility(View.VISIBLE);
							line3.setVisibility(View.VISIBLE);
							show3.setText(result);
						}else {
							if (hasRule3) {
								show3.setVisibility(View.VISIBLE);
								line3.setVisibility(View.VISIBLE);
								show3.setText("满"
										+ rule.getFullRange() + "减"
										+ rule.getSubRange() + " 示例平台承担"
										+ rule.getAgentBearAmt() + "元");
							}else {
								show3.setVisibility(View.GONE);
								line3.setVisibility(View.GONE);
							}
						}
					}else {
						if (hasRule3) {
							show3.setVisibility(View.VISIBLE);
							line3.setVisibility(View.VISIBLE);
							show3.setText("满"
									+ rule.getFullRange() + "减"
									+ rule.getSubRange() + " 示例平台承担"
									+ rule.getAgentBearAmt() + "元");
						}else {
							show3.setVisibility(View.GONE);
							line3.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			freePrice3.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length()>0 && totalPrice3.getText().length()>0) {
						String result = HorseUtils.IsFitFullMoney(data, totalPrice3.getText().toString(), s.toString());
						if (result!=null) {
							show3.setVisibility(View.VISIBLE);
							line3.setVisibility(View.VISIBLE);
							show3.setText(result);
						}else {
							if (hasRule3) {
								show3.setVisibility(View.VISIBLE);
								line3.setVisibility(View.VISIBLE);
								show3.setText("满"
										+ rule.getFullRange() + "减"
										+ rule.getSubRange() + " 示例平台承担"
										+ rule.getAgentBearAmt() + "元");
							}else {
								show3.setVisibility(View.GONE);
								line3.setVisibility(View.GONE);
							}
						}
					}else {
						if (hasRule3) {
							show3.setVisibility(View.VISIBLE);
							line3.setVisibility(View.VISIBLE);
							show3.setText("满"
									+ rule.getFullRange() + "减"
									+ rule.getSubRange() + " 示例平台承担"
									+ rule.getAgentBearAmt() + "元");
						}else {
							show3.setVisibility(View.GONE);
							line3.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			ruleLayout.addView(view);
		} else {
			CommonUtil.showT("满减优惠最多添加3条");
		}
	}

	/**
	 * The calendar and reader popups are built before any listener is attached, so cvDate and both
	 * windows exist before the first click can reach onClick. The toolbar menu listener is this
	 * activity, so menu taps go through onClick too.
	 */
	@Override
	protected void initView() {
		setTitle("");
		toolbar.setTilte("满减活动");
		toolbar.setMenuText("创建必读");
		initDatePicker();
		initReader();
		toolbar.setMenuOnclickListener(this);
		startLayout.setOnClickListener(this);
		endLayout.setOnClickListener(this);
		addRule.setOnClickListener(this);
		save.setOnClickListener(this);
		ruleLayout.setOnClickListener(this);
		// Returning false lets the ScrollView still scroll after the keyboard is hidden.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CommonUtil.hideKeyBoard2(v);
				return false;
			}
		});
		// The navigation icon goes through onBackPressed, so it asks for the same confirmation.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Shows today's date as the default start and starts the rule fetch; the Calendar round trip
	 * keeps the same moment.
	 */
	@Override
	protected void initData() {
		Date today = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		startDate = calendar.getTime();
		startTime.setText(DateUtil.formatTime(startDate, "yyyy-MM-dd"));
		getRule();
	}

	// 调用接口获取已有满减规则
	private void getRule() {
		VolleyOperater<FullCutRuleModel> operater = new VolleyOperater<FullCutRuleModel>(
				NewFullCutActivity.this);
		operater.doRequest(UrlMethod.FIND_FULL_CUT_RULE_LIST, null,
				new VolleyOperater.ResponseListener() {

					@Override
					public void onRsp(boolean isSucceed, Object obj) {
						if (isSucceed && obj != null) {
							FullCutRuleModel model = (FullCutRuleModel) obj;
							// Replaces the list object, so any earlier reference to the old empty
							// list is not updated; the code here reads only the field.
							data = model.getValue().getRuleList();
							agentPromotionId = model.getValue().getPromotionId();
							agentPromotionActivityId = model.getValue().getId();
							agentId = model.getValue().getAgentId();
							agentRules = model.getValue().getRules();
							showRule(data);
						}
					}
				}, FullCutRuleModel.class);
	}
	
	// 把获取的规则显示到列表中
	private void showRule(List<FullCutRule> data){
		if (data==null || data.size()==0) {
			return;
		}
		for (int i = 0; i < data.size(); i++) {
			addRuleToLayout(data.get(i));
		}
	}

	/**
	 * The calendar popup spans the full width at its content height. The transparent background
	 * together with setOutsideTouchable lets a tap outside close it, and on dismiss the activity's
	 * alpha goes back to 1.
	 */
	private void initDatePicker() {
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		View contentView = mInflater.inflate(R.layout.view_full_cut_date, null);
		cvDate = (FullCutCalendarView) contentView
				.findViewById(R.id.full_cut_date_picker);
		cvDate.setOnItemClickListener(this);
		dateWindow = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		ColorDrawable cd = new ColorDrawable(0x0);
		dateWindow.setBackgroundDrawable(cd);
		dateWindow.setOutsideTouchable(true);
		dateWindow.setFocusable(true);
		dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Dims the activity to half alpha before showing the calendar at the bottom; the dismiss
	 * listener set in initDatePicker undoes the alpha.
	 */
	private void showDateWindow() {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mActivity.getWindow().setAttributes(lp);
		dateWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}

	/**
	 * The reader popup fills the screen. A tap on its backdrop (contentView) dismisses it, and the
	 * close button reaches onClick's reader_close case.
	 */
	private void initReader() {
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		View contentView = mInflater.inflate(R.layout.view_create_must_read,
				null);
		ImageView close = (ImageView) contentView
				.findViewById(R.id.reader_close);
		View content = contentView.findViewById(R.id.reader_content);
		readWindow = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		ColorDrawable cd = new ColorDrawable(0x0);
		readWindow.setBackgroundDrawable(cd);
		readWindow.setOutsideTouchable(true);
		readWindow.setFocusable(true);
		close.setOnClickListener(this);
		// Giving the content a click listener makes it consume taps, so taps inside the text do
		// not reach the backdrop's dismiss listener; in onClick its id falls to default and
		// nothing happens.
		content.setOnClickListener(this);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readWindow.dismiss();
			}
		});
		readWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mActivity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				mActivity.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Same dimming as showDateWindow, but the popup is centred.
	 */
	private void showReadWindow() {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mActivity.getWindow().setAttributes(lp);
		readWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
				0, 0);
	}

	// 判断价格是否符合规则
	private boolean isFitRule(String totalPrice, String freePrice) {
		if (CommonUtil.isEmptyStr(totalPrice) || CommonUtil.isEmptyStr(freePrice)) {
			return false;
		} else if (totalPrice.startsWith("0") || freePrice.startsWith("0")) {
			return false;
		}

		return true;
	}

	/**
	 * Stores the picked date in whichever field the opening row selected, updates its label and
	 * closes the popup, which restores the alpha. Start and end order is checked later, in
	 * canCreate.
	 */
	@Override
	public void OnItemClick(Date date) {
		if (isStartTime) {
			startDate = date;
			startTime.setText(DateUtil.formatTime(startDate, "yyyy-MM-dd"));
		} else {
			endDate = date;
			endTime.setText(DateUtil.formatTime(endDate, "yyyy-MM-dd"));
		}
		dateWindow.dismiss();
	}

	/**
	 * Does not call the superclass, so the back key only shows the confirm dialog, and the screen
	 * closes only through onSure.
	 */
	@Override
	public void onBackPressed() {
		if (dialog==null) {
			dialog = new CustomDialog(mActivity,this,"确认","取消","","放弃创建此活动？");
		}
		dialog.show();
	}

	@Override
	public void onSure() {
		dialog.dismiss();
		finish();
	}

	@Override
	public void onExit() {
		dialog.dismiss();
	}
}
