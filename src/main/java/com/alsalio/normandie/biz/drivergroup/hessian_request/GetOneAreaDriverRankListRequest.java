/*
 * Fetches the driver rank list for one district within the current city and hands it to a
 * GetALLDriverRankListRequestCallback; the district is given by an Address set on the request. The
 * city code is read from the BizLayer setting module when the service arrives. A missing city or
 * address, a null response, a non-200 status and a null body each end in an onFailed overload
 * rather than a success.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_request;

import android.text.TextUtils;

import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.drivergroup.hessian_success.GetALLDriverRankListRequestCallback;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.v1.DriverGroupService;
import com.alsalio.service.user.api.v1.group.dto.GroupRankDTO;

import java.util.List;

import org.json.JSONException;

/**
 * 服务请求:[根据指定地区获取司机榜单数据]<br/>
 *
 */
public class GetOneAreaDriverRankListRequest extends BaseHessianRequest {
    /**
     * Must be set before the request runs, since onFailed and the success path both use it without
     * a check.
     */
    private GetALLDriverRankListRequestCallback callBack;

    /**
     * Identifies the district to rank, and a null value stops the request before any remote call.
     */
    private Address currentAddress;

    public GetOneAreaDriverRankListRequest(Class clz, String serviceName) {
        super(clz, serviceName);
    }

    @Override
    public void onFailed(String errorMsg) {
        callBack.onFailed(-1, errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object object) throws JSONException {
        if (object instanceof DriverGroupService) {
            DriverGroupService driverGroupService = (DriverGroupService) object;
            String city = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
            // Both the city code and the address are required, and a missing address gives the
            // same city message. The code must also be a decimal integer string, or
            // Integer.parseInt throws NumberFormatException.
            if (!TextUtils.isEmpty(city)&&currentAddress != null) {
                RpcResponse<List<GroupRankDTO>> rpcResponse = driverGroupService.getRankListByDistrict(Integer.parseInt(city),currentAddress);
                if (rpcResponse != null&&rpcResponse.getStatus()==200) {
                    List<GroupRankDTO> resultData = rpcResponse.getBody();
                    if (resultData != null) {
                        callBack.onSuccess(resultData);
                    } else {
                        // A 200 reply with no body fails with code 1000004, while an empty list is
                        // still passed on as success.
                        onFailed(1000004);
                    }

                } else {
                    onFailed(rpcResponse);
                }
            } else {
                onFailed("城市不能为空");
            }
        } else {
            onFailed(103);
        }
    }
    public GetALLDriverRankListRequestCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(GetALLDriverRankListRequestCallback callBack) {
        this.callBack = callBack;
    }

    public Address getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(Address currentAddress) {
        this.currentAddress = currentAddress;
    }
}
