// Stand-in for the Baidu map search SDK
// (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener), which no registry here serves:
// gets geocoder answers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
