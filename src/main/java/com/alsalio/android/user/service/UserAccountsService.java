/*
 * Serves an account authenticator binder to the system. Its nested receiver reacts to an
 * error-code broadcast by logging the user out and opening the login screen.
 */
package com.alsalio.android.user.service;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.service.UserAccountAuthenticator;

/**
 * 账户模块辅助
 */
public class UserAccountsService extends Service {

	private UserAccountAuthenticator authenticator;

	@Override
	public IBinder onBind(Intent intent) {
		// Only the authenticator action gets a binder, and every other action binds to null.
		return intent.getAction().equals(AccountManager.ACTION_AUTHENTICATOR_INTENT) ? getAuthenticator().getIBinder() : null;
	}

	private UserAccountAuthenticator getAuthenticator() {
		// The authenticator is created on first bind and reused afterwards.
		if (authenticator == null) {
			authenticator = new UserAccountAuthenticator(this);
		}
		return authenticator;
	}

	public static class UserBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// A missing extra reads as 0, which falls to the default branch and does nothing.
			int error = arg1.getIntExtra("errorCode", 0);
			switch (error) {
			case 1001:
				AccountUtil.userLogout();
				Intent intent = new Intent(arg0, LoginActivity.class);
				// NEW_TASK is needed because the activity is started from a receiver's context and
				// not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				arg0.startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

}
