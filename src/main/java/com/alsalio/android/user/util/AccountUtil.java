/*
 * Keeps the app's account state in static fields and keeps the platform AccountManager in step
 * with the business layer's login state. setContext must run before the other account methods,
 * because they use the context and AccountManager it stores; it also reads the client type and
 * company number from string resources and restores the user id from shared preferences. userLogin
 * creates the account, removes every other account of the same type, switches BizLayer to logged
 * in and broadcasts; userLogout undoes this for the current user. Tokens come from BizLayer's
 * current user, not from AccountManager.
 */
package com.alsalio.android.user.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alsalio.android.user.R;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.UserEntity;

import java.io.File;

public class AccountUtil {

    private static final String TAG = "AccountUtil";

    private static Context sContext;
    /**
     * Parsed from a string resource in setContext, so a resource that is not an integer makes
     * setContext throw NumberFormatException.
     */
    private static int sClientType;
    private static AccountManager sAccountMgr;
    private static Activity sMainActivity;
    // 帐号事件监听器
    private static AccountEventListener sListener;

    /**
     * Name of the account that userLogout removes; it is set from preferences or by userLogin, and
     * cleared only when userLogout finds that account.
     */
    private static String sUserId;

    /**
     * Cached after the first non-null lookup, so later calls do not query the telephony service
     * again.
     */
    private static String sDeviceId; // 客户端设备的设备号

    private static String companyNumber;


    /**
     * Codes for the event argument of AccountEventListener.onAccountEvent.
     */
    public static final int EVENT_LOGIN_SUCCESS = 0x1000;

    public static final int EVENT_LOGIN_CANCEL = 0x1001;

    public static final int EVENT_LOGOUT_SUCCESS = 0x1002;

    public static final int EVENT_REGISTER_SUCCESS = 0x1003;

    public static String getCompanyNumber() {
        return companyNumber;
    }

    public static void setContext(Context ctx) {
        sContext = ctx;
        // 获取用户前端类型
        sClientType = Integer.parseInt(sContext.getString(R.string.CLIENT_TYPE));
        companyNumber = sContext.getString(R.string.COMPANY_NUMBER);
        // Stored here because getAccount, createAccount and userLogin read it through the static
        // field.
        sAccountMgr = AccountManager.get(ctx);

        // 本地保存用户ID
        sUserId = SharedPreferenceUtil.getString("userId");
    }

    /**
     * Callback that receives the EVENT_* codes, with the activity involved and an extra code.
     */
    public static interface AccountEventListener {
        void onAccountEvent(Activity activity, int event, int code);
    }

    public static void setListener(AccountEventListener listener) {
        sListener = listener;
    }

    // 获取客户端类型
    public static int getClientType() {
        return sClientType;
    }

    public static AccountManager getAccountMgr() {
        return sAccountMgr;
    }

    public static AccountEventListener getListener() {
        return sListener;
    }

    // 设置主界面，用于获取设备号
    public static void setMainActivity(Activity activity) {
        sMainActivity = activity;
    }

    public static Activity getMainActivity() {
        return sMainActivity;
    }

    public static String getDeviceId() {
        // Returns null until setMainActivity has been called; a null result from the telephony
        // service leaves the cache empty, so the next call queries again.
        if(sDeviceId == null && sMainActivity != null) {
            TelephonyManager tm = (TelephonyManager) sMainActivity.getSystemService(Context.TELEPHONY_SERVICE);
            sDeviceId = tm.getDeviceId();
        }
        return sDeviceId;
    }

