/*
 * Sends the app's driver-group requests to remote services and hands each answer back through a
 * callback, holding no fields between calls. Four transport paths are used: a TMSAsynModelmpl that
 * posts a request DTO to the single URL from HessianUrlManager and tags the reply with a `what`
 * code for an IUmbraListener; HTTP request objects aimed at the "user" or "team" service URL,
 * carrying the token from AccountUtil and reporting to a BaseHttpResult; request objects bound to
 * DriverGroupService and queued on the HessianManager singleton; and HessianServiceEntity calls
 * naming a remote method on GroupService or PointsService. Each public method builds a fresh
 * request, fills it from its arguments and submits it at once.
 */
package com.alsalio.normandie.biz.drivergroup;

import com.alsalio.android.http.drivergroup.AddDriverGroupShare;
import com.alsalio.android.http.drivergroup.AddShipperRecomDriver;
import com.alsalio.android.http.drivergroup.CheckDriverGroupShare;
import com.alsalio.android.http.drivergroup.DelDriverGroupShare;
import com.alsalio.android.http.drivergroup.GetAllDriverGroupShare;
import com.alsalio.android.http.user.FindDriver;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.drivergroup.hessian_request.CollectDriverRequest;
import com.alsalio.normandie.biz.drivergroup.hessian_request.GetDriverAllRankListRequest;
import com.alsalio.normandie.biz.drivergroup.hessian_request.GetDriverListRequest;
import com.alsalio.normandie.biz.drivergroup.hessian_request.GetLongHoalDriverListRequest;
import com.alsalio.normandie.biz.drivergroup.hessian_request.GetNearbyDistrictRequest;
import com.alsalio.normandie.biz.drivergroup.hessian_request.GetOneAreaDriverRankListRequest;
import com.alsalio.normandie.biz.drivergroup.hessian_success.CollectDriverSuccess;
import com.alsalio.normandie.biz.drivergroup.hessian_success.GetALLDriverRankListRequestCallback;
import com.alsalio.normandie.biz.drivergroup.hessian_success.GetDriverListSuccess;
import com.alsalio.normandie.biz.drivergroup.hessian_success.GetNearbyDistrictRequestCallBack;
import com.alsalio.normandie.entity.tms.CancelDriverGroupForMeRequest;
import com.alsalio.normandie.entity.tms.CancelDriverGroupForOtherRequest;
import com.alsalio.normandie.entity.tms.FindDriversByGroup;
import com.alsalio.normandie.entity.tms.GetDriverGroupInfoListRequest;
import com.alsalio.normandie.entity.tms.GetDriverGroupShareListForOthers;
import com.alsalio.normandie.entity.tms.GetGroupDispatchInfoList;
import com.alsalio.normandie.entity.tms.GetTargetGroupDispatchInfoList;
import com.alsalio.odin.bridge.driver.dto.request.QueryDriverRequestDTO;
import com.alsalio.normandie.entity.tms.RemoveDriverGroupRequest;
import com.alsalio.normandie.entity.tms.driver.DriverGroupShareRequestDTO;
import com.alsalio.normandie.entity.tms.driver.GroupCreateRequestDTO;
import com.alsalio.normandie.entity.tms.driver.GroupDetailRequestDTO;
import com.alsalio.normandie.entity.tms.driver.GroupInvitationRequestDTO;
import com.alsalio.normandie.entity.tms.driver.GroupUpdateRequestDTO;
import com.alsalio.normandie.entity.tms.driver.GroupsByUseridRequestDTO;
import com.alsalio.normandie.entity.tms.driver.PassDriverGroupShareRequestDTO;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.nhessian.responce.OdinRpcResponceImpl;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.alsalio.normandie.network.request.GetVirtualGroupList;
import com.alsalio.normandie.network.request.GroupListRequest;
import com.alsalio.normandie.network.request.InvitateGroupRequest;
import com.alsalio.normandie.network.request.QuitGroupRequest;
import com.alsalio.normandie.network.request.RemoveGroupRequest;
import com.alsalio.odin.bridge.common.GEOPosition;
import com.alsalio.odin.bridge.driver.GroupService;
import com.alsalio.odin.bridge.points.PointsService;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.v1.DriverGroupService;
import com.umbra.common.bridge.listener.IUmbraListener;

