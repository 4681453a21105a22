/*
 * Date and time helpers that turn millisecond or second timestamps into display strings and
 * compare them against the current day. Most formatting goes through either the shared
 * `dateFormate` instance (re-patterned on every `toTime` call) or one of the fixed-pattern static
 * formatters. Day comparisons in several methods reduce a Calendar to the key year*1000 +
 * day-of-year. `getDeliveryTimeWithoutDay` builds a one-hour delivery window on top of `toTime`.
 * The string-to-date parsers return null when input does not match and log the failure.
 */
package com.alsalio.android.user.util;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间辅助类
 */
public final class DateUtil {
    private DateUtil() {}

    public static final String DATE_DEFAULT_FORMATE = "yyyyMMdd";
    public static final String DATE_MONTHANDYEAR_FORMATE = "yyyyMM";
    // 年月日分割格式
    public static final String DATE_FORMATE1 = "yyyy.MM";
    public static final String DATE_FORMATE2 = "yyyy年MM月";
    public static final String DATE_FORMAT_YEAR_MONTH_DATE = "yyyy-MM-dd";
    public static final String DATE_FORMATE3 = "yyyy.M.d";
    public static final String DATE_FORMATE4 = "yyyy.MM.dd";
    public static final String DATE_MONTHANDYEAR_FORMATE_CONTAINS = "yyyy年MM月";
    public static final String DATE_MONTHANDYEAR_FORMATE_CONTAINS1 = "yyyy年MM月dd日";
    public static final String DATE__MONTH_DATE = "MM-dd";
    public static final String DATE_FORMATE_ALL_OTHER = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMATE_HOUR_MINUTE = "HH:mm";
    public static final String DATE_MOHTH_DATE_HOUR = "MM-dd HH:mm";

    /**
     * 60000 ms; HOUR_MILLIS is 3600000 ms and DAY_MILLIS is 86400000 ms, each derived from the one
     * before.
     */
    public static final long MINUTE_MILLIS = 60 * 1000L;

    public static final long HOUR_MILLIS = MINUTE_MILLIS * 60;

    public static final long DAY_MILLIS = HOUR_MILLIS * 24;

    public static final SimpleDateFormat CHN_YYYY_MM_DD = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat CHN_YYYY_MM = new SimpleDateFormat("yyyy年MM月");
    public static final SimpleDateFormat CHN_MM_DD = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat CHN_MM = new SimpleDateFormat("MM月");
    public static final SimpleDateFormat DATE_HH_00 = new SimpleDateFormat("HH:00");
    public static final SimpleDateFormat DATE_HH_MM = new SimpleDateFormat("HH:mm");

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private final static String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

    /**
     * 获取当前时间戳（秒）
     */
    public static Number getCurrentTimestamp() {
        // Seconds, not milliseconds: integer division drops the sub-second part, and the long is
        // boxed as a Number.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取今天的时间戳
     */
    public static Number getTodayTimestamp() {
        // Formatting the current moment to yyyy-MM-dd and parsing it back drops the time of day,
        // which yields local midnight; the result is that midnight in seconds, or 0 if parsing
        // fails.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YEAR_MONTH_DATE);
        long lt = 0;
        try {
            Date date = new Date();
            String formatedDate = sdf.format(date);
            date = sdf.parse(formatedDate);
            lt = date.getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lt;
    }

    /**
     * 格式化时间为特定字符串格式的工具对象
     */
    public static SimpleDateFormat dateFormate = new SimpleDateFormat();

    /**
     * <p>
     * 剖析时间为 给定字符串模板 格式
     * </p>
     *
     * @param timestamp 时戳
     * @param pattern 时间模板
     * @return 时间字符串类型
     */
    public static String toTime(long timestamp, String pattern) {
        // The timestamp is taken as milliseconds, as `Date(long)` expects.
        return toTime(new Date(timestamp), pattern);
    }

    /**
     * <p>
     * 剖析时间为 给定字符串模板 格式
     * </p>
     *
     * @param date 日期时间来源
     * @param pattern 时间模板
     * @return 时间字符串类型
     */
    public static String toTime(Date date, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = DATE_DEFAULT_FORMATE;
        }
        // The shared formatter is re-patterned on every call, so no pattern from an earlier call
        // carries over; an empty or null pattern falls back to yyyyMMdd.
        dateFormate.applyPattern(pattern);
        // 如果时间对象为空 则返回当前时间
        if (date == null) {
            date = new Date();
        }

        String datetext = "";
        try {
            // Any exception while formatting leaves the empty string as the result.
            datetext = dateFormate.format(date);
        } catch (Exception e) {

        }

        return datetext;
    }

    /**
     * 根据时间戳返回可读性较强的日期时间字符串
     */
    public static StringBuilder formatPublishDate(long times) {
        // Defaults to the HTML variant, which marks today's date in blue font markup.
        return formatPublishDate(times, true);
    }

    /**
     * 根据时间戳返回可读性较强的日期时间字符串
     */
    public static StringBuilder formatPublishDate(long times, boolean withHtml) {
        Date date = new Date(times);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(times);
        // The year and the day of the year are compared.
        int val1 = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int val2 = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);

        // Output is the full Chinese date, then "(今天)" (or its HTML form) when the day matches
        // today or two spaces otherwise, then the hour with minutes fixed to 00, e.g. 14:35 gives
        // "…日(今天)14:00".
        StringBuilder sBuilder = new StringBuilder(CHN_YYYY_MM_DD.format(date));
        sBuilder.append(val1 == val2 ? (withHtml ? "(<font color=\"blue\">今天</font>)" : "(今天)") : "  ");
        sBuilder.append(DATE_HH_00.format(date));
        return sBuilder;
    }

