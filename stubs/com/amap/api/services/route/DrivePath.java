// Stand-in for an AMap driving path (com.amap.api.services.route.DrivePath): its legs and total length in metres.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final List<DriveStep> steps;
    private final float distance;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
        float total = 0;
        for (DriveStep step : steps) {
            total += step.getDistance();
        }
        this.distance = total;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }
}
