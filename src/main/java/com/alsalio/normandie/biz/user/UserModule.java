/*
 * Handles the signed-in user's account work for the app. It sends remote calls for login,
 * registration, auth codes, tokens, contacts, feedback, and driver and city lookups, and keeps the
 * local user, freight and driver records. Most remote methods work the same way: they build a
 * request object against a URL from HessianUrlManager, attach the caller's callback, and send it
 * through HessianManager or the request's own request(). Results reach the caller only through
 * those callbacks. Login state comes from the user record stored under the "uid" shared
 * preference. That record is cached in mUser, mFreight and mDriver and counts as live while its
 * deadline is ahead of the current time in seconds. The cast...SaveToDB methods turn a server
 * Account into local entities and store them, and setNoUser clears both the stored uid and the
 * caches.
 */
package com.alsalio.normandie.biz.user;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.user.Advice;
import com.alsalio.android.http.user.AdviceList;
import com.alsalio.android.http.user.GetAccessTockenOSS;
import com.alsalio.android.http.user.GetCityDetail;
import com.alsalio.android.http.user.GetDriverDetailOld;
import com.alsalio.android.http.util.CryptoUtil;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.util.Utils;
import com.alsalio.dispatch.client.DispatchService;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.biz.map.complete.IGetLocationInfo;
import com.alsalio.normandie.biz.user.daomanager.DriverDaoManager;
import com.alsalio.normandie.biz.user.daomanager.FreightDaoManager;
import com.alsalio.normandie.biz.user.daomanager.UserDaoManager;
import com.alsalio.normandie.biz.user.hessian.request.ContactAddRequest;
import com.alsalio.normandie.biz.user.hessian.request.ContactDelRequest;
import com.alsalio.normandie.biz.user.hessian.request.ContactGetRequest;
import com.alsalio.normandie.biz.user.hessian.request.ContactUpdateRequest;
import com.alsalio.normandie.biz.user.hessian.request.GetAuthCodeRequest;
import com.alsalio.normandie.biz.user.hessian.request.GetUserRequest;
import com.alsalio.normandie.biz.user.hessian.request.UserAccountRequest;
import com.alsalio.normandie.biz.user.hessian.response.DispatchServiceResponse;
import com.alsalio.normandie.biz.user.hessian.response.GetAuthCodeResponse;
import com.alsalio.normandie.biz.user.hessian.response.GetUserSuccess;
import com.alsalio.normandie.biz.user.hessian.response.RushDriverInfoSuccess;
import com.alsalio.normandie.biz.user.hessian.response.UserAccountResponse;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.database.FreightEntity;
import com.alsalio.normandie.database.UserEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.tms.driver.GetDriverDetail;
import com.alsalio.normandie.entity.tms.driver.GetUserModel;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.nhessian.responce.OdinRpcResponceImpl;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.alsalio.normandie.utils.OdinUtil;
import com.alsalio.normandie.utils.ToastUtils;
import com.alsalio.odin.bridge.common.GEOPosition;
import com.alsalio.service.user.api.entities.Account;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.entities.ClientInfo;
import com.alsalio.service.user.api.v1.AccountService;
import com.alsalio.service.user.api.v1.AuthCodeService;
import com.alsalio.service.user.api.v1.ContactService;
import com.alsalio.service.user.api.v1.UserService;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import org.json.JSONObject;
import org.msgpack.annotation.NotNullable;

public class UserModule extends BaseModule {
    private String mToken = null;
    private UserDaoManager mUserDaoManager = new UserDaoManager();
    private FreightDaoManager mFreightDaoManager = new FreightDaoManager();
    private DriverDaoManager mDriverDaoManager = new DriverDaoManager();
    /**
     * The three caches below are filled lazily by the get...Entry methods and overwritten by the
     * saveOrUpdate methods. Only resetUserData clears them, so they keep returning the earlier
     * account's records until setNoUser is called.
     */
    private UserEntity mUser;
    private FreightEntity mFreight;
    private DriverEntity mDriver;

    private RecommendManage mRecommendManage;

    public UserModule() {
        // The recommendation manager is the shared singleton fetched once here, so every
        // UserModule hands out the same instance.
        mRecommendManage = RecommendManage.getInstance();
    }


