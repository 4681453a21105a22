/*
 * Handles a user-state push message on a local pool task by reading its op code. For op 1 it scans
 * receiverTokens for the current auth token; if it is found and the user is logged in, it logs
 * out, posts a state-8 event, and builds an intent to the login screen. A notification is shown
 * only when that intent exists and the message asks for one. The resulting text is then passed to
 * saveMessage.
 */
package com.alsalio.driver.handler;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.android.http.message.base.KDMessageHandler;
import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.task.HandelTask;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.normandie.biz.BizLayer;
import com.umbra.common.bridge.pool.UmbraTPoolManager;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户通知
 */
public class UserStateHandler implements KDMessageHandler {

	/**
	 * Used both as the notification id and as the PendingIntent request code, so a repeated forced
	 * logout updates one notification instead of stacking new ones.
	 */
	static final int Notify_User_Logout = 0x1020;

	/**
	 * Must be the KDApplication instance, because it is cast to that type to post the event and to
	 * get the notification manager.
	 */
	private Context context;

	public UserStateHandler(Context context){
		this.context = context;
	}

	@Override
	public void handel(KDMessage message) {

		// Parsing, logout and notification all run on a pool task rather than the caller's thread.
		UmbraTPoolManager.submitLocalTask(new HandelTask<KDMessage>(message) {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void run() {

				try {
					// 操作类型
					int op = mContext.getInt("op");

					String ContentTitle = "";
					String ContentText = "";
					String text = "";
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
					// Fallback id, replaced only when the forced-logout branch runs.
					int notifyId = 256;
					Intent intent = null;

					switch (op) {

						case 0x01:

							JSONArray receiverTokens = mContext.getJSONArray("receiverTokens");
							String userToken = AccountUtil.getAuthToken();
							boolean isReceiver = false;
							// Stops at the first match; an empty array leaves isReceiver false.
							for(int i = 0; i < receiverTokens.length(); i ++){
								if(receiverTokens.getString(i).equals(userToken)){
									isReceiver = true;
									break;
								}
							}

							// Non-receivers and logged-out users return here, so nothing is
							// notified or saved.
							if(isReceiver && BizLayer.getInstance().getUserModule().isLogin())
							{
								AccountUtil.userLogout();
								BizLayer.getInstance().becomeLoginOut();

								ContentTitle = "被迫下线";
								ContentText = String.format("您的账号在另一终端登录，您被迫下线 %s", sdf.format(new Date()));

								// 被挤下线
								notifyId = Notify_User_Logout;
								text = ContentText;
								LogManager.getInstance().println(ContentTitle, ContentText);

								intent = new Intent(context, LoginActivity.class);
								// Clears the existing task so the login screen opens on its own.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								((KDApplication) context).postEvent(new KDEvent() {
									@Override
									public int getState() {
										return 8;
									}
								});
							}
							else return;

							break;

						default:
							break;
					}

					// Ops that build no intent, such as the default case, show no notification but
					// still reach saveMessage with empty text.
					if(intent != null && mContext.hasNotify){
						PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						Bitmap iconBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
						Notification notification = new NotificationCompat.Builder(context)
								.setDefaults(Notification.DEFAULT_ALL)
								.setTicker("用户状态消息")
								.setLargeIcon(iconBm)
								.setSmallIcon(R.drawable.ic_launcher_small)
								.setContentTitle(ContentTitle)
								.setContentText(ContentText)
								.setAutoCancel(true)
								.setContentIntent(pendingIntent).build();
						((KDApplication)context).getNotificationManager().notify(notifyId, notification);
					}

					//保存消息到统一消息中心
					saveMessage(mContext.messageId, mContext.messageState, text);

				} catch (JSONException e) {
					// A missing op or receiverTokens ends the task here, before anything is saved.
					e.printStackTrace();
				}
			}
		});
	}

	protected void saveMessage(final long messageid, final int messageState, final String text){
		// 保存消息通知
		if(!ValidateUtil.validateEmpty(text)){
			BizLayer.getInstance().getMessageModule().saveMessage(text, messageState, "0");
		}
	}
}
