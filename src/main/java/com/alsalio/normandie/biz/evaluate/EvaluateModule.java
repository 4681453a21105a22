/*
 * Gathers the evaluation-related remote calls in one module, where each method builds a request
 * object, fills in its parameters and hands it to a transport. Three transports are used. Hessian
 * requests go to HessianManager and report to an abstract success callback. HTTP calls
 * (GetDriverBrief, CollectCancelDriver) carry the account token and report to a BaseHttpResult.
 * Odin RPC calls are wrapped as a HessianOdinEvaluateServiceEntity inside EvaluateServImpl. The
 * TMS and Odin paths take an integer what tag that is passed on to submit. The module holds no
 * fields, so its calls do not depend on each other and can be made in any order.
 */
package com.alsalio.normandie.biz.evaluate;

import com.alsalio.android.http.user.CollectCancelDriver;
import com.alsalio.android.http.user.GetDriverBrief;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.evaluate.hessian_request.AddEvaluateRequest;
import com.alsalio.normandie.biz.evaluate.hessian_request.EvaluateListRequest;
import com.alsalio.normandie.biz.evaluate.hessian_request.EvaluateStatusRequest;
import com.alsalio.normandie.biz.evaluate.hessian_request.SkipEvaluateRequest;
import com.alsalio.normandie.biz.evaluate.hessian_request.UnevaluateOrdersRequest;
import com.alsalio.normandie.biz.evaluate.hessian_success.AddEvaluateSuccess;
import com.alsalio.normandie.biz.evaluate.hessian_success.EvaluateOrdersSuccess;
import com.alsalio.normandie.biz.evaluate.hessian_success.EvaluateStatusSuccess;
import com.alsalio.normandie.biz.evaluate.hessian_success.SkipEvaluateSuccess;
import com.alsalio.normandie.biz.evaluate.hessian_success.UnevaluateOrdersSuccess;
import com.alsalio.normandie.entity.tms.driver.GetDriverEvaluate;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.nhessian.responce.OdinRpcResponceImpl;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.alsalio.odin.bridge.evaluate.dto.request.EvaluatePublishRequestDTO;
import com.alsalio.service.user.api.v1.EvaluateService;

import java.util.List;

public class EvaluateModule extends BaseModule {

    /**
     * The lifecycle hooks do nothing because the module keeps no state to set up or clear.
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
     * 获取司机评价
     *
     * @param driverPhoneNum 司机ID
     * @param what           标识
     * @param asyn           回调接口
     */
    public void getDriverEvaluate(String driverPhoneNum, int what, BaseActivityNoTitle asyn) {
        // The phone number argument is sent as the driverUserId field of the request entity.
        GetDriverEvaluate method = new GetDriverEvaluate();
        method.driverUserId = driverPhoneNum;
        // The endpoint is the base HTTP URL with "single" appended, and the result goes to the
        // activity through TMSAsynModelmpl.
        String url = HessianUrlManager.getInstance().getHttpUrl() + "single";
        TMSAsynModelmpl service = new TMSAsynModelmpl(asyn, url);
        // setParameter returns the model, so the call chains straight into submit, which carries
        // the what tag.
        service.setParameter(method).submit(what);
    }

