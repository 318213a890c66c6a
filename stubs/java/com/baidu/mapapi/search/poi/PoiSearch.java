// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.poi.PoiSearch), which no registry
// here serves: the place search. The search runs on Baidu's servers, which can't be reached here:
// this plain stand-in takes the requests and sends no answer.
package com.baidu.mapapi.search.poi;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
