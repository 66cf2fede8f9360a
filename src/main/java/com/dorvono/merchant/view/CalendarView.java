/*
 * Draws a month calendar on its own canvas and turns taps into dates. onMeasure fixes the size and
 * splits the height into a month bar, a weekday bar and six rows of cells. calculateDate fills the
 * 42 cell numbers for the month of curDate, and both onDraw and the touch path call it before
 * reading them. A tap whose up lands within 10 px of its down goes through getDownDate, which may
 * switch the month; the day becomes downDate, is highlighted while its month is shown, and is
 * passed to the listener.
 */
package com.dorvono.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker of the order, statement and check-record screens: a month bar (arrows at both ends
 * switch the month), a weekday bar and a grid of 7 columns by 6 rows. Tapping a day reports that
 * day to the OnItemClickListener; a grey day of the neighbouring month also switches to it.
 */
public class CalendarView extends View implements View.OnTouchListener {

    /**
     * Columns start on Sunday, matching calculateDate, which places day 1 at column DAY_OF_WEEK -
     * 1.
     */
    private static final String[] WEEK_TEXT = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * 当前显示月份中的某一天
     */
    private Date curDate;
    /**
     * 最后选中的日期
     */
    private Date downDate;
    /**
     * A scratch calendar shared by every method. Each one sets its time before reading it, so no
     * value survives between calls.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * 42个格子的日期，curStartIndex 之前为上月，curEndIndex 起为下月
     */
    private int[] date = new int[42];
    private int curStartIndex;
    private int curEndIndex;
    /**
     * Set only in onMeasure. Drawing and hit testing both depend on these values.
     */
    private float monthHeight, weekHeight, cellWidth, cellHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;
    private OnItemClickListener onItemClickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        curDate = new Date();
        setBackgroundColor(Color.WHITE);
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Full screen width and 3/7 of the screen height, as the other calendars of the app.
        int width = getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 x 2520 screen gives a height of 1080. That makes the month bar about
        // 154.3, the weekday bar about 123.4, each row about 133.7 and each column about 154.3.
        int height = getResources().getDisplayMetrics().heightPixels * 3 / 7;
        setMeasuredDimension(width, height);
        monthHeight = height / 7f;
        weekHeight = height / 7f * 0.8f;
        cellHeight = (height - monthHeight - weekHeight) / 6;
        cellWidth = width / 7f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw, so the cells follow curDate after changeMonth.
        calculateDate();
        paint.setTextSize(monthHeight * 0.4f);
        paint.setColor(Color.BLACK);
        calendar.setTime(curDate);
        // Calendar months count from 0, hence the + 1.
        drawCentered(canvas, calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月",
                getWidth() / 2f, monthHeight * 2 / 3);
        drawCentered(canvas, "<", cellWidth / 2, monthHeight * 2 / 3);
        drawCentered(canvas, ">", getWidth() - cellWidth / 2, monthHeight * 2 / 3);
        for (int i = 0; i < 7; i++) {
            drawCentered(canvas, WEEK_TEXT[i], cellWidth * (i + 0.5f), monthHeight + weekHeight * 2 / 3);
        }
        paint.setTextSize(cellHeight * 0.45f);
        int selected = selectedIndex();
        for (int i = 0; i < 42; i++) {
            float x = cellWidth * (i % 7);
            // Cell i sits in row i / 7 and column i % 7, below both bars.
            float y = monthHeight + weekHeight + cellHeight * (i / 7);
            if (i == selected) {
                paint.setColor(Color.parseColor("#239ad7"));
                canvas.drawRect(x, y, x + cellWidth, y + cellHeight, paint);
                paint.setColor(Color.WHITE);
            } else {
                // Grey marks the days of the previous and next months.
                paint.setColor(i < curStartIndex || i >= curEndIndex ? Color.parseColor("#CCCCCC") : Color.BLACK);
            }
            // Placing the baseline at 2/3 of the cell height roughly centres the digits
            // vertically.
            drawCentered(canvas, "" + date[i], x + cellWidth / 2, y + cellHeight * 2 / 3);
        }
    }

    private void drawCentered(Canvas canvas, String text, float centerX, float baseLine) {
        canvas.drawText(text, centerX - paint.measureText(text) / 2, baseLine, paint);
    }

    /**
     * 计算42个格子的日期；月初为星期日时从第二行开始
     */
    private void calculateDate() {
        calendar.setTime(curDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int startDay = calendar.get(Calendar.DAY_OF_WEEK);
        // A month starting on Sunday gets a full first row of the previous month (curStartIndex
        // 7), not column 0. A month starting on Wednesday (DAY_OF_WEEK 4) gives curStartIndex 3.
        if (startDay == Calendar.SUNDAY) {
            startDay = 8;
        }
        curStartIndex = startDay - 1;
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Stepping back from day 1 gives the length of the previous month.
        calendar.add(Calendar.MONTH, -1);
        int daysInLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        curEndIndex = curStartIndex + daysInMonth;
        for (int i = 0; i < 42; i++) {
            if (i < curStartIndex) {
                // For example, a previous month of 30 days with curStartIndex 3 fills cells 0 to 2
                // with 28, 29 and 30.
                date[i] = daysInLastMonth - curStartIndex + i + 1;
            } else if (i < curEndIndex) {
                date[i] = i - curStartIndex + 1;
            } else {
                // The next month's days count from 1 at curEndIndex.
                date[i] = i - curEndIndex + 1;
            }
        }
    }

    /**
     * 选中日期在当前月中的格子，不在当前月时为 -1
     */
    private int selectedIndex() {
        if (downDate == null) {
            return -1;
        }
        calendar.setTime(downDate);
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH), day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(curDate);
        boolean sameMonth = year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH);
        // Only a selection in the shown year and month is highlighted. The index relies on
        // curStartIndex from the calculateDate call just made in onDraw.
        return sameMonth ? curStartIndex + day - 1 : -1;
    }

    /**
     * 切换月份，offset 为 -1 时上一月，1 时下一月
     */
    private void changeMonth(int offset) {
        calendar.setTime(curDate);
        // Moving from day 1 leaves curDate on the first of the target month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offset);
        curDate = calendar.getTime();
        invalidate();
    }

    /**
     * The day under (x, y), or null above the grid, where a tap on an arrow switches the month.
     */
    private Date getDownDate(float x, float y) {
        // Only the left and right cell-wide zones of the month bar act as arrows; a tap on the
        // title does nothing.
        if (y < monthHeight) {
            if (x < cellWidth) {
                changeMonth(-1);
            } else if (x > getWidth() - cellWidth) {
                changeMonth(1);
            }
            return null;
        }
        // Taps on the weekday bar are ignored.
        if (y < monthHeight + weekHeight) {
            return null;
        }
        // Refreshes date[] and the index bounds for the current curDate before they are used.
        calculateDate();
        // For example, a tap 2.5 rows into the grid at x = 3.2 cell widths gives row 2, column 3,
        // so index 17. x at the right edge can give column 7, which is why the next bounds check
        // exists.
        int index = (int) ((y - monthHeight - weekHeight) / cellHeight) * 7 + (int) (x / cellWidth);
        if (index < 0 || index >= 42) {
            return null;
        }
        // Grey cells before curStartIndex belong to the previous month (-1), and those from
        // curEndIndex on belong to the next (1).
        int offset = index < curStartIndex ? -1 : index >= curEndIndex ? 1 : 0;
        calendar.setTime(curDate);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offset);
        calendar.set(Calendar.DAY_OF_MONTH, date[index]);
        Date day = calendar.getTime();
        if (offset != 0) {
            // The day is taken before changeMonth, because changeMonth moves curDate and calendar.
            changeMonth(offset);
        }
        return day;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap, not a drag
                if (Math.abs(event.getX() - downX) <= 10 && Math.abs(event.getY() - downY) <= 10) {
                    Date day = getDownDate(event.getX(), event.getY());
                    if (day != null) {
                        downDate = day;
                        invalidate();
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClick(day);
                        }
                    }
                }
                break;
        }
        // Consuming the down event keeps the following events, including the up event that carries
        // the tap, coming to this listener.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(Date downDate);
    }
}
