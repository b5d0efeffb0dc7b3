// Stand-in for the location SDK (a device service that cannot be had here): the fix comes from the setting
// hnc.location ("latitude,longitude", a JVM system property) and reaches the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                String[] fix = System.getProperty("hnc.location", "30.5728,104.0668").split(",");
                BDLocation location = new BDLocation(Double.parseDouble(fix[0].trim()), Double.parseDouble(fix[1].trim()));
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void stop() {
        started = false;
    }
}
