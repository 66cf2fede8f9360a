/*
 * Shows a dialog with up to five wheels that pick either a date and time from now onward, down to
 * the minute, or one count from a fixed list. In time mode the wheels hold year, month, day, hour
 * and minute and are filled in that order. Each wheel's list starts at the current value only when
 * every wheel before it matches the current date and time, and ending a selection on one wheel
 * refills the next. In count mode only the first wheel stays visible. On confirm the selected
 * texts of the visible wheels are joined in wheel order and passed to the callback, then the
 * dialog closes.
 */
package com.dorvono.merchant.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dorvono.merchant.R;
import com.dorvono.merchant.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeDialog extends BaseDialog {
    /**
     * May be null; the confirm handler checks it before calling.
     */
    private OnChooseTimeCallBackListener onChooseTimeCallBackListener;
    /**
     * In time mode these hold year, month, day, hour and minute in order; in count mode only
     * wv_first is shown.
     */
    private WheelTimeView wv_first, wv_second, wv_third, wv_fore, wv_five;
    private TextView tv_title;
    /**
     * Reused on every confirm and emptied first, so text from an earlier confirm is not carried
     * over.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * The only choices offered in count mode, all on the first wheel.
     */
    private String[] countItems = new String[]{"3", "7", "10", "15", "30"};
    private List<String> itemDatas = new ArrayList<>();// wheelmenu 内的所有数据都放在这个list集合中，动态改变

    public ChooseTimeDialog(@NonNull Activity context, OnChooseTimeCallBackListener onChooseTimeCallBackListener) {
        super(context, R.style.transparentFrameWindowStyle);
        this.onChooseTimeCallBackListener = onChooseTimeCallBackListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_choose_time;
    }

    @Override
    protected void initDialogView() {
        tv_title = (TextView) findViewbyId(R.id.tv_title);
        findViewbyId(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewbyId(R.id.tv_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the buffer before joining, so each confirm reports only the current
                // selection.
                buffer.replace(0, buffer.length(), "");
                // Hidden wheels are skipped, so in count mode the result is just the count, for
                // example "15"; in time mode it is the five labels joined with their suffixes.
                if (wv_first != null && wv_first.getVisibility() == View.VISIBLE)
                    buffer.append(wv_first.getSelectedText());
                if (wv_second != null && wv_second.getVisibility() == View.VISIBLE)
                    buffer.append(wv_second.getSelectedText());
                if (wv_third != null && wv_third.getVisibility() == View.VISIBLE)
                    buffer.append(wv_third.getSelectedText());
                if (wv_fore != null && wv_fore.getVisibility() == View.VISIBLE)
                    buffer.append(wv_fore.getSelectedText());
                if (wv_five != null && wv_five.getVisibility() == View.VISIBLE)
                    buffer.append(wv_five.getSelectedText());
                if (onChooseTimeCallBackListener != null) {
                    onChooseTimeCallBackListener.onClickCallBackListener(buffer.toString());
                }
                dismiss();
            }
        });
        wv_first = (WheelTimeView) findViewbyId(R.id.wv_first);
        // A new year can change where the month list starts, so ending a selection here refills
        // only the month wheel.
        wv_first.setOnSelectListener(new WheelTimeView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                initSecondData();
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        wv_second = (WheelTimeView) findViewbyId(R.id.wv_second);
        // Refills the day list, whose length and start depend on the chosen year and month.
        wv_second.setOnSelectListener(new WheelTimeView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                initThirdData();
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        wv_third = (WheelTimeView) findViewbyId(R.id.wv_third);
        // Refills the hour list, which starts at the current hour only when the chosen date is
        // today.
        wv_third.setOnSelectListener(new WheelTimeView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                initForeData();
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        wv_fore = (WheelTimeView) findViewbyId(R.id.wv_fore);
        // Refills the minute list, which may start at the current minute.
        wv_fore.setOnSelectListener(new WheelTimeView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                initFiveData();
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        wv_five = (WheelTimeView) findViewbyId(R.id.wv_five);
        // The minute wheel has no wheel after it, so both callbacks do nothing.
        wv_five.setOnSelectListener(new WheelTimeView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }


    /**
     * Types 0 and 1 both open the time picker; any other value opens the count picker.
     */
    public void showChooseTypeDialog(int dialogType, String titleStr) {
        switch (dialogType) {
            case 0:
                showChooseTimeDialog(titleStr);
                break;
            case 1:
                showChooseTimeDialog(titleStr);
                break;
            default:
                showChooseCountDialog(titleStr);
                break;
        }
    }

    // 显示时间选择
    public void showChooseTimeDialog(String titleStr) {
        show();
        tv_title.setText(titleStr);
        // Restores wheels an earlier count-mode show may have hidden; the init methods skip hidden
        // wheels, and each reads the selections of the wheels before it, so they run first to
        // fifth.
        wv_second.setVisibility(View.VISIBLE);
        wv_third.setVisibility(View.VISIBLE);
        wv_fore.setVisibility(View.VISIBLE);
        wv_five.setVisibility(View.VISIBLE);
        initFirstData();
        initSecondData();
        initThirdData();
        initForeData();
        initFiveData();
    }

    // 显示数量选择
    public void showChooseCountDialog(String titleStr) {
        show();
        tv_title.setText(titleStr);
        // Replaces the first wheel's items with the fixed counts; the wheel itself is never
        // hidden.
        itemDatas.clear();
        for (int i = 0; i < countItems.length; i++) {
            itemDatas.add(countItems[i]);
        }
        wv_first.resetData(itemDatas);
        // Hiding wheels two to five makes their init methods return early and leaves them out of
        // the confirm text.
        wv_second.setVisibility(View.GONE);
        wv_third.setVisibility(View.GONE);
        wv_fore.setVisibility(View.GONE);
        wv_five.setVisibility(View.GONE);
    }

    // 初始化第一级菜单的item数据 （自动联动）
    private void initFirstData() {
        // Returns without change when the wheel is missing or hidden.
        if (wv_first == null || wv_first.getVisibility() != View.VISIBLE)
            return;
        itemDatas.clear();
        for (int i = 0; i < 100; i++) {
            // The year and i are added as ints before the suffix is appended, so with i = 3 the
            // label is the current year plus 3 followed by 年; the list covers 100 years.
            itemDatas.add(TimeUtils.getNowYear() + i + "年");
        }
        // Activity.runOnUiThread runs the update at once when already on the UI thread, otherwise
        // it posts it there.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wv_first.resetData(itemDatas);
                wv_first.setDefault(0);
            }
        });
    }

    // 初始化第二级菜单的item数据 （自动联动）
    private void initSecondData() {
        if (wv_second == null || wv_second.getVisibility() != View.VISIBLE)
            return;
        itemDatas.clear();
        // Strips the year suffix so the label parses back to an int for comparing with the current
        // year.
        int NowYear = Integer.parseInt(wv_first.getSelectedText().replace("年", ""));
        int start = 0;
        if (NowYear == TimeUtils.getNowYear()) {
            // Labels are i + 1, so with a current month of 4, start is 3 and the list runs 04月 to
            // 12月, nine items; any later year gets all twelve.
            start = TimeUtils.getNowMonth() - 1;
        }
        for (int i = start; i < 12; i++) {
            // For i below 9 the label i + 1 is a single digit and gets a leading zero, keeping
            // every month two digits wide.
            if (i < 9) {
                itemDatas.add("0" + (i + 1) + "月");
            } else {
                itemDatas.add((i + 1) + "月");
            }
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wv_second.resetData(itemDatas);
                wv_second.setDefault(0);
            }
        });
    }

    // 初始化第三级菜单的item数据 （自动联动）
    private void initThirdData() {
        if (wv_third == null || wv_third.getVisibility() != View.VISIBLE)
            return;
        itemDatas.clear();
        int NowYear = Integer.parseInt(wv_first.getSelectedText().replace("年", ""));
        // Leading zeros such as "05" still parse to 5.
        int NowMonth = Integer.parseInt(wv_second.getSelectedText().replace("月", ""));
        // Loop bound on the day index; labels run from startI + 1 up to this number of days.
        int entI = TimeUtils.getMonthDays(NowYear, NowMonth);
        int startI = 0;
        if (NowYear == TimeUtils.getNowYear() && NowMonth == TimeUtils.getNowMonth()) {
            // With 30 days in the month and today the 10th of the current month, startI is 9 and
            // the list runs 10日 to 30日.
            startI = TimeUtils.getNowDay() - 1;
        }
        for (int i = startI; i < entI; i++) {
            if (i < 9) {
                itemDatas.add("0" + (i + 1) + "日");
            } else {
                itemDatas.add((i + 1) + "日");
            }
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wv_third.resetData(itemDatas);
                wv_third.setDefault(0);
            }
        });
    }

    // 初始化第四级菜单的item数据 （自动联动）
    private void initForeData() {
        if (wv_fore == null || wv_fore.getVisibility() != View.VISIBLE)
            return;
        itemDatas.clear();
        int NowYear = Integer.parseInt(wv_first.getSelectedText().replace("年", ""));
        int NowMonth = Integer.parseInt(wv_second.getSelectedText().replace("月", ""));
        int NowDay = Integer.parseInt(wv_third.getSelectedText().replace("日", ""));
        int startI = 0;
        if (NowYear == TimeUtils.getNowYear() && NowMonth == TimeUtils.getNowMonth() && NowDay == TimeUtils.getNowDay()) {
            // In this branch startI equals getHourDay. Labels are i, so the list
            // ends at 23时.
            startI = TimeUtils.getHourDay();
        }
        for (int i = startI; i < 24; i++) {
            // Hours are labelled by i itself, so any value below 10 gets a leading zero, as in
            // 08时.
            if (i < 10) {
                itemDatas.add("0" + i + "时");
            } else {
                itemDatas.add(i + "时");
            }
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wv_fore.resetData(itemDatas);
                wv_fore.setDefault(0);
            }
        });
    }

    // 初始化第五级菜单的item数据 （自动联动）
    private void initFiveData() {
        if (wv_five == null || wv_five.getVisibility() != View.VISIBLE)
            return;
        itemDatas.clear();
        int NowYear = Integer.parseInt(wv_first.getSelectedText().replace("年", ""));
        int NowMonth = Integer.parseInt(wv_second.getSelectedText().replace("月", ""));
        int NowDay = Integer.parseInt(wv_third.getSelectedText().replace("日", ""));
        int NowHour = Integer.parseInt(wv_fore.getSelectedText().replace("时", ""));
        int startI = 0;
        // Compared with the hour wheel's parsed label, which is i itself, so the minute list is
        // cut only in the current hour of today.
        if (NowYear == TimeUtils.getNowYear() && NowMonth == TimeUtils.getNowMonth() && NowDay == TimeUtils.getNowDay()
                && NowHour == TimeUtils.getHourDay()) {
            // No 1 is subtracted here, and labels are i. A minute value of 30 gives startI 30,
            // so the first label is 30分.
            startI = TimeUtils.getMinuteDay();
        }
        // Produces 60 - startI labels; with no match it is the full 00分 to 59分.
        for (int i = startI; i < 60; i++) {
            if (i < 10) {
                itemDatas.add("0" + i + "分");
            } else {
                itemDatas.add(i + "分");
            }
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wv_five.resetData(itemDatas);
                wv_five.setDefault(0);
            }
        });
    }


    public interface OnChooseTimeCallBackListener {
        /**
         * Receives the joined text of every visible wheel, in wheel order.
         */
        void onClickCallBackListener(String dateBuffer);
    }
}
