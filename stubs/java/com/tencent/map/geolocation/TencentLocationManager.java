// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationManager. The
// served TencentLocationSdk-openplatform (7.2.5 and 7.2.8, the only versions served) lacks
// setUserAgreePrivacy, so this class takes the served one's place; the SDK's other classes
// (TencentLocationRequest, TencentLocationListener, TencentLocation) stay served. It keeps the
// privacy consent and device id and hands positioning on to Android's own LocationManager: a
// fresh-location request reports the device's fix (its last known one, else the next one) on the
// given looper, and is refused (returns 1) when the device has no location provider on. A
// listener taken off with removeUpdates before its fix arrives is not called.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

public class TencentLocationManager {

    private static TencentLocationManager instance;
    private static boolean userAgreePrivacy;

    private final LocationManager device;
    private String deviceId;
    private final Set<TencentLocationListener> waiting = new HashSet<>();

    private TencentLocationManager(Context context) {
        device = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public final void setDeviceID(Context context, String deviceId) {
        this.deviceId = deviceId;
    }

    /** 0 when the request is taken; 1 when the device has no location provider on. */
    public final int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener,
                                                Looper looper) {
        for (String provider : device.getProviders(true)) {
            Location last = device.getLastKnownLocation(provider);
            waiting.add(listener);
            if (last != null) {
                new Handler(looper).post(() -> deliver(listener, last));
            } else {
                device.requestSingleUpdate(provider, fresh -> deliver(listener, fresh), looper);
            }
            return 0;
        }
        return 1;
    }

    private void deliver(TencentLocationListener listener, Location location) {
        if (waiting.remove(listener)) {
            listener.onLocationChanged(fix(location), TencentLocation.ERROR_OK, "OK");
        }
    }

    public final void removeUpdates(TencentLocationListener listener) {
        waiting.remove(listener);
    }

    /** The device's fix as the SDK's TencentLocation; what Android's Location has no value for answers empty. */
    private static TencentLocation fix(Location location) {
        return (TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class<?>[] {TencentLocation.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLatitude": return location.getLatitude();
                        case "getLongitude": return location.getLongitude();
                        case "getAltitude": return location.getAltitude();
                        case "getAccuracy": return location.getAccuracy();
                        case "getProvider": return location.getProvider();
                        case "getTime": return location.getTime();
                        case "toString": return location.toString();
                        default:
                            Class<?> t = method.getReturnType();
                            return t == double.class ? 0d : t == float.class ? 0f : t == long.class ? 0L
                                    : t == int.class ? 0 : t == boolean.class ? (Object) false : null;
                    }
                });
    }

    public final void disableForegroundLocation(boolean removeNotification) {
    }
}
