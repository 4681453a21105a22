/*
 * Wraps a single NoticeEntity as a serializable response, with accessors and equality generated by
 * Lombok @Data.
 */
package com.alsalio.odin.bridge.appconfig.dto.response;

import com.alsalio.odin.bridge.appconfig.dto.entity.NoticeEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class MessageChannelResponseDTO implements Serializable {
    private NoticeEntity notice;
}
