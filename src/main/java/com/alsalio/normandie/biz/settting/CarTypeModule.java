/*
 * Loads vehicle type lists from the config service and caches them on disk, with their freshness
 * tracked in shared preferences. There are two flows. The per-city list is cached in a single slot
 * tagged with its city. The full list also fills an in-memory map from car mode to CarInfo. Each
 * request method tries its cache first; otherwise it submits a Hessian request whose callbacks
 * store non-empty results, and on an empty result or a failure fall back to the cached list
 * regardless of its age. The name and info lookups read only the map; when it is null they start
 * one full-list load and return an empty answer.
 */
package com.alsalio.normandie.biz.settting;

import android.content.Context;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.biz.patch.service.AppConfigService;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.settting.hessian.request.GetCarListByCityRequest;
import com.alsalio.normandie.biz.settting.hessian.request.GetCarListRequest;
import com.alsalio.normandie.biz.settting.hessian.request.LongCarTypeRequest;
import com.alsalio.normandie.biz.settting.hessian.response.GetCarLIstByCitySuccess;
import com.alsalio.normandie.biz.settting.hessian.response.LongCarTypeResponse;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.utils.InternalStorage;
import com.alsalio.service.appconfig.bean.car.CarDetailInfo;
import com.alsalio.service.appconfig.bean.car.CarInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public class CarTypeModule extends BaseModule {
	private static final String TAG = "CarTypeModule";
	/**
	 * Maps car mode to its CarInfo, built from the full list. Null means the full list has not
	 * been loaded this session, or its cache timestamp is missing.
	 */
	private HashMap<Integer, CarInfo> carTypeMap;
	/**
	 * Set while a lookup-triggered full-list load is pending, so that repeated lookups start at
	 * most one load at a time.
	 */
	private boolean isHandling;
	/**
	 * Context for the per-city callbacks. The callbacks read this field and not a local, so a
	 * later call replaces the context that earlier pending callbacks see.
	 */
	WeakReference<Context> mContextRef;
	WeakReference<Context> mContextRef1;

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
	 * Returns 0 only when no city code is known and no cached list exists, and 1 otherwise. A
	 * manually chosen city skips the cache and always goes to the network.
	 */
	public int getCarListByCityRequest(String cityCodeByManualChoose, final GetCarTypeComplete success) {
		String cityCode = null;
		if (cityCodeByManualChoose == null) {
			if (BizLayer.getInstance().getSettingModule().getCurrentCityCode() != null)
				cityCode = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
			if (cityCode == null || cityCode.equals(""))
				cityCode = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
			// With no current city, any cached list is delivered whatever its city or age, and no
			// request is made.
			if (cityCode == null || cityCode.equals("")) {
				List<CarInfo> list = getCarTypeCache(AbsApplication.app, null);
				if (list != null) {
					if (success != null)
						success.onSuccess(list);
				} else {
					return 0;
				}
				return 1;
			}
			// A cached list is used only if it was stored for this same city less than a day ago;
			// otherwise the request below is sent.
			List<CarInfo> list = getCarTypeCache(AbsApplication.app, cityCode);
			if (list != null) {
				if (success != null)
					success.onSuccess(list);
				return 1;
			}
		} else {
			cityCode = cityCodeByManualChoose;
		}
		mContextRef = new WeakReference<Context>(AbsApplication.app);
		final String finalCityCode = cityCode;
		GetCarListByCityRequest request = new GetCarListByCityRequest(AppConfigService.class, HessianUrlManager.getInstance().getConfigService());

		request.setCityCode(finalCityCode);
        request.setmSuccess(new GetCarLIstByCitySuccess() {

			@Override
			public void onSuccess(List<CarInfo> carinfoList) {
				// If the context has been released, the caller is never notified, neither of
				// success nor of failure.
				if (mContextRef == null || mContextRef.get() == null)
					return;
				if (carinfoList != null && carinfoList.size() > 0) {
					// Only a non-empty result overwrites the cache. An empty answer falls back to
					// whatever list is cached, from any city.
					setCarTypeCache(mContextRef.get(), finalCityCode, carinfoList);
					if (success != null)
						success.onSuccess(carinfoList);
				} else {
					if (mContextRef == null || mContextRef.get() == null)
						return;
					List<CarInfo> list = getCarTypeCache(mContextRef.get(), null);
					if (list == null) {
						if (success != null)
							success.onFailed(-1, "");
					} else {
						if (success != null)
							success.onSuccess(list);
					}
				}
			}

			@Override
			public void onFailed(int errorCode, String msg) {
				if (mContextRef == null || mContextRef.get() == null)
					return;
				List<CarInfo> list = getCarTypeCache(mContextRef.get(), null);
				if (list == null) {
					if (success != null)
						success.onFailed(errorCode, msg);
				} else {
					if (success != null)
						success.onSuccess(list);
				}
			}
		});
		HessianManager.getInstance().submitRequest(request);
		return 1;
	}

	/**
	 * Writes the list first and the city and time stamp (in seconds) afterwards. If an IOException
	 * is thrown, the steps after it are skipped.
	 */
	private void setCarTypeCache(Context context, String cityCode, List<CarInfo> mlist) {
		try {
			InternalStorage.writeObject(context, "ctycach", mlist);
			SharedPreferenceUtil.setValue("ctycacity", cityCode);
			SharedPreferenceUtil.setValue("ctycati", String.valueOf(System.currentTimeMillis() / 1000));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private List<CarInfo> getCarTypeCache(Context context, String cityCode) {
		List<CarInfo> list = null;
		String cCodeCache = SharedPreferenceUtil.getString("ctycacity");
		if (cCodeCache == null || cCodeCache.equals(""))
			return list;
		int time = SharedPreferenceUtil.getInt("ctycati");
		// A city-specific lookup only uses the cache for the same city within one day
		if ((cityCode != null && cityCode.length() > 0 && !cityCode.equals(cCodeCache))
				|| (System.currentTimeMillis() / 1000 - time > 24 * 60 * 60 && cityCode != null && cityCode.length() > 0))
			return list;
		try {
			list = (List<CarInfo>) InternalStorage.readObject(context, "ctycach");
			if (list == null || list.size() <= 0)
				return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * Returns 1 in every path. A cached list less than a day old is returned synchronously, and
	 * reading it also fills carTypeMap.
	 */
	public int getCarListAllRequest(Context context, final GetCarTypeComplete success) {
		List<CarInfo> list = getAllCarTypeCache(context, false);
		if (list != null) {
			if (success != null)
				success.onSuccess(list);
			return 1;
		}
		mContextRef1 = new WeakReference<Context>(context);
		@SuppressWarnings("null")
		GetCarListRequest request = new GetCarListRequest(AppConfigService.class, HessianUrlManager.getInstance().getConfigService());
        request.setmSuccess(new GetCarLIstByCitySuccess() {

			@Override
			public void onSuccess(List<CarInfo> carinfoList) {
				// Unlike the per-city flow, a released context still reports a failure with code
				// -1, so that waiting callers (such as the isHandling guards) are released.
				if (mContextRef1 == null || mContextRef1.get() == null) {
					if (success != null)
						success.onFailed(-1, "");
					return;
				}
				if (carinfoList != null && carinfoList.size() > 0) {
					setAllCarTypeCache(mContextRef1.get(), carinfoList);
					if (success != null)
						success.onSuccess(carinfoList);
				} else {
					if (mContextRef1 == null || mContextRef1.get() == null)
						return;
					List<CarInfo> list = getAllCarTypeCache(mContextRef1.get(), true);
					if (list == null) {
						if (success != null)
							success.onFailed(-1, "");
					} else {
						if (success != null)
							success.onSuccess(list);
					}
				}
			}

			@Override
			public void onFailed(int errorCode, String msg) {
				if (mContextRef1 == null || mContextRef1.get() == null) {
					if (success != null)
						success.onFailed(errorCode, msg);
					return;
				}
				// On a network failure, the cached list is accepted whatever its age (isEmergency
				// true). Only with no cache at all does the original error reach the caller.
				List<CarInfo> list = getAllCarTypeCache(mContextRef1.get(), true);
				if (list == null) {
					if (success != null)
						success.onFailed(errorCode, msg);
				} else {
					if (success != null)
						success.onSuccess(list);
				}
			}
		});
		HessianManager.getInstance().submitRequest(request);
		return 1;
	}

	/**
	 * The map is rebuilt from the newly stored list. If two entries share a car mode, the later
	 * one wins.
	 */
	private void setAllCarTypeCache(Context context, List<CarInfo> mlist) {
		try {
			InternalStorage.writeObject(context, "allctycach", mlist);
			SharedPreferenceUtil.setValue("allctycati", String.valueOf(System.currentTimeMillis() / 1000));
			carTypeMap = new HashMap<Integer, CarInfo>();
			for (CarInfo carSelectInfo : mlist) {
				carTypeMap.put(carSelectInfo.getCarMode(), carSelectInfo);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private List<CarInfo> getAllCarTypeCache(Context context, boolean isEmergency) {
		List<CarInfo> list = null;
		String cCodeCache = SharedPreferenceUtil.getString("allctycati");
		if (cCodeCache == null || cCodeCache.equals("")) {
			carTypeMap = null;
			return list;
		}
		int time = SharedPreferenceUtil.getInt("allctycati");
		// Expired cache is only used when the request has failed
		if (System.currentTimeMillis() / 1000 - time > 24 * 60 * 60 && !isEmergency)
			return list;
		try {
			list = (List<CarInfo>) InternalStorage.readObject(context, "allctycach");
			if (list == null || list.size() <= 0)
				return null;
			// The map is built only when absent. An existing map is kept even if the file holds a
			// different list.
			if (carTypeMap == null) {
				carTypeMap = new HashMap<Integer, CarInfo>();
				for (CarInfo carSelectInfo : list) {
					carTypeMap.put(carSelectInfo.getCarMode(), carSelectInfo);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.getStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * Answers only from the map. When the map is null this call returns null even if the load
	 * completes synchronously from cache, so callers must ask again later.
	 */
	public CarInfo getCarModeInfo(Context context, int modeCode) {
		if (carTypeMap == null) {
			if (!isHandling && context != null) {
				isHandling = true;
				getCarListAllRequest(context, new GetCarTypeComplete() {

					@Override
					public void onSuccess(List<CarInfo> result) {
						isHandling = false;
					}

					@Override
					public void onFailed(int code, String message) {
						isHandling = false;
					}
				});
			}
			return null;
		} else
			return carTypeMap.get(modeCode);
	}

	/**
	 * Negative codes, unknown modes and a missing map all give "". A missing map also starts a
	 * single full-list load.
	 */
	public String getCarModeName(Context context, int modeCode) {
		if (modeCode < 0)
			return "";
		if (carTypeMap == null) {
			if (!isHandling && context != null) {
				isHandling = true;
				getCarListAllRequest(context, new GetCarTypeComplete() {

					@Override
					public void onSuccess(List<CarInfo> result) {
						isHandling = false;
					}

					@Override
					public void onFailed(int code, String message) {
						isHandling = false;
					}
				});
			}
			return "";
		} else if (carTypeMap.get(modeCode) == null)
			return "";
		else {
			try {
				return carTypeMap.get(modeCode).getCarName();
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * Scans every detail of the mode and keeps the last entry whose detail code matches. If none
	 * matches, it returns "".
	 */
	public String getCarModeDetailName(Context context, int modeCode, int detailModeCode) {

		if (modeCode < 0 || detailModeCode < 0)
			return "";
		if (carTypeMap == null) {
			if (!isHandling && context != null) {
				isHandling = true;
				getCarListAllRequest(context, new GetCarTypeComplete() {

					@Override
					public void onSuccess(List<CarInfo> result) {
						isHandling = false;
					}

					@Override
					public void onFailed(int code, String message) {
						isHandling = false;
					}
				});
			}
			return "";
		} else if (carTypeMap.get(modeCode) == null)
			return "";
		else {
			String name = "";
			for (CarDetailInfo carDetailInfo : carTypeMap.get(modeCode).getCarDetailList()) {
				if (carDetailInfo.getCarDetailMode() == detailModeCode) {
					name = carDetailInfo.getCarDetailName();
				}
			}
			return name;
		}
	}

	/**
	 * Callback for the cached request flows. onFailed receives -1 with an empty message when no
	 * network result and no cache are available.
	 */
	public interface GetCarTypeComplete {
		void onSuccess(List<CarInfo> carlist);

		void onFailed(int errorCode, String msg);
	}

    /**
     * Requests the full list directly. It does not read or write any cache and does not touch
     * carTypeMap.
     */
    public void getCarTypeList(final GetCarLIstByCitySuccess success){
        GetCarListRequest request = new GetCarListRequest(AppConfigService.class,HessianUrlManager.getInstance().getConfigService());
        request.setmSuccess(success);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * 获取长途物品配置信息
     * */
    public void getLongCarTypes(final LongCarTypeResponse response){
        // The AppConfigService class comes from the service.appconfig package, not from the
        // biz.patch one used by the other requests.
        LongCarTypeRequest request = new LongCarTypeRequest(com.alsalio.service.appconfig.AppConfigService.class,HessianUrlManager.getInstance().getConfigService());
        request.setResponse(response);
        HessianManager.getInstance().submitRequest(request);
    }
}
