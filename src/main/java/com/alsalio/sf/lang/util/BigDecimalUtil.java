/*
 * Runs arithmetic and comparisons on any Number by passing its toString into BigDecimal, so the
 * result carries no binary floating-point error. Most methods treat null as zero, but compareTo
 * sorts null below every value, and max and min depend on that order. centIntToDecimal turns an
 * int count of cents into an amount with two decimals.
 */
package com.alsalio.sf.lang.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * BigDecimal的工具类，提供常用的计算方法.
 */
public final class BigDecimalUtil {

    /**
     * 比较两个数字的大小，全部转化为BigDecimal类型再比较，防止精度丢失
     *
     * @return 比较结果，详见 {@linkplain BigDecimal#compareTo(BigDecimal)}
     */
    public static int compareTo(Number n1, Number n2) {
        // Two nulls are equal and a lone null sorts first, so compareTo(null, 5) is -1.
        if (n1 == null && n2 == null) {
            return 0;
        } else if (n1 == null) {
            return -1;
        } else if (n2 == null) {
            return 1;
        }

        // Parsing the printed form keeps 0.1 as 0.1 rather than its binary expansion. A Double NaN
        // or Infinity throws NumberFormatException here.
        BigDecimal b1 = new BigDecimal(n1.toString());
        BigDecimal b2 = new BigDecimal(n2.toString());
        return b1.compareTo(b2);
    }

    /**
     * 数字相加，若某个数字为Null，则置为0
     *
     * @return 相加结果，详见 {@linkplain BigDecimal#add(BigDecimal)}
     */
    public static BigDecimal plus(Number n1, Number n2) {
        BigDecimal b1 = new BigDecimal(n1 == null ? "0" : n1.toString());
        BigDecimal b2 = new BigDecimal(n2 == null ? "0" : n2.toString());
        return b1.add(b2);
    }

    /**
     * 数字相减，若某个数字为Null，则置为0
     *
     * @return 相减结果，详见 {@linkplain BigDecimal#subtract(BigDecimal)}
     */
    public static BigDecimal subtract(Number n1, Number n2) {
        BigDecimal b1 = new BigDecimal(n1 == null ? "0" : n1.toString());
        BigDecimal b2 = new BigDecimal(n2 == null ? "0" : n2.toString());
        return b1.subtract(b2);
    }

    /**
     * 数字相乘，若某个数字为Null，则置为0
     *
     * @return 相乘结果，详见 {@linkplain BigDecimal#multiply(BigDecimal)}
     */
    public static BigDecimal multiply(Number n1, Number n2) {
        BigDecimal b1 = new BigDecimal(n1 == null ? "0" : n1.toString());
        BigDecimal b2 = new BigDecimal(n2 == null ? "0" : n2.toString());
        return b1.multiply(b2);
    }

    /**
     * 数字相除，若某个数字为Null，则置为0，结果保留10位小数，四舍五入
     *
     * @return 相除结果，详见 {@linkplain BigDecimal#divide(BigDecimal, int, RoundingMode)}
     */
    public static BigDecimal divide(Number n1, Number n2) {
        BigDecimal b1 = new BigDecimal(n1 == null ? "0" : n1.toString());
        BigDecimal b2 = new BigDecimal(n2 == null ? "0" : n2.toString());
        // A null or zero divisor throws ArithmeticException, and 1 divided by 3 gives
        // 0.3333333333.
        return b1.divide(b2, 10, RoundingMode.HALF_UP);
    }

    /**
     * 返回较大的值，若n1或n2为Null，则置为0
     *
     * @return 较大的值，详见
     * {@linkplain BigDecimalUtil#compareTo(Number, Number)}
     */
    public static BigDecimal max(Number n1, Number n2) {
        // Ties return n1. Because null compares lowest, max(null, -2) returns -2 and not 0.
        return compareTo(n1, n2) >= 0 ? new BigDecimal(n1 == null ? "0" : n1.toString()) : new BigDecimal(
                n2 == null ? "0" : n2.toString());
    }

    /**
     * 返回较小的值，若n1或n2为Null，则置为0
     *
     * @return 较小的值，详见
     * {@linkplain BigDecimalUtil#compareTo(Number, Number)}
     */
    public static BigDecimal min(Number n1, Number n2) {
        // min(null, 3) returns 0: null compares lower, so n1 is chosen and then converted to zero.
        return compareTo(n1, n2) >= 0 ? new BigDecimal(n2 == null ? "0" : n2.toString()) : new BigDecimal(
                n1 == null ? "0" : n1.toString());
    }

    /**
     * 将价格的分转换为金额.
     *
     * @param cent 金额
     * @return 价格的分转换为金额
     */
    public static BigDecimal centIntToDecimal(int cent) {
        // Takes the last two digits as absolute values and leaves the sign on the whole part, so
        // 1234 gives 12.34 and -1234 gives -12.34. The explicit minus covers amounts under one
        // unit, where the whole part 0 has no sign: -5 gives -0.05.
        String centStr = Math.abs(cent % 10) + "";
        int cent2 = cent / 10;
        String centTenStr = Math.abs(cent2 % 10) + "";
        int cent3 = cent2 / 10;
        String amountStr = (cent < 0 && cent3 == 0 ? "-" : "") + cent3 + "." + centTenStr + centStr;
        BigDecimal result = new BigDecimal(amountStr);

        return result;
    }
}
