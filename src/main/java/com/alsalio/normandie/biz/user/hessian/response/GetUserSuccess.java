/*
 * Standalone callback that delivers the fetched User on success, or a status code and message on
 * failure.
 */
package com.alsalio.normandie.biz.user.hessian.response;

import com.alsalio.service.user.api.entities.User;

public abstract class GetUserSuccess {
	public abstract void onSuccess(final User user);
	public abstract void onFailed(final int status, final String msg);
}
