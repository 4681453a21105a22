package com.alsalio.service.user.api.entities;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private long messageId;
    private int messageState;
    private String name;
    private String body;

}
