package com.alsalio.service.user.api.entities;

import java.io.Serializable;

public class TokenState implements Serializable {

    private static final long serialVersionUID = 1L;

    public String token;
    public long deadline;
    public long ttl;

}
