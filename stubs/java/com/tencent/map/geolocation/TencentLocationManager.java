// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.TencentLocationManager. The
// served TencentLocationSdk-openplatform (7.2.5 and 7.2.8, the only versions served) lacks
// setUserAgreePrivacy, so this class takes the served one's place; the SDK's other classes
// (TencentLocationRequest, TencentLocationListener, TencentLocation) stay served. Positioning is a
// device/native service this plain stand-in does not reach: it keeps the privacy consent and device
// id, and a fresh-location request is refused (returns 1) with no fix reported.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Looper;

public class TencentLocationManager {

    private static TencentLocationManager instance;
    private static boolean userAgreePrivacy;

    private String deviceId;

    private TencentLocationManager() {
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public final void setDeviceID(Context context, String deviceId) {
        this.deviceId = deviceId;
    }

    /** 0 when the request is taken; here always 1: no positioning is available. */
    public final int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener,
                                                Looper looper) {
        return 1;
    }

    public final void disableForegroundLocation(boolean removeNotification) {
    }
}
