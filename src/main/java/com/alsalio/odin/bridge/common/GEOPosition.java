/*
 * Serializable point holding longitude, latitude and a direction as doubles, built through
 * Lombok's all-args or no-args constructor.
 */
package com.alsalio.odin.bridge.common;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class GEOPosition implements Serializable {
    private static final long serialVersionUID = 1L;
    private double lng;
    private double lat;
    private double direction;
}
