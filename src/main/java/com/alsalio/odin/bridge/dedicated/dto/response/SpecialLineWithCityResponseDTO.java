/*
 * One route entry of a special line, giving its id, source and target city and departure time;
 * SpecialLineCardResponseDTO keeps these in its city list.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class SpecialLineWithCityResponseDTO implements Serializable
{
    /**
     * 专线Id
     */
    private String lineId;
    /**
     * 出发城市
     */
    private String sourceCity;
    /**
     * 目的城市
     */
    private String targetCity;
    /**
     * 出发时间
     */
    private int departureTime;


}
