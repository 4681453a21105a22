package com.alsalio.service.user.api.entities;

import java.io.Serializable;

public class Notice implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public int created;
    public String content;
    public String imageUrl;
    public String summary;
    public String title;
    public int top;
    public int type;
    public int updated;

}