    public RecommendManage getRecommendManage() {
        return mRecommendManage;
    }


    @Override
    public void becomeActive() {

    }

    @Override
    public void becomeUnActive() {

    }


    public String getToken() {
        // The token is read from AccountUtil on every call rather than kept in this object, so it
        // reflects whatever AccountUtil currently stores.
        return AccountUtil.getAuthToken();
    }

    @Override
    public void becomeLogin() {
        // Only a freight client (client type 1) uploads its location on login; driver clients and
        // any other type do nothing here.
        if (isFreightClient()) {
            BizLayer.getInstance().getLocationMudule().upLoadLocation();
        }
    }

    @Override
    public void becomLoginOut() {

    }

    public boolean isFreightClient() {
        // Client types are plain integers from AccountUtil: 1 means freight and 2 means driver for
        // these checks, and any other value makes both checks false.
        return AccountUtil.getClientType() == 1;
    }

    public boolean isDriverClient() {
        return AccountUtil.getClientType() == 2;
    }

    public int getDriverTransportType() {
        // The default stays -1 unless the user is a driver client, is logged in and has a driver
        // record; only then is the record's distance type returned.
        int type = -1;
        if (isDriverClient() && isLogin()) {
            DriverEntity driverEntity = getCurrDriver();
            if (driverEntity != null) {
                type = driverEntity.getDistanceType();
            }
        }
        return type;
    }

    /**
     * 根据城市id获取该城市的详细资料
     *
     * @param cityCode
     * @param onCompletedListener
     * @param onExceptionListener
     */
    public void getSupportCityDetail(int cityCode, final BaseHttpRequest.OnCompletedListener onCompletedListener, final BaseHttpRequest.OnExceptionListener onExceptionListener) {
        // The request uses a 30 second timeout. An IllegalAccessException raised while building or
        // sending it is passed to onExceptionListener instead of being thrown, so the caller
        // always hears back through one of the two listeners.
        try {
            Log.i("LGC","~发起 配置文件 请求~");
            GetCityDetail.QueryParameter param = new GetCityDetail.QueryParameter();
            param.cityId = cityCode;
            GetCityDetail cityDetail = new GetCityDetail(HessianUrlManager.getInstance().get("freight"), param);
            cityDetail.setTimeout(30*1000);
            cityDetail.setOnCompletedListener(onCompletedListener);
            cityDetail.setOnExceptionListener(onExceptionListener);
            cityDetail.request();
        } catch (IllegalAccessException e) {
            onExceptionListener.onException(e);
        }
    }

