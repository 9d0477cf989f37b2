// Stand-in for the Baidu search SDK (reverse geocoding): the address of a point. All texts are ""
// when the search failed.
package com.baidu.mapapi.search.geocode;

import org.json.JSONObject;

public class ReverseGeoCodeResult {
    private final String address;
    private final String businessCircle;
    private final String sematicDescription;
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(JSONObject result) {
        JSONObject r = result == null ? new JSONObject() : result;
        address = r.optString("formatted_address");
        businessCircle = r.optString("business");
        sematicDescription = r.optString("sematic_description");
        addressDetail.province = r.optString("province");
        addressDetail.city = r.optString("city");
        addressDetail.district = r.optString("district");
        addressDetail.street = r.optString("street");
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    /** Where the point is, told by the nearest known place: "<place>附近<n>米". */
    public String getSematicDescription() {
        return sematicDescription;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;

        @Override
        public String toString() {
            return province + city + district + street;
        }
    }
}
