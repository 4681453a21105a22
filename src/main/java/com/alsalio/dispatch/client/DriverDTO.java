package com.alsalio.dispatch.client;

import lombok.Data;

import java.io.Serializable;

@Data
public class DriverDTO implements Serializable {

    private static final long serialVersionUID = 1L;


}
