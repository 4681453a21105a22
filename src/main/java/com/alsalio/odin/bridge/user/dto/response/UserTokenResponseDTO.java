/*
 * Holds a user id, an expiry duration and a token as one serializable value. Lombok supplies the
 * accessors and the no-argument constructor alongside the three-argument one.
 */
package com.alsalio.odin.bridge.user.dto.response;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserTokenResponseDTO implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户ID
     */
    private String uid;
    /**
     * 过期时长
     */
    private int ttl;

    private String token;

    /**
     * Names the parameters in order so that bean-aware tools can map the properties onto this
     * constructor.
     */
    @ConstructorProperties({"uid", "ttl", "token"})
    public UserTokenResponseDTO(String uid, int ttl, String token) {
        this.uid = uid;
        this.ttl = ttl;
        this.token = token;
    }
}
