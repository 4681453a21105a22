/*
 * Fills a two-level picker with hourly delivery slots grouped by day, and maps the picked pair of
 * indexes back to that slot's timestamp for a listener. build must run first: it refills the three
 * parallel lists through initDeliveryTime, hands the dates and hour groups to the popup, and
 * preselects the indexes given to the constructor. onOptionsSelect then stores the new indexes and
 * reads the flat mDates list to report the chosen time.
 */
package com.alsalio.android.user.widget;

import android.app.Activity;

import com.alsalio.android.user.util.DateUtil;
import com.umbra.widget.pickerview.NOptionsPopupWindow;
import com.umbra.widget.pickerview.helper.NOptionPopHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间帮助类
 */
public class DeliverTimePopHelper extends NOptionPopHelper {

    private ITimePopSelectedListener mTimeSelectListener;
    private List<Long> mDates = new ArrayList<>();//用于保存时间戳
    private ArrayList<String> mDeliverDates = new ArrayList<>();
    private ArrayList<ArrayList<String>> mDeliverHours = new ArrayList<>();
    /**
     * The number of hourly slots generated, with one timestamp stored per slot.
     */
    private static final int TIME_CYCLE = 165;//可选的小时数
    private int mOptions2;
    private int mOptions1;

    public DeliverTimePopHelper(int options1, int options2){
        mOptions2 = options2;
        mOptions1 = options1;
    }

    public NOptionsPopupWindow build(Activity activity){
        NOptionsPopupWindow nOptionsPopupWindow = new NOptionsPopupWindow(activity);
        nOptionsPopupWindow.setWheelWinListener(this);
        initDeliveryTime();
        nOptionsPopupWindow.setPicker(mDeliverDates, mDeliverHours, true);
        nOptionsPopupWindow.setSelectOptions(mOptions1, mOptions2);
        return nOptionsPopupWindow;
    }

    private void initDeliveryTime(){
        mDeliverDates.clear();
        mDeliverHours.clear();
        mDates.clear();
        Calendar calendar = Calendar.getInstance();
        int day = 0;
        String date = null;
        ArrayList<String> strs = null;
        SimpleDateFormat format = DateUtil.DATE_HH_00;
        long curTime = calendar.getTimeInMillis();
        long interval = curTime % (1000 * 60 * 60);
        // The current time is floored to the hour and pushed 2 hours ahead. Because the loop adds
        // an hour before using it, at 10:25 the first slot is 13:00.
        calendar.setTimeInMillis(curTime - interval + 3600000L * 2);// 取整点后再推后2小时
        for (int i = 0; i < TIME_CYCLE; i++) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 3600000L);
            Date ndate = calendar.getTime();
            int tempDay = calendar.get(Calendar.DAY_OF_MONTH);
            // A new date label and hour group start whenever the day of month differs from the
            // previous slot's, so the slots stay grouped by consecutive days.
            if (date == null || day != tempDay) {
                day = tempDay;
                date = DateUtil.isToday(calendar.getTimeInMillis()) ? "今天" : DateUtil.CHN_MM_DD.format(ndate);
                mDeliverDates.add(date);
                strs = new ArrayList<>();
                mDeliverHours.add(strs);
            }
            mDates.add(calendar.getTimeInMillis());
            strs.add(format.format(ndate));
        }
    }

    public DeliverTimePopHelper setITimeSelectedListener(ITimePopSelectedListener timeSelectListener) {
        mTimeSelectListener = timeSelectListener;
        return this;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        mOptions1 = options1;
        mOptions2 = option2;
        int position  = 0;
        // Sums the sizes of the earlier day groups to turn the pair into an index in mDates. With
        // groups of 11 and 24 entries, options1 1 and option2 3 give position 14.
        for (int i = 0; i < options1; i++) {
            position += mDeliverHours.get(i).size();
        }
        position += option2;
        if (mTimeSelectListener != null) {
            mTimeSelectListener.onTimeOptionSelect(
                    mDates.get(position), DateUtil.isToday(mDates.get(position)));
        }
    }

    public interface ITimePopSelectedListener {
        void onTimeOptionSelect(long time, boolean isToday);
    }
}
