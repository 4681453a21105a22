package com.alsalio.normandie.biz;

/**
 * Function: 用户角色类型 </p>
 */
public class UserType {
    //货主类型
    public final static int USER_TYPE_SHIPPER = 1;
    //司机
    public final static int USER_TYPE_DRIVER = 2;
    //车队
    public final static int USER_TYPE_TEAM = 3;
}
