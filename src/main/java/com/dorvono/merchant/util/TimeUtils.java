/*
 * Reads the current year, month, day, hour and minute from a fresh Calendar in the default time
 * zone on each call, and returns the number of days in a given month.
 */
package com.dorvono.merchant.util;

import java.util.Calendar;

public class TimeUtils {
	// 获取当前的年
	public static int getNowYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	// 获取当前的月
	public static int getNowMonth() {
		// Calendar.MONTH counts from zero, so adding one gives 1 to 12.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	// 获取当前的具体天数
	public static int getNowDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
	// 获取当前的小时
	public static int getHourDay() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
	// 获取当前的分钟
	public static int getMinuteDay() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	public static int getMonthDays(int year, int month) {
		// A month outside 1 to 12 matches no case and returns -1.
		int days = -1;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;
		case 2:
			// A year divisible by 4 has 29 days in February, unless it is divisible by 100 and not
			// by 400; those years have 28.
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				days = 29;
			} else {
				days = 28;
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;
		}
		return days;
	}
}
