/*
 * Converts dotted IPv4 strings to and from a 32-bit value held in a long, pads or strips segments
 * to three digits, compares and steps addresses segment by segment, and merges two address ranges.
 * mergeSegment is built on compare and plus, and getLongHostAddress passes the local address to
 * getLong. Inputs are expected to have four dot-separated decimal segments; malformed ones surface
 * as parse or array-index exceptions.
 */
package com.alsalio.sf.lang.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 用于处理关于IP的辅助方法
 */
public final class IPUtil {
    /**
     * 将字符串表示的IP地址转化为Long类型
     *
     * @return 表示的Long值
     */
    public static long getLong(String ip) {
        String[] ips = ip.split("[.]");
        long num = 16777216 * Long.parseLong(ips[0]) + 65536 * Long.parseLong(ips[1]) + 256
                * Long.parseLong(ips[2]) + Long.parseLong(ips[3]);
        return num;
    }

    /**
     * 将Long型数字转化为字符串表示的IP地址
     *
     * @param ipLong IP地址Long值
     * @return IP地址
     */
    public static String getString(long ipLong) {
        // Each pass masks one byte, starting from the lowest, and puts it at the front, so
        // 3232235786 rebuilds 192.168.1.10.
        long[] mask = { 0x000000FF, 0x0000FF00, 0x00FF0000, 0xFF000000 };
        StringBuffer ipInfo = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            long num = (ipLong & mask[i]) >> (i * 8);
            if (i > 0) {
                ipInfo.insert(0, ".");
            }
            ipInfo.insert(0, Long.toString(num, 10));
        }
        return ipInfo.toString();
    }

    /**
     * 将IP地址每段填充为三位，便于地址间的比较等
     *
     * @param ip IP地址
     * @return 转化后的IP地址
     */
    public static String formatTo3Type(String ip) {
        String[] ips = ip.split("[.]");
        for (int i = 0; i < ips.length; i++) {
            while (ips[i].length() < 3) {
                ips[i] = "0" + ips[i];
            }
            if (ips[i].length() > 3) {
                return null;
            }
        }
        return ips[0] + "." + ips[1] + "." + ips[2] + "." + ips[3];
    }

    /**
     * 将IP地址每段去除多余的0，使每段最多三位数
     *
     * @param ip IP地址
     * @return 转化后的IP地址
     */
    public static String deformatFrom3Type(String ip) {
        String[] ips = ip.split("[.]");
        for (int i = 0; i < ips.length; i++) {
            ips[i] = Integer.parseInt(ips[i]) + "";
        }
        return ips[0] + "." + ips[1] + "." + ips[2] + "." + ips[3];
    }

    /**
     * 比较两个IP地址的大小
     *
     * @param ip1 IP地址1
     * @param ip2 IP地址2
     * @return 若ip1大于ip2返回1；若ip1小于ip2返回-1；若ip1等于ip2则返回0
     */
    public static int compare(String ip1, String ip2) {
        String[] ip1Segs = ip1.split("[.]");
        String[] ip2Segs = ip2.split("[.]");
        for (int i = 0; i < ip1Segs.length; i++) {
            int ip1SegInt = Integer.parseInt(ip1Segs[i]);
            int ip2SegInt = Integer.parseInt(ip2Segs[i]);
            if (ip1SegInt > ip2SegInt) {
                return 1;
            } else if (ip1SegInt < ip2SegInt) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * IP地址移动步长
     *
     * @param ip   IP地址
     * @param step 移动步长
     * @return 移动后的IP地址
     */
    public static String plus(String ip, int step) {
        String[] ipSegs = ip.split("[.]");
        for (int i = ipSegs.length - 1; i >= 0; i--) {
            int x = (Integer.parseInt(ipSegs[i]) + step) / 256;
            int y = (Integer.parseInt(ipSegs[i]) + step) % 256;
            ipSegs[i] = y + "";
            step = x;
        }
        return ipSegs[0] + "." + ipSegs[1] + "." + ipSegs[2] + "." + ipSegs[3];
    }

    /**
     * 合并IP地址段
     *
     * @param ip1Start 地址段1开始
     * @param ip1End   地址段1结束
     * @param ip2Start 地址段2开始
     * @param ip2End   地址段2结束
     * @return 合并后的IP地址段，第一位表示开始，第二位表示结束
     */
    public static String[] mergeSegment(String ip1Start, String ip1End, String ip2Start, String ip2End) {
        String[] result = new String[2];
        // If range 2 lies inside range 1, the result is range 1. If range 1 lies strictly inside
        // range 2, the result is range 2.
        if (compare(ip2Start, ip1Start) >= 0 && compare(ip2End, ip1End) <= 0) {
            result[0] = ip1Start;
            result[1] = ip1End;
        } else if (compare(ip2Start, ip1Start) < 0 && compare(ip2End, ip1End) > 0) {
            result[0] = ip2Start;
            result[1] = ip2End;
        } else if (compare(ip2Start, ip1Start) >= 0 && compare(ip2End, ip1End) > 0
                && compare(ip2Start, plus(ip1End, 1)) <= 0) {
            result[0] = ip1Start;
            result[1] = ip2End;
        } else if (compare(ip2Start, ip1Start) < 0 && compare(ip2End, ip1End) <= 0
                && compare(plus(ip2End, 1), ip1Start) >= 0) {
            // Mirror case: range 2 starts earlier and reaches at least the address just before
            // ip1Start.
            result[0] = ip2Start;
            result[1] = ip1End;
        } else {
            // Ranges that neither overlap nor touch give null rather than two ranges.
            result = null;
        }
        return result;
    }

    /**
     * Returns null when the local host cannot be resolved, and getLongHostAddress checks for that.
     */
    public static String getStringHostAddress() {
        String s = null;
        try {
            s = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
        }
        return s;
    }

    public static long getLongHostAddress() {
        String s = getStringHostAddress();
        if (s == null) {
            throw new IllegalStateException("Local host address cannot be resolved");
        }
        return getLong(s);
    }

}
