/*
 * Keeps proximity alerts for order addresses with the location manager proxy and turns their
 * broadcasts into wait-time calls on the order module. addGeoFenceOrder loads an order from
 * OrderDao and, for pay type 1 in state 2 or 3, registers one tagged broadcast PendingIntent per
 * address, stored in mIntents under the order id at the index equal to the address id. On a
 * broadcast, the receiver asks the server for the wait status. Leaving stops a started wait,
 * entering creates one not yet created, and a stopped wait drops that address's alert. init must
 * run before stop, because stop unregisters through the context that init stores.
 */
package com.alsalio.android.user.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.amap.api.location.LocationManagerProxy;
import com.alsalio.android.database.dao.OrderDao;
import com.alsalio.android.database.model.OrderModel;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.OrderConverter;
import com.alsalio.android.user.entity.AddressEntity;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.entity.LocationEntity;
import com.alsalio.android.user.entity.OrderEntity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.hessian_success.WaitTimeResponse;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * 位置服务中心
 *
 */
public class LocationCenter {

    private static final String TAG = LocationCenter.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static LocationCenter instance = null;
    /**
     * Used both as the receiver's filter in init and as the action of every alert intent, so the
     * receiver sees only these broadcasts.
     */
    private static final String ACTION_GET_GEOFENCE = "com.alsalio.geofence";
    /**
     * The three extra keys below are written in addGeoFenceIntent and read back in the receiver.
     */
    private static final String PENDING_INTENT_ORDER_ID = "orderId";
    private static final String PENDING_INTENT_ADDRESS_ID = "addressId";
    private static final String PENDING_INTENT_TOKEN = "token";

    /**
     * 本进程生成的围栏广播标识
     */
    private final String mToken = Long.toHexString(new SecureRandom().nextLong());

    /**
     * 地理围栏pendingIntent
     */
    private ArrayMap<String, List<PendingIntent>> mIntents = new ArrayMap<String, List<PendingIntent>>();

    /**
     * Bumped after each getBroadcast call. With flags 0, intents that differ only in extras would
     * match and return the same PendingIntent, so each alert needs a distinct code. For example,
     * the first alert gets 0 and the second gets 1.
     */
    private int requestCode;

    /**
     * Set by init, or by initTaskOrder to the application when still null; stop unregisters the
     * receiver through it.
     */
    private Context mContext;

    /**
     * Acts only when AccountUtil.getClientType() is 2 and the broadcast carries this process's mToken. Geofence
     * broadcasts without the token are ignored.
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_GET_GEOFENCE.equals(action) && AccountUtil.getClientType() == 2) {
                Bundle extras = intent.getExtras();
                if (extras != null && mToken.equals(extras.getString(PENDING_INTENT_TOKEN))) {
                    int status = extras.getInt("status");//0：out，1：in
                    String orderId = extras.getString(PENDING_INTENT_ORDER_ID);
                    // Falls back to -1 if the extra is missing; removeGeoFenceAddress ignores
                    // negative ids because no list size can be smaller than them.
                    int addressId = extras.getInt(PENDING_INTENT_ADDRESS_ID, -1);
                    LogManager.getInstance().println("触发围栏状态", "进出状态：" + status + "\n订单号：" + orderId + "\n地址ID：" + addressId);
                    checkWaitTimeStatus(orderId, addressId, status);
                }
            }
        }
    };

    /**
     * 检测等待时的状态，以及触发围栏的状态，此函数只在企业级订单才使用
     */
    final void checkWaitTimeStatus(final String orderId, final int addressId, final int status) {
        // The decision is made in the callback. Leaving with "start" stops the wait. Entering with
        // "not_create" creates one. Either direction with "stop" removes the alert. Any other
        // pair, such as entering while "start", changes nothing.
        BizLayer.getInstance().getOrderModule().getWaitTimeStatus(orderId, addressId, new WaitTimeResponse() {
            @Override
            public void onSuccess(String waitStatus) {
                super.onSuccess(waitStatus);
                // Only 0 counts as leaving; every other status value takes the entering branch.
                if (status == 0) {
                    if ("start".equals(waitStatus)) {
                        stopWaitTime(orderId, addressId);
                    } else if ("stop".equals(waitStatus)) {
                        //等待已经停止时，自动删除此围栏
                        removeGeoFenceAddress(orderId, addressId);
                    }
                } else {
                    if ("not_create".equals(waitStatus)) {
                        createWaitTime(orderId, addressId);
                    } else if ("stop".equals(waitStatus)) {
                        //等待已经停止时，自动删除此围栏
                        removeGeoFenceAddress(orderId, addressId);
                    }
                }
            }

            // Failures are dropped and the alert stays registered.
            @Override
            public void onFailed(String message) {
            }
        });
    }

