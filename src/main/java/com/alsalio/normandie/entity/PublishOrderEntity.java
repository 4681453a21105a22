/*
 * Completes an order entity from a publish response, applies any coupon and the first insurance
 * item, and saves the order locally. It then logs each of the order's contacts that is matched to
 * an address in a local contact table, keyed by a hash and counting uses; once a contact not yet
 * saved reaches the limit, it is handed to the user module. Errors are caught and printed rather
 * than thrown.
 */
package com.alsalio.normandie.entity;

import com.alsalio.android.user.entity.CouponEntity;
import com.alsalio.android.user.entity.InsureItem;
import com.alsalio.android.user.util.Utils;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.odin.bridge.order.dto.response.OrderPublishResponseDTO;
import com.umbra.common.util.JSONPack;

import java.util.List;

public class PublishOrderEntity {

    /**
     * 触发进入"常用联系人"（同步服务器）机制的次数
     */
    private static final int  LIMIT_SAVECONTACT = 3;

    public static OrderEntity getPublishOrder(OrderEntity orderEntity, CouponEntity couponEntity, InsureItem insureInfo, Object order) {

        try {
            // A null or differently typed order throws here; the catch below turns that into a
            // null return.
            OrderPublishResponseDTO response = (OrderPublishResponseDTO) order;
            orderEntity.setOrderid(response.getOrderId());
            orderEntity.setOrderNumber(response.getOrderNumber());
            orderEntity.setState(1);
            if(couponEntity != null){
                // intValue drops any fraction of the coupon price, so 9.9 would be stored as 9.
                orderEntity.setCoupon_price(couponEntity.getPrice().intValue());
                orderEntity.setCouponIdList(String.valueOf(couponEntity.getCouponId()));
            }
            else{
                orderEntity.setCoupon_price(0);
            }
            // Only the first insurance item is kept, and only when the list is non-empty.
            if(insureInfo != null && insureInfo.insureInfoList != null && insureInfo.insureInfoList.size() > 0){
                orderEntity.setInsureInfo(insureInfo.insureInfoList.get(0));
            }
            orderEntity.setPublishTime(response.getPublishTime());
            orderEntity.setCreated(response.getCreatedTime());
            // saveToDb catches its own exceptions, so a failed save still returns the filled
            // entity.
            PublishOrderEntity.saveToDb(orderEntity);
            return orderEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The order row is written before contacts, so a contact failure leaves the order saved.
     */
    private static void saveToDb(OrderEntity orderEntity) {
        try {
            OrderModel orderModel = orderEntity.getOrderModel();
            OrderDao.getInstance().save(orderModel);

            PublishOrderEntity.saveContact(orderEntity.getContactList(), orderEntity.getAddressList());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An address is paired with a contact when the address id equals the contact id. Null
     * addresses are skipped, and a null address list throws into saveToDb's catch.
     */
    private static void saveContact(List<ContactEntity> contactList,List<AddressEntity> addressList) {
        int size = addressList.size();
        for(int i = 0; i < size; ++i){
            AddressEntity address = addressList.get(i);
            if(address != null){
                address.setSourceType(2);
                int addressId = address.getId();
                for(ContactEntity contacte : contactList){
                    if(addressId == contacte.getId()){
                        // The key mixes name, phone and the address text re-read from the
                        // address's string form, so one person at two addresses gets two rows.
                        Long hash = Utils.getHashCode(contacte.getName(), contacte.getPhoneNumber(),
                                JSONPack.unpack(address.toString(), AddressEntity.class).getAddress());
                        ContactDetailEntity contact = DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().loadByRowId(hash);
                        if(contact != null){
                            contact.setUsageFrequency(contact.getUsageFrequency() + 1);
                            // Stored in whole seconds, not milliseconds.
                            contact.setRefreshTime(System.currentTimeMillis() / 1000);
                            // Example: a row inserted with count 1 reaches 3 on its second reuse,
                            // so the sync call is made.
                            if(!contact.getIsSavedAddress() && contact.getUsageFrequency() >= LIMIT_SAVECONTACT) {
                                //同步到服务器
                                BizLayer.getInstance().getUserModule().addContact(contact,new Runnable(){
                                    @Override
                                    public void run(){

                                    }
                                });
                            }
                            // The count and time are written whether or not a sync call was made.
                            DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().update(contact);
                        }
                        else{
                            contact = new ContactDetailEntity();
                            contact.setHashCode(hash);
                            contact.setName(contacte.getName());
                            contact.setRefreshTime(System.currentTimeMillis() / 1000);
                            contact.setPhoneNumber(contacte.getPhoneNumber());
                            // The full address is stored as packed JSON, not just the address
                            // text.
                            contact.setAddress(JSONPack.pack(address));
                            contact.setNote(contacte.getNote());

                            contact.setIsSavedAddress(false);
                            // A new row starts at one use and is marked not yet saved, so reuses
                            // can later cross the limit.
                            contact.setUsageFrequency(1);

                            DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().insert(contact);
                        }
                    }
                }
            }
        }
    }
}