    /**
     * 获取云存储令牌
     *
     * @param content
     */
    public void getAccessTockenFromServer(String content, BaseHttpRequest.OnCompletedListener listener, BaseHttpRequest.OnExceptionListener onExceptionListener) {
        // The OSS token request carries the current auth token and a 60 second timeout, with the
        // given content as its body.
        GetAccessTockenOSS getAccessTockenOSS = new GetAccessTockenOSS(HessianUrlManager.getInstance().get("freight"));
        GetAccessTockenOSS.QueryParameter param = new GetAccessTockenOSS.QueryParameter();
        param.content = content;
        getAccessTockenOSS.setToken(AccountUtil.getAuthToken());
        getAccessTockenOSS.setTimeout(60 * 1000);
        getAccessTockenOSS.setOnCompletedListener(listener);
        getAccessTockenOSS.setOnExceptionListener(onExceptionListener);
        // If setBody throws, the exception is only printed and the request below is still sent
        // without the body.
        try {
            getAccessTockenOSS.setBody(param);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        getAccessTockenOSS.request();
    }


    /*
    * 司机注册
    * */
    public void driverRegister(String phoneNumber, String authCode, UserAccountResponse success) {
        // Registration, password login and fast login all post a UserAccountRequest to the same
        // "/account_service" URL. The integer constructor argument (2 here) and the matching
        // parameter setter are what tell them apart.
        UserAccountRequest accountRequest = new UserAccountRequest(AccountService.class, HessianUrlManager.getInstance().getUserAccountUrl("/account_service"),
                2);
        accountRequest.setResponse(success);
        accountRequest.setFastRegisterParams(phoneNumber, authCode, getClientInfo());
        HessianManager.getInstance().submitRequest(accountRequest);

    }


    /*获取验证码*/
    public void getAuthCode(int clientOption, String phoneNumber, @NotNullable final GetAuthCodeResponse success) {
        // Text codes and voice codes (setVoiceAuthCode) share "/authcode_service" and differ in
        // the integer argument, 0 here. Only this path also sets the client option.
        GetAuthCodeRequest codeRequest = new GetAuthCodeRequest(AuthCodeService.class, HessianUrlManager.getInstance().getUserAccountUrl("/authcode_service"),
                0);
        codeRequest.setOption(clientOption);
        codeRequest.setType(AccountUtil.getClientType());
        codeRequest.setPhone(phoneNumber);
        codeRequest.setResponse(success);
        HessianManager.getInstance().submitRequest(codeRequest);
    }

    /*
   * 获取clientinfo
   * */
    public ClientInfo getClientInfo() {
        // Builds the device description sent with login and registration. The device type is fixed
        // at 1, and the rest comes from AccountUtil, the app version and android.os.Build.
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.deviceType = 1;
        clientInfo.deviceID = AccountUtil.getDeviceId();
        clientInfo.vender = android.os.Build.MANUFACTURER;
        clientInfo.model = android.os.Build.MODEL;
        clientInfo.appVersion = AbsApplication.app.getVersionName();
        clientInfo.osVersion = android.os.Build.VERSION.RELEASE;
        // String concatenation turns the SDK level into text, so an SDK_INT of 30 is sent as "30".
        clientInfo.sdkVersion = Build.VERSION.SDK_INT + "";
        return clientInfo;
    }


    /**
     * 密码登录
     */
    public void passLogin(String mobile, String password, UserAccountResponse success) {
        UserAccountRequest accountRequest = new UserAccountRequest(AccountService.class, HessianUrlManager.getInstance().getUserAccountUrl("/account_service"),
                0);
        accountRequest.setResponse(success);
        // Only the MD5 digest of the password goes into the login parameters; the same hashing is
        // used in validatePwd, so both must stay in step.
        accountRequest.setLoginParams(mobile, CryptoUtil.encodeMD5(password), getClientInfo());
        HessianManager.getInstance().submitRequest(accountRequest);
    }


    /**
     * 快速登录/注册
     */
    public void fastLogin(String code, String phoneNumber, UserAccountResponse success) {
        UserAccountRequest accountRequest = new UserAccountRequest(AccountService.class, HessianUrlManager.getInstance().getUserAccountUrl("/account_service"),
                1);
        accountRequest.setResponse(success);
        accountRequest.setFastLoginParams(phoneNumber, code, getClientInfo());
        HessianManager.getInstance().submitRequest(accountRequest);
    }


    /**
     * 意见反馈/投诉
     *
     * @param value
     */
    public void complaintAndAdvice(String value, BaseHttpResult affairListener) {
        // A single BaseHttpResult serves as both the completion and the exception listener. Any
        // exception thrown while building or sending the 5 second request is also passed to its
        // onException, so the caller hears back through one object.
        try {
            Advice advice = new Advice(HessianUrlManager.getInstance().get("user"));
            Advice.QueryParameter param = new Advice.QueryParameter();
            param.content = value;
            advice.setTimeout(5000);
            advice.setToken(AccountUtil.getAuthToken());
            advice.setBody(param);
            advice.setOnCompletedListener(affairListener);
            advice.setOnExceptionListener(affairListener);
            advice.request();
        } catch (Exception e) {
            e.printStackTrace();
            affairListener.onException(e);
        }
    }

    /**
     * 获取意见/投诉列表
     *
     * @param skip
     * @param limit
     * @param affairListener
     */
    public void getAdviseList(int skip, int limit, BaseHttpResult affairListener) {
        // The list is paged on the server through skip and limit. For example, skip 20 with limit
        // 10 asks for the third page of ten entries. The timeout is 10 seconds, and failures are
        // reported the same way as in complaintAndAdvice.
        try {
            AdviceList list = new AdviceList(HessianUrlManager.getInstance().get("user"));
            AdviceList.QueryParameter param = new AdviceList.QueryParameter();
            param.skip = skip;
            param.limit = limit;
            list.setTimeout(10000);
            list.setToken(AccountUtil.getAuthToken());
            list.setBody(param);
            list.setOnCompletedListener(affairListener);
            list.setOnExceptionListener(affairListener);
            list.request();
        } catch (Exception e) {
            e.printStackTrace();
            affairListener.onException(e);
        }
    }

    public void addContact(ContactDetailEntity contactDetailEntity, Runnable runnable) {
        // The local row id is a hash of the contact's name, phone number and address, so a contact
        // with the same three values maps to the same stored row.
        ContactDetailEntity savedContactDetailEntity = DBLayer.getInstance().getDaoSession().getContactDetailEntityDao()
                .loadByRowId(Utils.getHashCode(contactDetailEntity.getName(), contactDetailEntity.getPhoneNumber(), contactDetailEntity.getAddress()));
        // A remote add is sent only when no matching row exists or the row is not marked as a
        // saved address, and only then is the runnable attached.
        if (savedContactDetailEntity == null || !savedContactDetailEntity.getIsSavedAddress()) {
            ContactAddRequest contactRequest = new ContactAddRequest(ContactService.class,
                    HessianUrlManager.getInstance().getContactService());
            contactRequest.setContactDetailEntity(contactDetailEntity);
            contactRequest.setCallBack(runnable);
            HessianManager.getInstance().submitRequest(contactRequest);
        } else {
            // When the contact is already saved, no request is made and the runnable is never run.
            // The caller's entity just takes the stored object id, so later update or delete calls
            // target the existing server record.
            contactDetailEntity.setObjectId(savedContactDetailEntity.getObjectId());
        }
    }

    public void updateContact(ContactDetailEntity contactDetailEntity, Runnable runnable) {
        // Update and delete send the given entity as it is, without the local lookup addContact
        // does, so the caller must supply an entity the server already knows.
        ContactUpdateRequest contactRequest = new ContactUpdateRequest(
                ContactService.class,
                HessianUrlManager.getInstance().getContactService());
        contactRequest.setContactDetailEntity(contactDetailEntity);
        contactRequest.setCallBack(runnable);
        HessianManager.getInstance().submitRequest(contactRequest);
    }

    public void deleteContact(ContactDetailEntity contactDetailEntity, Runnable runnable) {
        ContactDelRequest contactRequest = new ContactDelRequest(ContactService.class,
                HessianUrlManager.getInstance().getContactService());
        contactRequest.setContactDetailEntity(contactDetailEntity);
        contactRequest.setCallBack(runnable);
        HessianManager.getInstance().submitRequest(contactRequest);
    }

    public void getAllContacts(int time, int page, int size, Runnable runnable) {
        // The time, page and size values are passed to the request unchanged; this method does no
        // paging arithmetic of its own.
        ContactGetRequest contactRequest = new ContactGetRequest(
                ContactService.class,
                HessianUrlManager.getInstance().getContactService());
        contactRequest.setTime(time);
        contactRequest.setPage(page);
        contactRequest.setSize(size);
        contactRequest.setCallBack(runnable);
        HessianManager.getInstance().submitRequest(contactRequest);
    }

    public void getDriverDetail(String driverId, BaseHttpResult listener) {
        // This overload uses the older HTTP request, authenticated with the current token, and
        // BaseHttpResult receives both success and failure.
        GetDriverDetailOld.QueryParameter param = new GetDriverDetailOld.QueryParameter();
        param.driverId = driverId;
        GetDriverDetailOld driverDetail = new GetDriverDetailOld(HessianUrlManager.getInstance().get("user"));
        driverDetail.setToken(AccountUtil.getAuthToken());
        // A failure in setBody is only printed; the request is still sent.
        try {
            driverDetail.setBody(param);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        driverDetail.setToken(AccountUtil.getAuthToken());
        driverDetail.setOnCompletedListener(listener);
        driverDetail.setOnExceptionListener(listener);
        driverDetail.request();
    }

    public void getDriverDetail(String uid, int id, BaseActivityNoTitle affairListener) {
        // This overload goes through TMSAsynModelmpl with the activity as listener. The id is
        // handed to submit, which lets the activity tell this request apart from others it starts.
        GetDriverDetail getDriverDetail = new GetDriverDetail();
        getDriverDetail.userId = uid;
        // The endpoint is built by appending the literal "single" to the base HTTP URL with no
        // separator added.
        String url = HessianUrlManager.getInstance().getHttpUrl() + "single";
        TMSAsynModelmpl tmsAsynModel = new TMSAsynModelmpl(affairListener, url);
        tmsAsynModel.setParameter(getDriverDetail).submit(id);
    }

    public void refreshUserToken(UserAccountResponse success) {
        // Token refresh, token check (10) and logout (5) carry no parameters besides the response
        // callback. The integer argument is all that separates them.
        UserAccountRequest accountRequest = new UserAccountRequest(AccountService.class,
                HessianUrlManager.getInstance().getUserAccountUrl("/account_service"), 4);
        accountRequest.setResponse(success);
        HessianManager.getInstance().submitRequest(accountRequest);
    }

    public void checkTokenState(UserAccountResponse successResponse) {
        UserAccountRequest accountRequest = new UserAccountRequest(AccountService.class,
                HessianUrlManager.getInstance().getUserAccountUrl
                        ("/account_service"), 10);
        accountRequest.setResponse(successResponse);
        HessianManager.getInstance().submitRequest(accountRequest);
    }

    public void getRushedriverInfo(String orderId, RushDriverInfoSuccess rushDriverInfoSuccess) {
        // The DispatchServiceResponse object is itself the request submitted; the order id and the
        // success callback are set on it before submission.
        DispatchServiceResponse dispatchServiceResponse = new DispatchServiceResponse(DispatchService.class,
                HessianUrlManager.getInstance().getDispatchServiceUrl());
        dispatchServiceResponse.setOrderId(orderId);
        dispatchServiceResponse.setRushDriverInfoSuccess(rushDriverInfoSuccess);
        HessianManager.getInstance().submitRequest(dispatchServiceResponse);
    }


    /**
     * Logged in means a user record exists and its deadline, in seconds, is later than the current
     * time. For example, with a clock of 1,700,000,000,123 ms the seconds value is 1,700,000,000,
     * so a deadline of 1,700,003,600 counts as logged in and one of 1,699,999,999 does not. The
     * method is synchronized, and its call to getUserEntry may also fill the mUser cache.
     */
    public synchronized boolean isLogin() {
        UserEntity userEntity = getUserEntry();
        return userEntity != null
                && System.currentTimeMillis() / 1000 < userEntity.getDeadLine();
    }


    private UserEntity getUserEntry() {
        // A cached record wins even if the "uid" preference has changed since, which is why
        // setNoUser clears both.
        if (mUser != null) return mUser;
        String uid = SharedPreferenceUtil.getString("uid");

        // An empty or missing uid means no user, so null is returned and no database query is
        // made.
        if (TextUtils.isEmpty(uid)) {
            return null;
        } else {
            UserEntity user = mUserDaoManager.getUserByUid(uid);
            // When the DAO finds nothing, mUser stays null and the next call queries again instead
            // of caching the miss.
            mUser = user;
            return mUser;
        }
    }

    private FreightEntity getFreightEntry() {
        // Same lookup and caching as getUserEntry, but for the freight record stored under the
        // same uid.
        if (mFreight != null) return mFreight;
        String uid = SharedPreferenceUtil.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            return null;
        } else {
            FreightEntity freight = mFreightDaoManager.getFreightByUid(uid);
            mFreight = freight;
            return mFreight;
        }
    }

    private DriverEntity getDriverEntity() {
        // Same lookup and caching as getUserEntry, but for the driver record stored under the same
        // uid.
        if (mDriver != null) return mDriver;
        String uid = SharedPreferenceUtil.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            return null;
        } else {
            DriverEntity driver = mDriverDaoManager.getDriverByUid(uid);
            mDriver = driver;
            return mDriver;
        }
    }

