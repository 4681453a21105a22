/*
 * Serializable Lombok data holder for an app version record: version, type, info text, URLs and
 * force-update flag.
 */
package com.alsalio.odin.bridge.appconfig.dto.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class AppVersionDTO implements Serializable {
    private String version;
    private int type;
    private String info;
    private String urls;
    private boolean forceUpdate;//强制升级
}
