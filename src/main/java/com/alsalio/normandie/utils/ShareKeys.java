/*
 * String keys for values saved in shared preferences. OrderHelper joins ORDER_KEEP_WAIT_PRE to an
 * order number to make a separate key for each order. Changing any key's string leaves values
 * saved under the old string unreachable. Each string must also stay distinct from the others,
 * since two constants with the same string would read and write the same stored entry.
 */
package com.alsalio.normandie.utils;

/**
 * 配置清单
 */
public class ShareKeys {
    //push相关
    //用于保存当前用户id
    public static final String USER_ID = "userId";

    /**
     * 配置界面
     */
    public static final String NOTIFICATION_VOICE = "novo";
    /**
     * Pairs with NOTIFICATION_VOICE under the settings group.
     */
    public static final String NOTIFICATION_VIBRATE = "novi";


    /**
     * common
     */
    public static final String UID_FOR_PUSH = "ufpu";

    /**
     * Dotted keys for the user's city; the camel-case keys just below are separate entries with
     * their own strings.
     */
    public static final String CITY_CODE = "user.city.code";
    public static final String CITY_NAME = "user.city.name";
    public static final String PRE_CITY_CODE = "cityCodePre";
    public static final String PRE_CITY_NAME = "cityNamePre";
    public static final String LAST_LOGIN_TYPE = "lastLoginType";

    /***********************************user**************************************/
    public static final String UID = "uid";
    /**
     * Dotted key like the city keys.
     */
    public static final String LOGIN_TIME = "user.login.time";
    public static final String HAD_SHOW_NEW_FEATURES = "hadShowNewFeatures";

    /***********************************driver***************************************/
    public static final String DRIVER_RECEIVE_MILES = "drms";

    public static final String DRIVER_DELIVERY_DESTINATION = "ddlides";

    public static final String DONT_SHOW_RECOMMAND_DIALOG_ANYMORE = "dsrdloam";

    /****************************************order*****************************************************************/
    public static final String ORDER_KEEP_WAIT_PRE = "keepWaitNo";

    /***************************************carType*****************************************************************/
    public static final String CAR_TYPE_CACHE = "ctycach";
    /**
     * Shares the ctyca prefix with CAR_TYPE_CACHE, but it is a different string, so it is stored
     * as its own entry.
     */
    public static final String CAR_TYPE_CACHE_TIME = "ctycati";
    public static final String CAR_TYPE_CACHE_CITY = "ctycacity";

    /**
     * The all- prefix keeps these keys apart from the car type cache keys above.
     */
    public static final String ALL_CAR_TYPE_CACHE = "allctycach";
    public static final String ALL_CAR_TYPE_CACHE_TIME = "allctycati";

    /********************************新特性*****************************************************************/
    public static final String FEATURES_VERSION = "4.1.4";
    /**
     * Unlike FEATURES_VERSION above, this is a key string, not a stored value.
     */
    public static final String CAR_STATE_PROMPT = "car_state_prompt";


    /*****************************************************   配送     ******************************************/
    public static final String DRIVER_HEAD_ICON = "driver_head_icon_url";
    public static final String ADDRESS = "address";
    public static final String DRIVER_TAB_LAST_POS = "dtlpos";
    public static final String ACTIVITY_PIC_MSG = "actpicmsg";

    public static final String HAS_PASSWORD = "has_password";


    public static final String IS_XIAOMI_TIP_CLICKED = "isxiaomitipclick";
    /*****************************************************   配送 对轻货     ******************************************/

    public static final String RECEIPT_STATUS_UPDATED = "recstusup";

    public static final String DRIVER_COLLECT_STATUS_CHANGE = "dcsc";
    public static final String DRIVER_ORDER_CALLED = "driodecll";
    /*****************************************************   保活模式    ******************************************/
    public static final String IS_KEEP_ALIVE_MODE_TIP_CLICKED = "iskeepalivemodeclick";
    /**
     * A separate key from the tip-clicked flag above it.
     */
    public static final String KEEP_ALIVE_MODE = "keepalivemode";
    // 司机的接活方式
    public static final String DRIVER_TRANSPORT_TYPE = "drtpt";
    /**
     * 中巴车我的状态
     */
    public static final String CHARTER_VAN_MY_JOB_STATE = "cvmjs";
    /**
     * Named with the same PRE suffix as ORDER_KEEP_WAIT_PRE.
     */
    public static final String ADVERT_IMAGE_JSON_PRE = "adImageJson";
}
