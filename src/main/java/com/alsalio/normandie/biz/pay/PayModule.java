/*
 * Collects the app's payment, wallet, coupon, credit-bill, points and trade-record remote calls
 * behind one module object. Each method builds a single request, hands it off for submission and
 * returns nothing, so results reach the caller only through the supplied callback, listener or
 * activity. Older methods fill a typed request object with a service interface, a URL from
 * HessianUrlManager and a success callback, then pass it to HessianManager. Newer methods name the
 * remote method as a string with a positional argument array inside a service entity, wrap the
 * activity or listener in OdinRpcResponceImpl, and call submit with an int code from the caller.
 * Two web-API calls and one plain HTTP call use their own submitters. The only state is the three
 * payment-manager instances taken in the constructor, and no method here needs another to have run
 * first.
 */
package com.alsalio.normandie.biz.pay;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.intercity.OrderServImpl;
import com.alsalio.normandie.biz.pay.hessian_response.DriverPayedIsArrivalResponse;
import com.alsalio.normandie.biz.pay.hessian_response.FreightActivityPayResponse;
import com.alsalio.normandie.biz.pay.hessian_response.FreightActivityResponse;
import com.alsalio.normandie.biz.pay.hessian_response.FreightAllAmountResponse;
import com.alsalio.normandie.biz.pay.hessian_response.FreightPayrollRequest;
import com.alsalio.normandie.biz.pay.hessian_response.FreightTradeRequest;
import com.alsalio.normandie.biz.pay.hessian_response.GetTradingDetailResponse;
import com.alsalio.normandie.biz.pay.hessian_response.IncomeMonthTradeRequest;
import com.alsalio.normandie.biz.pay.hessian_response.IncomeTradeFundServiceResuest;
import com.alsalio.normandie.biz.pay.hessian_response.MonthTradeRequest;
import com.alsalio.normandie.biz.pay.hessian_response.PayOrderResponse;
import com.alsalio.normandie.biz.pay.hessian_response.SlideCouponAmtResponse;
import com.alsalio.normandie.biz.pay.hessian_response.TradeFundServiceResuest;
import com.alsalio.normandie.biz.pay.hessian_response.TradeWalletServiceResponse;
import com.alsalio.normandie.biz.pay.hessian_success.ActivityGetSuccess;
import com.alsalio.normandie.biz.pay.hessian_success.CheckOrderPayedSuccess;
import com.alsalio.normandie.biz.pay.hessian_success.FreightPayrollResponse;
import com.alsalio.normandie.biz.pay.hessian_success.FreightTradeResponse;
import com.alsalio.normandie.biz.pay.hessian_success.GetFreightActivitySuccess;
import com.alsalio.normandie.biz.pay.hessian_success.GetOrderInfoSuccess;
import com.alsalio.normandie.biz.pay.hessian_success.MonthTradeResponse;
import com.alsalio.normandie.biz.pay.hessian_success.PayOrderSuccess;
import com.alsalio.normandie.biz.pay.hessian_success.SlideCouponAmtSuccess;
import com.alsalio.normandie.biz.pay.hessian_success.TradeGetDriverTradingRecordsSuccess;
import com.alsalio.normandie.biz.pay.hessian_success.WalletAllGetSuccess;
import com.alsalio.normandie.biz.pay.hessian_success.WalletGetAccountSuccess;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.entity.tms.PayOrderCollectionRequest;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.impl.odin.trade.MyAccountImpl;
import com.alsalio.normandie.network.impl.wapi.trade.AddPriceImpl;
import com.alsalio.normandie.network.impl.wapi.trade.PayOrderImpl;
import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.nhessian.responce.OdinRpcResponceImpl;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.alsalio.normandie.utils.http.CouponQueryRequestDTOUtils;
import com.alsalio.odin.bridge.activity.dto.request.CouponQueryRequestDTO;
import com.alsalio.odin.bridge.order.OrderService;
import com.alsalio.odin.bridge.points.PointsService;
import com.alsalio.odin.bridge.trade.dto.request.AvailPaymentTypeListRequestDTO;
import com.alsalio.odin.bridge.trade.dto.request.BindBankCardRequestDTO;
import com.alsalio.odin.bridge.utils.UtilsService;
import com.alsalio.service.activity.coupon.service.CouponService;
import com.alsalio.service.activity.recharge.service.RechargeActivityService;
import com.alsalio.service.order.service.app.OrderBasicService;
import com.alsalio.service.trade.freight.FreightService;
import com.alsalio.service.trade.fund.NewFundService;
import com.alsalio.service.trade.payroll.PayrollService;
import com.alsalio.service.trade.wallet.FreightWalletService;
import com.alsalio.sf.lang.data.PageRequest;
import com.alsalio.trade.service.FreightTradeService;
import com.umbra.common.bridge.listener.IUmbraListener;

