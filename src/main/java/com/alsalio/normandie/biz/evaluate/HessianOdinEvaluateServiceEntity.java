/*
 * Describes one call on the Odin EvaluateService interface as a method name plus its argument
 * array, with the interface class fixed.
 */
package com.alsalio.normandie.biz.evaluate;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.evaluate.EvaluateService;

public class HessianOdinEvaluateServiceEntity extends HessianServiceEntity {

    public HessianOdinEvaluateServiceEntity(String methodName, Object[] argsVal) {
        super(methodName, EvaluateService.class, argsVal);
    }

}
