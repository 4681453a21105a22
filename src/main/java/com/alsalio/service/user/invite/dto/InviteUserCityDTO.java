package com.alsalio.service.user.invite.dto;

import java.io.Serializable;

public class InviteUserCityDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public int status;
    public String smsText;
    public String wechatText;
    public String coverPic;

}
