/*
 * Draws a one-month calendar as a fixed-size custom view and turns taps into date picks. Each
 * paint runs top to bottom: a header with the year-month title and arrows to a neighbouring month,
 * a row of weekday names, then a 6×7 grid whose day numbers calculateDate writes into date[] just
 * before they are drawn. Nearly every method repositions the one shared Calendar, so each read of
 * it must come right after its own setTime. Layout must run before drawing, because Surface.init
 * builds the paints and sizes. Taps pick days after today up to 31 days ahead, and the arrows only
 * move between today's month and the next one.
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

import java.util.Calendar;
import java.util.Date;

public class BenefitCalendarView extends View implements View.OnTouchListener {

    private static final String TAG = "anCalendar";
    private Surface surface;
    private Calendar calendar;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Day numbers for the 42 grid cells, row by row from Sunday, including grey days from the
     * months before and after.
     */
    private int[] date = new int[42];
    /**
     * Milliseconds in 24 hours; dividing epoch millis by it gives whole days counted from the
     * epoch, so day comparisons use UTC day boundaries.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;
    private boolean hasNext = false;
    /**
     * Touch-down coordinates, used in ACTION_UP to tell a tap from a drag.
     */
    private float isClickX = 0, isClickY = 0;
    /**
     * Set by getDownDate: true only when the last tap landed on a selectable day.
     */
    private boolean isItemDay = true;
    /**
     * Decides which month is shown; after a tap it also holds the picked day.
     */
    private Date curDate;
    private Date today;
    private Date showFirstDate;
    private Date showLastDate;
    /**
     * Last picked date, passed to the listener and used by isSelectDay.
     */
    private Date downDate;
    /**
     * Grid index of day 1 of curDate's month.
     */
    private int curStartIndex;
    /**
     * Grid index just past the last day of curDate's month; cells from here on belong to the next
     * month.
     */
    private int curEndIndex;
    private int downIndex;

    public BenefitCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化参数
     */
    private void init() {
        // today is captured once here, and every later range check compares against this instant.
        today = new Date();
        // The Date constructor assigns curDate before calling init, so only the XML constructor
        // falls back to today.
        if (curDate == null) {
            curDate = today;
        }
        calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        surface = new Surface();
        surface.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(surface.bgColor);
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 初始化宽和高
        surface.width = getResources().getDisplayMetrics().widthPixels;
        // Width is the full screen width and height three sevenths of the screen height, whatever
        // the parent allows.
        surface.height = getResources().getDisplayMetrics().heightPixels * 3 / 7;

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(surface.width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(surface.height, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure records the sizes carried by these EXACTLY specs as the final measured
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            // Surface.init needs the width and height from onMeasure and creates every Paint and
            // Path, so onDraw cannot run before the first layout.
            surface.init();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw");

        // 绘制月份头部
        {
            surface.cellBgPaint.setColor(surface.monthBgColor);
            canvas.drawRect(0, 0, surface.width, surface.monthHeight, surface.cellBgPaint);
            String dateText = getYearAndmonth();
            float tempWidth = surface.monthPaint.measureText(dateText);
            canvas.drawText(dateText, (surface.width - tempWidth) / 2, surface.monthHeight * 2 / 3, surface.monthPaint);
            // 画箭头
            if (checkLastMonthElapsed()) {
                canvas.drawPath(surface.preMonthBtnPath, surface.monthChangeBtnPaint);
                String lastMonth = getLastMonth();
                float textWidth = surface.datePaint.measureText(lastMonth);
                surface.datePaint.setColor(surface.btnColor);
                // Centres the label half a text width to the right of the arrow area's middle.
                canvas.drawText(lastMonth, textWidth / 2 + surface.monthChangeWidth / 2, surface.monthHeight * 2 / 3, surface.datePaint);
            }
            // The right arrow appears only while curDate's month is before the month after today.
            if (hasNextMonth()) {
                canvas.drawPath(surface.nextMonthBtnPath, surface.monthChangeBtnPaint);
                String nextMonth = getNextMonth();
                float textWidth = surface.datePaint.measureText(nextMonth);
                surface.datePaint.setColor(surface.btnColor);
                canvas.drawText(nextMonth, surface.width - textWidth * 3 / 2 - surface.monthChangeWidth / 2, surface.monthHeight * 2 / 3, surface.datePaint);
            }
        }
        // 绘制星期头部
        {
            float baseLineY = surface.monthHeight + surface.weekHeight * 2 / 3;
            for (int i = 0; i < surface.weekText.length; i++) {
                float textwidth = surface.weekPaint.measureText(surface.weekText[i]);
                float xPos = i * surface.cellWidth + (surface.cellWidth - textwidth) / 2;
                canvas.drawText(surface.weekText[i], xPos, baseLineY, surface.weekPaint);
            }
        }
        // 绘制日期数字

        calculateDate();
        int todayIndex = -1;
        {
            calendar.setTime(curDate);
            // Builds a year-plus-month key by string concatenation, e.g. 2024 and zero-based month
            // 2 give "20242", compared against today's key.
            String curMonthText = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
            calendar.setTime(today);
            String todayMonthText = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);

            if (curMonthText.equals(todayMonthText)) {
                int todayNumber = calendar.get(Calendar.DAY_OF_MONTH);
                // For example, with day 1 at index 3 and today the 15th, today sits at index 17.
                todayIndex = curStartIndex + todayNumber - 1;
            }
        }
        for (int i = 0; i < 42; i++) {
            int color = surface.textColor;
            if (isLastMonth(i)) {
                color = surface.textGray;
                calendar.setTime(curDate);
                calendar.add(Calendar.MONTH, -1);
                // Grey cells before curStartIndex are dated in the previous month, cells from
                // curEndIndex on in the next; setting the day keeps curDate's time of day.
                calendar.set(Calendar.DAY_OF_MONTH, date[i]);
            } else if (isNextMonth(i)) {
                color = surface.textGray;
                calendar.setTime(curDate);
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, date[i]);
            } else {
                calendar.setTime(curDate);
                calendar.set(Calendar.DAY_OF_MONTH, date[i]);
                long timeInMillis = calendar.getTimeInMillis();
                // Current-month days before today's instant or over 32 days after it are greyed;
                // today itself fails the first test whenever curDate's time of day is earlier than
                // today's.
                if (timeInMillis < today.getTime() || timeInMillis > today.getTime() + 32 * ONE_DAY) {
                    color = surface.textGray;
                }
                // The highlight is skipped when curDate falls on today's UTC day, so the initial
                // curDate never shows as selected.
                if (curDate.getTime() / ONE_DAY != today.getTime() / ONE_DAY) {
                    // Exact millisecond equality means only the cell with curDate's day is
                    // highlighted, because each cell keeps curDate's time of day.
                    if ((calendar.getTimeInMillis() == curDate.getTime()) && isSelectDay()) {
                        color = surface.selectedTextColor;
                        drawCellBg(canvas, i, surface.cellDownColor);
                    }
                }
            }
            if (todayIndex != -1 && i == todayIndex) {
                // Today's cell is always grey, even if another rule chose a different colour.
                color = surface.textGray;
            }
            drawCellText(canvas, i, date[i] + "", color);

        }
        super.onDraw(canvas);
    }

    /**
     * Reports whether downDate is in the same month as the date the caller last put into the
     * shared Calendar; afterwards that Calendar holds downDate, so the caller must set it again
     * before using it.
     */
    private boolean isSelectDay() {
        if (downDate != null) {
            int curM = calendar.get(Calendar.MONTH);
            calendar.setTime(downDate);
            int downM = calendar.get(Calendar.MONTH);
            if (curM == downM) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Setting both fields moves the grid to that date's month and lets onDraw highlight it.
     */
    public void setSelectDate(Date date) {
        downDate = date;
        curDate = date;
        calendar.setTime(curDate);
        invalidate();
    }

    private void calculateDate() {
        calendar.setTime(curDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //得到这个月的第一天是周几
        int day = calendar.get(Calendar.DAY_OF_WEEK); // 返回值（1～7）
        Log.d(TAG, "day in week:" + day);
        // A month starting on Sunday gets day 8, so the whole first row shows the previous month
        // and day 1 opens row two.
        if (day == 1) {
            day = 8;
        }
        curStartIndex = day - 1;
        date[day - 1] = 1;

        if (day > 0) {
            // Day 0 makes the lenient Calendar roll back to the previous month's last day, e.g. 30
            // for a month that follows April.
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            int dayInmonth = calendar.get(Calendar.DAY_OF_MONTH);
            // Fills leading cells backwards: with day 1 at index 3 after a 30-day month, indices
            // 2, 1, 0 get 30, 29, 28.
            for (int i = day - 2; i >= 0; i--) {
                date[i] = dayInmonth;
                dayInmonth--;
            }
            // The Calendar is still in the previous month, so this moves it to the first grid
            // cell's date.
            calendar.set(Calendar.DAY_OF_MONTH, date[0]);
        }
        {
            showFirstDate = calendar.getTime();
        }
        calendar.setTime(curDate);
        // Adding a month then setting day 0 lands on the last day of curDate's month; add clamps a
        // 31st to a shorter month first, so the result is still the correct month.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);

        int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i < monthDay; i++) {
            date[day + i - 1] = i + 1;
        }
        // For example, day = 4 and a 30-day month give curEndIndex 33, and cells 33 to 41 get 1 to
        // 9.
        curEndIndex = day + monthDay - 1;
        for (int i = day + monthDay - 1; i < 42; i++) {
            date[i] = i - (day + monthDay - 1) + 1;
        }
        if (curEndIndex < 42) {
            // curEndIndex is at most 38 (8 + 31 - 1), so this always moves to the next month's
            // first day before reading the last cell's date.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, date[41]);
        {
            showLastDate = calendar.getTime();
        }

    }


    // 绘制文本
    private void drawCellText(Canvas canvas, int index, String solar,
                              int color) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);

        surface.datePaint.setColor(color);
        // Baseline sits two thirds down the cell, below the month and week headers; x and y are
        // one-based column and row.
        float baseLineY = surface.monthHeight + surface.weekHeight
                + (y - 1) * surface.cellHeight + surface.cellHeight * 2 / 3;
        float textWidth = surface.datePaint.measureText(solar);
        float baseLineX = surface.cellWidth * (x - 1) + (surface.cellWidth - textWidth) / 2;
        canvas.drawText(solar, baseLineX, baseLineY, surface.datePaint);

    }

    /**
     * Fills a rounded rectangle behind a cell, inset 5 px on each side with a 10 px corner radius.
     */
    private void drawCellBg(Canvas canvas, int index, int color) {

        int x = getXByIndex(index);
        int y = getYByIndex(index);

        surface.cellBgPaint.setColor(color);
        float left = surface.cellWidth * (x - 1);
        float top = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight;
        RectF rect = new RectF();
        rect.left = left + 5;
        rect.top = top;
        rect.right = left + surface.cellWidth - 5;
        rect.bottom = top + surface.cellHeight;
        canvas.drawRoundRect(rect, 10, 10, surface.cellBgPaint);
    }

    private boolean isLastMonth(int index) {
        return (index < curStartIndex);
    }

    private boolean isNextMonth(int index) {
        return (index >= curEndIndex);
    }

    private int getXByIndex(int i) {
        // Converts a grid index to a one-based column, e.g. index 9 gives column 3 and row 2.
        return (i % 7 + 1);
    }

    private int getYByIndex(int i) {
        return (i / 7 + 1);
    }

    public String getYearAndmonth() {
        calendar.setTime(curDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, hence the +1, e.g. "2024年3月".
        return year + "年" + (month + 1) + "月";
    }

    public String getLastMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, -1);
        int month = calendar.get(Calendar.MONTH);
        return (month + 1) + "月";
    }

    /**
     * Compares the month before curDate with today's month, ignoring days; true when it is not
     * earlier.
     */
    public boolean checkLastMonthElapsed() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, -1);
        int curY = calendar.get(Calendar.YEAR);
        int curM = calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        int dstY = calendar.get(Calendar.YEAR);
        int dstM = calendar.get(Calendar.MONTH);

        if (curY > dstY) {
            return true;
        }
        if (curY == dstY && curM >= dstM) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True while curDate's year and month come before the month after today, e.g. with today in
     * December, any month up to December.
     */
    public boolean hasNextMonth() {
        calendar.setTime(curDate);
        int curY = calendar.get(Calendar.YEAR);
        int curM = calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        calendar.add(Calendar.MONTH, 1);
        int dstY = calendar.get(Calendar.YEAR);
        int dstM = calendar.get(Calendar.MONTH);
        if (curY < dstY) {
            return true;
        } else if (curY == dstY && curM < dstM) {
            return true;
        } else {
            return false;
        }
    }

    public String getNextMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        int month = calendar.get(Calendar.MONTH);
        return (month + 1) + "月";
    }

    /**
     * True when the month after curDate lies in an earlier year than today, or otherwise when its
     * month number is not greater than today's.
     */
    public boolean checkNextMonthElapsed() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        int curY = calendar.get(Calendar.YEAR);
        int curM = calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        int dstY = calendar.get(Calendar.YEAR);
        int dstM = calendar.get(Calendar.MONTH);
        if (curY < dstY) {
            return true;
        }
        if (curM <= dstM) {
            return true;
        } else {
            return false;
        }
    }

    public String clickLeftMonth() {
        calendar.setTime(curDate);
        // Calendar.add clamps the day, so going back from March 31 leaves curDate on the last day
        // of February.
        calendar.add(Calendar.MONTH, -1);
        curDate = calendar.getTime();
        invalidate();
        // Returns the new header text; invalidate only schedules a redraw, so later changes to
        // curDate in the same call are what gets drawn.
        return getYearAndmonth();

    }

    public String clickRightMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        curDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }

    /**
     * Holds sizes, paints and arrow paths for drawing, computed by init from the measured width
     * and height.
     */
    private class Surface {
        public Paint monthPaint;
        public float monthTextSize;
        public Paint weekPaint;
        public Paint datePaint;
        public Paint monthChangeBtnPaint;

        public int width;
        public int height;
        public float monthHeight;
        public float weekHeight;
        public float cellHeight;
        public float cellWidth;
        public float monthChangeWidth;
        public Path preMonthBtnPath;
        public Path nextMonthBtnPath;
        /**
         * Colours come from hex strings; textGray greys out other-month, out-of-range and today
         * cells.
         */
        public int bgColor = Color.parseColor("#FFFFFF");
        private int textColor = Color.parseColor("#000000");
        private int monthBgColor = Color.parseColor("#f6f6f6");
        private int btnColor = Color.parseColor("#666666");
        private int weekColor = Color.parseColor("#4b4b4b");
        private int textGray = Color.parseColor("#CCCCCC");
        public int todayNumberColor = Color.parseColor("#239ad7");
        public int selectedTextColor = Color.parseColor("#FFFFFF");
        public int cellDownColor = Color.parseColor("#239ad7");
        public Paint cellBgPaint;
        public float density;

        /**
         * Weekday labels from Sunday to Saturday, matching the DAY_OF_WEEK order used by
         * calculateDate.
         */
        public String[] weekText = {"日", "一", "二", "三", "四", "五", "六"};

        public void init() {
            float avgHeight = height / 7f;
            // Both header heights are shares of 1.3 row heights: with height 700, avgHeight is
            // 100, monthHeight 104, weekHeight 78 and cellHeight (700 − 182) / 6 ≈ 86.3.
            monthHeight = (float) ((avgHeight * 0.3f + avgHeight) * 0.8);
            // The touch area for each arrow is 1.5 header heights wide, 156 px in the example
            // above.
            monthChangeWidth = monthHeight * 1.5f;
            weekHeight = (float) ((avgHeight * 0.3f + avgHeight) * 0.6);
            cellHeight = (height - monthHeight - weekHeight) / 6f;
            cellWidth = width / 7f;

            monthPaint = new Paint();
            monthTextSize = monthHeight * 0.45f;
            monthPaint.setTextSize(monthTextSize);
            monthPaint.setColor(textColor);
            monthPaint.setAntiAlias(true);
            monthPaint.setTypeface(Typeface.SANS_SERIF);

            weekPaint = new Paint();
            weekPaint.setColor(weekColor);
            weekPaint.setAntiAlias(true);
            float weekTextSize = weekHeight * 0.50f;
            weekPaint.setTextSize(weekTextSize);
            weekPaint.setTypeface(Typeface.SANS_SERIF);

            datePaint = new Paint();
            datePaint.setColor(textColor);
            datePaint.setAntiAlias(true);
            float cellTextSize = cellHeight * 0.50f;
            datePaint.setTextSize(cellTextSize);
            datePaint.setTypeface(Typeface.SANS_SERIF);

            preMonthBtnPath = new Path();
            float p0x = monthChangeWidth / 2;
            float p0y = monthHeight / 2;
            int size = (int) (monthHeight * 0.40f);
            float d = size / 2f;
            // Draws a "<" chevron: from above the arrow centre, left and down by d to its tip,
            // then right and down; the next path mirrors it as ">" from the right edge.
            preMonthBtnPath.moveTo(p0x, p0y - d);
            preMonthBtnPath.rLineTo(size * -0.6f, d);
            preMonthBtnPath.rLineTo(size * 0.6f, d);

            nextMonthBtnPath = new Path();
            nextMonthBtnPath.moveTo(width - p0x, p0y - d);
            nextMonthBtnPath.rLineTo(size * 0.6f, d);
            nextMonthBtnPath.rLineTo(size * -0.6f, d);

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

    public BenefitCalendarView(Context context, Date curDate) {
        super(context, null);
        this.curDate = curDate;
        init();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClickX = event.getX();
                isClickY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A move is only dropped when it exceeds 10 px on both axes, and the event is
                // consumed either way.
                if (Math.abs(event.getX() - isClickX) > 10
                        && Math.abs(event.getY() - isClickY) > 10)
                    return true;
                // Cleared before getDownDate so that only a tap on a selectable day can reach the
                // listener.
                isItemDay = false;
                getDownDate(event.getX(), event.getY());

                if (isItemDay && downDate != null && onItemClickListener != null) {
                    onItemClickListener.OnItemClick(downDate);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;

            default:
                break;
        }
        return true;
    }

    private void getDownDate(float x, float y) {

        if (y > surface.monthHeight + surface.weekHeight) {
            // One-based column m and row n from the tap position; e.g. x = 2.5 cell widths in row
            // two gives m = 3, n = 2, index 9.
            int m = (int) (Math.floor(x / surface.cellWidth) + 1);
            int n = (int) (Math.floor((y - (surface.monthHeight + surface.weekHeight))
                    / Float.valueOf(surface.cellHeight))
                    + 1);
            downIndex = (n - 1) * 7 + m - 1;
            Log.d(TAG, "downIndex:" + downIndex);
            // Taps right of the last column or below the sixth row give indices outside the 42
            // cells and are ignored.
            if (downIndex < 0 || downIndex >= date.length) {
                isItemDay = false;
                return;
            }
            calendar.setTime(curDate);
            if (isLastMonth(downIndex)) {
                calendar.add(Calendar.MONTH, -1);
            } else if (isNextMonth(downIndex)) {
                calendar.add(Calendar.MONTH, 1);
            }
            calendar.set(Calendar.DAY_OF_MONTH, date[downIndex]);
            long downDateTime = calendar.getTimeInMillis() / ONE_DAY;
            // Selectable days run from the day after today up to the day 31 days from now, both
            // counted in UTC days.
            if (downDateTime > (today.getTime()) / ONE_DAY && downDateTime <= (today.getTime() + 31 * ONE_DAY) / ONE_DAY) {
                isItemDay = true;
                downDate = calendar.getTime();
                if (isLastMonth(downIndex)) {
                    // Tapping a grey neighbour day also switches the shown month; curDate is then
                    // replaced with the picked day, which lies in that same month.
                    clickLeftMonth();
                } else if (isNextMonth(downIndex)) {
                    clickRightMonth();
                } else {
                    invalidate();
                }
                curDate = downDate;
            } else {
                isItemDay = false;
            }
        } else if (y < surface.monthHeight) {
            isItemDay = false;
            // Header taps only navigate and never count as day picks; each side works only where
            // its arrow is drawn.
            if (x < surface.monthChangeWidth && checkLastMonthElapsed()) {
                clickLeftMonth();
            } else if (x > getScreenWidth() - surface.monthChangeWidth && hasNextMonth()) {
                clickRightMonth();
            }
        }
    }

    /**
     * Called with the picked date after a tap on a selectable day.
     */
    public static interface OnItemClickListener {
        void OnItemClick(Date simpleDate);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Reads the default display's metrics through the WindowManager system service and returns
     * their pixel width.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
