package com.alsalio.service.user.api.v1.carrental.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CarRentalInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int state;
    private String rule;
    private List<CarRentalTemplateDTO> templateDTOs;

}
