/*
 * Holds one DAO per entity table for a single unit of work, each with its own copy of the shared
 * configuration. The constructor clones each DaoConfig from the map DaoMaster built and gives the
 * copy an identity scope of the requested type. It then builds the DAO on that copy with this
 * session and registers it under its entity class, so the base session's generic methods can find
 * it. Because the scopes live on per-session copies, entities cached in one session are not seen
 * by another, and clear empties only this session's caches.
 */
package com.alsalio.normandie.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs. They own the identity scopes that
     * clear empties.
     */
    private final DaoConfig orderModelDaoConfig;
    private final DaoConfig cityEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig freightEntityDaoConfig;
    private final DaoConfig driverEntityDaoConfig;
    private final DaoConfig logEventEntityDaoConfig;
    private final DaoConfig noticeEntityDaoConfig;
    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig contactDetailEntityDaoConfig;
    private final DaoConfig dictEntityDaoConfig;
    private final DaoConfig noteEntityDaoConfig;
    private final DaoConfig deliveryConfigureStubEntityDaoConfig;
    private final DaoConfig deliveryConfigureEntityDaoConfig;

    /**
     * Each DAO is fixed for the session's life and uses its config's identity scope for every load
     * and query it runs.
     */
    private final OrderModelDao orderModelDao;
    private final CityEntityDao cityEntityDao;
    private final UserEntityDao userEntityDao;
    private final FreightEntityDao freightEntityDao;
    private final DriverEntityDao driverEntityDao;
    private final LogEventEntityDao logEventEntityDao;
    private final NoticeEntityDao noticeEntityDao;
    private final MessageEntityDao messageEntityDao;
    private final ContactDetailEntityDao contactDetailEntityDao;
    private final DictEntityDao dictEntityDao;
    private final NoteEntityDao noteEntityDao;
    private final DeliveryConfigureStubEntityDao deliveryConfigureStubEntityDao;
    private final DeliveryConfigureEntityDao deliveryConfigureEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope off the config that DaoMaster holds, which later
        // sessions clone again. get returns null for a DAO class DaoMaster did not register, and
        // clone then throws NullPointerException.
        orderModelDaoConfig = daoConfigMap.get(OrderModelDao.class).clone();
        // The scope type decides whether entities loaded through this DAO are cached by key within
        // this session.
        orderModelDaoConfig.initIdentityScope(type);

        cityEntityDaoConfig = daoConfigMap.get(CityEntityDao.class).clone();
        cityEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        freightEntityDaoConfig = daoConfigMap.get(FreightEntityDao.class).clone();
        freightEntityDaoConfig.initIdentityScope(type);

        driverEntityDaoConfig = daoConfigMap.get(DriverEntityDao.class).clone();
        driverEntityDaoConfig.initIdentityScope(type);

        logEventEntityDaoConfig = daoConfigMap.get(LogEventEntityDao.class).clone();
        logEventEntityDaoConfig.initIdentityScope(type);

        noticeEntityDaoConfig = daoConfigMap.get(NoticeEntityDao.class).clone();
        noticeEntityDaoConfig.initIdentityScope(type);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        contactDetailEntityDaoConfig = daoConfigMap.get(ContactDetailEntityDao.class).clone();
        contactDetailEntityDaoConfig.initIdentityScope(type);

        dictEntityDaoConfig = daoConfigMap.get(DictEntityDao.class).clone();
        dictEntityDaoConfig.initIdentityScope(type);

        noteEntityDaoConfig = daoConfigMap.get(NoteEntityDao.class).clone();
        noteEntityDaoConfig.initIdentityScope(type);

        deliveryConfigureStubEntityDaoConfig = daoConfigMap.get(DeliveryConfigureStubEntityDao.class).clone();
        deliveryConfigureStubEntityDaoConfig.initIdentityScope(type);

        deliveryConfigureEntityDaoConfig = daoConfigMap.get(DeliveryConfigureEntityDao.class).clone();
        deliveryConfigureEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, since each DAO takes its
        // identity scope from the config it is given.
        orderModelDao = new OrderModelDao(orderModelDaoConfig, this);
        cityEntityDao = new CityEntityDao(cityEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        freightEntityDao = new FreightEntityDao(freightEntityDaoConfig, this);
        driverEntityDao = new DriverEntityDao(driverEntityDaoConfig, this);
        logEventEntityDao = new LogEventEntityDao(logEventEntityDaoConfig, this);
        noticeEntityDao = new NoticeEntityDao(noticeEntityDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        contactDetailEntityDao = new ContactDetailEntityDao(contactDetailEntityDaoConfig, this);
        dictEntityDao = new DictEntityDao(dictEntityDaoConfig, this);
        noteEntityDao = new NoteEntityDao(noteEntityDaoConfig, this);
        deliveryConfigureStubEntityDao = new DeliveryConfigureStubEntityDao(deliveryConfigureStubEntityDaoConfig, this);
        deliveryConfigureEntityDao = new DeliveryConfigureEntityDao(deliveryConfigureEntityDaoConfig, this);

        // Maps each entity class to its DAO, so generic session calls such as insert(entity) reach
        // the right table.
        registerDao(OrderModel.class, orderModelDao);
        registerDao(CityEntity.class, cityEntityDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(FreightEntity.class, freightEntityDao);
        registerDao(DriverEntity.class, driverEntityDao);
        registerDao(LogEventEntity.class, logEventEntityDao);
        registerDao(NoticeEntity.class, noticeEntityDao);
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(ContactDetailEntity.class, contactDetailEntityDao);
        registerDao(DictEntity.class, dictEntityDao);
        registerDao(NoteEntity.class, noteEntityDao);
        registerDao(DeliveryConfigureStubEntity.class, deliveryConfigureStubEntityDao);
        registerDao(DeliveryConfigureEntity.class, deliveryConfigureEntityDao);
    }
    
    /**
     * Only the in-memory caches are emptied and the database rows are untouched. Objects already
     * handed out stay usable, but later loads read fresh instances from the database.
     */
    public void clear() {
        orderModelDaoConfig.getIdentityScope().clear();
        cityEntityDaoConfig.getIdentityScope().clear();
        userEntityDaoConfig.getIdentityScope().clear();
        freightEntityDaoConfig.getIdentityScope().clear();
        driverEntityDaoConfig.getIdentityScope().clear();
        logEventEntityDaoConfig.getIdentityScope().clear();
        noticeEntityDaoConfig.getIdentityScope().clear();
        messageEntityDaoConfig.getIdentityScope().clear();
        contactDetailEntityDaoConfig.getIdentityScope().clear();
        dictEntityDaoConfig.getIdentityScope().clear();
        noteEntityDaoConfig.getIdentityScope().clear();
        deliveryConfigureStubEntityDaoConfig.getIdentityScope().clear();
        deliveryConfigureEntityDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters return this session's single DAO instance, so all callers share its identity
     * scope.
     */
    public OrderModelDao getOrderModelDao() {
        return orderModelDao;
    }

    public CityEntityDao getCityEntityDao() {
        return cityEntityDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public FreightEntityDao getFreightEntityDao() {
        return freightEntityDao;
    }

    public DriverEntityDao getDriverEntityDao() {
        return driverEntityDao;
    }

    public LogEventEntityDao getLogEventEntityDao() {
        return logEventEntityDao;
    }

    public NoticeEntityDao getNoticeEntityDao() {
        return noticeEntityDao;
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public ContactDetailEntityDao getContactDetailEntityDao() {
        return contactDetailEntityDao;
    }

    public DictEntityDao getDictEntityDao() {
        return dictEntityDao;
    }

    public NoteEntityDao getNoteEntityDao() {
        return noteEntityDao;
    }

    public DeliveryConfigureStubEntityDao getDeliveryConfigureStubEntityDao() {
        return deliveryConfigureStubEntityDao;
    }

    public DeliveryConfigureEntityDao getDeliveryConfigureEntityDao() {
        return deliveryConfigureEntityDao;
    }

}
