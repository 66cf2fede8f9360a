/*
 * Formats money amounts for display with at most two decimal places, dropping trailing zeros, and
 * turns null into "0".
 */
package com.dorvono.merchant.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class StringUtil {
	/**
	 * 将金额格式化为字符串，最多保留两位小数，去掉多余的零
     */
	public static String BigDecimal2Str(BigDecimal bd){
		String str_balance = "";
		// Null formats as "0". Non-negative values keep two decimals only when needed: 1.25 gives
		// "1.25", 1.5 gives "1.5", 2.00 gives "2". Further digits are rounded HALF_EVEN first.
		if(bd!=null) bd = bd.setScale(2, RoundingMode.HALF_EVEN);
		if(bd==null) str_balance = "0";
		else if(bd.compareTo(BigDecimal.ZERO)>=0){
			// Multiplying by ten leaves a fraction only when a hundredths digit exists. For
			// example, 1.25 becomes 12.50, which has a fraction and takes "0.00", while 1.50
			// becomes 15.0, which has none and falls through to the next test.
			if(bd.multiply(BigDecimal.TEN).remainder(BigDecimal.ONE).floatValue()>0){
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				str_balance = decimalFormat.format(bd);
			}else if(bd.remainder(BigDecimal.ONE).floatValue()>0){
				DecimalFormat decimalFormat = new DecimalFormat("0.0");
				str_balance = decimalFormat.format(bd);
			}else{
				DecimalFormat decimalFormat = new DecimalFormat("0");
				str_balance = decimalFormat.format(bd);
			}
		}else{
			// A negative amount is formatted by its absolute value with "-" in front, so -1.50
			// gives "-1.5".
			BigDecimal bd1 = bd.multiply(new BigDecimal(-1));
			if(bd1.multiply(BigDecimal.TEN).remainder(BigDecimal.ONE).floatValue()>0){
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				str_balance = "-"+decimalFormat.format(bd1);
			}else if(bd1.remainder(BigDecimal.ONE).floatValue()>0){
				DecimalFormat decimalFormat = new DecimalFormat("0.0");
				str_balance = "-"+decimalFormat.format(bd1);
			}else{
				DecimalFormat decimalFormat = new DecimalFormat("0");
				str_balance = "-"+decimalFormat.format(bd1);
			}
		}
		return str_balance;
	}
}
