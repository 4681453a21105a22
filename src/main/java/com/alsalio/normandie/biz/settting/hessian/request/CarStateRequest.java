/*
 * Runs one of three car-state calls on the remote CarService after the base request has obtained
 * the service, choosing the call by the type fixed at construction. Callers set the response
 * listener, and for SET_CAR_STATE the state, volume and weight, before the service arrives.
 * Results and failures both go to that listener.
 */
package com.alsalio.normandie.biz.settting.hessian.request;

import com.alsalio.normandie.biz.settting.hessian.response.CarStateResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.CarState;
import com.alsalio.service.user.api.v1.CarService;

import org.json.JSONException;

/**
 * 功能： 设置车辆状态
 */
public class CarStateRequest extends BaseHessianRequest {

    /**
     * Values for the constructor's type argument; any other value matches no case in
     * onGetServiceSuccess, so nothing is called and no callback fires.
     */
    public static class METHOD {
        public static final int COMPUTE_CAR_STATE = 0;
        public static final int SET_CAR_STATE = 1;
        public static final int SET_CAR_ONLINE = 2;
    }

    private CarStateResponse mResponse;
    private int type, state, volume, weight;

    public CarStateRequest(Class clz, String url, int type) {
        super(clz, url);
        this.type = type;
    }

    public void setResponse(CarStateResponse response) {
        mResponse = response;
    }

    public void setCarStateParams(int state, int volume, int weight) {
        this.state = state;
        this.volume = volume;
        this.weight = weight;
    }

    @Override
    public void onFailed(String msg) {
        // With no listener set, failures are dropped without notice.
        if (mResponse != null) {
            mResponse.onFailed(msg);
        }
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof CarService) {
            CarService mService = (CarService) service;
            switch (type) {
                case METHOD.COMPUTE_CAR_STATE:
                    computeCarState(mService);
                    break;
                case METHOD.SET_CAR_STATE:
                    setCarState(mService);
                    break;
                case METHOD.SET_CAR_ONLINE:
                    setCarOnline(mService);
                    break;
            }
        } else {
            onFailed("Service调用错误");
        }
    }

    private void setCarOnline(CarService service) {
        RpcResponse response = service.setCarOnline();
        // Success needs status 200 and a CarState body; a null or non-200 response goes to the
        // base class's onFailed(RpcResponse).
        if (response != null && response.getStatus() == 200) {
            if (response.getBody() instanceof CarState) {
                CarState data = (CarState) response.getBody();
                mResponse.onSuccess(data.state, data.volume, data.weight);
            } else {
                onFailed("服务端参数错误");
            }
        } else {
            onFailed(response);
        }
    }

    private void setCarState(CarService service) {
        // Arguments go out in state, weight, volume order, the order of the service method, not
        // the order setCarStateParams takes them.
        RpcResponse response = service.setCarState(state, weight, volume);
        if (response != null && response.getStatus() == 200) {
            mResponse.onSuccess();
        } else {
            onFailed(response);
        }
    }

    private void computeCarState(CarService service) {
        RpcResponse response = service.computeCarState();
        if (response != null && response.getStatus() == 200) {
            if (response.getBody() instanceof CarState) {
                CarState data = (CarState) response.getBody();
                // Reports computeState where setCarOnline reports state, so the listener receives
                // the server-computed state in the same callback shape.
                mResponse.onSuccess(data.computeState, data.volume, data.weight);
            } else {
                onFailed("服务端参数错误");
            }
        } else {
            onFailed(response);
        }
    }
}
