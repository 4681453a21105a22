/*
 * Base for location providers that keeps the latest fix in one shared KDLocationEntity. Subclasses
 * feed map SDK results into one of the two updateLocation overloads. Each overload merges the
 * result into that entity and may push the city to the setting module. getLocalCity turns the
 * stored fix into a CityEntity, and getLocationInfo is left for subclasses to supply. The login
 * and activity hooks are empty here, so the state changes only through updateLocation.
 */
package com.alsalio.normandie.biz.location;

import com.amap.api.location.AMapLocation;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.map.complete.IGetLocationInfo;
import com.alsalio.normandie.database.CityEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.utils.NCityUtil;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.ValidateUtil;

public abstract class LocationModule extends BaseModule implements IUmbraListener<Void> {
	public static final String TAG = "LocationModule";

	/** 当前定位信息 */
	protected KDLocationEntity mKDLocationEntity;

	protected String mBridgeKey;

	@Override
	public void becomeActive() {}

	@Override
	public void becomeUnActive() {}

	@Override
	public void becomeLogin() {}

	@Override
	public void becomLoginOut() {}

	/**
	 * Creates the entity on first use, then merges the fix into it. Address, altitude, bearing,
	 * coordinates and district are always overwritten. poiName, cityCode, cityName, speed and
	 * street change only when the new value is non-empty or non-zero, so values from an earlier
	 * fix can remain. The city code and name come from the fix itself.
	 */
	protected void updateLocation(AMapLocation aMapLocation) {
        if(mKDLocationEntity == null)mKDLocationEntity = new KDLocationEntity();
        mKDLocationEntity.address = aMapLocation.getAddress(); // 地址
        mKDLocationEntity.altitude = aMapLocation.getAltitude();// 海拔
        mKDLocationEntity.bearing = aMapLocation.getBearing(); //方向
        mKDLocationEntity.lat = aMapLocation.getLatitude();
        mKDLocationEntity.lng = aMapLocation.getLongitude();
        mKDLocationEntity.district = aMapLocation.getDistrict(); //地区

        if ((aMapLocation.getAddress() != null) && (!"".equals(aMapLocation.getAddress()))) {
            mKDLocationEntity.poiName = aMapLocation.getAddress();
        }
        if (!ValidateUtil.validateEmpty(aMapLocation.getCityCode())) {
            // The SDK city code is converted through NCityUtil before storing, so cityCode holds
            // the converted form, not the raw code from the fix.
            mKDLocationEntity.cityCode = NCityUtil.getBaiduCityCode(aMapLocation.getCityCode());
        }
        if(!ValidateUtil.validateEmpty(aMapLocation.getCity())){
            mKDLocationEntity.cityName = aMapLocation.getCity();
        }

        // A fix with zero speed leaves the previous non-zero speed in place instead of resetting
        // it to zero.
        if (aMapLocation.getSpeed() != 0) {
            mKDLocationEntity.speed = aMapLocation.getSpeed();
        }

        if ((aMapLocation.getRoad() != null) && (!"".equals(aMapLocation.getRoad()))) {
            mKDLocationEntity.street = aMapLocation.getRoad();
        }
        // Runs on every call with whatever cityCode and cityName the entity holds, even if this
        // fix left them unchanged. Both may still be null if no fix ever carried them.
        BizLayer.getInstance().getSettingModule().setCurrentCity(
                mKDLocationEntity.cityCode, mKDLocationEntity.cityName);
    }

	public abstract KDLocationEntity getLocationInfo(IGetLocationInfo listener);

    /**
     * Returns null for a null entity. Otherwise it returns a new CityEntity in which name and code
     * are set only when non-empty, so an empty field keeps the CityEntity default.
     */
    protected CityEntity getCityByLocation(KDLocationEntity entity) {
        CityEntity cityEntity = new CityEntity();
        if (entity != null) {
            if (!ValidateUtil.validateEmpty(entity.cityName)) {
                cityEntity.setName(entity.cityName);
            }
            if (!ValidateUtil.validateEmpty(entity.cityCode)) {
                cityEntity.setCode(entity.cityCode);
            }
        }else {
            cityEntity = null;
        }
        return cityEntity;
    }

    /**
     * Same merge as the one-argument overload, except that the city name and code come from the
     * caller instead of the fix. The caller's code still passes through NCityUtil, and an empty
     * argument keeps the stored value.
     */
    protected void updateLocation(AMapLocation aMapLocation,String cityName,String cityCode) {
        if(mKDLocationEntity == null)mKDLocationEntity = new KDLocationEntity();
        mKDLocationEntity.address = aMapLocation.getAddress(); // 地址
        mKDLocationEntity.altitude = aMapLocation.getAltitude();// 海拔
        mKDLocationEntity.bearing = aMapLocation.getBearing(); //方向
        mKDLocationEntity.lat = aMapLocation.getLatitude();
        mKDLocationEntity.lng = aMapLocation.getLongitude();
        mKDLocationEntity.district = aMapLocation.getDistrict(); //地区

        if ((aMapLocation.getAddress() != null) && (!"".equals(aMapLocation.getAddress()))) {
            mKDLocationEntity.poiName = aMapLocation.getAddress();
        }
        if (!ValidateUtil.validateEmpty(cityCode)) {
            mKDLocationEntity.cityCode = NCityUtil.getBaiduCityCode(cityCode);
        }
        if(!ValidateUtil.validateEmpty(cityName)){
            mKDLocationEntity.cityName = cityName;
        }

        if (aMapLocation.getSpeed() != 0) {
            mKDLocationEntity.speed = aMapLocation.getSpeed();
        }

        if ((aMapLocation.getRoad() != null) && (!"".equals(aMapLocation.getRoad()))) {
            mKDLocationEntity.street = aMapLocation.getRoad();
        }
        // Unlike the other overload, the current city is pushed to settings only when the user
        // module reports a driver client.
        if(BizLayer.getInstance().getUserModule().isDriverClient()){
            BizLayer.getInstance().getSettingModule().setCurrentCity(
                    mKDLocationEntity.cityCode, mKDLocationEntity.cityName);
        }
    }

    public void upLoadLocation(){}

    /**
     * Returns null until some updateLocation call has created the entity, and builds a fresh
     * CityEntity on each call.
     */
    public CityEntity getLocalCity() {
        return getCityByLocation(mKDLocationEntity);
    }

    public AddressEntity getAddress() {
        return null;
    }

    public void startDriverLocation(){

    }

    public void endLocation(){

    }

	public KDLocationEntity getTmepLocaionInfo(IGetLocationInfo iGetLocationInfo){
		return null;
	}

}
