// Stand-in for the Baidu search SDK (POI search): a result type of the listener; the app asks no POI search.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
