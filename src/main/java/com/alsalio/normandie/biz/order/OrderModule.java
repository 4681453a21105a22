/*
 * Builds requests for remote order services from screen data and submits them, with results coming
 * back through listener objects rather than return values. It uses four request styles: HTTP posts
 * that carry the auth token, a timeout and completion and exception listeners; RPC service
 * entities wrapped in an Impl and submitted with a caller-chosen code; parameter objects posted
 * through TMSAsynModelmpl; and request objects queued on HessianManager that carry their own
 * callbacks. The only held state is the intercity manager. The order table is changed locally only
 * by updateQuickOrder, cancelOrderInDB, and cancelOrderFromNet after the server accepts a cancel.
 */
package com.alsalio.normandie.biz.order;

import android.util.Log;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.base.MultiPartHttpPost;
import com.alsalio.android.http.order.AddReceipt;
import com.alsalio.android.http.order.DeliveryReceiptRoute;
import com.alsalio.android.http.order.GetOrderInfo;
import com.alsalio.android.http.order.GetOrderMatchInfo;
import com.alsalio.android.http.order.QueryOrders;
import com.alsalio.android.http.order.UpdateOrderState;
import com.alsalio.android.http.order.VerifyOrder;
import com.alsalio.android.user.entity.CouponEntity;
import com.alsalio.android.user.entity.InsureItem;
import com.alsalio.android.user.entity.RestoreOrderInfoItem;
import com.alsalio.android.user.entity.ttms.TtmsCreateOrderEntity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.dispatch.client.DispatchService;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.complete.OnGetOrderSuccess;
import com.alsalio.normandie.biz.order.hessian_response.DispatchMatchRequest;
import com.alsalio.normandie.biz.order.hessian_response.DispatchMergerServiceRequest;
import com.alsalio.normandie.biz.order.hessian_response.DispatchServiceRequest;
import com.alsalio.normandie.biz.order.hessian_success.DispatchMatchResponse;
import com.alsalio.normandie.biz.order.hessian_success.RobOrderSuccess;
import com.alsalio.normandie.biz.order.intercity.DedicateServImpl;
import com.alsalio.normandie.biz.order.intercity.DispatchServiceImpl;
import com.alsalio.normandie.biz.order.intercity.HessianOdinOrderServiceEntity;
import com.alsalio.normandie.biz.order.intercity.IntercityManager;
import com.alsalio.normandie.biz.order.intercity.OdinDispatchServImpl;
import com.alsalio.normandie.biz.order.intercity.OrderServImpl;
import com.alsalio.normandie.biz.order.intercity.StoreServImpl;
import com.alsalio.normandie.biz.order.tms.AllotActionImpl;
import com.alsalio.normandie.biz.order.tms.AllotListImpl;
import com.alsalio.normandie.biz.order.tms.HessianTMSAllotServiceEntity;
import com.alsalio.normandie.biz.pay.HessianTradeServiceEntity;
import com.alsalio.normandie.biz.pay.TradeServImpl;
import com.alsalio.normandie.database.FreightEntity;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.InterCityLineEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.entity.tms.QueryTMSReceiptRequest;
import com.alsalio.normandie.entity.tms.TMSUploadReceiptForDriver;
import com.alsalio.normandie.entity.tms.driver.BatchDeliver;
import com.alsalio.normandie.entity.tms.driver.BatchDeliverByBatchNumber;
import com.alsalio.normandie.entity.tms.driver.BatchSignByBatchNumber;
import com.alsalio.normandie.entity.tms.driver.BatchSignByWarehouseNumber;
import com.alsalio.normandie.entity.tms.driver.DriverOrderListRequestDTO;
import com.alsalio.normandie.entity.tms.driver.FindDriverBatchList;
import com.alsalio.normandie.entity.tms.driver.FindDriverBatchOrder;
import com.alsalio.normandie.entity.tms.driver.FindDriverOrderList;
import com.alsalio.normandie.entity.tms.driver.FindDriverOrderListByAttribute;
import com.alsalio.normandie.entity.tms.driver.FindNearbyOrderList;
import com.alsalio.normandie.entity.tms.driver.QueryDriverAllotBatch;
import com.alsalio.normandie.entity.tms.driver.TakeBatch;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.biz.order.hessian_response.WaitTimeRequest;
import com.alsalio.normandie.biz.order.hessian_success.WaitTimeResponse;
import com.alsalio.service.order.service.app.OrderBasicService;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.network.impl.ttms.TtmsOrderDetailImpl;
import com.alsalio.normandie.network.impl.wapi.order.GetAttachmentsImpl;
import com.alsalio.normandie.network.impl.wapi.order.OrderDetailImpl;
import com.alsalio.normandie.network.impl.wapi.order.OrderListImpl;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.nhessian.responce.OdinRpcResponceImpl;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.alsalio.normandie.network.request.CheckIsEmployee;
import com.alsalio.normandie.network.request.CreateTmsOrderRequest;
import com.alsalio.normandie.network.request.FindShipperOrderListDTO;
import com.alsalio.normandie.network.request.TTmsOrderDeleteRequest;
import com.alsalio.normandie.network.request.TTmsOrderDetailRequest;
import com.alsalio.normandie.request.FindOrderGroupByConsigneeWithDriver;
import com.alsalio.normandie.utils.OdinUtil;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.common.GEOPosition;
import com.alsalio.odin.bridge.dedicated.DedicatedService;
import com.alsalio.odin.bridge.dedicated.dto.request.SpecialLineConfigRequestDTO;
import com.alsalio.odin.bridge.order.OrderService;
import com.alsalio.odin.bridge.order.dto.request.MyTmsOrderRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.OrderAnalyzeRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.OrderPublishRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.ReceiptRequestDTO;
import com.alsalio.odin.bridge.storage.StorageService;
import com.alsalio.odin.bridge.trade.TradeService;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单业务模块
 */
public class OrderModule extends BaseModule {
	/**
	 * Log tag, used only by the debug line in cancelOrderFromNet.
	 */
	private static final String TAG = "OrderModule";
	/**
	 * Set once in the constructor from IntercityManager.getInstance(), so every OrderModule shares
	 * whatever instance that factory returns; this class never calls it and only hands it out.
	 */
	private IntercityManager mIntercityManager;
	
	/**
	 * Needs no arguments; the only setup beyond the base class is caching the intercity manager.
	 */
	public OrderModule() {
		super();
		mIntercityManager = IntercityManager.getInstance();
	}
	
	public IntercityManager getIntercityManager() {
		return mIntercityManager;
	}
	
	/**
	 * The four lifecycle hooks below are all empty: this module keeps no session data, so becoming
	 * active, going inactive, login and logout need no setup or cleanup here.
	 */
	@Override
	public void becomeActive() {}

	@Override
	public void becomeUnActive() {}
	
	@Override
	public void becomeLogin() {
	}

