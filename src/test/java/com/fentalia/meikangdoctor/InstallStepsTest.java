/*
 * Tests the device install flow: step one takes an SN typed or scanned from a generated QR image,
 * step two the SIM code, step four contacts and photos, and the last step shows activation success
 * or failure. Step three's output is written straight into SystemConst. Each screen is built by
 * start from the intent the previous screen started. next polls until some activity is started and
 * checks its class, and pick returns the picture chooser's intent so a result can be fed back with
 * receiveResult. After a flow, tests read the server's current install record for the SN to check
 * what was sent.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fentalia.meikangdoctor.activity.InstallEquipmentActivity;
import com.fentalia.meikangdoctor.activity.InstallFirstActivity;
import com.fentalia.meikangdoctor.activity.InstallFourthActivity;
import com.fentalia.meikangdoctor.activity.InstallLastActivity;
import com.fentalia.meikangdoctor.activity.InstallSecondActivity;
import com.fentalia.meikangdoctor.activity.InstallThirdActivity;
import com.fentalia.meikangdoctor.activity.MipcaActivityCapture;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9 steps 1, 2, 4, 5: SN scanned, SIM, (step 3 as it leaves SystemConst), contacts and photos, result. */
@RunWith(RobolectricTestRunner.class)
public class InstallStepsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.signedInDoctor();
    }

    /** A picture file: a QR code of text, or a plain square when text is null. */
    private static File picture(String text) throws Exception {
        // The writer always gets some text, "x" when text is null, so the matrix exists; for null
        // text every pixel below comes out white.
        BitMatrix m = new QRCodeWriter().encode(text == null ? "x" : text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Set modules become black (0) and all other pixels white (0xFFFFFF).
                image.setRGB(x, y, text != null && m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("pic", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) throws Exception {
        Intent[] started = new Intent[1];
        // The assignment happens inside the lambda, and a one-element array is used because a
        // captured local must be effectively final.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The picture chooser just started; taken off the started list too, so next() waits for the screen after it. */
    private static Intent pick(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        // The chooser's intent is the key receiveResult needs to route the picture back to the
        // screen that asked.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Work the click posts to the main looper runs before the test continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void installFromScannedSnToTheMenu() throws Exception {
        // Sets the property named by CameraManager.IMAGE_SETTING to the path of a QR picture of
        // SN2017100, which the scanner is expected to decode into et_scan.
        System.setProperty(CameraManager.IMAGE_SETTING, picture("SN2017100").getPath());
        InstallFirstActivity first = start(InstallFirstActivity.class, new Intent());
        click(first, R.id.iv_scan);
        Intent scan = next(first, MipcaActivityCapture.class);
        MipcaActivityCapture scanner = start(MipcaActivityCapture.class, scan);
        await(() -> {
            TestSupport.idleFor(100); // the camera gives a frame each 100 ms
            // The scanner finishes once a frame has been decoded.
            return scanner.isFinishing();
        });
        shadowOf(first).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("SN2017100", ((EditText) first.findViewById(R.id.et_scan)).getText().toString());
        click(first, R.id.bt_next);
        InstallSecondActivity second = start(InstallSecondActivity.class, next(first, InstallSecondActivity.class));
        type(second, R.id.et_scan, "89860017000100");
        click(second, R.id.bt_next);
        next(second, InstallThirdActivity.class);
        // ids holds the record id the server gave for this SN, and simCode the code typed in step
        // two.
        assertEquals("100", SystemConst.ids);
        assertEquals("89860017000100", SystemConst.simCode);
        // step 3 (another issue) leaves the site in SystemConst
        SystemConst.installAddress = "广东省深圳市南山区桃园路89号";
        SystemConst.marker = "113.931,22.531";
        SystemConst.id = 1001;
        InstallFourthActivity fourth = start(InstallFourthActivity.class, new Intent());
        type(fourth, R.id.et_contactman, "刘主任");
        type(fourth, R.id.et_contact_phone, "13800138000");
        click(fourth, R.id.iv_hosp);
        Intent pick = pick(fourth);
        // The first picture is the hospital photo; tapping grid position 0 then asks for a second,
        // report picture.
        shadowOf(fourth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(null))));
        GridView grid = fourth.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, 0, 0);
        pick = pick(fourth);
        shadowOf(fourth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(null))));
        // Two pictures were picked, so the grid must hold two entries.
        assertEquals(2, grid.getAdapter().getCount());
        click(fourth, R.id.bt_next);
        Intent toLast = next(fourth, InstallLastActivity.class);
        assertTrue(toLast.getBooleanExtra("isInstall", false));
        InstallLastActivity last = start(InstallLastActivity.class, toLast);
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_success).getVisibility());
        click(last, R.id.bt_next);
        next(last, InstallEquipmentActivity.class);

        JsonObject record = TestSupport.currentInstall("SN2017100");
        assertEquals("南山区人民医院", record.get("hospName").getAsString());
        assertEquals("刘主任", record.get("contactMan").getAsString());
        assertEquals("王医生", record.get("installMan").getAsString());
        assertEquals("113.931,22.531", record.get("marker").getAsString());
        // The stored picture value ends with the hospital photo's file name followed by a closing
        // bracket, and report holds a single entry.
        assertTrue(record.get("picture").getAsString().endsWith("/hosp.jpg]"));
        assertEquals(1, record.get("report").getAsString().split(",").length);
    }

    @Test
    public void emptySnIsRefused() {
        InstallFirstActivity first = start(InstallFirstActivity.class, new Intent());
        click(first, R.id.bt_next);
        assertEquals("请输入SN号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheReplyOpensNoStep() throws Exception {
        // The controller is kept so the screen can be destroyed while the SN check is still
        // unanswered.
        ActivityController<InstallFirstActivity> controller = Robolectric.buildActivity(InstallFirstActivity.class).setup();
        type(controller.get(), R.id.et_scan, "SN2017100");
        synchronized (TestSupport.server()) { // the reply comes once the screen is closed
            // The reply is held until the screen has been paused, stopped and destroyed.
            click(controller.get(), R.id.bt_next);
            controller.pause().stop().destroy();
        }
        long end = System.currentTimeMillis() + 1000;
        // Polls the clock for one second so the held reply has time to arrive and be handled.
        await(() -> System.currentTimeMillis() > end);
        // The late reply must not start step two on the destroyed screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void installedSnOffersToMoveIt() throws Exception {
        InstallFirstActivity first = start(InstallFirstActivity.class, new Intent());
        type(first, R.id.et_scan, "SN2017001");
        click(first, R.id.bt_next);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // For an SN that is already installed, confirming the dialog should move it: step two
        // opens with the existing record's SN and id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(first, InstallSecondActivity.class);
        assertEquals("SN2017001", SystemConst.mkMedicalInstrumenId);
        assertEquals("1", SystemConst.ids);
    }

    @Test
    public void failedActivationSendsTheCause() throws Exception {
        SystemConst.mkMedicalInstrumenId = "SN2017101";
        SystemConst.ids = "101";
        SystemConst.simCode = "";
        SystemConst.installAddress = "广东省深圳市南山区科技园";
        SystemConst.marker = "";
        // An id of -999 and an empty marker stand in for a site chosen without a hospital, so only
        // the address is set.
        SystemConst.id = -999;
        InstallFourthActivity fourth = start(InstallFourthActivity.class, new Intent());
        type(fourth, R.id.et_contactman, "刘主任");
        type(fourth, R.id.et_contact_phone, "13800138000");
        click(fourth, R.id.bt_next);
        Intent toLast = next(fourth, InstallLastActivity.class);
        InstallLastActivity last = start(InstallLastActivity.class, toLast);
        // The reply reports a failed activation, so the failure panel is shown.
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_fail).getVisibility());
        click(last, R.id.bt_next);
        // Going on without a failure cause is refused with a toast.
        assertEquals("请选择未激活原因", ShadowToast.getTextOfLatestToast());
        click(last, R.id.rl_reason);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((android.view.ViewGroup) picker.findViewById(R.id.optionspicker)).getChildAt(0)).setValue(1);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("设备无信号", ((TextView) last.findViewById(R.id.tv_unactivationCause)).getText().toString());
        type(last, R.id.et_address, "地下室没有信号");
        click(last, R.id.bt_next);
        next(last, InstallEquipmentActivity.class);
        JsonObject record = TestSupport.currentInstall("SN2017101");
        // The record stores the cause as "2" together with its text, the typed detail, and
        // installType "2".
        assertEquals("2", record.get("unactivationCause").getAsString());
        assertEquals("设备无信号", record.get("unactivationCauseStr").getAsString());
        assertEquals("地下室没有信号", record.get("unactivationDetail").getAsString());
        assertEquals("2", record.get("installType").getAsString());
    }
}
