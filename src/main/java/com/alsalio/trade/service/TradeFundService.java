package com.alsalio.trade.service;

import com.alsalio.biz.trade.wallet.DriverTodayIncomeDTO;
import com.alsalio.sf.lang.data.PageRequest;
import com.alsalio.sf.lang.data.PageResult;
import com.alsalio.trade.dto.TradeFundDTO;

/**
 * Every query is keyed by the driverId string. The two time-filtered lists take amtType and
 * dateType as ints in opposite orders, so swapped arguments still compile; check each signature
 * before calling.
 */
public interface TradeFundService {

    /**
     * 获取司机的即时收益
     *
     * @param driverId
     * @return
     */
    DriverTodayIncomeDTO getDriverTodayIncome(String driverId);

    /**
     * 获取司机账户收益详情列表
     *
     * @param driverId
     * @param pageRequest
     * @return
     */
    PageResult<TradeFundDTO> listFundTrade(String driverId, PageRequest pageRequest);

    /**
     * 获取司机账户收益详情列表(按请求时间)
     *
     * @param driverId
     * @param amtType
     * @param dateType
     * @param pageRequest
     * @return
     */
    PageResult<TradeFundDTO> listFundByTimeTrade(String driverId, int amtType, int dateType, PageRequest pageRequest);

    /**
     * 获取司机收益记录(按请求时间)
     *
     * @param driverId
     * @param dateType
     * @param amtType
     * @param pageRequest
     * @return
     */
    PageResult<TradeFundDTO> listIncomeByTimeTrade(String driverId, int dateType, int amtType, PageRequest pageRequest);

}
