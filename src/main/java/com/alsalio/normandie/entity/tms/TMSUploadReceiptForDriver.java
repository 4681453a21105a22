/*
 * Request for TMSReceiptAPI.uploadReceiptForDriver, returning a Boolean. All four fields are
 * private and set only in the constructor, with no accessors in this class.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(
        api = "TMSReceiptAPI",
        method = "uploadReceiptForDriver",
        clazz = Boolean.class
)
public class TMSUploadReceiptForDriver implements TMSRequest {

    private String orderId;

    private String allotId;

    private int driverId;

    private List<String> urls;

    public TMSUploadReceiptForDriver(String orderId, String allotId, int driverId, List<String> urls) {
        this.orderId = orderId;
        this.allotId = allotId;
        this.driverId = driverId;
        // The urls list reference is stored as given, not copied, so later changes the caller
        // makes to that list are visible through this object.
        this.urls = urls;
    }
}
