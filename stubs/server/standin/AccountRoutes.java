/* The stand-in server's account endpoints: login and the test items' reference values. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.fail;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;

class AccountRoutes {
    static final String APP = "/medical-cloud/app/";

    static void register(StandInServer server) {
        server.route(APP + "login", AccountRoutes::login);
        server.route(APP + "testReferenceValue/get", request -> ok(server.table("referenceValues")));
    }

    static JsonObject user(JsonObject data, String mobile) {
        return StandInServer.find(data.getAsJsonArray("users"), "mobile", mobile);
    }

    /** The user's sign for the IM service: the IM stand-in accepts exactly this. */
    static String usersig(String mobile) {
        return "usersig_" + mobile;
    }

    private static String login(StandInServer.Request request) {
        JsonObject user = user(request.data, request.param("mobile"));
        if (user == null) {
            return fail("该账号不存在");
        }
        if (!user.get("password").getAsString().equals(request.param("password"))) {
            return fail("密码错误");
        }
        JsonObject reply = new JsonObject();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("userKind", user.get("userKind").getAsString());
        userInfo.addProperty("realName", user.get("realName").getAsString());
        userInfo.addProperty("userImage", user.get("userImage").getAsString());
        reply.add("user", userInfo);
        JsonArray roles = new JsonArray();
        for (JsonElement role : user.getAsJsonArray("roles")) {
            JsonObject roleInfo = new JsonObject();
            roleInfo.addProperty("role_id", role.getAsInt());
            roles.add(roleInfo);
        }
        reply.addProperty("roleInfo", roles.toString());
        reply.addProperty("usersig", usersig(request.param("mobile")));
        if (user.has("doctor")) {
            reply.add("doctor", user.get("doctor"));
        }
        JsonObject version = request.data.getAsJsonObject("appVersion");
        boolean newer = newer(version.get("version").getAsString(), request.param("version"));
        JsonObject appVersion = new JsonObject();
        appVersion.addProperty("version", version.get("version").getAsString());
        appVersion.addProperty("appAddress", version.get("appAddress").getAsString());
        appVersion.addProperty("updateApp", newer);
        appVersion.addProperty("mustUpdateApp", newer && version.get("mustUpdate").getAsBoolean());
        reply.add("appVersion", appVersion);
        return ok(reply, "登录成功");
    }

    /** Whether the dotted version a is newer than b. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i], 0) : 0, q = i < y.length ? num(y[i], 0) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
