/*
 * Sends one account operation to the remote AccountService and reports the outcome to a
 * UserAccountResponse. The operation is chosen by the METHOD code given to the constructor. The
 * caller builds the request with that code, then calls setResponse and the setter that matches the
 * code. The base class then obtains the service proxy and calls onGetServiceSuccess, which
 * dispatches to one private method per code. Each of those methods checks for status 200 and hands
 * any other status to the inherited onFailed overload that takes the RpcResponse. Token refresh
 * and rename also update the locally stored user, driver or freight entity.
 */
package com.alsalio.normandie.biz.user.hessian.request;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.UserAccountResponse;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.database.FreightEntity;
import com.alsalio.normandie.database.UserEntity;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Account;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.entities.ClientInfo;
import com.alsalio.service.user.api.entities.TokenState;
import com.alsalio.service.user.api.entities.UploadFile;
import com.alsalio.service.user.api.v1.AccountService;

import org.json.JSONException;

public class UserAccountRequest extends BaseHessianRequest{
	/**
	 * The single constructor always overwrites this default; the value selects the branch taken in
	 * onGetServiceSuccess.
	 */
	private int method = METHOD.USER_PASS_LOGIN;
	/**
	 * Must be set before the service arrives, since every success and error path calls it without
	 * a null check.
	 */
	private UserAccountResponse mResponse;
	/**
	 * The setters fill only the fields their operation uses, and the rest stay null. authCode and
	 * password are shared by several operations, so a request object should carry one operation
	 * only.
	 */
	private String userId;
	private String authCode;
	private ClientInfo info;
	private String password;
	private String userName;
	private Address mAddress;
	private UploadFile mHead;
	
	
	/**
	 * An unknown method code is not rejected here; it is caught only when the service arrives and
	 * is then reported as a failure.
	 */
	public UserAccountRequest(Class peerInterface, String serviceUrl,int method) {
		super(peerInterface, serviceUrl);
		this.method = method;
	}
	public void setResponse(UserAccountResponse response){
		this.mResponse = response;
	}
	
	/**
	 * Sets exactly the same fields as setFastRegisterParams; only the method code decides which
	 * remote call reads them.
	 */
	public void setFastLoginParams(String userid,String authcode,ClientInfo clientInfo){
		this.userId = userid;
		this.authCode = authcode;
		this.info = clientInfo;
	}
	
	public void setFastRegisterParams(String userid,String authcode,ClientInfo clientInfo){
		this.userId = userid;
		this.authCode = authcode;
		this.info = clientInfo;
	}
	
	/**
	 * encodePass is sent to the server exactly as given, with no encoding done in this class.
	 */
	public void setLoginParams(String userid, String encodePass,ClientInfo clientInfo){
		this.userId = userid;
		this.password = encodePass;
		this.info = clientInfo;
	}
	
	public void setFirstPassParam(String encodePass){
		this.password = encodePass;
	}
	
	/**
	 * Used by UPDATE_PASSWORD, which sends the auth code together with the new password.
	 */
	public void setUpdatePassParam(String authCode,String encodePass){
		this.authCode = authCode;
		this.password = encodePass;
	}
	
	public void setRenameParam(String name){
		this.userName = name;
	}
	
	public void setUpdateAddressParam(Address address){
		this.mAddress = address;
	}
	
	public void setUploadIconParam(UploadFile mHead){
		this.mHead = mHead;
	}
	
	@Override
	public void onFailed(String ret) {
		mResponse.onFailed(ret);
	}
	
	@Override
	public void onGetServiceSuccess(Object service) throws JSONException {
		if(service instanceof AccountService){
			AccountService accountService = (AccountService)service;
			switch (method) {
			case METHOD.USER_PASS_LOGIN:
				userLogin(accountService);
				break;
			case METHOD.USER_FAST_LOGIN:
				fastLogin(accountService);
				break;
			case METHOD.USER_FAST_REGISTER:
				fastRegister(accountService);
				break;
			case METHOD.FIRST_SET_PASSWORD:
				firstSetPassword(accountService);
				break;
			case METHOD.REFRESH_AUTH_CODE:
				refreshToken(accountService);
				break;
			case METHOD.USER_LOGOUT:
				userLogout(accountService);
				break;
			case METHOD.UPDATE_PASSWORD:
				updatePassword(accountService);
				break;
			case METHOD.RENAME:
				rename(accountService);
				break;
			case METHOD.SET_ADDRESS:
				setAddress(accountService);
				break;
			case METHOD.UPLOAD_HEAD_IMG:
				uploadHeadImage(accountService);
				break;	
			case METHOD.CHECK_TOKEN_STATE:
				checkTokenState(accountService);
				break;
			default:
				// Reached for a code outside the METHOD constants, for example 11.
				mResponse.onFailed("方法类型错误！");
				break;
			}
		}else{
			mResponse.onFailed("服务端数据解析异常");
		}
		
	}
	
	private void uploadHeadImage(AccountService accountService) {
		// On 200 the body is cast to String and passed to onSuccess(String), which stores it as
		// the current driver's or freight user's icon URL.
		RpcResponse response = accountService.uploadIcon(mHead);
		if(response.getStatus() == 200){
			mResponse.onSuccess((String) response.getBody());
		}else{
			onFailed(response);
		}
	}
	
	private void setAddress(AccountService accountService) {
		RpcResponse response = accountService.setAddress(mAddress);
		if(response.getStatus() == 200){
			mResponse.onSuccess();
		}else{
			onFailed(response);
		}
	}
	