    public UserEntity getCurrUser() {
        // These getters return null whenever the login deadline has passed, even if a cached
        // record is still in memory.
        if (isLogin()) {
            UserEntity userEntity = getUserEntry();
            return userEntity;
        }
        return null;
    }

    public FreightEntity getCurrFreight() {
        if (isLogin()) {
            // The client type is not checked here, so a driver client that has a stored freight
            // record would still get it back.
            FreightEntity freightEntity = getFreightEntry();
            return freightEntity;

        }
        return null;
    }

    public DriverEntity getCurrDriver() {
        if (isLogin()) {
            DriverEntity driverEntity = getDriverEntity();
            return driverEntity;
        }
        return null;
    }

    public long saveOrUpdateUser(UserEntity userEntity) {
        // The cache is updated before the write, so readers see the new record at once; the
        // returned value is the row id from the DAO.
        mUser = userEntity;
        return mUserDaoManager.saveOrUpdateUser(userEntity);
    }

    public long saveOrUpdateFreight(FreightEntity freightEntity) {
        mFreight = freightEntity;
        return mFreightDaoManager.saveOrUpdateFreight(freightEntity);
    }

    public long saveOrUpdateDriver(DriverEntity driverEntity) {
        mDriver = driverEntity;
        return mDriverDaoManager.saveOrUpdateDriver(driverEntity);
    }

