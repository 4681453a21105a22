package com.alsalio.normandie.utils;

/**
 * 坐标系
 */
public class Coordsys {

    /**
     * 百度坐标系
     */
    public static String BAIDU = "baidu";

    /**
     * 高德
     */
    public static String GAODE = "gaode";
}
