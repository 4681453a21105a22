package com.alsalio.service.trade.recharge;

import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.recharge.dto.RechargeDTO;

public interface RechargeService {

    RpcResponse recharge(RechargeDTO rechargeDTO);

}
