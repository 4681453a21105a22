package com.alsalio.android.user.entity;

import java.io.Serializable;
import java.util.List;

public class DriverEvaluateEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private float score;
    private List<DriverEvaluateTagEntity> driverEvaluateTagEentitys;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<DriverEvaluateTagEntity> getDriverEvaluateTagEentitys() {
        return driverEvaluateTagEentitys;
    }

    public void setDriverEvaluateTagEentitys(List<DriverEvaluateTagEntity> driverEvaluateTagEentitys) {
        this.driverEvaluateTagEentitys = driverEvaluateTagEentitys;
    }

}
