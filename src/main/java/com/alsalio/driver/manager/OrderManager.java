/*
 * Coordinates prebooked orders for the driver app as a single shared instance, using broadcasts, a
 * main-thread handler, OrderDao storage and BizLayer requests. A broadcast with action "no" posts
 * an order id to OrderHandler. The handler resolves that id through orderArray and runs
 * handleNewOrder, which stores the order, alerts the UI or brings MainActivity forward, and then
 * queues a delayed notice on the same handler. Nearby-order and team-list requests pass this
 * object as the listener, and each result comes back to onHandlerResult under the id sent with the
 * request. getInstance builds and registers the instance on first use, and onDestory unregisters
 * it and clears the singleton so that a later call starts fresh.
 */
package com.alsalio.driver.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alsalio.driver.broadcast.KHYBroadcastReceiver;
import com.alsalio.android.user.broadcast.KHYBroadcastSender;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.entity.TeamInfoEntity;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.activity.KeepPushConnectionOnActivity;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.order.SystemSendOrderActivity;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.utils.ContextUtil;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.service.order.bean.OrderInfo;
import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements IUmbraListener so BizLayer requests can report back; every callback is told apart
 * only by the int id passed with the request.
 */
public class OrderManager implements IUmbraListener {

    private static String TAG = OrderManager.class.getSimpleName();
    /**
     * Null before the first getInstance call and again after onDestory.
     */
    private static OrderManager mOrderManager;
    private AbsApplication mCurrentApplication;
    private OrderManagerReceiver orderManagerReceiver;
    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so the first
     * getInstance call must run on a thread that has a Looper, normally the main thread.
     */
    private OrderHandler orderHandler = new OrderHandler();

    /**
     * Set only when an order with a chosen driver arrives while the app is not in the foreground;
     * nothing in this class resets it.
     */
    public boolean isAppointOrderUpdated;
    /**
     * Ids of 400/401-state orders kept for display by the last getRobOrderItemListFromDB call;
     * that call clears the list first, and an id is dropped again when the same order arrives
     * later.
     */
    public ArrayList<String> disabledOrderIdList = new ArrayList<>();
    /**
     * OrderHandler resolves message ids through this map, and a message whose id has no entry here
     * is dropped without action.
     */
    public ArrayMap<String, OrderEntity> orderArray = new ArrayMap<>();
    boolean isTeamInfoRequested;
    boolean isDestory;

    /**
     * -1 means no pending type, 0 an order with no chosen driver, 1 an order with one.
     */
    private int pushOrderType = -1;
    private final int MSG_NEW_ORDER_HANDLE = 1;
    private final int MSG_NEW_ORDER_NOTICE = 2;

    private String mUmbraKey;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BaseRecyclerViewAdapter mAdapter;

    public ArrayList<TeamInfoEntity> teamInfoList = new ArrayList<>();

    /**
     * Creates the instance lazily and runs onCreate, which registers the receiver and the Umbra
     * listener; after onDestory the next call builds and registers a new instance.
     */
    public static OrderManager getInstance() {
        if (mOrderManager == null) {
            mOrderManager = new OrderManager();
            mOrderManager.onCreate(AbsApplication.app);
        }
        return mOrderManager;
    }

    public OrderManager() {
    }

    private void onCreate(AbsApplication application) {
        Log.e(TAG, "onCreate");
        this.mCurrentApplication = application;
        orderManagerReceiver = new OrderManagerReceiver();
        orderManagerReceiver.register();
        // The returned key is what getUmbraKey reports and what onDestory passes to unRegister.
        mUmbraKey = UmbraManager.register(this);
    }

    /**
     * Read-and-reset: after handleNewOrder gets an order with a chosen driver, the first call
     * returns 1 and a second call returns -1 until another order arrives.
     */
    public int getPushOrderType() {
        int pushType = pushOrderType;
        pushOrderType = -1;
        return pushType;
    }

