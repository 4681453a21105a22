package com.alsalio.normandie.entity;

import java.io.Serializable;

public class OrderProgressEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderId;
    public String parentOrderId;
    public int status;
    public String event;
    public String notes;
    public int created;
    public boolean hasDetail;
    public boolean active;
    public String mainEvent;
    public String mainNotes;
    public int fontColor;
    public int backgroundColor;
    public int stateImageRes;

}
