/*
 * Matches a threshold amount and a discount amount, both typed as digit strings, against a list of
 * rules whose full and sub ranges are "low-high" strings, and splits the discount between the shop
 * and the agent share of the first matching rule. IsFitFullMoney returns that split as display
 * text and findFitRule returns it as a new FullCutRule; when no rule matches, both put the whole
 * discount on the shop. The remaining methods inspect two or three EditText fields and report
 * whether a threshold/discount pair is half filled, complete, duplicated, or has a discount larger
 * than its threshold. No state is kept between calls.
 */
package com.dorvono.merchant.util;

import android.widget.EditText;

import com.dorvono.merchant.bean.FullCutRule;

import java.math.BigDecimal;
import java.util.List;

/**
 * 满减优惠规则工具
 *
 */
public class HorseUtils {


    /**
     * 满元
     * 赠元
     *
     * @param data             包含所有规则
     */
    public static String IsFitFullMoney(List<FullCutRule> data, String fullMoney, String longGiveOutValue) {

        // A value beginning with "0", including "0" itself, is treated as not entered, and the
        // method returns null without looking at the rules.
        if (!fullMoney.startsWith("0") && !longGiveOutValue.startsWith("0")) {
            for (FullCutRule fullCutRule : data) {

                // Ranges are "low-high" strings with both bounds inclusive; for example, "100-199"
                // gives 100 and 199.
                String[] fullRange = fullCutRule.getFullRange().split("-");
                String[] subRange = fullCutRule.getSubRange().split("-");


                // Both amounts must fall inside their ranges, and the first matching rule in list
                // order wins, so the order of the list decides which rule applies when rules
                // overlap.
                if (Integer.parseInt(fullMoney) >= Integer.parseInt(fullRange[0]) && Integer.parseInt(fullMoney) <= Integer.parseInt(fullRange[1])
                        && Integer.parseInt(longGiveOutValue) >= Integer.parseInt(subRange[0]) && Integer.parseInt(longGiveOutValue) <= Integer.parseInt(subRange[1])) {
                    // Example: amounts "100" and "20" with an agent share of 5 give "店铺承担15元
                    // 快帮手承担5元". The subtraction uses intValue(), which drops any fraction, while
                    // the second figure prints the BigDecimal as it is.
                    return "店铺承担" + (Integer.parseInt(longGiveOutValue) - fullCutRule.getAgentBearAmt().intValue()) + "元"
                            + " 快帮手承担" + fullCutRule.getAgentBearAmt() + "元";
                }
            }
            // When no rule matches, the shop bears the whole discount and the agent share is shown
            // as 0.
            return "店铺承担" + longGiveOutValue + "元"
                    + " 快帮手承担0元";
        }
        return null;
    }


    /**
     * Uses the same matching as IsFitFullMoney, but it also rejects empty strings through
     * CommonUtil.isEmptyStr. It returns a newly built FullCutRule, so the entries in the list are
     * not modified.
     */
    public static FullCutRule findFitRule(List<FullCutRule> data, String fullMoney, String longGiveOutValue) {

        if (!CommonUtil.isEmptyStr(fullMoney)&&!CommonUtil.isEmptyStr(longGiveOutValue)&&!fullMoney.startsWith("0") && !longGiveOutValue.startsWith("0")) {
            for (FullCutRule fullCutRule : data) {

                String[] fullRange = fullCutRule.getFullRange().split("-");
                String[] subRange = fullCutRule.getSubRange().split("-");


                if (Integer.parseInt(fullMoney) >= Integer.parseInt(fullRange[0]) && Integer.parseInt(fullMoney) <= Integer.parseInt(fullRange[1])
                        && Integer.parseInt(longGiveOutValue) >= Integer.parseInt(subRange[0]) && Integer.parseInt(longGiveOutValue) <= Integer.parseInt(subRange[1])) {

                    // The result copies the matched rule's ranges and agent share and adds the
                    // amounts that were entered.
                    FullCutRule fullCutRule1= new FullCutRule();

                    fullCutRule1.setAgentBearAmt(fullCutRule.getAgentBearAmt());
                    fullCutRule1.setFullRange(fullCutRule.getFullRange());
                    fullCutRule1.setSubRange(fullCutRule.getSubRange());
                    fullCutRule1.setFull(new BigDecimal(fullMoney));
                    fullCutRule1.setSub(new BigDecimal(longGiveOutValue));
                    // The merchant share is the discount minus the agent share truncated to int;
                    // for example, 20 and 5.00 give 15.
                    BigDecimal c = new BigDecimal(Integer.parseInt(longGiveOutValue) - fullCutRule.getAgentBearAmt().intValue());
                    fullCutRule1.setMerchantBearAmt(c);

                    return fullCutRule1;
                }
            }

            // In the fallback result, the ranges stay unset, the merchant bears the full discount
            // and the agent share is 0.
            FullCutRule fullCutRule2= new FullCutRule();
            fullCutRule2.setMerchantBearAmt(new BigDecimal(longGiveOutValue));
            fullCutRule2.setAgentBearAmt(new BigDecimal(0));
            fullCutRule2.setFull(new BigDecimal(fullMoney));
            fullCutRule2.setSub(new BigDecimal(longGiveOutValue));

            return fullCutRule2;
        }
        // null is returned when either amount is empty or begins with "0".
        return null;
    }


