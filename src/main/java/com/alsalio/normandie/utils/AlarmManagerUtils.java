/*
 * Schedules and cancels one-shot broadcasts that carry a fixed action at a given wall-clock time.
 * The request code is taken from the time itself, so cancel matches an alarm only when it is given
 * a time in the same whole second that was used to schedule it.
 */
package com.alsalio.normandie.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmManagerUtils {

    public static final String BROADCAST_ACTION = "com.alsalio.freight.logevent";

    public static void cancel(Context context,long time){
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        // The request code is the time in seconds, so the same time maps to the same
        // PendingIntent. Cancelling it removes that alarm.
        PendingIntent pendIntent = PendingIntent.getBroadcast(context.getApplicationContext(), (int) (time/1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendIntent);
    }

    public static void addRegularAlarm(Context context,long time){
        Log.i("Main", "设置常规提醒");
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION);
        // time/1000 cast to int gives the request code; for example, 1,500 and 1,999 ms both give
        // 1.
        PendingIntent pendIntent = PendingIntent.getBroadcast(context.getApplicationContext(), (int) (time/1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC uses wall-clock time and does not wake a sleeping device, so delivery waits until
        // the device is next awake. Scheduling the same second again replaces the earlier alarm.
        alarmMgr.set(AlarmManager.RTC, time, pendIntent);
    }

}
