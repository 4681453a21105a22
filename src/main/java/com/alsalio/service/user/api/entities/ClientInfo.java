package com.alsalio.service.user.api.entities;

import java.io.Serializable;

public class ClientInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int deviceType;
    public String deviceID;
    public String vender;
    public String model;
    public String appVersion;
    public String osVersion;
    public String sdkVersion;

}
