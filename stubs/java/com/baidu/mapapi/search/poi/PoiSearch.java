// Stand-in for the Baidu search SDK (POI search): holds its listener; the app asks no POI search.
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

    /** Results that arrive later reach no listener. */
    public void destroy() {
        listener = null;
    }
}
