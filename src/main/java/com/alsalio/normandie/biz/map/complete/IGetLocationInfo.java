package com.alsalio.normandie.biz.map.complete;

import com.alsalio.android.user.entity.KDLocationEntity;

/**
 * Callback used to get the location info.
 */
public interface IGetLocationInfo {

    /**
     * Called with a failure description when the location cannot be obtained.
     */
    public void onFailed(String value);
    public void onSuccess(KDLocationEntity location);
}
