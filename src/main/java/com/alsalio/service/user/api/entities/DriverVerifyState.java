package com.alsalio.service.user.api.entities;

import java.io.Serializable;
import java.util.Map;

public class DriverVerifyState implements Serializable {

    private static final long serialVersionUID = 1L;

    public int state;
    public Map<String, String> images;

}
