/*
 * Eager singleton that turns screen input and order ids into remote requests for dedicated-line
 * listings, orders and order updates. Most methods follow one path. They fill a request DTO, wrap
 * it with a remote method name in a service entity, and pass it to an async model bound to an Odin
 * endpoint. The caller's listener is wrapped in OdinRpcResponceImpl, and the call is submitted
 * with the caller's action code. updateState and updateNoteRequest use plain HTTP instead, and
 * startStubOrder builds an order locally without any I/O. The class keeps no mutable state, so
 * methods may be called in any order.
 */
package com.alsalio.normandie.biz.order.intercity;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.order.UpdateOrderState;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.Utils;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.HessianOdinUserServiceEntity;
import com.alsalio.normandie.biz.user.UserServShipperImpl;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.MaxValue;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.entity.tms.UpdatePropertyRequest;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.nhessian.responce.OdinRpcResponceImpl;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.alsalio.normandie.utils.OdinUtil;
import com.alsalio.odin.bridge.dedicated.dto.request.DedicatedSPIndexRequestDTO;
import com.alsalio.odin.bridge.dedicated.dto.request.SpecialLineIndexRequestDTO;
import com.alsalio.odin.bridge.dedicated.dto.request.YellowPagesIndexRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.MyOrderViewRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.OrderConfirmRequestDTO;
import com.umbra.common.bridge.listener.IUmbraListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 专线
 */
public class IntercityManager {

    private static final String TAG = IntercityManager.class.getSimpleName();
    private static final IntercityManager instance = new IntercityManager();

    public static IntercityManager getInstance() {
        return instance;
    }

    private IntercityManager() {

    }
    /**
     * 按计价方式获取带优惠券的专线服务商列表
     */
    public void getData(AddressEntity startAddress,AddressEntity endAddress,int typeFrom,double size,double weight,int count,boolean isSend,boolean isReceive,int page,int sizePage,int action, BaseActivityNoTitle mListener){

        // Builds a paged query from the route, cargo measures and pickup/delivery flags. typeFrom
        // becomes calculatePriceType, and size is the cargo volume.
        DedicatedSPIndexRequestDTO requestDTO = new DedicatedSPIndexRequestDTO();

        requestDTO.setPage(page);
        requestDTO.setSize(sizePage);
        // Both addresses are converted with OdinUtil.parseGeoPosition into source and target
        // positions.
        requestDTO.setSourcePosition(OdinUtil.parseGeoPosition(startAddress));
        requestDTO.setTargetPosition(OdinUtil.parseGeoPosition(endAddress));
        requestDTO.setVolume(size);
        requestDTO.setWeight(weight);
        requestDTO.setQuantity(count);
        requestDTO.setNeedGiveCargo(isSend);
        requestDTO.setNeedTakeCargo(isReceive);
        requestDTO.setCalculatePriceType(typeFrom);
        // The DTO is the only argument to getDedicatedSPWithCouponList. It goes through
        // DedicateServImpl, and the action code is handed unchanged to submit.
        HessianOdinDedicatedServiceEntity hessianOdinDedicatedServiceEntity = new HessianOdinDedicatedServiceEntity("getDedicatedSPWithCouponList", new Object[]{requestDTO});
        final DedicateServImpl dedicateServ = new DedicateServImpl(hessianOdinDedicatedServiceEntity, new OdinRpcResponceImpl(mListener));
        dedicateServ.submit(action);
    }

