/*
 * Reads stored log events from the local database and schedules alarm-driven retries. getLogEvent
 * loads every row, and getTwentyLogEvent trims that to at most twenty. An inner broadcast receiver
 * checks connectivity when it receives a broadcast. Without a network it books a new alarm ten
 * minutes later, which can keep the cycle repeating until a connection appears.
 */
package com.alsalio.normandie.biz.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.LogEventEntity;
import com.alsalio.normandie.utils.AlarmManagerUtils;
import com.umbra.common.util.NetWorkUtil;

import java.util.Calendar;
import java.util.List;

public class LogModule extends BaseModule {
    private static final String PATH = "http://203.0.113.1:9991/";
    private com.alsalio.normandie.biz.log.LogModule.AlarmReceiver mAlarmReceiver;


    @Override
    public void becomeActive() {

    }

    @Override
    public void becomeUnActive() {
    }

    @Override
    public void becomeLogin() {
    }

    @Override
    public void becomLoginOut() {
    }

    /**
     * Loads every stored row through the DAO with no filter or limit.
     */
    public List<LogEventEntity> getLogEvent(){
        return DBLayer.getInstance().getDaoSession().getLogEventEntityDao().loadAll();
    }
    /**
     * Turns an empty result into null, so callers must null-check instead of testing for an empty
     * list. Longer lists become a subList view of the first twenty rows. For example, 35 rows give
     * entries 0 to 19, and 5 rows come back unchanged.
     */
    public List<LogEventEntity> getTwentyLogEvent(){
        List<LogEventEntity> list=getLogEvent();
        if (list == null||list.size()==0) {
            list=null;
        }
        else if(list.size()>20)
            list =list.subList(0,20);
        return list;
    }

    private void addAlarmBy10Min() {
        Calendar cal = Calendar.getInstance();
        // 10 * 60 * 1000 is 600000 ms, so the alarm is set for ten minutes from now.
        cal.setTimeInMillis(System.currentTimeMillis() + 10 * 60 * 1000);
        AlarmManagerUtils.addRegularAlarm(AbsApplication.app, cal.getTimeInMillis());

    }
    private class AlarmReceiver extends  BroadcastReceiver {
        public static final String TAG = "com.alsalio.freight.logevent";
        private IntentFilter mIntentFilter;
        private Boolean isNetworkConnected;

        public AlarmReceiver() {
            isNetworkConnected = false;
            mIntentFilter = new IntentFilter();
        }

        public void register() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity is re-read from the context on every broadcast, so the field reflects
            // only the latest check.
            isNetworkConnected = NetWorkUtil.isNetworkAvailable(context);

            if (isNetworkConnected == true) {
                synchronized (LogModule.this) {
                }
            } else {
                // With no network available, another ten-minute alarm is added, so the check
                // repeats at that interval until the network returns.
                Calendar.getInstance();
                // 再添加一个10分钟的定时
                com.alsalio.normandie.biz.log.LogModule.this.addAlarmBy10Min();
            }
        }
    }

}
