package com.alsalio.normandie.entity;

import java.io.Serializable;

public class BaseInterCityLineEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int soureType;
    public String topText;
    public String bottomText;

}
