/*
 * Wraps the location SDK to get one fresh device position. getInstance keeps a single shared
 * manager but swaps in the latest Activity on each call; setOnLocationListener is expected before
 * initLocation, whose callback runs on the main looper, stores latitude and longitude as strings
 * in preferences and then forwards them to the listener. stop removes that same request listener
 * and turns off foreground location.
 */
package com.veltanex.leyou_shop.feas.location;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationManager {

    /**
     * Static and overwritten by every getInstance call, so initLocation and the callback use
     * whichever Activity was passed most recently.
     */
    private static Activity mContext;
    private static LocationManager manager;
    private TencentLocationManager mLocationManager;
    private LocationListener listener;
    /**
     * Kept so stop() can remove the exact listener handed to the request.
     */
    private TencentLocationListener mRequestListener;

    /**
     * Every call stores its Activity. Later calls return the same instance.
     */
    public static LocationManager getInstance(Activity context) {
        mContext = context;
        if (manager == null) {
            manager = new LocationManager();
        }
        return manager;
    }

    public void setOnLocationListener(LocationListener listener) {

        this.listener = listener;
    }

    public void initLocation() {
        mLocationManager = TencentLocationManager.getInstance(mContext);
        mLocationManager.setDeviceID(mContext, PreferenceSettings.getSettingStringIMEI(mContext, ""));

        // 创建单次定位请求
        TencentLocationRequest request = TencentLocationRequest.create();
        // The assignment inside the call both registers the listener and keeps it for stop();
        // passing the main looper delivers callbacks on the UI thread.
        mLocationManager.requestSingleFreshLocation(request, mRequestListener = new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation location, int errorCode,
                                                  String reason) {
                        // Error code 0 means success; any other code is only logged and the
                        // listener is not called.
                        if (errorCode == 0) {
                            Log.i("TencentLocation", "lat==>" + location.getLatitude() + "|lon==>" + location.getLongitude());
                            // Coordinates are saved as decimal strings, for example 31.23 becomes
                            // "31.23", before the listener is notified.
                            PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.LAT, location.getLatitude() + "");
                            PreferenceSettings.setSettingString(mContext, PreferenceSettings.SettingsField.LON, location.getLongitude() + "");
                            listener.onLocationRecieved(location.getLatitude(), location.getLongitude());
                        } else {
                            Log.i("TencentLocation", "i==>" + errorCode + "|s==>" + reason);
                        }
                    }

                    @Override
                    public void onStatusUpdate(String name, int status,
                                               String desc) {
                    }
                }, Looper.getMainLooper());
    }

    public void stop() {
        // Before initLocation runs there is no SDK manager, so stop() then does nothing.
        if (null != mLocationManager) {
            mLocationManager.removeUpdates(mRequestListener);
            mLocationManager.disableForegroundLocation(true);
        }
    }

    public interface LocationListener {
        void onLocationRecieved(double lat, double lon);
    }


}
