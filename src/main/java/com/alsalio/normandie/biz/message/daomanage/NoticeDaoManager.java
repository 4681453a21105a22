/*
 * Reads and writes NoticeEntity rows through greenDAO, keyed on the server's notice id rather than
 * the local primary key. saveOrUpdateNotice finds an existing row by that id and updates it under
 * the same local id, and inserts otherwise. getNewestEntity returns the row with the latest
 * Created value.
 */
package com.alsalio.normandie.biz.message.daomanage;

import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.NoticeEntity;
import com.alsalio.normandie.database.NoticeEntityDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class NoticeDaoManager {

    public synchronized NoticeEntity getNoticeById(String noticeId) {
        // Returns the first row with this notice id, or null if none is stored.
        QueryBuilder<NoticeEntity> qb = DBLayer
                .getInstance().getDaoSession().getNoticeEntityDao()
                .queryBuilder()
                .where(NoticeEntityDao.Properties.NoticeId.eq(noticeId));
        Query<NoticeEntity> query = qb.build();
        List<NoticeEntity> list = query.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public synchronized long saveOrUpdateNotice(NoticeEntity data) {
        long ret;
        String noticeId = data.getNoticeId();
        NoticeEntity notice = getNoticeById(noticeId);
        if (notice != null) {
            // Reusing the stored local id makes update overwrite that row instead of adding a
            // duplicate for the same notice id.
            data.setId(notice.getId());
            DBLayer.getInstance().getDaoSession().getNoticeEntityDao().update(data);
            ret = data.getId();
        } else {
            ret = DBLayer.getInstance().getDaoSession()
                    .getNoticeEntityDao().insertOrReplace(data);
        }
        return ret;

    }

    /**获取最后一条公告记录*/
    public NoticeEntity getNewestEntity(){
        // Loads every row sorted by Created, newest first, and keeps only the first; returns null
        // on an empty table.
        QueryBuilder<NoticeEntity> qb = DBLayer
                .getInstance().getDaoSession().getNoticeEntityDao()
                .queryBuilder()
                .orderDesc(NoticeEntityDao.Properties.Created);
        Query<NoticeEntity> query = qb.build();
        List<NoticeEntity> list = query.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }


}
