package com.alsalio.service.user.api.entities;

import java.io.Serializable;

public class CarState implements Serializable {

    private static final long serialVersionUID = 1L;

    public int state;
    public int volume;
    public int weight;
    public int computeState;

}
