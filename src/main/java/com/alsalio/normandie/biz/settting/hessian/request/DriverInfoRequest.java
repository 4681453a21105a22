/*
 * Performs driver-profile calls on the remote DriverService, chosen by the type given at
 * construction, and copies successful results into the current driver's local DriverEntity through
 * BizLayer's user module. Callers set the listener and whatever the chosen call reads (uid,
 * DriverInfo or verification images) before the service is delivered to onGetServiceSuccess. Local
 * saving happens before the listener is notified, so a listener reading the stored driver sees the
 * new values. A GET_DRIVER_BRIEF request matches no case and produces no callback.
 */
package com.alsalio.normandie.biz.settting.hessian.request;

import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.settting.hessian.response.DriverInfoResponse;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Driver;
import com.alsalio.service.user.api.entities.DriverInfo;
import com.alsalio.service.user.api.entities.DriverVerifyState;
import com.alsalio.service.user.api.entities.UploadFile;
import com.alsalio.service.user.api.v1.DriverService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 司机信息
 */
public class DriverInfoRequest extends BaseHessianRequest {

    public static class METHOD {
        public static final int SET_DRIVER_INFO = 0;
        public static final int UPLOAD_VERIFY_IMG = 1;
        public static final int GET_DRIVER_BRIEF = 2;
        public static final int GET_DRIVER_INFO = 3;
    }

    /**
     * The order is positional: setVerifyImageParam maps list index i to TITLES[i], and
     * castAndSaveImages reads fixed indices 0, 2 and 3.
     */
    public static final String[] TITLES = new String[]{
            "car_picture",
            "drivers_license",
            "driving_permits_license",
            "operation_license"};

    private DriverInfoResponse mResponse;

    private int type;
    private String uid;
    private DriverInfo mInfo;
    private Map<String, UploadFile> verifyImages;

    public DriverInfoRequest(Class clz, String url, int type) {
        super(clz, url);
        this.type = type;
    }

    public void setResponse(DriverInfoResponse response) {
        mResponse = response;
    }

    /**
     * 参数：uid
     *
     * @param uid
     */
    public void setDriverInfoParams(String uid) {
        this.uid = uid;
    }

    /**
     * 参数：司机信息
     *
     * @param info
     */
    public void setUpdateInfoParam(DriverInfo info) {
        this.mInfo = info;
    }

