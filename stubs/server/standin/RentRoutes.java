/*
 * The stand-in server's rental endpoints (/rentsys/app/...): a doctor's devices, rental records and renters,
 * computed from the tables rentInstruments (devices) and rents (records; rentStatus "0" on loan, "1" returned).
 * A device is on loan (instrumentStatus "0") while one of its records is; otherwise idle ("1").
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class RentRoutes {
    static final String APP = "/rentsys/app/";

    static void register(StandInServer server) {
        server.route(APP + "instrument/searchInstrument", request -> ok(instruments(server, request)));
        server.route(APP + "rent/searchRent", request -> ok(rents(server, request)));
        server.route(APP + "rent/searchRentUsers", request -> ok(renters(server, request)));
    }

    /** The doctor's devices, by type (part of the name) or SN (part of it), with the current renter if on loan. */
    private static JsonArray instruments(StandInServer server, StandInServer.Request request) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("rentInstruments")) {
            JsonObject device = element.getAsJsonObject();
            if (!str(device, "doctorId").equals(request.param("doctorId"))
                    || !str(device, "instrumentType").contains(request.param("instrumentType"))
                    || !str(device, "instrumentSN").contains(request.param("instrumentSN"))) {
                continue;
            }
            JsonObject row = device.deepCopy();
            row.remove("doctorId");
            row.addProperty("instrumentStatus", "1");
            for (JsonElement rent : server.table("rents")) {
                JsonObject r = rent.getAsJsonObject();
                if (r.get("instrumentId").getAsInt() == device.get("instrumentId").getAsInt() && "0".equals(str(r, "rentStatus"))) {
                    row.addProperty("instrumentStatus", "0");
                    for (String key : new String[]{"rentMan", "idCard", "rentMoney", "rentTime"}) {
                        row.add(key, r.get(key));
                    }
                }
            }
            result.add(row);
        }
        return result;
    }

    /** The doctor's rental records, newest first: all, or one device's (instrumentId/SN), or one renter's (rentMan + idCard, "-1" = none on file). */
    private static JsonArray rents(StandInServer server, StandInServer.Request request) {
        String id = request.param("instrumentId"), sn = request.param("instrumentSN");
        String man = request.param("rentMan"), card = request.param("idCard");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("rents")) {
            JsonObject rent = element.getAsJsonObject();
            JsonObject device = device(server, rent.get("instrumentId").getAsInt());
            if (device == null || !str(device, "doctorId").equals(request.param("doctorId"))
                    || !id.isEmpty() && !id.equals(str(rent, "instrumentId"))
                    || !sn.isEmpty() && !sn.equals(str(device, "instrumentSN"))
                    || !man.isEmpty() && !man.equals(str(rent, "rentMan"))
                    || !card.isEmpty() && !("-1".equals(card) ? "" : card).equals(str(rent, "idCard"))) {
                continue;
            }
            JsonObject row = rent.deepCopy();
            for (String key : new String[]{"instrumentType", "instrumentSN", "hospId"}) {
                row.add(key, device.get(key));
            }
            rows.add(row);
        }
        rows.sort((a, b) -> str(b, "rentTime").compareTo(str(a, "rentTime")));
        JsonArray result = new JsonArray();
        rows.forEach(result::add);
        return result;
    }

    /** The doctor's renters (name + ID card), by name or ID card (part of either): "0" while something is on loan, and their record count. */
    private static JsonArray renters(StandInServer server, StandInServer.Request request) {
        Map<String, JsonObject> renters = new LinkedHashMap<>();
        for (JsonElement element : rents(server, doctorOnly(request))) {
            JsonObject rent = element.getAsJsonObject();
            if (!str(rent, "rentMan").contains(request.param("rentMan")) || !str(rent, "idCard").contains(request.param("idCard"))) {
                continue;
            }
            JsonObject renter = renters.computeIfAbsent(str(rent, "rentMan") + "/" + str(rent, "idCard"), key -> {
                JsonObject row = new JsonObject();
                for (String name : new String[]{"rentMan", "idCard", "rentTel"}) {
                    row.add(name, rent.get(name));
                }
                row.addProperty("rentStatus", "1");
                row.addProperty("rentNum", "0");
                return row;
            });
            renter.addProperty("rentNum", String.valueOf(Integer.parseInt(str(renter, "rentNum")) + 1));
            if ("0".equals(str(rent, "rentStatus"))) {
                renter.addProperty("rentStatus", "0");
            }
        }
        JsonArray result = new JsonArray();
        renters.values().forEach(result::add);
        return result;
    }

    private static StandInServer.Request doctorOnly(StandInServer.Request request) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("doctorId", request.param("doctorId"));
        return new StandInServer.Request(request.path, params, request.data);
    }

    private static JsonObject device(StandInServer server, int instrumentId) {
        return StandInServer.find(server.table("rentInstruments"), "instrumentId", String.valueOf(instrumentId));
    }
}
