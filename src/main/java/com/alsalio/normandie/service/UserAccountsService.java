/*
 * Android service that exposes the account authenticator, plus a broadcast receiver that logs the
 * user out on one error code. onBind returns the authenticator's binder only for the
 * AccountManager authenticator action and null for any other action. The authenticator is built on
 * the first such bind and reused afterwards.
 */
package com.alsalio.normandie.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.util.AccountUtil;

public class UserAccountsService extends Service {
	private UserAccountAuthenticator mAccountAuthenticator;
	

	@Override
	public IBinder onBind(Intent intent) {
		IBinder ret = null;
        if (intent.getAction().equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT))
        	ret = getAuthenticator().getIBinder();
        return ret;
	}
	
	private UserAccountAuthenticator getAuthenticator() {
        if (mAccountAuthenticator == null)
            mAccountAuthenticator = new UserAccountAuthenticator(this);
        return mAccountAuthenticator;
    }
	
	public static class UserBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// errorCode 1001 logs out and opens LoginActivity; other codes, including the default
			// 0 when the extra is missing, do nothing.
			int errCode = intent.getIntExtra("errorCode", 0);
			switch (errCode) {
			case 1001:
				AccountUtil.userLogout();
				// 跳转到登陆界面
				Intent intentB = new Intent(context, LoginActivity.class);
				// A receiver's context is not an activity, so NEW_TASK is required to start one
				// from here.
				intentB.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentB);
				break;
			}
		}

	}

}
