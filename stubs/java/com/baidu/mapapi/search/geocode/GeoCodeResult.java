// Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode.GeoCodeResult), which no
// registry here serves: the answer to an address-to-point search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
