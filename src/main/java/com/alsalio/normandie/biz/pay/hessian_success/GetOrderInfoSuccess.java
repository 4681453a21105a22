/*
 * Maps a Hessian OrderInfo onto the app's OrderEntity and delivers it to onGetOrderEntitySuccess
 * together with the take-delivery and delivery amounts. A null OrderInfo is reported through
 * onFailed instead. Scalar fields are copied directly, with price, coupon price and the new
 * freight amount narrowed to int. Addresses, contacts and insurance info are rebuilt as app-side
 * entity objects before the entity is handed on.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.InsureInfo;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.alsalio.service.order.bean.DriverInfo;
import com.alsalio.service.order.bean.OrderInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class GetOrderInfoSuccess extends BaseHessianResult {


    public void onGetOrderInfoSuccess(OrderInfo orderInfo) {
        // A missing order stops here with a failure message, so no entity is built and
        // onGetOrderEntitySuccess is not called.
        if (orderInfo == null) {
            onFailed("订单信息不存在");
            return;
        }

        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setOrderid(orderInfo.getOrderid());
        orderEntity.setOrderNumber(orderInfo.getOrderNumber());
        orderEntity.setSizeValue(orderInfo.getSizeValue());
        orderEntity.setWeightValue(orderInfo.getWeightValue());
        orderEntity.setCreated(orderInfo.getCreated());
        orderEntity.setPublishTime(orderInfo.getPublishTime());
        orderEntity.setState(orderInfo.getState());
        orderEntity.setCollectionAmount(orderInfo.getCollectionAmount());
        // The int cast drops any fraction or high bits of the source value; if the price is 12.9,
        // for example, the entity gets 12.
        orderEntity.setPrice((int) orderInfo.getPrice());
        orderEntity.setCoupon_price((int) orderInfo.getCoupon_price());
        orderEntity.setType(orderInfo.getTransportType());
        orderEntity.setCarMode(orderInfo.getCarMode());
        orderEntity.setNote(orderInfo.getNote());
        orderEntity.setDeliveryIntervalTime(orderInfo.getDeliveryIntervalTime());
        orderEntity.setPayType(orderInfo.getPayType());
        orderEntity.setDeliveryTime(orderInfo.getDelivery_time());
        orderEntity.setIsReceipt(orderInfo.getIsReceipt());
        // The entity's tip is taken from the order's new freight amount, narrowed to int.
        orderEntity.setTip((int)orderInfo.getNewFreightAmount());
        orderEntity.setCoupon_price((int)orderInfo.getCoupon_price());
        orderEntity.setCollectionAmount(orderInfo.getCollectionAmount());
        orderEntity.setCollectionFreightAmount(orderInfo.getCollectionFreightAmount());
        orderEntity.setFreightAmount(orderInfo.getFreightAmount());
        // The address list is sized without a null check, unlike the contact list below, so the
        // OrderInfo must carry an address list.
        int addressSize = orderInfo.getAddressList().size();
        List<AddressEntity> addressEntityList = new ArrayList<AddressEntity>();
        int i;
        for (i = 0; i < addressSize; i++) {
            AddressEntity addressEntityTemp;
            OrderInfo.AddressEntity addressEntity = orderInfo.getAddressList().get(i);
            addressEntityTemp = new AddressEntity();
            addressEntityTemp.setAddress(addressEntity.getAddress());
            addressEntityTemp.setName(addressEntity.getName());
            addressEntityTemp.setId(addressEntity.getId());
            // Only latitude and longitude are copied into a fresh KDLocationEntity; when the
            // source has no location, the entity's location is left unset.
            if (addressEntity.getLocation() != null) {
                KDLocationEntity kdlocation = new KDLocationEntity();
                kdlocation.lat = addressEntity.getLocation().getLat();
                kdlocation.lng = addressEntity.getLocation().getLng();
                addressEntityTemp.setLocation(kdlocation);
            }
            addressEntityList.add(addressEntityTemp);
        }
        orderEntity.setAddressList(addressEntityList);

        List<ContactEntity> contactEntityList = new ArrayList<ContactEntity>();
        // A null contact list still produces an empty list on the entity, so consumers get a
        // non-null list. The counter i from the address loop is reset to 0 here.
        if (orderInfo.getContactList() != null) {
            int size = orderInfo.getContactList().size();

            for (i = 0; i < size; i++) {
                OrderInfo.ContactEentity contactEntity = orderInfo.getContactList().get(i);
                ContactEntity contactEntityTemp = new ContactEntity();
                contactEntityTemp.setName(contactEntity.getName());
                contactEntityTemp.setPhoneNumber(contactEntity.getPhoneNumber());
                contactEntityList.add(contactEntityTemp);
            }
        }
        orderEntity.setContactList(contactEntityList);
        // Insurance info is copied only when present, and just its coverage, image URL, premium
        // and insure number are carried over.
        if (orderInfo.getInsureInfo() != null) {
            InsureInfo insureInfoTemp = new InsureInfo();
            com.alsalio.service.order.bean.InsureInfo insureInfo = orderInfo.getInsureInfo();
            insureInfoTemp.setCoverage(insureInfo.getCoverage());
            insureInfoTemp.setImageUrl(insureInfo.getImageUrl());
            insureInfoTemp.setPremium(insureInfo.getPremium());
            insureInfoTemp.setInsureNumber(insureInfo.getInsureNumber());
            orderEntity.setInsureInfo(insureInfoTemp);
        }

        if (orderInfo.getDriverInfo() != null) {
            DriverEntity driver = new DriverEntity();
            DriverInfo driverInfo = orderInfo.getDriverInfo();
            driver.setPhoneNumber(driverInfo.getPhoneNumber());
            driver.setDriverName(driverInfo.getDriverName());

        }
        // The take-delivery and delivery amounts travel as separate arguments rather than being
        // stored on the entity.
        onGetOrderEntitySuccess(orderEntity,orderInfo.getTakeDeliveryAmount(),orderInfo.getDeliveryAmount());
    }

    public abstract void onGetOrderEntitySuccess(OrderEntity orderEntity , int takeDeliveryAmount,int deliveryAmount );

}
