/*
 * Serializable value object for one address: city, province, full text, contact details and a
 * nested GEOPosition.
 */
package com.alsalio.odin.bridge.common;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AddressNode implements Serializable {
    /**
     * Fixed serialization id; Java rejects deserializing a stream whose id differs.
     */
    private static final long serialVersionUID = 1L;
    private String cityName;
    private int cityCode;
    private String province;
    private String fullAddress;
    private String addressName;
    private String contacts;
    private String phone;
    private String phone2;
    private String remark;
    private GEOPosition position;
}
