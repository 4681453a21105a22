package com.alsalio.odin.bridge.appconfig.dto.entity;

import lombok.Data;

import java.io.Serializable;

@Data
public class NoticeEntity implements Serializable {

    private static final long serialVersionUID = 1L;


}