    /**
     * Requests the team list on the first resume and again whenever the "dcsc" preference reads 1;
     * onHandlerResult stores "0" under that key after a non-empty result.
     */
    public void onActivityResume() {
        if (!isTeamInfoRequested || null == teamInfoList ||
                SharedPreferenceUtil.getInt("dcsc") == 1) {
            sendGetDriverGroupListRequest();
            isTeamInfoRequested = true;
        }
    }

    public void onActivityPause() {
        Log.e(TAG, "onActivityPause");
    }

    /**
     * Unregisters the listener and empties the handler queue before clearing state, so no request
     * callback or queued message reaches the torn-down instance; the receiver also calls this on
     * "losc".
     */
    public void onDestory() {
        Log.e(TAG, "onDestroy");
        UmbraManager.unRegister(mUmbraKey);
        isDestory = true;
        orderHandler.removeCallbacksAndMessages(null);
        if (orderManagerReceiver != null) {
            orderManagerReceiver.unRegister();
            orderManagerReceiver = null;
        }
        if (orderArray != null) {
            orderArray.clear();
        }
        mCurrentApplication = null;
        mOrderManager = null;
    }

    /**
     * Reads up to 100 prebook rows from offset 0 and drops each row whose delivery time has
     * passed. A 400/401 row is kept, and its id recorded, only while its disable time is still
     * ahead. Other rows are added only while the result holds fewer than count entries. 400/401
     * rows skip that cap, so with count 40, forty normal rows followed by one 401 row with 5 s
     * left give 41 entries.
     */
    public List<OrderEntity> getRobOrderItemListFromDB(int count) {
        disabledOrderIdList.clear();
        OrderDao orderDao = OrderDao.getInstance();
        List<OrderModel> orderModels = orderDao.getPrebookOrders(100, 0);
        List<OrderEntity> orderEntities = new ArrayList<>();
        for (OrderModel orderModel : orderModels) {
            OrderEntity item = OrderHelper.convert2OrderEntity(orderModel);
            if (item == null) {
                Log.e("entity==null", "entity==null");
                continue;
            }

            boolean isVaild = true;
            //判断时间有效性
            long currenttime = System.currentTimeMillis();
            // Delivery time is in seconds and currentTimeMillis in milliseconds, hence the factor:
            // 1,000 s becomes 1,000,000 ms.
            if (item.getDeliveryTime() * 1000L < currenttime) {
                Log.e("DeliveryTime", "DeliveryTime not vaild!!!!");
                isVaild = false;
            }

            if (isVaild) {
                if (item.getState() == 400 || item.getState() == 401) {
                    // Seconds left before the disable time; a negative value means it has already
                    // passed.
                    int secondCount = item.getDisablesTime() - DateUtil.getCurrentTimestamp().intValue();
                    if (secondCount < 0) {
                        //取消语音播报
                        sendOrderVoiceCancelBroadcast(orderModel.getOrderid());
                        // An expired 400/401 row is saved with state -99 rather than removed, and
                        // it is left out of the result.
                        orderModel.setState(-99);
                        OrderDao.getInstance().save(orderModel);
                    } else {
                        //剩余时间大于2时缩短为2
                        if (secondCount > 2) {
                            item.setDisablesTime(DateUtil.getCurrentTimestamp().intValue() + 2);
                            OrderDao.getInstance().save(orderModel);
                        }

                        sendOrderVoiceCancelBroadcast(orderModel.getOrderid());
                        disabledOrderIdList.add(item.getOrderid());
                        orderEntities.add(item);
                    }
                } else {
                    if (orderEntities.size() < count) {
                        orderEntities.add(item);
                    }
                }
            } else {
                //处理合并情况需要清除合并订单
                if (orderModel.getIsMergeMainOrder() == 1 && orderModel.getMergeOrderIdList() != null) {
                    try {
                        JSONArray array = new JSONArray(orderModel.getMergeOrderIdList());
                        for (int i = 0; i < array.length(); i++) {
                            OrderModel model = orderDao.getItem(array.getString(i));
                            if (model != null && model.getState() <= 1) {
                                orderDao.removeOrder(model.getOrderid());
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed id list only skips the child cleanup; the main order below
                        // is still removed.
                        e.printStackTrace();
                    }
                }
                sendOrderVoiceCancelBroadcast(orderModel.getOrderid());
                orderDao.removeOrder(orderModel.getOrderid());
            }
        }
        return orderEntities;
    }


    /**
     * With isRemovieALL false the rows come from getPrebookOrdersFull, otherwise from
     * getPrebookOrders. Every row read is deleted. For a main merged order, every listed child is
     * also deleted whatever its state, with a voice cancel broadcast per child. The main order
     * itself gets no cancel broadcast.
     */
    public void removeRobOrderItemInDB(boolean isRemovieALL) {
        OrderDao orderDao = OrderDao.getInstance();
        List<OrderModel> orderModels;
        if (!isRemovieALL) {
            orderModels = orderDao.getPrebookOrdersFull();
        } else {
            orderModels = orderDao.getPrebookOrders();
        }
        for (OrderModel orderModel : orderModels) {
            //处理合并情况需要清除合并订单
            if (orderModel.getIsMergeMainOrder() == 1 && orderModel.getMergeOrderIdList() != null) {
                try {
                    JSONArray array = new JSONArray(orderModel.getMergeOrderIdList());
                    for (int i = 0; i < array.length(); i++) {
                        OrderModel model = orderDao.getItem(array.getString(i));
                        if (model != null) {
                            orderDao.removeOrder(model.getOrderid());
                            sendOrderVoiceCancelBroadcast(model.getOrderid());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            OrderDao.getInstance().removeOrder(orderModel.getOrderid());
        }
    }

    /**
     * Called only from OrderHandler for an id found in orderArray, so the null branch only logs.
     */
    private void handleNewOrder(OrderEntity orderEntity) {
        if (orderEntity == null) {
            LogManager.getInstance().printError(TAG, "新订单对象为为空");
        } else {
            if (disabledOrderIdList.contains(orderEntity.getOrderid())) {
                LogManager.getInstance().println(TAG, "此单正被删除：" + orderEntity.getOrderid());
                disabledOrderIdList.remove(orderEntity.getOrderid());
            }

            // Without a chosen driver, any stored copy is replaced, with an "rlrorlst" broadcast
            // when one existed, and the type becomes 0. An order with a chosen driver is not
            // stored and gets type 1.
            if (orderEntity.getChooseDriverid() == null) {
                OrderDao orderDao = OrderDao.getInstance();
                try {
                    OrderModel orderModel = orderDao.getItem(orderEntity.getOrderid());
                    if (orderModel != null) {
                        OrderDao.getInstance().removeOrder(orderEntity.getOrderid());
                        KHYBroadcastSender sender = new KHYBroadcastSender(mCurrentApplication, "rlrorlst");
                        sender.sendMsg();
                    }
                    OrderDao.getInstance().save(orderEntity.getOrderModel());
                } catch (Exception e) {
                    LogManager.getInstance().println(TAG, "订单处理异常");
                    LogManager.getInstance().printErrorDetail(TAG, e);
                }
                pushOrderType = 0;
            } else {
                pushOrderType = 1;
            }

            BaseActivityNoTitle mCurrentActivity = mCurrentApplication.getActivity();
            // With no current activity, a foreground activity, or a SystemSendOrderActivity on
            // top, the UI is told by broadcast ("nofm" without a chosen driver, "noafm" with one);
            // otherwise MainActivity is started.
            if (mCurrentActivity == null || ContextUtil.isForeground(mCurrentActivity) || mCurrentActivity instanceof SystemSendOrderActivity) {
                if (orderEntity != null) {
                    LogManager.getInstance().println(TAG, "前台界面,orderEntity非空");
                    KHYBroadcastSender sender = null;
                    if (orderEntity.getChooseDriverid() == null) {
                        sender = new KHYBroadcastSender(mCurrentApplication, "nofm");
                    } else {
                        sender = new KHYBroadcastSender(mCurrentApplication, "noafm");
                    }
                    sender.putMessage("orderId", orderEntity.getOrderid());
                    sender.sendMsg();
                }
            } else {
                LogManager.getInstance().println(TAG, "非前台界面");
                Intent intent = new Intent(mCurrentApplication, MainActivity.class);
                // The new-task flag is needed because the activity is started from the Application
                // context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCurrentApplication.startActivity(intent);
                if (pushOrderType == 1)
                    isAppointOrderUpdated = true;
            }
            Message msg = new Message();
            msg.what = MSG_NEW_ORDER_NOTICE;
            msg.obj = orderEntity.getOrderid();
            // Dropping pending notices first collapses a burst into one notice for the last order:
            // orders A and B 300 ms apart give only B's notice, 900 ms after A arrived.
            orderHandler.removeMessages(MSG_NEW_ORDER_NOTICE);
            orderHandler.sendMessageDelayed(msg, 600);
        }
    }

    /**
     * Listens for "com.alsalio.broadcast" and phone-state changes, then branches on the action
     * string handed to the listener.
     */
    protected class OrderManagerReceiver extends KHYBroadcastReceiver {

        public OrderManagerReceiver() {
            super(mCurrentApplication);
            addAction("com.alsalio.broadcast");
            addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            setOnReceiveLinstener(receiveLinstener);
        }

        OnReceiveListener receiveLinstener = new OnReceiveListener() {

            @Override
            public void onReceive(Context context, Intent intent, String action) {
                // Once onDestory has run, every action is ignored.
                if (isDestory)
                    return;

                // Only the id travels in the message; the order itself must already be in
                // orderArray when the handler runs.
                if (action.equals("no")) {
                    String orderId = intent.getStringExtra("orderId");
                    Message msg = new Message();
                    msg.what = MSG_NEW_ORDER_HANDLE;
                    msg.obj = orderId;
                    orderHandler.sendMessage(msg);

                } else if (action.equals("losc")) {
                    onDestory();

                } else if (action.equals("kcnal")) {
                    // isInteractive replaces isScreenOn from API 21. When the screen is off, the
                    // full lock with ACQUIRE_CAUSES_WAKEUP turns it on, and the partial lock keeps
                    // the CPU running. The timed acquire releases each lock after 1000 ms.
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    boolean isScreenOn = false;
                    if (Build.VERSION.SDK_INT < 21) {
                        isScreenOn = pm.isScreenOn();
                    } else {
                        isScreenOn = pm.isInteractive();
                    }
                    if (!isScreenOn) {
                        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
                        wl.acquire(1000);
                        PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                        wl_cpu.acquire(1000);
                    }
                    BaseActivityNoTitle mCurrentActivity = mCurrentApplication.getActivity();
                    // Nothing is needed when the app is already visible; otherwise
                    // KeepPushConnectionOnActivity is brought up in a new task.
                    if (mCurrentActivity == null || ContextUtil.isForeground(mCurrentActivity) || mCurrentActivity instanceof SystemSendOrderActivity) {
                    } else {
                        LogManager.getInstance().println(TAG, "非前台界面");
                        Intent intents = new Intent(mCurrentApplication, KeepPushConnectionOnActivity.class);
                        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mCurrentApplication.startActivity(intents);
                    }
                } else if (action.equals("csc")) {
                    sendGetDriverGroupListRequest();
                }
            }
        };
    }

    /**
     * With a null id the broadcast goes out without an orderId extra.
     */
    private void sendOrderVoiceCancelBroadcast(String orderId) {
        KHYBroadcastSender sender = new KHYBroadcastSender(mCurrentApplication, "canv");
        if (orderId != null)
            sender.putMessage("orderId", orderId);
        sender.sendMsg();
    }

    /**
     * Both message kinds carry an order id string in obj, and nothing runs unless orderArray holds
     * that id.
     */
    class OrderHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderEntity entity = orderArray.get((String) msg.obj);
            if (entity != null) {
                switch (msg.what) {
                    case MSG_NEW_ORDER_HANDLE:
                        handleNewOrder(entity);
                        break;
                    case MSG_NEW_ORDER_NOTICE:
                        KHYBroadcastSender sender = new KHYBroadcastSender(mCurrentApplication, "nonvcotif");
                        sender.putMessage("orderId", entity.getOrderid());
                        sender.sendMsg();
                        break;
                }
            }
        }
    }

    /**
     * With no location fix, the refresh spinner stops at once and neither view is kept. Otherwise
     * both views are kept for onHandlerResult and onError, and the request goes out under id 111.
     */
    public void requestNearbyOrder(SwipeRefreshLayout swipeRefreshLayout, BaseRecyclerViewAdapter mAdapter) {
        KDLocationEntity entity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        if (entity == null) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            this.swipeRefreshLayout = swipeRefreshLayout;
            this.mAdapter = mAdapter;
            BizLayer.getInstance().getOrderModule().findNearbyOrderList(entity.lat, entity.lng, 111, this);
        }
    }

    @Override
    public String getUmbraKey() {
        return mUmbraKey;
    }

    @Override
    public void beforeHandlerMessage(int id) {
    }

    @Override
    public void onHandlerResult(int id, Object res) {
        // Each nearby order is stored, then the list is rebuilt from the database with a cap of 40
        // and appended to the adapter; an empty or null result still stops the spinner.
        if (id == 111) {
            List<OrderInfo> orderInfos = (List<OrderInfo>) res;
            if (orderInfos != null && orderInfos.size() > 0) {
                List<OrderEntity> orderEntities = OrderHelper.convertOrderInfo2OrderEntityList(orderInfos);
                for (OrderEntity entity : orderEntities) {
                    handleNearByNewOrder(entity);
                }
                List<OrderEntity> orderFinalList = getRobOrderItemListFromDB(40);

                if (mAdapter != null) {
                    mAdapter.addAll(orderFinalList);
                }
            }
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        } else if (id == 10809) {
            if (null != res) {
                List<TeamInfoEntity> teamInfoList = (List<TeamInfoEntity>) res;
                if (teamInfoList.size() > 0) {
                    setTeamInfo(teamInfoList);
                    SharedPreferenceUtil.setValue("dcsc", "0");
                } else {
                    if (null != this.teamInfoList) this.teamInfoList.clear();
                }
            }
        }
    }

    @Override
    public void onError(int id, String error, AsynEventException e) {
        // Errors for other request ids, including the team list, are ignored.
        if (id == 111) {
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoading(int i) {
    }

    /**
     * Same storage as the no-driver branch of handleNewOrder, but it sets no push type, sends no
     * UI alert and queues no notice.
     */
    private void handleNearByNewOrder(OrderEntity item) {
        if (disabledOrderIdList.contains(item.getOrderid())) {
            LogManager.getInstance().println(TAG, "此单正被删除：" + item.getOrderid());
            disabledOrderIdList.remove(item.getOrderid());
        }

        OrderDao orderDao = OrderDao.getInstance();
        try {
            OrderModel orderModel = orderDao.getItem(item.getOrderid());
            if (orderModel != null) {
                OrderDao.getInstance().removeOrder(item.getOrderid());
                KHYBroadcastSender sender = new KHYBroadcastSender(mCurrentApplication, "rlrorlst");
                sender.sendMsg();
            }
            OrderDao.getInstance().save(item.getOrderModel());
        } catch (Exception e) {
            LogManager.getInstance().println(TAG, "订单处理异常");
            LogManager.getInstance().printErrorDetail(TAG, e);
        }
    }

    private void sendGetDriverGroupListRequest() {
        BizLayer.getInstance().getDriverGroupModule().getVirtualGroupList(10809, this);
    }

    /**
     * Copies the elements into this object's own list instead of keeping the caller's list.
     */
    public void setTeamInfo(List<TeamInfoEntity> teamInfoList) {
        this.teamInfoList.clear();
        this.teamInfoList.addAll(teamInfoList);
    }
}
