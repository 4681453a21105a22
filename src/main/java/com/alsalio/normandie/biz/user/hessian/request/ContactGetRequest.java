/*
 * Downloads one page of contacts from the remote contact service and replaces the whole local
 * contact table with it. The caller sets time, page, size and the callback. When the base request
 * delivers the service, findContacts is called only if time and page are zero or more and size is
 * positive. On status 200 all local rows are deleted first. Each returned contact with a usable
 * object id is then converted to a ContactDetailEntity, with its address packed as JSON and a hash
 * over name, phone and address, and inserted. The callback runs once after the loop, only when the
 * page had a non-null element list.
 */
package com.alsalio.normandie.biz.user.hessian.request;

import com.alsalio.android.user.entity.KDLocationEntity;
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
import com.alsalio.sf.lang.data.PageResult;
import com.umbra.common.util.JSONPack;

import java.util.List;

import org.json.JSONException;

public class ContactGetRequest extends BaseHessianRequest {

    private static final String TAG = ContactGetRequest.class.getSimpleName();

    private Runnable callBack;

    /**
     * Passed as the first argument of findContacts; it must be zero or more for the call to be
     * made.
     */
    private int time;

    /**
     * Page index, zero or more; together with size it selects which slice of contacts is fetched.
     */
    private int page;

    /**
     * Page size. Zero or less skips the call, so a request left at the default 0 never fetches
     * anything.
     */
    private int size;

    public ContactGetRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        LogManager.getInstance().printError(TAG, "连接服务器异常");
    }


    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof ContactService) {
            ContactService contactService = (ContactService)service;
            // Invalid arguments skip the call silently, with no log and no failure callback. For
            // example time 0, page 0, size 20 passes, while size 0 does not.
            if(time >=0 &&page >= 0 && size > 0)
            {
                RpcResponse response = contactService.findContacts(time,page,size);
                if(response.getStatus() == 200)
                {
                    // The local table is cleared before the body is read, so a null body or an
                    // empty page leaves it empty.
                    DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().deleteAll();
                    PageResult<Contact> resultData = (PageResult<Contact>) response.getBody();
                    List<Contact> contactEntities = null;
                    // A null body goes to the base class failure handler with code 1000004. The
                    // list then stays null, so the loop and the callback are skipped.
                    if (resultData != null)
                        contactEntities = resultData.getElements();
                    else
                        onFailed(1000004);
                    if(contactEntities!=null)
                    {
                        // Contacts whose object id is null, empty or the literal text "null" are
                        // dropped, because the delete and update requests send that id back to the
                        // server.
                        for (Contact contact:contactEntities)
                            if(contact.getObjectId()!=null && ! contact.getObjectId().equals("")
                                    && ! contact.getObjectId().equals("null"))
                            {
                                ContactDetailEntity contactDetailEntity = new ContactDetailEntity();
                                contactDetailEntity.setObjectId(contact.getObjectId());
                                contactDetailEntity.setName(contact.getName());
                                contactDetailEntity.setPhoneNumber(contact.getPhoneNumber());
                                contactDetailEntity.setNote(contact.getNote());
                                // The address and its location are copied separately. An address
                                // without a location is stored without coordinates, and a contact
                                // without an address keeps a null address string.
                                if (contact.getAddress() != null) {
                                    Address add = contact.getAddress();
                                    AddressEntity entity = new AddressEntity();
                                    entity.setName(add.name);
                                    entity.setAddress(add.address);
                                    if (add.location != null) {
                                        KDLocationEntity kdloc = new KDLocationEntity();
                                        kdloc.lat = add.location.lat;
                                        kdloc.lng = add.location.lng;
                                        entity.setLocation(kdloc);
                                    }
                                    contactDetailEntity.setAddress(JSONPack.pack(entity));
                                }
                                // The hash is computed after the address is packed, so it covers
                                // the JSON string rather than the raw Address object.
                                contactDetailEntity.setHashCode(Utils.getHashCode(contactDetailEntity.getName(), contactDetailEntity.getPhoneNumber(), contactDetailEntity.getAddress()));
                                contactDetailEntity.setRefreshTime(System.currentTimeMillis()/1000);
                                // Each downloaded row gets the saved flag, the same flag the add
                                // request sets after a successful upload.
                                contactDetailEntity.setIsSavedAddress(true);
                                DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().insert(contactDetailEntity);
                            }
                        LogManager.getInstance().println(TAG, "获取常用联系地址成功");
                        // Runs even if every contact was filtered out. It is invoked without a
                        // null check, so it must be set.
                        callBack.run();
                    }
                }
                else {
                    LogManager.getInstance().printError(TAG, response.getMessage());
                }
            }
        } else {
            onFailed("连接服务器异常");
        }

    }

    public Runnable getCallBack() {
        return callBack;
    }

    public void setCallBack(Runnable callBack) {
        this.callBack = callBack;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
