/*
 * Fetches the city list from the appconfig service and replaces the locally stored cities with it
 * before the response is passed on. onAfterExecute reads the body as CityInfoEntity items.
 * castToCityAndSave clears the stored cities and saves each item, which castCityEntity first
 * converts into a CityEntity.
 */
package com.alsalio.normandie.network.impl.odin.setting;

import com.alsalio.android.user.util.PinyinUtil;
import com.alsalio.normandie.biz.settting.daomanager.CityDaoManager;
import com.alsalio.normandie.database.CityEntity;
import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.appconfig.dto.entity.CityInfoEntity;
import com.umbra.common.bridge.listener.IBaseVListener;

import java.util.List;

public class CitiestListImpl extends HessianAsynModel<RpcResponse> {
	
	private CityDaoManager mCityDaoManager = new CityDaoManager();

	public CitiestListImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
		super(entry, HessianUrlManager.getInstance().getOdinUrl("/appconfig"), listener);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected RpcResponse onAfterExecute(int denomination, RpcResponse response) throws Throwable {
		// The body is cast without a check; a null body reaches castToCityAndSave as null and
		// nothing is saved.
		List<CityInfoEntity> datas = (List<CityInfoEntity>)response.getBody();
		castToCityAndSave(datas);
		return super.onAfterExecute(denomination, response);
	}
	
	private void castToCityAndSave(List<CityInfoEntity> datas){
		if(null != datas){
			int datasSize = datas.size();
			if(datasSize != 0){
				//无数据返回时不清空已有城市
				mCityDaoManager.clearAllCity();
			}
			
		// This loop sits inside the null check; with zero items it does not run, so the kept
		// cities stay untouched.
		for (int i = 0; i < datasSize; i++) {
			CityInfoEntity cityInfo = datas.get(i);
			
			CityEntity cityEntity = castCityEntity(cityInfo);
			
			long id = mCityDaoManager.saveOrUpdateCity(cityEntity);
			// The id returned by the DAO is written back onto the entity it saved.
			cityEntity.setId(id);
		}
			
		}
		
	}
	
	private CityEntity castCityEntity(CityInfoEntity cityInfo){
		CityEntity city = new CityEntity();
		
		city.setName(cityInfo.getCityName());
		city.setCode(String.valueOf(cityInfo.getCityCode()));
		// Pinyin is derived from the name set just above, so the name must be set first.
		city.setPinyin(PinyinUtil.getCityPinyin(city.getName()));
		city.setWeight(cityInfo.getWeight());
		
		List<Integer> carModes = cityInfo.getCarModeList();
		// carModeList is left unset when the list is null or empty. Modes are joined with commas,
		// e.g. [1, 2, 3] gives "1,2,3".
		if(carModes != null && !carModes.isEmpty()){
			StringBuilder sb = new StringBuilder();
			int citySize = carModes.size();
			for (int i = 0; i < citySize; i++) {
				Integer mode = carModes.get(i);
				if(mode != null){
					if(i != 0){
						sb.append(",");
					}
					sb.append(mode);
				}
			}
			city.setCarModeList(sb.toString());
		}
		
		return city;
	}
}
