/*
 * Derives a thumbnail URL from an image URL by swapping one storage host name for another and
 * appending a width-height suffix; a null URL yields an empty string.
 */
package com.alsalio.normandie.utils;

/**
 * 获取缩略图工具类
 */
public class ThumbUtil {

	/**
	 * 按150*150像素的要求，从原图处获取缩略图
	 */
	public static String getThumbURL(String url) {
		String thumbUrl = "";
		if (null != url) {
			thumbUrl = url.replace("bucket01.storage.example", "oss.media.example");
			thumbUrl += "@150w_150h";
		}
		return thumbUrl;
	}
	/**
	 * 按指定宽高（像素）的要求，从原图处获取缩略图
	 */
	public static String getThumbURL(String url,int f_width,int f_height) {
		String thumbUrl = "";
		if (null != url) {
			thumbUrl = url.replace("bucket01.storage.example", "oss.media.example");
			thumbUrl += "@"+f_width+"w_"+f_height+"h";
		}
		return thumbUrl;
	}
}
