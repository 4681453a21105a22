package com.alsalio.android.user.basic;

/**
 * 客户端用户类型，下标即clientType：1 货主，2 司机
 */
public class UserRole {

    public static final String[] TYPES = {"未知", "货主", "司机"};

}