    /**
     * Returns true when at least one field has text and the pair is not usable: either field
     * starts with "0", or exactly one field is empty. For example, "100" with "" gives true, "100"
     * with "20" gives false, and two empty fields give false. A null field also gives false.
     */
    public static boolean needRule(EditText tv_caninternetworking_summoney,
                                   EditText tv_caninternetworking_restraintmoney) {
        boolean flag=false;
        if (null!=tv_caninternetworking_summoney&&null!=tv_caninternetworking_restraintmoney&&(!CommonUtil.isEmptyStr(tv_caninternetworking_summoney.getText().toString())||!CommonUtil.isEmptyStr(tv_caninternetworking_restraintmoney.getText().toString()))){
            // An empty string does not start with "0", so this check only catches a typed leading
            // zero.
            if(tv_caninternetworking_summoney.getText().toString().startsWith("0")||
                    tv_caninternetworking_restraintmoney.getText().toString().startsWith("0")){
                flag=true;
            }else {
                if(CommonUtil.isEmptyStr(tv_caninternetworking_summoney.getText().toString())
                        &&!CommonUtil.isEmptyStr(tv_caninternetworking_restraintmoney.getText().toString())) {
                    flag=true;
                }else if(!CommonUtil.isEmptyStr(tv_caninternetworking_summoney.getText().toString())
                        &&CommonUtil.isEmptyStr(tv_caninternetworking_restraintmoney.getText().toString()))  {
                    flag=true;
                }
            }
        }
        return flag;
    }
    /**
     * Returns true only when both fields hold text and neither starts with "0". For two non-null
     * fields this never agrees with a true from needRule, and both return false when both fields
     * are empty.
     */
    public static boolean hasRule(EditText tv_caninternetworking_summoney,
                                   EditText tv_caninternetworking_restraintmoney) {
        boolean flag=false;
        if (null!=tv_caninternetworking_summoney&&null!=tv_caninternetworking_restraintmoney&&(!CommonUtil.isEmptyStr(tv_caninternetworking_summoney.getText().toString())||!CommonUtil.isEmptyStr(tv_caninternetworking_restraintmoney.getText().toString()))){

            if(!tv_caninternetworking_summoney.getText().toString().startsWith("0")
                    &&!tv_caninternetworking_restraintmoney.getText().toString().startsWith("0")){
                if((!CommonUtil.isEmptyStr(tv_caninternetworking_summoney.getText().toString())
                        &&!CommonUtil.isEmptyStr(tv_caninternetworking_restraintmoney.getText().toString())))
                    flag=true;
            }
        }
        return flag;
    }

    /**
     * Returns true when any two of the three fields hold equal non-empty text. Each pair checks
     * its own nulls, so one null field still lets the other pair be compared. The comparison is
     * textual, so "100" and "0100" count as different.
     */
    public static boolean hasSameRule(EditText tv_caninternetworking_summoney,EditText tv_caninternetworking_restraintmoney,EditText tv_caninternetworking_insurancemoney) {
        return (null != tv_caninternetworking_summoney && null != tv_caninternetworking_restraintmoney
                && CommonUtil.isNoEmptyStr(tv_caninternetworking_summoney.getText().toString()) && CommonUtil.isNoEmptyStr(tv_caninternetworking_restraintmoney.getText().toString()) &&
                tv_caninternetworking_summoney.getText().toString().equals(tv_caninternetworking_restraintmoney.getText().toString())) ||
                (null != tv_caninternetworking_summoney && null != tv_caninternetworking_insurancemoney
                        && CommonUtil.isNoEmptyStr(tv_caninternetworking_summoney.getText().toString()) && CommonUtil.isNoEmptyStr(tv_caninternetworking_insurancemoney.getText().toString()) &&
                        tv_caninternetworking_summoney.getText().toString().equals(tv_caninternetworking_insurancemoney.getText().toString())) ||
                (null != tv_caninternetworking_insurancemoney && null != tv_caninternetworking_restraintmoney
                        && CommonUtil.isNoEmptyStr(tv_caninternetworking_insurancemoney.getText().toString()) && CommonUtil.isNoEmptyStr(tv_caninternetworking_restraintmoney.getText().toString()) &&
                        tv_caninternetworking_insurancemoney.getText().toString().equals(tv_caninternetworking_restraintmoney.getText().toString()));
    }


    /**
     * Returns true only when both fields hold text and the second parses to a larger int than the
     * first; for example, "50" then "60" gives true, and equal values give false.
     */
    public static boolean freeOverFull(EditText tv_caninternetworking_summoney,
                                       EditText tv_caninternetworking_restraintmoney) {
        if((null!=tv_caninternetworking_summoney&&null!=tv_caninternetworking_restraintmoney)&&(CommonUtil.isNoEmptyStr(tv_caninternetworking_summoney.getText().toString())&&CommonUtil.isNoEmptyStr(tv_caninternetworking_restraintmoney.getText().toString())
                &&Integer.parseInt(tv_caninternetworking_restraintmoney.getText().toString())>Integer.parseInt(tv_caninternetworking_summoney.getText().toString()))){
            return true;
        }else {
            return false;
        }

    }
}
