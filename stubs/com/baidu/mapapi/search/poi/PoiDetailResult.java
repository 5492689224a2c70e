// Stand-in for the Baidu map search SDK (not served by any registry): POI detail answer (never produced).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
