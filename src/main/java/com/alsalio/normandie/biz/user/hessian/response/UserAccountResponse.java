/*
 * Callback for account operations that rebuilds local user data after a successful login or
 * registration. onSuccess(Account) resets the database, then saves the user and either a driver or
 * a freight entity depending on the client type. It also records ids in shared preferences and
 * calls onUserSuccess. onSuccess(String) stores a new icon URL on the current driver or freight
 * entity. Both overloads end by calling the parameterless onSuccess hook.
 */
package com.alsalio.normandie.biz.user.hessian.response;

import android.util.Log;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.database.FreightEntity;
import com.alsalio.normandie.database.UserEntity;
import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.alsalio.service.user.api.entities.Account;
import com.umbra.common.util.ValidateUtil;

public abstract class UserAccountResponse extends BaseHessianResult {
    private static final String TAG = "UserAccountResponse";
    public abstract void onUserSuccess(UserEntity entity);
    public void onSuccess(){
    }
    public void onSuccess(Account account){
    	// handleLogin runs first, so local data is saved before onSuccess() fires; onSuccess() is
    	// called whichever path handleLogin took.
    	handleLogin(account);
    	onSuccess();
    }
    
    public void onSuccess(String url){
		//保存头像地址
		saveIconUrl(url);
		onSuccess();
    }
    
    private void saveIconUrl(String url){
    	
    	// Only an existing current entity is updated; if none is stored, the URL is not saved.
    	if(BizLayer.getInstance().getUserModule().isDriverClient()) {
    		DriverEntity driverEntity = BizLayer.getInstance().getUserModule().getCurrDriver();
    		if (driverEntity != null) {
    			driverEntity.setIconUrl(url);
    			BizLayer.getInstance().getUserModule().saveOrUpdateDriver(driverEntity);
    		}
    		
    	}else {
    		FreightEntity entity = BizLayer.getInstance().getUserModule().getCurrFreight();
    		if (entity != null) {
    			entity.setIconUrl(url);
    			BizLayer.getInstance().getUserModule().saveOrUpdateFreight(entity);
    		}
    	}
    }

    private void handleLogin(Account account){
        if(account!=null && account.user!=null){
            // A missing secret key is only logged, together with the register flag and creation
            // time, and the login continues.
            if(ValidateUtil.validateEmpty(account.user.secretKey)) {
                LogManager.getInstance().printError("HandleLogin", "注册状态:"+account.isRegister + "\n登录时间:" + account.user.created+"\n密钥为空");
            }
            Log.d(TAG, "handleLogin:"+account.user.userid);
            if(!ValidateUtil.validateEmpty(account.user.userid)) {
                SharedPreferenceUtil.setValue("userId",account.user.userid);
            }
        }
        //每次登录时重置数据库
        DBLayer.getInstance().resetDB();
        UserEntity userEntity = BizLayer.getInstance().getUserModule().castUserAndSaveToDB(account);
        if(userEntity!=null){
        	SharedPreferenceUtil.setValue("uid", userEntity.getUid());
        	
        	if(BizLayer.getInstance().getUserModule().isDriverClient()) {
        		DriverEntity entity = BizLayer.getInstance().getUserModule().castDriverAndSaveToDB(account);
                if(entity != null && entity.getIconUrl() != null){
                	SharedPreferenceUtil.setValue("driver_head_icon_url", entity.getIconUrl());
                }
        	}else {
        		BizLayer.getInstance().getUserModule().castFreightAndSaveToDB(account);
        	}
        	
        	// setRegisterCity is called only when isRegister equals 1.
        	if(account != null && account.isRegister == 1) {
        		BizLayer.getInstance().getUserModule().setRegisterCity();
        	}
        	

        	// AccountUtil.userLogin is called with an empty second argument, and only when the
        	// entity id is non-negative and the account user is present.
        	if (userEntity.getId() >= 0 && account != null && account.user != null) {
        		AccountUtil.userLogin(account.user.userid, "");
        		
			}
        	
            onUserSuccess(userEntity);
        }else {
        	// A null result from castUserAndSaveToDB is reported through onFailed instead of
        	// onUserSuccess.
        	onFailed("服务器返回数据异常");
        }
    }
}
