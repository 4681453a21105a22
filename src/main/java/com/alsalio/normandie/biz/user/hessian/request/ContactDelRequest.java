/*
 * Removes one contact from the remote contact service by its object id and, on status 200, deletes
 * the matching local row and runs the callback. The caller sets the entity and the callback first;
 * the base request then passes the service object to onGetServiceSuccess. A non-200 response only
 * logs the server message and leaves the local row in place.
 */
package com.alsalio.normandie.biz.user.hessian.request;

import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.ContactService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ContactDelRequest extends BaseHessianRequest {

    private static final String TAG = ContactDelRequest.class.getSimpleName();

    private ContactDetailEntity contactDetailEntity;

    private Runnable callBack;

    public ContactDelRequest(Class clz, String url) {
        super(clz, url);
    }


    @Override
    public void onFailed(String msg) {
        LogManager.getInstance().printError(TAG,"连接服务器异常");
    }


    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof ContactService) {
            ContactService contactService = (ContactService)service;
            if(contactDetailEntity != null)
            {
                // A null entity or an empty object id sends nothing and skips the callback; a null
                // object id would throw here.
                if(contactDetailEntity.getObjectId().length() > 0)
                {
                    // removeContacts takes a list, so the single id is wrapped in a one-element
                    // list.
                    List<String> deleteModels = new ArrayList<String>();
                    deleteModels.add(contactDetailEntity.getObjectId());
                    RpcResponse response = contactService.removeContacts(deleteModels);
                    if(response.getStatus() == 200)
                    {
                        // The local row is removed only after the server confirms, so a failed
                        // call leaves it untouched.
                        DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().delete(contactDetailEntity);
                        LogManager.getInstance().println(TAG, "添加常用联系地址成功");
                        // Invoked without a null check, so the callback must be set before the
                        // request runs.
                        callBack.run();
                    }
                    else {
                        LogManager.getInstance().printError(TAG, response.getMessage());
                    }
                }
            }
        } else {
            onFailed("连接服务器异常");
        }
    }

    public ContactDetailEntity getContactDetailEntity() {
        return contactDetailEntity;
    }

    public void setContactDetailEntity(ContactDetailEntity contactDetailEntity) {
        this.contactDetailEntity = contactDetailEntity;
    }

    public Runnable getCallBack() {
        return callBack;
    }

    public void setCallBack(Runnable callBack) {
        this.callBack = callBack;
    }
}
