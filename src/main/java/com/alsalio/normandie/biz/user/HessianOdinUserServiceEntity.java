/*
 * Describes a Hessian call on ShipperService: the caller gives the method name and argument array,
 * and the interface is fixed.
 */
package com.alsalio.normandie.biz.user;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.shipper.ShipperService;

public class HessianOdinUserServiceEntity extends HessianServiceEntity {

    public HessianOdinUserServiceEntity(String methodName, Object[] valList) {
        super(methodName, ShipperService.class, valList);
    }
}