    /**
     * 根据时间戳返回可读性较强的日期时间字符串
     */
    public static String formatDateDetail(long times) {
        Date date = new Date(times);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(times);
        int val1 = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int val2 = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);

        StringBuilder sBuilder = new StringBuilder();
        // Same calendar-day test as above. For example, 14:35 renders as "今天 14:00" today, or
        // "07月09日 14:00" otherwise.
        sBuilder.append(val1 == val2 ? "今天" : CHN_MM_DD.format(date));
        sBuilder.append(" ");
        sBuilder.append(DATE_HH_00.format(date));
        return sBuilder.toString();
    }

    /**
     * 根据时间戳，返回HH:00格式的字符串
     */
    public static String formatDateHHmm(long times) {
        Date date = new Date(times);
        // Minutes are always rendered as 00, so 14:35 becomes "14:00".
        return DATE_HH_00.format(date);
    }

    /**
     * 根据时间戳返回可读性较强的日期字符串
     */
    public static String formatDateMM_dd(long times) {
        Date date = new Date(times);
        return CHN_MM_DD.format(date);
    }

    public static String getWeekDay(Calendar c) {
        // The Calendar's own day of week picks the label, e.g. DAY_OF_WEEK 2 gives "周一".
        return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 格式化数据的日期是否等于今天
     */
    public static boolean isToday(long times) {
        // Times are in milliseconds. The year and the day of the year are compared.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(times);
        int val1 = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int val2 = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        return val1 == val2;
    }

    public static String getDeliveryTimeWithoutDay(int deliveryTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Start of today in seconds; the two later values add one and two days to give the end of
        // today and the end of tomorrow.
        int todayStartTimestamp = (int)(calendar.getTimeInMillis() / 1000);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + DateUtil.DAY_MILLIS);
        int todayEndTimestamp = (int)(calendar.getTimeInMillis() / 1000);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + DateUtil.DAY_MILLIS);
        int tomorrowEndTimestamp = (int)(calendar.getTimeInMillis() / 1000);
        calendar.setTimeInMillis(deliveryTime * 1000L);
        String deliveryMMdd = DateUtil.toTime(deliveryTime * 1000L, DateUtil.DATE__MONTH_DATE);
        String endTime = DateUtil.toTime(deliveryTime * 1000L, DateUtil.DATE_FORMATE_HOUR_MINUTE);
        // Moving the hour back by one gives the window start, so a delivery time of 15:00 produces
        // the range "14:00—15:00".
        calendar.set(Calendar.HOUR_OF_DAY,calendar.get(Calendar.HOUR_OF_DAY) - 1);
        String startTime = DateUtil.toTime(calendar.getTimeInMillis(), DateUtil.DATE_FORMATE_HOUR_MINUTE);
        String deliveryTimeStr;
        // The delivery second, shifted by 1000, is compared with the bounds: values in (today
        // start, today end] get "今天", in (today end, tomorrow end] get "明天", anything else gets
        // the MM-dd date.
        if ((deliveryTime - 1000L > todayStartTimestamp)
                && (deliveryTime - 1000 <= todayEndTimestamp)){
            deliveryTimeStr = "今天" + " " + startTime + "—" + endTime;
        }else if ((deliveryTime - 1000L > todayEndTimestamp)
                && (deliveryTime - 1000L <= tomorrowEndTimestamp)){
            deliveryTimeStr = "明天" + " " + startTime + "—" + endTime;
        }else{
            deliveryTimeStr = deliveryMMdd + " " + startTime + "—" + endTime;
        }
        return deliveryTimeStr;
    }

    public static String getDateStr(Timestamp time){
        Calendar createDate = Calendar.getInstance();
        createDate.setTime(time);
        // Keeps characters 2 and 3 of the year, i.e. the last two digits of a four-digit year.
        String year = String.valueOf(createDate.get(Calendar.YEAR)).substring(2, 4);
        // Calendar.MONTH is zero-based, hence +1; the month is not zero-padded, so July prints as
        // "7".
        String month = String.valueOf(createDate.get(Calendar.MONTH) + 1);

        String kouHao;
        // Days 16 and later fall in the second half (下半月), days 1 to 15 in the first half (上半月),
        // e.g. day 20 of July gives "…年7月下半月".
        if (createDate.get(Calendar.DATE) > 15){
            kouHao = year+ "年"+ month + "月" + "下半月";
        }else{
            kouHao = year+ "年"+ month + "月" + "上半月";
        }
        return kouHao;
    }

    /**
     * 获取当天日期
     * @return 返回的字符串格式为：年月日-用户号 例如：20140710-120
     */
    public static String getTodayKey(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(sdf.format(new Date(System.currentTimeMillis())));
        keyBuilder.append("-");
        // The key ends with whatever user id is stored under "userId" in preferences.
        keyBuilder.append(SharedPreferenceUtil.getString("userId"));
        return keyBuilder.toString();
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        // DAY_OF_WEEK is 1 to 7, so this index is 0 to 6; the clamp keeps it non-negative.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    /**
     * 字符串转时间
     */
    public static Date strToDate(String dateString){
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.DATE_MONTHANDYEAR_FORMATE);
            // Expects yyyyMM input, e.g. "201407"; a mismatch is logged and null is returned.
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            LogManager.getInstance().printErrorDetail("DateUtil",e);
        }
        return date;
    }

    /**
     * 字符串转时间
     */
    public static Date strToDateMMdd(String dateString){
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.DATE__MONTH_DATE);
            // Parses MM-dd only, so the year of the result is SimpleDateFormat's default of 1970;
            // unparseable input returns null.
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            LogManager.getInstance().printErrorDetail("DateUtil",e);
        }
        return date;
    }
}
