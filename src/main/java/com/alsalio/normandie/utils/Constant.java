/*
 * Gathers the app's shared constants into nested static classes, each a namespace for one kind of
 * value. The kinds are Intent action strings, activity request and result codes, Handler and
 * listener message codes, int-coded states and modes, and Intent extra keys. There are no methods
 * and no instance state; callers read the fields directly, so the only contract is value equality
 * between the code that sets a value and the code that tests it. Numbers repeat across groups and
 * in places inside one group, so an int here has meaning only against the group it was taken from.
 */
package com.alsalio.normandie.utils;

 public class Constant {

	/**
	 * Intent actions are matched by exact string comparison, so the sender and the receiver must
	 * both use these fields; the text of each string, not the field name, is what gets matched.
	 */
	public static class Action{
		public final static String ACTION_BROADCAST_MESSAGEARRIVED = "com.alsalio.broadcast.action.MESSAGEARRIVED";
		public final static String ACTION_BROADCAST_USER_LOGIN = "com.alsalio.broadcast.action.HASLOGIN";
		/**
		 * The driver-service and freight-service actions mirror each other: both have START, STOP
		 * and KEEP, and the strings differ only in the driver or freight path segment.
		 */
		public final static String ACTION_SERVICE_DRIVER_START = "com.alsalio.service.driver.action.SERVICESTART";
		public final static String ACTION_SERVICE_DRIVER_STOP = "com.alsalio.service.driver.action.SERVICESTOP";
		public final static String ACTION_SERVICE_DRIVER_KEEP = "com.alsalio.service.driver.action.KEEP";
		public final static String ACTION_SERVICE_DRIVER_START_RECEIVER_ORDER = "com.alsalio.service.driver.action.SERVICE.STARTRECEIVERORDER";
		public final static String ACTION_SERVICE_DRIVER_STOP_RECEIVER_ORDER = "com.alsalio.service.driver.action.SERVICE.STOPRECEIVERORDER";
		public final static String ACTION_SERVICE_DRIVER_UPLOAD_POSITION = "com.alsalio.service.driver.action.SERVICE.UPLOADPOSITION";


		public final static String ACTION_SERVICE_FREIFHT_START = "com.alsalio.service.freight.action.SERVICESTART";
		public final static String ACTION_SERVICE_FREIFHT_STOP = "com.alsalio.service.freight.action.SERVICESTOP";
		public final static String ACTION_SERVICE_FREIFHT_KEEP = "com.alsalio.service.freight.action.KEEP";
	}
	public static  class Pay_CityChoice{
		/**
		 * 273 equals no value in ACTIVITYREQUEST or Order_ActivityRequestCode, so it can sit in
		 * the same onActivityResult switch as those codes without clashing.
		 */
		public final static int CITY_CHOICE_REQUES = 273;
	}
	public static class Kuaihua{
		/**
		 * The five source values run 0 to 4, with ALL at 3 between the single sources and FREEZE,
		 * so a range check must not assume ALL is the largest value.
		 */
		public final static int KUAIHUA_SOURCE_BALANCE = 0;
		public final static int KUAIHUA_SOURCE_ACCOUNT = 1;
		public final static int KUAIHUA_SOURCE_KUAIHUA = 2;
		public final static int KUAIHUA_SOURCE_ALL = 3;
		public final static int KUAIHUA_SOURCE_FREEZE =4;
		/**
		 * 0x101 is 257, the same number as IBaseVListenerWhat.ANALYZE_WHAT and
		 * ACTIVITYREQUEST.REQUEST_EVALUATION; it is distinct only within this group.
		 */
		public final static int KUAIHUA_REPAY_SUCCESS = 0x101;
		/**
		 * These status strings are compared as text, so case matters and "finished" would not
		 * match FINISHED.
		 */
		public final static String OVERFLOWED = "OVERFLOWED";
		public final static String FINISHED = "FINISHED";
		public final static int NEXT_MONTH = 11;
		public final static int CURRENT_MONTH = 10;

		/**
		 * The payment values reuse 0, 1 and 2 from the source values above, so a stored int alone
		 * cannot show which of the two sets it came from.
		 */
		public final static int KUAIHUAPAYMENT_AMOUNT = 0;
		public final static int KUAIHUAPAYMENT_ACCOUNT = 1;
		public final static int KUAIHUAPAYMENT_KUAIHUA = 2;
	}
	public static class BillDetailType{
		/**
		 * Detail types run 1 to 3, and the role values below start again at 1 and overlap them, so
		 * a detail type and a role need separate variables or extras.
		 */
		public final static int BILLDETAIL_SAMECITY_FULL = 1;
		public final static int BILLDETAIL_SAMECITY_FRAG= 2;
		public final static int BILLDETAIL_INTERCITY_FRAG = 3;

		//干线上家调取detail
		public final static int BILLDETAIL_ROLE_SAMECITY_FREIGHT = 1;
		public final static int BILLDETAIL_ROLE_SAMECITY_DRIVER = 2;
		public final static int BILLDETAIL_ROLE_INTERCITY_FERIGHT = 3;
		public final static int BILLDETAIL_ROLE_INTERCITY_SPACIAL = 4;
	}
 	public static class DRIVERGROUP{
		/**
		 * These fields are not final, so they are ordinary mutable statics that any class can
		 * reassign; they are also not compile-time constants and cannot be used as switch case
		 * labels.
		 */
		public static int GROUP_LIST_TYPE_All = 0;
		public static int GROUP_LIST_TYPE_MINE = 1;
		public static int GROUP_LIST_TYPE_OTHER = 2;
	}
	public static class PayType
	{
		/**
		 * The channel names are compared as strings, so their mixed casing is part of the value
		 * and must be kept exactly.
		 */
		public static final String PAY_UNION = "unionPay";
		public static final String PAY_ALI = "alipay";
		public static final String PAY_WX = "wxPay";
	}
	public static class AUTHEN {
		/**
		 * Four states numbered 0 to 3; 0 is the Java default for an int field, so a status that
		 * was never set reads as STATU_UNAUTH.
		 */
		public static final int STATU_UNAUTH = 0;
		public static final int STATU_AUTH_SUCCESS = 1;
		public static final int STATU_AUTH_ING = 2;
		public static final int STATU_AUTH_FAIL = 3;
	}
	public static class IBaseVListenerWhat{
		/**
		 * Each code tags a callback so that one listener can branch on it; values are grouped by
		 * feature (for example 4609 to 4615 as 0x1201 to 0x1207), and a switch over them cannot
		 * list two equal constants.
		 */
		public static final int WHAT_CODE_RECV = 4097;
		public static final int COLLECTION_SERVICE_FEE = 2064;
		public static final int KUAIHUA_GET_KUAIHUA_ACCCOUNT= 4609;
		public static final int KUAIHUA_GET_MONTH_DETAIL= 4610;
		public static final int KUAIHUA_REPAY= 4611;
		public static final int KUAIHUA_GET_HISTORY_BILL= 4612;
		public static final int KUAIHUA_GET_MONTH_OPERATION= 4613;
		public static final int KUAIHUA_GET_ZHANGQI_OPERATION= 4614;
		public static final int KUAIHUA_GET_AMOUNT_DETAIL_OPERATION = 4615;
		public static final int KUAIHUA_GET_AVALIABLETYPE = 2053;
		/**
		 * KUAIHUA_GETAVALIABLETYPEANDREPAY and BALANCE_INCOMEANDEXPENSE both equal 2054, so one
		 * switch cannot have both as cases and a listener getting both cannot tell them apart by
		 * code.
		 */
		public static final int KUAIHUA_GETAVALIABLETYPEANDREPAY = 2054;
		public static final int ANALYEZ_WHAT_PAY= 258;
		/**
		 * TRADE_ADD_PRICE and BALANCE_AVAILABLEAMOUNTFORLOOP both equal 2052, with the same limit
		 * on sharing one switch.
		 */
		public static final int TRADE_ADD_PRICE = 2052;
		public static final int ANALYEZ_FULL_WHAT = 259;
		public static final int ANALYEZ_FULL_WHAT_PAY = 260;
		public static final int ANALYEZ_FRAG_MAX = 261;
		public static final int ANALYZE_WHAT = 257;
		/**
		 * The balance codes fill 2048 to 2054 (0x800 to 0x806), declared out of numeric order.
		 */
		public static final int BALANCE_CASH_GET_RECORD = 2049;
		public static final int BALANCE_ACCOUNT_DETAIL= 2048;
		public static final int BALANCE_CASH_FREEZE_RECORD = 2051;
		public static final int BALANCE_AVAILABLEAMOUNT = 2050;
		public static final int BALANCE_AVAILABLEAMOUNTFORLOOP = 2052;
		public static final int BALANCE_INCOMEANDEXPENSE = 2054;
		//优惠券-----------------------------------------------
		public static final int COUPON_BESTCOUPON = 2305;
		public static final int COUPON_ALLCOUPONLIST = 2306;
		public static final int COUPON_AVALABLE_COUPONLIST = 2307;
		public static final int COUPON_TYPE_TRUNK_LINE = 2309;
		public static final int COUPON_TYPE_TRUNK_SHOP = 2308;
		public static final int COUPON_MANAGE_DELETE_COUPON = 1810;
		//干线-------------------------------------------------
		public static final int HISTORY_DELIVERT_TRUNK = 0x302;
		public static final int HISTORY_DELIVERT_STATUS_CARRY = 0x303;
		public static final int HISTORY_DELIVERT_STATUS_ARRIVE = 0x304;
		/**
		 * Together with the 0x302 to 0x304 history codes, the pay-mode code 0x306 and
		 * PUBLISHORDER_WHAT at 0x301 complete a 0x301 to 0x306 block (769 to 774), while
		 * GETCARINFO at 0x106 (262) continues the ANALYZE values 257 to 261.
		 */
		public static final int HISTORY_LONGHOAL_ORDERDETAIL_ADDPRICE = 0x305;
		//补差价流程-------------------------------------------
		public static final int ORDERDETAIL_ADDPRICE_GET_PAYMODE = 0x306;
		//获取要求车型列表
		public static final int GETCARINFO = 0x106;
		//干线发单-----------------------------------------------
		public static final int 	PUBLISHORDER_WHAT = 0x301;
		//干线订单管理详情-------------------------------------------
		public static final int GET_TTMS_ORDER_DETAIL_WHAT = 518;  //获取干线运单详情
		/**
		 * 518 and 519 are 0x206 and 0x207; with the yellow-page pair at 513 and 514 and the
		 * intercity codes 0x203 and 0x204 (515 and 516) they form one 513 to 519 block written
		 * partly in decimal and partly in hex.
		 */
		public static final int GET_TTMS_ORDER_DETELE_WHAT = 519;
		//干线黄页------------------------------------------------
		public static final int GET_YELLOWPAGE_WHAT = 514;
		public static final int GET_SPECIALLINELIST_WHAT = 513;

		//积分充值---------------------------------------------------
			//only充值类型
		public static final int RECHARG_ONLY_WEIXIN = 1827;
		/**
		 * By value, each recharge set is ordered alipay, union, weixin (1825 to 1827 and 1828 to
		 * 1830), even though weixin is declared first.
		 */
		public static final int RECHARG_ONLY_ALIPAY = 1825;
		public static final int RECHARG_ONLY_UNION = 1826;
			//订单+充值类型
		public static final int RECHARG_PAY_WEIXIN = 1830;
		public static final int RECHARG_PAY_ALIPAY = 1828;
		public static final int RECHARG_PAY_UNION = 1829;
		//银行卡绑定------------------------------------
		public static final int BIND_CARD_BINDSTATE = 1793;
		public static final int BIND_CARD_CHECK_PWD = 1792;
		public static final int BIND_CARD_GET_SUPPORT_BANK = 1794;
		public static final int BIND_CARD_SEND_DELETE = 1795;
		public static final int BIND_CARD_SEND_BIND = 1796;
		public static final int BIND_CARD_GET_SMSCODE = 1797;
		public static final int BIND_CARD_GET_CASH = 1798;
		public static final int BIND_CARD_GET_CARDINGO = 1799;
		public static final int BIND_CARD_GETE_COUPON = 1809;
		//常跑订单------------------------------------
		public static final int SET_ORDER_BIND_OFFLINE = 0x402;
		public static final int DELIVERY_ORDER_LIST_GET = 0x403;
		public static final int SET_ORDER_PATH = 0x501;
		public static final int FREIGHT_UPLOAD_LOCATION = 0x502;
		//干线订单------------------------------------
		public static final int SET_INTERCITY_ACCEPTANDREJECT = 0x204;
		public static final int GET_INTERCITYORDERDETAIL_WHAT = 0x203;
		//评价-----------------------------------------
		public static final int GET_EVALUATE = 0x603;
		public static final int GET_SPECIALINEINFO = 0x601;
		//人人货运员-----------------------------
		public static final int DRIVER_QUIT_GROUP = 0x2001;
		//同城订单-------------------------------------
		public static final int SAMECITY_ORDER_PAYORDER = 0x1302;
		//车队成员接单员-------------------------------
		public static final int STATUS_SET_ORDER_READ  = 0x1101;
		/**
		 * The four team read and contact codes run 0x1101 to 0x1104 (4353 to 4356).
		 */
		public static final int STATUS_GET_PHONE_READ = 0x1102;
		public static final int STATUS_SET_PHONE_CONTACT = 0x1103;
		public static final int STATUS_GET_PHONE_CONTACT = 0x1104;
		//同城订单详情-----------
		public static final int SAMECITY_ORDERDETAIL = 0x1301;
		//干线补差----------------
		public static final int WEBAPI_ADDPRICE = 0x1303;
		//获取城市列表---------------
		public static final int WEBAPI_PROVINCELIST = 0x1304;
		public static final int WEBAPI_PASSPORTLIST = 0x1305;
		public static final int GET_CITIES = 0x1306;
		public static final int UPDATE_USER_SETTING = 0x1307;

		public static final int WEBAPI_GET_DRIVER_LOCATION = 0x1309;
		public static final int WEBAPI_USER_SETTING_GET = 0x1308;
		/**
		 * 0x1309 is 4873 but 0x1310 is 4880: the hex run skips 0x130A to 0x130F, so the 0x1301 to
		 * 0x1312 codes are not contiguous integers and must not be range-checked as if they were.
		 */
		public static final int WEBAPI_GET_DRIVER_PATH = 0x1310;
		public static final int WEBAPI_DRIVER_EVALUATE = 0x1311;

		/**
		 * 0x17001 is 94209, far above every other code in this group, so it cannot clash with
		 * them.
		 */
		public static final int PUBLISH_TTMS_ORDER= 0x17001;
		public static final int GET_SPECIALLINEDETAIL = 0x401;
		public static final int PUBLISH_EVALUATE = 0x602;
		//司机详情列表 ------------------------------------------------
		public static final int DRIVER_DETAIL = 0x1312;

		public static final int DRIVER_GROUP_LIST = 0x2002;
		public static final int DRIVER_GROUP_INVATATE = 0x2003;
		public static final int DRIVER_GROUP_REMOVE = 0x2004;

	}
	public static class AddressSource{
		/**
		 * The sources are numbered 1 to 3 and 0 is unused, so an int left at its default matches
		 * none of them.
		 */
		public static final int SOURCE_TYPE_SEARCH = 1;
		public static final int SOURCE_TYPE_NORMAL = 2;
		public static final int SOURCE_TYPE_LOCATION = 3;
	}
	public static class OrderUtil{
		//支付方式
		public static final int ONLINE_PAY = 1;
		public static final int OFFLINE_PAY = 2;
		public static final int BACKLINE_PAY = 3;

		//界说类型
		public static final int ORDER_OPERATE_PULL= 1;
		public static final int ORDER_OPERATE_PUSH = 2;
		public static final int ORDER_OPERATE_PUSH_FREIGHT = 3;

		//干线订单操作类型
		public final static int ORDER_OPERATE_DEFAULT = 0;
		public final static int ORDER_OPERATE_SUBMIT = 2;
		public final static int ORDER_OPERATE_SIGN = 3;
		public final static int ORDER_OPERATE_RECEIPT = 4;
		public final static int ORDER_OPERATE_RECEIPT_CONFIRMATION_COMPLAINT = 5;
		public final static int ORDER_OPERATE_GO_EVALUATE = 6;
		public final static int ORDER_OPERATE_HAVE_EVALUATE = 7;
		public final static int ORDER_OPERATE_HAVE_DONE = 8;
		public final static int ORDER_OPERATE_COMPLAINT_COMPLETE = 9;

		//同城订单操作类型
		public final static int ORDER_OPERATE_CONFIRM_CARRY = 3;
		public final static int ORDER_OPERATE_CONFIRM_ARRIVE = 4;

		public final static int ORDER_STATUS_WAIT = 0;
		public final static int ORDER_STATUS_CARRY = 1;
		public final static int ORDER_STATUS_ARRIVE = 2;
		public final static int ORDER_STATUS_FINISH = 3;
		/**
		 * HAS_READ and HAS_CALLED are both 1, the same as ORDER_STATUS_CARRY, so a comparison
		 * against one of them cannot tell it apart from the others.
		 */
		public final static int ORDER_STATUS_HAS_READ = 1;
		public final static int ORDER_STATUS_HAS_CALLED = 1;

		//干线专用接口
		public final static int NEED_RECEIPT = 1; //需要回单
		public final static int NOT_NEED_RECEIPT = 0; //不需要回单

		public final static int INTERCITY_ORDER_ACCEPT = 1; //干线接单
		public final static int INTERCITY_ORDER_REJECT = 2; //干线拒单

	      //VACANT
		public final static int FULL_MODE = 1;
		public final static int VACANT_MODE = 2;

		public final static int VANCAT_TYPE_VOLUEM = 1;
		public final static int VANCAT_TYPE_WEIGHT = 2;
		public final static int VANCAT_TYPE_NUMBER = 3;

		//Differentce relation
		public final static int INTERCITY_RELATION_SMAECITY= 0; //同城团队类型
		public final static int INTERCITY_RELATION_DIFFERENTCE= 1;//异地团队类型
		//几种类型的订单udid
		public final static int ORDER_CLIENT_TYPE_FREIGHT = 1;
		public final static int ORDER_CLIENT_TYPE_SPEICAL = 2;
		public final static int PUSHDELIVERYTYPE = 2;
		/**
		 * PUSHDELIVERYTYPE and PULLDELIVERYTYPE equal ORDER_OPERATE_PUSH and ORDER_OPERATE_PULL (2
		 * and 1).
		 */
		public final static int PULLDELIVERYTYPE = 1;
		//调用定位接口时丶判断调用完后是否要跳转path页面
		public final static int OPERATEWITPATH = 1;
		/**
		 * OPERATEWITHMAP is 0, the int default, so a flag that was never set selects it.
		 */
		public final static int OPERATEWITHMAP = 0;
		//合并运单信息-------------------------------------------
		public final static int MAX_VOLUME = 30;
		public final static int MAX_WEIGHT = 10;
		public final static int MAX_NUMBER = 100;
		//判断是否侧门
		public final static int OPEN_SIDE_DOOR = 1;
		/**
		 * CLOSE_SIDE_DOOR is 0, so an unset flag reads as closed.
		 */
		public final static int CLOSE_SIDE_DOOR = 0;
	}
	public static class DriverRankType{
		public final static int RANK_ALL = 0;
		public final static int RANK_ONE_AREA = 1;
	}
	public static class CouponParams{
		public final static int HAVE_DRIVER = 1;
		public final static int NO_DRIVER = 0;
		/**
		 * These share names with IBaseVListenerWhat.COUPON_TYPE_TRUNK_LINE and
		 * COUPON_TYPE_TRUNK_SHOP but hold 1 and 2 instead of 2309 and 2308, so references must
		 * always be qualified with the group.
		 */
		public final static int COUPON_TYPE_TRUNK_LINE = 1;
		public final static int COUPON_TYPE_TRUNK_SHOP = 2;
		public final static String COUPON_STATUS_NORMAL = "NORMAL";
		public final static String COUPON_STATUS_OVERDUE = "OVERDUE";
		public final static String COUPON_STATUS_LEAD_END = "LEAD_END";
	}
	public static class MessageWhat{
		/**
		 * 0x1003 is 4099; it and MESSAGE_RECONNECT numerically equal REQUEST_LONGHOAL_SELECT and
		 * REQUEST_CREATE_ORDER_OFFLINE_EXTRAL, which are used as request codes rather than message
		 * codes.
		 */
		public static final int orderStateMessage= 0x1003;
		public static final int MESSAGE_RECONNECT = 0x1004;
	}
	public static class ActivityParam{
		/**
		 * Intent extra keys are case-sensitive, so the mix of "ACTION", "BILLID" and camelCase
		 * keys must be written the same way when putting and when getting.
		 */
		public final static String KEY_ORDER = "order";
		public final static String KEY_ACTION = "ACTION";
		public final static String KEY_WALLETPAYMENT = "mWalletPayAmount";
		public final static String KEY_PAYMENT = "payAmount";
		public final static String KEY_CLIENT_TYPE = "clientType";
		public final static String KEY_ORDER_ID = "orderId";
		public final static String KEY_CALCULATEPRICETYPE = "calculatePriceType";
		public final static String KEY_EVALUATE = "evaluateInfo";
		public final static String KEY_CARRIER_UID = "CARRIER_UID";
		public final static String KEY_SPECIAL_UID = "specailLineUid";
		public final static String KEY_BILL_ID = "BILLID";
		public final static String KEY_ORDER_NUMBER = "orderNumber";
		public final static String KEY_KDLATLNG = "kdlatlng";
		public final static String KEY_PAYID = "PAYID";
		public final static String KEY_ISMYRECEIVED = "order_ismyreceived";
		public final static String KEY_ORDER_STATE = "order_state";
		public final static String KEY_KUAIHUA = "kuaihua";
		public final static String KEY_KUAIHUA_SELECT = "kuaihua_select";
		public static final String HAS_ACTIVE = "hasRecommendActive";
		public static final String RECOMMEND_SHARE_CONTENT_ARRAY = "recommendShareContent";
		public static final String KEY_HASCONTACTED = "hasContacted";
		/**
		 * Unlike the string keys around them, these three are ints numbered 0 to 2.
		 */
		public static final int WECHAT_CONTENT = 0;
		public final static int MSG_CONTENT= 1;
		public final static int WECHAT_SHARE_ICON_URL = 2;
		public final static String KEY_AMOUNT = "amount";
		public static final String KEY_CARRIER_NAME = "CARRIER_NAME";
		public final static String PAYMENT_TYPE = "paymentType";
		public final static String KEY_TITLE = "activity_title";
	}
	public static class Order_ActivityRequestCode{
		/**
		 * Several values here equal ACTIVITYREQUEST values, for example 0x1002 is also
		 * REQUEST_TRUNK_DRIVER_SELECT, so one activity that uses both groups cannot tell those
		 * results apart by request code.
		 */
		public final static int REQUEST_LONGHOAL_SELECT = 0x1003;
		public final static int REQUEST_CODE_COUPON = 0x1000;
		public final static int REQUEST_CREATE_ORDER = 0x1002;
		public final static int REQUEST_ACCOUNT_RECHARGE = 0x1005;
		public final static int REQUEST_CUSTOMER_SELECTADDRESS= 0x1006;
		public final static int REQUEST_TRUNK_DETAIL= 0x1007;
		public final static int REQUEST_CREATE_ORDER_OFFLINE_EXTRAL = 0x1004;
	}
	public static class Order_ActivityResultCode{
		/**
		 * Every result code is positive (0x2000 is 8192), so none equals Activity.RESULT_OK (-1)
		 * or RESULT_CANCELED (0).
		 */
		public static final int RESULT_INSURANCE = 0x2020;
		public static final int RESULT_CANCEL_ORDER_OFFLINE_EXTRAL = 0x2001;
		public static final int RESULT_CREATE_ORDER_OFFLINE_EXTRAL = 0x2000;
		public static final int RESULT_CREATE_ORDER_OFFLINE = 0x2003;
		public static final int RESULT_CREATE_ORDER_SUCCESS = 0x2002;
		public static final int RESULT_CREATE_ORDER = 0x2004;
		public static final int RESULT_ACCOUNT_RECHARGE = 0x2005;
		public static final int RESULT_ACCOUNT_RECHARGE_FAILED = 0x2006;
		public static final int RESULT_LONGHOAL = 0x2050;
		public static final int RESULT_SELECT_LONGHOALDRIVER_SUCCESS = 0x2051;
	}
	public static class Order_CustomerOrderType{
		/**
		 * Order types are 0 and 1, so an int left at its default reads as same-city.
		 */
		public final static int ORDER_TYPE_SAMECITY = 0;
		public final static int ORDER_TYPE_LONGHOAL = 1;
	}
	/**
	 * 在创建订单时丶订单的来源
	 */
	public static class Order_CustomerOrderFrom{
		/**
		 * 精简版选择大搜索的
		 */
		public final static String ORDER_TYPE_SEARCH = "search";
		/**
		 * 精简版
		 */
		public final static String ORDER_TYPE_PART = "part";
		/**
		 * 完整版
		 */
		public final static String ORDER_TYPE_WHOLE = "whole";
		/**
		 * 居于轨迹的地址选择
		 */
		public final static String ORDER_TYPE_ADDRESS_SELECT = "addressSelect";
		/**
		 * 居于轨迹的地址搜索
		 */
		public final static String ORDER_TYPE_ADDRESS_SEARCH = "addressSearch";
		/**
		 * 干线
		 */
		public final static String TYPE_SPLINE = "spline";
	}
	public static class SELECT_TYPE_TO{
		public static final int  SELECT_TYPE_TO_SEARCH = 1;
	}
	public  static class  Handler_MsgWhat{
		 /**
		  * 0X3000 to 0X3002 are 12288 to 12290; an uppercase X is the same hex prefix as lowercase
		  * x.
		  */
		 public static final int ERROR = 0X3000;
		 public static final int GETORDER = 0X3001;
		 public static final int GETORDER_Add= 0X3002;
	}
	public static class DownloadState {
		/**
		 * FAILED is 0, the int default, so a state that was never set reads as failed rather than
		 * downloading.
		 */
		public static final int DOWNLOAD_STATE_FAILED = 0;
		public static final int DOWNLOAD_STATE_SUCCESS = 1;
		public static final int DOWNLOAD_STATE_DOWNING = 2;
	}
	/**
	 *MSG_KEY： 向弹出框发送广播msgKey
	 */
	public static class MessageKey {
		/**
		 * The keys are compared as text, so the exact casing of each string must match on both
		 * sides.
		 */
		public static final String MSG_KEY = "KHY_Client_Main_MSG";
		public static final String MSG_KEY_FROM_SERVER = "PUSH_MESSAGE_FROM_SERVER";
		public static final String MSG_KEY_FROM_CASH = "cash";
	}
	/**
	 *Topic： Topic涉及的所有值
	 */
	public static class Topic{
		public static final String CONTACT = "contact";
	}
	public static class ACTIVITYREQUEST{
		/**
		 * This group mixes decimal-style and hex values; FROM_ORDERDETAILACTIVITY at 0X1000 equals
		 * Order_ActivityRequestCode.REQUEST_CODE_COUPON.
		 */
		public static final int REQUEST_EVALUATION = 0x101;
		public static final int REQUEST_RECEIPT = 0x201;
		public static final int REQUEST_CODE_PWD_CHECK = 0x1006;
		public static final int REQUEST_CODE_SELECT_BANK = 0x1005;
		public static final int REQUEST_CODE_BIND_CONTACT = 0x1004;
		public static final int REQUEST_KUAIHUA_OPEN_TRUNK = 0x303;
		public static final int REQUEST_KUAIHUA_OPEN_30BILL = 0x304;
		public static final int REQUEST_KUAIHUA_REPAY = 0x305;
		public static final int REQUEST_KUAIHUA_DETAIL = 0x306;
		/**
		 * 0x7d0 is 2000 and 0x3e8 is 1000 in decimal.
		 */
		public static final int REQUEST_CODE_RATTING = 0x7d0;
		public static final int REQUEST_CODE_PUBLISH_LINE = 0x1003;
		public static final int REQUEST_CODE_VERIFY = 0x3e8;
		public static final int REQUEST_KUAIHUA_PRPAYMENT_PAYTOPUP = 0x302;
		/**
		 * 0x2000 also equals Order_ActivityResultCode.RESULT_CREATE_ORDER_OFFLINE_EXTRAL, but
		 * onActivityResult receives request and result codes as separate arguments.
		 */
		public static final int REQUEST_CODE_STANDBY_AREA = 0x2000;
		public static final int REQUEST_TRUNK_DRIVER_SELECT = 0x1002;
		public static final int REQUEST_CODE_NEW_COUPON = 0x1009;
		public static final int FROM_ORDERDETAILACTIVITY = 0X1000;
		public static final int FROM_MATCHINGACTIVITY= 0X1001;
		public static final int REQUEST_KUAIHUA_REPAYMENT_SELECT_TYPE = 0x301;
		public static final int REQUEST_CODE_SMS_CHECK = 0X1007;
		public static final int REQUEST_CODE_PWD_CHECK_DELETE = 0X1008;
		public static final int REQUEST_ORDER_READ_FLAG = 0X4001;
	}
	public static class ACTIVITYRESULT{
		/**
		 * 0X64, 0X65 and 0X66 are 100, 101 and 102, and 0xc9 is 201; none equals RESULT_OK or
		 * RESULT_CANCELED, so a caller that checks only RESULT_OK will not see SUCCESS as success.
		 */
		public  static final int SUCCESS = 0X64;
		public  static final int FAILED = 0X65;
		public  static final int BACK = 0X66;
		public static final int RESULT_KUAIHUA_REPAYMENT_SELECT_TYPE = 0xc9;
	}
	public static class KEY{
		/**
		 * The semicolon after this class's closing brace is an empty declaration, which Java
		 * accepts and which has no effect.
		 */
		public static final String CARLISTCHECH = "ListCarInfo";
	};
}
