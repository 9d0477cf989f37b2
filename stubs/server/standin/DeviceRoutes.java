/*
 * The stand-in server's testing-device endpoints: a doctor's devices, test results by day (by
 * device SN or patient ID card), the test kinds with their items, and the device alerts (push list
 * and detail; reading an alert marks it read; one marked "later" arrives after the user's first
 * list). Computed from instruments, testResults, testKinds,
 * testItemNamesEn, referenceValues and deviceAlerts in data.json. A result's time is daysAgo days
 * before today at "at", so the data stays recent.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.AccountRoutes.APP;
import static standin.StandInServer.fail;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;

class DeviceRoutes {
    /** An open reference bound, as the app reads it. */
    static final String OPEN = "9999";

    static void register(StandInServer server) {
        server.route(APP + "getInstrumentByDoctorId", request -> instruments(server, request));
        server.route(APP + "testresult/getListByDay", request -> results(server, request));
        server.route(APP + "getAllTestProjectKind", request -> kinds(server, request));
        server.route(APP + "push/list", request -> pushList(server, request));
        server.route(APP + "push/info", request -> pushInfo(server, request));
    }

    private static String instruments(StandInServer server, StandInServer.Request request) {
        JsonArray list = new JsonArray();
        String today = LocalDate.now().toString();
        for (JsonElement e : server.table("instruments")) {
            JsonObject device = e.getAsJsonObject();
            if (!device.get("doctorId").getAsString().equals(request.param("id"))) {
                continue;
            }
            JsonObject row = device.deepCopy();
            row.remove("doctorId");
            int all = 0, todayCount = 0;
            for (JsonElement r : server.table("testResults")) {
                if (r.getAsJsonObject().get("sn").getAsString().equals(device.get("mkMedicalInstrumenId").getAsString())) {
                    all++;
                    if (time(r.getAsJsonObject()).startsWith(today)) {
                        todayCount++;
                    }
                }
            }
            row.addProperty("allCount", all);
            row.addProperty("toDayCount", todayCount);
            list.add(row);
        }
        return ok(list);
    }

    /** Records of a device (MKMedicalinstrumentId) or a patient (IDCard), of the given item codes, between two dates. */
    private static String results(StandInServer server, StandInServer.Request request) {
        String sn = request.param("MKMedicalinstrumentId"), idCard = request.param("IDCard");
        List<String> codes = list(request.param("TestItemCode"));
        String from = request.param("TimeFrom"), to = request.param("TimeTo");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("testResults")) {
            JsonObject r = e.getAsJsonObject();
            String day = time(r).substring(0, 10);
            if ((sn.isEmpty() || sn.equals(r.get("sn").getAsString()))
                    && (idCard.isEmpty() || idCard.equals(r.get("idCard").getAsString()))
                    && (codes.isEmpty() || codes.contains(r.get("testItemCode").getAsString()))
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                found.add(record(server, r));
            }
        }
        found.sort(Comparator.comparing((JsonObject r) -> r.get("testTime").getAsString()).reversed());
        int start = num(request.param("iDisplayStart"), 0), length = num(request.param("iDisplayLength"), 100);
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + length); i++) {
            page.add(found.get(i));
        }
        return ok(page);
    }

    private static JsonObject record(StandInServer server, JsonObject r) {
        JsonObject item = item(server, r.get("testItemCode").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("id", r.get("id").getAsInt());
        out.addProperty("testItemName", item.get("testItemName").getAsString());
        out.addProperty("testItemNameEn", nameEn(server, item));
        out.addProperty("testItemCode", item.get("testItemCode").getAsString());
        out.addProperty("testKindCode", item.get("testKindCode").getAsString());
        out.addProperty("testKindName", kindName(server, item.get("testKindCode").getAsString()));
        out.addProperty("testTime", time(r));
        out.addProperty("testValue", r.get("testValue").getAsString());
        out.addProperty("valueUnit", item.get("unit").getAsString());
        out.addProperty("consultLow", bound(item, "referenceValueLow"));
        out.addProperty("consultHigh", bound(item, "referenceValueHigh"));
        out.addProperty("patientName", r.get("patientName").getAsString());
        out.addProperty("idCard", r.get("idCard").getAsString());
        out.addProperty("MKMedicalinstrumentId", r.get("sn").getAsString());
        return out;
    }

    /** The asked kinds (all when none is named), each with its items. */
    private static String kinds(StandInServer server, StandInServer.Request request) {
        List<String> asked = list(request.param("testKindCode"));
        JsonArray out = new JsonArray();
        for (JsonElement e : server.table("testKinds")) {
            String code = e.getAsJsonObject().get("testKindCode").getAsString();
            if (!asked.isEmpty() && !asked.contains(code)) {
                continue;
            }
            JsonObject kind = e.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement i : server.table("referenceValues")) {
                JsonObject ref = i.getAsJsonObject();
                if (ref.get("testKindCode").getAsString().equals(code)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("testItemName", ref.get("testItemName").getAsString());
                    item.addProperty("testItemNameEn", nameEn(server, ref));
                    item.addProperty("testItemCode", ref.get("testItemCode").getAsString());
                    item.addProperty("testKindCode", code);
                    items.add(item);
                }
            }
            kind.add("items", items);
            out.add(kind);
        }
        return ok(out);
    }

    /**
     * The user's alerts newer than the given id, newest first. An alert marked "later" is left out
     * of the user's first list and arrives with it: from then on it is there like the others.
     */
    private static String pushList(StandInServer server, StandInServer.Request request) {
        int after = num(request.param("id"), 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("deviceAlerts")) {
            JsonObject alert = e.getAsJsonObject();
            if (!alert.get("userId").getAsString().equals(request.param("userId"))) {
                continue;
            }
            if (alert.has("later") && alert.get("later").getAsBoolean()) {
                alert.addProperty("later", false);
            } else if (alert.get("id").getAsInt() > after) {
                found.add(message(server, alert));
            }
        }
        found.sort(Comparator.comparingInt((JsonObject m) -> m.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return ok(out);
    }

    /** One alert; isRead=1 marks it read for good. */
    private static String pushInfo(StandInServer server, StandInServer.Request request) {
        for (JsonElement e : server.table("deviceAlerts")) {
            JsonObject alert = e.getAsJsonObject();
            if (String.valueOf(alert.get("id").getAsInt()).equals(request.param("id"))) {
                if (request.param("isRead").equals("1")) {
                    alert.addProperty("isRead", 1);
                }
                return ok(message(server, alert));
            }
        }
        return fail("消息不存在");
    }

    /** An alert as the app gets it: id, isRead and the push content (JSON text) of its test result. */
    private static JsonObject message(StandInServer server, JsonObject alert) {
        JsonObject result = null;
        for (JsonElement e : server.table("testResults")) {
            if (e.getAsJsonObject().get("id").getAsInt() == alert.get("resultId").getAsInt()) {
                result = record(server, e.getAsJsonObject());
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("instrumentName", instrumentName(server, result.get("MKMedicalinstrumentId").getAsString()));
        info.addProperty("MKMedicalinstrumentId", result.get("MKMedicalinstrumentId").getAsString());
        info.addProperty("PatientName", result.get("patientName").getAsString());
        info.addProperty("IDCard", result.get("idCard").getAsString());
        info.addProperty("TestItemName", result.get("testItemName").getAsString());
        info.addProperty("TestItemNameen", result.get("testItemNameEn").getAsString());
        info.addProperty("TestKindCode", result.get("testKindCode").getAsString());
        info.addProperty("TestValue", result.get("testValue").getAsString());
        info.addProperty("ValueUnit", result.get("valueUnit").getAsString());
        info.addProperty("ConsultLow", result.get("consultLow").getAsString());
        info.addProperty("ConsultHigh", result.get("consultHigh").getAsString());
        info.addProperty("TestTime", result.get("testTime").getAsString());
        JsonObject message = new JsonObject();
        message.addProperty("id", alert.get("id").getAsInt());
        message.addProperty("isRead", alert.get("isRead").getAsInt());
        message.addProperty("jpushInfo", info.toString());
        return message;
    }

    static String time(JsonObject result) {
        return LocalDate.now().minusDays(result.get("daysAgo").getAsInt()) + " " + result.get("at").getAsString();
    }

    static JsonObject item(StandInServer server, String code) {
        JsonObject item = StandInServer.find(server.table("referenceValues"), "testItemCode", code);
        if (item == null) {
            throw new IllegalStateException("no test item " + code);
        }
        return item;
    }

    private static String nameEn(StandInServer server, JsonObject item) {
        JsonElement en = server.data().getAsJsonObject("testItemNamesEn").get(item.get("testItemCode").getAsString());
        return en == null ? "" : en.getAsString();
    }

    private static String kindName(StandInServer server, String code) {
        JsonObject kind = StandInServer.find(server.table("testKinds"), "testKindCode", code);
        return kind == null ? "" : kind.get("testKindName").getAsString();
    }

    private static String instrumentName(StandInServer server, String sn) {
        JsonObject instrument = StandInServer.find(server.table("instruments"), "mkMedicalInstrumenId", sn);
        return instrument == null ? "" : instrument.get("instrumentName").getAsString();
    }

    static String bound(JsonObject item, String key) {
        String value = item.has(key) ? item.get(key).getAsString().trim() : "";
        return value.isEmpty() ? OPEN : value;
    }

    private static List<String> list(String commaList) {
        List<String> out = new ArrayList<>();
        for (String s : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
