/*
 * Asks a DriverGroupService proxy for the nearby district of a given address within the current
 * city and delivers the returned Address to a GetNearbyDistrictRequestCallBack. The city code
 * comes from the BizLayer setting module when the service arrives, while the address must be set
 * on the request beforehand. Server errors here are reported with fixed text messages rather than
 * through the onFailed overload that takes the response.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_request;

import android.text.TextUtils;

import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.drivergroup.hessian_success.GetNearbyDistrictRequestCallBack;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.v1.DriverGroupService;

/**
 * [服务请求:取得附近区域]<br/>
 *
 */
public class GetNearbyDistrictRequest extends BaseHessianRequest {
    /**
     * Must be set before the request runs, since every outcome is delivered to it without a null
     * check.
     */
    private GetNearbyDistrictRequestCallBack callBack;
    private Address currentAddress;

    public GetNearbyDistrictRequest(Class clz, String serviceName) {
        super(clz, serviceName);
    }

    @Override
    public void onFailed(String errorMsg) {
        callBack.onFailed(-1, errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object object) {
        if (object instanceof DriverGroupService) {
            DriverGroupService driverGroupService = (DriverGroupService) object;
            String city = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
            // A null address is reported with the same message as an empty city code, and no
            // remote call is made in either case.
            if (TextUtils.isEmpty(city) || currentAddress == null) {
                onFailed("城市不能为空");
            } else {
                // The city code must parse as a decimal integer; otherwise Integer.parseInt throws
                // NumberFormatException.
                RpcResponse<Address> rpcResponse = driverGroupService.getNearbyDistrictWithRankList(Integer.parseInt(city), currentAddress);
                if (rpcResponse != null && rpcResponse.getStatus() == 200) {
                    Address resultData = rpcResponse.getBody();
                    if (resultData != null) {
                        callBack.onSuccess(resultData);
                    } else {
                        onFailed("服务端返回数据错误");
                    }

                } else {
                    // A null response and a non-200 status share one fixed message, so the
                    // server's own status does not reach the callback.
                    onFailed("服务端返回状态或者数据错误");
                }
            }
        } else {
            onFailed(103);
        }
    }

    public GetNearbyDistrictRequestCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(GetNearbyDistrictRequestCallBack callBack) {
        this.callBack = callBack;
    }

    public Address getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(Address currentAddress) {
        this.currentAddress = currentAddress;
    }
}
