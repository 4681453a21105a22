/*
 * Handles the server reply to placing an order. On state 0 with a data object, it copies the
 * server-assigned id, number, state and creation time onto the order set beforehand and recomputes
 * the price with tip and coupon. It then stores the order and updates the local contact history,
 * and only after that calls onSuccess. setOrderEntity, and setCouponEntity when a coupon applies,
 * must be called before the reply arrives, because onCompleted reads those fields. A non-zero
 * state, a missing data object or a storage exception ends in onFailed instead.
 */
package com.alsalio.normandie.biz.order.complete;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.user.entity.CouponEntity;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.Utils;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.umbra.common.util.JSONPack;

import java.util.List;

import org.json.JSONObject;

/**
 * 下单请求
 */
public abstract class OnAddOrderCompleted implements BaseHttpRequest.OnCompletedListener {
    private static final String TAG = OnAddOrderCompleted.class.getSimpleName();
    private OrderEntity mOrderEntity;
    private CouponEntity mCouponEntity;
    /**
     * Number of uses of the same contact, phone and address combination at which the entry is also
     * handed to the user module's addContact.
     */
    private static final int LIMIT_SAVECONTACT = 3;

    @Override
    public void onCompleted(JSONObject jsonObject) {
        // optInt returns 0 when "state" is absent, so a reply with no state field is treated as
        // success.
        int state = jsonObject.optInt("state");
        if (state == 0) {
            JSONObject resule = jsonObject.optJSONObject("data");
            if (resule == null) {
                onFailed(jsonObject.optString("msg"));
                return;
            }
            String orderid = resule.optString("order_id");
            String orderNumber = resule.optString("orderNumber");
            int created = resule.optInt("created");
            int order_state = resule.optInt("orderState");

            mOrderEntity.setState(order_state);
            mOrderEntity.setOrderid(orderid);
            mOrderEntity.setOrderNumber(orderNumber);
            mOrderEntity.setCreated(created);
            // The creation time also serves as the initial update time.
            mOrderEntity.setUpdated(created);
            // The new price is the stored price plus tip minus the coupon amount, and the int cast
            // drops any fractional part of the coupon. For example, price 100, tip 10 and coupon
            // 15.5 gives 110 - 15 = 95. With no coupon, nothing is subtracted.
            mOrderEntity.setPrice(mOrderEntity.getPrice() + mOrderEntity.getTip() - (int) (mCouponEntity == null ? 0 : mCouponEntity.getPrice()));
            if (mCouponEntity != null) {
                // The recorded coupon amount uses intValue, the same truncation as the subtraction
                // above. The coupon id becomes the id list as a plain string.
                mOrderEntity.setCoupon_price(mCouponEntity.getPrice().intValue());
                mOrderEntity.setCouponIdList(String.valueOf(mCouponEntity.getCouponId()));
            } else {
                mOrderEntity.setCoupon_price(0);
            }
            // Publish time is the current timestamp from DateUtil, narrowed to int.
            mOrderEntity.setPublisheTime(DateUtil.getCurrentTimestamp().intValue());
            saveToDb(mOrderEntity);
        } else {
            String msg = jsonObject.optString("msg");
            onFailed(msg);
        }
    }

    public abstract void onSuccess(OrderEntity orderEntity);

    public abstract void onFailed(String msg);

    public void setOrderEntity(OrderEntity orderEntity) {
        mOrderEntity = orderEntity;
    }

    public void setCouponEntity(CouponEntity couponEntity) {
        mCouponEntity = couponEntity;
    }

    /**
     * Stores the order row and then the contact history. Any exception is reported through
     * onFailed with a fixed message; otherwise onSuccess is called.
     */
    private void saveToDb(OrderEntity orderEntity) {
        try {
            OrderModel orderModel = orderEntity.getOrderModel();
            OrderDao.getInstance().save(orderModel);
            // Contacts are written only after the order row, so if saving the order throws, the
            // contact history is not touched.
            saveContact(orderEntity.getContactList(), orderEntity.getAddressList());
        } catch (Exception e) {
            e.printStackTrace();
            onFailed("保存订单失败");
            return;
        }
        // onSuccess sits outside the try, so an exception thrown by the subclass's onSuccess is
        // not turned into onFailed.
        onSuccess(orderEntity);
    }

    /**
     * For every non-null address, finds contacts whose id equals the address id and keys a
     * contact-detail row by a hash of name, phone and address text. An existing row gets its usage
     * count raised by one and its refresh time set to the current time in seconds. A new row
     * starts at count 1. A null list throws here, and saveToDb reports that as a failed save.
     */
    private void saveContact(List<ContactEntity> mList, List<AddressEntity> addressList) {
        int size = addressList.size();
        for (int i = 0; i < size; i++) {
            AddressEntity address = addressList.get(i);
            if (address != null) {
                // Every non-null address passed through here is marked with source type 2 on the
                // in-memory entity.
                address.setSourceType(2);
                int id = address.getId();
                for (ContactEntity entity : mList) {
                    if (id == entity.getId()) {
                        Long hashCode = Utils.getHashCode(entity.getName(), entity.getPhoneNumber(), address.getAddress());
                        ContactDetailEntity dbEntity = DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().loadByRowId(hashCode);
                        if (dbEntity != null) {
                            // 存在，就修改使用频率和时间
                            dbEntity.setUsageFrequency(dbEntity.getUsageFrequency() + 1);
                            dbEntity.setRefreshTime(System.currentTimeMillis() / 1000);
                            // 如果使用次数达到上限,保存地址
                            if (!dbEntity.getIsSavedAddress() && dbEntity.getUsageFrequency() >= LIMIT_SAVECONTACT) {
                                BizLayer.getInstance().getUserModule().addContact(dbEntity, new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                            // The row is written after the increment, so the stored count matches
                            // the value checked above.
                            DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().update(dbEntity);
                        } else {
                            // 不存在
                            ContactDetailEntity entityDB = new ContactDetailEntity();
                            entityDB.setHashCode(hashCode);
                            entityDB.setName(entity.getName());
                            entityDB.setRefreshTime(System.currentTimeMillis() / 1000);
                            entityDB.setPhoneNumber(entity.getPhoneNumber());
                            // The whole address entity is stored packed as JSON, while the hash
                            // key uses only its address text.
                            entityDB.setAddress(JSONPack.pack(address));
                            entityDB.setNote(entity.getNote());
                            entityDB.setIsSavedAddress(false);
                            entityDB.setUsageFrequency(new Integer(1));
                            DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().insert(entityDB);
                        }
                    }
                }
            }
        }
    }
}
