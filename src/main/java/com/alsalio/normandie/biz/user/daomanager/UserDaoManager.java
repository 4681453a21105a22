/*
 * Reads user rows and saves them by uid (update when found, insert otherwise). Both methods are
 * synchronized on this manager, so one instance runs its own lookups and writes one at a time.
 */
package com.alsalio.normandie.biz.user.daomanager;

import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.UserEntity;
import com.alsalio.normandie.database.UserEntityDao;

import java.util.List;

public class UserDaoManager {

    /*
     * 获取用户
     */
    public synchronized UserEntity getUserByUid(final String uid) {
        List<UserEntity> dataList = null;
        try {
            dataList = DBLayer.getInstance().getDaoSession().getUserEntityDao().queryBuilder()
                    .where(UserEntityDao.Properties.Uid.eq(uid)).build().list();
        } catch (Exception e) {
            // A failing query is reported as null, the same as having no match.
            return null;
        }
        if (dataList != null && dataList.size() > 0) return dataList.get(0);
        return null;
    }

    /*
     * 更新用户
     */
    public synchronized long saveOrUpdateUser(final UserEntity user) {
        long ret = -1;
        UserEntity dbUser;
        try {
            // The lookup runs inside this try so that a query failure stops the save.
            List<UserEntity> dataList = DBLayer.getInstance().getDaoSession().getUserEntityDao().queryBuilder()
                    .where(UserEntityDao.Properties.Uid.eq(user.getUid())).build().list();
            dbUser = (dataList != null && dataList.size() > 0) ? dataList.get(0) : null;
        } catch (Exception e) {
            // Returns -1 without writing anything when the lookup throws.
            return ret;
        }
        if (dbUser != null) {
            // Copying the existing id makes update replace that row; exceptions from update or
            // insert are not caught here and reach the caller.
            user.setId(dbUser.getId());
            DBLayer.getInstance().getDaoSession().getUserEntityDao().update(user);
            ret = user.getId();
        } else {
            // With no match, the id returned by insertOrReplace becomes the result.
            ret = DBLayer.getInstance().getDaoSession().getUserEntityDao().insertOrReplace(user);
        }
        return ret;
    }
}
