package com.alsalio.normandie.biz.order.tms;

import com.alsalio.odin.bridge.RpcResponse;

/**
 * Odin service of the driver's dispatch batches ("allots"), at getOdinUrl("/tms/allot").
 */
public interface TMSAllotService {

    /**
     * body: List&lt;MyAllotIndexDTO&gt;
     */
    RpcResponse queryBatchesForDriver(boolean isAvailable, int page, int size);

    /**
     * body: Boolean
     */
    RpcResponse doDepartByDriver(int allotId);

    /**
     * body: Boolean
     */
    RpcResponse doArrivedByDriver(int allotId);

    /**
     * body: Integer
     */
    RpcResponse getBatchesNum();
}
