// Stand-in for the Baidu search SDK (geocoding): the listener's type only; no forward geocoding is asked.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
