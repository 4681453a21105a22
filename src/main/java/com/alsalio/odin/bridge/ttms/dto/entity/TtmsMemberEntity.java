/*
 * Serializable data holder for a member's shop photo, company details, contact node, order total
 * and score, with accessors, equals, hashCode and toString from Lombok's @Data.
 */
package com.alsalio.odin.bridge.ttms.dto.entity;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;

@Data
public class TtmsMemberEntity implements Serializable {
    /**
     * Identifier of the member, stored as text.
     */
    private String uid;
    /**
     * 商户照片
     */
    private String shopPicture;
    /**
     * 公司名称
     */
    private String companyName;
    /**
     * 联系人信息
     */
    private AddressNode contact;
    /**
     * 公司简介
     */
    private String profile;
    /**
     * 公司logo
     */
    private String logo;
    /**
     * 总接单量
     */
    private int totalOrders;
    /**
     * 总评分
     */
    private double score;
}