    /**
     * 获取评价列表
     *
     * @param limit   限制条数
     * @param page    页数
     * @param success 回调
     */
    public void getDriverEvaluateList(int limit, int page, EvaluateOrdersSuccess success) {
        // The request targets the user-API EvaluateService at the URL from HessianUrlManager; the
        // remote call itself happens later, in the request's onGetServiceSuccess.
        EvaluateListRequest request = new EvaluateListRequest(EvaluateService.class, HessianUrlManager.getInstance().getEvaluateService());
        request.setEvaluateOrdersSuccess(success);
        request.setPage(page);
        // limit becomes the page size, and page and size reach getEvaluateList unchanged.
        request.setSize(limit);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * 获取司机简要信息
     *
     * @param driverId    司机编号
     * @param httpRequest http 回调接口
     */
    public void getDriverBrief(String driverId, BaseHttpResult httpRequest) {
        // The service URL is looked up by the key "user", and the body is a QueryParameter that
        // carries only driverId.
        GetDriverBrief service = new GetDriverBrief(HessianUrlManager.getInstance().get("user"));
        GetDriverBrief.QueryParameter parameter = new GetDriverBrief.QueryParameter();
        parameter.driverId = driverId;
        // If setBody throws IllegalAccessException, the stack trace is printed and execution
        // continues on to request().
        try {
            service.setBody(parameter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The auth token from AccountUtil is attached, and the same BaseHttpResult receives both
        // the completion and the exception callbacks.
        service.setToken(AccountUtil.getAuthToken());
        service.setOnCompletedListener(httpRequest);
        service.setOnExceptionListener(httpRequest);
        service.request();
    }

    /**
     * 取消收藏
     *
     * @param userId      用户id
     * @param httpRequest http 回调接口
     */
    public void collectCancelDriver(String userId, BaseHttpResult httpRequest) {
        // Follows the same pattern as getDriverBrief, but against the "team" service URL, with the
        // id sent in the userid field.
        CollectCancelDriver service = new CollectCancelDriver(HessianUrlManager.getInstance().get("team"));
        CollectCancelDriver.QueryParameter parameter = new CollectCancelDriver.QueryParameter();
        parameter.userid = userId;
        try {
            service.setBody(parameter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        service.setToken(AccountUtil.getAuthToken());
        service.setOnCompletedListener(httpRequest);
        service.setOnExceptionListener(httpRequest);
        service.request();
    }

    /**
     * 跳过评价
     *
     * @param ids         订单id集合
     * @param evaluateSuc 回调
     */
    public void skipEvaluate(List<String> ids, SkipEvaluateSuccess evaluateSuc) {
        SkipEvaluateRequest request = new SkipEvaluateRequest(EvaluateService.class, HessianUrlManager.getInstance().getEvaluateService());
        request.setIds(ids);
        // The callback is optional here because SkipEvaluateRequest checks for null before each
        // use, so passing null still sends the skip and ignores the outcome.
        if (evaluateSuc != null) {
            request.setSkipEvaluateSuccess(evaluateSuc);
        }
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * 获取待评价订单详情
     *
     * @param evaluates 回调
     */
    public void getUnevaluateOrders(UnevaluateOrdersSuccess evaluates) {
        // Takes no parameters; the request asks the service for the unevaluated orders and passes
        // the returned list to the callback.
        UnevaluateOrdersRequest request = new UnevaluateOrdersRequest(EvaluateService.class, HessianUrlManager.getInstance().getEvaluateService());
        request.setEvaluateStatusSuccess(evaluates);
        HessianManager.getInstance().submitRequest(request);
    }


    /**
     * 获取评价状态
     *
     * @param orderId 订单id
     * @param evalute 回调
     */
    public void getEvaluateStatus(String orderId, EvaluateStatusSuccess evalute) {
        // Looks up the evaluation for one order id, and the callback receives an EvaluateInfo.
        EvaluateStatusRequest request = new EvaluateStatusRequest(EvaluateService.class, HessianUrlManager.getInstance().getEvaluateService());
        request.setOrderId(orderId);
        request.setEvaluateStatusSuccess(evalute);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * 添加评价
     *
     * @param id        编号
     * @param score     分数
     * @param content   评价内容
     * @param otherDesc 其他说明
     * @param addSucess 添加回调
     */
    public void addEvaluate(String id, double score, String content, String otherDesc, AddEvaluateSuccess addSucess) {
        // otherDesc is sent as the request's reason, and score stays a double here, whereas
        // publishEvaluate takes a float.
        AddEvaluateRequest request = new AddEvaluateRequest(EvaluateService.class, HessianUrlManager.getInstance().getEvaluateService());
        request.setOrderId(id);
        request.setScore(score);
        request.setContent(content);
        request.setReason(otherDesc);
        request.setAddEvaluateSuccess(addSucess);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * The Odin counterpart of addEvaluate puts the same four fields into an
     * EvaluatePublishRequestDTO, which becomes the single argument of the remote "publish" method.
     */
    public void publishEvaluate(String orderId, String content, String otherDesc,
                                float score, int what, BaseActivityNoTitle baseActivityNoTitle) {
        EvaluatePublishRequestDTO specialEates = new EvaluatePublishRequestDTO();
        specialEates.setContent(content);
        specialEates.setOrderId(orderId);
        specialEates.setReason(otherDesc);
        specialEates.setScore(score);

        // The entity names the remote method and its arguments; EvaluateServImpl sends it to the
        // Odin /evaluate URL, and OdinRpcResponceImpl forwards the RpcResponse to the activity.
        HessianOdinEvaluateServiceEntity driverInfoServiceEntity = new HessianOdinEvaluateServiceEntity("publish", new Object[]{specialEates});
        EvaluateServImpl analyzeOrderServ = new EvaluateServImpl(driverInfoServiceEntity, new OdinRpcResponceImpl(baseActivityNoTitle));
        analyzeOrderServ.submit(what);
    }

    /**
     * Invokes the remote getByOrderId with the order id as its only argument, through the same
     * Odin path as publishEvaluate.
     */
    public void getEvaluateById(String orderId, int what, BaseActivityNoTitle baseActivityNoTitle) {
        HessianOdinEvaluateServiceEntity driverInfoServiceEntity = new HessianOdinEvaluateServiceEntity("getByOrderId", new Object[]{orderId});
        EvaluateServImpl analyzeOrderServ = new EvaluateServImpl(driverInfoServiceEntity, new OdinRpcResponceImpl(baseActivityNoTitle));
        analyzeOrderServ.submit(what);
    }
}