    /**
     * Sends the current location with the create request; the alert stays, so a later exit can
     * stop the wait.
     */
    final void createWaitTime(final String orderId, final int addressId) {
        KDLocationEntity locationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        BizLayer.getInstance().getOrderModule().createWaitTime(orderId, addressId, locationEntity.lat, locationEntity.lng, new WaitTimeResponse() {
            @Override
            public void onFailed(String message) {
            }
        });
        // Logged as soon as the request is issued, not when it succeeds.
        LogManager.getInstance().println("WaitTime", "create wait time when enter into fencing");
    }

    /**
     * The alert is removed only on success, so a stopped wait is not recreated by re-entry; on
     * failure the alert stays and a later exit goes through checkWaitTimeStatus again.
     */
    final void stopWaitTime(final String orderId, final int addressId) {
        KDLocationEntity locationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        BizLayer.getInstance().getOrderModule().stopWaitTime(orderId, addressId, locationEntity.lat, locationEntity.lng, new WaitTimeResponse() {
            @Override
            public void onSuccess(long waitTime) {
                super.onSuccess(waitTime);
                removeGeoFenceAddress(orderId, addressId);
            }

            @Override
            public void onFailed(String message) {
            }
        });
        LogManager.getInstance().println("WaitTime", "stop wait time when out of fencing");
    }

    /**
     * Orders with another pay type or state, or a null entity from OrderConverter, get no alerts.
     */
    public void addGeoFenceOrder(String orderId) {
        OrderModel orderModel = OrderDao.getInstance().getItem(orderId);
        OrderEntity orderDetail = OrderConverter.convert(orderModel);
        if (orderDetail != null && orderDetail.getPayType() == 1) {
            if (orderDetail.getState() == 2
                    || orderDetail.getState() == 3) {
                // Registers each address of the sorted list by its id.
                List<AddressEntity> addressList = orderDetail.getAddressEntitysSort();
                for (AddressEntity addressEntity : addressList) {
                    addGeoFenceIntent(orderDetail, addressEntity.getId());
                }
            }
        }
    }

    /**
     * The list is indexed by address id, not by position, and removed slots hold null. An alert is
     * built only when the slot is past the end or null, so repeated calls for the same address
     * register nothing twice.
     */
    private void addGeoFenceIntent(OrderEntity orderDetail, int addressId) {
        List<PendingIntent> intents = mIntents.get(orderDetail.getOrderid());
        if (intents == null) {
            // The capacity is only a size hint and does not limit how many slots the list can
            // hold.
            intents = new ArrayList<PendingIntent>(orderDetail.getAddressEntitys().size());
            mIntents.put(orderDetail.getOrderid(), intents);
        }
        //除非删不然这里只有添加会当position==size-1，那么标志着新数据
        if (intents.size() <= addressId || intents.get(addressId) == null) {
            Intent tIntent = new Intent(ACTION_GET_GEOFENCE);
            Bundle bundle = new Bundle();
            bundle.putString(PENDING_INTENT_ORDER_ID, orderDetail.getOrderid());
            bundle.putInt(PENDING_INTENT_ADDRESS_ID, addressId);
            bundle.putString(PENDING_INTENT_TOKEN, mToken);
            tIntent.putExtras(bundle);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(AbsApplication.app, requestCode, tIntent, 0);
            ++requestCode;
            // A slot nulled by removeGeoFenceAddress is reused through set; otherwise the intent
            // is appended. For example, ids 0, 1 and 2 arrive in order and fill the list at sizes
            // 0, 1 and 2.
            if (addressId < intents.size()) {
                intents.set(addressId, pendingIntent);
            } else {
                intents.add(addressId, pendingIntent);
            }
            // The alert is centred on the stored location of the address with this id.
            LocationEntity location = orderDetail.findAddresByid(addressId).getLocation();
            LocationManagerProxy locationManager = LocationManagerProxy.getInstance(AbsApplication.app);
            if (locationManager != null) {
                // Radius 1000. The expiry 1000 * 60 * 60 * 24 is 86,400,000, which is one day in
                // milliseconds.
                locationManager.addGeoFenceAlert(location.getLat(), location.getLng(), 1000, 1000 * 60 * 60 * 24, pendingIntent);
            }
        }
    }