	@Override
	public void becomLoginOut() {
	}
	/**
	 * 订单列表
	 * @param result
	 * @param state 查询订单状态
	 */
	public void getUserOrders(IUmbraListener<Object> result, int pageno , int vpn ,int state ,int responseCode){
	    // Delegates to OrderListImpl, which receives the page number, the vpn value and the state
	    // filter; responseCode goes to submit, and the results reach result.
	    new OrderListImpl(result).setParameter(pageno, vpn, state).submit(responseCode);
	    
	}
	/**
	 * 更新本地数据库中的订单
	 */
	public void updateQuickOrder(OrderEntity order) {
		// Reads the local row by order id; if no row exists, nothing is written, so this only
		// refreshes orders already stored and never inserts one.
		OrderDao mDao = OrderDao.getInstance();
		OrderModel model = mDao.getItem(order.getOrderid());
		if(model!=null)
		{
			// Only state, price, substate and the two lists are copied; any other column of the
			// stored row keeps its old value.
			model.setState(order.getState());
			model.setPrice(order.getPrice());
			model.setOrderSubstate(order.getOrderSubstate());
			// Each list is stored as JSON array text; for example, an order with two addresses is
			// saved as a string holding a two-element array. The same variable is reused for the
			// contact list.
			JSONArray array = JSONPack.createJSONArray(order.getAddressList());
			model.setAddressList(array.toString());
			
			array = JSONPack.createJSONArray(order.getContactList());
			model.setContactList(array.toString());	
			// The save happens only inside the null check, after all five fields are set.
			mDao.save(model);
		}
	}


