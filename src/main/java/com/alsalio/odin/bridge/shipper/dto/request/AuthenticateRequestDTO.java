/*
 * Holds a merchant's authentication data: line details, address, named images and licence values.
 * Lombok generates its accessors and equality.
 */
package com.alsalio.odin.bridge.shipper.dto.request;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 商家认证信息类
 */
@Data
public class AuthenticateRequestDTO implements Serializable {

    /**
     * A fixed version id, so Java serialization does not derive one from the class structure.
     */
    private static final long serialVersionUID = 1L;

    // 专线名称
    private String specialLineName;

    // 专线描述
    private String specialLineDesc;

    // 详细地址
    private AddressNode address;

    // 业务图片
    private Map<String, String> images;

    // 身份证件
    private String identityLicence;

    // 营业执照
    private String businessLicense;
}