import java.util.List;

public class DriverGroupModule extends BaseModule {
	/**
	 * The four BaseModule lifecycle hooks do nothing, since the module keeps no state that
	 * activation or login changes would need to set up or clear.
	 */
	@Override
	public void becomeActive() {
	}

	@Override
	public void becomeUnActive() {
	}

	@Override
	public void becomeLogin() {
	}

	@Override
	public void becomLoginOut() {
	}

	/**
	 * 获得司机分享列表
	 *
	 */
	public void getListDriverGroupShare(IUmbraListener listener, int what, int type) {
		// The list type goes into the request unchanged; the answer comes back later to the
		// listener, tagged with `what`.
		GetDriverGroupInfoListRequest dto = new GetDriverGroupInfoListRequest();
		dto.type = type;
        // A new TMSAsynModelmpl is made for every call. submit is chained on the result of
        // setParameter and carries `what`, so one listener can tell apart replies to different
        // requests.
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(dto).submit(what);

	}

	/**
	 * 获得司机分组系统调度
	 */
	public void getDriverGroupAppoint(IUmbraListener listener, int what , int transType ,  int carMode) {
		// Transport type and car mode are the only filters; both are copied into the DTO as given.
		GetGroupDispatchInfoList dto = new GetGroupDispatchInfoList();
		dto.transType =  transType;
		dto.carMode = carMode;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(dto).submit(what);

	}


	/**
	 * 获得分组推单列表
	 */
	public void getTargetGroupDispatchInfoList(IUmbraListener listener, int what , String uid , int transType ,  int carMode) {
		// Same filters as getDriverGroupAppoint, plus targetUid taken from `uid`, so the query is
		// aimed at one given user.
		GetTargetGroupDispatchInfoList dto = new GetTargetGroupDispatchInfoList();
		dto.transType =  transType;
		dto.carMode = carMode;
		dto.targetUid = uid;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(dto).submit(what);
	}

	/**
	 * 获得属于自己的分组的列表
	 */
	public void getListDriverGroupShareListForOthers(IUmbraListener listener, int what , String gid , int skip , int limt) {
		// Paging is sent as given: with skip 20 and limit 10, the request carries skip=20 and
		// limit=10. The parameter spelled `limt` fills the field `limit`.
		GetDriverGroupShareListForOthers dto = new GetDriverGroupShareListForOthers();
		dto.gid = gid;
		dto.skip = skip;
		dto.limit = limt;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(dto).submit(what);
	}


	/**
	 * 删除司机分组
	 * 
	 */
	public void delDriverGroupShare(IUmbraListener listener, int what, String id) {
		// The `id` argument is stored in the DTO's `gid` field.
		RemoveDriverGroupRequest dto = new RemoveDriverGroupRequest();
        dto.gid = id;
        new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(dto).submit(what);
	}

	/**
	 * 删除别人分享到我这边的司机
	 * @param listener
	 * @param what
	 * @param id
	 */
	public void cancelGroupShareForMe(IUmbraListener listener, int what, String id) {
		// As in delDriverGroupShare, the argument `id` goes into `gid`; only the request class
		// differs.
		CancelDriverGroupForMeRequest dto = new CancelDriverGroupForMeRequest();
		dto.gid = id;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(dto).submit(what);
	}

	/**
	 * 删除我分享到别的用户的分组
	 * @param listener
	 * @param what
	 * @param gid
	 * @param targetUid
	 */
	public void cancelGroupShareForOthers(IUmbraListener listener, int what, String gid, String targetUid) {
		// Both the group id and the target user's id are sent, so one share of one group to one
		// user is named.
		CancelDriverGroupForOtherRequest dto = new CancelDriverGroupForOtherRequest();
		dto.gid = gid;
		dto.targetUid = targetUid;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(dto).submit(what);
	}

