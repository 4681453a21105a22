/*
 * Gets the driver's position as one AMap fix, falls back to Baidu location when AMap reports an
 * error code or a zero coordinate, and uploads the result through an "uploadPosition" RPC. The
 * inherited mKDLocationEntity is the shared state: the updateLocation variants and the
 * reverse-geocode callbacks write it, and getAddress, getLocationInfo and upload read it. When a
 * fix has no city code, an asynchronous reverse-geocode query fills in the city name and code
 * before the update and upload. The AMap client, option and listener fields exist only between
 * initoption and endLocationClient. Upload results come back to this object through the Umbra
 * listener callbacks.
 */
package com.alsalio.driver.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.config.TestAddress;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.location.LocationModule;
import com.alsalio.normandie.biz.map.HessianLBSServiceEntity;
import com.alsalio.normandie.biz.map.LBSServImpl;
import com.alsalio.normandie.biz.map.complete.IGetLocationInfo;
import com.alsalio.normandie.database.FreightEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.network.nhessian.responce.OdinRpcResponceImpl;
import com.alsalio.normandie.utils.NCityUtil;
import com.alsalio.normandie.utils.ToastUtils;
import com.alsalio.odin.bridge.common.GEOPosition;
import com.alsalio.odin.bridge.lbs.dto.request.UploadPositionRequestDTO;
import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;
import com.alsalio.normandie.utils.Constant;

/**
 * Acts both as the location module and as the IUmbraListener for its own upload RPCs, so upload
 * results arrive in onHandlerResult and onError below.
 */
public class DriverLocationModule extends LocationModule {

    public static final String TAG = "DriverLocationModule";

    /**
     * Static and shared by all instances; becomeLogin resets it to 60 000 ms (one minute).
     */
    public static long intervalTime = 60000L;

    private AMapLocationListener mapLocationListener;
    /**
     * Created lazily on the first AMap failure and reused after that; endLocation stops its client
     * but keeps the object.
     */
    protected BaiduLocation mBaiduLoction;
    /**
     * 地址解析
     */
    private GeocodeSearch geocoderSearch;

    /**
     * Non-null only from initoption until endLocationClient or the inline teardown in the success
     * path.
     */
    private AMapLocationClientOption mLocationOption;

    private AMapLocationClient mlocationClient;



    /**
     * The key returned by registration is kept in mBridgeKey and handed back by getUmbraKey.
     */
    public DriverLocationModule() {
        this.mBridgeKey = UmbraManager.register(this);
    }

    @Override
    public void becomeLogin() {
        super.becomeLogin();
        intervalTime = 60 * 1000;
    }

    @Override
    public void becomLoginOut() {
        // Logging out stops both providers, the Baidu client and any AMap request still in flight.
        endLocation();
    }

    @Override
    public void startDriverLocation() {

        // Each call starts one single-shot AMap request; the listener releases the client once the
        // result is handled.
        initModule();
    }


    private void initModule() {
        // Must run before addListener, because addListener calls setLocationListener and
        // startLocation on mlocationClient.
        initoption();

        addListener();

    }

