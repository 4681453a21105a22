/*
 * Turns onUserSuccess into a no-op, so subclasses need not handle the saved user entity.
 */
package com.alsalio.normandie.biz.user.hessian.response;

import com.alsalio.normandie.database.UserEntity;

/**
 * 用于只想处理登陆异常的地方
 */

public abstract  class SimpleUserAccountResponse extends UserAccountResponse {

    @Override
    public void onUserSuccess(UserEntity entity) {

    }
}
