/*
 * Draws a month calendar as a custom view: a header row with the year and month and previous/next
 * arrows, a weekday row, and a 6×7 grid of day numbers that also holds the last days of the prior
 * month and the first days of the next. onMeasure fixes the size from the display, onLayout lets
 * Surface derive row heights, paints and arrow paths, and onDraw refills the 42-slot date array
 * through calculateDate before painting each cell. All methods share one Calendar, so most set its
 * time before reading it. Taps go from onTouch to getDownDate, which maps the point to a cell or
 * an arrow, moves curDate and reports downDate to the listener; taps on days before today are not
 * reported.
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

public class FullCutCalendarView extends View implements View.OnTouchListener{
    
    private static final String TAG = "anCalendar";
    /**
     * 24小时的毫秒数
     */
    public static final long ONE_DAY = 86400000L;

    /**
     * 当前日历日期
     */
    private Date curDate;
    /**
     * Set only in init, so it keeps the moment the view was built.
     */
    private Date today;
    /**
     * Last tapped or explicitly set date; onDraw highlights it only while its month matches the
     * current-month cell being drawn.
     */
    private Date downDate;

    /**
     * 日历自身的画笔
     */
    private Surface surface;
    /**
     * 日历用
     */
    private Calendar calendar;
    /**
     * 基本数据
     */
    private int[] date = new int[42];
    /**
     * 下个月
     */
    private boolean hasNext = false;
    /**
     * 当前月份的开始索引与结束索引
     */
    private int curStartIndex;
    /**
     * Exclusive end: slots curStartIndex to curEndIndex - 1 hold the shown month, e.g. a 31-day
     * month starting at slot 3 gives 34.
     */
    private int curEndIndex;
    /**
     * Grid index of the last tap; getDownDate can compute a value outside 0..41 and checks for
     * that before using it.
     */
    private int downIndex;
    /**
     * First and last grid slots as real dates, set by calculateDate.
     */
    private Date showFirstDate;
    private Date showLastDate;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Touch-down position, compared on ACTION_UP to decide whether the gesture counts as a tap.
     */
    private float isClickX = 0;
    private float isClickY = 0;

    /**
     * Result of the last getDownDate: true only when a grid day on or after today was hit; onTouch
     * calls the listener only then.
     */
    private boolean isItemDay = true;

    /**
     * Layout sizes, paints and colours; init must run after width and height are set, because
     * every size derives from them.
     */
    private class Surface {
        /**
         * 屏幕密度
         */
        public float density;
        /**
         * 分别为宽、高,单元格宽高,年月栏高度,月份切换按钮宽度,星期栏高度
         */
        public int width, height;
        public float cellWidth, cellHeight, monthHeight, monthChangeWidth, weekHeight;
        /**
         * 公用Paint,年月Paint,周Paint,日期Paint
         */
        public Paint cellBgPaint, monthPaint, weekPaint, datePaint, monthChangeBtnPaint;
        /**
         * 字体大小-年月字体
         */
        public float monthTextSize;
        /**
         * 颜色：背景、月份字体、周字体、日期字体,今日圆形标记，选择的日期和在两个月显示的日期
         */
        public int bgColor = Color.parseColor("#FFFFFF");
        private int textColor = Color.BLACK;
        private int monthBgColor = Color.parseColor("#f6f6f6");
        private int btnColor = Color.parseColor("#666666");
        private int weekColor = Color.parseColor("#4b4b4b");
        private int textGray = Color.parseColor("#CCCCCC");
        public int todayNumberColor = Color.parseColor("#239ad7");
        public int selectedTextColor = Color.WHITE;
        public int cellDownColor = Color.parseColor("#239ad7");
        /**
         * 月份切换按钮路径
         */
        public Path preMonthBtnPath;
        public Path nextMonthBtnPath;

        public String[] weekText = new String[] { "日", "一", "二", "三", "四", "五", "六" };

        /**
         * Splits the height into header, weekday row and six cell rows. Example: height 700 gives
         * term 100, monthHeight 130 * 0.8 = 104, monthChangeWidth 156, weekHeight 78, cellHeight
         * (700 - 104 - 78) / 6 ≈ 86.3; width 1080 gives cellWidth ≈ 154.3.
         */
        public void init() {
            float term = ((float)height) / 7;
            monthHeight = (float) ((term + term * 0.3f) * 0.8);
            monthChangeWidth = monthHeight * 1.5f;
            weekHeight = (float) ((term + term * 0.3f) * 0.6);
            cellHeight = (height - monthHeight - weekHeight) / 6;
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
            float weekTextSize = weekHeight * 0.5f;
            weekPaint.setTextSize(weekTextSize);
            weekPaint.setTypeface(Typeface.SANS_SERIF);

            datePaint = new Paint();
            datePaint.setColor(textColor);
            datePaint.setAntiAlias(true);
            float cellTextSize = cellHeight * 0.5f;
            datePaint.setTextSize(cellTextSize);
            datePaint.setTypeface(Typeface.SANS_SERIF);

            // Open two-segment chevron pointing left, starting above the header's middle at half
            // the button width; it is drawn with a stroke paint, so it is not closed.
            preMonthBtnPath = new Path();
            int sideLength = (int) (monthHeight * 0.4f);
            preMonthBtnPath.moveTo(monthChangeWidth / 2, monthHeight / 2 - sideLength / 2f);
            preMonthBtnPath.rLineTo(-0.6f * sideLength, sideLength / 2f);
            preMonthBtnPath.rLineTo(0.6f * sideLength, sideLength / 2f);

            // Mirror image pointing right, centred on the right button at width - monthChangeWidth
            // / 2.
            nextMonthBtnPath = new Path();
            nextMonthBtnPath.moveTo(width - monthChangeWidth / 2, monthHeight / 2 - sideLength / 2f);
            nextMonthBtnPath.rLineTo(0.6f * sideLength, sideLength / 2f);
            nextMonthBtnPath.rLineTo(-0.6f * sideLength, sideLength / 2f);

            monthChangeBtnPaint = new Paint();
            monthChangeBtnPaint.setAntiAlias(true);
            monthChangeBtnPaint.setStyle(Paint.Style.STROKE);
            monthChangeBtnPaint.setStrokeWidth(3f);
            monthChangeBtnPaint.setColor(btnColor);

            // Shared fill paint; onDraw and drawCellBg both recolour it before each use.
            cellBgPaint = new Paint();
            cellBgPaint.setAntiAlias(true);
            cellBgPaint.setStyle(Paint.Style.FILL);
            cellBgPaint.setColor(bgColor);
        }
    }

    public FullCutCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * The given date becomes the shown month; init falls back to today only when it is null.
     */
    public FullCutCalendarView(Context context, Date time) {
        super(context, null);
        this.curDate = time;
        init();
    }

    /**
     * Runs from both constructors; registering this as its own touch listener routes every touch
     * through onTouch.
     */
    private void init() {
        today = new Date();
        curDate = null == curDate ? today : curDate;
        calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        surface = new Surface();
        surface.density = getResources().getDisplayMetrics().density;

        setBackgroundColor(surface.bgColor);
        setOnTouchListener(this);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's specs are ignored: width is the display width and height is three-sevenths
        // of the display height.
        surface.width = getResources().getDisplayMetrics().widthPixels;
        surface.height = getResources().getDisplayMetrics().heightPixels * 3 / 7;
        int widthMeasure = MeasureSpec.makeMeasureSpec(surface.width, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(surface.height, MeasureSpec.EXACTLY);
        // This stores the encoded specs, and the super call then replaces them with plain sizes,
        // because getDefaultSize returns the spec size under EXACTLY.
        setMeasuredDimension(widthMeasure, heightMeasure);

        super.onMeasure(widthMeasure, heightMeasure);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // onDraw needs the paints and paths that Surface.init creates, so a layout with changed
        // bounds must happen before the first draw.
        if (changed) {
            surface.init();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Log.d(TAG, "onDraw");

        // 日历上方月份表示行
        surface.cellBgPaint.setColor(surface.monthBgColor);
        canvas.drawRect(0, 0, surface.width, surface.monthHeight, surface.cellBgPaint);
        // 当前日期
        String yearAndmonth = getYearAndmonth();
        float monthWidth = surface.monthPaint.measureText(yearAndmonth);
        canvas.drawText(yearAndmonth, (surface.width - monthWidth) / 2, 2 * surface.monthHeight / 3, surface.monthPaint);
        // The back arrow and label appear only when the previous month is not earlier than today's
        // month.
        if (checkLastMonthElapsed()) {
            canvas.drawPath(surface.preMonthBtnPath, surface.monthChangeBtnPaint);
            String lastMonth = getLastMonth();
            float lastMonthWidth = surface.datePaint.measureText(lastMonth);
            surface.datePaint.setColor(surface.btnColor);
            // The label starts half its own width to the right of the arrow's centre; the
            // next-month label below ends half its width to the left of its arrow's centre. Both
            // are measured with the date paint.
            canvas.drawText(lastMonth, (lastMonthWidth / 2 + surface.monthChangeWidth / 2), 2 * surface.monthHeight / 3,
                    surface.datePaint);
        }
        canvas.drawPath(surface.nextMonthBtnPath, surface.monthChangeBtnPaint);
        surface.datePaint.setColor(surface.btnColor);
        String nextMonth = getNextMonth();
        float nextMonthWidth = surface.datePaint.measureText(nextMonth);
        canvas.drawText(nextMonth, surface.width - (3 * nextMonthWidth / 2) - surface.monthChangeWidth / 2,
                2 * surface.monthHeight / 3, surface.datePaint);
        /** 星期栏 **/
        float weekBaseline = surface.monthHeight + 2 * surface.weekHeight / 3;
        for (int i = 0; i < surface.weekText.length; i++) {
            String text = surface.weekText[i];
            float withXStart = (surface.cellWidth - surface.weekPaint.measureText(text)) / 2 + surface.cellWidth * i;
            canvas.drawText(text, withXStart, weekBaseline, surface.weekPaint);
        }
        // calculateDate leaves the calendar pointing into the next month, so it is reset to
        // curDate before the month is read.
        calculateDate();
        calendar.setTime(curDate);
        // Year and zero-based month are joined as strings only to test whether the shown month is
        // today's month.
        String tempDate = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String todayDate = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        int todayIndex = -1;
        if (tempDate.equals(todayDate)) {
            /* 当前月 */
            int today = calendar.get(Calendar.DATE);
            todayIndex = today + curStartIndex - 1;
        }
        // For each slot the calendar is moved to that slot's real date; adjacent-month slots are
        // always grey.
        for (int i = 0; i < 42; i++) {
            int color = surface.textColor;
            if (isLastMonth(i)) {
                color = surface.textGray;
                calendar.setTime(curDate);
                // add keeps curDate's time of day and clamps the day to the target month's length
                // before the day is set.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, date[i]);
            } else if (isNextMonth(i)) {
                color = surface.textGray;
                calendar.setTime(curDate);
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, date[i]);
            } else {
                calendar.setTime(curDate);
                calendar.set(Calendar.DAY_OF_MONTH, date[i]);
                /* 当前月今天以前的日期为灰色 */
                if (calendar.getTimeInMillis() < today.getTime()) {
                    color = surface.textGray;
                }
                // Only the cell whose day equals curDate's day matches, since the time of day
                // comes from curDate; isSelectDay then needs downDate to be in this cell's month.
                if (calendar.getTimeInMillis() == curDate.getTime() && isSelectDay()) {
                    color = surface.selectedTextColor;
                    drawCellBg(canvas, i, surface.cellDownColor);
                }
            }
            final String text = "" + date[i];
            drawCellText(canvas, i, text, color);
        }
        super.onDraw(canvas);
    }

    /**
     * Reads the month the calendar holds from onDraw's current cell, then overwrites the calendar
     * with downDate; onDraw resets it on the next slot.
     */
    private boolean isSelectDay() {
        if (null != downDate) {
            int curM = calendar.get(Calendar.MONTH);
            calendar.setTime(downDate);
            int downM = calendar.get(Calendar.MONTH);
            if (curM == downM) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects and shows the date in one step, so the next draw highlights it.
     */
    public void setSelectDate(Date time) {
        this.downDate = time;
        this.curDate = time;
        calendar.setTime(curDate);
        invalidate();
    }

    /**
     * 计算日期
     * 
     * 7列6行
     */
    private void calculateDate() {
        calendar.setTime(curDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d(TAG, "day in week:"+dayInWeek);

        // 月初为星期日时，从第二行开始
        int startDay = dayInWeek;
        if (startDay == Calendar.SUNDAY) {
            startDay = 8;
        }
        // DAY_OF_WEEK runs from 1 to 7, so startDay always lands between 1 and 7 and slot 0 always
        // holds a previous-month day.
        startDay--;
        curStartIndex = startDay;
        date[startDay] = 1;
        if (startDay > 0) {
            // 如果当前周有前面几个月的
            calendar.set(Calendar.DAY_OF_MONTH, 0);// 设置日为0，就是月的前一个月的最后一个天
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = startDay - 1; i >= 0; i--) {
                date[i] = day;
                day--;
            }
            // The calendar is already in the previous month, so this makes it the date of slot 0.
            calendar.set(Calendar.DAY_OF_MONTH, date[0]);
        }
        showFirstDate = calendar.getTime();

        /**
         * 把月置为当前显示月的下一个月的日期，设置为下一个月的0号，就是当前月的最后一天 得到当前月的天数
         */
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Starts at 1 because slot startDay already holds day 1.
        for (int i = 1; i < endDay; i++) {
            date[startDay + i] = i + 1;
        }
        // startDay is at most 7 and a month has at most 31 days, so curEndIndex is at most 38 and
        // the next-month tail always has at least four slots.
        curEndIndex = startDay + endDay;
        for (int i = startDay + endDay; i < 42; i++) {
            date[i] = i - (startDay + endDay) + 1;
        }
        // 在show date和下个月之间加一天
        if (curEndIndex < 42) {
            // The calendar sits on the last day of the shown month, so one more day moves it into
            // the next month, where slot 41's day is set.
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, date[41]);
        showLastDate = calendar.getTime();
    }

    /**
     * Column and row are 1-based; text is centred across the cell with its baseline two-thirds
     * down, e.g. index 10 gives column 4, row 2.
     */
    private void drawCellText(Canvas canvas, int index, String text, int textColor) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);
        surface.datePaint.setColor(textColor);
        float baseLine = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight + 2 * surface.cellHeight / 3;
        float drawStartWidth = surface.cellWidth * (x - 1) + (surface.cellWidth - surface.datePaint.measureText(text)) / 2;
        canvas.drawText(text, drawStartWidth, baseLine, surface.datePaint);
    }

    /**
     * Rounded highlight with radius 10, inset 5 px on the left and right and spanning the full
     * cell height.
     */
    private void drawCellBg(Canvas canvas, int index, int bgColor) {
        int x = getXByIndex(index);
        int y = getYByIndex(index);
        surface.cellBgPaint.setColor(bgColor);
        float cellX = surface.cellWidth * (x - 1);
        float cellY = surface.monthHeight + surface.weekHeight + (y - 1) * surface.cellHeight;
        RectF rect = new RectF();
        rect.left = cellX + 5;
        rect.top = cellY;
        rect.right = cellX + surface.cellWidth - 5;
        rect.bottom = cellY + surface.cellHeight;
        canvas.drawRoundRect(rect, 10, 10, surface.cellBgPaint);
    }

    /**
     * 索引i是否是上个月的
     */
    private boolean isLastMonth(int i) {
        return i < curStartIndex;
    }

    /**
     * 索引i是否是下个月的
     */
    private boolean isNextMonth(int i) {
        return i >= curEndIndex;
    }

    /**
     * 根据索引获取列数
     */
    private int getXByIndex(int index) {
        // Example: index 10 gives 10 % 7 + 1 = 4.
        return index % 7 + 1;
    }

    /**
     * 根据索引获取行数
     */
    private int getYByIndex(int index) {
        return index / 7 + 1;
    }

    /**
     * Calendar.MONTH is zero-based, hence the + 1; the shared calendar is left on curDate.
     */
    public String getYearAndmonth() {
        calendar.setTime(curDate);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        return year + "年" + (month + 1) + "月";
    }

    /**
     * add wraps across years, so a January date gives "12月".
     */
    public String getLastMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, -1);
        int month = calendar.get(Calendar.MONTH);
        return month + 1 + "月";
    }

    /**
     * True when the month before curDate is in a later year than today, or in the same year with a
     * month number not below today's. Example: today in March with curDate in April gives true;
     * curDate in March gives false.
     */
    public boolean checkLastMonthElapsed() {
        // 影藏上一个月
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, -1);
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        return curYear > todayYear || (curYear == todayYear && curMonth >= todayMonth);
    }

    /**
     * Compares curDate with the month after today: true if curDate's year is earlier, or if its
     * month index is lower whatever the year.
     */
    public boolean hasNextMonth(){
        calendar.setTime(curDate);
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        calendar.add(Calendar.MONTH, 1);
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        return curYear < todayYear || curMonth<todayMonth;
    }
    public String getNextMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        int month = calendar.get(Calendar.MONTH);
        return month + 1 + "月";
    }
    /**
     * Compares the month after curDate with today's month: true if its year is earlier or its
     * month index is not above today's, whatever the year.
     */
    public boolean checkNextMonthElapsed(){
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, 1);
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH);
        return curYear < todayYear || curMonth<=todayMonth;
    }
    /***
     * 向左选择月份
     */
    public String clickLeftMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, -1);
        curDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }
    /***
     * 向右选择月份
     */
    public String clickRightMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH, +1);
        curDate = calendar.getTime();
        invalidate();
        return getYearAndmonth();
    }

    /**
     * Maps a tap to a grid slot: the column is floor(x / cellWidth) + 1 and the row is counted
     * from the grid top. Example: cellWidth 154 and x 400 give column 3, so row 2 gives index 9.
     * Taps below the grid give an index of 42 or more and are rejected.
     */
    private void getDownDate(float x, float y) {
        if (y > surface.monthHeight + surface.weekHeight) {
            int m = (int) (Math.floor(x / surface.cellWidth) + 1);// 计算当前列数
            int n = (int) (Math.floor((y - (surface.monthHeight + surface.weekHeight)) / Float.valueOf(surface.cellHeight)) + 1);
            downIndex = ((n - 1) * 7 + m - 1);
            Log.d(TAG,"downIndex:"+downIndex);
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
            // Whole UTC days are compared, so any slot on today's UTC day counts as tappable.
            if (calendar.getTimeInMillis() / ONE_DAY < today.getTime() / ONE_DAY) {
                /* 今天之前的日期不可点击 */
                isItemDay = false;
            } else {
                isItemDay = true;
                downDate = calendar.getTime();
                if (isLastMonth(downIndex)) {
                    // A grey neighbour-month tap flips the view to that month; curDate is then
                    // replaced by the tapped day, which lies in that month, before the queued
                    // redraw runs.
                    clickLeftMonth();
                } else if (isNextMonth(downIndex)) {
                    clickRightMonth();
                } else {
                    invalidate();
                }
                curDate = downDate;
            }

        } else if( y<surface.monthHeight){
            isItemDay = false;
            if(x<surface.monthChangeWidth&& checkLastMonthElapsed()){
                clickLeftMonth();
            }else if(x>getScreenWidth() - surface.monthChangeWidth){
                clickRightMonth();
            }
        }
    }

    
    /**
     * Returning true consumes ACTION_DOWN, which the view needs in order to receive ACTION_UP. The
     * release counts as a tap unless it moved more than 10 px on both axes.
     */
    public boolean onTouch(View v, final MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            isClickX = event.getX();
            isClickY = event.getY();
            break;

        case MotionEvent.ACTION_UP:
            if (!(Math.abs(event.getX() - isClickX) > 10 && Math.abs(event.getY() - isClickY) > 10)) {
                // Reset first so that a header tap or a rejected cell cannot reuse an earlier true
                // value.
                isItemDay = false;
                getDownDate(event.getX(), event.getY());
                if (isItemDay && null != downDate && null != onItemClickListener) {
                    onItemClickListener.OnItemClick(downDate);
                }
            }
            break;
        }

        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped date, whose time of day comes from curDate.
     */
    public interface OnItemClickListener {
        void OnItemClick(Date downDate);
    }

    /**
     * 获取屏幕宽度
     * 
     * @return 屏幕宽度
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