    private void addListener() {
        // The listener picks one of three outcomes: fall back to Baidu, reverse-geocode and then
        // upload, or update and upload directly.
        mapLocationListener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    LogManager.getInstance().println(TAG, "~高德定位成功执行回调~ 时间=" + DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm") + "定位成功:( lng=" + aMapLocation.getLongitude() + ", lat" + aMapLocation.getLatitude() + ")" +
                            "citycode=" + aMapLocation.getCityCode() + "errorCode=" + aMapLocation.getErrorCode() + "errorInfo=" + aMapLocation.getErrorInfo());
                    if (aMapLocation != null) {
                        // A fix with error code 0 but latitude or longitude exactly 0 is treated
                        // as a failure and goes to Baidu.
                        if (aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0) {
                            LogManager.getInstance().println(TAG, "~高德定位成功执行回调,但是经纬度是0~ 时间=" + DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm") +
                                    "同时经纬度是0" + "lat=" + aMapLocation.getLatitude() + ",lng=" + aMapLocation.getLongitude()
                                    + "errorCode=" + aMapLocation.getErrorCode() + "errorInfo=" + aMapLocation.getErrorInfo()
                                    + "高德定位失败~执行百度定位");
                            if (mBaiduLoction == null) {
                                mBaiduLoction = new BaiduLocation();
                            }
                            // Baidu is started before the AMap client is destroyed, and both run
                            // from this callback.
                            mBaiduLoction.startLoction();
                            endLocationClient();
                        } else {
                            // The geocode runs only when both the fix's city code and the stored
                            // current city code are empty. For example, "" and "" gives a geocode,
                            // while "" and a stored code goes to the direct update below.
                            if (ValidateUtil.validateEmpty(aMapLocation.getCityCode()) && ValidateUtil.validateEmpty(BizLayer.getInstance().getSettingModule().getCurrentCityCode())) {
                                LogManager.getInstance().println(TAG, "城市信息为null,aMapLocation.getCityCode()=" + aMapLocation.getCityCode());
                                // Searches within 200 metres of the fix, with coordinates given in
                                // the AMAP system.
                                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 200f,
                                        GeocodeSearch.AMAP);
                                geocoderSearch = new GeocodeSearch(AbsApplication.app);
                                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                                    @Override
                                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                        // Creates the entity if there is none, so the city fields
                                        // below and the update after them have a target.
                                        if (mKDLocationEntity == null) mKDLocationEntity = new KDLocationEntity();
                                        // On a nonzero rCode, or an address with no formatted
                                        // text, the city fields keep their earlier values,
                                        // possibly null, and the update and upload below still
                                        // run.
                                        if (rCode == 0) {
                                            if (result != null && result.getRegeocodeAddress() != null
                                                    && result.getRegeocodeAddress().getFormatAddress() != null && mKDLocationEntity != null) {
                                                mKDLocationEntity.cityName = result.getRegeocodeAddress().getCity();
                                                // The AMap city code is converted with
                                                // NCityUtil.getBaiduCityCode, which keeps it in the
                                                // same code space as the Baidu path; that path
                                                // stores bdLocation.getCityCode() as is.
                                                mKDLocationEntity.cityCode = NCityUtil.getBaiduCityCode(result.getRegeocodeAddress().getCityCode());
                                                BizLayer.getInstance().getSettingModule().setCurrentCity(mKDLocationEntity.cityCode, mKDLocationEntity.cityName);
                                            }

                                        }
                                        // Passes the fix along with the geocoded city name and
                                        // code to the inherited updateLocation, then sends the
                                        // entity.
                                        updateLocation(aMapLocation, mKDLocationEntity.cityName, mKDLocationEntity.cityCode);
                                        upload(mKDLocationEntity);
                                        // The search object is dropped after its single result, so
                                        // a later geocode builds a new one.
                                        geocoderSearch = null;
                                    }

                                    @Override
                                    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

                                    }
                                });
                                // The query is asynchronous. The AMap client can be released at
                                // once because the fix is already captured in aMapLocation, and
                                // the geocode callback finishes the work.
                                geocoderSearch.getFromLocationAsyn(query);
                                endLocationClient();
                            } else {
                                // The common path: store the fix, upload it, and tear down the
                                // client inline, the same way endLocationClient does.
                                updateLocation(aMapLocation);
                                upload(mKDLocationEntity);
                                if (mlocationClient != null) {
                                    //销毁定位客户端，同时销毁本地定位服务。
                                    mlocationClient.onDestroy();
                                }
                                mLocationOption = null;
                                mapLocationListener = null;
                                mlocationClient = null;
                            }

                        }

                    } else {
                        ToastUtils.showTips("定位失败，请打开GPS提高定位精度");
                    }


                } else {
                    //定位失败
                    LogManager.getInstance().println(TAG, "高德定位失败~执行百度定位~ 时间=" + DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm") + "高德errorCode=" + aMapLocation.getErrorCode() + "errorInfo=" + aMapLocation.getErrorInfo() +
                            "errorDetail=" + aMapLocation.getLocationDetail());
                    if (mBaiduLoction == null) {
                        mBaiduLoction = new BaiduLocation();
                    }
                    mBaiduLoction.startLoction();
                    endLocationClient();
                }
            }
        };
        // With the once-location option from initoption, the client delivers one result to this
        // listener.
        mlocationClient.setLocationListener(mapLocationListener);
        mlocationClient.startLocation();
    }

    /**
     * Destroys the client if it exists and clears all three AMap fields. When the client is
     * already null, it only clears the fields.
     */
    private void endLocationClient() {
        if (mlocationClient != null) {
            //销毁定位客户端，同时销毁本地定位服务。
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        mLocationOption = null;
        mapLocationListener = null;
    }

    /**
     * Sets up a single high-accuracy fix that includes address data; the listener is attached
     * separately in addListener.
     */
    private void initoption() {
        mlocationClient = new AMapLocationClient(AbsApplication.app);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
    }


    /**
     * Returns the stored entity at once, which may be stale or null. Only a non-null callback
     * starts a fresh request, and that callback receives the new entity when it is ready.
     */
    @Override public KDLocationEntity getLocationInfo(IGetLocationInfo iGetLocationInfo) {
        if (iGetLocationInfo != null) {
            getTmepLocaionInfo(iGetLocationInfo);
        }
        return mKDLocationEntity;

    }


    @Override
    public AddressEntity getAddress() {
        // Tries sources in order: the current freight's address if it has a location, then the
        // stored entity, then the AMap client's last known location, then the JSON cached in
        // shared preferences under "address".
        FreightEntity entity = BizLayer.getInstance().getUserModule().getCurrFreight();
        AddressEntity address = null;
        if (entity != null)
            address = JSONPack.unpack(entity.getAddress(), AddressEntity.class);
        if (address != null && address.getLocation() != null) {
            return address;
        } else if (mKDLocationEntity != null) {
            address = new AddressEntity();
            address.setAddress(mKDLocationEntity.address);
            address.setName(mKDLocationEntity.address);
            address.setCity(mKDLocationEntity.cityName);
            // Only lat and lng are copied into a new KDLocationEntity, so the returned address
            // does not share the module's entity.
            KDLocationEntity kdloc = new KDLocationEntity();
            kdloc.lat = mKDLocationEntity.lat;
            kdloc.lng = mKDLocationEntity.lng;
            address.setLocation(kdloc);
            return address;
        } else if (mlocationClient!=null && mlocationClient.getLastKnownLocation() != null) {
            AMapLocation bdLocation = mlocationClient.getLastKnownLocation();
            if (bdLocation != null) {
                address = new AddressEntity();
                address.setAddress(bdLocation.getAddress());
                address.setName(bdLocation.getAddress());
                address.setCity(bdLocation.getCity());
                KDLocationEntity kdloc = new KDLocationEntity();
                kdloc.lat = bdLocation.getLatitude();
                kdloc.lng = bdLocation.getLongitude();
                address.setLocation(kdloc);
            }
        } else {
            String addrStr = SharedPreferenceUtil.getString("address");
            // An empty stored string skips unpacking. An unpack failure is logged and leaves
            // address null.
            if (!"".equals(addrStr)) {
                try {
                    address = JSONPack.unpack(addrStr, AddressEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.getInstance().printError(TAG, e.getMessage());
                }
            }
        }
        // Whatever address is found is written back to the same preference key, so the last good
        // value covers a later call when every other source is empty.
        if (address != null) {
            SharedPreferenceUtil.setValue("address", JSONPack.pack(address));
        }
        // With a null callback, getLocationInfo starts no request and only returns the stored
        // entity, and that return value is discarded here.
        getLocationInfo(null);
        return address;
    }

    /**
     * Sends the entity's bearing as direction, its lat and lng as a GEOPosition, and the account's
     * client type. The what code and the listener decide where the RPC result is delivered.
     */
    public void upLoadLocation(final KDLocationEntity bdLocation, int what, IUmbraListener listener) {
        UploadPositionRequestDTO reqdto = new UploadPositionRequestDTO();
        reqdto.setDirection(bdLocation.bearing);
        GEOPosition position = new GEOPosition();
        position.setLat(bdLocation.lat);
        position.setLng(bdLocation.lng);
        reqdto.setPosition(position);
        reqdto.setType(AccountUtil.getClientType());
        HessianLBSServiceEntity entry = new HessianLBSServiceEntity("uploadPosition", new Object[]{reqdto});
        new LBSServImpl(entry, new OdinRpcResponceImpl(listener)).submit(what);
    }

    @Override public void onLoading(int what) {

    }

    /**
     * A failed upload is only logged; no retry is made and no event is posted.
     */
    @Override public void onError(int what, String message, AsynEventException e) {
        LogManager.getInstance().printErrorDetail(TAG, e);
    }

    @Override
    public void beforeHandlerMessage(int what) {

    }

    @Override
    public String getUmbraKey() {
        return mBridgeKey;
    }


    /**
     * Only FREIGHT_UPLOAD_LOCATION is handled. On success it posts a KDEvent whose state is 261;
     * other what codes are ignored.
     */
    @Override
    public void onHandlerResult(int what, Void object) {
        switch (what) {
            case Constant.IBaseVListenerWhat.FREIGHT_UPLOAD_LOCATION:
                AbsApplication.app.postEvent(new KDEvent() {

                    @Override public int getState() {
                        return 261;
                    }
                });
                LogManager.getInstance().println(TAG, "上传当前位置成功");
                break;
        }
    }


    /**
     * 上报定位信息
     */
    protected void upload(KDLocationEntity unitEntity) {
        // A non-null TestAddress entry is uploaded in place of unitEntity and returns early, even
        // when unitEntity is null.
        if (TestAddress.getAddress() != null) {

            upLoadLocation(TestAddress.getAddress(), Constant.IBaseVListenerWhat.FREIGHT_UPLOAD_LOCATION, this);
            LogManager.getInstance().println(TAG, "uploadPosition TestAddress");
            return;
        }
        // With no TestAddress entry and no entity, nothing is sent and only a log line is written.
        if (unitEntity == null) {
            LogManager.getInstance().println(TAG, "locationEntity = null");
            return;
        }
        upLoadLocation(unitEntity, Constant.IBaseVListenerWhat.FREIGHT_UPLOAD_LOCATION, this);
    }



    @Override
    public void endLocation() {
        // Stopping the Baidu client nulls it inside BaiduLocation, so a later startLoction runs
        // init again.
        if (mBaiduLoction != null) {
            mBaiduLoction.onDestroy();
        }
        endLocationClient();
    }

    /**
     * Uses its own local AMap client, so it does not touch mlocationClient or the request started
     * by startDriverLocation. The return value is the entity as it stands before this request
     * completes.
     */
    @Override public KDLocationEntity getTmepLocaionInfo(IGetLocationInfo iGetLocationInfo) {
        if(iGetLocationInfo !=null){
            AMapLocationClient locationClient = new AMapLocationClient(AbsApplication.app);

            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setNeedAddress(true);
            locationOption.setOnceLocation(true);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            AMapLocationListener mapLocationListener = new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // The fix is stored before the city-code check, so the geocode branch
                        // updates the entity twice, once here and once with the city.
                        updateLocation(aMapLocation);
                        if (iGetLocationInfo != null) {
                            // Unlike addListener, this checks only the fix's city code, not the
                            // stored current city.
                            if (ValidateUtil.validateEmpty(aMapLocation.getCityCode())) {
                                LogManager.getInstance().println(TAG, "城市信息为null,aMapLocation.getCityCode()=" + aMapLocation.getCityCode());
                                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 200f,
                                        GeocodeSearch.AMAP);
                                geocoderSearch = new GeocodeSearch(AbsApplication.app);
                                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                                    @Override
                                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                        if (mKDLocationEntity == null) mKDLocationEntity = new KDLocationEntity();
                                        if (rCode == 0) {
                                            if (result != null && result.getRegeocodeAddress() != null
                                                    && result.getRegeocodeAddress().getFormatAddress() != null && mKDLocationEntity != null) {
                                                mKDLocationEntity.cityName = result.getRegeocodeAddress().getCity();
                                                mKDLocationEntity.cityCode = NCityUtil.getBaiduCityCode(result.getRegeocodeAddress().getCityCode());
                                                BizLayer.getInstance().getSettingModule().setCurrentCity(mKDLocationEntity.cityCode, mKDLocationEntity.cityName);
                                            }

                                        }
                                        updateLocation(aMapLocation, mKDLocationEntity.cityName, mKDLocationEntity.cityCode);
                                        upload(mKDLocationEntity);
                                        // The caller hears onSuccess only after the geocode
                                        // finishes and the upload has been submitted.
                                        iGetLocationInfo.onSuccess(mKDLocationEntity);
                                        geocoderSearch = null;
                                    }

                                    @Override
                                    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

                                    }
                                });
                                geocoderSearch.getFromLocationAsyn(query);
                                // Destroying the client and returning here skips the
                                // transport-type upload below, because the geocode callback
                                // already uploads.
                                if (locationClient != null) {
                                    locationClient.onDestroy();
                                }
                                return;
                            } else {
                                // With a city code present, the caller gets the entity just
                                // written by updateLocation without waiting.
                                iGetLocationInfo.onSuccess(mKDLocationEntity);
                            }
                        }


                        // Only a transport type of 1 uploads on this path; for other types the
                        // entity is updated locally and returned.
                        if (BizLayer.getInstance().getUserModule().getDriverTransportType() == 1) {
                            upload(mKDLocationEntity);
                        }

                        if (locationClient != null) {
                            //销毁定位客户端，同时销毁本地定位服务。
                            locationClient.onDestroy();
                        }

                    } else {
                        // On failure the caller hears onFailed, and the local client is destroyed
                        // as on success.
                        ToastUtils.showTips("定位失败，请打开GPS提高定位精度");
                        locationClient.onDestroy();
                        iGetLocationInfo.onFailed(aMapLocation.getErrorInfo());
                    }
                }
            };
            // startLocation runs the listener once with the single-fix option, and the listener
            // always destroys the local client before it returns.
            locationClient.setLocationListener(mapLocationListener);
            locationClient.startLocation();
        }
        return mKDLocationEntity;
    }

    /**
     * 百度定位
     */

    public class BaiduLocation implements BDLocationListener {


        /**
         * Registers and configures the Baidu client. Nothing starts until startLoction is called.
         */
        BaiduLocation() {
            init();
        }

        private LocationClient mBaiduLocationClient;

        public void init() {
            mBaiduLocationClient = new LocationClient(AbsApplication.app); // 声明LocationClient类
            // This object is its own listener, so results arrive in onReceiveLocation below.
            mBaiduLocationClient.registerLocationListener(this); // 注册监听函数

            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            option.setCoorType("gcj02");// 返回的定位结果经过国测局加密的经纬度坐标
            option.setIsNeedAddress(true);
            option.setOpenGps(true);// 打开gps
            option.setLocationNotify(true);
            option.setIgnoreKillProcess(true);
            mBaiduLocationClient.setLocOption(option);
        }


        /**
         * Rebuilds the client if an earlier result or onDestroy nulled it, starts it only if it is
         * not running, and then asks for a fix.
         */
        public void startLoction() {
            if (mBaiduLocationClient == null) {
                init();
            }
            if (!mBaiduLocationClient.isStarted()) {
                mBaiduLocationClient.start();
            }
            mBaiduLocationClient.requestLocation();
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogManager.getInstance().println(TAG, "百度定位成功回调~ 时间=" + DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm") + "lng=" + bdLocation.getLongitude() + ",lat=" + bdLocation.getLatitude());
            // The client is stopped and dropped after every result, so each startLoction call
            // yields one fix, and the next call re-creates the client.
            if (mBaiduLocationClient != null) {
                mBaiduLocationClient.stop();
                mBaiduLocationClient = null;
            }
            // A location type of 167 is logged as an error. The entity keeps its previous values
            // and nothing is uploaded.
            if (bdLocation.getLocType() == 167) {
                LogManager.getInstance().println(TAG, "百度定位出错~ 时间=" + DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));

            } else {
                updateLocation(bdLocation);
                upload(mKDLocationEntity);
            }


        }


        /**
         * Overwrites every location field of the shared entity from the Baidu result, taking
         * address and city from getAddress(), bearing from getDirection() and the city code as
         * given, then pushes the city to the settings module.
         */
        protected void updateLocation(BDLocation bdLocation) {
            LatLng latLngTemp = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            if (mKDLocationEntity == null) {
                mKDLocationEntity = new KDLocationEntity();
            }
            mKDLocationEntity.address = bdLocation.getAddress().address;
            mKDLocationEntity.altitude = bdLocation.getAltitude();
            mKDLocationEntity.bearing = bdLocation.getDirection();
            mKDLocationEntity.lat = latLngTemp.latitude;
            mKDLocationEntity.lng = latLngTemp.longitude;
            mKDLocationEntity.district = bdLocation.getDistrict();
            mKDLocationEntity.cityCode = bdLocation.getCityCode();
            mKDLocationEntity.cityName = bdLocation.getAddress().city;
            mKDLocationEntity.speed = bdLocation.getSpeed();
            mKDLocationEntity.street = bdLocation.getStreet();
            // Keeps the settings module's current city in step, which decides whether a later AMap
            // fix with an empty city code is reverse-geocoded.
            BizLayer.getInstance().getSettingModule().setCurrentCity(mKDLocationEntity.cityCode, mKDLocationEntity.cityName);
        }

        /**
         * Stops and nulls the client while leaving the listener object usable; startLoction
         * re-initialises it.
         */
        public void onDestroy() {
            if (mBaiduLocationClient != null) {
                mBaiduLocationClient.stop();
                mBaiduLocationClient = null;
            }
        }
    }
}
