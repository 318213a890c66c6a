// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener),
// which no registry here serves: gets place-search answers.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