    public void getUser(String uid, GetUserSuccess getUserSuccess) {
        // The given uid is sent to the user service, and GetUserSuccess receives the result.
        GetUserRequest getUserRequest = new GetUserRequest(UserService.class, HessianUrlManager.getInstance().getUserService());
        getUserRequest.setUid(uid);
        getUserRequest.setmSuccess(getUserSuccess);
        HessianManager.getInstance().submitRequest(getUserRequest);
    }

    /*
    * 获取 账号信息
    * */
    public void getUserModel(int id, IUmbraListener umbraListener) {
        // The request object is sent without setting any fields on it, to the URL from
        // getSingleUrl; the id is handed to submit as in getDriverDetail.
        GetUserModel detailTransaction = new GetUserModel();

        TMSAsynModelmpl tmsAsynModel = new TMSAsynModelmpl(umbraListener, HessianUrlManager.getInstance().getSingleUrl());
        tmsAsynModel.setParameter(detailTransaction).submit(id);
    }


    public void validatePwd(String pwd, int id, BaseActivityNoTitle odinRpcResponceListener) {
        // The password is MD5-hashed with the same routine as passLogin and sent as the single
        // argument of "validatePassword". The activity receives the reply through an
        // OdinRpcResponceImpl wrapper.
        UserServiceEntity serviceEntity = new UserServiceEntity("validatePassword", new Object[]{CryptoUtil.encodeMD5(pwd)});
        UserServImpl odinAsynModel = new UserServImpl(serviceEntity, new OdinRpcResponceImpl(odinRpcResponceListener));
        odinAsynModel.submit(id);
    }

