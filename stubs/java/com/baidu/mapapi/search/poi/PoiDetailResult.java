// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.poi.PoiDetailResult), which no
// registry here serves: the answer to a place-detail search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
