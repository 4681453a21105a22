/*
 * Static helpers for checking numeric strings, rounding and formatting doubles, comparing doubles
 * exactly and hashing contact fields. No method keeps state, so any can be called on its own from
 * any thread.
 */
package com.alsalio.android.user.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Description:通用的工具类
 *
 */
public class Utils {

    /**
     * 判断是否为数字
     *
     * @param str
     * @return
     */
    public static boolean checkStringIsNumber(String str) {
        // Any exception counts as "not a number". Null, "12.5", " 7" and "2147483648" (past int
        // range) all give false, while "-7" gives true.
        try {
            Integer.valueOf(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * double类型保留2位小数
     * @param estimate
     * @return
     */
    public static double getDoubleBy2(double estimate) {
        // BigDecimal rounds half up at scale 2, so 3.14159 becomes 3.14 and 2.005 is decided by
        // the exact binary value the double holds.
        double f = new BigDecimal(estimate).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        return f;
    }

    /**
     * double类型保留1位小数
     * @param estimate
     * @return
     */
    public static double getDoubleBy1(double estimate) {
        // Example: 0.25 is held exactly as a double and rounds half up to 0.3; 7.04 gives 7.0.
        double f = new BigDecimal(estimate).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
        return f;
    }

    /**
     * 求连接人信息的散列
     * @param contactName
     * @param contactPhonenum
     * @param contactAddress
     * @return
     */
    public static long getHashCode(String contactName, String contactPhonenum, String contactAddress) {
        StringBuilder builder = new StringBuilder();
        // Null fields append as the text "null". Only the joined text is hashed, so the three
        // values are not kept apart.
        StringBuilder result = builder.append(contactName).append(contactPhonenum).append(contactAddress);
        // The result is the int String.hashCode widened to a long, so it always lies in int range
        // and can be negative.
        return new Long(String.valueOf(String.valueOf(result).hashCode()));
    }

    /**
     * 执行+0.00..格式
     * @param s
     * @return
     */
    public static String fromatNum(int s){
        // Example: 5 formats as "5.00". DecimalFormat uses the default locale's symbols, so the
        // decimal separator can differ by locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(s);
    }

    /**
     * 判断是否为数字
     * @param num
     * @return
     */
    public static boolean isNumber(String num){
        try {
            Integer.valueOf(num);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * double类型格式化成2位小数
     * @param v
     * @return
     */
    public static double convertDoubleWithTwo(double v){
        // Scales by 100, rounds to a whole number, then scales back: 2.346 gives 234.6, then 235,
        // then 2.35.
        long jg = Math.round(v*100);
        return jg/100.0;
    }

    /**
     * 按两位小数四舍五入后取整数部分
     * @param v
     * @return
     */
    public static int convertInt(double v){
        long lmoney = Math.round(v*100);
        // Integer division truncates toward zero after rounding: 12.999 gives 1300, then 13, and
        // -1.5 gives -150, then -1.
        return ((int) lmoney)/100;
    }

    /**
     * double类型比较
     * @param value1
     * @param value2
     * @return
     */
    public static boolean doubleNotBig(double value1, double value2){
        // The BigDecimal(double) constructor compares the exact binary values and throws
        // NumberFormatException for NaN or infinity. The method returns true when value1 is less
        // than or equal to value2.
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return  b1.compareTo(b2) <= 0;
    }

}
