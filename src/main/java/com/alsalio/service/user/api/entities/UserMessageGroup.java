package com.alsalio.service.user.api.entities;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserMessageGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private UserMessage latestMessage;

}
