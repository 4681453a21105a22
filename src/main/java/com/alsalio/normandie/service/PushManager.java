/*
 * Acknowledges a received push message. receiptMessage builds a NewOrderACKSendRequest aimed at
 * the dispatch service URL and sets the uid stored in shared preferences. It passes the message id
 * as the order id and submits the request through HessianManager. The single instance is created
 * on the first getInstance call.
 */
package com.alsalio.normandie.service;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.dispatch.client.DispatchService;
import com.alsalio.normandie.biz.order.hessian_response.NewOrderACKSendRequest;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;

public class PushManager {

    private static PushManager mOrderManager;

    public static PushManager getInstance(){
        if(mOrderManager==null){
           mOrderManager=new PushManager();
        }
        return  mOrderManager;
    }

    public void receiptMessage(String messageid){
        NewOrderACKSendRequest newOrderACKSendRequest=new NewOrderACKSendRequest(DispatchService.class, HessianUrlManager.getInstance().getDispatchServiceUrl());
        newOrderACKSendRequest.setUid(SharedPreferenceUtil.getString("uid"));
        newOrderACKSendRequest.setOrderId(messageid);
        HessianManager.getInstance().submitRequest(newOrderACKSendRequest);
    }
}
