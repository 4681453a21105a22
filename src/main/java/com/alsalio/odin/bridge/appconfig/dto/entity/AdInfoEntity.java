/*
 * Serializable Lombok data holder for one ad image: its image URL, jump target code, jump URL and
 * position.
 */
package com.alsalio.odin.bridge.appconfig.dto.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class AdInfoEntity implements Serializable {
    private String imageUrl;//广告图
    private int jumpTarget;//跳转目的地
    private String jumpUrl;//跳转页面地址
    private int position;//广告图位置
}
