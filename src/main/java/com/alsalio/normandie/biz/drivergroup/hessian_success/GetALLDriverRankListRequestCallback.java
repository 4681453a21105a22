/*
 * Callback contract for a rank-list request, giving a list of GroupRankDTO on success or a failure
 * code and message.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_success;

import com.alsalio.service.user.api.v1.group.dto.GroupRankDTO;

import java.util.List;

public abstract class GetALLDriverRankListRequestCallback {
    public abstract void onSuccess(List<GroupRankDTO> result);

    public abstract void onFailed(int code,String msg);
}
