package com.alsalio.service.user.api.v1.group.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class GroupRankDTO implements Serializable {

    private static final long serialVersionUID = 1L;


}