    /**
     * Maps list position to key; for example [a, null, b] gives {car_picture: a,
     * driving_permits_license: b}. Null entries are left out, and a list longer than TITLES throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setVerifyImageParam(List<UploadFile> files) {
        verifyImages = new HashMap<>();
        for (int index = 0; index < files.size(); index++) {
            if (files.get(index) != null) {
                verifyImages.put(TITLES[index], files.get(index));
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        if (mResponse != null) {
            mResponse.onFailed(msg);
        }
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof DriverService) {
            DriverService mService = (DriverService) service;
            switch (type) {
                case METHOD.SET_DRIVER_INFO:
                    setDriverInfo(mService);
                    break;
                case METHOD.UPLOAD_VERIFY_IMG:
                    uploadVerifyImages(mService);
                    break;
                case METHOD.GET_DRIVER_INFO:
                    getDriverInfo(mService);
                    break;
            }
        } else {
            onFailed("Service调用错误");
        }
    }

    private void getDriverInfo(DriverService service) {
        RpcResponse response = service.getDriverInfo(uid);
        if (response != null && response.getStatus() == 200) {
            if (response.getBody() instanceof Driver) {
                Driver driver = (Driver) response.getBody();
                // Stores the returned car details locally before the freeze flag is reported to
                // the listener.
                saveDriver(driver);

                mResponse.onFreezeType(driver.freeze);
            } else {
                onFailed("服务端返回参数错误");
            }
        } else {
            onFailed(response);
        }
    }

    private void saveDriver(Driver driver) {
        DriverEntity driverEntity = BizLayer.getInstance().getUserModule().getCurrDriver();
        // Nothing is saved when no driver is held locally or the body is null.
        if (driverEntity != null && driver != null) {
            driverEntity.setCarMode(driver.carMode);
            driverEntity.setCarNumber(driver.carNumber);
            driverEntity.setCarDetailMode(driver.carDetailMode);
            driverEntity.setMaxVolume(driver.maxVolume);
            driverEntity.setMaxWeight(driver.maxWeight);
            driverEntity.setPassType(driver.passType);
            driverEntity.setState(driver.state);

            BizLayer.getInstance().getUserModule().saveOrUpdateDriver(driverEntity);
        }
    }

    private void setDriverInfo(DriverService service) {
        RpcResponse response;
        // distanceType 0 uses the standard endpoint; any other value uses the long-distance one.
        if (mInfo.distanceType == 0) {
            response = service.setDriverInfo(mInfo);
        } else {
            response = service.setLongDriverInfo(mInfo);
        }
        if (response != null && response.getStatus() == 200) {
            // The body is cast to Integer and stored as the new verification state; a non-Integer
            // body throws ClassCastException, and a null body throws NullPointerException on
            // unboxing.
            saveDriverInfo((Integer) response.getBody());
            mResponse.onSuccess();
        } else {
            onFailed(response);
        }
    }

    /**
     * Copies fields from the DriverInfo that was sent (mInfo), not from the server reply, and
     * takes only the verification state from the response.
     */
    private void saveDriverInfo(int verifyState) {
        DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
        if (driver != null) {
            driver.setCityCode(mInfo.cityCode);
            driver.setCarDetailMode(mInfo.carDetailMode);
            driver.setCarMode(mInfo.carMode);
            driver.setCarNumber(mInfo.carNumber);
            driver.setDriverName(mInfo.username);
            driver.setMaxVolume(mInfo.maxVolume);
            driver.setMaxWeight(mInfo.maxWeight);
            driver.setPassType(mInfo.passType);
            driver.setDistanceType(mInfo.distanceType);
            driver.setTrailerNo(mInfo.trailerNo);
            driver.setState(verifyState);

            BizLayer.getInstance().getUserModule().saveOrUpdateDriver(driver);
        }
    }

    private void uploadVerifyImages(DriverService service) {
        DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
        if (driver != null) {
            RpcResponse response;
            // Only distanceType 1 picks the long-distance upload here; every other value uses
            // uploadDriverImagesV2.
            if (driver.getDistanceType() == 1) {
                response = service.uploadLongDriverImages(verifyImages);
            } else {
                response = service.uploadDriverImagesV2(verifyImages);
            }
            if (response != null && response.getStatus() == 200) {
                if (response.getBody() instanceof DriverVerifyState) {
                    DriverVerifyState data = (DriverVerifyState) response.getBody();
                    castAndSaveImages(data.state, data.images);

                    mResponse.onSuccess();
                } else {
                    onFailed("服务端数据错误");
                }
            } else {
                onFailed(response);
            }
        } else {
            // Uploading requires a locally held driver; without one the call is never made.
            onFailed("您尚未登录");
        }
    }

    /**
     * Builds JSON keyed by TITLES from the server's image map; org.json drops a key whose value is
     * null, so images missing from the map are left out.
     */
    private void castAndSaveImages(int state, Map images) {
        try {
            JSONObject json = new JSONObject();
            for (int index = 0; index < TITLES.length; index++) {
                json.put(TITLES[index], images.get(TITLES[index]));
            }
            DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
            if (driver != null) {
                driver.setState(state);
                // Card numbers come from the locally uploaded files, not the server reply; entries
                // at indices 0 and 2 must be present or this throws NullPointerException, while
                // index 3 may be absent and clears the operation license.
                driver.setDriversLicense(verifyImages.get(TITLES[0]).cardnum);
                driver.setDrivingLicense(verifyImages.get(TITLES[2]).cardnum);

                UploadFile ope = verifyImages.get(TITLES[3]);
                if (ope != null) {
                    driver.setOperationLicense(ope.cardnum);
                } else {
                    driver.setOperationLicense(null);
                }

                driver.setDriversLicense(verifyImages.get(TITLES[0]).cardnum);
                driver.setImages(json.toString());

                BizLayer.getInstance().getUserModule().saveOrUpdateDriver(driver);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