    public UserEntity castUserAndSaveToDB(Account account) {
        UserEntity userEntity = null;
        // Returns null, and saves nothing, when the account or its user is null.
        if (account != null && account.user != null) {
            userEntity = new UserEntity();
            // The client type comes from AccountUtil, not from the account, so it must be set
            // before this runs.
            userEntity.setClientType(AccountUtil.getClientType());
            userEntity.setHasPassword(account.hasPassword);
            userEntity.setUid(account.user.id);
            // The deadline is narrowed to int here, and isLogin compares it against the current
            // time in seconds.
            userEntity.setDeadLine((int) account.deadline);
            userEntity.setTtl(account.ttl);
            userEntity.setSecretKey(account.user.secretKey);
            userEntity.setToken(account.token);
            // Saving also replaces the mUser cache, and the returned row id is written back onto
            // the entity.
            long id = saveOrUpdateUser(userEntity);
            userEntity.setId(id);
        }
        return userEntity;
    }

    public DriverEntity castDriverAndSaveToDB(Account account) {
        DriverEntity driverEntity = null;
        // Both the user and the driver parts of the account must be present. Otherwise null is
        // returned and neither the database nor the mDriver cache is touched.
        if (account != null && account.user != null & account.driver != null) {
            driverEntity = new DriverEntity();
            driverEntity.setUid(account.user.id);
            driverEntity.setPhoneNumber(account.user.userid);
            driverEntity.setDriverName(account.user.username);
            driverEntity.setIconUrl(account.user.iconUrl);
            driverEntity.setState(account.driver.state);
            driverEntity.setCarState(account.driver.carState);
            driverEntity.setCarNumber(account.driver.carNumber);
            driverEntity.setCarMode(account.driver.carMode);
            driverEntity.setCreated(account.driver.created);
            driverEntity.setCarDetailMode(account.driver.carDetailMode);
            driverEntity.setPassType(account.driver.passType);
            driverEntity.setCityCode(account.driver.cityCode);
            driverEntity.setDriversLicense(account.driver.driversLicense);
            driverEntity.setDrivingLicense(account.driver.drivingLicense);
            driverEntity.setIsOnline(account.driver.isOnline);
            driverEntity.setOperationLicense(account.driver.operationLicense);
            driverEntity.setWeight(account.driver.weight);
            driverEntity.setVolume(account.driver.volume);
            driverEntity.setMaxVolume(account.driver.maxVolume);
            driverEntity.setMaxWeight(account.driver.maxWeight);
            driverEntity.setDistanceType(account.driver.distanceType);
            driverEntity.setTrailerNo(account.driver.trailerNo);
            if (account.driver.hostAddress != null) {
                // The host address is flattened to a JSONPack string on the driver record rather
                // than stored as its own row.
                AddressEntity addressEntity = castAddressAndSaveToDB(account.driver.hostAddress);
                driverEntity.setHostAddress(JSONPack.pack(addressEntity));
            }

            if (account.driver.images != null) {
                // The images value is converted through org.json's JSONObject and kept as its
                // string form.
                driverEntity.setImages(new JSONObject(account.driver.images).toString());
            }
            long id = saveOrUpdateDriver(driverEntity);
            driverEntity.setId(id);
        }
        return driverEntity;
    }


