/*
 * Fetches the driver rank list for the current city through a DriverGroupService proxy and hands
 * it to a GetALLDriverRankListRequestCallback. The city code is read from the BizLayer setting
 * module when the service arrives; it is not stored on the request. Every failure goes through an
 * onFailed overload: an empty city, a null response, a non-200 status or a null body.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_request;

import android.text.TextUtils;

import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.drivergroup.hessian_success.GetALLDriverRankListRequestCallback;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.DriverGroupService;
import com.alsalio.service.user.api.v1.group.dto.GroupRankDTO;

import java.util.List;

import org.json.JSONException;

/**
 * [服务请求:取得车队司机榜单列表]<br/>
 *
 */
public class GetDriverAllRankListRequest extends BaseHessianRequest {

    /**
     * Must be set before the request runs, because every outcome is delivered to it without a null
     * check.
     */
    private GetALLDriverRankListRequestCallback callBack;
    public GetDriverAllRankListRequest(Class clz, String serviceName) {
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
            // The city code must be a decimal integer string; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(city)) {
                RpcResponse<List<GroupRankDTO>> rpcResponse = driverGroupService.getRankListByCity(Integer.parseInt(city));
                if (rpcResponse != null&&rpcResponse.getStatus()==200) {
                    List<GroupRankDTO> resultData = rpcResponse.getBody();
                    if (resultData != null) {
                        callBack.onSuccess(resultData);
                    } else {
                        // A 200 reply with a null body fails with the code 1000004, while an empty
                        // list still counts as success.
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
}
