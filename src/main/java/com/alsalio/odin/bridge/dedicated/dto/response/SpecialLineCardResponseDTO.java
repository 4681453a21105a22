/*
 * Card data for a special line that gives the cities it passes through as nested route entries,
 * plus a contact name, phone and address.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SpecialLineCardResponseDTO implements Serializable
{
    /**
     * 专线名称
     */
    private String specialLineName;
    /**
     * 所经过的城市(多个)
     */
    private List<SpecialLineWithCityResponseDTO> cityName;
    /**
     * 联系人
     */
    private String userName;
    /**
     * 联系方式
     */
    private String phone;
    /**
     * 联系地址
     */
    private String address;

}