    /**
     * Despite the name, this only builds an AddressEntity and writes nothing to the database;
     * callers pack the result into the owning record. A null address gives null, and a missing
     * location leaves the entity's location unset.
     */
    private AddressEntity castAddressAndSaveToDB(Address address) {
        AddressEntity addressEntity = null;
        if (address != null) {
            addressEntity = new AddressEntity();
            addressEntity.setName(address.name);
            addressEntity.setAddress(address.address);
            if (address.location != null) {
                KDLocationEntity location = new KDLocationEntity();
                location.lat = address.location.lat;
                location.lng = address.location.lng;
                addressEntity.setLocation(location);
            }

        }
        return addressEntity;
    }

    public FreightEntity castFreightAndSaveToDB(Account account) {
        FreightEntity freightEntity = null;
        // The freight record is built from the account's user part alone, and saving it replaces
        // the mFreight cache.
        if (account != null && account.user != null) {
            freightEntity = new FreightEntity();
            freightEntity.setUid(account.user.id);
            freightEntity.setUserName(account.user.username);
            freightEntity.setPhoneNumber(account.user.userid);
            freightEntity.setIconUrl(account.user.iconUrl);
            if (account.user.address != null) {
                // As for drivers, the address is stored as a packed string on the freight record.
                AddressEntity addressEntity = castAddressAndSaveToDB(account.user.address);
                freightEntity.setAddress(JSONPack.pack(addressEntity));
            }
            long id = saveOrUpdateFreight(freightEntity);
            freightEntity.setId(id);
        }
        return freightEntity;
    }

    /*
    * 设置首次密码
    * */
    public void setFirstPassword(String pwd, UserAccountResponse userAccountResponse) {
        // The first password is encoded with the current secret key before sending, so the user
        // must be logged in for getSecretKey to return a key.
        UserAccountRequest userAccountRequest = new UserAccountRequest(AccountService.class,
                HessianUrlManager.getInstance().getUserAccountUrl("/account_service"), 3);
        userAccountRequest.setResponse(userAccountResponse);
        // When no secret key is available, the uid, if any, is written to the error log; the
        // request is still built and sent afterwards.
        if (ValidateUtil.validateEmpty(getSecretKey())) {
            UserEntity userEntity = getCurrUser();
            if (userEntity != null) {
                LogManager.getInstance().printError("SetPassword", "uid:" + userEntity.getUid());
            }
        }
        userAccountRequest.setFirstPassParam(CryptoUtil.encodeBase64(pwd, getSecretKey()));
        HessianManager.getInstance().submitRequest(userAccountRequest);
    }

