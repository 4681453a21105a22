/*
 * Builds NoticeRequest objects for the notice service and hands them to HessianManager, with
 * results delivered to the caller's NoticeResponse. The integer passed to the NoticeRequest
 * constructor differs per call: 0 for the paged list, 1 for the top notice and 2 for the
 * new-notice count. saveToDBIfNotExit then persists a fetched page through NoticeDaoManager and
 * reports which notices were new.
 */
package com.alsalio.normandie.biz.message;

import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.message.daomanage.NoticeDaoManager;
import com.alsalio.normandie.biz.message.hessian.request.NoticeRequest;
import com.alsalio.normandie.biz.message.hessian.response.NoticeResponse;
import com.alsalio.normandie.database.NoticeEntity;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.service.user.api.v1.NoticeService;

import java.util.ArrayList;
import java.util.List;

public class NoticeModule extends BaseModule{


    private NoticeDaoManager mNoticeDaoManager;

    public NoticeModule(){
        mNoticeDaoManager = new NoticeDaoManager();
    }

    public NoticeDaoManager getNoticeDaoManager(){
        return mNoticeDaoManager;
    }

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


    /**获取公告列表*/
    public void syncNotice(int start,int limit,boolean isUp,NoticeResponse response){
        NoticeRequest request = new NoticeRequest(NoticeService.class, HessianUrlManager.getInstance().getNoticeService(),0);
        request.setResponse(response);
        // Direction is 1 by default and -1 when isUp is true; for example, syncNotice(0, 20, true,
        // r) sends start 0, direction -1, limit 20.
        int direct = 1;
        if(isUp){
            direct = -1;
        }
        // The argument order here is start, direction, limit, not the order of this method's own
        // parameters.
        request.setSyncNoticesParams(start,direct,limit);
        HessianManager.getInstance().submitRequest(request);
    }

    public List<NoticeEntity> saveToDBIfNotExit(List<NoticeEntity> list){
        List<NoticeEntity> newList = new ArrayList<NoticeEntity>();
        for(NoticeEntity entity : list){
            // The existence check must come before the save below, or every entity would already
            // be found and the returned list would always be empty.
            if(mNoticeDaoManager.getNoticeById(entity.getNoticeId()) == null){
                newList.add(entity);
            }
            // Every entity is upserted and given its local row id, even those already stored; only
            // those absent before this call are returned.
            long id = mNoticeDaoManager.saveOrUpdateNotice(entity);
            entity.setId(id);
        }
        return newList;
    }

    public void getNewNoticeCount(int start, NoticeResponse response){
        NoticeRequest request = new NoticeRequest(NoticeService.class, HessianUrlManager.getInstance().getNoticeService(),2);
        request.setResponse(response);
        // Only the start value is sent; the count arrives through the response callback.
        request.setNoticeCountParams(start);
        HessianManager.getInstance().submitRequest(request);
    }

    /**
     * 获取置顶公告
     * @param response
     */
    public void getTopNotice(NoticeResponse response){
        NoticeRequest request = new NoticeRequest(NoticeService.class, HessianUrlManager.getInstance().getNoticeService(),1);
        request.setResponse(response);
        HessianManager.getInstance().submitRequest(request);
    }
}
