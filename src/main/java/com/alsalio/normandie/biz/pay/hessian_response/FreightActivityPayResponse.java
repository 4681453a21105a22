/*
 * Loads the recharge promotions for a city from the remote RechargeActivityService and converts
 * each one into a TopUpActivityEntity for an ActivityGetSuccess listener. The city code and
 * listener are set first. onGetServiceSuccess then checks, in order, the service type, the
 * response status, that a body is present, that the body type is right, and finally the recharge
 * list. Each failed check before the list uses a different onFailed overload, while a null or
 * empty list is reported through onHaveNoActivity rather than as an error.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.ActivityGetSuccess;
import com.alsalio.normandie.entity.TopUpActivityEntity;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.activity.recharge.dto.RechargeActivityDTO;
import com.alsalio.service.activity.recharge.dto.RechargeDTO;
import com.alsalio.service.activity.recharge.service.RechargeActivityService;
import com.alsalio.service.base.RpcResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FreightActivityPayResponse extends BaseHessianRequest {

    /**
     * Passed as is to getRechargeActivityByCity, and 0 when never set.
     */
    private int cityCode;
    private ActivityGetSuccess activityGetSuccess;


    public FreightActivityPayResponse(Class clz, String method) {
        super(clz, method);
    }

    @Override
    public void onFailed(String msg) {
        activityGetSuccess.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof RechargeActivityService) {
            RechargeActivityService rechargeActivityService=(RechargeActivityService)service;
            RpcResponse response=rechargeActivityService.getRechargeActivityByCity(cityCode);
            // Only status 200 is success, and a null response also reaches onFailed(response).
            if(response!=null&&response.getStatus()== 200){
              // A missing body and a body of the wrong type are reported separately, as 1000003
              // and 1000004.
              if(response.getBody()!=null){
                  if(response.getBody() instanceof  RechargeActivityDTO){
                      RechargeActivityDTO rechargeActivityDTO=(RechargeActivityDTO)response.getBody();
                      List<RechargeDTO> rechargeActivityDTOList=rechargeActivityDTO.getRechargeList();
                      if(rechargeActivityDTOList!=null&&rechargeActivityDTOList.size()>0){
                          List<TopUpActivityEntity> topList=new ArrayList<>();
                          int size=rechargeActivityDTOList.size();
                          // Null entries are skipped, so the list given to onSuccess may be
                          // shorter than the server's list and may even be empty.
                          for(RechargeDTO rechargeDTO:rechargeActivityDTOList){
                              if(rechargeDTO!=null){
                                  TopUpActivityEntity topUpActivityEntity=new TopUpActivityEntity();
                                  // Only the description, recharge amount and URL are copied into
                                  // each entity, and other RechargeDTO fields are dropped.
                                  topUpActivityEntity.setDescribe(rechargeDTO.getDescribe());
                                  topUpActivityEntity.setRechargeAmount(rechargeDTO.getRechargeAmount());
                                  topUpActivityEntity.setUrl(rechargeDTO.getUrl());
                                  topList.add(topUpActivityEntity);
                              }
                          }
                          activityGetSuccess.onSuccess(topList);
                      }else {
                          // An absent or empty recharge list is a normal outcome, so it is not
                          // routed through onFailed.
                          activityGetSuccess.onHaveNoActivity();
                      }
                  }else {
                      onFailed(1000004);
                  }
              } else {
                  onFailed(1000003);
              }
            } else {
                onFailed(response);
            }
        } else {
            onFailed(103);
        }
    }


    public void setActivityGetSuccess(ActivityGetSuccess activityGetSuccess) {
        this.activityGetSuccess = activityGetSuccess;
    }


    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }
}
