/* The stand-in server's install endpoints (RetrofitUtil2, IPConstants.url): a device's state by
 * SN, installing it (stores an install record), the install list with paging and SN search, the
 * dictionary of non-activation causes and recording a cause. Tables: installInstruments, installs, dicts
 * (and hospitals, for the hospital's name). Photos are answered as placeholder pictures. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static standin.AccountRoutes.APP;
import static standin.StandInServer.fail;
import static standin.StandInServer.find;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class InstallRoutes {
    static final String UPLOAD = "http://server.example/medical-cloud/upload/install/";

    static void register(StandInServer server) {
        server.route(APP + "findInstrumentList", request -> findInstrumentList(server, request));
        server.route(APP + "instrumentState", request -> instrumentState(server, request));
        server.route(APP + "installInstrument", request -> installInstrument(server, request));
        server.route(APP + "findDicts", request -> findDicts(server, request));
        server.route(APP + "instrumentUnactiveCause", request -> unactiveCause(server, request));
    }

    /** Records of the given status (and SN part), newest first, from iDisplayStart, iDisplayLength of them. */
    private static String findInstrumentList(StandInServer server, StandInServer.Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("installs")) {
            JsonObject r = e.getAsJsonObject();
            if ((request.param("status").isEmpty() || request.param("status").equals(str(r, "status")))
                    && str(r, "mkMedicalInstrumenId").toUpperCase().contains(request.param("mkMedicalInstrumenId").trim().toUpperCase())) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparing((JsonObject r) -> str(r, "installTime"))
                .thenComparing(r -> r.get("id").getAsInt()).reversed());
        int start = Math.max(num(request.param("iDisplayStart"), 0), 0);
        int length = num(request.param("iDisplayLength"), 10);
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && i < start + length; i++) {
            page.add(found.get(i));
        }
        return ok(page);
    }

    private static String instrumentState(StandInServer server, StandInServer.Request request) {
        JsonObject instrument = find(server.table("installInstruments"), "mkMedicalInstrumenId", request.param("mkMedicalInstrumenId"));
        if (instrument == null) {
            return fail("该SN号不存在");
        }
        JsonObject data = new JsonObject();
        data.add("id", instrument.get("id"));
        data.addProperty("simCode", str(instrument, "simCode"));
        data.add("status", instrument.get("status"));
        return ok(data);
    }

    /** Stores the install record (an earlier one of the device is moved: status 0); activated when the device is online with a SIM. */
    private static String installInstrument(StandInServer server, StandInServer.Request request) {
        JsonObject instrument = find(server.table("installInstruments"), "mkMedicalInstrumenId", request.param("mkMedicalInstrumenId"));
        if (instrument == null) {
            return fail("该SN号不存在");
        }
        JsonArray installs = server.table("installs");
        int id = 0;
        for (JsonElement e : installs) {
            JsonObject r = e.getAsJsonObject();
            id = Math.max(id, r.get("id").getAsInt());
            if (str(r, "mkMedicalInstrumenId").equals(str(instrument, "mkMedicalInstrumenId"))) {
                r.addProperty("status", "0");
            }
        }
        id++;
        if (!request.param("simCode").isEmpty()) {
            instrument.addProperty("simCode", request.param("simCode"));
        }
        instrument.addProperty("status", "1");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.add("instrumentId", instrument.get("id"));
        for (String field : new String[]{"mkMedicalInstrumenId", "medicalInstrumenId", "instrumentName", "simCode"}) {
            r.add(field, instrument.get(field));
        }
        for (String field : new String[]{"installType", "installAddress", "province", "city", "district", "contactMan", "contactTel", "installMan"}) {
            r.addProperty(field, request.param(field));
        }
        JsonObject hospital = server.data().has("hospitals") ? find(server.table("hospitals"), "id", request.param("hosId")) : null;
        r.add("hosId", hospital == null ? JsonNull.INSTANCE : hospital.get("id"));
        r.add("hospName", hospital == null ? JsonNull.INSTANCE : hospital.get("hospName"));
        r.add("marker", request.param("marker").isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(request.param("marker")));
        r.addProperty("installTime", now);
        r.addProperty("createdTime", now);
        r.addProperty("status", "1");
        r.add("picture", request.param("picture").isEmpty() ? JsonNull.INSTANCE
                : new JsonPrimitive("[" + UPLOAD + id + "/hosp.jpg]"));
        StringBuilder report = new StringBuilder();
        String[] photos = request.param("report").isEmpty() ? new String[0] : request.param("report").split(",");
        for (int i = 0; i < photos.length; i++) {
            report.append(i == 0 ? "[" : ",").append(UPLOAD).append(id).append("/report").append(i + 1).append(".jpg");
        }
        r.add("report", photos.length == 0 ? JsonNull.INSTANCE : new JsonPrimitive(report + "]"));
        r.add("unactivationCause", JsonNull.INSTANCE);
        r.add("unactivationCauseStr", JsonNull.INSTANCE);
        r.add("unactivationDetail", JsonNull.INSTANCE);
        installs.add(r);
        JsonObject data = new JsonObject();
        data.addProperty("isInstall", instrument.get("online").getAsBoolean() && !str(instrument, "simCode").isEmpty());
        return ok(data);
    }

    private static String findDicts(StandInServer server, StandInServer.Request request) {
        JsonArray found = new JsonArray();
        for (JsonElement e : server.table("dicts")) {
            if (str(e.getAsJsonObject(), "dictName").equals(request.param("dictName"))) {
                JsonObject d = new JsonObject();
                d.add("code", e.getAsJsonObject().get("code"));
                d.add("name", e.getAsJsonObject().get("name"));
                found.add(d);
            }
        }
        return ok(found);
    }

    /** Records the cause (and its name) and the detail on the device's current install. */
    private static String unactiveCause(StandInServer server, StandInServer.Request request) {
        JsonObject current = null;
        for (JsonElement e : server.table("installs")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "mkMedicalInstrumenId").equals(request.param("mkMedicalInstrumenId")) && "1".equals(str(r, "status"))) {
                current = r;
            }
        }
        if (current == null) {
            return fail("该设备没有装机记录");
        }
        JsonObject cause = null;
        for (JsonElement e : server.table("dicts")) {
            JsonObject d = e.getAsJsonObject();
            if ("activationCause".equals(str(d, "dictName")) && str(d, "code").equals(request.param("unactivationCause"))) {
                cause = d;
            }
        }
        if (cause == null) {
            return fail("未激活原因不存在");
        }
        current.addProperty("unactivationCause", request.param("unactivationCause"));
        current.add("unactivationCauseStr", cause.get("name"));
        current.addProperty("unactivationDetail", request.param("unactivationDetail"));
        return ok(null);
    }
}