    public static void userLogin(String userId, String token) {
        // 保存新用户标识
        sUserId = userId;
        // 创建新用户帐号
        boolean ret = AccountUtil.createAccount(userId, token);
        // createAccount returns false when an account with this name already exists, and login
        // still continues in that case.
        if (ret) {
            Log.d(TAG, "创建帐号成功");
        }

        // 移除其他用户的帐号
        Account[] accountArray = sAccountMgr.getAccountsByType(sContext.getString(R.string.ACCOUNT_TYPE));
        // Keeps only the account whose name equals userId. removeAccount is called without a
        // callback or handler, so it is not awaited before becomeLogin runs.
        for(Account account : accountArray) {
            String accountName = account.name;
            if (!accountName.equals(userId)) {
                AccountUtil.getAccountMgr().removeAccount(account, null, null);
            }
        }

        BizLayer.getInstance().becomeLogin();
        broadcastUserLogin();
    }

    public static void userLogout() {

        final Account account = AccountUtil.getAccount(sUserId);

        // The business layer drops its current user even when no matching account is found; the
        // steps below run only when the account exists.
        BizLayer.getInstance().getUserModule().setNoUser();
        if(null != account){

            // The photo file name comes from the preferences user id, not from sUserId.
            File file = getPhotoPath();
            if(file.exists()){
                file.delete();
            }
            AccountUtil.getAccountMgr().removeAccount(account, null, null);
            sUserId = null;
            BizLayer.getInstance().becomeLoginOut();
            broadcastUserLogout();
        }
    }

    @Deprecated
    public static boolean createAccount(String userid, String token) {
        // Duplicate names are rejected: an existing account with this userid yields false and
        // nothing is added.
        if (getAccount(userid) != null) {
            System.out.println("account with userId " + userid + " already exists");
            return false;
        } else {
            final Account account = new Account(userid, sContext.getString(R.string.ACCOUNT_TYPE));
            Bundle userData = new Bundle();

            // The token is stored as the account password, with empty user data.
            boolean result =
                    sAccountMgr.addAccountExplicitly(account, token, userData);
            return result;
        }
    }

    public static Account getAccount(String userid) {
        // Linear scan over accounts of the app's type; returns the first whose name equals userid,
        // or null when there is none or userid is null.
        final Account[] accountArray = AccountUtil.getAccountMgr().getAccountsByType(sContext.getString(R.string.ACCOUNT_TYPE));
        Account findAccount = null;
        for (Account account : accountArray) {
            if (account.name.equals(userid)) {
                findAccount = account;
                break;
            }
        }
        return findAccount;
    }

    public synchronized static String getAuthToken() {
        // Read from the business layer's current user, so it is null whenever no user is set.
        UserEntity entity = BizLayer.getInstance().getUserModule().getCurrUser();
        if (entity == null) {
            return null;
        }

        return entity.getToken();
    }

    public static void broadcastAccountError(Context sender, int state){
        String token = AccountUtil.getAuthToken();
        // Nothing is sent without a token. setPackage limits delivery to receivers in the sender's
        // own package.
        if(token != null){
           Intent intent = new Intent("com.alsalio.android.USER_SERVICE");
            intent.setPackage(sender.getPackageName());
            intent.putExtra("errorCode",state);
            intent.putExtra("token",token);
           sender.sendBroadcast(intent);
        }
    }

    public static void broadcastUserLogin(){
        Intent intent = new Intent("com.alsalio.android.USER_LOGIN");
        sContext.sendBroadcast(intent);
    }

    public static void broadcastUserLogout(){
        Intent intent = new Intent("com.alsalio.android.USER_LOGOUT");
        sContext.sendBroadcast(intent);
    }

    public static File getPhotoPath(){
        // Path is the FileUtil base directory plus the stored user id with a .png extension, for
        // example 42.png for user 42.
        File inFile = new File(FileUtil.getDirector(""), SharedPreferenceUtil.getString("userId")+".png");
        return  inFile;
    }

    public static String getAppVersionName(){
        // Falls back to the empty string when reading the version name throws.
        String versionName ="";
        try {
            versionName = AbsApplication.app.getVersionName();
        } catch (Exception e){
            e.printStackTrace();
        }
        return  versionName;
    }
}