public class PayModule extends BaseModule {

    /**
     * Alipay manager taken once in the constructor and only handed out through getmAlipayManager;
     * none of the request methods in this class use it.
     */
    private AlipayManager mAlipayManager;

    /**
     * UnionPay manager captured at construction and exposed through getmUnionPayManager; it is not
     * used by any request method here.
     */
    private UnionPayManager mUnionPayManager;

    /**
     * WeChat-pay manager captured at construction and exposed through getWXPayManager; it is not
     * used by any request method here.
     */
    private WXPayManager mWXPayManager;

    /**
     * Each manager is fetched through its getInstance once, so the fields keep whatever instances
     * existed when this module was built.
     */
    public PayModule() {
        mAlipayManager = AlipayManager.getInstance();
        mUnionPayManager = UnionPayManager.getInstance();
        mWXPayManager = WXPayManager.getInstance();
    }

    /**
     * The lifecycle hooks from BaseModule are left empty because the module keeps no per-session
     * state; activation and login changes need no work here.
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
     * 支付
     *
     * @param uid             用户id
     * @param amt             金额
     * @param orderNo         订单编号
     * @param couponId        优惠卷编号
     * @param payOrderSuccess 成功回调
     */
    public void payOrder(final String uid, final int amt,
                         final String orderNo, final String couponId,
                         PayOrderSuccess payOrderSuccess) {

        // Despite its name, PayOrderResponse is the outgoing request: it is built with the
        // FreightTradeService interface and its URL, and the fields set below become the call's
        // parameters.
        PayOrderResponse payOrderResponse = new PayOrderResponse(FreightTradeService.class, HessianUrlManager.getInstance().getFreightTradeServiceUrl());
        payOrderResponse.setUid(uid);
        payOrderResponse.setCouponId(couponId);
        payOrderResponse.setAmt(amt);
        payOrderResponse.setOrderNo(orderNo);
        // The callback has to be attached before submitRequest, since the request object is handed
        // off at that point and this method keeps no reference to change it afterwards.
        payOrderResponse.setPayOrderSuccess(payOrderSuccess);
        HessianManager.getInstance().submitRequest(payOrderResponse);
    }

    /**
     * 获得用户的流水记录
     *
     * @param currPage                               当前页
     * @param size                                   每页的条目数
     * @param tradeGetDriverTradingRecordsSuccess    成功回调
     */
    public void getDriverTradingRecords(int currPage, int size,
                                        int year, int month, TradeGetDriverTradingRecordsSuccess tradeGetDriverTradingRecordsSuccess) {
        // The page values and the year/month filter are copied unchanged onto a
        // TradeFundServiceResuest aimed at the NewFundService URL; no range checks are made here.
        TradeFundServiceResuest tradeFundServiceResuest = new TradeFundServiceResuest(NewFundService.class, HessianUrlManager.getInstance().getNewTradeFundServiceUrl());
        tradeFundServiceResuest.setCurrPage(currPage);
        tradeFundServiceResuest.setSize(size);
        tradeFundServiceResuest.setYear(year);
        tradeFundServiceResuest.setMonth(month);
        // The result is delivered only to this callback; the method itself returns nothing.
        tradeFundServiceResuest.setTradeGetDriverTradingRecordsSuccess(tradeGetDriverTradingRecordsSuccess);
        HessianManager.getInstance().submitRequest(tradeFundServiceResuest);
    }

