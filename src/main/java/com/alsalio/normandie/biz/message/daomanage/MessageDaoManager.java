/*
 * Wraps greenDAO access to the MessageEntity table: lookup by id, upserts, group listings,
 * read-state updates and deletes. Listing queries only see rows created after getValidTime, which
 * is local midnight today minus 48 hours. limitMessage pages unread groups before read ones.
 * updateReadState changes rows locally and then asks MessageModule to tell the server.
 */
package com.alsalio.normandie.biz.message.daomanage;

import com.alsalio.android.user.util.MessageTemplateUtil;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.MessageEntity;
import com.alsalio.normandie.database.MessageEntityDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Calendar;
import java.util.List;

public class MessageDaoManager {

    /**
     * 根据id查询消息
     */
    public synchronized MessageEntity getMessageById(Long id) {
        // Returns the first row with this primary key, or null if there is none.
        QueryBuilder<MessageEntity> qb = DBLayer
                .getInstance().getDaoSession().getMessageEntityDao()
                .queryBuilder()
                .where(MessageEntityDao.Properties.Id.eq(id));
        Query<MessageEntity> query = qb.build();
        List<MessageEntity> list = query.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    private synchronized MessageEntity getMessageByNewBindId(String newBindId) {
        // Returns the first row whose content contains newBindId anywhere, or null.
        QueryBuilder<MessageEntity> qb = DBLayer
                .getInstance().getDaoSession().getMessageEntityDao()
                .queryBuilder()
                .where(MessageEntityDao.Properties.Content.like("%"+ newBindId + "%"));
        Query<MessageEntity> query = qb.build();
        List<MessageEntity> list = query.list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    public synchronized long saveOrUpdateMessage(MessageEntity data) {
        long ret;
        // A null id skips the lookup and goes straight to insertOrReplace, which gives the new row
        // id.
        MessageEntity messageEntity = data.getId() == null ? null
                : getMessageById(data.getId());
        if (messageEntity != null) {
            data.setId(messageEntity.getId());
            DBLayer.getInstance().getDaoSession()
                    .getMessageEntityDao().update(data);
            ret = data.getId();
        } else {
            ret = DBLayer.getInstance().getDaoSession()
                    .getMessageEntityDao().insertOrReplace(data);
        }
        return ret;
    }

    public synchronized long saveBindMessage(MessageEntity data, String bindIdAndIop) {
        // Inserts or replaces without the id lookup that saveOrUpdateMessage does.
        return DBLayer.getInstance().getDaoSession()
                .getMessageEntityDao().insertOrReplace(data);
    }


    public synchronized void clear() {
        DBLayer.getInstance().getDaoSession()
                .getMessageEntityDao().deleteAll();
    }

    /**
     * 根据GroupId的分组查询消息
     */
    public List<MessageEntity>  limitByGroupId(int limit, int skip, int state){
        // Returns one row per group id, filtered by state and by the validity cutoff, newest
        // first. LIMIT ?,? is SQLite's offset,count form, so limitByGroupId(10, 20, 0) gives
        // unread groups 21 to 30, and a limit of -1 means no limit.
        String sql = " WHERE 1=1 GROUP BY " + MessageEntityDao.Properties.GroupId.columnName
                + " HAVING " + MessageEntityDao.Properties.State.columnName + "=? AND "
                + MessageEntityDao.Properties.Created.columnName + ">? ORDER BY " + MessageEntityDao.Properties.Created.columnName
                + " DESC LIMIT ?,?";
        Query<MessageEntity> query = DBLayer
                .getInstance().getDaoSession().getMessageEntityDao().queryRawCreate(sql,String.valueOf(state),String.valueOf(getValidTime()),String.valueOf(skip),String.valueOf(limit));
        List<MessageEntity> data = query.list();
        return data;
    }


    /**
     * 查询groupId对应分组中的消息
     */
    public List<MessageEntity> getMessageByGroupId(int limit, int skip, String groupId) {
        List<MessageEntity> data = DBLayer
                .getInstance().getDaoSession().getMessageEntityDao()
                .queryBuilder()
                .where(MessageEntityDao.Properties.GroupId.eq(groupId),MessageEntityDao.Properties.Created.gt(getValidTime()))
                .orderDesc(MessageEntityDao.Properties.Created).offset(skip).limit(limit).list();
        return data;
    }


    /**
     * 查询未读消息数
     */
    public int getUnReadCount() {
        //查询一条未读消息判断是否有未读
        List<MessageEntity> entities = limitByGroupId(1, 0, 0);
        // The query is capped at one group, so this returns 0 or 1: a has-unread flag, not a
        // count.
        return entities != null ? entities.size() : 0;
    }

    /**
     * 查询消息
     *
     * @param skip
     * @param limit
     * @return
     */
    public List<MessageEntity> limitMessage(int skip, int limit) {
        /**先查未读*/
        List<MessageEntity> messageEntities = limitByGroupId(limit,skip,0);
        int unreadSize = messageEntities.size();
        /**未读不够，查已读*/
        if (unreadSize < limit) {
            // Read groups continue where the unread ones stop. With 5 unread groups, skip 20 and
            // limit 10, no unread rows come back, so readSkip = 20 - 5 = 15. With skip 0 and 3
            // unread, readSkip is 0 and 7 read groups are added.
            int readSkip = unreadSize > 0 ? 0 : Math.max(0, skip - limitByGroupId(-1, 0, 0).size());
            messageEntities.addAll(limitByGroupId(limit - unreadSize, readSkip, 1));
        }
        return messageEntities;
    }

    /**
     * 更新groupId对应的分组中message的状态
     *
     * @param groupId
     */
    public void updateReadState(String groupId, int state) {
        List<MessageEntity> data = DBLayer
                .getInstance().getDaoSession().getMessageEntityDao()
                .queryBuilder()
                .where(MessageEntityDao.Properties.GroupId.eq(groupId)).list();
        // Each row is written back on its own through saveOrUpdateMessage rather than in one bulk
        // update.
        for (MessageEntity message : data) {
            message.setState(state);
            saveOrUpdateMessage(message);
        }
        //通知后台将该组的消息批量设置为已读
        BizLayer.getInstance().getMessageModule().updateMessageReaded(groupId);
    }

    /**
     * 将groupId对应的分组中所有消息删除
     *
     * @param groupId
     */
    public void deleteByGroupId(String groupId) {
        // Removes all rows of the group in one delete statement, whatever their state or age.
        DBLayer.getInstance().getDaoSession()
                .getMessageEntityDao().queryBuilder()
                .where(MessageEntityDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }




    /**
     * 更新消息内容，通过likey
     * @param likey
     * @param op
     * @return
     */
    public String updateMessageContent(String likey, String op){
        // Matches rows whose content has "bind_detail_" and later likey; only the first match is
        // rewritten.
        List<MessageEntity> data = DBLayer
                .getInstance().getDaoSession().getMessageEntityDao()
                .queryBuilder()
                .where(MessageEntityDao.Properties.Content.like("%bind_detail_%" + likey + "%")).list();
        String content = null;
        if(data != null && data.size() > 0){
            MessageEntity message = data.get(0);
            // The rewritten content is saved and returned; null means no row matched.
            message.setContent(MessageTemplateUtil.replaceBindInfoWrap(message.getContent(),op));
            saveOrUpdateMessage(message);
            content = message.getContent();
        }
        return content;
    }
    /**
     * 获取消息查询的界定时间
     * @return
     */
    private int getValidTime(){
        Calendar calendar = Calendar.getInstance();
        // Sets the time of day to 00:00:00 local time; the milliseconds that set leaves in place
        // are dropped by the division below.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        // Subtracts 48 hours; called at 15:00 on a Wednesday, this gives Monday 00:00 in seconds.
        int validTime = (int) (calendar.getTimeInMillis() / 1000l - 48 * 60 * 60);
        return validTime;
    }
}