	/**
	 * 查找司机
	 * @param listener 回调监听
	 * @param what 对应相关界面的事件定义
	 * @param page 第几页
	 * @param size 每页多少数据
	 * @param isOnlineOnly true表示只查找在线司机
	 * @param gids 需要搜索的组列表
	 */
	public void getDriverList(IUmbraListener listener, int what, int page, int size, boolean isOnlineOnly, String gids) {
		// The same `gids` string is set on the outer FindDriversByGroup and on the nested
		// QueryDriverRequestDTO, so both levels carry the group filter.
		FindDriversByGroup findDriversByGroup = new FindDriversByGroup();
		findDriversByGroup.gids = gids;
		QueryDriverRequestDTO driversRequestDTO =  new QueryDriverRequestDTO();
		driversRequestDTO.page = page;
		driversRequestDTO.size = size;
		driversRequestDTO.online = isOnlineOnly;
		driversRequestDTO.gids = gids;
		// The query DTO has to be attached to the wrapper before submit, since only the wrapper is
		// passed to setParameter.
		findDriversByGroup.request = driversRequestDTO;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(findDriversByGroup).submit(what);
	}

	/**
	 * 获取可调度的司机列表
	 * @param targetUid
	 * @param listener
	 * @param requestCode
	 * @param page
	 * @param size
	 */
	public void getDriverListForAppoint(String targetUid, IUmbraListener listener, int requestCode, int page, int size) {
		// Unlike getDriverList, this sets no `gids`, fixes online to false and lineType to 1, and
		// names a targetUid. `requestCode` plays the role that `what` plays elsewhere.
		FindDriversByGroup findDriversByGroup = new FindDriversByGroup();
		QueryDriverRequestDTO driversRequestDTO =  new QueryDriverRequestDTO();
		driversRequestDTO.page = page;
		driversRequestDTO.size = size;
		driversRequestDTO.online =false;
		driversRequestDTO.lineType  = 1;
		driversRequestDTO.targetUid = targetUid;
		findDriversByGroup.request = driversRequestDTO;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(findDriversByGroup).submit(requestCode);
	}

