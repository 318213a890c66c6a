// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.poi.PoiDetailSearchResult), which
// no registry here serves: the answer to a place-detail search (newer form).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