    /**
     * 获取专线城际线路列表-专线
     */
    public void getInterCityLines(AddressEntity startAddress,AddressEntity endAddress,int typeFrom,int size,int weight,int count,boolean isSend,boolean isReceive,int page,int sizePage, int action, BaseActivityNoTitle mListener){

        // Same shape as getData, except that size and weight arrive as int and the remote method
        // is getSpecialLineList.
        SpecialLineIndexRequestDTO specialLineIndexRequestDTO = new SpecialLineIndexRequestDTO();

        specialLineIndexRequestDTO.setPage(page);
        specialLineIndexRequestDTO.setSize(sizePage);
        specialLineIndexRequestDTO.setSourcePosition(OdinUtil.parseGeoPosition(startAddress));
        specialLineIndexRequestDTO.setTargetPosition(OdinUtil.parseGeoPosition(endAddress));
        specialLineIndexRequestDTO.setVolume(size);
        specialLineIndexRequestDTO.setWeight(weight);
        specialLineIndexRequestDTO.setQuantity(count);
        specialLineIndexRequestDTO.setNeedGiveCargo(isSend);
        specialLineIndexRequestDTO.setNeedTakeCargo(isReceive);
        specialLineIndexRequestDTO.setCalculatePriceType(typeFrom);
        HessianOdinDedicatedServiceEntity hessianOdinDedicatedServiceEntity = new HessianOdinDedicatedServiceEntity("getSpecialLineList", new Object[]{specialLineIndexRequestDTO});
        final DedicateServImpl dedicateServ = new DedicateServImpl(hessianOdinDedicatedServiceEntity, new OdinRpcResponceImpl(mListener));
        dedicateServ.submit(action);
    }

    /**
     * 获取专线之黄页列表-专线
     */
    public void getYellowPages(AddressEntity startAddress, AddressEntity endAddress, int page, int sizePage, int action, BaseActivityNoTitle mListener){

        // The yellow-pages query carries only paging and the two positions, with no cargo measures
        // or flags.
        YellowPagesIndexRequestDTO yellowPageIndexRequestDTO = new YellowPagesIndexRequestDTO();
        yellowPageIndexRequestDTO.setPage(page);
        yellowPageIndexRequestDTO.setSize(sizePage);
        yellowPageIndexRequestDTO.setSourcePosition(OdinUtil.parseGeoPosition(startAddress));
        yellowPageIndexRequestDTO.setTargetPosition(OdinUtil.parseGeoPosition(endAddress));
        HessianOdinDedicatedServiceEntity hessianOdinDedicatedServiceEntity = new HessianOdinDedicatedServiceEntity("getYellowPagesList", new Object[]{yellowPageIndexRequestDTO});
        final DedicateServImpl dedicateServ = new DedicateServImpl(hessianOdinDedicatedServiceEntity, new OdinRpcResponceImpl(mListener));
        dedicateServ.submit(action);
    }


    /**
     * 获取专线订单详情
     */
    public void getLongHoalDetail(String orderId,int action, BaseActivityNoTitle mListener){
        // Looks the order up by orderId with longDistance set, calling getMyOrderView through the
        // "/order" endpoint.
        MyOrderViewRequestDTO requestDTO = new MyOrderViewRequestDTO();

        requestDTO.setOrderId(orderId);
        requestDTO.setLongDistance(true);
        HessianOdinOrderServiceEntity hessianOdinServiceEntity = new HessianOdinOrderServiceEntity("getMyOrderView", new Object[]{requestDTO});

        final OrderServImpl analyzeOrderServ = new OrderServImpl(hessianOdinServiceEntity, new OdinRpcResponceImpl(mListener));
        analyzeOrderServ.submit(action);
    }

    /**
     * 获取专线订单详情
     *
     */
    public void getOrderDetail(String orderNumber,int action, BaseActivityNoTitle mListener){

        // Unlike getLongHoalDetail, this looks the order up by orderNumber and calls
        // getUniversalOrderView.
        MyOrderViewRequestDTO requestDTO = new MyOrderViewRequestDTO();
        requestDTO.setOrderNumber(orderNumber);
        requestDTO.setLongDistance(true);
        HessianOdinOrderServiceEntity hessianOdinServiceEntity = new HessianOdinOrderServiceEntity("getUniversalOrderView", new Object[]{requestDTO});

        final OrderServImpl analyzeOrderServ = new OrderServImpl(hessianOdinServiceEntity, new OdinRpcResponceImpl(mListener));
        analyzeOrderServ.submit(action);
    }



