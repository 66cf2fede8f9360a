/*
 * Draws a month calendar of 6×7 day cells under a header with the month title and previous/next
 * arrows and a weekday row, and turns taps on cells into picked dates. onDraw rebuilds the grid
 * through calculateDate, which fills date[] and the curStartIndex/curEndIndex bounds; isLastMonth,
 * isNextMonth and the touch path read those bounds until the next draw. Days before today, after
 * endDate or listed in sellOutDate cannot be picked, and picking a cell from a neighbouring month
 * also switches the shown month. One Calendar instance is shared by every method: most reset it
 * with setTime first, but isSellOutDay and isSelectDay read whatever date their caller left in it.
 */
package com.dorvono.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorvono.merchant.util.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class NoPurchaseCalendarView extends View implements View.OnTouchListener {
	private static final String TAG = "NoPurchaseCalendarView";

	private boolean hasNext = false;// 是否有下一页

	/**
	 * Milliseconds in a day (86,400,000); onDraw divides epoch times by it, so it compares whole
	 * UTC days rather than local calendar days.
	 */
	public static final long ONE_DAY = 1000 * 60 * 60 * 24;

	/**
	 * Set once in init, so the lower bound for pickable days stays at the moment the view was
	 * created.
	 */
	private Date today;

	/**
	 * Month being shown; its time of day is also carried into every cell timestamp built from it,
	 * which the exact comparisons with today, endDate and downDate depend on.
	 */
	private Date curDate;
	private Date showFirstDate;
	private Date showLastDate;
	/**
	 * Last pickable instant; onDraw falls back to curDate when it is still null.
	 */
	private Date endDate;
	private Date downDate;

	/**
	 * Index in date[] of the 1st of the shown month; curEndIndex is the index just past its last
	 * day.
	 */
	private int curStartIndex;
	private int curEndIndex;
	/**
	 * Day-of-month numbers for the 42 cells in row-major order, column 0 being Sunday to match
	 * weekText.
	 */
	private int[] date = new int[6 * 7];
	private Calendar calendar;

	/**
	 * Position of the last ACTION_DOWN, used to tell a tap from a drag on ACTION_UP.
	 */
	private float isClickX = 0;
	private float isClickY = 0;
	private int downIndex;
	private boolean isItemDay = true;
	private Context context;
	private OnItemClickListener onItemClickListener;
	/**
	 * Entries are "year-month-day" with a 1-based month, parsed again on each draw and on each
	 * tap.
	 */
	private List<String> sellOutDate = new ArrayList<String>();


	public NoPurchaseCalendarView(Context context, Date curDate) {
		super(context, null);
		// Set before init so init does not replace it with today.
		this.curDate = curDate;
		init();
	}

	public NoPurchaseCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		today = new Date();
		if (curDate == null) {
			curDate = today;
		}
		calendar = Calendar.getInstance();
		calendar.setTime(curDate);

		surface = new Surface();
		surface.density = getResources().getDisplayMetrics().density;
		setBackgroundColor(surface.bgColor);
		this.setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's constraints: always full display width and 3/7 of display height,
		// e.g. a 1920 px tall display gives 1920*3/7 = 822 px.
		surface.width = getResources().getDisplayMetrics().widthPixels;
		surface.height = getResources().getDisplayMetrics().heightPixels * 3 / 7;
		int widthSpace = MeasureSpec.makeMeasureSpec(surface.width,
				MeasureSpec.EXACTLY);
		int heightSpace = MeasureSpec.makeMeasureSpec(surface.height,
				MeasureSpec.EXACTLY);
		setMeasuredDimension(widthSpace, heightSpace);
		super.onMeasure(widthSpace, heightSpace);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (changed) {
			// Paints, paths and cell sizes only exist after this runs, so onDraw relies on a
			// layout having happened first.
			surface.init();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d(TAG, "onDraw::");
		if (endDate == null) {
			endDate = curDate;
		}
		// 绘制月份导航条
		surface.cellBgPaint.setColor(surface.monthBgColor);
		canvas.drawRect(0, 0, surface.width, surface.monthHeight,
				surface.cellBgPaint);
		String monthText = getYearAndmonth();
		float textWidth = surface.monthPaint.measureText(monthText);
		canvas.drawText(monthText, (surface.width - textWidth) / 2,
				surface.monthHeight * 2 / 3, surface.monthPaint);
		// 绘制上月按钮
		if (checkLastMonthElapsed()) {
			canvas.drawPath(surface.preMonthBtnPath,
					surface.monthChangeBtnPaint);
			String lastMonthText = getLastMonth();
			float textWidthLast = surface.datePaint
					.measureText(lastMonthText);
			surface.datePaint.setColor(surface.btnColor);
			canvas.drawText(lastMonthText, textWidthLast / 2f
					+ surface.monthChangeWidth / 2,
					surface.monthHeight * 2 / 3, surface.datePaint);
		}
		if (hasNextMonth()) {// 绘制下月按钮
			canvas.drawPath(surface.nextMonthBtnPath,
					surface.monthChangeBtnPaint);
			String nextMonthText = getNextMonth();
			surface.datePaint.setColor(surface.btnColor);
			float textWidthNext = surface.datePaint
					.measureText(nextMonthText);
			// Places the label so its right edge sits half a label width plus half the arrow zone
			// in from the right side, mirroring the left label.
			canvas.drawText(nextMonthText, surface.width - textWidthNext * 3
					/ 2f - surface.monthChangeWidth / 2,
					surface.monthHeight * 2 / 3, surface.datePaint);
		}
		// 绘制星期
		float weekTextY = surface.monthHeight + surface.weekHeight * 2 / 3;
		for (int i = 0; i < surface.weekText.length; i++) {
			float weekTextX = i * surface.cellWidth
					+ ((surface.cellWidth - surface.weekPaint
							.measureText(surface.weekText[i])) / 2);
			canvas.drawText(surface.weekText[i], weekTextX, weekTextY,
					surface.weekPaint);
		}
		// 绘制内容
		calculateDate();

		// 绘制当月号数
		calendar.setTime(curDate);
		String tempDateText = "" + calendar.get(Calendar.YEAR)
				+ calendar.get(Calendar.MONTH);
		calendar.setTime(today);
		String todayDateText = "" + calendar.get(Calendar.YEAR)
				+ calendar.get(Calendar.MONTH);
		if (tempDateText.equals(todayDateText)) {
			int todayNumber = calendar.get(Calendar.DAY_OF_MONTH);
			int todayIndex = todayNumber + curStartIndex - 1;
		}
		for (int i = 0; i < date.length; i++) {
			int textColor = surface.textColor;
			// Each branch leaves calendar on the cell's own date, so the isSellOutDay call further
			// down matches against that cell's year and month.
			if (isLastMonth(i)) {
				textColor = surface.textGray;
				calendar.setTime(curDate);
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.DAY_OF_MONTH, date[i]);
			} else if (isNextMonth(i)) {
				textColor = surface.textGray;
				calendar.setTime(curDate);
				calendar.add(Calendar.MONTH, 1);
				calendar.set(Calendar.DAY_OF_MONTH, date[i]);
			} else {
				calendar.setTime(curDate);
				calendar.set(Calendar.DAY_OF_MONTH, date[i]);
				// Compares full timestamps, so today's cell stays dark when curDate is today,
				// because both share the same time of day.
				if (calendar.getTime().getTime() < today.getTime()
						|| calendar.getTimeInMillis() > endDate.getTime()) {
					textColor = surface.textGray;
				}
				// 当前日期不是今天时，绘制选中日期的背景
				if (curDate.getTime() / (ONE_DAY) != today.getTime()
						/ (ONE_DAY)) {
					if (downDate != null && calendar.getTimeInMillis() == downDate.getTime()) {
						if (isSelectDay()) {
							textColor = surface.selectedTextColor;
							drawCellBg(canvas, i, surface.cellDownColor);
						}
					}
				}

			}
			// A sold-out cell shows the label instead of its number, overriding any selected
			// color.
			if (isSellOutDay(date[i])) {
				textColor = surface.textGray;
				drawCellText(canvas, i, "售罄", textColor);
			} else {
				drawCellText(canvas, i, "" + date[i], textColor);
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * Matches dayTemp plus the year and month currently in calendar against each entry; the first
	 * match ends the scan.
	 */
	private boolean isSellOutDay(int dayTemp) {
		boolean isSellOut = false;
		if (!CommonUtil.isEmptyList(sellOutDate)) {
			for (String day : sellOutDate) {
				String[] ymd = day.split("-");
				int year = -1;
				int month = -1;
				int day0 = -1;
				if (ymd != null) {
					if (ymd.length > 0) {
						// Integer.parseInt throws NumberFormatException on a non-numeric part;
						// missing parts stay -1 and can never match.
						year = Integer.parseInt(ymd[0]);
					}
					if (ymd.length > 1) {
						month = Integer.parseInt(ymd[1]);
					}
					if (ymd.length > 2) {
						day0 = Integer.parseInt(ymd[2]);
					}
				}
				if (calendar.get(Calendar.YEAR) == year
						&& month == calendar.get(Calendar.MONTH) + 1
						&& day0 == dayTemp) {
					isSellOut = true;
					break;
				}
			}
		}
		return isSellOut;
	}

	/**
	 * 判断当前日历所在月份是否与选中日期的月份相同
	 */
	private boolean isSelectDay() {
		// Compares months only, not years, and leaves calendar pointing at downDate.
		boolean isSelectDay = false;
		if (downDate != null) {
			int curM = calendar.get(Calendar.MONTH);
			calendar.setTime(downDate);
			int downM = calendar.get(Calendar.MONTH);
			if (curM == downM) {
				isSelectDay = true;
			}
		}
		return isSelectDay;
	}

	/**
	 * Setting both fields to the same Date makes the millisecond equality in onDraw hold for that
	 * day's cell.
	 */
	public void setSelectDate(Date date) {
		downDate = date;
		curDate = date;
		calendar.setTime(curDate);
		this.invalidate();
	}

	public void setSellDate(List<String> sellOutDate) {
		// A list that CommonUtil.isEmptyList rejects is ignored, keeping the previous entries and
		// skipping the redraw; otherwise entries are copied into the view's own list.
		if (!CommonUtil.isEmptyList(sellOutDate)) {
			this.sellOutDate.clear();
			this.sellOutDate.addAll(sellOutDate);
			this.invalidate();
		}
	}

	/**
	 * Example: if the 1st falls on a Wednesday, DAY_OF_WEEK is 4 and the month starts at index 3;
	 * with a 31-day month curEndIndex becomes 34 and cells 34–41 hold 1–8 of the next month.
	 */
	private void calculateDate() {

		calendar.setTime(curDate);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);

		Log.d(TAG, "day in week:" + dayInWeek);

		int firstDayWeek = dayInWeek;

		// A month starting on Sunday (1) maps to index 7, so the first row then shows the last
		// seven days of the previous month instead of starting at column 0.
		if (firstDayWeek == 1) {
			firstDayWeek = 8;
		}
		firstDayWeek -= 1;
		curStartIndex = firstDayWeek;
		// --开始
		date[firstDayWeek] = 1;
		if (firstDayWeek > 0) {
			// Day 0 rolls back to the last day of the previous month under Calendar's default
			// lenient mode, giving the number to count down from for the leading cells.
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			int dayInmonth = calendar.get(Calendar.DAY_OF_MONTH);
			for (int i = firstDayWeek - 1; i >= 0; i--) {
				date[i] = dayInmonth;
				dayInmonth--;
			}
			calendar.set(Calendar.DAY_OF_MONTH, date[0]);
		}
		showFirstDate = calendar.getTime();

		// --结束
		calendar.setTime(curDate);// 取出本月
		calendar.add(Calendar.MONTH, 1);// 加1月
		calendar.set(Calendar.DAY_OF_MONTH, 0);// 本月最后一天
		int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Starts at 1 because date[firstDayWeek] already holds day 1.
		for (int i = 1; i < monthDay; i++) {
			date[i + firstDayWeek] = i + 1;
		}
		// firstDayWeek is 1–7 and months have 28–31 days, so this is 29–38 and trailing next-month
		// cells always exist.
		curEndIndex = monthDay + firstDayWeek;
		for (int i = firstDayWeek + monthDay; i < 6 * 7; i++) {
			date[i] = i - (firstDayWeek + monthDay) + 1;
		}
		if (curEndIndex < 6 * 7) {// 移到下月
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		calendar.set(Calendar.DAY_OF_MONTH, date[41]);
		showLastDate = calendar.getTime();
	}

	private void drawCellText(Canvas canvas, int index, String text, int color) {
		int i = getXByIndex(index);
		int j = getYByIndex(index);

		surface.datePaint.setColor(color);
		// Text baseline sits two thirds down the cell; i and j are 1-based column and row.
		float textY = surface.monthHeight + surface.weekHeight
				+ (j - 1) * surface.cellHeight + surface.cellHeight * 2 / 3;
		float textX = (surface.cellWidth) * (i - 1)
				+ (surface.cellWidth - surface.datePaint.measureText(text)) / 2;
		canvas.drawText(text, textX, textY, surface.datePaint);
	}

	/**
	 * Fills a rounded rectangle with a 10 px corner radius, inset 5 px on the left and right so
	 * neighbouring highlights do not touch.
	 */
	private void drawCellBg(Canvas canvas, int index, int color) {
		int i = getXByIndex(index);
		int j = getYByIndex(index);

		surface.cellBgPaint.setColor(color);
		float left = surface.cellWidth * (i - 1);
		float top = surface.monthHeight + surface.weekHeight
				+ (j - 1) * surface.cellHeight;
		RectF rf = new RectF();
		rf.left = left + 5;
		rf.top = top;
		rf.right = surface.cellWidth + left - 5;
		rf.bottom = surface.cellHeight + top;
		canvas.drawRoundRect(rf, 10, 10, surface.cellBgPaint);
	}

	/**
	 * 判断下标是否是上个月
	 */
	private boolean isLastMonth(int i) {
		return i < curStartIndex;
	}

	/**
	 * 判断下标是否是下个月
	 */
	private boolean isNextMonth(int i) {
		return i >= curEndIndex;
	}

	/**
	 * 1-based column of a cell, e.g. index 9 gives column 3; getYByIndex gives row 2 for it.
	 */
	private int getXByIndex(int index) {
		return (index % 7) + 1;
	}

	private int getYByIndex(int index) {
		return (index / 7) + 1;
	}

	/**
	 * 本月年月
	 */
	public String getYearAndmonth() {
		calendar.setTime(curDate);
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		return y + "年" + (m + 1) + "月";
	}

	/**
	 * 上月月份显示文字
	 */
	public String getLastMonth() {
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, -1);
		int m = calendar.get(Calendar.MONTH);
		return (m + 1) + "月";
	}

	/**
	 * 上月是否经过
	 */
	public boolean checkLastMonthElapsed() {
		// Example: with today in month M, curDate in M+1 gives M ≥ M and returns true, while
		// curDate in M gives M-1 and returns false.
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, -1);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		calendar.setTime(today);
		int year0 = calendar.get(Calendar.YEAR);
		int month0 = calendar.get(Calendar.MONTH);
		return year > year0 || (year == year0 && month >= month0);
	}

	/**
	 * 是否有下个月
	 */
	public boolean hasNextMonth() {
		// True only while curDate's month is before the month after today's, so together with
		// checkLastMonthElapsed navigation stays within today's month and the next one.
		calendar.setTime(curDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		calendar.setTime(today);
		calendar.add(Calendar.MONTH, 1);// 最大日期一个月
		int year0 = calendar.get(Calendar.YEAR);
		int month0 = calendar.get(Calendar.MONTH);
		return year < year0 || (year == year0 && month < month0);
	}

	/**
	 * 下月月份显示文字
	 */
	public String getNextMonth() {
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, 1);
		int m = calendar.get(Calendar.MONTH);
		return (m + 1) + "月";
	}

	/**
	 * 下月是否经过
	 */
	public boolean checkNextMonthElapsed() {
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, 1);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		calendar.setTime(today);
		int year0 = calendar.get(Calendar.YEAR);
		int month0 = calendar.get(Calendar.MONTH);
		return year < year0 || month <= month0;
	}

	/**
	 * 点击左月按钮
	 */
	public String clickLeftMonth() {
		// Calendar.add clamps the day, e.g. the 31st moved into a 30-day month becomes the 30th.
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, -1);
		curDate = calendar.getTime();
		this.invalidate();
		return getYearAndmonth();
	}

	/**
	 * 点击右月按钮
	 */
	public String clickRightMonth() {
		calendar.setTime(curDate);
		calendar.add(Calendar.MONTH, 1);
		curDate = calendar.getTime();
		this.invalidate();
		return getYearAndmonth();
	}

	/**
	 * 获取item点击日期
	 */
	private void getDownDate(float x, float y) {
		// Example: x = 2.5 cell widths and y inside the first grid row give m = 3, n = 1, so
		// downIndex = 2.
		if (y > surface.monthHeight + surface.weekHeight) {
			int m = (int) (Math.floor(x / surface.cellWidth) + 1);
			int n = (int) (Math.floor((y - surface.monthHeight - surface.weekHeight)
					/ ((float) (surface.cellHeight))) + 1);
			downIndex = (n - 1) * 7 + m - 1;
			Log.d(TAG, "downIndex:" + downIndex);
			// Taps below the sixth row produce indices of 42 or more and are rejected here.
			if (downIndex < 0 || downIndex >= date.length) {
				isItemDay = false;
				return;
			}
			// Resolves the tapped cell to its real month using the indices from the last
			// calculateDate.
			calendar.setTime(curDate);
			if (isLastMonth(downIndex)) {
				calendar.add(Calendar.MONTH, -1);
			} else if (isNextMonth(downIndex)) {
				calendar.add(Calendar.MONTH, 1);
			}
			calendar.set(Calendar.DAY_OF_MONTH, date[downIndex]);

			if (sellOutDate != null) {
				for (String day : sellOutDate) {
					String[] ymd = day.split("-");
					int year = -1;
					int month = -1;
					int day0 = -1;
					if (ymd != null) {
						if (ymd.length > 0) {
							year = Integer.parseInt(ymd[0]);
						}
						if (ymd.length > 1) {
							month = Integer.parseInt(ymd[1]);
						}
						if (ymd.length > 2) {
							day0 = Integer.parseInt(ymd[2]);
						}
					}
					if (calendar.get(Calendar.YEAR) == year
							&& month == calendar.get(Calendar.MONTH) + 1
							&& day0 == date[downIndex]) {
						isItemDay = false;
						return;
					}
				}
			}
			// Uses the same full-timestamp bounds as onDraw, so only dark cells in the shown
			// month, plus in-range adjacent-month cells, become picks.
			if (calendar.getTime().getTime() < today.getTime()
					|| calendar.getTimeInMillis() > endDate.getTime()) {
				isItemDay = false;
			} else {
				isItemDay = true;
				downDate = calendar.getTime();
				// Changing months here redraws with the neighbouring month; curDate is then set to
				// the picked date, which lies in that month, so the picked date becomes the shown
				// one.
				if (isLastMonth(downIndex)) {
					clickLeftMonth();
				} else if (isNextMonth(downIndex)) {
					clickRightMonth();
				} else {
					invalidate();// 更新日历界面
				}
				curDate = downDate;
			}
		} else if (y < surface.monthHeight) {
			isItemDay = false;
			if (x < surface.monthChangeWidth && checkLastMonthElapsed()) {// 切换上月
				clickLeftMonth();
			} else if (x > getScreenWidth() - surface.monthChangeWidth
					&& hasNextMonth()) {// 切换下个月
				clickRightMonth();
			}
		}
	}

	public interface OnItemClickListener {
		public void OnItemClick(Date date);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isClickX = event.getX();
			isClickY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// A release counts as a tap unless it moved more than 10 px on both axes; movement
			// along only one axis still counts.
			if (Math.abs(event.getX() - isClickX) > 10
					&& Math.abs(event.getY() - isClickY) > 10) {
				break;
			}
			// Cleared first so a tap outside the grid cannot reuse the previous result.
			isItemDay = false;
			getDownDate(event.getX(), event.getY());
			if (isItemDay) {
				if (downDate != null && onItemClickListener != null) {
					onItemClickListener.OnItemClick(downDate);
				}
			}
			break;
		}

		// Consuming every event keeps the ACTION_DOWN so the view also receives the matching
		// ACTION_UP.
		return true;
	}

	public void setEndDate(Date date) {
		if (date != null) {
			this.endDate = date;
		} else {
			// Null falls back to curDate, so only days up to the shown date stay pickable.
			this.endDate = curDate;
		}
	}

	/**
	 * 注册点击事件
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return 当前手机设备的宽度(px)
	 */
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	// －－－－－－－－－画布－－－－－－－－－－－
	private Surface surface;

	/**
	 * Holds sizes, colors, paints and arrow paths, all derived in init from the measured width and
	 * height.
	 */
	private class Surface {
		public Paint monthPaint;
		public Paint datePaint;
		public Paint weekPaint;
		public Paint cellBgPaint;
		public Paint monthChangeBtnPaint;

		public Path preMonthBtnPath;
		public Path nextMonthBtnPath;

		public int width;
		public int height;

		public float cellHeight;
		public float cellWidth;
		public float weekHeight;
		public float monthHeight;
		public float monthTextSize;
		public float monthChangeWidth;

		// use for colors
		public int bgColor = Color.parseColor("#FFFFFF");
		private int textColor = Color.BLACK;
		private int monthBgColor = Color.parseColor("#f6f6f6");
		private int btnColor = Color.parseColor("#666666");
		private int weekColor = Color.parseColor("#4b4b4b");
		private int textGray = Color.parseColor("#CCCCCC");
		public int todayNumberColor = Color.parseColor("#239ad7");
		public int selectedTextColor = Color.WHITE;
		public int cellDownColor = Color.parseColor("#239ad7");
		public String[] weekText = { "日", "一", "二", "三", "四", "五", "六" };

		public float density;

		public void init() {
			float mPadding;
			float tPading;

			// Example with height 822: averageHeight ≈ 117.4, monthHeight ≈ 122.1, weekHeight ≈
			// 91.6 and the six rows share the rest, so cellHeight ≈ 101.4.
			float averageHeight = height / 7.0f;
			mPadding = averageHeight * 0.3f;
			tPading = averageHeight * 0.3f;
			monthHeight = (float) ((averageHeight + mPadding) * 0.8);
			monthChangeWidth = monthHeight * 1.5f;
			weekHeight = (float) ((averageHeight + tPading) * 0.6);
			cellHeight = (height - monthHeight - weekHeight) / 6;
			cellWidth = width / 7.0f;

			monthPaint = new Paint();
			monthTextSize = monthHeight * 0.45f;
			monthPaint.setTextSize(monthTextSize);
			monthPaint.setColor(textColor);
			monthPaint.setAntiAlias(true);
			monthPaint.setTypeface(Typeface.SANS_SERIF);

			weekPaint = new Paint();
			weekPaint.setColor(weekColor);
			weekPaint.setAntiAlias(true);
			float weekTextSize = weekHeight * 0.5f;
			weekPaint.setTextSize(weekTextSize);
			weekPaint.setTypeface(Typeface.SANS_SERIF);

			datePaint = new Paint();
			datePaint.setColor(textColor);
			datePaint.setAntiAlias(true);
			float cellTextSize = cellHeight * 0.5f;
			datePaint.setTextSize(cellTextSize);
			datePaint.setTypeface(Typeface.SANS_SERIF);

			// path
			preMonthBtnPath = new Path();
			int btnHeight = (int) (monthHeight * 0.4f);
			// Draws a "<" chevron centred in the left arrow zone by going left-down then
			// right-down from the top point; the next path mirrors it into ">".
			preMonthBtnPath.moveTo(monthChangeWidth / 2, monthHeight / 2
					- btnHeight / 2f);
			preMonthBtnPath.rLineTo(-0.6f * btnHeight, btnHeight / 2f);
			preMonthBtnPath.rLineTo(0.6f * btnHeight, btnHeight / 2f);

			nextMonthBtnPath = new Path();
			nextMonthBtnPath.moveTo(width - monthChangeWidth / 2, monthHeight
					/ 2 - btnHeight / 2f);
			nextMonthBtnPath.rLineTo(0.6f * btnHeight, btnHeight / 2f);
			nextMonthBtnPath.rLineTo(-0.6f * btnHeight, btnHeight / 2f);

			monthChangeBtnPaint = new Paint();
			monthChangeBtnPaint.setAntiAlias(true);
			monthChangeBtnPaint.setStyle(Paint.Style.STROKE);
			monthChangeBtnPaint.setStrokeWidth(3);
			monthChangeBtnPaint.setColor(btnColor);

			cellBgPaint = new Paint();
			cellBgPaint.setAntiAlias(true);
			cellBgPaint.setStyle(Paint.Style.FILL);
			cellBgPaint.setColor(bgColor);
		}
	}

}
