/*
 * Holds a special line's contact, pricing, range and collection settings as a mutable bean with no
 * logic; collection on delivery starts enabled, while every other flag and number starts at false
 * or 0.
 */
package com.alsalio.odin.bridge.dedicated.dto.request;

import lombok.Data;

import java.io.Serializable;

/**
 * For the field isCollectMoney, Lombok names the accessors isCollectMoney() and setCollectMoney(),
 * dropping the prefix from the setter.
 */
@Data
public class SpecialLineConfigRequestDTO implements Serializable {

    /**
     * Fixed at 1L so streams written earlier stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 联系人姓名
     */
    private String contactName;

    /**
     * 联系人电话号码1
     */
    private String phoneNumber1;

    /**
     * 联系人电话号码2
     */
    private String phoneNumber2;

    /**
     * 收件金额
     */
    private int takePrice;

    /**
     * 派件金额
     */
    private int givePrice;

    /**
     * 收件里程（公里）
     */
    private int takeRange;

    /**
     * 派件里程（公里）
     */
    private int giveRange;

    /**
     * 计费方式
     */
    private int calculatePriceType;

    /**
     * 是否代收货款
     */
    private boolean isCollectMoney = true;

    /**
     * 代收货款最大值
     */
    private int collectMoneyMaxValue;

    /**
     * 是否支持账期
     */
    private boolean supportCreditTerm;

    /**
     * 是否支持代收服务
     */
    private int supportCollectService ;

    /**
     * 代收服务费率
     */
    private double collectServiceRate;

    /**
     * 最低代收费
     */
    private int minCollectServiceTip;

    /**
     * 最高代收费
     */
    private int maxCollectServiceTip;

}
