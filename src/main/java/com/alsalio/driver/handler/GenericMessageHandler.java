/*
 * Turns an incoming KDMessage into an application event and, when the message asks for it, a
 * system notification that opens MainActivity. The numeric type picks the notification title.
 * Types 1, 3, 10001 and 10002 also post an OrderStateEvent with state 4096 through the
 * application, while type 2 only sets a title.
 */
package com.alsalio.driver.handler;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.android.http.message.base.KDMessageHandler;
import com.alsalio.android.user.evnet.OrderStateEvent;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;

/**
 * 通用KD消息处理器
 */
public class GenericMessageHandler implements KDMessageHandler {

    /**
     * Cast to KDApplication for events and the notification manager, so it must be that
     * application instance.
     */
    private Application mContext;

    public GenericMessageHandler(Application context) {
        this.mContext = context;
    }

    @Override
    public void handel(KDMessage message) {

        String msg = message.optString("message");

        int type = message.optInt("type");

        // An unknown type leaves the title empty but still shows the notification when hasNotify
        // is set.
        String title = "";
        if (type == 1) {
            title = "您有新的批次任务";
            //产生一条广播
            OrderStateEvent orderStateEvent = new OrderStateEvent();
            orderStateEvent.setEventOrderState(4096);
            ((KDApplication) mContext).postEvent(orderStateEvent);
        } else if (type == 2) {
            title = "已发车";
        } else if (type == 3) {
            title = "一个批次任务已到站";
            //产生一条广播
            OrderStateEvent orderStateEvent = new OrderStateEvent();
            orderStateEvent.setEventOrderState(4096);
            ((KDApplication) mContext).postEvent(orderStateEvent);
        } else if (type == 10001) {
            title = "您有新的订单任务";
            //产生一条广播
            OrderStateEvent orderStateEvent = new OrderStateEvent();
            orderStateEvent.setEventOrderState(4096);
            ((KDApplication) mContext).postEvent(orderStateEvent);
        } else if (type == 10002) {
            title = "一个任务已完成";
            //产生一条广播
            OrderStateEvent orderStateEvent = new OrderStateEvent();
            orderStateEvent.setEventOrderState(4096);
            ((KDApplication) mContext).postEvent(orderStateEvent);
        }

        // One fixed id serves as both the PendingIntent request code and the notification id. Each
        // new message therefore replaces the previous notification, and FLAG_UPDATE_CURRENT reuses
        // the same PendingIntent.
        final int NOTIFICATION_ID = 65537;
        Intent intent = new Intent(mContext, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 显示Notification
        if (message.hasNotify) {
            Bitmap iconBm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
            // DEFAULT_ALL turns on the default sound, vibration and lights; PRIORITY_MAX ranks the
            // notice highest, and auto-cancel clears it once tapped.
            Notification notification = new NotificationCompat.Builder(mContext)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setTicker(title)
                    .setLargeIcon(iconBm)
                    .setSmallIcon(R.drawable.ic_launcher_small)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();

            ((KDApplication) mContext).getNotificationManager().notify(NOTIFICATION_ID, notification);
        }
    }
}
