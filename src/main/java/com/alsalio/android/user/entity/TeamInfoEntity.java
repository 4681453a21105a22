package com.alsalio.android.user.entity;

import java.io.Serializable;

public class TeamInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid;
    private String name;
    private String icon;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