	private void rename(AccountService accountService) {
		RpcResponse response = accountService.rename(userName);
		if(response.getStatus() == 200){
			// Mirrors the new name locally: drivers store it as driverName and freight users as
			// userName. If no current entity exists, a new one is created before saving.
			if(BizLayer.getInstance().getUserModule().isDriverClient()) {
				DriverEntity entity = BizLayer.getInstance().getUserModule().getCurrDriver();
				if(entity == null) {
					entity = new DriverEntity();
				}
				entity.setDriverName(userName);
				BizLayer.getInstance().getUserModule().saveOrUpdateDriver(entity);
			}else {
				FreightEntity entity = BizLayer.getInstance().getUserModule().getCurrFreight();
				if(entity == null) {
					entity = new FreightEntity();
				}
				entity.setUserName(userName);
				BizLayer.getInstance().getUserModule().saveOrUpdateFreight(entity);
			}
			// Success is signalled only after the local entity has been saved.
			mResponse.onSuccess();
		}else{
			onFailed(response);
		}
	}


	private void updatePassword(AccountService accountService) {
		RpcResponse response = accountService.updatePassword(authCode, password);
		if(response.getStatus() == 200){
			mResponse.onSuccess();
		}else{
			onFailed(response);
		}
		
	}


	private void userLogout(AccountService accountService) {
		RpcResponse response = accountService.userLogout();
		if(response.getStatus() == 200){
			mResponse.onSuccess();
		}else{
			onFailed(response);
		}
		
	}


	private void refreshToken(AccountService accountService) {
		RpcResponse response = accountService.fetchAccessToken();
		if(response.getStatus() == 200){
			// A null TokenState counts as a server data error, and nothing is saved in that case.
			TokenState state = (TokenState)response.getBody();
			if(state!=null){
				UserEntity entity = BizLayer.getInstance().getUserModule().getCurrUser();
				entity.setToken(state.token);
				// The deadline is narrowed to int before it is stored on the user entity.
				entity.setDeadLine((int)state.deadline);
				entity.setTtl(state.ttl);
				BizLayer.getInstance().getUserModule().saveOrUpdateUser(entity);
				mResponse.onSuccess();
			}else{
				mResponse.onFailed("服务端数据错误");
			}
		}else{
			onFailed(response);
		}
		
	}


	private void firstSetPassword(AccountService accountService) {
		RpcResponse response = accountService.setPassword(password);
		if(response.getStatus() == 200){
			mResponse.onSuccess();
		}else{
			onFailed(response);
		}
	}


	/**
	 * 只负责接口调用，回调处理交给上层
	 * @param accountService
	 */
	private void fastRegister(AccountService accountService) {
		// The returned Account goes to onSuccess(Account), which performs the local login handling
		// before the subclass is notified.
		RpcResponse response = accountService.userFastRegister(userId,AccountUtil.getClientType(),authCode,info);
		if(response.getStatus() == 200){
			Account account = (Account)response.getBody();
			if(account!=null){
				mResponse.onSuccess(account);
			}else{
				mResponse.onFailed("服务端数据错误");
			}
		}else{
			onFailed(response);
		}
	}


	private void fastLogin(AccountService accountService) {
		RpcResponse response = accountService.userFastLogin(userId,AccountUtil.getClientType(),authCode,info);
		if(response.getStatus() == 200){
			Account account = (Account)response.getBody();
			if(account!=null){
				mResponse.onSuccess(account);
			}else{
				mResponse.onFailed("服务端数据错误");
			}
		}else{
			onFailed(response);
		}
	}


	private void userLogin(AccountService accountService) {
		// Same flow as fastLogin, but sends the stored password instead of an auth code.
		RpcResponse response = accountService.userLogin(userId,AccountUtil.getClientType(),password,info);
		if(response.getStatus() == 200){
			Account account = (Account)response.getBody();
			if(account!=null){
				mResponse.onSuccess(account);
			}else{
				mResponse.onFailed("服务端数据错误");
			}
		}else{
			onFailed(response);
		}
	}
	
	private void checkTokenState(AccountService accountService){
		RpcResponse response = accountService.checkTokenState();
		if(response.getStatus() == 200){
			// Only the presence of a TokenState is checked here; unlike refreshToken, nothing from
			// it is stored.
			TokenState state = (TokenState) response.getBody();
			if(state != null){
				mResponse.onSuccess();
			}else{
				mResponse.onFailed("服务端数据错误");
			}
		}else{
			onFailed(response);
		}
	}
	
	/**
	 * Operation codes for the constructor. Each code maps to one case in onGetServiceSuccess and
	 * needs its matching setter, for example 7 (RENAME) needs setRenameParam.
	 */
	public static class METHOD{
		public static final int USER_PASS_LOGIN = 0;			//账号与密码登录
		public static final int USER_FAST_LOGIN = 1;			//快速登录
		public static final int USER_FAST_REGISTER = 2;			//快速注册
		public static final int FIRST_SET_PASSWORD = 3;			//首次设置登录密码
		public static final int REFRESH_AUTH_CODE = 4;			//刷新授权码 
		public static final int USER_LOGOUT = 5;				//退出登录
		public static final int UPDATE_PASSWORD = 6;			//修改密码
		public static final int RENAME = 7;						//重命名
		public static final int SET_ADDRESS = 8;				//设置地址
		public static final int UPLOAD_HEAD_IMG = 9;			//上传头像
		public static final int CHECK_TOKEN_STATE = 10;			//检测Token
	}
	
}
