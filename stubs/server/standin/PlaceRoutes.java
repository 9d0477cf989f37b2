/*
 * The stand-in server's place endpoints, from data.json's "regions" (province > city > district;
 * "parent" is the upper region's code, 0 for a province), "hospitals" (marker "longitude,latitude"
 * or null) and "places" (named points):
 *   /cloud/app/getLowerAreaList (level 0 provinces; 1 or 2 with code: the regions under that code)
 *   /cloud/app/hosp/getHospitalList (areaCode): the district's hospitals
 *   /baidu-place/suggestion (query, region) and /baidu-place/reversegeocode (lat, lng): what the
 *   Baidu search stand-in (stubs/java/com/baidu/mapapi/search/PlaceService) asks.
 * The cloud endpoints answer a bare JSON array, as ChoiceHospitalActivity parses them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PlaceRoutes {

    static void register(StandInServer server) {
        server.route("/cloud/app/getLowerAreaList", request -> lowerAreas(server, request));
        server.route("/cloud/app/hosp/getHospitalList", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("hospitals")) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("areaCode").getAsString().equals(request.param("areaCode")) && !h.get("isDel").getAsBoolean()) {
                    list.add(h);
                }
            }
            return list.toString();
        });
        server.route("/baidu-place/suggestion", request -> suggestion(server, request));
        server.route("/baidu-place/reversegeocode", request -> reverseGeocode(server, request));
    }

    private static JsonObject region(StandInServer server, String code) {
        return StandInServer.find(server.table("regions"), "code", code);
    }

    private static String lowerAreas(StandInServer server, StandInServer.Request request) {
        String parent = "0".equals(request.param("level")) ? "0" : request.param("code");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("regions")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("parent").getAsString().equals(parent)) {
                continue;
            }
            // the chain from the province down to this region
            StringBuilder ids = new StringBuilder(), codes = new StringBuilder(), names = new StringBuilder();
            JsonObject top = r;
            for (JsonObject c = r; c != null; c = region(server, c.get("parent").getAsString())) {
                ids.insert(0, (ids.length() > 0 ? "," : "")).insert(0, c.get("id").getAsString());
                codes.insert(0, (codes.length() > 0 ? "," : "")).insert(0, c.get("code").getAsString());
                names.insert(0, (names.length() > 0 ? "," : "")).insert(0, c.get("name").getAsString());
                top = c;
            }
            JsonObject item = new JsonObject();
            item.add("code", r.get("code"));
            item.add("name", r.get("name"));
            item.add("largeAreaCode", top.get("largeAreaCode"));
            item.add("largeAreaName", top.get("largeAreaName"));
            item.addProperty("ids", ids.toString());
            item.addProperty("codes", codes.toString());
            item.addProperty("names", names.toString());
            list.add(item);
        }
        return list.toString();
    }

    /** Places whose name holds the keyword, in the region (a city name, or a text holding one). */
    private static String suggestion(StandInServer server, StandInServer.Request request) {
        String query = request.param("query"), region = request.param("region");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("places")) {
            JsonObject p = e.getAsJsonObject();
            String city = p.get("city").getAsString();
            boolean inRegion = region.isEmpty() || region.contains(city) || city.contains(region);
            if (!query.isEmpty() && p.get("name").getAsString().contains(query) && inRegion && list.size() < 10) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"name", "city", "district", "lat", "lng"}) {
                    item.add(key, p.get(key));
                }
                list.add(item);
            }
        }
        // The reply holds only a result array of at most ten places whose names contain the query,
        // with no status or message field, unlike Baidu's place suggestion web service, whose
        // replies carry a status and a message alongside the result.
        JsonObject reply = new JsonObject();
        reply.add("result", list);
        return reply.toString();
    }

    /** The point described by the nearest known place. */
    private static String reverseGeocode(StandInServer server, StandInServer.Request request) {
        double lat = Double.parseDouble(request.param("lat")), lng = Double.parseDouble(request.param("lng"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : server.table("places")) {
            JsonObject p = e.getAsJsonObject();
            double d = metres(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        // Unlike Baidu's reverse geocoding, which describes any point from its own map data and
        // reports a status field, this stub names the closest row of the places table however far
        // away it is, and answers an empty object when that table is empty.
        JsonObject reply = new JsonObject();
        if (nearest != null) {
            JsonObject result = new JsonObject();
            String[] parts = {"province", "city", "district", "street"};
            StringBuilder address = new StringBuilder();
            for (String key : parts) {
                address.append(nearest.get(key).getAsString());
                result.add(key, nearest.get(key));
            }
            result.addProperty("formatted_address", address.toString());
            result.add("business", nearest.get("business"));
            result.addProperty("sematic_description", nearest.get("name").getAsString() + "附近" + Math.round(best) + "米");
            reply.add("result", result);
        }
        return reply.toString();
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
