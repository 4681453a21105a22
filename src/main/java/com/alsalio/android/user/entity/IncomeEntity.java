package com.alsalio.android.user.entity;

import java.io.Serializable;

public class IncomeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String create;
    private String income;
    private String reward;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

}