    /**
     * 获取专线订单轨迹信息
     */
    public void getLongHoaPath(String orderId,int action,IUmbraListener mListener){

        // The order id is sent as the raw argument with no DTO. The listener here is an
        // IUmbraListener rather than an activity.
        HessianOdinOrderServiceEntity hessianOdinServiceEntity = new HessianOdinOrderServiceEntity("getTransportTrace", new Object[]{orderId});

        final OrderServImpl analyzeOrderServ = new OrderServImpl(hessianOdinServiceEntity, new OdinRpcResponceImpl(mListener));
        analyzeOrderServ.submit(action);

    }

    /**
     * 订单绑定/解绑线下物流
     */

    public void setOrderBindOffLine(String orderId,int bingType,int action,BaseActivityNoTitle mListener){

        // Sends orderId and bingType as two separate arguments, with bingType boxed to Integer in
        // the Object array.
        HessianOdinOrderServiceEntity hessianOdinServiceEntity = new HessianOdinOrderServiceEntity("bindOrderForOffline", new Object[]{orderId, bingType});
        final OrderServImpl orderBindOffLine = new OrderServImpl(hessianOdinServiceEntity,new OdinRpcResponceImpl(mListener));
        orderBindOffLine.submit(action);

    }

    /**
     * 根据订单详情生成一个关联的新订单
     */

    public OrderEntity startStubOrder(OrderDetailEntity orderDetailEntity, int bingType,int orderType){

        // The new order points back to the source order through its id and the given bind type.
        // Nothing is sent or saved here.
        OrderEntity newOrder = new OrderEntity();
        newOrder.setRelationOrderId(orderDetailEntity.mOrderEntity.getOrderid());
        newOrder.setRelationOrderBindType(bingType);


        List<AddressEntity> newOrderAddressList = new ArrayList<>();
        // get(0) and get(1) are called unconditionally, so stubAddressList must hold at least two
        // entries. Null entries are skipped, so the new list ends up with zero to two addresses.
        if(orderDetailEntity.stubAddressList.get(0) != null){
            newOrderAddressList.add(orderDetailEntity.stubAddressList.get(0));
        }
        if(orderDetailEntity.stubAddressList.get(1) != null){
            newOrderAddressList.add(orderDetailEntity.stubAddressList.get(1));
        }

        newOrder.setAddressList(newOrderAddressList);

        List<ContactEntity> newOrderContacts = new ArrayList<>();
        // The first contact is added even if it is null, so stubContactList must not be empty. The
        // second contact is added only when it exists and is not null.
        newOrderContacts.add(orderDetailEntity.stubContactList.get(0));
        if(orderDetailEntity.stubContactList.size() > 1){
            if(orderDetailEntity.stubContactList.get(1) != null){
                newOrderContacts.add(orderDetailEntity.stubContactList.get(1));
            }
        }
        // The order type comes from the caller, and the line type is always set to 0.
        newOrder.setType(orderType);
        newOrder.setContactList(newOrderContacts);
        newOrder.setLineType(0);

        // The upper limits for volume and weight come from the settings module.
        MaxValue maxValue = BizLayer.getInstance().getSettingModule().getMaxValue();

        // Measures are copied only when both size and weight pass doubleNotBig against maxVolume
        // and maxWeight. If either check fails, all three measures are zeroed.
        if(Utils.doubleNotBig(orderDetailEntity.mOrderEntity.getSize(), maxValue.maxVolume)
                &&Utils.doubleNotBig(orderDetailEntity.mOrderEntity.getWeight(), maxValue.maxWeight)){

            /***
             * 如果不超过重量和体积的最大值,那么重量就是重量，体积就是体积
             */

            newOrder.setWeightValue(String.valueOf(orderDetailEntity.mOrderEntity.getWeight()));
            // Weight and size are stored as text produced by String.valueOf, while the piece count
            // is copied as is.
            newOrder.setSizeValue(String.valueOf(orderDetailEntity.mOrderEntity.getSize()));
            newOrder.setPieceNumber(orderDetailEntity.mOrderEntity.getPieceNumber());


        }else {

            /**
             * 如果超过重量或体积的最大值，那么重量、体积和件数都置为0
             */

            newOrder.setSizeValue("0");
            // The zero values are written as the string "0" to match the text form used in the
            // copy branch.
            newOrder.setWeightValue("0");
            newOrder.setPieceNumber(0);
        }

        // The goods name is copied in both branches, so it survives even when the measures are
        // zeroed.
        newOrder.setGoodsName(orderDetailEntity.mOrderEntity.getGoodsName());

        return newOrder;
    }