    /**
     * 获得干线收入交易记录
     */
    public void getTrunkIncomeTradingRecords(int currPage, int size, int year, int month, TradeGetDriverTradingRecordsSuccess tradeGetDriverTradingRecordsSuccess) {
        // Differs from getDriverTradingRecords only in the request class,
        // IncomeTradeFundServiceResuest, while using the same NewFundService interface, URL and
        // parameter set.
        IncomeTradeFundServiceResuest incomeTradeFundServiceResuest = new IncomeTradeFundServiceResuest(NewFundService.class, HessianUrlManager.getInstance().getNewTradeFundServiceUrl());
        incomeTradeFundServiceResuest.setCurrPage(currPage);
        incomeTradeFundServiceResuest.setSize(size);
        incomeTradeFundServiceResuest.setYear(year);
        incomeTradeFundServiceResuest.setMonth(month);
        incomeTradeFundServiceResuest.setTradeGetDriverTradingRecordsSuccess(tradeGetDriverTradingRecordsSuccess);
        HessianManager.getInstance().submitRequest(incomeTradeFundServiceResuest);
    }

    /**
     * 获得干线获得支出交易记录
     */
    public void getTrunkExpenseRecords(int currPage, int size, int year, int month, TradeGetDriverTradingRecordsSuccess tradeGetDriverTradingRecordsSuccess) {
        // Builds the same TradeFundServiceResuest type with the same fields and URL as
        // getDriverTradingRecords, so for equal arguments the two methods send identical requests.
        TradeFundServiceResuest tradeFundServiceResuest = new TradeFundServiceResuest(NewFundService.class, HessianUrlManager.getInstance().getNewTradeFundServiceUrl());
        tradeFundServiceResuest.setCurrPage(currPage);
        tradeFundServiceResuest.setSize(size);
        tradeFundServiceResuest.setYear(year);
        tradeFundServiceResuest.setMonth(month);
        tradeFundServiceResuest.setTradeGetDriverTradingRecordsSuccess(tradeGetDriverTradingRecordsSuccess);
        HessianManager.getInstance().submitRequest(tradeFundServiceResuest);
    }

    /**
     * The three getters return the instances captured in the constructor rather than calling
     * getInstance again.
     */
    public AlipayManager getmAlipayManager() {
        return mAlipayManager;
    }

    public UnionPayManager getmUnionPayManager() {
        return mUnionPayManager;
    }

    public WXPayManager getWXPayManager() {
        return mWXPayManager;
    }

    /**
     * 获得订单详情
     *
     * @param orderNumber             orderNumber
     * @param getOrderInfoSuccess     成功的回调
     */
    public void getTradingRecordDetail(String orderNumber, GetOrderInfoSuccess getOrderInfoSuccess) {
        // The order URL is formed from a fixed service path, and the order number alone identifies
        // the record requested.
        GetTradingDetailResponse getTradingDetailResponse = new GetTradingDetailResponse(OrderBasicService.class, HessianUrlManager.getInstance().getOrderUrl("/order_basic_service"));
        getTradingDetailResponse.setOrderNumber(orderNumber);
        getTradingDetailResponse.setGetOrderInfo(getOrderInfoSuccess);
        HessianManager.getInstance().submitRequest(getTradingDetailResponse);
    }

    /**
     * 钱包数据
     */
    public void getFeightAllAmount(String uid, WalletAllGetSuccess walletAllGetSuccess) {
        // Uses the same wallet URL and interface as getAccountAmount but a different request class
        // and callback type, so the two return different views of the wallet.
        FreightAllAmountResponse freightAllAmountResponse = new FreightAllAmountResponse(FreightWalletService.class, HessianUrlManager.getInstance().getTradeWalletServiceUrl());
        freightAllAmountResponse.setUid(uid);
        freightAllAmountResponse.setmWalletAllGetSuccess(walletAllGetSuccess);
        HessianManager.getInstance().submitRequest(freightAllAmountResponse);
    }

    /**
     * 获得账户的余额
     *
     * @param uid                    用户ID
     * @param walletGetAccountSuccess 成功回调
     */
    public void getAccountAmount(String uid, WalletGetAccountSuccess walletGetAccountSuccess) {
        // The callback is set before the uid here, the reverse of other methods; the order does
        // not matter as long as both are set before submitRequest.
        TradeWalletServiceResponse tradeWalletServiceResponse = new TradeWalletServiceResponse(FreightWalletService.class, HessianUrlManager.getInstance().getTradeWalletServiceUrl());
        tradeWalletServiceResponse.setWalletGetAccountSuccess(walletGetAccountSuccess);
        tradeWalletServiceResponse.setUid(uid);
        HessianManager.getInstance().submitRequest(tradeWalletServiceResponse);
    }

