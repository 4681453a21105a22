package com.alsalio.service.user.api.v1;

import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Address;
import com.alsalio.service.user.api.entities.Driver;
import com.alsalio.service.user.api.v1.group.dto.GroupRankDTO;
import com.alsalio.sf.lang.data.PageResult;

import java.util.List;

public interface DriverGroupService {

    RpcResponse collectDriver(String userid);

    RpcResponse<List<GroupRankDTO>> getRankListByCity(int cityCode);

    RpcResponse<List<Driver>> getDriverList();

    RpcResponse<PageResult<Driver>> getDriverGroup(String uid, List<Integer> carStates, int carMode, int online, int page, int size, int distanceType);

    RpcResponse<Address> getNearbyDistrictWithRankList(int cityCode, Address address);

    RpcResponse<List<GroupRankDTO>> getRankListByDistrict(int cityCode, Address address);

}
