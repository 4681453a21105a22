package com.alsalio.normandie.entity;

import java.io.Serializable;

public class RecommendEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String username;
    private String activeText;
    private int created;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getActiveText() {
        return activeText;
    }

    public void setActiveText(String activeText) {
        this.activeText = activeText;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

}
