package com.alsalio.service.base;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Envelope of the legacy services. Status defaults to 200 for the no-argument constructor.
 */
@Data
@NoArgsConstructor
public class RpcResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Lets bean tools map constructor arguments by name.
     */
    @ConstructorProperties({"status", "body", "message"})
    public RpcResponse(int status, T body, String message) {
        this.status = status;
        this.body = body;
        this.message = message;
    }

    private int status = 200;
    private T body;
    private String message;

}
