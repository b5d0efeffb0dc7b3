// Stand-in for the location SDK (a device service that cannot be had here): the fix comes from the setting
// hnc.location ("latitude,longitude", a JVM system property) and reaches the listeners on the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
