// Stand-in for the Baidu search SDK (reverse geocoding): the point to describe.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** The answer's form version; the stand-in has one form. */
    public ReverseGeoCodeOption newVersion(int version) {
        return this;
    }
}
