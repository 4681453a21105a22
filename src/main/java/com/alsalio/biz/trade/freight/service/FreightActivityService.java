package com.alsalio.biz.trade.freight.service;

import com.alsalio.pay.dto.InsuranceLevelDTO;

public interface FreightActivityService {

    InsuranceLevelDTO getInsuranceLevel();

}
