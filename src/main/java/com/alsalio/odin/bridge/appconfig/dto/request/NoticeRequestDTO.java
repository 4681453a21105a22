/*
 * Holds four int request fields; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.alsalio.odin.bridge.appconfig.dto.request;

import java.io.Serializable;

import lombok.Data;

@Data
public class NoticeRequestDTO implements Serializable {
    private int target;
    private int cityCode;
    private int page;
    private int size;
}
