package com.alsalio.service.user.api.entities;

import java.io.Serializable;

public class UploadFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String fileName;
    public byte[] data;
    public String cardnum;

}
