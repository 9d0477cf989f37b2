/* The stand-in server's password and version endpoints: verification code (written to the server's own output in place of an SMS), reset and change of a password, the app's current version. */
package standin;

import com.google.gson.JsonObject;

import java.util.Random;

import static standin.AccountRoutes.APP;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

class PasswordRoutes {
    private static final Random RANDOM = new Random();

    static void register(StandInServer server) {
        server.route(APP + "resetByMobile/verify_code", PasswordRoutes::verifyCode);
        server.route(APP + "resetByMobile", PasswordRoutes::reset);
        server.route(APP + "changePasswordByMobile", PasswordRoutes::change);
        server.route(APP + "dean/baseOperate/appVersion/Get", request -> {
            JsonObject version = request.data.getAsJsonObject("appVersion");
            JsonObject reply = new JsonObject();
            reply.add("version", version.get("version"));
            reply.add("appAddress", version.get("appAddress"));
            return ok(reply);
        });
    }

    /** The codes issued and not yet used, by mobile. */
    static JsonObject codes(JsonObject data) {
        if (!data.has("verifyCodes")) {
            data.add("verifyCodes", new JsonObject());
        }
        return data.getAsJsonObject("verifyCodes");
    }

    private static String verifyCode(StandInServer.Request request) {
        String mobile = request.param("mobile");
        if (AccountRoutes.user(request.data, mobile) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes(request.data).addProperty(mobile, code);
        System.out.println("[SMS to " + mobile + "] 验证码：" + code);
        return ok(null, "验证码已发送");
    }

    private static String reset(StandInServer.Request request) {
        String mobile = request.param("mobile");
        JsonObject user = AccountRoutes.user(request.data, mobile);
        if (user == null) {
            return fail("该手机号未注册");
        }
        JsonObject codes = codes(request.data);
        if (!codes.has(mobile) || !codes.get(mobile).getAsString().equals(request.param("verifyCode"))) {
            return fail("验证码错误");
        }
        if (request.param("newPassword").isEmpty()) {
            return fail("新密码不能为空");
        }
        codes.remove(mobile);
        user.addProperty("password", request.param("newPassword"));
        return ok(null, "密码设置成功");
    }

    private static String change(StandInServer.Request request) {
        JsonObject user = AccountRoutes.user(request.data, request.param("mobile"));
        if (user == null) {
            return fail("该账号不存在");
        }
        if (!user.get("password").getAsString().equals(request.param("oldPassword"))) {
            return fail("旧密码错误");
        }
        user.addProperty("password", request.param("newPassword"));
        return ok(null, "密码修改成功");
    }
}
