package com.alsalio.service.trade.payroll;

import com.alsalio.service.base.RpcResponse;
import com.alsalio.sf.lang.data.PageRequest;

public interface PayrollService {

    RpcResponse getDriverPayroll(String userId, PageRequest pageRequest);

}
