/*
 * Pushes edits of one local contact to the remote contact service and, on status 200, rewrites the
 * local row with a fresh hash and refresh time. The entity is turned into a Contact much as in the
 * add request, keyed by its existing object id, and passed to updateContact. On success the row is
 * deleted and inserted again, and then the callback runs; any other status only logs the server
 * message.
 */
package com.alsalio.normandie.biz.user.hessian.request;

import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.Utils;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.entities.Contact;
import com.alsalio.service.user.api.v1.ContactService;
import com.umbra.common.util.JSONPack;

import org.json.JSONException;

public class ContactUpdateRequest extends BaseHessianRequest {

    private static final String TAG = ContactUpdateRequest.class.getSimpleName();

    /**
     * Contact to update. Its object id goes to the server unchanged, and a null entity makes
     * onGetServiceSuccess do nothing.
     */
    private ContactDetailEntity contactDetailEntity;

    private Runnable callBack;

    public ContactUpdateRequest(Class clz, String url) {
        super(clz, url);
    }


    @Override
    public void onFailed(String msg) {
        // The passed message is ignored and a fixed text is logged.
        LogManager.getInstance().printError(TAG,"连接服务器异常");
    }


    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof ContactService) {
            ContactService contactService = (ContactService)service;
            if(contactDetailEntity != null)
            {
                Contact contact = new Contact();
                contact.setName(contactDetailEntity.getName());
                // Unpacks the JSON address. Only the name and coordinates are copied into the
                // outgoing Address, and only when a location is present.
                AddressEntity addloc = JSONPack.unpack(contactDetailEntity.getAddress(), AddressEntity.class);
                if(addloc != null && addloc.getLocation() !=null)
                {
                    Address add = new Address();
                    add.location = new Address.Location();
                    add.location.lat = addloc.getLocation().lat;
                    add.location.lng = addloc.getLocation().lng;
                    add.name = addloc.getName();
                    contact.setAddress(add);
                }
                contact.setPhoneNumber(contactDetailEntity.getPhoneNumber());
                contact.setNote(contactDetailEntity.getNote());
                // The existing object id is sent as it is; unlike the add path, the response body
                // is not read back into it.
                contact.setObjectId(contactDetailEntity.getObjectId());
                RpcResponse response = contactService.updateContact(contact);
                if(response.getStatus() == 200)
                {
                    // Deleting and then inserting replaces the row instead of updating it. The
                    // delete runs before any field changes, so it matches the stored row.
                    DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().delete(contactDetailEntity);
                    // The hash is recomputed from the edited name, phone and packed address, the
                    // same inputs the get request uses, so it matches the values being stored.
                    contactDetailEntity.setHashCode(Utils.getHashCode(contactDetailEntity.getName(), contactDetailEntity.getPhoneNumber(), contactDetailEntity.getAddress()));
                    // Stored in whole seconds since the epoch, as in the add and get requests.
                    contactDetailEntity.setRefreshTime(System.currentTimeMillis()/1000);
                    DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().insert(contactDetailEntity);
                    LogManager.getInstance().println(TAG, "添加常用联系地址成功");
                    // Invoked without a null check, so the callback must be set before the request
                    // runs.
                    callBack.run();
                }
                else {
                    LogManager.getInstance().printError(TAG, response.getMessage());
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
