package com.alsalio.normandie.utils.http;

import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.InterCityLineEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.odin.bridge.activity.dto.request.CouponQueryRequestDTO;
import com.alsalio.odin.bridge.common.GEOPosition;
import com.umbra.common.util.JSONPack;

import java.util.List;

/**
 * Builds the coupon query for an order from its first sorted address, driver choice, transport
 * type, price, special line and collection amounts.
 */
public class CouponQueryRequestDTOUtils {
    public static CouponQueryRequestDTO getcouponQueryRequestDTO(OrderEntity order){
        CouponQueryRequestDTO couponQueryRequestDTO = new CouponQueryRequestDTO();
        List<AddressEntity> addressList = order.getAddressList();

        if(addressList != null && addressList.size()>0) {
            GEOPosition gpsPosition = new GEOPosition();
            // Only the first address after OrderHelper.sortAddressEntitys is used. Without a
            // location, an empty GEOPosition is still set.
            AddressEntity addressEntity = OrderHelper.sortAddressEntitys(addressList).get(0);

            if (addressEntity.getLocation() != null) {
                gpsPosition.setLat(addressEntity.getLocation().lat);
                gpsPosition.setLng(addressEntity.getLocation().lng);
            }
            couponQueryRequestDTO.setPosition(gpsPosition);
        }
        // A driver counts as assigned when either a non-null, non-empty group list or a
        // non-null, non-empty driver list is set.
        if((order.getChooseDriverGroupList() != null && !"".equals(order.getChooseDriverGroupList())) ||( order.getChooseDriverList() != null && !"".equals(order.getChooseDriverList()))){
            couponQueryRequestDTO.setDriverAssigned(true);
        }else{
            couponQueryRequestDTO.setDriverAssigned(false);
        }
        // Type 1 maps to "FCL"; every other type maps to "LCL".
        couponQueryRequestDTO.setTransType(order.getType() == 1 ? "FCL" : "LCL");
        couponQueryRequestDTO.setPrice((int)order.getPrice());
        if (1 == order.getLineType()) {
            // Line type 1 means extraData holds an InterCityLineEntity as JSON, and its id becomes
            // the special line id.
            InterCityLineEntity interCityLine = JSONPack.unpack(order.getExtraData(), InterCityLineEntity.class);
            couponQueryRequestDTO.setSpecialLineId(interCityLine.id);
        }
        couponQueryRequestDTO.setCollectMoney(order.getCollectionAmount());
        couponQueryRequestDTO.setCollectTransportPrice(order.getCollectionFreightAmount());
        return couponQueryRequestDTO;
    }
}
