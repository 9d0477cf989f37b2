/*
 * The stand-in server's signing endpoint (/medical-cloud/app/concern/patientList): a doctor's sign-up
 * requests and signed patients, from the table signRequests (state "0" pending, "1" agreed = signed,
 * "2" cancelled by the user, "3" refused) joined with patientArchives (whose archive route is
 * PatientDataRoutes'). The sign/timestamp the app posts are not checked.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.AccountRoutes.APP;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

class SignRoutes {
    static void register(StandInServer server) {
        server.route(APP + "concern/patientList", request -> patientList(server, request));
    }

    private static String patientList(StandInServer server, StandInServer.Request request) {
        String method = request.param("method"), doctorId = request.param("doctorId");
        if ("search".equals(method)) {
            // concern=1: only the signed patients; otherwise every request with its state
            boolean concern = "1".equals(request.param("concern"));
            JsonArray result = new JsonArray();
            for (JsonElement element : server.table("signRequests")) {
                JsonObject sign = element.getAsJsonObject();
                if (!sign.get("doctorId").getAsString().equals(doctorId)
                        || concern && !"1".equals(sign.get("state").getAsString())) {
                    continue;
                }
                JsonObject patient = patient(server, sign.get("patientIdCard").getAsString());
                JsonObject row = sign.deepCopy();
                row.remove("doctorId");
                for (String key : new String[]{"realname", "userImage", "mobile"}) {
                    row.addProperty(key, patient.has(key) ? patient.get(key).getAsString() : "");
                }
                result.add(row);
            }
            return ok(result);
        }
        if (!"agree".equals(method) && !"refuse".equals(method)) {
            return fail("未知的操作");
        }
        for (JsonElement element : server.table("signRequests")) {
            JsonObject sign = element.getAsJsonObject();
            if (sign.get("id").getAsString().equals(request.param("id")) && sign.get("doctorId").getAsString().equals(doctorId)) {
                if (!"0".equals(sign.get("state").getAsString())) {
                    return fail("该申请已处理");
                }
                sign.addProperty("state", "agree".equals(method) ? "1" : "3");
                return ok(sign, "agree".equals(method) ? "已同意签约" : "已拒绝签约");
            }
        }
        return fail("该申请不存在");
    }

    private static JsonObject patient(StandInServer server, String idCard) {
        return StandInServer.find(server.table("patientArchives"), "idCard", idCard);
    }
}
