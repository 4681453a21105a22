/*
 * Fetches the special-offer recharge activity for one city from a RechargeActivityService and
 * hands its description and picture URL to a GetFreightActivitySuccess callback. The caller sets
 * the callback and the city code first. The base request class then passes the service object to
 * onGetServiceSuccess. Every failure ends either in the callback's onFailed or in the inherited
 * onFailed overloads that take a code or the response.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.GetFreightActivitySuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.activity.recharge.dto.RechargeActivityForAccountPageDTO;
import com.alsalio.service.activity.recharge.service.RechargeActivityService;
import com.alsalio.service.base.RpcResponse;

/**
 * @Description: 获取特惠活动
 */
public class FreightActivityResponse extends BaseHessianRequest {

    /**
     * Receives both the result and failures. It must be set before any callback arrives, since
     * onFailed dereferences it without a null check.
     */
    private GetFreightActivitySuccess mGetFreightActivitySuccess;

    /**
     * Sent as the city argument; it stays 0 if setCityCode is never called.
     */
    private int cityCode;

    public FreightActivityResponse(Class clz, String url) {
        super(clz, url);
    }

    public void setGetFreightActivitySuccess(GetFreightActivitySuccess getFreightActivitySuccess) {
        mGetFreightActivitySuccess = getFreightActivitySuccess;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }


    @Override
    public void onFailed(String msg) {
        mGetFreightActivitySuccess.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) {
        // Only a RechargeActivityService can be queried; any other object is reported as code 103.
        if (service instanceof RechargeActivityService) {
            RechargeActivityService rechargeActivityService = (RechargeActivityService) service;
            RpcResponse response = rechargeActivityService.getActivityPageByCity(cityCode);
            // A null response and any status other than 200 both go to onFailed(response), so that
            // overload may receive null.
            if (response != null && response.getStatus() == 200) {
                if (response.getBody() != null) {
                    // A non-null body of another type is reported as code 1000004, while a null
                    // body gives 1000003.
                    if (response.getBody() instanceof RechargeActivityForAccountPageDTO) {
                        RechargeActivityForAccountPageDTO rechargeActivityForAccountPageDTO = (RechargeActivityForAccountPageDTO) response.getBody();
                        mGetFreightActivitySuccess.onGetFreightActivitySuccess(rechargeActivityForAccountPageDTO.getDescrible(), rechargeActivityForAccountPageDTO.getPicUrl());
                    } else {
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
}
