/*
 * Wraps one Baidu location client behind a process-wide instance so screens can ask for a single
 * high-accuracy fix. getInstance must run first, because it stores the Activity that initLocation
 * uses to build the client from the application context. initLocation configures and starts the
 * client. MyLocationListener then either stores the coordinates and passes them to the registered
 * LocationListener, or shows a message on the stored Activity, depending on the result code. stop
 * ends location requests on the last client created.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.app.Activity;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.util.UiUtils;

/**
 * Singleton around one Baidu LocationClient. The Activity passed to the latest getInstance call is
 * stored statically and used for every message shown; the client uses the application context.
 */
public class LocationUtil {

    /**
     * Created by the first getInstance call and never reset here, so every later caller shares the
     * same client, coordinates and listener.
     */
    private static LocationUtil util;
    private LocationClient locationClient;
    /**
     * Static, and overwritten on every getInstance call, so messages always go to the Activity
     * passed most recently, even if an earlier caller started the request.
     */
    private static Activity mContext;
    private final static int REQUEST_CODE = 4096;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Stays at -1.0 until a result takes the default branch, so the log shows -1.0 for failures
     * that come before any good fix.
     */
    private double latitude = -1.0;
    private double longitude = -1.0;
    /**
     * Must be set before a result reaches the default branch, which calls it without a null check.
     */
    private LocationListener listener;


    /**
     * Every call stores its Activity for messages. Later calls return the same instance.
     */
    public static LocationUtil getInstance(Activity context) {
        mContext = context;
        if (util == null) {
            util = new LocationUtil();
        }
        return util;
    }

    public void setOnLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * Any exception from setup is only printed, so a failed start leaves no fix and tells the
     * caller nothing.
     */
    public void initLocation() {
        try {
            initLocationOption();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化定位参数并启动定位
     */
    private void initLocationOption() throws Exception {
        // Each call makes a new client and replaces the field, so stop reaches only the client
        // from the latest initLocation.
        locationClient = new LocationClient(mContext.getApplicationContext());
//声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
//注册监听函数
        locationClient.registerLocationListener(myLocationListener);
//设置定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//设置返回类型
        locationOption.setCoorType("BD09ll");
//可选，设置是否需要地址信息，默认不需要
        locationOption.setIsNeedAddress(true);
//可选，0则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效
        locationOption.setScanSpan(0);
//可选，设置是否使用gps
        locationOption.setOpenGps(true);
//可选，定位SDK内部是一个A Service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        locationOption.setIgnoreKillProcess(true);
        locationOption.SetIgnoreCacheException(false);
        locationOption.setOpenAutoNotifyMode();
        // Called after the no-argument form, so these explicit values are the last ones set on the
        // option.
        locationOption.setOpenAutoNotifyMode(3000,1, 1);
//可选，设置是否需要地址描述
        locationOption.setIsNeedLocationDescribe(true);
//可选，设置是否需要设备方向结果
        locationOption.setNeedDeviceDirect(false);
//可选，设置是否当卫星定位有效时按照1S/1次频率输出卫星定位结果，默认false
        locationOption.setLocationNotify(true);
        locationOption.setIsNeedLocationPoiList(true);
//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”，默认为false
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIsNeedAltitude(false);
        // Options must be applied before start for the first request to use them.
        locationClient.setLocOption(locationOption);
//启动SDK定位
        locationClient.start();
    }

    /**
     * 百度定位结果
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            //Receive Location
            double radius = bdLocation.getRadius();

            String coorType = bdLocation.getCoorType();
            //Receive the errorcode.
            int errorCode = bdLocation.getLocType();

            switch (errorCode) {
                // Every code not listed below, such as 161, lands here: the coordinates are stored
                // and forwarded.
                default:
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    listener.onLocationReceived(latitude,longitude);
                    break;
                // These two codes are ignored silently, so the stored coordinates keep their
                // previous values.
                case 162:
                case 505:

                    break;
                // Codes 167, 62 and 63 each show a message on the stored Activity and do not
                // update the coordinates.
                case 167:
                    UiUtils.showCrouton(mContext, "请检查是否禁用位置信息");
                    break;
                case 62:
                    UiUtils.showCrouton(mContext, "定位失败，请检查网络");
                    break;
                case 63:
                    UiUtils.showCrouton(mContext, "定位网络异常");
                    break;
            }
            // Logs the stored fields, not this result's, so for non-default codes it prints the
            // previous fix or -1.0.
            Log.i("onReceiveLocation", "errorCode==>" + errorCode + "|" + "coorType=" + coorType + "|" + "latitude==>" + latitude +
                    "============" + "longitude===>" + longitude);
        }
    }

    public interface LocationListener {
        void onLocationReceived(double latitude, double longitude);
    }

    /**
     * Does nothing if initLocation has never created a client.
     */
    public void stop() {
        if(locationClient != null) {
            locationClient.stop();
        }
    }

}
