package com.alsalio.android.user.entity;

import com.alsalio.normandie.entity.InsureInfo;

import java.io.Serializable;
import java.util.List;

public class InsureItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public InsureInfo selectedInsureInfo;
    public List<InsureInfo> insureInfoList;

}
