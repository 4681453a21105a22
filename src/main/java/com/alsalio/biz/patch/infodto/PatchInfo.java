package com.alsalio.biz.patch.infodto;

import lombok.Data;

import java.io.Serializable;

@Data
public class PatchInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String md5;
    private String url;

}
