/*
 * Makes an asynchronous Hessian call to the Odin "/appconfig" address and rewrites the response
 * body before it reaches the listener. The service returns a list of CarModeWithPriceInfoEntity.
 * onAfterExecute copies each entity into a CarInfo, along with its icon and its detail entries. It
 * then puts the new list into the same RpcResponse and hands that response to the parent's
 * onAfterExecute. Listeners therefore receive CarInfo objects and never the wire entities.
 */
package com.alsalio.normandie.biz.settting;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.appconfig.dto.entity.CarModeWithPriceInfoEntity;
import com.alsalio.service.appconfig.bean.car.CarDetailInfo;
import com.alsalio.service.appconfig.bean.car.CarIconInfo;
import com.alsalio.service.appconfig.bean.car.CarInfo;
import com.umbra.common.bridge.listener.IBaseVListener;

import java.util.ArrayList;
import java.util.List;

public class CarTypeImpl extends HessianAsynModel<RpcResponse> {
	public CarTypeImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
		super(entry, HessianUrlManager.getInstance().getOdinUrl("/appconfig"), listener);
	}

    @Override
    protected RpcResponse onAfterExecute(int what, RpcResponse result) throws Throwable {

        // The body is cast to the entity list without a type check. A null body skips the
        // conversion, and the response then goes on unchanged.
        List<CarModeWithPriceInfoEntity> carModeWithPriceInfoEntityList = (List<CarModeWithPriceInfoEntity>)result.getBody();
        if(carModeWithPriceInfoEntityList != null){

            // Output keeps the input order and has exactly one CarInfo per entity. An empty input
            // list gives an empty body, not null.
            List<CarInfo> carInfoList = new ArrayList<CarInfo>();
            for(int i=0;i<carModeWithPriceInfoEntityList.size();i++){
                CarModeWithPriceInfoEntity carModeWithPriceInfoEntity = carModeWithPriceInfoEntityList.get(i);
                CarInfo carInfo = new CarInfo();
                carInfo.setCarMode(carModeWithPriceInfoEntity.getCarMode());
                carInfo.setCarName(carModeWithPriceInfoEntity.getCarName());
                carInfo.setCarDetailDes(carModeWithPriceInfoEntity.getCarDetailDes());
                carInfo.setSideDoor(carModeWithPriceInfoEntity.getSideDoor());
                // The two start prices are renamed on the way. The plain start price becomes the
                // "normal" price, and the unload start price becomes the "unload" price.
                carInfo.setStartPriceNormal(carModeWithPriceInfoEntity.getStartPrice());
                carInfo.setStartPriceUnload(carModeWithPriceInfoEntity.getStartPriceForUnload());

                // The icon object is copied field by field into a new CarIconInfo. If the entity
                // has no icon, the CarInfo icon is left unset.
                if(carModeWithPriceInfoEntity.getCarIconInfo() != null){
                    CarIconInfo carIconInfo = new CarIconInfo();
                    carIconInfo.setSelectUrl(carModeWithPriceInfoEntity.getCarIconInfo().getSelectUrl());
                    carIconInfo.setNormalUrl(carModeWithPriceInfoEntity.getCarIconInfo().getNormalUrl());
                    carIconInfo.setBigUrl(carModeWithPriceInfoEntity.getCarIconInfo().getBigUrl());
                    carInfo.setCarIconInfo(carIconInfo);
                }

                // The detail list is set only when the entity has at least one detail. A null or
                // empty list leaves the CarInfo detail list unset, not set to an empty list.
                if(carModeWithPriceInfoEntity.getCarDetailList() != null && carModeWithPriceInfoEntity.getCarDetailList().size() > 0){
                    List<CarDetailInfo> carDetailList = new ArrayList<CarDetailInfo>();
                    for(int j=0;j<carModeWithPriceInfoEntity.getCarDetailList().size();j++){
                        CarModeWithPriceInfoEntity.CarDetailInfoEntity carDetailInfoEntity = carModeWithPriceInfoEntity.getCarDetailList().get(j);
                        CarDetailInfo carDetailInfo = new CarDetailInfo();
                        carDetailInfo.setCarDetailMode(carDetailInfoEntity.getCarDetailMode());
                        carDetailInfo.setCarDetailName(carDetailInfoEntity.getCarDetailName());
                        carDetailInfo.setMaxVolume(carDetailInfoEntity.getMaxVolume());
                        carDetailInfo.setMaxWeight(carDetailInfoEntity.getMaxWeight());
                        carDetailList.add(carDetailInfo);
                    }
                    carInfo.setCarDetailList(carDetailList);
                }
                carInfoList.add(carInfo);
            }
            // Replaces the body in place, so the parent's onAfterExecute and the listener see the
            // converted list.
            result.setBody(carInfoList);

        }

        return super.onAfterExecute(what, result);
    }
}
