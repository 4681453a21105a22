/*
 * Request for simpleGroupService.findDriversByGroup whose result is declared as DriverEntity items
 * under "api.list". It carries three String filters plus a nested QueryDriverRequestDTO, all
 * public and left null unless the caller assigns them.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;
import com.alsalio.odin.bridge.driver.dto.request.QueryDriverRequestDTO;

@TMSApi(
        api = "simpleGroupService",
        method = "findDriversByGroup",
        clazz = DriverEntity.class,
        items = "api.list"
)
public class FindDriversByGroup implements TMSRequest {
    public String gids;

    public String carStates;

    public String carModes;

    public QueryDriverRequestDTO request;
}
