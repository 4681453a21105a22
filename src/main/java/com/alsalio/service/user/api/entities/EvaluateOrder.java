package com.alsalio.service.user.api.entities;

import lombok.Data;

import java.io.Serializable;

@Data
public class EvaluateOrder implements Serializable {

    private static final long serialVersionUID = 1L;


}
