/*
 * Drives the account screens through Robolectric against a server the tests can read and edit: the
 * 我的 tab's links, resetting a forgotten password with a verification code, changing the password
 * from the security settings, and the about page's version check. Each test starts with a server
 * handle and a signed-in doctor. It types into EditTexts and clicks through helpers that drain the
 * main looper, then waits on toasts, dialogs or the screen finishing. Several tests change the
 * server's in-memory data (the user's password, the users table, the app version) and put it back
 * in @After or in finally blocks, so the next test sees the starting state.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.fentalia.meikangdoctor.activity.AboutUsActivity;
import com.fentalia.meikangdoctor.activity.CreditTermsActivity;
import com.fentalia.meikangdoctor.activity.ForgetPassword;
import com.fentalia.meikangdoctor.activity.GuideActivity;
import com.fentalia.meikangdoctor.activity.PasswordChangeActivity;
import com.fentalia.meikangdoctor.activity.SavetySetActivity;
import com.fentalia.meikangdoctor.fragment.MeFragment;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.EncryptUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

/** J4 forgotten password, J5 change password, J6 about, and the 我的 tab that leads to them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * MOBILE is the account the tests act on in the server's users table. MD5_123456 is the stored
     * password value each test expects before it runs and that restorePassword writes back.
     */
    private static final String MOBILE = "13800000001", MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The handle kept here is how user() and the tests reach the server's tables and other
        // data directly.
        server = TestSupport.server();
        TestSupport.signedInDoctor();
    }

    /**
     * Runs after every test, even a failing one, so a password changed by one test does not leak
     * into the next. It overwrites whatever value the test left.
     */
    @After
    public void restorePassword() {
        user().addProperty("password", MD5_123456);
    }

    /**
     * Scans the users table for the row whose mobile equals MOBILE and returns that same
     * JsonObject, so writes through it change the server's data. An AssertionError naming the
     * number means the row is missing.
     */
    private JsonObject user() {
        for (JsonElement element : server.table("users")) {
            if (element.getAsJsonObject().get("mobile").getAsString().equals(MOBILE)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(MOBILE);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A click only queues work on the main thread; idling the main looper runs it, so the screen's
     * direct response is in place on return. Server replies may still come later, which is why
     * tests await afterwards.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the message of the most recently shown AlertDialog, or null while none has been shown,
     * so await predicates can compare it without checking the dialog for null.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Asks the server for a code for MOBILE and returns the code it wrote out in place of an SMS. */
    private String requestCode(ForgetPassword activity) throws Exception {
        type(activity, R.id.phoneNum_et, MOBILE);
        click(activity, R.id.get_verify_code_btn);
        // Waits for the toast confirming the send; reading verifyCodes before it could find no
        // code for MOBILE yet.
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the issued code in its verifyCodes object, keyed by mobile number.
        return server.data().getAsJsonObject("verifyCodes").get(MOBILE).getAsString();
    }

    @Test
    public void meTabShowsDoctorAndLeadsToSettingsAndAbout() {
        // MeFragment is hosted in a bare FragmentActivity, and commitNow attaches it synchronously
        // so its views exist for the assertions that follow.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        assertEquals("王医生", ((TextView) host.findViewById(R.id.tv_name_me)).getText().toString());
        click(host, R.id.ll_savety_set_me);
        // getNextStartedActivity takes the recorded intent off the queue, so the assertion after
        // the second click sees only the about screen's intent.
        assertEquals(SavetySetActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(host, R.id.ll_about_me);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndLoginWorks() throws Exception {
        // The "ForgetOrSet" extra selects the screen's mode: "forget" gives the 忘记密码 title, while
        // the path from the security settings passes "set" and gets 重置密码.
        ForgetPassword activity = Robolectric.buildActivity(ForgetPassword.class,
                new Intent().putExtra("ForgetOrSet", "forget")).setup().get();
        assertEquals("忘记密码", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        type(activity, R.id.verifyCode_et, requestCode(activity));
        type(activity, R.id.newPassword_et, "abc123");
        click(activity, R.id.set_new_passwprd_btn);
        // The activity finishing is the sign that the server accepted the code and the new
        // password.
        await(activity::isFinishing);

        // Logs in through the app's Retrofit service with "abc123" hashed by EncryptUtil, showing
        // the server stored the reset password; restorePassword undoes it afterwards.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", MOBILE);
        params.put("password", EncryptUtil.md5Encrypt("abc123"));
        params.put("version", "1.0");
        assertTrue(new JSONObject(RetrofitUtil.getService().login(params).blockingFirst()).getBoolean("success"));
    }

    @Test
    public void wrongVerificationCodeIsRefused() throws Exception {
        SavetySetActivity settings = Robolectric.buildActivity(SavetySetActivity.class).setup().get();
        click(settings, R.id.ll_reset_pass_safety);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals("set", next.getStringExtra("ForgetOrSet"));
        ForgetPassword activity = Robolectric.buildActivity(ForgetPassword.class, next).setup().get();
        assertEquals("重置密码", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        String code = requestCode(activity);
        // Picks a code that cannot equal the issued one: 111111 if the server issued 000000,
        // otherwise 000000.
        type(activity, R.id.verifyCode_et, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.newPassword_et, "abc123");
        click(activity, R.id.set_new_passwprd_btn);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must keep the screen open and leave the stored password as it was.
        assertFalse(activity.isFinishing());
        assertEquals(MD5_123456, user().get("password").getAsString());
    }

    @Test
    public void passwordIsChangedFromSecuritySettings() throws Exception {
        SavetySetActivity settings = Robolectric.buildActivity(SavetySetActivity.class).setup().get();
        click(settings, R.id.ll_change_pass_safety);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PasswordChangeActivity.class.getName(), next.getComponent().getClassName());
        PasswordChangeActivity activity = Robolectric.buildActivity(PasswordChangeActivity.class, next).setup().get();
        type(activity, R.id.pass_old_et, "123456");
        type(activity, R.id.pass_new_et, "abc123");
        type(activity, R.id.pass_new_confirm_et, "abc123");
        click(activity, R.id.pass_change_btn);
        // Success is reported in a dialog, not a toast, so the wait polls dialogMessage.
        await(() -> "密码修改成功".equals(dialogMessage()));
        assertEquals(EncryptUtil.md5Encrypt("abc123"), user().get("password").getAsString());
    }

    @Test
    public void passwordRulesAndWrongOldPassword() throws Exception {
        // Built without an intent. The first click has every field empty, and that check answers
        // with a toast, while the new-password rules below answer with dialogs.
        PasswordChangeActivity activity = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        click(activity, R.id.pass_change_btn);
        assertEquals("旧密码输入为空", ShadowToast.getTextOfLatestToast());
        // Each row is new password, confirmation, expected message: "1234567" is refused as digits
        // only, "ab12" as shorter than 6, and "abc123" against "abc124" as a mismatch.
        String[][] cases = {{"1234567", "1234567", "密码不能为纯数字"}, {"ab12", "ab12", "密码不能小于6位"},
                {"abc123", "abc124", "两次新密码不一致"}};
        type(activity, R.id.pass_old_et, "123456");
        for (String[] c : cases) {
            type(activity, R.id.pass_new_et, c[0]);
            type(activity, R.id.pass_new_confirm_et, c[1]);
            click(activity, R.id.pass_change_btn);
            assertEquals(c[2], dialogMessage());
        }
        // The new-password field still holds "abc123" from the last case, so a matching
        // confirmation leaves only the wrong old password to refuse. That check needs the server's
        // reply, hence the await.
        type(activity, R.id.pass_old_et, "654321");
        type(activity, R.id.pass_new_confirm_et, "abc123");
        click(activity, R.id.pass_change_btn);
        await(() -> "旧密码错误".equals(dialogMessage()));
        assertEquals(MD5_123456, user().get("password").getAsString());
        // With the users table removed, the password change request fails and the app shows its
        // network-error toast. The finally block puts the table back even if the wait fails, so
        // restorePassword and later tests still find the user.
        JsonElement users = server.data().remove("users"); // the server fails
        try {
            click(activity, R.id.pass_change_btn);
            await(() -> "请检查网络设置！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.data().add("users", users);
        }
    }

    @Test
    public void aboutShowsVersionChecksUpdateAndOpensTermsAndGuide() throws Exception {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The page shows version 1.0, the same version the server's appVersion holds unless a test
        // raises it, so the check reports the newest version.
        assertEquals("美康1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        click(activity, R.id.ll_version_update_aboutusus);
        await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        click(activity, R.id.tv_use_terms);
        assertEquals(CreditTermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.ll_welcome_aboutus);
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionOffersTheApk() throws Exception {
        // This JsonObject is the server's own data. Raising its version to 9.9 makes the check
        // offer an update, and the finally block sets it back to 1.0.
        JsonObject version = server.data().getAsJsonObject("appVersion");
        version.addProperty("version", "9.9");
        try {
            AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            click(activity, R.id.ll_version_update_aboutusus);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Pressing the dialog's positive button starts an activity; idling runs any work the
            // click posted before the intent is read.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The started activity's data URI must equal the server's appAddress.
            assertEquals(version.get("appAddress").getAsString(), shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            version.addProperty("version", "1.0");
        }
    }
}
