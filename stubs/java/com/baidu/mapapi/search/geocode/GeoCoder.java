// Stand-in for the Baidu search SDK (reverse geocoding): asks the place service (see
// com.baidu.mapapi.search.PlaceService) to describe a point by the nearest known place.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.PlaceService;

import org.json.JSONObject;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        PlaceService.get("reversegeocode", new PlaceService.Callback() {
            @Override
            public void onResult(Object result) {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                            result instanceof JSONObject ? (JSONObject) result : null));
                }
            }
        }, "lat", String.valueOf(option.location.latitude), "lng", String.valueOf(option.location.longitude));
        return true;
    }

    /** Results that arrive later reach no listener. */
    public void destroy() {
        listener = null;
    }
}