	/**
	 * 取消/拒绝订单
	 * @param orderId 订单ID
	 * @param result
	 */
	public void cancelOrderFromNet(final String orderId, final BaseHttpResult result) {
		// Debug trace only; it has no effect on the request.
		Log.d(TAG, "cancelOrder");
		UpdateOrderState.QueryParameter param = new UpdateOrderState.QueryParameter();
		param.id = orderId;
		// State 0 is the value the request asks for. cancelOrderInDB writes the same 0 into the
		// local row once the server answers with state 0.
		param.state = 0;
		param.repealNote = "";
		param.deviceKey = AccountUtil.getDeviceId();
		// Posts to the "gate" endpoint with a 5 second timeout, the shortest here except
		// getMatchInfo's 2 seconds. setBody can throw IllegalAccessException, which the catch at
		// the end only prints, so the caller gets no callback in that case.
		BaseHttpPost request = new UpdateOrderState(HessianUrlManager.getInstance().get("gate"));
		try {
			request.setBody(param);
			request.setTimeout(5000);
			request.setToken(AccountUtil.getAuthToken());
			request.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {
				@Override
				public void onCompleted(JSONObject jsonObject) {
					// getInt throws JSONException when "state" is missing or not numeric; the
					// catch prints it and the local row is left untouched.
					try {
						int state = jsonObject.getInt("state");
						if(state == 0){
							// The local database changes only after the server reports state 0, so
							// a failed or refused cancel leaves the cached order as it was.
							cancelOrderInDB(orderId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Runs in finally, so a non-null result receives the raw JSON whether or
						// not "state" could be read and whether or not the row was cancelled.
						if(result != null)
							result.onCompleted(jsonObject);
					}
				}
			});
			// Transport failures go straight to result, bypassing the local update.
			request.setOnExceptionListener(result);
			request.request();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a restore request to the URL registered under severName. Lists go as JSON array text.
	 * Price and distance become strings by concatenation; for example, a price of 12.5 is sent as
	 * "12.5".
	 */
	public void restOrerderInfo(String severName ,  RestoreOrderInfoItem info,final BaseHttpResult listener){
		com.alsalio.android.http.order.RestoreOrder.QueryParameter parameter = new com.alsalio.android.http.order.RestoreOrder. QueryParameter();
		parameter.orderid = info.getOrderId();
		parameter.contactList = JSONPack.createJSONArray(info.getContactList()).toString();
		parameter.addressList = JSONPack.createJSONArray(info.getAddressList()).toString();
		parameter.price = "" +  info.getPrice();
		parameter.distance = "" + info.getDistance();
		// Uses a 30 second timeout, and listener handles both completion and exceptions. A setBody
		// failure is only printed, as in cancelOrderFromNet.
		BaseHttpPost request = new com.alsalio.android.http.order.RestoreOrder(
				HessianUrlManager.getInstance().get(severName));
		
		try {
			request.setBody(parameter);
			request.setTimeout(30000);
			request.setToken(AccountUtil.getAuthToken());
			request.setOnCompletedListener(listener);
			request.setOnExceptionListener(listener);
			request.request();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public ContactEntity getDefaultContact(){
		FreightEntity freight = BizLayer.getInstance().getUserModule().getCurrFreight();
		String name = "";
		if (freight != null) {	
			name = freight.getUserName();
		}
		ContactEntity contact = new ContactEntity();
		// Id 0 matters if this contact is passed to createOrder, which uses a contact id as an
		// index into the sorted address list; 0 attaches it to the first address.
		contact.setId(0);
		contact.setName(name == null ? "" : name);
		// The phone number is read from the shared-preference key "userId".
		contact.setPhoneNumber(SharedPreferenceUtil.getString("userId"));
		contact.setNote("");
		return contact;
	}

	/**
	 * 下单
	 */
	public void createOrder(OrderEntity orderEntity, int cityId, CouponEntity coupon, InsureItem insurance, int payMode, int payId, int what, final BaseActivityNoTitle listener) {
		// Copies the order entity into a publish DTO field by field; nothing is validated here, so
		// the server sees exactly what the entity holds.
		OrderPublishRequestDTO requestdto = new OrderPublishRequestDTO();
		requestdto.setDeliveryTime(orderEntity.getDeliveryTime());
		// Integer flags become booleans by comparing with 1: sideDoor 1 gives true, while 0 or any
		// other value gives false. lineType and isReceipt below follow the same rule.
		requestdto.setLateralDoor(orderEntity.getSideDoor() == 1);
		requestdto.setCarMode(orderEntity.getCarMode());
		requestdto.setLongDistance(orderEntity.getLineType() == 1);
		requestdto.setNeedGiveCargo(OrderHelper.isNeedDelivery(orderEntity));
		requestdto.setNeedTakeCargo(OrderHelper.isNeedTakeDelivery(orderEntity));
		// The cast drops any fraction, so a price of 99.9 is sent as 99.
		requestdto.setPrice((int) orderEntity.getPrice());
		requestdto.setPricePublicKey(orderEntity.getPricePublicKey());
		requestdto.setTip(orderEntity.getTip());
		requestdto.setTransportType(orderEntity.getType());
		requestdto.setPayType(orderEntity.getPayType());
		requestdto.setNeedReceipt(orderEntity.getIsReceipt() == 1);
		requestdto.setWeight(orderEntity.getWeight());
		requestdto.setVolume(orderEntity.getSize());
		requestdto.setRemark(orderEntity.getNote());
		requestdto.setCargoName(orderEntity.getGoodsName());
		requestdto.setCollectMoney(orderEntity.getCollectionAmount());
		// The delivery time type is the fixed value 404 for every order, regardless of the
		// entity's delivery time.
		requestdto.setDeliveryTimeType(404);
		requestdto.setCityCode(cityId);
		requestdto.setQuantity(orderEntity.getPieceNumber());
		requestdto.setRelatedOrderId(orderEntity.getRelationOrderId());
		requestdto.setRelatedOrderType(orderEntity.getRelationOrderBindType());
		requestdto.setCollectTransportPrice(orderEntity.getCollectionFreightAmount());
		requestdto.setPayMode(payMode);
		requestdto.setPayId(payId);
		requestdto.setCustomPrice(orderEntity.getChangPrice());
		requestdto.setActivityType(orderEntity.getActivityType());
		requestdto.setWarehouseNumber(orderEntity.getWarehouseNum());
		// Driver and driver-group choices are copied only when present, so a null list leaves the
		// DTO's own default.
		if (orderEntity.getChooseDriverList() != null) {
			requestdto.setChooseDriverList(orderEntity.getChooseDriverList());
		}
		if (orderEntity.getChooseDriverGroupList() != null) {
			requestdto.setChooseDriverGroupList(orderEntity.getChooseDriverGroupList());
		}
		// The extra data is parsed as an intercity line, and a special line id is sent only when
		// it is non-null and non-empty.
		InterCityLineEntity interCityLineEntity = JSONPack.unpack(orderEntity.getExtraData(), InterCityLineEntity.class);
		if (interCityLineEntity.id != null && !"".equals(interCityLineEntity.id)) {
			requestdto.setSpecialLineId(interCityLineEntity.id);
		}
		// Premium, image and coverage are sent only when an insurance item with a selected option
		// is given; otherwise these fields are left unset.
		if(insurance == null || insurance.selectedInsureInfo == null) {
		}else{
			requestdto.setInsurancePremium(insurance.selectedInsureInfo.getPremium());
			requestdto.setInsuranceImage(insurance.selectedInsureInfo.getImageUrl());
			requestdto.setInsuranceCoverage(insurance.selectedInsureInfo.getCoverage());
		}
		requestdto.setVoiceFileURI(orderEntity.getVoiceUrl());
		// A single coupon becomes a one-element list holding its id as text.
		if(coupon != null) {
			List<String> couponIdList = new ArrayList<String>();
			couponIdList.add(""+coupon.getCouponId());
			requestdto.setCouponIdList(couponIdList);
		}
		
		List<AddressNode> addressNodeList = new ArrayList<AddressNode>();
		// Addresses are sorted first, and a node's index in addressNodeList is its position after
		// sorting; the contact loop below depends on that order.
		List<AddressEntity> addresses = OrderHelper.sortAddressEntitys(orderEntity.getAddressList());
		
		if(addresses != null && addresses.size()>0) {
			int len = addresses.size();
			for(int i=0; i<len; i++){
				AddressEntity addressEntity = addresses.get(i);
				AddressNode addressNode = new AddressNode();
				addressNode.setAddressName(addressEntity.getName());
				addressNode.setFullAddress(addressEntity.getAddress());
				
				GEOPosition geoPosition = new GEOPosition();
				// getLocation() is dereferenced for every address, so each address needs a
				// location set.
				geoPosition.setLat(addressEntity.getLocation().lat);
				geoPosition.setLng(addressEntity.getLocation().lng);
				
				addressNode.setPosition(geoPosition);
				addressNodeList.add(addressNode);
			}
		}
		
		// Contacts attach to addresses by id-as-index. With 3 addresses, a contact with id 2 fills
		// the third node's phone and name, while ids 3 or -1 are skipped. If two contacts share an
		// id, the later one overwrites the earlier.
		List<ContactEntity> contacts = orderEntity.getContactList();
		
		if(contacts != null && contacts.size()>0 ) {
			int len = contacts.size();
			for(int i=0; i<len; i++) {
				ContactEntity contactEntity = contacts.get(i);
				if(contactEntity.getId() >= 0 && contactEntity.getId() < addressNodeList.size()) {
					AddressNode addressNode = addressNodeList.get((int)contactEntity.getId());
					addressNode.setPhone(contactEntity.getPhoneNumber());
					addressNode.setContacts(contactEntity.getName());
				}
			}
		}
		
		requestdto.setAddressList(addressNodeList);
		
		// Calls the remote "publish" method with the DTO as its only argument. The activity is
		// wrapped as the RPC response handler, and what is the code given to submit.
		HessianOdinOrderServiceEntity hessianOdinServiceEntity = new HessianOdinOrderServiceEntity("publish", new Object[]{requestdto});
		@SuppressWarnings("rawtypes")
		OrderServImpl impl = new OrderServImpl(hessianOdinServiceEntity, new OdinRpcResponceImpl(listener));
		impl.submit(what);
	}
	
	/**
	 * Posts the order id and barcode to the "main" endpoint with a 30 second timeout. Unlike
	 * cancelOrderFromNet, a setBody failure is also passed to onException, so the caller always
	 * hears back.
	 */
	public void addReceipt(final String orderId, final String barcode, final BaseHttpRequest.OnCompletedListener listener, final BaseHttpRequest.OnExceptionListener onException){
		AddReceipt.QueryParameter param = new AddReceipt.QueryParameter();
		param.orderId = orderId;
		param.barCode = barcode;
		AddReceipt request = new AddReceipt(HessianUrlManager.getInstance().get("main"));
		try {
			request.setBody(param);
			request.setToken(AccountUtil.getAuthToken());
			request.setTimeout(30000);
			request.setOnCompletedListener(listener);
			request.setOnExceptionListener(onException);
			request.request();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			onException.onException(e);
		}
	}
	/**
	 * Sends the delivery route for a receipt: type goes out as deliveryType and expressCode as
	 * expressNO. The endpoint, timeout and error routing match addReceipt, with one listener for
	 * both outcomes.
	 */
	public void deliveryReceiptRoute(final String orderId, final int type, final String expressCode, final BaseHttpResult listener){
		DeliveryReceiptRoute.QueryParameter param = new DeliveryReceiptRoute.QueryParameter();
		param.orderId = orderId;
		param.deliveryType = type;
		param.expressNO = expressCode;
		DeliveryReceiptRoute request = new DeliveryReceiptRoute(HessianUrlManager.getInstance().get("main"));
		try {
			request.setBody(param);
			request.setToken(AccountUtil.getAuthToken());
			request.setTimeout(30000);
			request.setOnCompletedListener(listener);
			request.setOnExceptionListener(listener);
			request.request();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			listener.onException(e);
		}
	}
	
	/**
	 * Queries the "freight" endpoint with a 2 second timeout, the shortest in this class.
	 * Exceptions thrown outside setBody reach the listener through the outer catch.
	 */
	public void getMatchInfo(final String orderId, final BaseHttpResult listener){
		try {
			GetOrderMatchInfo request = new GetOrderMatchInfo(HessianUrlManager.getInstance().get("freight"));
			GetOrderMatchInfo.QueryParameter param = new GetOrderMatchInfo.QueryParameter();
			param.orderid = orderId;
			try {
				request.setBody(param);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			request.setToken(AccountUtil.getAuthToken());
			request.setTimeout(2000);
			request.setOnCompletedListener(listener);
			request.setOnExceptionListener(listener);
			request.request();
			
		} catch (Exception e) {
			e.printStackTrace();
			listener.onException(e);
		}

	}
	/**
	 * Queues a dispatch request carrying the order id, the user id and the callback object; the
	 * outcome arrives through robOrderSuccess, not through a request code.
	 */
	public void robOrder(final String orderId , final String uid , RobOrderSuccess robOrderSuccess){
		DispatchServiceRequest dispatchServiceResponse = new DispatchServiceRequest(DispatchService.class, HessianUrlManager.getInstance().getDispatchServiceUrl());
		dispatchServiceResponse.setOrderId(orderId);
		dispatchServiceResponse.setUid(uid);
		dispatchServiceResponse.setRobOrderSuccess(robOrderSuccess);
		HessianManager.getInstance().submitRequest(dispatchServiceResponse);
	}
	
	/**
	 * The only method that returns a value: whatever OdinDispatchServImpl.submit returns for the
	 * "getRushOrderResultData" call with the order id and server type. The dispatch service named
	 * here is the bridge one, unlike the imported DispatchService used by robOrder.
	 */
	public String getRushOrderResultData(BaseActivityNoTitle baseActivity , int what , String orderId , int rushServerType){
		HessianServiceEntity entity = new HessianServiceEntity("getRushOrderResultData",com.alsalio.odin.bridge.dispatch.DispatchService.class, new Object[]{orderId,rushServerType});
		OdinDispatchServImpl deli = new OdinDispatchServImpl(entity,new OdinRpcResponceImpl(baseActivity));
		return deli.submit(what);
	}
	/**
	 * Like robOrder, but for a merged order: orderId is sent as the merger id and orderAmount as
	 * the dispatch type.
	 */
	public void robMergerOrder(final String orderId , final String uid ,final int orderAmount, RobOrderSuccess robOrderSuccess){
		DispatchMergerServiceRequest dispatchMergerServiceResponse = new DispatchMergerServiceRequest(DispatchService.class, HessianUrlManager.getInstance().getDispatchServiceUrl());
		dispatchMergerServiceResponse.setUid(uid);
		dispatchMergerServiceResponse.setDispatchType(orderAmount);
		dispatchMergerServiceResponse.setMergerId(orderId);
		dispatchMergerServiceResponse.setRobOrderSuccess(robOrderSuccess);
		HessianManager.getInstance().submitRequest(dispatchMergerServiceResponse);
	}
	
	public void queryDriverOrders(final String keyword, final int page, final int size, final BaseHttpResult listener){
	    	
		// Keyword search with fixed filters (orderState 4, mode and carMode -1); only keyword,
		// page and size come from the caller. It posts to "driver" with a 15 second timeout.
		QueryOrders.QueryParameter param = new QueryOrders.QueryParameter();
		param.keyword = keyword;
		param.page = page;
		param.size = size;
		param.orderState = 4;
		param.mode = -1;
		param.carMode = -1;
		
		QueryOrders request = new QueryOrders(HessianUrlManager.getInstance().get("driver"));
		try {
			request.setBody(param);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		request.setToken(AccountUtil.getAuthToken());
		request.setTimeout(15000);
		request.setOnCompletedListener(listener);
		request.setOnExceptionListener(listener);
		request.request();
	    }
	
	public void getOrderInfo(final String orderId, final OnGetOrderSuccess orderSuccess){
	    	
		// Posts to "gate" with a 15 second timeout; orderSuccess itself serves as the completion
		// listener.
		GetOrderInfo.QueryParameter param = new GetOrderInfo.QueryParameter();
		param.orderid = orderId;
		try {
		// Any exception while building or sending is passed to orderSuccess; transport errors on
		// the request itself are passed to it as well.
		GetOrderInfo request = new GetOrderInfo(HessianUrlManager.getInstance().get("gate"));
		request.setToken(AccountUtil.getAuthToken());
		
			request.setBody(param);
			request.setOnCompletedListener(orderSuccess);
			request.setOnExceptionListener(new BaseHttpRequest.OnExceptionListener() {
				@Override
				public void onException(Exception exception) {
					orderSuccess.onException(exception);
				}
			});
			request.setTimeout(15000);
			request.request();
		} catch (Exception e) {
			orderSuccess.onException(e);
		}
		
	    }
	public void cancelOrderInDB(String orderId){
		// Resets a local row only when its state is 1 or less; for example, state 1 becomes 0 with
		// substate 0, while a row in state 3 is left alone. A missing row is ignored.
		OrderDao orderDao = OrderDao.getInstance();
		OrderModel order = orderDao.getItem(orderId);
		if (order != null && order.getState() <= 1) {
			order.setState(0);
			order.setOrderSubstate(0);
			// The timestamp is narrowed to int with intValue(), which is what the model's updated
			// field takes here.
			order.setUpdated(DateUtil.getCurrentTimestamp().intValue());
			orderDao.save(order);
		}
	}
	
	public void getRushOrderStatus(String orderId , DispatchMatchResponse response){
		// Queues a match-status query for the order on the dispatch service URL; the result is
		// delivered to response.
		DispatchMatchRequest dispatchMatchRequest = new DispatchMatchRequest(DispatchService.class , HessianUrlManager.getInstance().getDispatchServiceUrl());
		dispatchMatchRequest.setResponse(response);
		dispatchMatchRequest.setParams(orderId);
		HessianManager.getInstance().submitRequest(dispatchMatchRequest);
	}
	/**
	 * 根据发货地址信息获取下单的类型
	 */
	public void getDeliveryType(List<AddressEntity> addressEntitys, int calculatePriceType, int transportType, int carMode, double volume, double weight, int quantity, int cityCode, int deliveryTime, int orderBindType, String orderId, String actvityType, boolean isChooseDriver, int what, int unloadCount, BaseActivityNoTitle listener){
		// Asks the order service to "analyze" the order before publishing; the listener receives
		// the result under what.
		OrderAnalyzeRequestDTO orderAnalyzeRequestDTO = new OrderAnalyzeRequestDTO();
		
		orderAnalyzeRequestDTO.setCalculatePriceType(calculatePriceType);
		orderAnalyzeRequestDTO.setTransportType(transportType);
		orderAnalyzeRequestDTO.setCarMode(carMode);
		orderAnalyzeRequestDTO.setQuantity(quantity);
		orderAnalyzeRequestDTO.setWeight(weight);
		orderAnalyzeRequestDTO.setDeliveryTime(deliveryTime);
		orderAnalyzeRequestDTO.setVolume(volume);
		orderAnalyzeRequestDTO.setUnloadPointTotal(unloadCount);
		// Addresses are converted to geo positions by OdinUtil before sending.
		orderAnalyzeRequestDTO.setAddressList(OdinUtil.parseGeoPositionList(addressEntitys));
		orderAnalyzeRequestDTO.setActivityType(actvityType);
		orderAnalyzeRequestDTO.setChooseDriver(isChooseDriver);
		// A parent order id is sent only when orderId is not empty by ValidateUtil's test. A bind
		// type of 0 is likewise not set, leaving the DTO default.
		if (!ValidateUtil.validateEmpty(orderId)) {
			orderAnalyzeRequestDTO.setParentOrderId(orderId);
		}
		if (orderBindType != 0) {
			orderAnalyzeRequestDTO.setOrderBindType(orderBindType);
		}
		HessianOdinOrderServiceEntity hessianOdinServiceEntity = new HessianOdinOrderServiceEntity("analyze", new Object[]{orderAnalyzeRequestDTO});
		@SuppressWarnings("rawtypes")
		OrderServImpl impl = new OrderServImpl(hessianOdinServiceEntity, new OdinRpcResponceImpl(listener));
		impl.submit(what);
	}
	
	public void getMyOrderList(IUmbraListener<Object> result, int page, int state, int size, int okCode){
		// Builds the shipper order list query (page, size, state) and posts it through
		// TMSAsynModelmpl to the single URL.
		FindShipperOrderListDTO requestDTO = new FindShipperOrderListDTO();
		requestDTO.page = page;
		requestDTO.size = size;
		requestDTO.state = state;
		
		new TMSAsynModelmpl(result, HessianUrlManager.getInstance().getSingleUrl()).setParameter(requestDTO).submit(okCode);
	}
    /**
     * Static, so it can be called without a module instance; it sends the uid and the new status
     * to the dedicated service.
     */
    public static void changeDeliveryJobStatus(BaseActivityNoTitle baseActivity, String uid, int status, int requestCode){
		HessianServiceEntity entry = new HessianServiceEntity("changeDeliveryJobStatus", DedicatedService.class,new Object[]{uid,status});
		DedicateServImpl call = new DedicateServImpl(entry,new OdinRpcResponceImpl(baseActivity));
		call.submit(requestCode);
	}
	
	/**
	 * Builds the special line config: settlementType is sent as the price calculation type, the
	 * boolean switches the collect-money limit on, and limitOrderCollectMoney is its maximum.
	 */
	public void setSpecialLineConfigWithCollectMoney(BaseActivityNoTitle baseActivity, int takePrice, int takeRange, int givePrice, int giveRange, int settlementType, boolean isLimitOrderCollectMoney, int limitOrderCollectMoney, int requestCode){
	    		SpecialLineConfigRequestDTO specialLineConfigRequestDTO = new SpecialLineConfigRequestDTO();
	    		specialLineConfigRequestDTO.setTakePrice(takePrice);
	    		specialLineConfigRequestDTO.setGivePrice(givePrice);
    			specialLineConfigRequestDTO.setTakeRange(takeRange);
    			specialLineConfigRequestDTO.setGiveRange(giveRange);
    			specialLineConfigRequestDTO.setCalculatePriceType(settlementType);
    			specialLineConfigRequestDTO.setCollectMoney(isLimitOrderCollectMoney);
    			specialLineConfigRequestDTO.setCollectMoneyMaxValue(limitOrderCollectMoney);
	    		HessianServiceEntity entity = new HessianServiceEntity("setSpecialLineConfigWithCollectMoney", 
	    			DedicatedService.class, new Object[] { specialLineConfigRequestDTO }); 
	    		new DedicateServImpl(entity, new OdinRpcResponceImpl(baseActivity)).submit(requestCode);
	    }
    
    /**
     * Only the status flag is sent; the trade call carries no uid argument.
     */
    public void updateSupportAccountTerm(IUmbraListener baseActivity, boolean status, int requestCode){
		HessianServiceEntity entity = new HessianServiceEntity("setSupportAccountTermByUid", TradeService.class,new Object[]{status});
		 new TradeServImpl(entity, new OdinRpcResponceImpl(baseActivity)).submit(requestCode);
	}
    
    
    /**
     * Static call to "getAnalyzeParamsConfig" with an empty argument array.
     */
    public static void getMaxValue(int requestCode,BaseActivityNoTitle baseActivityNoTitle){
		HessianServiceEntity entityObject = new HessianServiceEntity(
				"getAnalyzeParamsConfig", OrderService.class,
				new Object[] {});
		new OrderServImpl(entityObject,new OdinRpcResponceImpl(
				baseActivityNoTitle)).submit(requestCode);
	}
    
	/**
	 * 获取下单司机的推送数量
	 * 
	 * @param contest
	 * @param okCode
	 */
	public void getRushDriverNumber(BaseActivityNoTitle contest, int okCode , int rushServerType, String orderId) {
		
		// Logs the order id before the call.
		LogManager.getInstance().println("GetRushDriverNumber", "orderId:" + orderId);
		// rushServerType is converted to text before sending. The activity is passed to
		// DispatchServiceImpl directly, not wrapped in OdinRpcResponceImpl as most other RPC calls
		// are.
		HessianServiceEntity serviceEntity = new HessianServiceEntity("getPushedDriverNumber", DispatchService.class, new Object[] { orderId, String.valueOf(rushServerType) });
		DispatchServiceImpl req = new DispatchServiceImpl(serviceEntity, contest);
		req.submit(okCode);
	}
	
    public void getOrderListByDeliveryJob( String orderId , int okCode , IUmbraListener<Object> listener)  {
    	// This method and the two after it call the order service with the order id as the only
    	// argument, differing only in the remote method name.
    	HessianServiceEntity entity = new HessianServiceEntity("getOrderListByDeliveryJob", OrderService.class, new Object[]{orderId});
        new OrderServImpl(entity, new OdinRpcResponceImpl(listener)).submit(okCode);
	}
    
    public void setOrderReaded(String orderId, int okCode ,  IUmbraListener<Object> listener){
    	
    	HessianServiceEntity entity = new HessianServiceEntity("setOrderReaded", OrderService.class, new Object[]{orderId});
        new OrderServImpl(entity, new OdinRpcResponceImpl(listener)).submit(okCode);
    }
    
    public void setContactedOrder(String orderId, int okCode ,  IUmbraListener<Object> listener){
    	
    	HessianServiceEntity entity = new HessianServiceEntity("setContactedOrder", OrderService.class, new Object[]{orderId});
        new OrderServImpl(entity, new OdinRpcResponceImpl(listener)).submit(okCode);
    }
    
    public void getOrderContacted( String orderId, int okCode ,  IUmbraListener<Object> listener)  {
    	// Reads from storage namespace "contact" with the key uid;orderId; for uid "u1" and order
    	// "o9" the key is "u1;o9". This matches the key setOrderContacted writes.
    	HessianServiceEntity entity = new HessianServiceEntity("query", StorageService.class, new Object[]{"contact" , BizLayer.getInstance().getUserModule().getUid() + ";" + orderId});
        new StoreServImpl(entity, new OdinRpcResponceImpl(listener)).submit(okCode);
	}
    
    public void setOrderContacted( String orderId,int okCode , IUmbraListener<Object> listener){
    	
    	// Stores the value "1" under the same "contact" namespace and uid;orderId key that
    	// getOrderContacted queries, marking the order as contacted for this user.
    	HessianServiceEntity entity = new HessianServiceEntity("add", StorageService.class, new Object[]{"contact" , BizLayer.getInstance().getUserModule().getUid() + ";" + orderId , "1"});
        new StoreServImpl(entity, new OdinRpcResponceImpl(listener)).submit(okCode);
    }
    /**
	 * 获取加价记录
	 * 
	 * @param orderId
	 *            订单ID
	 * @param okCode
	 * @param contest
	 */
	public void getAddPriceList(String orderId, final int okCode,
			BaseActivityNoTitle contest) {
		// Fetches the price markup history for the order through the trade service.
		HessianTradeServiceEntity hessianTradeServiceEntity = new HessianTradeServiceEntity("getPriceMarkupHistory", new Object[]{orderId});
		TradeServImpl tradeServImpl = new TradeServImpl(hessianTradeServiceEntity, new OdinRpcResponceImpl(contest));
		tradeServImpl.submit(okCode);
	}
	/**
	 * 获取专线详情信息
	 * 
	 * @param lineUid
	 *            专线ID
	 * @param orderId
	 *            订单ID
	 * @param okCode
	 * @param contest
	 */
	public void getSpecialLineDetailWithCoupon(String lineUid, String orderId,
			final int okCode, BaseActivityNoTitle contest) {
		// Sends both the line uid and the order id to "getSpecialLineDetailWithCoupon".
		HessianServiceEntity entity = new HessianServiceEntity(
				"getSpecialLineDetailWithCoupon", DedicatedService.class,
				new Object[] { lineUid, orderId });
		new DedicateServImpl(entity, new OdinRpcResponceImpl(contest))
				.submit(okCode);
	}
	
	  public void queryBatchesForDriver( boolean isAvailable ,  int page ,int size ,  int okCode , IUmbraListener  result ){
	    	
		  // Batch list query for the driver through the allot service: the availability filter and
		  // paging go as three positional arguments.
		  HessianTMSAllotServiceEntity entity = new 
				  HessianTMSAllotServiceEntity("queryBatchesForDriver", new Object[]{isAvailable,page,size});
	    	
	    	AllotListImpl  impl = new AllotListImpl(entity,new OdinRpcResponceImpl(result));
	    	impl.submit(okCode);
	    }
	  
	  public static void sendGetOrderInfoRequest( IUmbraListener<Object> result, String orderId, int responseCode){
		  // Static helper around OrderDetailImpl; result receives the detail under responseCode.
		  new OrderDetailImpl(result).setOrderid(orderId).submit(responseCode);
	  }
	    
	    public void doDepartByDriver( int allotId , int okCode , IUmbraListener  result ){
	    	
	    	// Marks the batch with allotId as departed. doArrivedByDriver below sends the same
	    	// single-id argument to a different remote method.
	    	HessianTMSAllotServiceEntity entity = new 
	    			HessianTMSAllotServiceEntity("doDepartByDriver", new Object[]{allotId});
	    	
	    	AllotActionImpl  impl = new AllotActionImpl(entity,new OdinRpcResponceImpl(result));
	    	impl.submit(okCode);
	    }
	    
	    public void doArrivedByDriver( int allotId , int okCode , IUmbraListener  result ){
	    	
	    	HessianTMSAllotServiceEntity entity = new 
	    			HessianTMSAllotServiceEntity("doArrivedByDriver", new Object[]{allotId});
	    	
	    	AllotActionImpl  impl = new AllotActionImpl(entity,new OdinRpcResponceImpl(result));
	    	impl.submit(okCode);
	    }
	    
	    public void getBatchesNum( int okCode , IUmbraListener  result ){
	    	
	    	// Asks the allot service for batch counts; the call has no arguments.
	    	HessianTMSAllotServiceEntity entity = new 
	    			HessianTMSAllotServiceEntity("getBatchesNum", new Object[]{});
	    	
	    	AllotActionImpl  impl = new AllotActionImpl(entity,new OdinRpcResponceImpl(result));
	    	impl.submit(okCode);
	    }
	    
	    public void  queryLocationOrdersForDriver (  boolean isAvailable ,  int page ,int size ,  int okCode , IUmbraListener  result ){
	    	
	    	// Uses DriverOrderListImpl for the response, unlike the OrderServImpl used by the
	    	// other order service calls.
	    	HessianServiceEntity entity = new HessianServiceEntity("queryLocationOrdersForDriver", OrderService.class, new Object[]{isAvailable,page,size});
	        
	    	DriverOrderListImpl  impl = new DriverOrderListImpl(entity,new OdinRpcResponceImpl(result));
	    	impl.submit(okCode);
	    }
	    
	    public void  queryTmsOrderDetailForDriver ( String orderId, String operatorId , int okCode , IUmbraListener  result ){
	    	// The operator id and order id travel in one request DTO, not as separate arguments.
	    	MyTmsOrderRequestDTO requestdto = new  MyTmsOrderRequestDTO();
	    	requestdto.setOperatorId(operatorId);
	    	requestdto.setOrderId(orderId);
	    	HessianServiceEntity entity = new HessianServiceEntity("queryTmsOrderDetailForDriver", OrderService.class, new Object[]{requestdto});
	        
	    	OrderServImpl  impl = new OrderServImpl(entity,new OdinRpcResponceImpl(result));
	    	impl.submit(okCode);
	    }
	    
	    public void finishTmsOrderByDriver ( String allotId, String orderId , int okCode , IUmbraListener  result ){
	    	  
	    	// The allot id is a String here, while the allot actions above take an int.
	    	HessianServiceEntity entity = new HessianServiceEntity("finishTmsOrderByDriver", OrderService.class,
				new Object[]{allotId,orderId});
	        
	    	OrderServImpl  impl = new OrderServImpl(entity,new OdinRpcResponceImpl(result));
	    	impl.submit(okCode);
	    }
	    
	    public void  getLocationOrderNum ( int okCode , IUmbraListener  result ){
	    	
	    	// Fetches location order counts; the remote call takes no arguments.
	    	HessianServiceEntity  entity = new HessianServiceEntity("getLocationOrderNum", OrderService.class, new Object[]{});
	    	 
	    	OrderServImpl  impl = new OrderServImpl(entity,new OdinRpcResponceImpl(result));
	    	impl.submit(okCode);
	    }
	    
	    public void sendOrderVerify(String orderId,int addresssId ,  List<String> attachments, String token,final IUmbraListener result ,final int responseCode){
			VerifyOrder.QueryParameter param = new VerifyOrder.QueryParameter();
			param.orderId = orderId;
			param.addressId = addresssId;
			param.deviceKey = AccountUtil.getDeviceId();
			param.auth_code = token;
			// Each path becomes a File for the multipart upload. A null list leaves attachments
			// unset, while an empty list sends an empty file list.
			if (attachments!=null){
				List<File> files = new ArrayList<File>();
				for (String uri : attachments) {
					files.add(new File(uri));
				}
				param.attachments = files;	
			}
			
			
			// Multipart post to "main" with a 15 second timeout; token and auth_code are sent
			// separately.
			MultiPartHttpPost request = new VerifyOrder(HessianUrlManager.getInstance().get("main"));
			try {
				request.setToken(AccountUtil.getAuthToken());
				request.setTimeout(15000);
				request.setBody(param);
				request.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {

					@Override
					public void onCompleted(JSONObject jsonObject) {
						// optInt returns 0 when "state" is absent, which takes the success branch.
						// On success the "data" int, read the same way, goes to onHandlerResult as
						// the new order state.
						int state = jsonObject.optInt("state");
						if (state == 0) {
							int orderState = jsonObject.optInt("data");
							result.onHandlerResult(responseCode, orderState);
						}else{
							String msg = jsonObject.optString("msg");
							// Any non-zero state becomes an error carrying the server's "msg"
							// text.
							result.onError(responseCode,msg,new AsynEventException(msg));
						}
					}
				});
				request.setOnExceptionListener(new BaseHttpRequest.OnExceptionListener() {
					@Override
					public void onException(Exception exception) {
						// Transport failures are reported with a fixed user-facing message, while
						// the exception's own message goes into the AsynEventException.
						result.onError(responseCode,"服务器请求异常",new AsynEventException(exception.getMessage()));
					}
				});
				request.request();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
	  
	    public void uploadTMSReceiptForDriver( String orderId , String loadingId, int driverUid, List<String> attachmentIdList,IUmbraListener result,final int responseCode){
	    		// Packs the order, loading, driver and attachment ids into one model and posts it
	    		// to getHttpUrl() + "single", built here rather than through getSingleUrl().
	    		TMSUploadReceiptForDriver mModle = new TMSUploadReceiptForDriver(orderId, loadingId, driverUid, attachmentIdList);
	    		
	    		new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getHttpUrl() + "single"
	    		).setParameter(mModle).submit(responseCode);
	    	   
	    	}
	    
	    public void queryTMSReceipt( String orderId , String loadingId,IUmbraListener result,final int responseCode){
			// Receipt query by order and loading id, sent to the same concatenated URL as the
			// upload above.
			QueryTMSReceiptRequest mModle = new QueryTMSReceiptRequest(orderId, loadingId);
			
			new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getHttpUrl() + "single"
			).setParameter(mModle).submit(responseCode);
		   
		}
	    
	    public void sendOrderReceipt(String orderId, List<String> attachments, boolean isLongDistance, IUmbraListener result ,int what) {
			ReceiptRequestDTO param = new ReceiptRequestDTO();
			param.setOrderId(orderId);
			param.setLongDistance(isLongDistance);
			param.setImageUrls(attachments);
			HessianServiceEntity baseHessianService = new HessianOdinOrderServiceEntity("submitReceipt", new Object[] { param });
			// result is passed to OrderServImpl as is, without the OdinRpcResponceImpl wrapper
			// that completeReceipt and submitReceipt below use.
			new OrderServImpl(baseHessianService,result).submit(what);
		}
		public void completeReceipt(String orderId,boolean isLongDistance, int okCode , IUmbraListener<Object>  result ){
			// Sends no image URLs. submitComplaint below builds the same DTO, differing only in
			// the remote method name.
			ReceiptRequestDTO param = new ReceiptRequestDTO();
			param.setOrderId(orderId);
			param.setLongDistance(isLongDistance);
			HessianServiceEntity baseHessianService = new HessianServiceEntity("completeReceipt", OrderService.class, new Object[] { param });
			new OrderServImpl(baseHessianService,new OdinRpcResponceImpl(result)).submit(okCode);
		}
		public void submitComplaint(String orderId,boolean isLongDistance, int okCode , IUmbraListener<Object>  result ){
			ReceiptRequestDTO param = new ReceiptRequestDTO();
			param.setOrderId(orderId);
			param.setLongDistance(isLongDistance);
			HessianServiceEntity baseHessianService = new HessianServiceEntity("submitComplaint", OrderService.class, new Object[] { param });
			new OrderServImpl(baseHessianService,new OdinRpcResponceImpl(result)).submit(okCode);
		}
		public void submitReceipt(String orderId,boolean isLongDistance, int okCode , IUmbraListener<Object>  result ){
			ReceiptRequestDTO param = new ReceiptRequestDTO();
			param.setOrderId(orderId);
			param.setLongDistance(isLongDistance);
			// Sends an empty image list rather than leaving the field unset, unlike
			// completeReceipt.
			param.setImageUrls(new ArrayList<String>());
			HessianServiceEntity baseHessianService = new HessianServiceEntity("submitReceipt", OrderService.class, new Object[] { param });
			new OrderServImpl(baseHessianService,new OdinRpcResponceImpl(result)).submit(okCode);
		}
		
		public void getAttachmentsWebAPI(final String orderid,  int okCode  , BaseActivityNoTitle listener){
			// Fetches the order's attachments through the web API helper; the result goes to
			// listener under okCode.
			new GetAttachmentsImpl(listener).setOrderid(orderid).submit(okCode);
		}
	    
	   public void findNearbyOrderList(double lat , double lng , int okCode , IUmbraListener result){
	    	// Coordinates go in as given; paging is not set on this request.
	    	FindNearbyOrderList  order = new FindNearbyOrderList();
	    	order.lat = lat;
	    	order.lng = lng;
	    	new TMSAsynModelmpl(result, HessianUrlManager.getInstance().getSingleUrl()).setParameter(order).submit(okCode);
	    }
	   
	   public void findDriverOrderList(int page , int size , int okCode ,  IUmbraListener result){
	    	FindDriverOrderList  orderList = new FindDriverOrderList();
	    	orderList.page = page;
	    	orderList.size = size;
	    	new TMSAsynModelmpl(result, HessianUrlManager.getInstance().getSingleUrl()).setParameter(orderList).submit(okCode);
	    }
	   
	    public void findDriverOrderListByAttribute(DriverOrderListRequestDTO dto , int okCode ,  IUmbraListener result){
	    	// Copies only the search fields listed here from dto; any other field of dto is not
	    	// sent.
	    	FindDriverOrderListByAttribute  requestJob = new FindDriverOrderListByAttribute();
	    	requestJob.page = dto.page;
	    	requestJob.size = dto.size;
	    	requestJob.waybillNumber = dto.waybillNumber;
	    	requestJob.orderNumber = dto.orderNumber;
	    	requestJob.consignee = dto.consignee;
	    	requestJob.consignor = dto.consignor;
	    	requestJob.batchNumber = dto.batchNumber;
	    	requestJob.orderNumberList = dto.orderNumberList;
	    	new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(requestJob).submit(okCode);
	    }
	    
	    public void  findOrderGroupByConsigneeWithDriver(String batchNumber , int page , int size , int okCode ,  IUmbraListener  result ){
	    	// Consignee grouping is scoped to one batch number and paged.
	    	FindOrderGroupByConsigneeWithDriver  findOrderGroupByConsignee = new FindOrderGroupByConsigneeWithDriver();
	    	findOrderGroupByConsignee.page = page;
	    	findOrderGroupByConsignee.size = size;
	    	findOrderGroupByConsignee.batchNumber = batchNumber;
	    	new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(findOrderGroupByConsignee).submit(okCode);
	    }
	    
	    public void createTtmsOrder(String carrierUid , TtmsCreateOrderEntity entity , int okCode , BaseActivityNoTitle result){
	    	// Wraps the caller's order entity together with the carrier uid; the entity itself is
	    	// not changed.
	    	CreateTmsOrderRequest orderRequest = new CreateTmsOrderRequest();
	    	orderRequest.carrierUid = carrierUid;
	    	orderRequest.request = entity;
	    	new TMSAsynModelmpl(result, HessianUrlManager.getInstance().getSingleUrl()).setParameter(orderRequest).submit(okCode);
	    }
	    
	    public void checkIsEmployee(String memberUid , int okCode , BaseActivityNoTitle result ){
	    	// Checks whether memberUid is an employee; the answer goes to result under okCode.
	    	CheckIsEmployee  employee = new CheckIsEmployee();
	    	employee.memberUid = memberUid;
	    	new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(employee).submit(okCode);;
	    }
	    
	    public void getTtmsOrderDetail(String orderId , int okCode , BaseActivityNoTitle result){
	    	TTmsOrderDetailRequest orderDetailRequest = new TTmsOrderDetailRequest();
	    	orderDetailRequest.orderId = orderId;
	    	// Uses TtmsOrderDetailImpl rather than TMSAsynModelmpl, so the detail reply is handled
	    	// by that class.
	    	new TtmsOrderDetailImpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(orderDetailRequest).submit(okCode);
	    }
	    
	    public void deleteTtmsOrder(String orderId  , int okCode , BaseActivityNoTitle result ){
	    	TTmsOrderDeleteRequest orderDeleteRequest = new TTmsOrderDeleteRequest();
	    	// Delete request carrying only the order id.
	    	orderDeleteRequest.orderId = orderId;
	    	new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(orderDeleteRequest).submit(okCode);
	    }
	    
	    public void batchSignByWarehouseNumber( String warehouseNumber, List<String> attachmentIdList,IUmbraListener result,final int responseCode){
    		// Signs for a warehouse number with attachments; it is sent to the getHttpUrl() +
    		// "single" address like the receipt calls above.
    		BatchSignByWarehouseNumber mModle = new BatchSignByWarehouseNumber( warehouseNumber, attachmentIdList);
    		
    		new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getHttpUrl() + "single"
    		).setParameter(mModle).submit(responseCode);
    	   
    	}
	    
	    public void batchDeliver(IUmbraListener result,final int responseCode){
    		// Sends an empty BatchDeliver model; no order or batch is named in the request.
    		BatchDeliver mModle = new BatchDeliver();
    		new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getHttpUrl() + "single"
    		).setParameter(mModle).submit(responseCode);
    	   
    	}
	    public void findDriverBatchList(int page, int size,IUmbraListener result,final int responseCode){
    		// Paged batch list query; findDriverBatchOrder further down copies only page, size and
    		// batch number from its DTO.
    		FindDriverBatchList mModle = new FindDriverBatchList();
    		mModle.page = page;
	    	mModle.size = size;
	    	new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(mModle).submit(responseCode);
    	   
    	}
	    public void queryDriverAllotBatch(int page, int size,IUmbraListener result,final int responseCode){
    		// Same paging shape as findDriverBatchList, sent as a QueryDriverAllotBatch model.
    		QueryDriverAllotBatch mModle = new QueryDriverAllotBatch();
    		mModle.page = page;
	    	mModle.size = size;
	    	new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(mModle).submit(responseCode);
    	   
    	}
	    
	    public void batchDeliverByBatchNumber(String batchNumber,IUmbraListener result,final int responseCode){
    		// Delivers the whole batch identified by batchNumber.
    		BatchDeliverByBatchNumber mModle = new BatchDeliverByBatchNumber();
    		mModle.batchNumber = batchNumber;
    		new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(mModle).submit(responseCode);
    	   
    	}
	    public void batchSignByBatchNumber(String batchNumber,List<String> img,IUmbraListener result,final int responseCode){
    		// The image list is assigned as given, so null or empty is forwarded unchanged.
    		BatchSignByBatchNumber mModle = new BatchSignByBatchNumber();
    		mModle.batchNumber = batchNumber;
    		mModle.imgs = img;
    		new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(mModle).submit(responseCode);
    	   
    	}
	    public void findDriverBatchOrder(DriverOrderListRequestDTO dto ,int okCode ,  IUmbraListener result){
	    	// Only page, size and batch number are taken from dto; its other search fields are
	    	// ignored here.
	    	FindDriverBatchOrder  requestJob = new FindDriverBatchOrder();
	    	requestJob.page = dto.page;
	    	requestJob.size = dto.size;
	    	requestJob.batchNumber = dto.batchNumber;
	    	new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(requestJob).submit(okCode);
	    }
	    
	    public void takeBatch(String batchNumber,int okCode ,  IUmbraListener result){
	    	// Claims the batch by number; the reply arrives at result under okCode.
	    	TakeBatch  takeBatch = new TakeBatch();
	    	takeBatch.batchNumber = batchNumber;
	    	new TMSAsynModelmpl(result,HessianUrlManager.getInstance().getSingleUrl()).setParameter(takeBatch).submit(okCode);
	    }
	    
	    /**
	     * Wait time at an order address: its status ("not_create", "start", "stop"), start and stop.
	     */
	    public void getWaitTimeStatus(String orderId, int addressId, WaitTimeResponse response) {
	    	// The status query sends 0 for both coordinates, since only create and stop pass a
	    	// position.
	    	submitWaitTime(WaitTimeRequest.STATUS, orderId, addressId, 0, 0, response);
	    }

	    /**
	     * Starts the wait timer at the address and records where the driver was when it started.
	     */
	    public void createWaitTime(String orderId, int addressId, double lat, double lng, WaitTimeResponse response) {
	    	submitWaitTime(WaitTimeRequest.CREATE, orderId, addressId, lat, lng, response);
	    }

	    /**
	     * Stops the wait timer and records the stop position.
	     */
	    public void stopWaitTime(String orderId, int addressId, double lat, double lng, WaitTimeResponse response) {
	    	submitWaitTime(WaitTimeRequest.STOP, orderId, addressId, lat, lng, response);
	    }

	    private void submitWaitTime(int method, String orderId, int addressId, double lat, double lng, WaitTimeResponse response) {
	    	// The shared path for the three wait-time calls: the method constant chooses status,
	    	// create or stop on the order basic service at the "/order_basic_service" URL. The
	    	// request is queued on HessianManager, and the outcome goes to response.
	    	WaitTimeRequest request = new WaitTimeRequest(OrderBasicService.class, HessianUrlManager.getInstance().getOrderUrl("/order_basic_service"));
	    	request.setParams(method, orderId, addressId, lat, lng, response);
	    	HessianManager.getInstance().submitRequest(request);
	    }
}
