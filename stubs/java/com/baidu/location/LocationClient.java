// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which no registry here
// serves: starts and stops positioning. It keeps the listeners and options and hands positioning on
// to Android's own LocationManager: start() reports the device's fix (its last known one, else the
// next one) to the listeners, with the city of its place (Android's Geocoder's, else the one place
// this stand-in knows: Shanghai, the run's fix); no fix is reported while no location provider is on.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Context context;
    private final LocationManager device;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        device = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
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
            BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), cityOf(location));
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
        }
    }

    /** The city of the place, as the SDK's address gives it; null where neither the Geocoder nor this stand-in knows it. */
    private String cityOf(Location at) {
        try {
            List<Address> found = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(at.getLatitude(), at.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                return found.get(0).getLocality();
            }
        } catch (IOException ignored) {
            // no address service: the place known below
        }
        return Math.abs(at.getLatitude() - 31.23) < 0.3 && Math.abs(at.getLongitude() - 121.47) < 0.3 ? "上海市" : null;
    }

    public void stop() {
        started = false;
    }
}
