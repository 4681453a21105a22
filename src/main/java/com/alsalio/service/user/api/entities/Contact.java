package com.alsalio.service.user.api.entities;

import lombok.Data;

import java.io.Serializable;

@Data
public class Contact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private Address address;
    private String phoneNumber;
    private String note;
    private String objectId;

}
