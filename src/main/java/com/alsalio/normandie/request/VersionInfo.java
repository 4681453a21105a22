package com.alsalio.normandie.request;

import java.io.Serializable;

/**
 * Result of simpleAppconfigService.getVersionInfo: the newest app version.
 */
public class VersionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String version;
    /**
     * 下载地址
     */
    public String url;
    /**
     * 更新说明
     */
    public String content;
    /**
     * 1: 强制更新
     */
    public int isForceUpdate;
}
