/*
 * The stand-in server's patient-data endpoints: a patient's profile by ID card
 * (dean/patient/archives/Get, from patientArchives) and one item's results for the line chart
 * (testresult/get: ID card, optional kind, item, dates; newest first, from testResults and
 * referenceValues in data.json).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.AccountRoutes.APP;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

class PatientDataRoutes {
    static void register(StandInServer server) {
        server.route(APP + "dean/patient/archives/Get", request -> archives(server, request));
        server.route(APP + "testresult/get", request -> itemResults(server, request));
    }

    private static String archives(StandInServer server, StandInServer.Request request) {
        for (JsonElement e : server.table("patientArchives")) {
            if (e.getAsJsonObject().get("idCard").getAsString().equals(request.param("idCard"))) {
                return ok(e);
            }
        }
        return fail("没有该病人的档案");
    }

    private static String itemResults(StandInServer server, StandInServer.Request request) {
        String kind = request.param("testKindCode"), item = request.param("testItemCode");
        String from = request.param("testTimeFrom"), to = request.param("testTimeTo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("testResults")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject ref = DeviceRoutes.item(server, r.get("testItemCode").getAsString());
            String day = DeviceRoutes.time(r).substring(0, 10);
            if (r.get("idCard").getAsString().equals(request.param("idCard"))
                    && r.get("testItemCode").getAsString().equals(item)
                    && (kind.isEmpty() || kind.equals(ref.get("testKindCode").getAsString()))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                JsonObject out = new JsonObject();
                out.addProperty("testItemName", ref.get("testItemName").getAsString());
                out.addProperty("testItemCode", item);
                out.addProperty("testKindCode", ref.get("testKindCode").getAsString());
                out.addProperty("testValue", r.get("testValue").getAsString());
                out.addProperty("valueUnit", ref.get("unit").getAsString());
                out.addProperty("testTime", DeviceRoutes.time(r));
                out.addProperty("consultLow", DeviceRoutes.bound(ref, "referenceValueLow"));
                out.addProperty("consultHigh", DeviceRoutes.bound(ref, "referenceValueHigh"));
                found.add(out);
            }
        }
        found.sort(Comparator.comparing((JsonObject r) -> r.get("testTime").getAsString()).reversed());
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return ok(list);
    }
}
