/*
 * Holds one order-state snapshot as mapped from JSON by the JSONField annotations: a state, a
 * sub-state, a price, an order id, an int named RTS and a list of AddressEntity. Every field has a
 * plain getter and setter except the address list, which is filled by unpacking a JSONArray.
 */
package com.alsalio.android.user.entity;

import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.entity.AddressEntity;
import com.umbra.common.util.JSONField;
import com.umbra.common.util.JSONPack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QucikModeStateItem implements Serializable {
    @JSONField(name = "addressList")
    private List<AddressEntity> addressList = new ArrayList<AddressEntity>();
    /**
     * Used only as the log tag when unpacking the address list fails.
     */
    private static String TAG = QucikModeStateItem.class.getSimpleName();
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "orderSubstate")
    private int orderSubstate;
    @JSONField(name = "price")
    private int price;
    @JSONField(name = "orderId")
    private String orderId;
    @JSONField(name = "RTS")
    private int RTS;

    public List<AddressEntity> getAddressList() {
        return addressList;
    }

    /**
     * Takes the raw JSONArray rather than a list and converts it with JSONPack into AddressEntity
     * objects. The field is assigned only if unpack returns without throwing. On any exception the
     * stack trace and message are logged, and the earlier list is kept, which starts as an empty
     * ArrayList.
     */
    public void setAddressList(JSONArray jsonArray) {
        try {
            addressList = JSONPack.unpack(jsonArray, AddressEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.getInstance().printError(TAG, e.getMessage());
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrderSubstate() {
        return orderSubstate;
    }

    public void setOrderSubstate(int orderSubstate) {
        this.orderSubstate = orderSubstate;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getRTS() {
        return RTS;
    }

    public void setRTS(int rTS) {
        RTS = rTS;
    }

}
