/*
 * Describes a Hessian call on UserService, with the caller supplying only the method name and
 * arguments.
 */
package com.alsalio.normandie.biz.user;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.user.UserService;

public class UserServiceEntity extends HessianServiceEntity {

    public UserServiceEntity(String methodName, Object[] valList) {
        super(methodName, UserService.class, valList);
    }
}
