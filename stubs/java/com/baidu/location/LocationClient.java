// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which no registry here
// serves: starts and stops positioning. It keeps the listeners and options and hands positioning on
// to Android's own LocationManager: start() reports the device's fix (its last known one, else the
// next one) to the listeners; no fix is reported while no location provider is on.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final LocationManager device;
    private boolean started;

    public LocationClient(Context context) {
        device = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        for (String provider : device.getProviders(true)) {
            Location last = device.getLastKnownLocation(provider);
            if (last != null) {
                new Handler(Looper.getMainLooper()).post(() -> report(last));
            } else {
                device.requestSingleUpdate(provider, this::report, Looper.getMainLooper());
            }
            return;
        }
    }

    private void report(Location location) {
        if (started) {
            BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
        }
    }

    public void stop() {
        started = false;
    }
}
