/*
 * Extends the Hessian proxy factory so that the connections it opens carry the account token,
 * company number, app version and client type as request headers.
 */
package com.alsalio.normandie.network.nhessian;

import android.text.TextUtils;

import com.caucho.hessian.client.HessianProxyFactory;
import com.alsalio.android.user.util.AccountUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

// Custom HessianProxyFactory
public class KDHessianProxyFactory extends HessianProxyFactory
{
	@Override
	protected URLConnection openConnection(URL url) throws IOException
	{
		URLConnection connection = super.openConnection(url);
		// Token, cid and appVersionName are added only when non-empty, while deviceType and
		// clientType are set on each connection. A null connection is returned without headers.
		if (connection != null)
		{
			String authToken = AccountUtil.getAuthToken();
			if (!TextUtils.isEmpty(authToken))
			{
				connection.setRequestProperty("token", authToken);
			}

			String cid = AccountUtil.getCompanyNumber();
			if (!TextUtils.isEmpty(cid))
			{
				connection.setRequestProperty("cid", cid);
			}

			String appver = AccountUtil.getAppVersionName();
			if (!TextUtils.isEmpty(appver))
			{
				connection.setRequestProperty("appVersionName", appver);
			}

			connection.setRequestProperty("deviceType", "android");

			connection.setRequestProperty("clientType", Integer.toString(AccountUtil.getClientType()));

		}

		return connection;
	}
}
