/*
 * Reads freight rows and saves them by uid (update when found, insert otherwise) through the
 * shared DAO session.
 */
package com.alsalio.normandie.biz.user.daomanager;

import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.FreightEntity;
import com.alsalio.normandie.database.FreightEntityDao;

import java.util.List;

public class FreightDaoManager {

    public FreightEntity getFreightByUid(String uid) {
        List<FreightEntity> dataList = DBLayer.getInstance().getDaoSession().getFreightEntityDao().queryBuilder()
                .where(FreightEntityDao.Properties.Uid.eq(uid)).build().list();
        // When several rows share a uid, the first one is returned; with no match the result is
        // null.
        if (dataList != null && dataList.size() > 0) return dataList.get(0);
        return null;
    }

    public long saveOrUpdateFreight(FreightEntity freight) {
        long ret = -1;
        // The uid is passed to the lookup unchanged, with no substitution for null.
        FreightEntity dbFreight = getFreightByUid(freight.getUid());
        if (dbFreight != null) {
            // Copying the existing id makes update overwrite that row instead of adding a second
            // one.
            freight.setId(dbFreight.getId());
            DBLayer.getInstance().getDaoSession().getFreightEntityDao().update(freight);
            ret = freight.getId();
        } else {
            // With no match, the id returned by insertOrReplace becomes the result.
            ret = DBLayer.getInstance().getDaoSession().getFreightEntityDao().insertOrReplace(freight);
        }
        return ret;
    }
}
