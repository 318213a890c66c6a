// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode.GeoCoder), which no
// registry here serves: the geocoder. The search runs on Baidu's servers, which can't be reached
// here: this plain stand-in takes the requests and sends no answer.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
