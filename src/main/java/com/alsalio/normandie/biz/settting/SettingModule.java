/*
 * Gathers the app's settings-side operations into one module. Most methods build a request object
 * (a Hessian service entity, an account, driver or car request, or a TMS async model), attach the
 * caller's listener or response callback, and submit it, so results arrive later through that
 * callback rather than as return values. The current and previous city live in shared preferences
 * under fixed keys, while city records come from the local greenDAO database, either queried
 * directly or through a CityDaoManager kept for the module's lifetime. Image uploads read each
 * whole file into a byte array before anything is submitted. The only in-memory state is that DAO
 * manager and an optional MaxValue override that falls back to built-in defaults.
 */
package com.alsalio.normandie.biz.settting;

import android.annotation.TargetApi;

import com.alsalio.android.http.util.CryptoUtil;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.biz.settting.daomanager.CityDaoManager;
import com.alsalio.normandie.biz.settting.hessian.HessianAppconfigServiceEntity;
import com.alsalio.normandie.biz.settting.hessian.request.CarStateRequest;
import com.alsalio.normandie.biz.settting.hessian.request.DriverInfoRequest;
import com.alsalio.normandie.biz.settting.hessian.response.CarStateResponse;
import com.alsalio.normandie.biz.settting.hessian.response.DriverInfoResponse;
import com.alsalio.normandie.biz.user.hessian.request.UserAccountRequest;
import com.alsalio.normandie.biz.user.hessian.response.UserAccountResponse;
import com.alsalio.normandie.database.CityEntity;
import com.alsalio.normandie.database.CityEntityDao;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.MaxValue;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.impl.odin.setting.CitiestListImpl;
import com.alsalio.normandie.network.impl.odin.setting.TopAdvertiseImpl;
import com.alsalio.normandie.network.impl.wapi.setting.PassListImpl;
import com.alsalio.normandie.network.impl.wapi.setting.ProvinceListImpl;
import com.alsalio.normandie.network.impl.wapi.setting.UserSettingGetImpl;
import com.alsalio.normandie.network.impl.wapi.setting.UserSettingUpdateImpl;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.nhessian.responce.HessianRpcResponceImpl;
import com.alsalio.normandie.network.nhessian.responce.OdinRpcResponceImpl;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.alsalio.normandie.request.GetAvailableAdV2;
import com.alsalio.normandie.utils.ContextUtil;
import com.alsalio.odin.bridge.appconfig.AppconfigService;
import com.alsalio.odin.bridge.common.GEOPosition;
import com.alsalio.service.appconfig.bean.CityApplyInfo;
import com.alsalio.service.appconfig.service.AppConfigService;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.entities.DriverInfo;
import com.alsalio.service.user.api.entities.UploadFile;
import com.alsalio.service.user.api.v1.AccountService;
import com.alsalio.service.user.api.v1.CarService;
import com.alsalio.service.user.api.v1.DriverService;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.ValidateUtil;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingModule extends BaseModule {

	/**
	 * Stays null until setMaxValue receives a non-null value; getMaxValue substitutes defaults
	 * while it is null.
	 */
	private MaxValue maxValue;

    public CityDaoManager getCityDaoManager() {
        return mCityDaoManager;
    }

    /**
     * One manager per module instance, shared by checkCityIsApply and getHotCities and handed out
     * through getCityDaoManager.
     */
    private CityDaoManager mCityDaoManager = new CityDaoManager();

	/**
	 * The module keeps no state tied to activity or login changes, so all four lifecycle hooks are
	 * left empty.
	 */
	@Override
	public void becomeActive() {

	}

	@Override
	public void becomeUnActive() {

	}

	@Override
	public void becomeLogin() {

	}

	@Override
	public void becomLoginOut() {

	}
	/**
	 * 获取城市列表（appconfig）
	 */
	public void getCities(IUmbraListener listener, int requestId) {
		HessianServiceEntity hessianEntity = new HessianServiceEntity("findActiveCityList", AppconfigService.class);
		// The impl takes the listener directly, so the city list reaches the caller through it,
		// tagged with requestId.
		CitiestListImpl impl = new CitiestListImpl(hessianEntity, listener);
		impl.submit(requestId);
	}

	/**
	 * 修改密码（账号服务）
	 * 
	 * @param password
	 *            新密码
	 */
	public void updatePassword(String code, String password, UserAccountResponse response) {
		UserAccountRequest userAccountRequest = new UserAccountRequest(AccountService.class,
				HessianUrlManager.getInstance().getUserAccountUrl("/account_service"),
                6);
		userAccountRequest.setResponse(response);
		// The new password is not sent as given: it is first passed through
		// CryptoUtil.encodeBase64 with the user module's secret key.
		userAccountRequest.setUpdatePassParam(code,
				CryptoUtil.encodeBase64(password, BizLayer.getInstance().getUserModule().getSecretKey()));
		HessianManager.getInstance().submitRequest(userAccountRequest);
	}

	/**
	 * 客户端配置
	 * 
	 * @param setting
	 *            设置详细参数
	 * @param requestId
	 *            请求id
	 * @param listener
	 *            网络请求监听
	 */
	public void updateUserSetting(String setting, int requestId, BaseActivityNoTitle listener) {
		UserSettingUpdateImpl impl = new UserSettingUpdateImpl(listener);
		impl.setParameter(setting);
		impl.submit(requestId);
	}

	/**
	 * 客户端配置
	 * 
	 * @param requestId
	 *            请求id
	 * @param listener
	 *            网络请求监听
	 */
	public void getUserSetting(int requestId, BaseActivityNoTitle listener) {
		UserSettingGetImpl impl = new UserSettingGetImpl(listener);
		impl.submit(requestId);
	}

	/** 得到当前城市 */
	public String getCurrentCityCode() {
		// Reads the same key that setCurrentCity writes and clearCityInfo blanks.
		return SharedPreferenceUtil.getString("user.city.code");
	}

	/**
	 * 清除城市相关的参数，在选城的前一步进行设置默认值
	 */
	public void clearCityInfo() {
		// This is the only way to blank the city keys, because setCurrentCity ignores empty
		// values.
		SharedPreferenceUtil.setValue("user.city.code", "");
		SharedPreferenceUtil.setValue("user.city.name", "");
	}

	/** 当前城市名字 */
	public String getCurrentCityName() {
		return SharedPreferenceUtil.getString("user.city.name");
	}

	/** 设置当前城市 */
	public void setCurrentCity(String cityCode, String cityName) {
		// Each value is written only when non-empty, so passing an empty name with a valid code
		// updates the code and leaves the old name stored.
		if (!ValidateUtil.validateEmpty(cityCode)) {
			SharedPreferenceUtil.setValue("user.city.code", cityCode);
		}
		if (!ValidateUtil.validateEmpty(cityName)) {
			SharedPreferenceUtil.setValue("user.city.name", cityName);
		}
	}

    /** 设置上一个城市 */
    public void setPreCity(String cityCode, String cityName) {
        // Only the code is checked: with a non-empty code the name is stored even if it is empty,
        // and with an empty code neither key changes.
        if (!ValidateUtil.validateEmpty(cityCode)) {
            SharedPreferenceUtil.setValue("cityCodePre", cityCode);
            SharedPreferenceUtil.setValue("cityNamePre", cityName);
        }
    }

    /** 得到上一个城市 */
    public String getPreCityCode() {
        return SharedPreferenceUtil.getString("cityCodePre");
    }

    /** 得到上一个城市 */
    public String getPreCityName() {
        return SharedPreferenceUtil.getString("cityNamePre");
    }
	/**
	 * 获取省市列表
	 * 
	 * @param requestId
	 *            请求id
	 * @param listener
	 *            网络请求监听
	 */
	public void getProvince(int requestId, BaseActivityNoTitle listener) {
		ProvinceListImpl impl = new ProvinceListImpl(listener);
		impl.submit(requestId);
	}

	/**
	 * 获取关卡信息
	 * 
	 * @param cityCode
	 *            城市代码
	 * @param requestId
	 *            请求id
	 * @param listener
	 *            网络请求监听
	 */
	public void getPassList(String cityCode, int requestId, BaseActivityNoTitle listener) {
		PassListImpl impl = new PassListImpl(listener);
		// The city code must be set before submit, since submit sends whatever parameters the impl
		// holds at that moment.
		impl.setCityCode(cityCode);
		impl.submit(requestId);
	}

	/**
	 * 首页顶部广告（公告）配置
	 */
	public void getAdvertiseList(int cityCode, int requestId, IUmbraListener listener) {
		// The target list holds exactly one entry, the current client type.
		List<Integer> targets = new ArrayList<>();
		targets.add(AccountUtil.getClientType());
		// The city code and target list become the arguments of the remote getPostBeans call, and
		// the city code is also handed to the impl itself.
		HessianServiceEntity hessianEntity = new HessianServiceEntity("getPostBeans", AppconfigService.class, cityCode, targets);
		TopAdvertiseImpl impl = new TopAdvertiseImpl(hessianEntity, listener);
		impl.setCityCode(cityCode);
		impl.submit(requestId);
	}

	/**
	 * 首页底部广告配置
	 * @param cityCode 城市代码
	 * @param requestId 请求id
	 * @param listener 网络回调
	 */
	public void getBottomAdvertise(int cityCode, int requestId, BaseFragment listener) {
		GetAvailableAdV2 param = new GetAvailableAdV2();
		// The ad request is identified by city, company number and client type, and it is sent to
		// the single URL from HessianUrlManager.
		param.cityCode = cityCode;
		param.cid = AccountUtil.getCompanyNumber();
        param.target = AccountUtil.getClientType();
		TMSAsynModelmpl impl = new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl());
		impl.setParameter(param);
		impl.submit(requestId);
	}

	/**
	 * Returns the first local city whose code equals cityCode, or null when no row matches.
	 */
	public CityEntity getCityEntityByCityCode(String cityCode){
		QueryBuilder<CityEntity> qCityList = DBLayer.getInstance().getDaoSession().getCityEntityDao().queryBuilder();
		qCityList.where(CityEntityDao.Properties.Code.eq(cityCode));
		List<CityEntity> cityList = qCityList.list();
		return cityList.size() > 0 ? cityList.get(0) : null;
	}

	public void updateUserName(String name, UserAccountResponse response) {
		UserAccountRequest userAccountRequest = new UserAccountRequest(AccountService.class,
				HessianUrlManager.getInstance().getUserAccountUrl("/account_service"),
                7);
		// The rename parameter and the response callback are both set before submitting, because
		// submission hands the request off for asynchronous processing.
		userAccountRequest.setRenameParam(name);
		userAccountRequest.setResponse(response);
		HessianManager.getInstance().submitRequest(userAccountRequest);
	}

	public void updateAddress(AddressEntity entity, UserAccountResponse response) {
		UserAccountRequest userAccountRequest = new UserAccountRequest(AccountService.class,
				HessianUrlManager.getInstance().getUserAccountUrl("/account_service"),
                8);
		// A null entity sends a null address parameter rather than skipping the request.
		Address param = null;
		if (entity != null) {
			param = new Address();
			param.name = entity.getName();
			// A Location object is always attached; when the entity has no location, lat and lng
			// keep their defaults.
			param.location = new Address.Location();
			if (entity.getLocation() != null) {
				KDLocationEntity tmpLoc = entity.getLocation();
				param.location.lat = tmpLoc.lat;
				param.location.lng = tmpLoc.lng;
			}
			param.address = entity.getAddress();
		}
		userAccountRequest.setUpdateAddressParam(param);
		userAccountRequest.setResponse(response);
		HessianManager.getInstance().submitRequest(userAccountRequest);
	}

	public void uploadHeadImage(String imagePath, UserAccountResponse response) {
		FileInputStream is = null; // 读取文件用
		byte[] data = null; // 读取文件内容
		try {
			is = new FileInputStream(imagePath);
			// The whole file is read into memory, and its full path is used as the upload file
			// name.
			data = readBytesFromFile(is); // 读取文件内容
			UploadFile mHead = new UploadFile();
			mHead.fileName = imagePath; // 文件名
			mHead.data = data;
			UserAccountRequest userAccountRequest = new UserAccountRequest(AccountService.class,
					HessianUrlManager.getInstance().getUserAccountUrl("/account_service"),
                    9);
			userAccountRequest.setResponse(response);
			userAccountRequest.setUploadIconParam(mHead);
			HessianManager.getInstance().submitRequest(userAccountRequest);
		} catch (FileNotFoundException e) {
			// On any read failure the caller is told through onFailed and no request is submitted.
			response.onFailed("文件不存在");
			e.printStackTrace();
		} catch (IOException e) {
			response.onFailed("文件读取失败");
			e.printStackTrace();
		} finally {
			// Closing happens in finally, so the stream is released whether the upload was
			// submitted or failed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取流中的文件
	 * @exception java.io.IOException 读取文件失败
	 */
	@TargetApi(9)
	private byte[] readBytesFromFile(FileInputStream is) throws IOException {
		// The result grows by exactly len bytes per read. For a 10000-byte file, the first read
		// copies 8192 bytes and the second 1808, giving 10000.
		byte[] ret = "".getBytes();
		byte[] bytes = new byte[8192];
		int len = 0;
		// The loop stops as soon as read returns 0 or less, which for FileInputStream means end of
		// file.
		while ((len = is.read(bytes)) > 0) {
			// Arrays.copyOf needs API level 9, which is why the method carries @TargetApi(9).
			ret = Arrays.copyOf(ret, ret.length + len);
			System.arraycopy(bytes, 0, ret, ret.length - len, len);
		}
		return ret;
	}

	/**
	 * umeng更新数据
	 */
	public void initUmengUpdate(UmengDialogButtonListener listener){
		// The dialog listener is registered only when ContextUtil reports that a forced update is
		// needed; the other Umeng calls run every time.
		if (ContextUtil.needForceUpdate(AbsApplication.app))
			UmengUpdateAgent.setDialogListener(listener);
		UmengUpdateAgent.forceUpdate(AbsApplication.app);
		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}

    /**
     * 申请开通城市
     * @param values 城市名称，业务性质，内容，联系人，联系电话，线路类型
     */
    public void applyCity(String values[], BaseActivityNoTitle onceResponce, int btag)
    {
        // values must hold at least six entries in the order city name, business nature, contents,
        // contact, phone, line type.
        CityApplyInfo cityApplyInfo = new CityApplyInfo();
        cityApplyInfo.setCityName(values[0]);
        cityApplyInfo.setBusinessNature(values[1]);
        cityApplyInfo.setContents(values[2]);
        cityApplyInfo.setContact(values[3]);
        cityApplyInfo.setContactPhoneNumber(values[4]);
        // A non-numeric line type makes parseInt throw NumberFormatException out of this method
        // before any request is built.
        cityApplyInfo.setLineType(Integer.parseInt(values[5]));

        HessianServiceEntity hessionEntity = new HessianServiceEntity("applyOpeningCity", AppConfigService.class,cityApplyInfo);
        // The activity is wrapped in HessianRpcResponceImpl, and btag serves as the request id on
        // submit.
        AppConfigServiceImpl appConfigService = new AppConfigServiceImpl(hessionEntity,new HessianRpcResponceImpl(onceResponce));
        appConfigService.submit(btag);
    }

    public boolean checkCityIsApply(String cityCode)
    {
        // Returns true whenever the local city table has a row for this code.
        boolean bReturn = mCityDaoManager.getCityByCode(cityCode) != null;
        return bReturn;
    }



    /**
     * 上传验证图片
     *
     * @param images    图片路径
     * @param indexs    图片索引
     */
    public void uploadDriverVerifyImages(List<String> images, List<String> indexs, DriverInfoResponse response) {
        FileInputStream is = null; // 读取文件用
        byte[] data = null; // 读取文件内容

        // images and indexs are parallel lists, so indexs needs at least as many entries as
        // images.
        List<UploadFile> mUploadFiles = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String imagePath = images.get(i);
            UploadFile mHead = new UploadFile();
            mHead.cardnum = indexs.get(i);
            // A null path still adds an entry carrying only its index, which keeps the list
            // positions aligned with the images.
            if (imagePath == null) {
                mUploadFiles.add(mHead);
                continue;
            }
            try {
                is = new FileInputStream(imagePath);
                data = readBytesFromFile(is); // 读取文件内容
                mHead.fileName = images.get(i); // 文件名
                mHead.data = data;
                mUploadFiles.add(mHead);
            } catch (FileNotFoundException e) {
                // A single unreadable file aborts the whole batch: the caller gets onFailed and
                // nothing is submitted.
                response.onFailed("文件不存在");
                e.printStackTrace();
                return;
            } catch (IOException e) {
                response.onFailed("文件读取失败");
                e.printStackTrace();
                return;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        DriverInfoRequest userAccountRequest = new DriverInfoRequest(DriverService.class,
                HessianUrlManager.getInstance().getDriverService(),
                1);
        userAccountRequest.setResponse(response);
        // Every entry, including the index-only ones, goes out in a single driver-service request.
        userAccountRequest.setVerifyImageParam(mUploadFiles);
        HessianManager.getInstance().submitRequest(userAccountRequest);
    }

    /**
     * 设置驾驶员相关信息
     */
    public void setDriverInfo(DriverEntity driver, DriverInfoResponse response) {
        try {
            DriverInfoRequest driverInfoRequest = new DriverInfoRequest(DriverService.class,
                    HessianUrlManager.getInstance().getDriverService(),
                    0);
            DriverInfo info = new DriverInfo();
            info.carDetailMode = driver.getCarDetailMode();
            info.carMode = driver.getCarMode();
            info.carNumber = driver.getCarNumber();
            info.username = driver.getDriverName();
            info.maxVolume = driver.getMaxVolume();
            info.maxWeight = driver.getMaxWeight();
            info.distanceType = driver.getDistanceType();
            // distanceType decides which extra fields are sent. At 0, pass type and city code are
            // copied and trailer number is not; any other value copies only the trailer number.
            if (info.distanceType == 0) {
                info.passType = driver.getPassType();
                info.cityCode = driver.getCityCode();
            } else {
                info.trailerNo = driver.getTrailerNo();
            }
            driverInfoRequest.setResponse(response);
            driverInfoRequest.setUpdateInfoParam(info);
            HessianManager.getInstance().submitRequest(driverInfoRequest);
        } catch (NumberFormatException e){
            e.printStackTrace();
            response.onFailed("城市编码错误");
        }
    }

    /**
     * 计算车辆状态
     */
    public void computeCarState(CarStateResponse response)
    {
        // Only the response callback is attached; this request carries no extra parameters.
        CarStateRequest request = new CarStateRequest(CarService.class,HessianUrlManager.getInstance().getCarService(),0);
        request.setResponse(response);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * 更新车辆状态
     * @param dataStatus    状态
     * @param maxVolume     最大容量
     * @param maxWeight     最大重量
     * @param response      网络回调
     */
    public void setCarState(int dataStatus,int maxVolume,int maxWeight, CarStateResponse response)
    {
        CarStateRequest request = new CarStateRequest(CarService.class, HessianUrlManager.getInstance().getCarService(), 1);
        request.setResponse(response);
        // Status, volume and weight are attached before submission.
        request.setCarStateParams(dataStatus, maxVolume, maxWeight);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * 车辆上线
     */
    public void setCarOnline(CarStateResponse response) {
        CarStateRequest request = new CarStateRequest(CarService.class,HessianUrlManager.getInstance().getCarService(), 2);
        request.setResponse(response);
        HessianManager.getInstance().submitRequest(request);
    }
    /**
     * 获取driver信息
     */
    public void getDriverInfo(String uid, DriverInfoResponse response) {
        DriverInfoRequest userAccountRequest = new DriverInfoRequest(DriverService.class,
                HessianUrlManager.getInstance().getDriverService(),
                3);
        // The uid is the only parameter; the driver record arrives later through the response
        // callback.
        userAccountRequest.setDriverInfoParams(uid);
        userAccountRequest.setResponse(response);
        HessianManager.getInstance().submitRequest(userAccountRequest);
    }



    public void setMaxValue(MaxValue maxValue) {
        // A null argument is ignored, so once an override is set it cannot be cleared through this
        // setter.
        if (maxValue != null) {
            this.maxValue = maxValue;
        }
    }

    public MaxValue getMaxValue() {
        if (maxValue == null) {
            // 未设置时返回默认值
            MaxValue value = new MaxValue();
            value.maxvolumeLong = 150;
            value.maxWeigthLong = 50;
            value.maxVolume = 9;
            value.maxWeight = 3;
            value.maxCountLong = 1000;
            return value;
        }
        return maxValue;
    }

    /**
     * 获取热门城市
     */
    public List<CityEntity> getHotCities() {
        List<CityEntity> cityList = mCityDaoManager.getAllCity();
        List<CityEntity> hotCityList = new ArrayList<>();
        if (null == cityList || cityList.isEmpty()) {
            return hotCityList;
        }
        int size = cityList.size();
        // Cities are scanned in the order getAllCity returns them. With weights 120, 80 and 100,
        // the first and third are taken.
        for (int i = 0; i < size; i++) {
            CityEntity cityEntity = cityList.get(i);
            // A city counts as hot at a weight of 100 or more, and the scan stops as soon as six
            // have been collected.
            if (cityEntity.getWeight() >= 100) {
                hotCityList.add(cityEntity);
                if (hotCityList.size() >= 6)//添加六个热门城市
                    return hotCityList;
            }
        }
        return hotCityList;
    }

    /**
     * 获得车型信息
     * @param requestId 请求id
     * @param listener 网络回调
     */
    public void getCarInfo(int orderType, double lat, double lng, int requestId, IUmbraListener listener) {
        // The coordinates are wrapped in a GEOPosition and passed with orderType to the remote
        // call.
        GEOPosition position = new GEOPosition();
        position.setLng(lng);
        position.setLat(lat);
        HessianAppconfigServiceEntity hessianEntity = new HessianAppconfigServiceEntity(
                "findCarModeWithPriceListByLocation", orderType, position);
        // The listener is wrapped in OdinRpcResponceImpl before it goes to the impl.
        CarTypeImpl impl = new CarTypeImpl(hessianEntity, new OdinRpcResponceImpl(listener));
        impl.submit(requestId);
    }
}
