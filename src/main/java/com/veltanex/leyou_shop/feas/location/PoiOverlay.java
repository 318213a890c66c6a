/*
 * Draws up to ten POI search results as markers and can fit the map view to them. setData only
 * stores the result. addToMap and zoomToSpan both read it through places(), so the markers and the
 * zoom cover the same set. Markers that are added are kept in mOverlayList so removeFromMap can
 * take them off again.
 */
package com.veltanex.leyou_shop.feas.location;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.veltanex.leyou_shop.feas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the places of a POI search as markers on a Baidu map (at most 10, as the list shows).
 */
public class PoiOverlay {

    private static final int MAX_POI_SIZE = 10;

    private final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<>();
    private PoiResult mPoiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    /** Puts a marker on the map for each place that has a location. */
    public void addToMap() {
        // Clearing first stops repeated calls from stacking duplicate markers.
        removeFromMap();
        for (PoiInfo poi : places()) {
            MarkerOptions options = new MarkerOptions()
                    .position(poi.location)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_open_regist_loc));
            mOverlayList.add(mBaiduMap.addOverlay(options));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /** Moves and zooms the map so every marker shows. */
    public void zoomToSpan() {
        List<PoiInfo> places = places();
        if (places.isEmpty()) {
            // With no located places there is nothing to fit, so the map is left as it is.
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (PoiInfo poi : places) {
            builder.include(poi.location);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    private List<PoiInfo> places() {
        List<PoiInfo> places = new ArrayList<>();
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return places;
        }
        for (PoiInfo poi : mPoiResult.getAllPoi()) {
            // Places without a location are skipped and do not count toward the limit. Of 15
            // results where 3 lack a location, the first 10 located ones are kept.
            if (poi.location != null) {
                places.add(poi);
                if (places.size() == MAX_POI_SIZE) {
                    break;
                }
            }
        }
        return places;
    }
}
