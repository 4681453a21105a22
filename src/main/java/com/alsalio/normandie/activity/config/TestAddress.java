/*
 * Keeps one process-wide test location in a static field; the getter returns whatever was last
 * set, null included.
 */
package com.alsalio.normandie.activity.config;

import com.alsalio.android.user.entity.KDLocationEntity;

/**
 *
 * 本地测试用地址类
 */
public class TestAddress {
    private static KDLocationEntity mPosition;

    public static void setAddress(KDLocationEntity position){
        mPosition = position;
    }

    public static KDLocationEntity getAddress(){
        return mPosition;
    }
}
