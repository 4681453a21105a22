package com.alsalio.trade.service;

import com.alsalio.biz.trade.freight.dto.PayOrderDTO;
import com.alsalio.biz.trade.freight.dto.PayWaitAmtDTO;
import com.alsalio.biz.trade.freight.dto.WaitAmtDTO;
import com.alsalio.trade.dto.GetDriverPayedDTO;

public interface FreightTradeService {

    PayOrderDTO payOrder(PayOrderDTO payOrder);

    PayWaitAmtDTO payWaitAmt(String orderNo);

    WaitAmtDTO getTradeFreightWaitAmt(String orderNo);

    GetDriverPayedDTO checkDriverPayedByOrderNo(String uid, String orderNo);

}