    /**
     * 获得充值信息
     */
    public void getFreightActivity(int citycode, GetFreightActivitySuccess getFreightActivitySuccess) {
        // getFreightActivity and getFreightActivityPay both target RechargeActivityService at the
        // same URL with a city code, differing only in request class and callback type.
        FreightActivityResponse freightActivityResponse = new FreightActivityResponse(RechargeActivityService.class, HessianUrlManager.getInstance().getRechargeActivityServiceUrl());
        freightActivityResponse.setCityCode(citycode);
        freightActivityResponse.setGetFreightActivitySuccess(getFreightActivitySuccess);
        HessianManager.getInstance().submitRequest(freightActivityResponse);
    }

    /**
     * 获得订单的支付结果
     *
     * @param uid                    用户ID
     * @param orderNo                 订单号
     * @param checkOrderPayedSuccess 成功回调
     */
    public void checkDriverPayedByOrderNo(String uid, String orderNo, CheckOrderPayedSuccess checkOrderPayedSuccess) {
        // The local is called a request although its class is named DriverPayedIsArrivalResponse;
        // it carries uid and order number to FreightTradeService.
        DriverPayedIsArrivalResponse driverPayedIsArrivalRequest = new DriverPayedIsArrivalResponse(FreightTradeService.class, HessianUrlManager.getInstance().getFreightTradeServiceUrl());
        driverPayedIsArrivalRequest.setUid(uid);
        driverPayedIsArrivalRequest.setOrderNo(orderNo);
        driverPayedIsArrivalRequest.setmCheckOrderPayedSuccess(checkOrderPayedSuccess);
        HessianManager.getInstance().submitRequest(driverPayedIsArrivalRequest);
    }

    /**
     * 获得充值优惠信息
     */
    public void getFreightActivityPay(int cityCode, ActivityGetSuccess activityGetSuccess) {
        FreightActivityPayResponse freightActivityPayResponse = new FreightActivityPayResponse(RechargeActivityService.class, HessianUrlManager.getInstance().getRechargeActivityServiceUrl());
        freightActivityPayResponse.setActivityGetSuccess(activityGetSuccess);
        freightActivityPayResponse.setCityCode(cityCode);
        HessianManager.getInstance().submitRequest(freightActivityPayResponse);
    }

