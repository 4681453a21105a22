/*
 * Sends one locally stored contact to the remote contact service as a new entry and, on status
 * 200, stores the local row again with the object id the server returns. The caller sets the
 * entity and the callback before the request runs. When the base request hands a service object to
 * onGetServiceSuccess, the entity becomes a Contact, its JSON address is unpacked into an Address,
 * and addContact is called. On success the local row is deleted and inserted again rather than
 * updated, and then the callback runs; any other status only logs the server message.
 */
package com.alsalio.normandie.biz.user.hessian.request;

import com.alsalio.android.user.util.LogManager;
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

public class ContactAddRequest extends BaseHessianRequest {

    private static final String TAG = ContactAddRequest.class.getSimpleName();

    /**
     * Row to upload. It must be set before the service arrives, otherwise onGetServiceSuccess does
     * nothing, and its fields are rewritten in place on success.
     */
    private ContactDetailEntity contactDetailEntity;

    /**
     * Invoked without a null check after a successful add, so it must be set before the request
     * runs.
     */
    private Runnable callBack;

    public ContactAddRequest(Class clz, String url) {
        super(clz, url);
    }


    @Override
    public void onFailed(String msg) {
        // The passed message is ignored: a fixed text is always logged and no listener is
        // notified.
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
                // The entity holds its address as a JSON string. The unpacked AddressEntity is
                // used both to build the outgoing Address and to rewrite the stored row after
                // success.
                AddressEntity addloc = JSONPack.unpack(contactDetailEntity.getAddress(), AddressEntity.class);
                // An address without a location is not sent at all, so the contact goes out with
                // no address.
                if(addloc != null && addloc.getLocation() !=null)
                {
                    Address add = new Address();
                    add.location = new Address.Location();
                    add.location.lat = addloc.getLocation().lat;
                    add.location.lng = addloc.getLocation().lng;
                    add.name = addloc.getName();
                    add.address = addloc.getAddress();
                    contact.setAddress(add);
                }
                contact.setPhoneNumber(contactDetailEntity.getPhoneNumber());
                contact.setNote(contactDetailEntity.getNote());
                contact.setObjectId(contactDetailEntity.getObjectId());
                RpcResponse response = contactService.addContact(contact);
                if(response.getStatus() == 200)
                {
                    // The old row is deleted before any field changes, so the delete acts on the
                    // row as it was stored. The insert below then writes it back with the new
                    // object id.
                    DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().delete(contactDetailEntity);
                    if(addloc != null)
                    {
                        // Sets source type 2 on the address before it is packed back into the
                        // entity's JSON string.
                        addloc.setSourceType(2);
                        contactDetailEntity.setAddress(JSONPack.pack(addloc));
                    }
                    // The response body is cast to String and becomes the new object id; a body of
                    // any other type throws ClassCastException here.
                    contactDetailEntity.setObjectId((String) response.getBody());
                    contactDetailEntity.setIsSavedAddress(true);
                    // Refresh time is kept in whole seconds, for example 1,700,000,000,123 ms
                    // becomes 1,700,000,000.
                    contactDetailEntity.setRefreshTime(System.currentTimeMillis()/1000);
                    // getContactDetailEntity returns the same field, so this inserts the entity
                    // that was just modified.
                    DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().insert(getContactDetailEntity());
                    LogManager.getInstance().println(TAG, "添加常用联系地址成功");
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
