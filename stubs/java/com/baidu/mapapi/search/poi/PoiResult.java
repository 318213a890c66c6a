// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.poi.PoiResult), which no registry
// here serves: the places a search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private List<PoiInfo> poiInfos;

    public List<PoiInfo> getAllPoi() {
        return poiInfos;
    }

    public void setPoiInfo(List<PoiInfo> poiInfos) {
        this.poiInfos = poiInfos;
    }
}
