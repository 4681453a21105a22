package com.alsalio.normandie.entity;

import java.io.Serializable;

public class TeamGroupEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String groupId;
    public String groupName;
    public String icon;
    public String username;
    public double divide;
    public int created;

}
