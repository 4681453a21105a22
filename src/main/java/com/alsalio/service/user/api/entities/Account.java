package com.alsalio.service.user.api.entities;

import java.io.Serializable;

public class Account implements Serializable {

    private static final long serialVersionUID = 1L;

    public User user;
    public int isRegister;
    public int hasPassword;
    public long deadline;
    public long ttl;
    public String token;
    public Driver driver;

}