	/**
	 * 获得司机分享列表
	 * 
	 * @param limit
	 * @param skip
	 * @param callback
	 */
	public void getAllDriverGroupShare(int limit, int skip,
			String carMode, String carState, BaseHttpResult callback) {
		// This filtered variant sends the caller's car mode and states, distanceType 0 and an
		// empty isAll. The overload below sends empty filters with isAll "true".
		GetAllDriverGroupShare.QueryParameter parameter = new GetAllDriverGroupShare.QueryParameter();
		parameter.limit = limit;
		parameter.skip = skip;
		parameter.car_mode = carMode;
		parameter.car_states = carState;
		parameter.distanceType = 0;
		parameter.isAll = "";
		GetAllDriverGroupShare request = new GetAllDriverGroupShare(
				HessianUrlManager.getInstance().get("user"));
		request.setToken(AccountUtil.getAuthToken());
		// If setBody throws IllegalAccessException, the trace is printed and the method still goes
		// on to register the callback and send the request.
		try {
			request.setBody(parameter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		request.setToken(AccountUtil.getAuthToken());
		// The same BaseHttpResult is set as both completion and exception listener, so it receives
		// the outcome either way.
		request.setOnCompletedListener(callback);
		request.setOnExceptionListener(callback);
		request.request();
	}

	/**
	 * The no-filter form: car_mode and car_states are empty strings, isAll is "true", and
	 * distanceType is not set here.
	 */
	public void getAllDriverGroupShare(int limit, int skip, BaseHttpResult callback) {
		GetAllDriverGroupShare.QueryParameter parameter = new GetAllDriverGroupShare.QueryParameter();
		parameter.limit = limit;
		parameter.skip = skip;
		parameter.car_mode = "";
		parameter.car_states = "";
		parameter.isAll = "true";
		GetAllDriverGroupShare request = new GetAllDriverGroupShare(
				HessianUrlManager.getInstance().get("user"));
		request.setToken(AccountUtil.getAuthToken());
		try {
			request.setBody(parameter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		request.setToken(AccountUtil.getAuthToken());
		request.setOnCompletedListener(callback);
		request.setOnExceptionListener(callback);
		request.request();
	}

	/**
	 * 删除司机分享
	 * 
	 * @param id
	 * @param type
	 * @param callback
	 */
	public void delDriverGroupShare(String id, int type, BaseHttpResult callback) {
		// Sends the share id and its type to the "user" service; the HTTP flow is the same as
		// getAllDriverGroupShare.
		DelDriverGroupShare.QueryParameter parameter = new DelDriverGroupShare.QueryParameter();
		parameter.id = id;
		parameter.type = type;
		DelDriverGroupShare request = new DelDriverGroupShare(
				HessianUrlManager.getInstance().get("user"));
		request.setToken(AccountUtil.getAuthToken());
		try {
			request.setBody(parameter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		request.setToken(AccountUtil.getAuthToken());
		request.setOnCompletedListener(callback);
		request.setOnExceptionListener(callback);
		request.request();
	}

	/**
	 * 添加司机分享
	 * 
	 * @param phone
	 * @param callback
	 */
	public void addDriverGroupShare(String phone, BaseHttpResult callback) {
		// This HTTP overload takes a phone number and is chosen over the TMS overload below by its
		// parameter types (String, BaseHttpResult).
		AddDriverGroupShare.QueryParameter parameter = new AddDriverGroupShare.QueryParameter();
		parameter.phone = phone;
		AddDriverGroupShare request = new AddDriverGroupShare(
				HessianUrlManager.getInstance().get("user"));
		request.setToken(AccountUtil.getAuthToken());
		try {
			request.setBody(parameter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		request.setToken(AccountUtil.getAuthToken());
		request.setOnCompletedListener(callback);
		request.setOnExceptionListener(callback);
		request.request();
	}

	/**
	 * 检查司机分享
	 * 
	 * @param phone
	 * @param callback
	 */
	public void checkDriverGroupShare(String phone, BaseHttpResult callback) {
		// Sends only the phone number, using the same token, body and listener steps as
		// addDriverGroupShare.
		CheckDriverGroupShare.QueryParameter parameter = new CheckDriverGroupShare.QueryParameter();
		parameter.phone = phone;
		CheckDriverGroupShare request = new CheckDriverGroupShare(
				HessianUrlManager.getInstance().get("user"));
		request.setToken(AccountUtil.getAuthToken());
		try {
			request.setBody(parameter);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		request.setToken(AccountUtil.getAuthToken());
		request.setOnCompletedListener(callback);
		request.setOnExceptionListener(callback);
		request.request();
	}
	/**
	 * 搜索车辆
	 * @param userid 用于查询车辆的用户ID
	 */
	public void findDriver(String userid, BaseHttpResult callback){
		// Targets the "team" service URL, not "user".
		FindDriver.QueryParameter parameter = new FindDriver.QueryParameter();
		parameter.userid = userid;
		FindDriver request = new FindDriver(HessianUrlManager.getInstance().get("team"));
		// All steps sit in one try block, so an IllegalAccessException from setBody skips
		// request() entirely.
		try {
			request.setToken(AccountUtil.getAuthToken());
			// The timeout value passed is 10 * 1000, i.e. 10000.
			request.setTimeout(10 * 1000);
			request.setBody(parameter);
			request.setOnCompletedListener(callback);
			request.setOnExceptionListener(callback);
			request.request();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			// Because no request was sent, the callback is told of the exception directly, so the
			// caller still receives exactly one outcome.
			callback.onException(e);
		}
	}
	/**
	 * 添加货主推荐司机
	 * @param userid 用户ID
	 */
	public void addShipperRecomDriver(String userid, BaseHttpResult callback){
		// Same flow as findDriver: "team" URL, timeout 10000, and the exception is passed to
		// callback.onException with no request sent.
		AddShipperRecomDriver.QueryParameter parameter = new AddShipperRecomDriver.QueryParameter();
		parameter.userid = userid;
		AddShipperRecomDriver request = new AddShipperRecomDriver(HessianUrlManager.getInstance().get("team"));
		try {
			request.setToken(AccountUtil.getAuthToken());
			request.setTimeout(10 * 1000);
			request.setBody(parameter);
			request.setOnCompletedListener(callback);
			request.setOnExceptionListener(callback);
			request.request();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			callback.onException(e);
		}
	}
	/**
	 * 获得长途专线司机列表
	 * 
	 * @param longHoalLineUid
	 * @param carStates
	 * @param carMode
	 * @param online
	 * @param page
	 * @param size
	 * @param success
	 */
	public void getLongHoalLineDriverList(String longHoalLineUid,
			List<Integer> carStates, int carMode, int online, int page,
			int size, int distanceType, GetDriverListSuccess success) {
		// The request is bound to the DriverGroupService interface at the URL from
		// getDriverGroupService. Every filter is copied in by a setter before submission.
		GetLongHoalDriverListRequest dto = new GetLongHoalDriverListRequest(
				DriverGroupService.class,
				HessianUrlManager.getInstance().getDriverGroupService());
        dto.setUid(longHoalLineUid);
		dto.setCarStates(carStates);
		dto.setCarMode(carMode);
		dto.setOnline(online);
		dto.setPage(page);
		dto.setSize(size);
		dto.setDistanceType(distanceType);
		// The success callback has to be attached before submitRequest, because the request is
		// handed off at that point.
		dto.setGetDriverListSuccess(success);
		HessianManager.getInstance().submitRequest(dto);
	}

	/**
	 * 获得司机列表
	 * 
	 * @param success
	 */
	public void getDriverList(GetDriverListSuccess success) {
		// Takes no filters: only the success callback is attached before the request is queued.
		GetDriverListRequest dto = new GetDriverListRequest(
				DriverGroupService.class,
				HessianUrlManager.getInstance().getDriverGroupService());
		dto.setGetDriverListSuccess(success);
		HessianManager.getInstance().submitRequest(dto);
	}

	/**
	 * 获得每个区域的排行榜
	 * 
	 * @param callBack
	 */
	public void getDriverAllRankList(GetALLDriverRankListRequestCallback callBack) {
		// The all-areas ranking request carries nothing but its callback.
		GetDriverAllRankListRequest dto = new GetDriverAllRankListRequest(
				DriverGroupService.class,
				HessianUrlManager.getInstance().getDriverGroupService());
		dto.setCallBack(callBack);
		HessianManager.getInstance().submitRequest(dto);
	}

	/**
	 * 获得对应某一个区域的排行榜
	 * 
	 * @param callBack
	 */
	public void getOneAreaDriverRankList(
			GetALLDriverRankListRequestCallback callBack,
			Address currentAddress) {
		// Same as getDriverAllRankList, except the caller's address is attached to pick the one
		// area.
		GetOneAreaDriverRankListRequest dto = new GetOneAreaDriverRankListRequest(
				DriverGroupService.class,
				HessianUrlManager.getInstance().getDriverGroupService());
		dto.setCallBack(callBack);
		dto.setCurrentAddress(currentAddress);
		HessianManager.getInstance().submitRequest(dto);
	}

	/**
	 * 采集司机
	 * 
	 * @param success
	 */
	public void collectDriver(String userId, CollectDriverSuccess success) {
		// Sends the driver's user id together with a CollectDriverSuccess callback.
		CollectDriverRequest dto = new CollectDriverRequest(
				DriverGroupService.class,
				HessianUrlManager.getInstance().getDriverGroupService());
		dto.setUserid(userId);
		dto.setCollectDriverSuccess(success);
		HessianManager.getInstance().submitRequest(dto);
	}

	/**
	 * 得到周边的行政区域
	 * 
	 * @param currentAddress
	 */
	public void getNearbyDistrict(GetNearbyDistrictRequestCallBack callBack,
			Address currentAddress) {
		// Uses the same request shape as getOneAreaDriverRankList (callback plus current address),
		// but a different request class and callback type.
		GetNearbyDistrictRequest dto = new GetNearbyDistrictRequest(
				DriverGroupService.class,
				HessianUrlManager.getInstance().getDriverGroupService());
		dto.setCallBack(callBack);
		dto.setCurrentAddress(currentAddress);
		HessianManager.getInstance().submitRequest(dto);
	}

	/**
	 * 获取周边司机列表
	 * @param what 对应相关界面的事件定义
	 * @param position 地图坐标
	 * @param option 车辆查询条件
	 */
	public String getNearbyDriverList(BaseFragment fragment, int what, GEOPosition position, int option) {
		// The remote method is named by the string "getNearbyDriverList" on GroupService, and its
		// arguments go in by position: position, then option. CarQueryOption's values 1, 2 and 4
		// are distinct bits, so for example 1 | 4 gives 5 with both bits set.
		HessianServiceEntity entity = new HessianServiceEntity(
				"getNearbyDriverList", GroupService.class, new Object[] {
				position, option});
		// OdinRpcResponceImpl wraps the fragment, so the reply is delivered to that fragment.
		GroupServImpl groupServImpl = new GroupServImpl(entity, new OdinRpcResponceImpl(fragment));
		// This is the only method here that returns a value; it passes back the String that submit
		// returns.
		return groupServImpl.submit(what);
	}

	/**
	 * 获得某个城市的排行榜
	 * @param what 对应相关界面的事件定义
	 * @param cityId 城市id
	 * @param size 分页大小
	 */
	public void getTopListByCity(BaseActivityNoTitle baseActivityNoTitle, int what, int cityId, int size) {
		// The argument array is positional, so cityId must come before size to match the remote
		// getTopListByCity.
		HessianServiceEntity entity = new HessianServiceEntity("getTopListByCity", PointsService.class,
				new Object[] {cityId, size});
		PointsServImpl pointsServImpl = new PointsServImpl(entity, new OdinRpcResponceImpl(baseActivityNoTitle));
		// Unlike getNearbyDriverList, the value returned by submit is not used.
		pointsServImpl.submit(what);
	}

	/**
	 * 获得相对某一点的排行榜
	 * @param what 对应相关界面的事件定义
	 * @param position 地图坐标
	 * @param range 搜索直径范围
	 */
	public void getNearbyTopList(BaseActivityNoTitle baseActivityNoTitle,  int what, GEOPosition position,
								 double range) {
		// The double `range` is boxed into the Object[] next to the position, in that order.
		HessianServiceEntity entity = new HessianServiceEntity(
				"getNearbyTopList", PointsService.class, new Object[] {position,
				range});
		PointsServImpl pointsServImpl = new PointsServImpl(entity, new OdinRpcResponceImpl(baseActivityNoTitle));
		pointsServImpl.submit(what);
	}
	/**
	 * APP端主动退出司机组
	 * @param gid
	 * @param what
	 * @param listener
	 */
	public void quitGroup(String gid,int what,BaseActivityNoTitle listener) {
		// Only the group id is sent; the activity given as `listener` receives the reply tagged
		// with `what`.
		QuitGroupRequest dto = new QuitGroupRequest();
		dto.gid = gid;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(dto).submit(what);
	}

	/**
	 * TMS： 获取司机组详情
	
	 * @param driverGroupId 司机组ID
	 */
	public void getDriverGroupDetail(IUmbraListener listener, int what, String driverGroupId){
		// The group id is the only field the detail request carries.
		GroupDetailRequestDTO groupDetailRequestDTO = new GroupDetailRequestDTO();
		groupDetailRequestDTO.gid = driverGroupId;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(groupDetailRequestDTO).submit(what);
	}

	/**
	 * TMS： 创建司机组
	 * @param listener 回调监听
	 * @param what 对应相关界面的事件定义
	 * @param groupName 司机组名称
	 * @param captionRate 调取费率
	 */
	public void createDriverGroup(IUmbraListener listener, int what, String groupName, double captionRate){
		// The rate argument `captionRate` is stored in the DTO field `divide`.
		GroupCreateRequestDTO groupCreateRequestDTO = new GroupCreateRequestDTO();
		groupCreateRequestDTO.name = groupName;
		groupCreateRequestDTO.divide = captionRate;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(groupCreateRequestDTO).submit(what);
	}

	/**
	 * TMS： 更新司机组信息
	 * @param listener 回调监听
	 * @param what 对应相关界面的事件定义
	 * @param groupName 司机组名称
	 * @param captionRate 调取费率
	 * @param groupId 司机组ID
	 */
	public void updateDriverGroup(IUmbraListener listener, int what, String groupName, double captionRate, String groupId){
		// Same fields as createDriverGroup, plus `gid`, which names the group to change.
		GroupUpdateRequestDTO groupUpdateRequestDTO = new GroupUpdateRequestDTO();
		groupUpdateRequestDTO.gid = groupId;
		groupUpdateRequestDTO.name = groupName;
		groupUpdateRequestDTO.divide = captionRate;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(groupUpdateRequestDTO).submit(what);
	}

	/**
	 * 获取某人共享的司机列表
	 * @param listener 回调监听
	 * @param what 对应相关界面的事件定义
	 * @param userid 用户ID
	 */
	public void getOthersGroupByUserid(IUmbraListener listener, int what, String userid) {
		// The user id is sent alone; the reply lists that user's groups.
		GroupsByUseridRequestDTO groupsByUseridRequestDTO = new GroupsByUseridRequestDTO();
		groupsByUseridRequestDTO.userid = userid;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(groupsByUseridRequestDTO).submit(what);
	}


	/**
	 * 申请共享司机组
	 * @param listener 回调监听
	 * @param what 对应相关界面的事件定义
	 * @param driverGroupId 要获得共享的司机组ID
	 */
	public void addDriverGroupShare(IUmbraListener listener, int what, String driverGroupId) {
		// The TMS form of addDriverGroupShare takes a group id, while the HTTP overload above
		// takes a phone number.
		DriverGroupShareRequestDTO driverGroupShareRequestDTO = new DriverGroupShareRequestDTO();
		driverGroupShareRequestDTO.gid = driverGroupId;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(driverGroupShareRequestDTO).submit(what);
	}


	/**
	 * 回复邀请
	 * @param listener 回调监听
	 * @param what 对应相关界面的事件定义
	 * @param gid 司机组ID
	 * @param accept 回复结果
	 */
	public void replyInvitation(IUmbraListener listener, int what, String gid, boolean accept) {
		// `accept` is sent as a boolean, so a single request handles both accepting and declining
		// an invitation.
		GroupInvitationRequestDTO groupInvitationRequestDTO = new GroupInvitationRequestDTO();
		groupInvitationRequestDTO.gid = gid;
		groupInvitationRequestDTO.accept = accept;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(groupInvitationRequestDTO).submit(what);
	}

	/**
	 * APP邀请司机加入司机组
	 * @param gid
	 * @param driverNumber
	 * @param what
	 * @param listener
	 */
	public void invitation(String gid,String driverNumber,int what,IUmbraListener listener) {
		// The `driverNumber` argument fills the field `driverUserid`.
		InvitateGroupRequest requst = new InvitateGroupRequest();
		requst.gid = gid;
		requst.driverUserid = driverNumber;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(requst).submit(what);

	}
	/**
	 * 踢人
	 * @param gid 司机组id
	 * @param driverNumber
	 * @param what
	 * @param listener
	 */
	public void removeGroup(String gid,String driverNumber,int what,IUmbraListener listener) {
		// Here `driverNumber` fills a field named `driverUid`, not the `driverUserid` used by
		// invitation.
		RemoveGroupRequest requst = new RemoveGroupRequest();
		requst.gid = gid;
		requst.driverUid = driverNumber;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(requst).submit(what);

	}
	/**
	 * 司机组成员（司机）列表
	 * @param type 列表类型
	 * @param what
	 * @param listener
	 */
	public void getAllDriverGroupList(int type,int what,IUmbraListener listener) {
		// Only the list type is sent; its values are passed through unchecked.
		GroupListRequest requst = new GroupListRequest();
		requst.type = type;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(requst).submit(what);
	}

	/**
	 * 通过、拒绝分组共享申请
	 * @param what 对应相关界面的事件定义
	 * @param listener 回调监听
	 * @param targetUid 目标用户ID
	 * @param sid 授权信息id
	 * @param type 批准状态
	 */
	public void passDriverGroupShare(int what, IUmbraListener listener, String targetUid, String sid, int type){
		// The share record id `sid` goes into `id` and the approval state `type` goes into
		// `passType`.
		PassDriverGroupShareRequestDTO passDriverGroupShareRequestDTO = new PassDriverGroupShareRequestDTO();
		passDriverGroupShareRequestDTO.targetUid = targetUid;
		passDriverGroupShareRequestDTO.id = sid;
		passDriverGroupShareRequestDTO.passType = type;
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(passDriverGroupShareRequestDTO).submit(what);
	}

	/**
	 * 获取虚拟组列表
	 * @param what 对应相关界面的事件定义
	 * @param listener 回调监听
	 */
	public void getVirtualGroupList(int what, IUmbraListener listener){
		// The request object is sent with no fields set; only its class tells the service what is
		// asked.
		GetVirtualGroupList getVirtualGroupList = new GetVirtualGroupList();
		new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl()).setParameter(getVirtualGroupList).submit(what);
	}

}
