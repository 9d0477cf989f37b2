/*
 * Tests the alert tab of TestingEquipment and the screens it leads to: the alert list, an alert's
 * detail, advice editing, sharing, clearing, and the operating-guide rows. The tab keeps a
 * first-look flag and the last seen alert id in SharedPreferences. setUp also marks the server's
 * delayed alerts as not yet arrived, so alerts appear only after the first look. Adapters are
 * exercised by creating and binding view holders directly. Child screens are built from the
 * intents their parents recorded, so one screen's result is fed back into another by hand.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.activity.FPActivity;
import com.fentalia.meikangdoctor.activity.MessageActivity;
import com.fentalia.meikangdoctor.activity.MessageEditActivity;
import com.fentalia.meikangdoctor.activity.OperatingVideoActivity;
import com.fentalia.meikangdoctor.activity.PDFActivity;
import com.fentalia.meikangdoctor.activity.ShareActivity;
import com.fentalia.meikangdoctor.activity.TestingEquipment;
import com.fentalia.meikangdoctor.adapter.EquipmentMessageAdapter;
import com.fentalia.meikangdoctor.bean.AllMessageInfo;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** J11: device alerts (list, clear, detail, advice, share); J12: the operating guide's rows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessagesTest {
    /**
     * The tests read the tab's isFirst and id entries from these preferences.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.signedInDoctor();
        // The messages tab keeps its state in the host's own preferences.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("activity.TestingEquipment", 0);
        // as on a fresh server run: the alerts that data.json marks as arriving later have not arrived
        for (JsonElement alert : TestSupport.server().table("deviceAlerts")) {
            if (alert.getAsJsonObject().has("later")) {
                alert.getAsJsonObject().addProperty("later", true);
            }
        }
    }

    /**
     * The "message" extra set to true is what these tests use to open TestingEquipment on its
     * alert list.
     */
    private TestingEquipment openMessages() {
        return Robolectric.buildActivity(TestingEquipment.class, new Intent().putExtra("message", true)).setup().get();
    }

    /**
     * Creates a fresh view holder and binds it at the position, giving a row's view without laying
     * out the list. Each call builds a new view, so clicks and checks act on that copy.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A fresh install: the first look records the newest alert and shows none; the next one lists those arrived since. */
    private RecyclerView alertsArrivedSinceTheFirstLook() throws Exception {
        TestingEquipment first = openMessages();
        // The first look is over once isFirst changes from its default "yes" to "no".
        await(() -> preferences.getString("isFirst", "yes").equals("no"));
        assertEquals(4, preferences.getInt("id", 0)); // newest alert of user 101 at the first look
        // The first look stores the id but lists nothing, and the empty-state label reads 暂无消息.
        assertEquals(0, ((RecyclerView) first.findViewById(R.id.ry_message)).getAdapter().getItemCount());
        assertEquals("暂无消息", text(first.findViewById(android.R.id.content), R.id.tv_message));
        // A second open lists only alerts newer than the stored id, and two such alerts arrive.
        RecyclerView list = openMessages().findViewById(R.id.ry_message);
        await(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    /** The alerts arrived since, newest first; one's detail, edited advice and share. */
    @Test
    public void alertsArriveAfterTheFirstLookWithDetailAdviceAndShare() throws Exception {
        RecyclerView list = alertsArrivedSinceTheFirstLook();
        // The list's context is its hosting TestingEquipment, which records the activity the row
        // click starts.
        TestingEquipment testing = (TestingEquipment) list.getContext();
        assertEquals("SMART0002", text(row(list, 0), R.id.tv_SN));
        assertEquals("FP100A0001", text(row(list, 1), R.id.tv_SN));
        // The FP100A0001 alert's state reads 正常.
        assertEquals("正常", text(row(list, 1), R.id.tv_message_new));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_point).getVisibility()); // unread

        // The click marks the alert read on the server (index 5 of deviceAlerts) and starts the
        // detail screen. The wait covers the server call, and peek leaves the intent queued for
        // the next line.
        row(list, 1).performClick();
        await(() -> shadowOf(testing).peekNextStartedActivity() != null);
        assertEquals(1, TestSupport.server().table("deviceAlerts").get(5).getAsJsonObject().get("isRead").getAsInt());
        MessageActivity detail = Robolectric.buildActivity(MessageActivity.class, shadowOf(testing).getNextStartedActivity()).setup().get();
        assertEquals("李梅", text(detail.findViewById(android.R.id.content), R.id.tv_message_name));
        assertTrue(text(detail.findViewById(android.R.id.content), R.id.tv_message_age).startsWith("性别 : 女"));
        assertEquals("参考值 : 2.8 - 5.2", text(detail.findViewById(android.R.id.content), R.id.tv_message_value));

        // The advice typed in the editor comes back by the back arrow too.
        detail.findViewById(R.id.tv_edit).performClick();
        // The editor is started for a result, so its intent comes from the for-result record, not
        // the plain start queue.
        Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        MessageEditActivity edit = Robolectric.buildActivity(MessageEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit)).setText("注意饮食，三个月后复查");
        edit.findViewById(R.id.title_image_left).performClick();
        // The detail and editor are built separately, so the editor's result code and intent are
        // delivered to the detail by hand, as the back arrow left them.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("注意饮食，三个月后复查", text(detail.findViewById(android.R.id.content), R.id.tv_message_message));

        detail.findViewById(R.id.title_image_right).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.bt_share).performClick();
        // The share button starts an intent that wraps the actual send intent under EXTRA_INTENT.
        // The shared text must carry the patient name, the value 4.1 and the advice.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("李梅") && shared.contains("4.1") && shared.contains("注意饮食，三个月后复查"));
    }

    /** An alert as the list hands it on: blood sugar (3.9 - 6.1) of the given value, as the server sends it. */
    private static AllMessageInfo.DataBean alert(int isRead, Object low, String value) throws Exception {
        // Builds the jpushInfo payload as a JSON string. low is an Object so a test can pass
        // JSONObject.NULL for an empty lower bound.
        JSONObject info = new JSONObject().put("instrumentName", "SMART 智能检测仪").put("MKMedicalinstrumentId", "SMART0001")
                .put("PatientName", "李梅").put("IDCard", "110101199205152228").put("TestItemName", "血糖")
                .put("TestItemNameen", "GLU").put("TestKindCode", "202").put("TestValue", value).put("ValueUnit", "mmol/L")
                .put("ConsultLow", low).put("ConsultHigh", "6.1").put("TestTime", "2026-12-16 08:10:00");
        // List items carry the payload as a string, which the adapter and the detail screen parse.
        AllMessageInfo.DataBean alert = new AllMessageInfo.DataBean();
        alert.setIsRead(isRead);
        alert.setJpushInfo(info.toString());
        return alert;
    }

    /** A row's view reused for another alert shows that alert's unread dot and warning icon. */
    @Test
    public void aReusedAlertRowShowsItsOwnDotAndIcon() throws Exception {
        // A bare, never laid out RecyclerView serves only as the parent for creating holders.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        RecyclerView.Adapter adapter = new EquipmentMessageAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(alert(1, "3.9", "5.0"), alert(0, "3.9", "7.0")));
        // One holder is bound twice, so the second bind must reset what the first set. 5.0 lies
        // inside 3.9–6.1 and is read, giving no dot and no icon. 7.0 is above the range and
        // unread, giving 偏高, the dot and the icon.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.iv_point).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_message).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals("偏高", text(holder.itemView, R.id.tv_message_new));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_point).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_message).getVisibility());
    }

    /** A payload with a null bound shows its row and a detail without reference; one without its time still shares. */
    @Test
    public void payloadsWithANullBoundOrNoTimeStillShowAndShare() throws Exception {
        // JSONObject.NULL writes a JSON null for ConsultLow, so the key is present but has no
        // value.
        AllMessageInfo.DataBean nullBound = alert(0, JSONObject.NULL, "3.2");
        RecyclerView.Adapter adapter = new EquipmentMessageAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(nullBound));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new RecyclerView(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("SMART0001", text(holder.itemView, R.id.tv_SN));
        MessageActivity detail = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("messageinfo", nullBound)).setup().get();
        // With no lower bound, the detail hides the reference line and the high/low marker.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_message_value).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_message_hight).getVisibility());

        // The second payload drops TestTime entirely, and the share arrow must still start
        // ShareActivity.
        AllMessageInfo.DataBean noTime = alert(0, "3.9", "5.0");
        JSONObject info = new JSONObject(noTime.getJpushInfo());
        info.remove("TestTime");
        noTime.setJpushInfo(info.toString());
        detail = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("messageinfo", noTime)).setup().get();
        detail.findViewById(R.id.title_image_right).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clearing empties the list after the confirmation and remembers the top alert. */
    @Test
    public void clearingEmptiesTheList() throws Exception {
        RecyclerView list = alertsArrivedSinceTheFirstLook();
        TestingEquipment testing = (TestingEquipment) list.getContext();
        // Deleting asks for confirmation, and the positive button of the latest support
        // AlertDialog confirms it.
        testing.findViewById(R.id.tv_delete_message).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the clearing's queued work run before the checks.
        TestSupport.idleFor(100);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, testing.findViewById(R.id.tv_message).getVisibility());
        // Clearing sets isFirst back to "yes" and stores 7, the top alert's id, as the last one
        // seen.
        assertEquals("yes", preferences.getString("isFirst", ""));
        assertEquals(7, preferences.getInt("id", 0));
    }

    /** J12: manual (PDF), video page and FP-100 instructions. */
    @Test
    public void operatingGuideRowsOpenTheirScreens() {
        TestingEquipment testing = openMessages();
        // Each row click records an intent on TestingEquipment, and opened takes it, checks its
        // target and builds that screen.
        testing.findViewById(R.id.ll_operating).performClick();
        ActivityController<PDFActivity> manual = opened(testing, PDFActivity.class);
        PDFActivity pdf = manual.get();
        assertEquals("操作说明书", ((TextView) pdf.findViewById(R.id.title_tv)).getText().toString());
        TextView page = pdf.findViewById(R.id.tv_pdf_page);
        // The manual has two pages, and the next button moves the counter from 1 / 2 to 2 / 2.
        assertEquals("1 / 2", page.getText().toString());
        pdf.findViewById(R.id.bt_pdf_next).performClick();
        assertEquals("2 / 2", page.getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) pdf.findViewById(R.id.iv_pdf)).getDrawable()).getBitmap();
        assertEquals(842f / 595f, (float) shown.getHeight() / shown.getWidth(), 0.01f); // an A4 page
        pdf.onBackPressed(); // back closes the manual, on the operating guide again
        assertTrue(pdf.isFinishing());
        // Runs the manual's controller through pause, stop and destroy before the next row is
        // clicked.
        manual.pause().stop().destroy();

        testing.findViewById(R.id.ll_video).performClick();
        OperatingVideoActivity video = opened(testing, OperatingVideoActivity.class).get();
        // The video screen loads an https address into its WebView.
        assertTrue(shadowOf((WebView) video.findViewById(R.id.wv_video)).getLastLoadedUrl().startsWith("https://"));

        testing.findViewById(R.id.ll_fp100).performClick();
        FPActivity fp = opened(testing, FPActivity.class).get();
        // The FP-100 screen shows its instruction image.
        assertNotNull(((ImageView) fp.findViewById(R.id.iv_fp100)).getDrawable());
    }

    /**
     * Takes the next started intent from the given screen, checks that it targets the expected
     * class, and returns a controller already through setup so callers can drive its lifecycle
     * later.
     */
    private static <T extends android.app.Activity> ActivityController<T> opened(TestingEquipment from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
