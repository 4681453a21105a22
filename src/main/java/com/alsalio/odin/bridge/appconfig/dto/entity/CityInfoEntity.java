/*
 * Serializable Lombok data holder for one city's settings, with its car-mode codes kept as a list.
 */
package com.alsalio.odin.bridge.appconfig.dto.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CityInfoEntity implements Serializable {

    private String province;
    private int cityCode;
    private String cityName;
    private boolean active;
    private int created;
    private int updated;
    /**
     * Boxed Integer elements may be null, and unboxing a null one to int throws.
     */
    private List<Integer> carModeList;
    private int weight;
}