    public String getUid() {
        // Returns null when logged out, because getCurrUser applies the deadline check.
        UserEntity userEntity = getCurrUser();
        return userEntity == null ? null : userEntity.getUid();
    }

    /**
     * 退出登录
     *
     * @param userAccountResponse
     */
    public void userLogout(UserAccountResponse userAccountResponse) {
        UserAccountRequest userAccountRequest = new UserAccountRequest(AccountService.class,
                HessianUrlManager.getInstance().getUserAccountUrl("/account_service"), 5);
        userAccountRequest.setResponse(userAccountResponse);
        HessianManager.getInstance().submitRequest(userAccountRequest);
    }

    public void setVoiceAuthCode(String phone, GetAuthCodeResponse getAuthCodeResponse) {
        GetAuthCodeRequest voiceCodeRequest = new GetAuthCodeRequest(AuthCodeService.class,
                HessianUrlManager.getInstance().getUserAccountUrl("/authcode_service"),
                1);
        voiceCodeRequest.setResponse(getAuthCodeResponse);
        voiceCodeRequest.setPhone(phone);
        voiceCodeRequest.setType(AccountUtil.getClientType());
        HessianManager.getInstance().submitRequest(voiceCodeRequest);
    }

    public void setNoUser() {
        // Emptying the stored uid makes the lookups return null, and clearing the caches stops
        // them returning the old records. Both steps are needed, because a cached record would
        // otherwise survive the uid change.
        SharedPreferenceUtil.setValue("uid", "");
        resetUserData();
    }

    /*
    * 重置用户 数据
    * */
    private void resetUserData() {
        mUser = null;
        mDriver = null;
        mFreight = null;
    }


    public String getSecretKey() {
        // The user's secret key is preferred; when it is empty, the uid is used instead. When no
        // one is logged in, a tip is shown to the user and null is returned.
        UserEntity userEntity = getCurrUser();
        if (userEntity != null) {
            String secretKey = null;
            if (!ValidateUtil.validateEmpty(userEntity.getSecretKey())) {
                secretKey = userEntity.getSecretKey();
            } else {
                secretKey = userEntity.getUid();
            }
            return secretKey;
        } else {
            ToastUtils.showTips("您尚未登录！");
            return null;
        }
    }

    /**
     * 注册城市
     */
    public void setRegisterCity() {
        // The registered city is sent as a geo position parsed from the location module's current
        // address.
        GEOPosition position = OdinUtil.parseGeoPosition(BizLayer.getInstance().getLocationMudule().getAddress());
        if (position == null) {
            // When no position can be parsed, a one-off location is requested and the city is sent
            // only if it arrives non-null. On failure nothing is sent and nothing is reported.
            BizLayer.getInstance().getLocationMudule().getTmepLocaionInfo(new IGetLocationInfo() {

                @Override
                public void onSuccess(KDLocationEntity location) {
                    if (location != null) {
                        GEOPosition geoPosition = new GEOPosition();
                        geoPosition.setLat(location.lat);
                        geoPosition.setLng(location.lng);
                        submitRegisterCity(geoPosition);
                    }

                }

                @Override
                public void onFailed(String failedInfo) {

                }
            });

        } else {
            submitRegisterCity(position);
        }
    }

    private void submitRegisterCity(GEOPosition geoPosition) {

        // Calls "setRegisteredCity" on the "/user" service with the position as its only argument.
        HessianServiceEntity serviceEntity = new UserServiceEntity("setRegisteredCity", new Object[]{geoPosition});
        HessianAsynModel hessianAsynModel = new HessianAsynModel(serviceEntity, HessianUrlManager.getInstance().getOdinUrl
                ("/user"), new IUmbraListener<Object>() {
            // Every listener callback is empty, so neither the result nor an error reaches anyone
            // and the call is fire-and-forget.
            @Override
            public void onLoading(int id) {

            }

            @Override
            public void onError(int id, String errorMsg, AsynEventException cause) {

            }

            @Override
            public void onHandlerResult(int id, Object val) {

            }

            @Override
            public void beforeHandlerMessage(int id) {

            }

            @Override
            public String getUmbraKey() {
                return null;
            }
        });
        // The request is submitted with id 0, and the listener ignores that id.
        hessianAsynModel.submit(0);
    }

}
