/*
 * Checks the signed-patient list and the sign-up request list against the shared server tables,
 * with a doctor signed in before each test. Rows are read from ZrcListView by measuring and laying
 * it out in place, so child views exist to be read. Agree and refuse are buttons in the latest
 * popup window the app shows. Tests that change server data either restore it in finally or first
 * set the state they need.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalia.meikangdoctor.activity.DataAndReportActivity;
import com.fentalia.meikangdoctor.activity.MySigningPeopleSetActivity;
import com.fentalia.meikangdoctor.activity.SigningApplicationSetActivity;
import com.fentalia.meikangdoctor.widget.ZrcListView;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** J14's list of signed patients, J15 sign-up requests: agree moves a request to the signed list; refuse acts on the row tapped. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // The doctor is signed in before any screen is built, so each screen's setup() runs with
        // that doctor.
        TestSupport.signedInDoctor();
    }

    @Test
    public void signedPatientsListedTapOneThenAgreeOpensTheirData() throws Exception {
        Activity signed = Robolectric.buildActivity(MySigningPeopleSetActivity.class).setup().get();
        ZrcListView list = signed.findViewById(R.id.my_sign_info_list);
        // rows() leaves out header and footer views, so this waits for at least two patients.
        await(() -> rows(list) >= 2);
        assertEquals("赵患者", text(list, 0, R.id.tv_sign_name));
        assertEquals("110101198001011234", text(list, 1, R.id.tv_sign_idcard));
        // performItemClick takes a position that counts headers, so the header count is data row
        // 0's position.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        popupButton(R.id.btn_aggre_app).performClick();
        // getNextStartedActivity takes the intent from the shadow, so the AtomicReference keeps it
        // once it turns up inside the lambda.
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {  // started from a thread of its own
            started.set(shadowOf(signed).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(DataAndReportActivity.class.getName(), started.get().getComponent().getClassName());
        assertEquals("赵患者", started.get().getStringExtra("titleName"));
        // This card id is not the one row 1 shows, so the started screen got the tapped row 0's
        // patient.
        assertEquals("110101198806065678", started.get().getStringExtra("cardId"));
    }

    @Test
    public void agreedRequestMovesToTheSignedList() throws Exception {
        Activity signed = Robolectric.buildActivity(MySigningPeopleSetActivity.class).setup().get();
        signed.findViewById(R.id.title_image_right).performClick();
        // The intent the title button started is passed to the new activity, so the request list
        // opens as the app would open it.
        Intent next = shadowOf(signed).getNextStartedActivity();
        Activity requests = Robolectric.buildActivity(SigningApplicationSetActivity.class, next).setup().get();
        ZrcListView list = requests.findViewById(R.id.sign_info_list);
        // getCount() includes header and footer views, so 5 is the full count, not the number of
        // requests.
        await(() -> list.getCount() == 5);
        assertEquals("李四", text(list, 2, R.id.tv_name_recipes));
        row(list, 2).findViewById(R.id.button_cl).performClick();
        popupButton(R.id.btn_aggre_app).performClick();
        // The button's text turns to the agreed state only once the server's answer is bound to
        // row 2.
        await(() -> "已同意".equals(text(list, 2, R.id.button_cl)));

        // A freshly built signed list asks the server again, and the agreed request now shows as
        // its third row.
        ZrcListView now = Robolectric.buildActivity(MySigningPeopleSetActivity.class).setup().get().findViewById(R.id.my_sign_info_list);
        await(() -> rows(now) == 3);
        assertEquals("李四", text(now, 2, R.id.tv_sign_name));
    }

    @Test
    public void refuseActsOnTheRowTapped() throws Exception {
        Activity requests = Robolectric.buildActivity(SigningApplicationSetActivity.class).setup().get();
        ZrcListView list = requests.findViewById(R.id.sign_info_list);
        await(() -> list.getCount() == 5);
        assertEquals("王五", text(list, 3, R.id.tv_name_recipes));
        row(list, 3).findViewById(R.id.button_cl).performClick();
        popupButton(R.id.btn_ignore_app).performClick();
        await(() -> "已拒绝".equals(text(list, 3, R.id.button_cl)));
        // Row 0 keeps its agreed text, so the refuse acted only on the tapped row 3.
        assertEquals("已同意", text(list, 0, R.id.button_cl));
    }

    @Test
    public void aReusedRowShowsItsOwnRequestsState() throws Exception {
        // 李四's request pending, as on a fresh server run
        TestSupport.server().table("signRequests").get(2).getAsJsonObject().addProperty("state", "0");
        // The state set above is on the shared table, so this screen reads row 2 as pending.
        Activity requests = Robolectric.buildActivity(SigningApplicationSetActivity.class).setup().get();
        ZrcListView list = requests.findViewById(R.id.sign_info_list);
        await(() -> list.getCount() == 5);
        int headers = list.getHeaderViewsCount();
        // as the list does when scrolling: the agreed row 0's view shows the pending row 2
        TextView button = list.getAdapter().getView(headers + 2, row(list, 0), list).findViewById(R.id.button_cl);
        assertEquals("处理", button.getText().toString());
        // performClick returns true only when a click listener ran, so the reused view took row
        // 2's pending handler and opened the popup.
        assertTrue(button.performClick());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // and the pending row 2's view shows the agreed row 0
        button = list.getAdapter().getView(headers, row(list, 2), list).findViewById(R.id.button_cl);
        assertEquals("已同意", button.getText().toString());
        // false: no click listener is left from the pending row this view showed before.
        assertFalse(button.performClick());
    }

    @Test
    public void failedRefreshIsToldAndPutsTheHeaderAway() throws Exception {
        Activity requests = Robolectric.buildActivity(SigningApplicationSetActivity.class).setup().get();
        ZrcListView list = requests.findViewById(R.id.sign_info_list);
        await(() -> list.getCount() == 5);
        // Lays the list out once so the touches below fall on laid-out rows.
        row(list, 0);
        // With the table gone the request list's refresh fails; finally puts it back for the other
        // tests.
        JsonElement table = TestSupport.server().data().remove("signRequests"); // the server fails
        try {
            long now = SystemClock.uptimeMillis();
            // Down at y 10, move to 100, up at 200, all at x 100 and one time: a 190-pixel pull
            // from the top that opens the refresh header.
            float[] ys = {10, 100, 200};
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < ys.length; i++) {  // a pull down from the top
                list.onTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
            }
            // The refresh header is in the list while the request is out.
            assertEquals(1, list.getHeaderViewsCount());
            await(() -> "请检查网络设置！".equals(ShadowToast.getTextOfLatestToast()));
            // One second of looper time lets the header close after the failure toast.
            TestSupport.idleFor(1000);
            assertEquals(0, list.getHeaderViewsCount());
        } finally {
            TestSupport.server().data().add("signRequests", table);
        }
    }

    private static int rows(ZrcListView list) {
        // Only data rows: getCount() minus header and footer views.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View popupButton(int id) {
        // The latest popup the application shows; agree and refuse buttons are looked up in its
        // content view.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(id);
    }

    private static View row(ZrcListView list, int position) {
        // Measuring 480 by 2000 exactly and laying out gives the list child views to read, since
        // nothing else lays it out here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Child index is position plus headers minus the first visible position: position 2, one
        // header, first visible 0 gives child 3.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static String text(ZrcListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
