/*
 * Keeps the base addresses of the backend services in static fields and builds service URLs by
 * appending fixed paths to them. One shared instance tracks the environment type.
 * setmEnvironmentType runs resetUrl, which rewrites the static bases, then setDefaultHost, which
 * picks DEFAULT_HOST, calls HostConfig.localize and starts loadUrls. loadUrls fetches a JSON host
 * map in the background into mURLS, which get reads. The getters read the static fields at call
 * time, so a URL built before an environment switch keeps the old host.
 */
package com.alsalio.normandie.network.nhessian;

import android.util.Log;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.gate.GetUrls;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.network.config.HostConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HessianUrlManager {

    private static final String TAG = HessianUrlManager.class.getSimpleName();
    
    /**
     * Created lazily by getInstance with a double-checked lock on the class.
     */
    private static HessianUrlManager singleton;

    /**
     * 请求超时
     */
    public static final long REQUEST_TIME_OUT = 1000 * 30l;

    /**
     * 环境类型
     */
    private volatile int mEnvironmentType = 1;

    /**
     * Replaced by loadUrls with the "data" object of a successful reply. While it is empty, get
     * falls back to DEFAULT_HOST.
     */
    public JSONObject mURLS = new JSONObject();

    /**
     * 默认主机地址
     */
    public static String DEFAULT_HOST = "http://192.168.6.144:8080";

    /**
     * MQTT连接参数(1正式|2预释|其它测试环境)
     */
    public static int enviroment_type_for_MQTT = 0;

    /**
     * These bases are shared by all callers, and the values here hold until resetUrl first
     * overwrites them.
     */
    public static String BASE_PUBLIC_URL = "http://192.168.6.144:8080";

    public static String BASE_TRADE_URL = "http://192.168.6.144:9901";

    public static String BASE_DISPATCH_URL = "http://192.168.6.144:9105";

    public static String BASE_LOG_URL = "http://192.168.6.144:9995";

    public static String BASE_USER_URL = "http://192.168.6.144:8080";

    public static String BASE_ACTIVITY_URL = "http://192.168.6.144:9801";

    public static String BASE_ODIN_URL = "http://192.168.6.144:18080/odin/hessian";

    public static String BASE_SHARE_URL = "http://m.test.com/special/shippingline?id=";
    public static String BASE_COUPON_SHARE_URL = "http://test.shipper.example/special/shippercard?id=%s&cityCode=%s&app=1";

    public static String BASE_H5_URL = "http://192.168.4.63:5088";

    public static HessianUrlManager getInstance() {
        if (singleton == null) {
            synchronized (HessianUrlManager.class) {
                if (singleton == null) {
                    singleton = new HessianUrlManager();
                }
            }
        }

        return singleton;
    }

    /**
     * Setting the type also runs resetUrl, which starts a new network fetch of the host map, so
     * each call sends a request.
     */
    public void setmEnvironmentType(int mEnvironmentType) {
        this.mEnvironmentType = mEnvironmentType;
        resetUrl();
    }

    public void resetUrl() {
        // Types 1 and 6 are the only non-debug ones. Type 1 takes its hosts from HostConfig, while
        // type 6 leaves the user, odin, share and H5 bases at their previous values.
        if (!isDebugEnvironment()) {
            switch (this.mEnvironmentType) {
                case 1:
//					正式环境
                    BASE_TRADE_URL = HostConfig.getBaseUrl();
                    BASE_DISPATCH_URL = HostConfig.getBaseUrl();
                    BASE_LOG_URL = "http://203.0.113.10:9995";
                    BASE_USER_URL = HostConfig.getBaseUrl();
                    BASE_ACTIVITY_URL = HostConfig.getBaseUrl();
                    BASE_PUBLIC_URL = HostConfig.getBaseUrl();
                    BASE_SHARE_URL = "http://m.shipper.example/special/shippingline?id=";
                    BASE_COUPON_SHARE_URL = "http://m.shipper.example/special/shippercard?id=%s&cityCode=%s&app=1";
                    BASE_ODIN_URL = HostConfig.getBaseUrl() + "/odin/hessian";
                    BASE_H5_URL = "http://h5.shipper.example";
                    // The MQTT setting follows the environment: 1 for type 1, 2 for type 6 and 0
                    // for every debug type.
                    enviroment_type_for_MQTT = 1;
                    break;
                case 6:
                    BASE_PUBLIC_URL = "http://203.0.113.20:8080";
                    BASE_TRADE_URL = "http://203.0.113.20:9901";
                    BASE_DISPATCH_URL = "http://203.0.113.20:9105";
                    BASE_LOG_URL = "http://203.0.113.10:9995";
                    BASE_ACTIVITY_URL = "http://203.0.113.20:9801";
                    enviroment_type_for_MQTT = 2;
                    break;
                default:
                    break;
            }
        } else {
            // Every debug type first resets all bases to the defaults, and the switch below then
            // overrides a few. Type 5 keeps the defaults except the dispatch base, and types 0 and
            // 2 keep all of them.
            BASE_PUBLIC_URL = "http://192.168.6.144:8080";
            BASE_TRADE_URL = "http://192.168.6.144:9901";
            BASE_DISPATCH_URL = "http://192.168.6.144:9105";
            BASE_LOG_URL = "http://192.168.6.144:9995";
            BASE_USER_URL = "http://192.168.6.144:8080";
            BASE_ACTIVITY_URL = "http://192.168.6.144:9801";
            BASE_ODIN_URL = "http://192.168.6.144:18080/odin/hessian";
            BASE_H5_URL = "http://192.168.4.63:5088";
            enviroment_type_for_MQTT = 0;

            switch (this.mEnvironmentType) {
                case 3:
                    BASE_TRADE_URL = "http://192.168.99.85:8080";
                    BASE_DISPATCH_URL = "http://192.168.4.45:9105";
                    BASE_TRADE_URL = "http://192.168.6.109:9901";
                    break;
                case 5:
                    BASE_DISPATCH_URL = "http://192.168.4.45:9105";
                    break;
                case 4:
                    BASE_DISPATCH_URL = "http://192.168.4.30:9105";
                    break;
                case 8:
                    BASE_TRADE_URL = "http://192.168.6.109:9901";
                    break;

                case 7:
                    BASE_ODIN_URL = "http://192.168.4.22:19105/odin/hessian";
                    break;
                case 10:
                    BASE_ODIN_URL = "http://192.168.6.81:8080/odin/hessian";
                    break;
                case 9:
                    BASE_DISPATCH_URL = "http://192.168.4.45:9105";
                    BASE_ODIN_URL = "http://192.168.4.39:8080/odin/hessian";
                    break;
                default:
                    break;
            }

        }

        // DEFAULT_HOST is chosen only after the bases are set, and its setter also starts the
        // host-map fetch.
        setDefaultHost(mEnvironmentType);
    }

    public void setDefaultHost(int environmentType) {
        // Types not listed, such as 8, 9 and 10, fall to the default host.
        switch (environmentType) {
            case 0:
                DEFAULT_HOST = "http://192.168.6.144:8080";
                break;
            case 1:
                DEFAULT_HOST = HostConfig.getBaseUrl();
                break;
            case 2:
                DEFAULT_HOST = "http://192.168.6.144:8080";
                break;
            case 3:
                DEFAULT_HOST = "http://192.168.6.144:8080";
                break;
            case 4:
                DEFAULT_HOST = "http://192.168.6.183:8080";
                break;
            case 5:
                DEFAULT_HOST = "http://192.168.6.186:8080";
                break;
            case 6:
                DEFAULT_HOST = "http://203.0.113.20:8080";
                break;
            case 7:
                DEFAULT_HOST = "http://192.168.4.22:8080";
                break;
            default:
                DEFAULT_HOST = "http://192.168.6.144:8080";
        }
        // The fetch starts after HostConfig.localize and uses the DEFAULT_HOST just chosen.
        HostConfig.localize();
        loadUrls();
    }

    /**
     * 加载URLs
     */
    public void loadUrls()
    {
        // The request runs asynchronously with a 5000 ms timeout. mURLS is replaced only when
        // state is 0 and data is present; otherwise the old map stays.
        GetUrls getUrls = new GetUrls(DEFAULT_HOST);
        getUrls.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {


            @Override
            public void onCompleted(JSONObject result) {
                try {
                    // getInt throws when "state" is missing, and the catch logs it while the
                    // finally block still runs.
                    int state = result.getInt("state");
                    if (state == 0) {
                        synchronized (mURLS) {
                            JSONObject _data = result.getJSONObject("data");
                            if (_data != null) {
                                mURLS = _data;
                            }
                        }
                    }
                } catch (Exception e) {
					e.printStackTrace();
                    LogManager.getInstance().printError(TAG, e.getMessage());
                } finally {
					// This runs in the finally block, so a failed parse also ends here. Outside
					// types 1 and 10, the user base is taken from the "gate" entry, read after any
					// new map was stored.
					if(mEnvironmentType != 1 && mEnvironmentType != 10) {
						BASE_USER_URL = HessianUrlManager.getInstance().get("gate");
					}
                }
            }
        });
        getUrls.setOnExceptionListener(new BaseHttpRequest.OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                Log.d(TAG,"加载URLs配置失败");
				// A failed request updates the user base the same way, from whatever map is held
				// at that moment.
				if(mEnvironmentType != 1 && mEnvironmentType != 10) {
					BASE_USER_URL = HessianUrlManager.getInstance().get("gate");
				}
            }
        });
        getUrls.setTimeout(5000);
        getUrls.request();
    }


    /**
     * When the key is absent, the upper-cased key is tried instead, so "gate" becomes "GATE". If
     * that also fails, the JSONException is logged and DEFAULT_HOST is returned.
     */
    public String get(String key) {
        // 初始化值

        String value = DEFAULT_HOST;

        if (!mURLS.has(key)) {
            try {
                value = mURLS.getString(key.toUpperCase());
            } catch (JSONException e) {
                Log.d(TAG,e.getMessage());

            }
        }

        return value;
    }

    public String getDispatchBaseUrl(String path) {
        return BASE_DISPATCH_URL + path;
    }

    /**
     * Each getter appends its path to the current static base: this one gives BASE_DISPATCH_URL +
     * "/dispatch/dispatchService".
     */
    public String getDispatchServiceUrl() {
        return getDispatchBaseUrl("/dispatch/dispatchService");
    }

    /**
     * 获取交易服务地址
     */
    public String getTradeBaseUrl(String serviceName) {
        // serviceName is appended as given, so it needs its own leading slash; the trade getters
        // below all pass paths starting with "/trade/".
        return BASE_TRADE_URL + serviceName;
    }

    /**
     * 获取多交填车次交易服务地址
     */
    public String getFreightService() {
        return getTradeBaseUrl("/trade/freight_service");
    }

    /**
     * 获取充值地址
     */
    public String getRechargeUrl() {
        return getTradeBaseUrl("/trade/recharge_service");
    }

    /**
     * 获取多交填车次交易活动地址
     */
    public String getFreightActivityUrl() {
        return getTradeBaseUrl("/trade/freightActivityService");
    }

    /**
     * 获取交易服务Url
     */
    public String getTradeWalletServiceUrl() {
        return getTradeBaseUrl("/trade/wallet_service");
    }

    /**
     * 资金服务Url
     */
    public String getNewTradeFundServiceUrl() {
        return getTradeBaseUrl("/trade/fund_service");
    }

    /**
     * 获取交易服务Url(多交版)
     */
    public String getFreightTradeServiceUrl() {
        return getTradeBaseUrl("/trade/freightTradeService");
    }


    public String getUserBaseUrl(String path) {
        return BASE_USER_URL + path;
    }

    public String getUserAccountUrl(String serviceName) {
        // The service name follows the fixed prefix, so "/x" yields BASE_USER_URL +
        // "/user-account/app/x".
        return getUserBaseUrl("/user-account/app") + serviceName;
    }

    /**
     * 获取用户车地址
     */
    public String getCarService() {
        return getUserBaseUrl("/user/app/car_service");
    }

    /**
     * 获取公告地址
     */
    public String getNoticeService() {
        return getUserBaseUrl("/user/app/notice_service");
    }

    /**
     * 获取邀请地址
     */
    public String getInvitedService() {
        return getUserBaseUrl("/user/app/invited_user_service");
    }

    /**
     * 获取车辆库地址
     */
    public String getCarRentalService() {
        return getUserBaseUrl("/user/app/car_rental_service");
    }

    /**
     * 获取騎手service
     */
    public String getDriverService() {
        return getUserBaseUrl("/user/app/driver_service");
    }

    /**
     * 获取評價service
     */
    public String getEvaluateService() {
        return getUserBaseUrl("/user/app/evaluate_service");
    }

    /**
     * 获取消息service
     */
    public String getMessageService() {
        return getUserBaseUrl("/user/app/message_service");
    }

    /**
     * 获取騎手群拼单service
     */
    public String getDriverGroupService() {
        return getUserBaseUrl("/user/app/driver_group_service");
    }

    public String getUserService(){
        return getUserBaseUrl("/user/app/user_service");
    }

    public String getContactService() {
        return getUserBaseUrl("/user/app/contact_service");
    }

    public String getOdinUrl(String service) {
        // Service names are appended straight onto the odin base, which already ends in
        // "/odin/hessian".
        return BASE_ODIN_URL + service;
    }

    public String getOrderUrl(String serviceName) {
        // Order URLs sit on the public base, so "/list" yields BASE_PUBLIC_URL + "/order/list".
        return getPublicUrl("/order" + serviceName);
    }

    public String getActivityBaseUrl(String serviceName) {
        return BASE_ACTIVITY_URL + serviceName;
    }

    /**
     * 获取充值活动Url
     */
    public String getRechargeActivityServiceUrl() {
        return getActivityBaseUrl("/activity/recharge_activity_service");
    }


    /**
     * 获取券服务Url
     */
    public String getCouponUrl() {
        return getActivityBaseUrl("/activity/coupon_service");
    }




    public String getPublicUrl(String serviceName) {
        return BASE_PUBLIC_URL + serviceName;
    }

    public String getLbsService() {
        return getPublicUrl("/lbs/lbsService");
    }

    public String getConfigService() {
        return getPublicUrl("/appconfig/appconfig_service");
    }

    public String getH5BaseUrl(String serviceName) {
        return BASE_H5_URL + serviceName;
    }

    /**
     * True for every type except 1 and 6, including types that resetUrl does not handle.
     */
    public boolean isDebugEnvironment() {
        return mEnvironmentType != 1
                && mEnvironmentType != 6;
    }

    public String getHttpUrl(){
        // Types other than 0 and 1 keep this initial address, and every result passes through
        // HostConfig.local.
        String url = "http://192.168.6.81:8080/odin/servlet/gate/";
        switch (mEnvironmentType) {
            case 0:
                url = "http://192.168.6.81:8080/odin/servlet/gate/";
                break;
            case 1:
                url = HostConfig.getBaseUrl() + "/odin/servlet/gate/";
                break;
            default:
                break;
        }
        return HostConfig.local(url);
    }

    /**
     * The gate URL ends with a slash, so "single" and "merge" are appended directly.
     */
    public String getSingleUrl() {
        return getHttpUrl() + "single";
    }

    public String getMergeUrl() {
        return getHttpUrl() + "merge";
    }

    public String getNKTMSURL() {
        return getNUrl();
    }

    private String getNUrl() {
        String url = "";
        // Only types 1, 0 and 10 have an address; any other type passes an empty string to
        // HostConfig.local.
        switch (mEnvironmentType) {
            case 1:
                url = "http://ktms.shipper.example/ktms/direct/call";
                break;
            case 0:
                url = "http://192.168.6.109:8091/ktms/direct/call";
                break;
			case 10:
				url = "http://192.168.6.81:8091/ktms/direct/call";
				break;
        }
        return HostConfig.local(url);
    }

}
