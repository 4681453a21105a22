package com.alsalio.service.user.api.entities;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String userid;
    public String username;
    public String iconUrl;
    public String secretKey;
    public int created;
    public Address address;
    public int orderTotal;
    public double goodCommentP;

}
