/*
 * Turns pushed order-state messages into local order updates, stored messages, in-app events and
 * status-bar notifications. handel moves the work onto a local pool task, reads the integer state
 * from the message and, unless it is 3002, passes it to handleOrderState. When the order is stored
 * locally, that method updates and saves the OrderModel, stores a templated message, posts an
 * order-change event and shows a notification; when it is not, it only sends broadcasts or posts
 * events, apart from fetching a new order for state 2. Both notify calls use id 4099, so a newer
 * notification replaces the one on screen. The context is cast to KDApplication wherever
 * notifications or events are needed, so it must be that application object.
 */
package com.alsalio.driver.handler;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.android.http.message.base.KDMessageHandler;
import com.alsalio.android.user.broadcast.KHYBroadcastSender;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.evnet.OrderStateEvent;
import com.alsalio.android.user.task.HandelTask;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.MessageTemplateUtil;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.biz.order.complete.OnGetOrderSuccess;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.utils.ContextUtil;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.bridge.pool.UmbraTPoolManager;
import com.umbra.common.util.ValidateUtil;

import org.json.JSONException;

/**
 * 描述： 订单状态变更回调处理
 */
public class OrderStateHandler implements KDMessageHandler {

	/**
	 * Application context, cast to KDApplication for notifications and event posting throughout
	 * this class.
	 */
	private Context context;

