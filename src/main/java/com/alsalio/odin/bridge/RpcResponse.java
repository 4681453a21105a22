package com.alsalio.odin.bridge;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Status defaults to 200 for the no-argument constructor.
 */
@Data
@NoArgsConstructor
public class RpcResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Lets bean tools map constructor arguments by name.
     */
    @ConstructorProperties({"status", "body", "message"})
    public RpcResponse(int status, Object body, String message) {
        this.status = status;
        this.body = body;
        this.message = message;
    }

    private int status = 200;
    private Object body;
    private String message;

}