    /**
     * If the order cannot be loaded or has no address list, its mIntents entry is kept.
     */
    public void removeGeoFenceOrder(String orderId) {
        OrderModel orderModel = OrderDao.getInstance().getItem(orderId);
        OrderEntity orderDetailEntity = OrderConverter.convert(orderModel);
        if (orderDetailEntity != null) {
            List<AddressEntity> addressList = orderDetailEntity.getAddressEntitysSort();
            if (addressList != null) {
                for (AddressEntity addressEntity : addressList) {
                    removeGeoFenceAddress(orderId, addressEntity.getId());
                }
                // Drops the order's list only after each of its alerts is removed from the
                // manager.
                mIntents.remove(orderId);
            }
        }
    }

    /**
     * Nulls the slot instead of removing it, so later indexes still match address ids; a second
     * call for the same address finds null and does nothing.
     */
    public void removeGeoFenceAddress(String orderId, int addressId) {
        List<PendingIntent> intents = mIntents.get(orderId);
        if (intents != null && intents.size() > addressId) {
            PendingIntent pIntent = intents.get(addressId);
            if (pIntent != null) {
                LocationManagerProxy locationManager = LocationManagerProxy.getInstance(AbsApplication.app);
                if (locationManager != null)
                    locationManager.removeGeoFenceAlert(pIntent);
                intents.set(addressId, null);
            }
        }
    }

    /**
     * Lazily creates the shared instance.
     */
    public static LocationCenter getInstance() {
        if (instance == null) {
            instance = new LocationCenter();
        }
        return instance;
    }

    /**
     * Re-registers alerts for every current order after start-up; addGeoFenceOrder reloads each
     * order by id and filters it again.
     */
    private void initTaskOrder() {
        if (mContext == null) {
            mContext = AbsApplication.app;
        }
        List<OrderModel> orderModelList = OrderDao.getInstance().getCurrentOrders();
        // A null or empty list leaves mIntents unchanged.
        if (orderModelList == null || orderModelList.size() == 0) {
            return;
        }
        for (OrderModel orderModel : orderModelList) {
            addGeoFenceOrder(orderModel.getOrderId());
        }
    }

    /**
     * The receiver is registered only when AccountUtil.getClientType() is 2. stop() checks the same condition so
     * that unregistering matches registering.
     */
    public void init(Context context) {
        mContext = context;
        if (AccountUtil.getClientType() == 2) {
            IntentFilter filter = new IntentFilter(ACTION_GET_GEOFENCE);
            // Registered on the context passed in, which stop later uses to unregister.
            mContext.registerReceiver(mGeoFenceReceiver, filter);
            initTaskOrder();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must follow a matching init.
     */
    public void stop() {
        if (AccountUtil.getClientType() == 2) {
            mContext.unregisterReceiver(mGeoFenceReceiver);
            // Alerts given to the location manager are removed along with the stored intents.
            LocationManagerProxy locationManager = LocationManagerProxy.getInstance(AbsApplication.app);
            if (locationManager != null) {
                // Nulled slots are skipped.
                for (List<PendingIntent> intents : mIntents.values()) {
                    for (PendingIntent pIntent : intents) {
                        if (pIntent != null) {
                            locationManager.removeGeoFenceAlert(pIntent);
                        }
                    }
                }
            }
            // After clearing, later adds start new lists; requestCode keeps counting.
            mIntents.clear();
        }
    }
}