	public OrderStateHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handel(final KDMessage kdMsg) {
		// The message is processed on a pool thread; inside the task, mContext is the KDMessage
		// passed to HandelTask.
		UmbraTPoolManager.submitLocalTask(new HandelTask<KDMessage>(kdMsg) {


			@Override
			public void run() {
				// Any exception from reading fields or handling the state is caught below and only
				// printed, so a malformed message is dropped without notice.
				try {
					int state = mContext.getInt("state");
					Log.e("state",""+state);
					// State 3002 is ignored outright.
					if(state ==3002){
						return;
					}else{
						handleOrderState(state);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Resolves the order for a wait-fee notice: the locally stored order is used if
			// OrderDao has it; otherwise it is fetched through the order module, and the notice is
			// sent only from a success callback with a non-null order, while a failed fetch is
			// ignored.
			private void handleWaitTime() throws JSONException {
				final String orderId = mContext.getString("orderid");
				final String cost = mContext.getString("cost");
				final OrderEntity info = OrderHelper.convert2OrderEntity(OrderDao.getInstance().getItem(
						orderId));
				if (info == null) {
					BizLayer.getInstance().getOrderModule()
							.getOrderInfo(orderId, new OnGetOrderSuccess() {
								@Override
								public void onSuccess(OrderEntity order) {
									if (order != null) {
										sendWaitTimeMessage(cost,order);
									}
								}

								@Override
								public void onException(Exception e) {
								}
							});
				} else {
					sendWaitTimeMessage(cost,info);
				}
			}

			/**
			 * 发送等待费消息
			 * @param cost
			 */
			private void sendWaitTimeMessage(String cost,OrderEntity info) {
				// Fills WAIT_TIME_PAY with the wrapped order number, the cost string and the
				// wrapped service phone, stores the text, and shows a notification only when the
				// message's hasNotify flag is set.
				String msg = String.format(context.getString(R.string.WAIT_TIME_PAY),
						MessageTemplateUtil.OrderNumberWrap(info.getOrderid(),info.getOrderNumber()), cost,
						MessageTemplateUtil.phoneNumberWrap(context.getString(R.string.CUSTOMER_SERVICE_PHONE)));
				saveMessage(msg, info.getOrderNumber());
				if (mContext.hasNotify) {
					((KDApplication) context).getNotificationManager().notify(4099,
							getNotification(getOrderDetailIntent(info.getOrderid()), "等待费已支付",
									"等待费"));
				}
			}

			@SuppressWarnings("WrongConstant")
			private boolean handleOrderState(int state) throws JSONException {
				// updated stays 0 for 400 and 401; in both branches those states never reach
				// setUpdated, so the field is read only when it can be saved.
				int updated = 0;
				if (state != 400 && state != 401) {
					updated = mContext.optInt("updated");
				}
				// optString rather than getString, so a missing orderid does not throw here.
				final String orderid = mContext.optString("orderid");
				OrderDao orderDao = OrderDao.getInstance();
				OrderModel orderModel = orderDao.getItem(orderid);
				String contentText = "";
				String messageContent = "";
				if (orderModel != null) { // 本地订单存在
					// Reassignment to 400 applies only while the stored state is 1 or lower: it
					// stores 400, sets disablesTime to the current timestamp plus 2, saves, sends
					// the "canv" broadcast with the id and posts event 32, then returns with no
					// stored message or notification.
					if (state == 400 && orderModel.getState() <= 1) { // 新版改派
						orderModel.setState(400);
						orderModel.setDisablesTime(DateUtil.getCurrentTimestamp().intValue()+2);
						orderDao.save(orderModel);
						KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(context, "canv");
						broadcastMsg.putMessage("orderId", orderid);
						broadcastMsg.sendMsg();
						OrderStateEvent orderStateEvent = new OrderStateEvent();
						orderStateEvent.setOrderid(orderid);
						orderStateEvent.setEventOrderState(32);
						((KDApplication)context).postEvent(orderStateEvent);
						return true;
					}
					// Same steps as the 400 branch but stores 401 and posts event 64; when the
					// stored state is above 1, 400 and 401 fall through to the switch default and
					// change nothing.
					if (state == 401 && orderModel.getState() <= 1) { // 新版改派
						orderModel.setState(401);
						orderModel.setDisablesTime(DateUtil.getCurrentTimestamp().intValue()+2);
						orderDao.save(orderModel);
						KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(context, "canv");
						broadcastMsg.putMessage("orderId", orderid);
						broadcastMsg.sendMsg();
						OrderStateEvent orderStateEvent = new OrderStateEvent();
						orderStateEvent.setOrderid(orderid);
						orderStateEvent.setEventOrderState(64);
						((KDApplication)context).postEvent(orderStateEvent);
						return true;
					}
					switch (state) {
						// Cancellation sets state 0 and fills ORDER_REPEAL with the wrapped order
						// number and service phone.
						case 0: // 订单已撤销
							orderModel.setState(0);
							contentText = "订单已撤销";
							messageContent = String.format(
									context.getString(R.string.ORDER_REPEAL),
									MessageTemplateUtil.OrderNumberWrap(orderModel
											.getOrderid(), orderModel.getOrderNumber()),
									MessageTemplateUtil.phoneNumberWrap(context.getString(R.string.CUSTOMER_SERVICE_PHONE)));
							break;
						// Accepting an order only sets state 2 and the notification text;
						// messageContent stays empty.
						case 2: // 2 已接单
							contentText = "接单成功";
							orderModel.setState(2);
							break;
						case 30: // 订单回退
							// Rollback resets the state to 0 like cancellation, but uses the
							// ORDER_ROLLBACK template.
							orderModel.setState(0);
							contentText = "订单已撤销";
							messageContent = String.format(
									context.getString(R.string.ORDER_ROLLBACK),
									MessageTemplateUtil.OrderNumberWrap(orderModel
													.getOrderid(),
											orderModel.getOrderNumber()),
									MessageTemplateUtil
											.phoneNumberWrap(context
													.getString(R.string.CUSTOMER_SERVICE_PHONE)));
							break;
						// Added freight needs both price and amount; if either is missing the
						// method returns before saving, leaving the order unchanged. Only price is
						// written to the model, while amount appears just in the message text.
						case 40:
							// 追加运费
							if (!mContext.has("price") || !mContext.has("amount"))
								return true;
							long price = mContext.getLong("price");
							// intValue truncates an amount outside the int range.
							int amount = Long.valueOf(mContext.getLong("amount"))
                                    .intValue();
							orderModel.setPrice(price);
							contentText = "运费已追加";
							messageContent = String.format(
									context.getString(R.string.ORDER_ADDAMOUNT),
									MessageTemplateUtil.OrderNumberWrap(orderModel
											.getOrderid(), orderModel.getOrderNumber()),
									amount + "");
							break;
						case 60:
							contentText = "撤销装货";
							messageContent = String.format(
									context.getString(R.string.ORDER_REPEAL_DELIVERY),
									MessageTemplateUtil.OrderNumberWrap(orderModel
											.getOrderid(), orderModel.getOrderNumber()),
									MessageTemplateUtil
											.phoneNumberWrap(context
													.getString(R.string.CUSTOMER_SERVICE_PHONE)));
							// Revoked delivery puts the order back to state 2 after building its
							// message.
							orderModel.setState(2);
							break;

						// Payment completion also sends the COMPLETE_ORDER system broadcast with
						// the order id, besides the event posted after the switch, and records
						// substate 1002 while the main state stays 2.
						case 1002:
							contentText = "货主已经完成付款";
							Log.i("LGC","货主已经完成付款");
                            // 广播订单完成
                            Intent intent=new Intent("com.alsalio.android.COMPLETE_ORDER");
                            intent.putExtra("orderId",orderid);
                            context.sendBroadcast(intent);
							messageContent = String.format(
									context.getString(R.string.ORDER_CONFIRM_PAY),
									MessageTemplateUtil.OrderNumberWrap(orderModel
											.getOrderid(), orderModel.getOrderNumber()),
									MessageTemplateUtil
											.phoneNumberWrap(context
													.getString(R.string.CUSTOMER_SERVICE_PHONE)));
							orderModel.setOrderSubstate(1002);
							orderModel.setState(2);
							break;
						// Any other state leaves the stored order untouched and skips saving,
						// messaging and notification.
						default:
							return true;
					}
					// Reached only by the handled cases, which all save the model, store the
					// message, post the change event and notify, in that order.
					orderModel.setUpdated(updated); // 设置订单更新次数
					orderDao.save(orderModel); // 保存到本地数据库
					// 保存消息
					saveMessage(messageContent, orderModel.getOrderNumber());
					// 发送订单变更事件
					sendBroadcast(orderid);
					// 显示通知，振动，发出声音
					notification(contentText, "订单状态改变", orderid);
				} else { // 本地订单不存在
					// Without a local order only these states act; any other state is ignored.
					switch (state) {
						case 2: // 2代表新机单
							// A new order is fetched from the server and the notification is shown
							// only from the success callback, while sendBroadcast runs right after
							// the request is issued rather than from the callback.
							BizLayer.getInstance().getOrderModule()
									.getOrderInfo(orderid, new OnGetOrderSuccess() {
								@Override
								public void onSuccess(OrderEntity order) {
									// This text starts with the prefix that getNotification checks
									// to pick the custom sound and vibration.
									notification("获得一条新订单", "订单状态改变", orderid);
								}

								@Override
								public void onException(Exception e) {

								}
							});
							sendBroadcast(orderid);
							break;
						// Cancellation and both reassignment states only send the "canv" broadcast
						// with the id; nothing is stored.
						case 0:
						case 400:
						case 401:
							KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(context, "canv");
							broadcastMsg.putMessage("orderId", orderid);
							broadcastMsg.sendMsg();
							break;
						// States 200 and 20000 post events 32768 and 65536 without an order id.
						case 200:
							if (context != null) {
								OrderStateEvent orderStateEvent = new OrderStateEvent();
								orderStateEvent.setEventOrderState(32768);
								((KDApplication) context).postEvent(orderStateEvent);
							}
							break;
						case 20000:
							if (context != null) {
								OrderStateEvent orderStateEvent = new OrderStateEvent();
								orderStateEvent.setEventOrderState(65536);
								((KDApplication) context).postEvent(orderStateEvent);
							}
							break;
					}
				}

				// Paths that finish normally return false; the early exits above return true.
				return false;
			}
		});


	}

	// 获取跳转至订单详情的Intent
	private Intent getOrderDetailIntent(String orderid) {
		// Wait-fee notifications open OrderDetailActivity with the id under "orderId".
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("orderId", orderid);
		return intent;
	}

	// 顶部通知栏
	protected Notification getNotification(Intent intent, String contentText,
										   String contentTitle) {
		// With request code 4099, intents for the same activity share one PendingIntent, and
		// FLAG_UPDATE_CURRENT overwrites its extras, so the latest order id is the one delivered
		// on tap.
		int notifyId = 4099;
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap iconBm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		Notification notification = new NotificationCompat.Builder(
				context)
				.setTicker("车队邀请消息")
				.setLargeIcon(iconBm)
				.setSmallIcon(R.drawable.ic_launcher_small)
				.setContentTitle(contentTitle) // 标题
				.setContentText(contentText).setAutoCancel(true)// 内容
				.setContentIntent(contentIntent).build();
		// Assigning flags replaces whatever the builder set, leaving only FLAG_AUTO_CANCEL.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Only the new-order text gets the raw sound on the ring stream and a custom vibration;
		// every other notification uses DEFAULT_ALL.
		if (contentText.startsWith("获得一条新订单")) {
			notification.sound = ContextUtil.getResource(
					context, R.raw.sound);
			notification.audioStreamType = AudioManager.STREAM_RING;
			// Vibration times in ms, starting with a 0 ms delay and then alternating on and off;
			// the block 600, 300, 600, 300, 1100, 900 appears four times and the pattern does not
			// repeat.
			long[] vibrates = new long[]{0, 600, 300, 600, 300, 1100, 900, 600,
					300, 600, 300, 1100, 900, 600, 300, 600, 300, 1100, 900, 600,
					300, 600, 300, 1100, 900};
				notification.vibrate = vibrates;
		} else {
			notification.defaults = Notification.DEFAULT_ALL;
		}
		return notification;
	}

	// 保存订单变更时的通知
	protected void saveMessage(String messageContent, String number) {
		// Text is saved with 0 and the order number, and nothing is saved when
		// ValidateUtil.validateEmpty flags it.
		if (!ValidateUtil.validateEmpty(messageContent)) {
			BizLayer.getInstance().getMessageModule()
					.saveMessage(messageContent, 0, number);
		}
	}

	/**
	 * Posts an in-app OrderStateEvent with state 4096 and the order id through KDApplication; with
	 * a null context nothing is posted.
	 */
	protected void sendBroadcast(String orderid) {
		if (context != null) {
			OrderStateEvent orderStateEvent = new OrderStateEvent();
			orderStateEvent.setOrderid(orderid);
			orderStateEvent.setEventOrderState(4096);
			((KDApplication)context).postEvent(orderStateEvent);
		}
	}

	protected void notification(String contentText, String title,
								final String orderid) {
		// Tapping opens MyTaskActivity with the order id inside a Bundle stored under "data"; the
		// notification gets a fixed title, and a plain KDEvent with state 4 is posted after it is
		// shown.
		Intent intent = new Intent(context, MyTaskActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderid);
		intent.putExtra("data", bundle);
		Notification notification = getNotification(intent, contentText,
				"订单已改变");
		((KDApplication)context).getNotificationManager().notify(4099,
				notification);
		((KDApplication)context).postEvent(new KDEvent() {

			@Override
			public int getState() {
				// 订单事件
				return 4;
			}
		});
	}
}
