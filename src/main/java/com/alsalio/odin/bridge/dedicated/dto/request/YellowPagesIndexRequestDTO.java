/*
 * Paging plus source and target positions for a yellow-pages listing query, as a serializable
 * Lombok @Data bean.
 */
package com.alsalio.odin.bridge.dedicated.dto.request;

import com.alsalio.odin.bridge.common.GEOPosition;
import lombok.Data;

import java.io.Serializable;

@Data
public class YellowPagesIndexRequestDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int page;
    private int size;

    private GEOPosition sourcePosition;
    private GEOPosition targetPosition;

}
