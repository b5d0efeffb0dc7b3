// Stand-in for the location SDK (a device service that cannot be had here): the fix comes from the setting
// hnc.location ("latitude,longitude", a JVM system property) and reaches the listeners on the main thread.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