    /**
     * 更新订单状态
     */

    public void updateState(String id, int state, BaseHttpRequest.OnCompletedListener onCompletedListener , BaseHttpRequest.OnExceptionListener
                            onExceptionListener){
        // Builds an HTTP query rather than a Hessian call, carrying the order id, the new state
        // and this device's key.
        UpdateOrderState.QueryParameter parameter = new UpdateOrderState.QueryParameter();

        parameter.id = id;
        parameter.state = state;
        parameter.deviceKey = AccountUtil.getDeviceId();
        // The request URL comes from the "main" entry in HessianUrlManager, and the auth token is
        // attached before sending.
        UpdateOrderState request = new UpdateOrderState(HessianUrlManager.getInstance().get("main"));
        try {
            request.setBody(parameter);
            request.setToken(AccountUtil.getAuthToken());
            // The timeout is 15 * 1000 = 15000.
            request.setTimeout(15 * 1000);
            request.setOnCompletedListener(onCompletedListener);
            request.setOnExceptionListener(onExceptionListener);
            request.request();
        } catch (IllegalAccessException e) {
            onExceptionListener.onException(e);
        }
    }
    /**
     * 获取用户信息
     */
    public void getSpicalLineInfo(String sllerId,int action, BaseActivityNoTitle mListener){
        // Calls the user service method "get" with the seller id through UserServShipperImpl, not
        // the order or dedicated endpoints.
        HessianOdinUserServiceEntity hessianOdinUserServiceEntity = new HessianOdinUserServiceEntity("get",new Object[]{sllerId});
        final UserServShipperImpl analyzeOrderServ = new UserServShipperImpl(hessianOdinUserServiceEntity, new OdinRpcResponceImpl(mListener));
        analyzeOrderServ.submit(action);
    }
    /**
     * 专线确认干线订单
     */
    public void setOrderConfirm(String orderId,int operation,int action,BaseActivityNoTitle mListener){
        // The confirm or reject choice travels as the operation field of the DTO sent to
        // trunkOrderConfirmBySpecailLine on "/order".
        OrderConfirmRequestDTO dto = new OrderConfirmRequestDTO();
        dto.setOrderId(orderId);
        dto.setOperation(operation);
        HessianOdinOrderServiceEntity hessianOdinServiceEntity = new HessianOdinOrderServiceEntity("trunkOrderConfirmBySpecailLine", new Object[]{dto});
        final OrderServImpl orderBindOffLine = new OrderServImpl(hessianOdinServiceEntity, new OdinRpcResponceImpl(mListener));
        orderBindOffLine.submit(action);
    }

    /**
     * 更新仓库单号，货运单号
     */
    public void updateNoteRequest(String orderId, String warehouseNumber, String freighterNumber,IUmbraListener<Object> listener, int action){
        // Sent over the TMS HTTP path to the base HTTP URL plus "single". The request must be set
        // with setParameter before submit.
        UpdatePropertyRequest request = new UpdatePropertyRequest(orderId, warehouseNumber, freighterNumber);
        String url = HessianUrlManager.getInstance().getHttpUrl() + "single";
        TMSAsynModelmpl<Object> tmsAsynModel = new TMSAsynModelmpl<Object>(listener,url);
        tmsAsynModel.setParameter(request).submit(action);
    }
}
