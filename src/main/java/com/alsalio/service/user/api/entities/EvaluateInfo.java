package com.alsalio.service.user.api.entities;

import lombok.Data;

import java.io.Serializable;

@Data
public class EvaluateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private long created;
    private double score;
    private String status;

}
