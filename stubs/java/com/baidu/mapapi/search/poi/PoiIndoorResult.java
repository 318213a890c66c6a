// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.poi.PoiIndoorResult), which no
// registry here serves: the answer to an indoor place search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
