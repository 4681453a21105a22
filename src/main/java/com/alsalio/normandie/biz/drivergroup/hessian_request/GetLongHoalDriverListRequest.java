/*
 * Queries one page of drivers from a DriverGroupService proxy, filtered by the values held in this
 * request's fields, and delivers that page's elements to a GetDriverListSuccess callback. Callers
 * fill the fields through the setters before the request runs, and onGetServiceSuccess reads them
 * all at that point. Failures go through onFailed: code 103 for a wrong service type, 1000004 for
 * a null page, and the response itself for a null response or a non-200 status.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_request;

import com.alsalio.normandie.biz.drivergroup.hessian_success.GetDriverListSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Driver;
import com.alsalio.service.user.api.v1.DriverGroupService;
import com.alsalio.sf.lang.data.PageResult;

import java.util.List;

import org.json.JSONException;

/**
 *@Description: 获取车队司机
 *@Class Name: GetLongHoalDriverListRequest
 */
public class GetLongHoalDriverListRequest extends BaseHessianRequest {


    /**
     * Receives both the driver list and failures, so it must be set before the request runs; it is
     * called without a null check.
     */
    private GetDriverListSuccess getDriverListSuccess;
    /**
     * 用户ID
     */
    private String uid;
    /**
     * 车辆状态集合
     */
    private List<Integer> carStates;
    /**
     * 车型模式
     */
    private int carMode;
    /**
     * 在线状态
     */
    private int online;
    /**
     * 开始页面
     */
    private int page;
    /**
     * 页面大小
     */
    private int size;

    /**
     * 获取司机的距离分组
     */
    private int distanceType;
    
    
    public GetLongHoalDriverListRequest(Class clz, String serviceName) {
        super(clz, serviceName);
    }

    @Override
    public void onFailed(String errorMsg) {
        getDriverListSuccess.onFailed(-1, errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object object) throws JSONException {
        if (object instanceof DriverGroupService) {
            DriverGroupService driverGroupService = (DriverGroupService) object;
            // The arguments go to getDriverGroup in the order uid, carStates, carMode, online,
            // page, size, distanceType, so that order must match the service signature. Int fields
            // whose setters were never called are sent as 0, and a null uid or carStates is passed
            // through unchanged.
            RpcResponse<PageResult<Driver>> rpcResponse = driverGroupService.getDriverGroup(uid,carStates,carMode,online,page,size,distanceType);
            if (rpcResponse != null&&rpcResponse.getStatus()==200) {
                PageResult<Driver> resultData = rpcResponse.getBody();
                if (resultData != null) {
                    // Only getElements() is forwarded, and a null element list reaches onSuccess
                    // unchanged.
                    List<Driver> drivers = resultData.getElements();
                    getDriverListSuccess.onSuccess(drivers);

                }else{
                    onFailed(1000004);
                }
            } else {
                onFailed(rpcResponse);
            }
        } else {
            onFailed(103);
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<Integer> getCarStates() {
        return carStates;
    }

    public void setCarStates(List<Integer> carStates) {
        this.carStates = carStates;
    }

    public int getCarMode() {
        return carMode;
    }

    public void setCarMode(int carMode) {
        this.carMode = carMode;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDistanceType() {
        return distanceType;
    }

    public void setDistanceType(int distanceType) {
        this.distanceType = distanceType;
    }
    public void setGetDriverListSuccess(GetDriverListSuccess getDriverListSuccess) {
        this.getDriverListSuccess = getDriverListSuccess;
    }

    public GetDriverListSuccess getGetDriverListSuccess() {
        return getDriverListSuccess;
    }
}
