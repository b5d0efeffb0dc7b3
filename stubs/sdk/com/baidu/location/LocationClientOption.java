// Stand-in for the location SDK (a device service that cannot be had here): the fix comes from the setting
// hnc.location ("latitude,longitude", a JVM system property) and reaches the listeners on the main thread.
package com.baidu.location;

public class LocationClientOption {
    public static final int NetWorkFirst = 2;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setProdName(String prodName) {
    }
}
