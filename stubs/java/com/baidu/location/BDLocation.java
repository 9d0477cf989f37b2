// Stand-in for the Baidu location SDK (a device): one fix, as LocationClient fills it in.
package com.baidu.location;

public final class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    String province;
    String city;
    String district;
    String addrStr;

    /**
     * Package-private here, so only LocationClient makes fixes; the SDK's BDLocation has a public
     * constructor and setters.
     */
    BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
