/*
 * Module that lists, adds and removes members through the TMS request entities; its lifecycle
 * hooks do nothing. Each public method fills a fresh request entity and wraps it in a new
 * TMSAsynModelmpl built with the caller's listener and the URL from
 * HessianUrlManager.getSingleUrl. It then submits the request with the caller's reqCode. The
 * outcome reaches that listener instead of being returned, and no state is kept between calls.
 */
package com.alsalio.normandie.biz;

import com.alsalio.normandie.entity.tms.AddTtmsMember;
import com.alsalio.normandie.entity.tms.FindAllTtmsMembers;
import com.alsalio.normandie.entity.tms.RemoveTtmsMember;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.umbra.common.bridge.listener.IUmbraListener;

public class TmsCarrierModule extends BaseModule {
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
     * page and size are copied into the request unchanged; no range check happens here.
     */
    public void getCarrierList(int page, int size,int reqCode, IUmbraListener listener) {
        FindAllTtmsMembers passRequest = new FindAllTtmsMembers();
        passRequest.page=page;
        passRequest.size=size;
        new TMSAsynModelmpl(listener,HessianUrlManager.getInstance().getSingleUrl()).setParameter(passRequest).submit(reqCode);
    }
    public void addCarrier(String phone, int reqCode, IUmbraListener listener) {
        AddTtmsMember passRequest = new AddTtmsMember();
        // The phone string is sent as given, with no format or null check at this level.
        passRequest.memberPhone=phone;

        new TMSAsynModelmpl(listener,HessianUrlManager.getInstance().getSingleUrl()).setParameter(passRequest).submit(reqCode);

    }

    public void removeCarrier(String uid, int reqCode, IUmbraListener listener) {
        RemoveTtmsMember passRequest = new RemoveTtmsMember();
        passRequest.memberUid = uid;
        new TMSAsynModelmpl(listener,HessianUrlManager.getInstance().getSingleUrl()).setParameter(passRequest).submit(reqCode);
    }
}
