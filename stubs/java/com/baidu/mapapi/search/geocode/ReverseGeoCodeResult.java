// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult),
// which no registry here serves: the answer to a point-to-address search: the places near the
// point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private List<PoiInfo> poiList = new ArrayList<>();

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