    /**
     * 获得账单
     */
    public void getDriverPayroll(int pageNo, FreightPayrollResponse response) {
        // The payroll URL is built from the trade base URL plus a fixed service path.
        FreightPayrollRequest request = new FreightPayrollRequest(PayrollService.class, HessianUrlManager.getInstance().getTradeBaseUrl("/trade/payroll_service"));
        PageRequest page = new PageRequest();
        page.setNumber(pageNo);
        // Page size is fixed at 10 and pageNo is passed through unchanged, so callers page by
        // incrementing pageNo, e.g. pages 1 and 2 cover items 1-10 and 11-20 if numbering starts
        // at 1.
        page.setSize(10);
        request.setResponse(response);
        // The uid is read from SharedPreferenceUtil under the key "uid" instead of coming from the
        // caller or UserModule as in the monthly-total methods, so it reflects whatever was last
        // stored under that key.
        request.setDriverPayrollParams(SharedPreferenceUtil.getString("uid"), page);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * 支付等候时间费用
     */
    public void payWaitTime(String orderId, FreightTradeResponse response) {
        // The third constructor argument is the fixed value 1; this method has no way to send any
        // other value for it.
        FreightTradeRequest request = new FreightTradeRequest(FreightTradeService.class, HessianUrlManager.getInstance().getFreightTradeServiceUrl(), 1);
        request.setResponse(response);
        request.setOrderNo(orderId);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * @param payType       支付类型
     * @param orderId       订单号
     * @param payTitle      订单标题
     * @param wallet        钱包余额支付
     * @param alipay        第三方支付
     * @param activity      支付列表页面
     */
    public void payOrder(int payType, String orderId, String payTitle, String wallet, String alipay,
                         String usage, int what, BaseActivityNoTitle activity) {

        // The web-API request is built around the given activity, configured through the chained
        // setOrderInfo call and submitted with what, which is passed through unchanged.
        new PayOrderImpl(activity).setOrderInfo(payType, orderId, payTitle, alipay, wallet, usage).submit(what);
    }

    /**
     * 补差价
     *
     * @param orderid
     * @param addPriceAmount 补差价
     * @param payId         支付方式
     * @param activity      支付列表页面
     */

    public void addPriceWebAPI(String orderid, int addPriceAmount, String payId, int what, BaseActivityNoTitle activity) {

        // Same chained pattern as the web-API payOrder: AddPriceImpl is bound to the activity,
        // given order id, amount and pay id, and submitted with what.
        new AddPriceImpl(activity).setParameter(orderid, addPriceAmount, payId).submit(what);
    }

    /**
     * 获取月流水
     */
    public void getTrunkExpenseMonthTotalRecord(int year, int month, MonthTradeResponse response) {
        // Monthly expense totals use FreightService at getFreightService, while income totals use
        // NewFundService, so the two monthly figures come from different services.
        MonthTradeRequest request = new MonthTradeRequest(FreightService.class, HessianUrlManager.getInstance().getFreightService());
        request.setResponse(response);
        // The uid is taken from the user module at call time, so this must run after the user is
        // known to the module; year and month pass through unchanged.
        request.setMonthTradeParams(BizLayer.getInstance().getUserModule().getUid(), year, month);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * 干线收入月交易数据
     */
    public void getTrunkIncomeMonthTotalRecord(int year, int month, MonthTradeResponse response) {
        // Mirrors getTrunkExpenseMonthTotalRecord but with IncomeMonthTradeRequest and the
        // NewFundService URL; the uid again comes from the user module.
        IncomeMonthTradeRequest incomeMonthTradeRequest = new IncomeMonthTradeRequest(NewFundService.class, HessianUrlManager.getInstance().getNewTradeFundServiceUrl());
        incomeMonthTradeRequest.setResponse(response);
        incomeMonthTradeRequest.setMonthTradeParams(BizLayer.getInstance().getUserModule().getUid(), year, month);
        HessianManager.getInstance().submitRequest(incomeMonthTradeRequest);
    }

    /**
     *   获取现金券
     */
    public void getSlideCouponAmt(String uid, SlideCouponAmtSuccess couponSuccess) {

        // Coupon amount lookup goes to CouponService at the coupon URL with only the uid as
        // parameter.
        SlideCouponAmtResponse slideCouponResponse = new SlideCouponAmtResponse(CouponService.class, HessianUrlManager.getInstance().getCouponUrl());
        slideCouponResponse.setUid(uid);
        slideCouponResponse.setSlideCouponAmtSuccess(couponSuccess);
        HessianManager.getInstance().submitRequest(slideCouponResponse);
    }

    /**
     * 未匹配成功加价
     */

    public void addPriceAfterUnmatch(BaseActivityNoTitle activity, int rate,
                                               String ordernum, int priceMarkUp) {
        // The entity names the remote method by string and passes arguments positionally, so the
        // array order ordernum then priceMarkUp must match the remote method's parameter order
        // exactly.
        HessianServiceEntity entity = new HessianServiceEntity("priceMarkup", OrderService.class, new Object[]{ordernum, priceMarkUp});
        // OdinRpcResponceImpl wraps the activity so the reply is routed back to it; rate is only
        // forwarded to submit.
        OrderServImpl serv = new OrderServImpl(entity, new OdinRpcResponceImpl(activity));
        serv.submit(rate);
    }

    /**
     * 长途一口价
     */

    public void addPriceForLongDistance(BaseActivityNoTitle activity, int rate,
                                     String ordernum, int priceMarkUp,int paymode) {
        // Same order-service path as addPriceAfterUnmatch, but calls a different remote method and
        // appends paymode as the third positional argument.
        HessianServiceEntity entity = new HessianServiceEntity("longDistancePriceMarkupWithPayMode",
                OrderService.class, new Object[]{ordernum, priceMarkUp,paymode});
        OrderServImpl serv = new OrderServImpl(entity, new OdinRpcResponceImpl(activity));
        serv.submit(rate);
    }

    public void getBindedBankCardDetail(int rate, BaseActivityNoTitle activity) {
        // No interface class or URL is passed here, only the method name and arguments; the call
        // is routed through TradeServImpl, and an empty array is given for a no-argument remote
        // method.
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("getBindedBankCard", new Object[]{});
        TradeServImpl payServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void doWithdraw(String password, int amount, int rate, BaseActivityNoTitle activity) {
        // Password and amount go over as positional arguments in that order; any change must keep
        // that order to match the remote method.
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("doWithdraw", new Object[]{password, amount});
        TradeServImpl payServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void receiveSpecialLineCoupon(String lineId, int rate, BaseActivityNoTitle activity) {
        // Coupon calls use HessianCouponServiceEntity with CouponServImpl instead of the trade
        // pair; the line id is the only argument.
        HessianCouponServiceEntity couponServiceEntity =
                new HessianCouponServiceEntity("receiveSpecialLineCoupon", new Object[]{lineId});
        CouponServImpl payServ = new CouponServImpl(couponServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void cardAuthenticate(String code, int rate, BaseActivityNoTitle activity) {
        // The code string is the single positional argument for card authentication.
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("cardAuthenticate", new Object[]{code});
        TradeServImpl payServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getWithdrawData(int rate, BaseActivityNoTitle activity) {
        // Another no-argument trade call, so an empty argument array is sent.
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("getWithdrawData", new Object[]{});
        TradeServImpl payServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void removeBindedBankCard(String cardid, int rate, BaseActivityNoTitle activity) {
        // The card id is the only argument sent to remove a bound bank card.
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("removeBindedBankCard", new Object[]{cardid});
        TradeServImpl payServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getBankList(int rate, BaseActivityNoTitle activity) {
        // The bank list call takes no arguments; the reply goes to the activity wrapped below.
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("getBankList", new Object[]{});
        TradeServImpl payServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void doBindBankCard(BindBankCardRequestDTO requestDTO, int rate, BaseActivityNoTitle activity) {
        // The whole request DTO is sent as one positional argument rather than being split into
        // fields.
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("doBindBankCard", new Object[]{requestDTO});
        TradeServImpl payServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getAppWelcomeData(BaseActivityNoTitle activity, int rate) {
        // The city code defaults to 0 and stays 0 when there is no current driver, so a call made
        // with no driver loaded sends cityCode 0.
        int cityCode = 0;
        DriverEntity curDriver = BizLayer.getInstance().getUserModule().getCurrDriver();
        if (null != curDriver) {
            cityCode = curDriver.getCityCode();
        }
        // The client type from AccountUtil is sent first and the city code second, matching the
        // remote method's parameter order.
        HessianServiceEntity entity = new HessianServiceEntity("getAppWelcomeData",
                UtilsService.class, new Object[]{AccountUtil.getClientType(), cityCode});
        // HessianAsynModel needs the URL passed in explicitly, here the Odin "/utils" path, unlike
        // the Serv wrappers which take only the entity and response handler.
        new HessianAsynModel<>(entity, HessianUrlManager.getInstance().getOdinUrl("/utils"),
                new OdinRpcResponceImpl(activity)).submit(rate);
    }

    public void getAvailableWalletAmount(int rate, BaseActivityNoTitle activity) {
        HessianTradeServiceEntity hessianPayServiceEntity =
                new HessianTradeServiceEntity("getWalletAvailableAmount", null);
        TradeServImpl tradeServ = new TradeServImpl(hessianPayServiceEntity, new OdinRpcResponceImpl(activity));
        tradeServ.submit(rate);
    }

    public void getTheBestCoupon(OrderEntity orderEntity, int rate, BaseActivityNoTitle activity) {
        // The coupon query DTO is derived from the order by CouponQueryRequestDTOUtils, the same
        // conversion getCouponList uses, so both calls query with the same criteria for one order.
        CouponQueryRequestDTO requestDTO = CouponQueryRequestDTOUtils.getcouponQueryRequestDTO(orderEntity);

        HessianCouponServiceEntity hessianCouponServiceEntity =
                new HessianCouponServiceEntity("getReceivedOptimalCoupon", new Object[]{requestDTO});
        CouponServImpl couponServ = new CouponServImpl(hessianCouponServiceEntity, new OdinRpcResponceImpl(activity));
        couponServ.submit(rate);
    }
    /**
     * 获得代收款手续费.
     */
    public void getPaymentServiceCharge(String specialLineId, int collectPayment, IUmbraListener<Object> resp, int rateCode) {
        // This call bypasses Hessian: a TMS request object carrying the line id and collection
        // amount is posted through TMSAsynModelmpl.
        PayOrderCollectionRequest request = new PayOrderCollectionRequest(specialLineId, collectPayment);
        // "single" is appended directly to the base HTTP URL with no separator added, so the final
        // path depends on how getHttpUrl ends.
        String url = HessianUrlManager.getInstance().getHttpUrl() + "single";
        TMSAsynModelmpl impl = new TMSAsynModelmpl(resp, url);
        // setParameter returns the model so submit can be chained; rateCode and the listener
        // decide how the caller receives the reply.
        impl.setParameter(request).submit(rateCode);
    }

    public void getCouponList(int page, int size, OrderEntity orderEntity,int rate, BaseActivityNoTitle activity) {
        CouponQueryRequestDTO requestDTO = CouponQueryRequestDTOUtils.getcouponQueryRequestDTO(orderEntity);

        HessianCouponServiceEntity hessianCouponServiceEntity =
                new HessianCouponServiceEntity("getReceivedCouponListWithDedicated", new Object[]{page, size, requestDTO});
        CouponServImpl couponServ = new CouponServImpl(hessianCouponServiceEntity, new OdinRpcResponceImpl(activity));
        couponServ.submit(rate);
    }

    public void getWalletData(int rate, IUmbraListener listener) {
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("getWalletData", new Object[]{});
        // Here OdinRpcResponceImpl wraps a plain listener instead of an activity, so this call can
        // be made from code that has no BaseActivityNoTitle.
        TradeServImpl payServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(listener));
        payServ.submit(rate);
    }

    public void getAllReceivedCouponListWithDedicated(int page, int size, int rate, BaseActivityNoTitle activity) {
        HessianCouponServiceEntity tradeServiceEntity =
                new HessianCouponServiceEntity("getAllReceivedCouponListWithDedicated", new Object[]{page, size});
        CouponServImpl payServ = new CouponServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getWithdrawInfoList(int pageIndex, int limit, int rate, BaseActivityNoTitle activity) {
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("getWithdrawInfoList", new Object[]{pageIndex, limit});
        TradeServImpl payServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getKuaiPointList(BaseActivityNoTitle activity, int rate, int pageIndex) {
        // Page size is fixed at 10 for points history; only the page index comes from the caller.
        int pageSize = 10;
        HessianServiceEntity entity = new HessianServiceEntity("retrieveDriverPointsHistory",
                PointsService.class, new Object[]{pageIndex, pageSize});
        // Like getAppWelcomeData, this passes an explicit Odin URL, here the "/points" path, to
        // HessianAsynModel.
        new HessianAsynModel<>(entity, HessianUrlManager.getInstance().getOdinUrl("/points"),
                new OdinRpcResponceImpl(activity)).submit(rate);
    }

    public void getFreightWalletData(int rate, BaseActivityNoTitle activity) {
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("getWalletDataWithCredit", new Object[]{});
        // A trade entity is submitted through MyAccountImpl instead of TradeServImpl, so this
        // wallet call's reply handling differs from the other trade calls.
        MyAccountImpl payServ = new MyAccountImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getCreditAccountWithBillsNew(int rate, BaseActivityNoTitle activity) {
        HessianCreditServiceEntity creditServiceEntity =
                new HessianCreditServiceEntity("getCreditAccountWithBills", new Object[]{});
        CreditServImpl payServ = new CreditServImpl(creditServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getMyAllBills(int pageIndex, int pageSize, int rate, BaseActivityNoTitle activity) {
        HessianCreditServiceEntity creditServiceEntity =
                new HessianCreditServiceEntity("getMyAllBills", new Object[]{pageIndex, pageSize});

        CreditServImpl payServ = new CreditServImpl(creditServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getAvailableRepayModule(int rate, BaseActivityNoTitle activity) {
        HessianTradeServiceEntity hessianPayServiceEntity =
                new HessianTradeServiceEntity("getAvailRepayTypeList", null);
        TradeServImpl tradeServ = new TradeServImpl(hessianPayServiceEntity, new OdinRpcResponceImpl(activity));
        tradeServ.submit(rate);
    }

    public void repayAmount(int billId, int repayAmount, int repayType, int rate, BaseActivityNoTitle activity) {
        HessianCreditServiceEntity creditServiceEntity =
                new HessianCreditServiceEntity("repayBill", new Object[]{billId, repayAmount, repayType});
        CreditServImpl payServ = new CreditServImpl(creditServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getIncomeAndExpensesList(int source, int page, int pageSize, int rate, BaseActivityNoTitle activity) {
        // The source value comes first, ahead of the page and page size.
        HessianTradeServiceEntity hessianPayServiceEntity =
                new HessianTradeServiceEntity("getIncomeAndExpensesList"
                        , new Object[]{source, page, pageSize});
        TradeServImpl tradeServ = new TradeServImpl(hessianPayServiceEntity, new OdinRpcResponceImpl(activity));
        tradeServ.submit(rate);
    }

    public void getPaymentTypes(OrderEntity order, String uid, BaseActivityNoTitle activity, int rateCode) {
        AvailPaymentTypeListRequestDTO param = new AvailPaymentTypeListRequestDTO();
        // The DTO is filled from the order's amounts plus the carrier uid passed in; the order
        // must be non-null because it is read directly.
        param.setCarrierUid(uid);
        // The price is narrowed with an int cast, so any part that does not fit an int is dropped
        // before sending.
        param.setTransportPrice((int) order.getPrice());
        param.setCollectMoney(order.getCollectionAmount());
        param.setCollectTransportPrice(order.getCollectionFreightAmount());
        param.setCouponAmount(order.getCoupon_price());
        // A line type of 0 maps to "SD" and every other value, such as 1 or 2, maps to "LD".
        param.setOrderType(order.getLineType()==0?"SD":"LD");
        HessianTradeServiceEntity entity = new HessianTradeServiceEntity("getAvailPaymentTypeList", new Object[]{param});
        TradeServImpl impl = new TradeServImpl(entity, new OdinRpcResponceImpl(activity));
        impl.submit(rateCode);
    }

    public void getAvailableAddPrice(String orderNumber, int paymentAmount, int pay, BaseActivityNoTitle activity) {
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("getAvailPaymentTypeListForPriceMarkup", new Object[]{orderNumber, paymentAmount});
        TradeServImpl tradeServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        tradeServ.submit(pay);
    }

    public void getBillOperationRecordsAndBill(int year, int month, int pageIndex, int pageSize, int rate, BaseActivityNoTitle activity) {
        HessianCreditServiceEntity billOperationRecordServiceEntity =
                new HessianCreditServiceEntity("getMyBillWithOperationRecords"
                        , new Object[]{year, month, pageIndex, pageSize});
        CreditServImpl billOperationRecordServ = new CreditServImpl(billOperationRecordServiceEntity, new OdinRpcResponceImpl(activity));
        billOperationRecordServ.submit(rate);
    }

    public void gotoPayRecharge(int amount, int cityCode, String tradeChannelType, int tradeType, int rate, BaseActivityNoTitle activity) {
        HessianTradeServiceEntity tradeServiceEntity =
                new HessianTradeServiceEntity("doDeposit"
                        , new Object[]{amount, cityCode, tradeChannelType, null, tradeType});
        TradeServImpl tradeServ = new TradeServImpl(tradeServiceEntity, new OdinRpcResponceImpl(activity));
        tradeServ.submit(rate);
    }

    public void receiveCouponByActivity(String activityId, int rate, BaseActivityNoTitle activity) {
        HessianCouponServiceEntity couponServiceEntity =
                new HessianCouponServiceEntity("receiveCouponByActivity", new Object[]{activityId});
        CouponServImpl payServ = new CouponServImpl(couponServiceEntity, new OdinRpcResponceImpl(activity));
        payServ.submit(rate);
    }

    public void getNotInAccountTradeList(int pageIndex, IUmbraListener<Object> listener, int code) {
        // Page size is fixed at 10; the reply goes to the listener wrapped in OdinRpcResponceImpl,
        // and the code is forwarded to submit.
        int pageSize = 10;
        HessianCreditServiceEntity entity = new HessianCreditServiceEntity("getUnfinishedOperationRecords",
                new Object[]{pageIndex, pageSize});
        new CreditServImpl(entity, new OdinRpcResponceImpl(listener)).submit(code);
    }
}
