// Stand-in for the Baidu map search SDK (not served by any registry): forward geocode answer (never produced).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
