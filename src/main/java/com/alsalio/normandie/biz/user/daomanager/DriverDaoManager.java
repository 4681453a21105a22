/*
 * Reads driver rows and saves them by uid (update when found, insert otherwise) through the shared
 * DAO session.
 */
package com.alsalio.normandie.biz.user.daomanager;

import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.database.DriverEntityDao;

import java.util.List;

public class DriverDaoManager {
    /**
     * 司机详情
     */
    public DriverEntity getDriverByUid(String uid) {
        List<DriverEntity> dataList = DBLayer.getInstance().getDaoSession().getDriverEntityDao().queryBuilder()
                .where(DriverEntityDao.Properties.Uid.eq(uid)).build().list();
        // When several rows share a uid, the first one is returned; with no match the result is
        // null.
        if (dataList != null && dataList.size() > 0) return dataList.get(0);
        return null;
    }

    public long saveOrUpdateDriver(DriverEntity driver) {
        long ret = -1;
        // A null uid is looked up as the text "null", so it matches only a row stored with that
        // string.
        DriverEntity dbUser = getDriverByUid(driver.getUid() == null ? "null" : driver.getUid());
        if (dbUser != null) {
            // Copying the existing id makes update overwrite that row instead of adding a second
            // one.
            driver.setId(dbUser.getId());
            DBLayer.getInstance().getDaoSession().getDriverEntityDao().update(driver);
            ret = driver.getId();
        } else {
            // With no match, the id returned by insertOrReplace becomes the result.
            ret = DBLayer.getInstance().getDaoSession().getDriverEntityDao().insertOrReplace(driver);
        }
        return ret;
    }
}
