package com.alsalio.dispatch.client;

import lombok.Data;

import java.io.Serializable;

@Data
public class VoteResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String voteid;
    private int sec;

}
