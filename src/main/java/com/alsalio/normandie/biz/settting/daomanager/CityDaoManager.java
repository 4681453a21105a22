/*
 * Stores and queries city rows in the local database through the DAO session from DBLayer: lookup
 * by code, prefix search, insert-or-update, load-all and delete-all. Every method is synchronized
 * on the manager instance, so the lookup and write inside saveOrUpdateCity cannot interleave with
 * another call on the same instance.
 */
package com.alsalio.normandie.biz.settting.daomanager;

import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.CityEntity;
import com.alsalio.normandie.database.CityEntityDao;

import java.util.List;

public class CityDaoManager {
	public synchronized CityEntity getCityByCode(String code) {
		List<CityEntity> citys = DBLayer.getInstance().getDaoSession()
				.getCityEntityDao().queryBuilder()
				.where(CityEntityDao.Properties.Code.eq(code)).list();
		// Only the first match is returned; further rows with the same code are ignored, and no
		// match yields null.
		if (citys != null && citys.size() > 0) {
			return citys.get(0);
		}
		return null;
	}

	public synchronized long saveOrUpdateCity(CityEntity city) {
		String code = city.getCode();
		CityEntity old = getCityByCode(code);
		if (old != null) {
			// Copies the stored row's id onto the incoming entity so update overwrites that row
			// instead of adding a second row with the same code.
			city.setId(old.getId());
			DBLayer.getInstance().getDaoSession().getCityEntityDao()
					.update(city);
			return city.getId();
		} else {
			return DBLayer.getInstance().getDaoSession().getCityEntityDao()
					.insertOrReplace(city);
		}
	}

	/**
	 * Matches names starting with key, or pinyin starting with the upper-cased key, so "bj" is
	 * searched as "BJ%" against pinyin.
	 */
	public synchronized List<CityEntity> getCityByKey(String key) {
		return DBLayer
				.getInstance()
				.getDaoSession()
				.getCityEntityDao()
				.queryBuilder()
				.whereOr(CityEntityDao.Properties.Name.like(key + "%"),
						CityEntityDao.Properties.Pinyin.like(key.toUpperCase()
								+ "%")).list();
	}

	public synchronized List<CityEntity> getAllCity() {
		return DBLayer.getInstance().getDaoSession().getCityEntityDao()
				.loadAll();
	}

	public synchronized void clearAllCity() {
		DBLayer.getInstance().getDaoSession().getCityEntityDao().deleteAll();
	}
}
