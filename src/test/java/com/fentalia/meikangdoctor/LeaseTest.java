/*
 * Drives the rental screens under Robolectric against the data that TestSupport.server() serves,
 * calling it and TestSupport.signedInDoctor() before each test. Each test builds an activity, then
 * waits on its RecyclerView with list() or search(). Rows are then read through row() and text(),
 * which force a fixed measure and layout so the layout manager has views to hand back. follow()
 * chains screens: it taps row 0, waits for the intent that was started, checks its target class
 * and builds that activity from the very same intent. Tests that change shared state, such as the
 * RxJava error handler or the server's rents table, restore it in finally blocks.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalia.meikangdoctor.activity.LeaseActivity;
import com.fentalia.meikangdoctor.activity.LeaseUserActivity;
import com.fentalia.meikangdoctor.activity.LeasingActivity;
import com.fentalia.meikangdoctor.activity.RentsActivity;
import com.fentalia.meikangdoctor.activity.SearchActivity;
import com.fentalia.meikangdoctor.activity.SearchLeaseActivity;
import com.fentalia.meikangdoctor.bean.LeaseuserInfos;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * J13 rentals: devices on loan, a device's history, a renter's history; the searches and the empty result;
 * rotation, failed calls, leaving early, reused rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaseTest {

    @Before
    public void setUp() throws Exception {
        // Both calls run before any activity is built, so every screen's first request is made
        // against this setup.
        TestSupport.server();
        TestSupport.signedInDoctor();
    }

    @Test
    public void devicesOnLoanThenDeviceHistoryThenRenterHistory() throws Exception {
        // setup() takes the activity through create, start and resume, so its first load has
        // already been requested when list() starts waiting.
        Activity lease = Robolectric.buildActivity(LeaseActivity.class).setup().get();
        // list() both waits for an adapter and asserts the item count, so 3 is the number of
        // devices on loan in the server's data.
        RecyclerView devices = list(lease, R.id.rcv_users_leasing, 3);
        assertEquals("B61T血压计", text(devices, 0, R.id.tv_name));
        // The second text view holds the renter and the price in one string, with the opening
        // parenthesis exactly as the adapter writes it.
        assertEquals("(出借人:张三 ￥30", text(devices, 0, R.id.tv_lease_name));

        // The device screen is built from the exact intent that LeaseActivity started, so the
        // title checked next reaches it through that intent or its own load.
        Activity device = follow(lease, devices, LeasingActivity.class);
        assertEquals("B61T血压计", ((TextView) device.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView renters = list(device, R.id.rcv_users, 2);
        assertEquals("张三", text(renters, 0, R.id.tv_name));
        assertEquals("李四", text(renters, 1, R.id.tv_name));

        // The same chaining goes one level deeper: tapping the first renter, 张三, opens that
        // renter's history.
        Activity renter = follow(device, renters, LeaseUserActivity.class);
        assertEquals("张三", ((TextView) renter.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView history = list(renter, R.id.rcv_users, 2);
        // The history is checked in order: the blood-pressure meter first, then the glucose meter.
        assertEquals("B61T血压计", text(history, 0, R.id.tv_name));
        assertEquals("eB-G血糖仪", text(history, 1, R.id.tv_name));
    }

    /** Rotation re-creates the shown tab's fragment, which keeps its devices. */
    @Test
    public void eachTabKeepsItsDevicesWhenRecreated() throws Exception {
        // The controller is kept instead of the activity because recreate() is needed below, and
        // it hands back a new instance each time.
        ActivityController<LeaseActivity> lease = Robolectric.buildActivity(LeaseActivity.class).setup();
        for (int tab : new int[]{R.id.rb_leasing, R.id.rb_lease}) {
            ((RadioGroup) lease.get().findViewById(R.id.rg_lease)).check(tab);
            // The two tabs differ in size, 3 devices on the rb_leasing tab and 2 on rb_lease,
            // which is how the wait tells them apart.
            int count = tab == R.id.rb_leasing ? 3 : 2;
            // Both tabs use the same list id, so list() alone could see the previous tab's list;
            // waiting until the count matches the checked tab makes sure the new fragment has
            // loaded first.
            await(() -> {
                RecyclerView devices = (RecyclerView) lease.get().findViewById(R.id.rcv_users_leasing);
                return devices != null && devices.getAdapter().getItemCount() == count;
            });
            // recreate() destroys the activity and builds a new one, and list() then asserts the
            // same count on that new instance.
            list(lease.recreate().get(), R.id.rcv_users_leasing, count);
        }
    }

    /** Leaving the devices before a device's history arrives opens nothing, and nothing ends the app. */
    @Test
    public void leavingBeforeTheDeviceHistoryArrivesOpensNothing() throws Exception {
        // A one-slot array lets the lambda record the error. Without a handler, RxJava rethrows
        // errors it can't deliver, so recording them turns a would-be crash into a failure of the
        // assertion below.
        Throwable[] crash = new Throwable[1];
        RxJavaPlugins.setErrorHandler(e -> crash[0] = e);
        try {
            ActivityController<LeaseActivity> lease = Robolectric.buildActivity(LeaseActivity.class).setup();
            // Tapping row 0 starts the request for that device's history; the screen is torn down
            // on the next line, before the reply comes in.
            row(list(lease.get(), R.id.rcv_users_leasing, 3), 0).performClick();
            lease.pause().stop().destroy();
            // the history's reply comes before the devices of the screen opened next
            list(Robolectric.buildActivity(LeaseActivity.class).setup().get(), R.id.rcv_users_leasing, 3);
            // No error reached the RxJava handler after the first screen was destroyed.
            assertEquals(null, crash[0]);
            // The destroyed screen started nothing, so the late reply opened no history screen.
            assertEquals(null, shadowOf(lease.get()).getNextStartedActivity());
        } finally {
            // Reset to null so later tests don't inherit this handler.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A row view reused for a record without a time shows no time of its earlier record. */
    @Test
    public void aReusedRecordRowShowsNoEarlierTime() throws Exception {
        ArrayList<LeaseuserInfos.LeaseUserBean> records = new ArrayList<>();
        // Two records: the first has a rent time, the second has null, so binding the second over
        // the first shows whether the old text is cleared.
        for (String time : new String[]{"2026-11-02 15:20", null}) {
            LeaseuserInfos.LeaseUserBean record = new LeaseuserInfos.LeaseUserBean();
            record.setRentTime(time);
            records.add(record);
        }
        // The records go in as a Serializable extra under "user", which is where RentsActivity
        // reads its list from.
        Activity rents = Robolectric.buildActivity(RentsActivity.class, new Intent().putExtra("user", records)).setup().get();
        RecyclerView list = list(rents, R.id.rcv_users_leasing, 2);
        View reused = row(list, 0);
        // Binding position 1 into row 0's holder is what RecyclerView does when it reuses a row.
        // The time field must come out as "" rather than keep "2026-11-02 15:20".
        list.getAdapter().bindViewHolder(list.getChildViewHolder(reused), 1);
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_lease_time)).getText().toString());
    }

    @Test
    public void devicesSearchByChineseNameElseBySn() throws Exception {
        Activity search = Robolectric.buildActivity(SearchLeaseActivity.class).setup().get();
        // A Chinese word matches the device name; the digits "0005" match no name but do match an
        // SN, which yields the scale.
        assertEquals("B61T血压计", text(search(search, "血压计", 1), 0, R.id.tv_name));
        assertEquals("BT928体脂秤", text(search(search, "0005", 1), 0, R.id.tv_name));
    }

    @Test
    public void rentersSearchByChineseNameElseByIdCard() throws Exception {
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Searching by name gives one renter, whose row shows the full ID card number and the
        // record count written as "2条记录".
        RecyclerView byName = search(search, "张三", 1);
        assertEquals("110101199001011234", text(byName, 0, R.id.lease_card));
        assertEquals("2条记录", text(byName, 0, R.id.lease_number));
        // The digits "198502" match no name, so the search falls back to the ID card, which finds
        // 李四.
        assertEquals("李四", text(search(search, "198502", 1), 0, R.id.lease_usename));
    }

    /** A record the server can't read makes its rental calls fail (500): the search, then the tap on a renter. */
    @Test
    public void failedRenterSearchOrRecordsShowTheNetworkHint() throws Exception {
        // table() gives the server's live array, so adding to it or removing from it changes the
        // replies from then on.
        JsonArray rents = TestSupport.server().table("rents");
        JsonObject unreadable = new JsonObject();
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        try {
            EditText input = (EditText) search.findViewById(R.id.et_search);
            input.setText("张三");
            // The unreadable record is added after the text is typed and just before the search,
            // so only this call fails.
            rents.add(unreadable);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The first toast is the network hint from the failed search.
            await(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("请检查网络设置！", ShadowToast.getTextOfLatestToast());
            // The record is taken out so the search succeeds and yields a row to tap.
            rents.remove(unreadable);
            RecyclerView found = search(search, "张三", 1);
            // The record is put back before the tap, so the request for the renter's records is
            // the one that fails, giving the second toast.
            rents.add(unreadable);
            row(found, 0).performClick();
            await(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("请检查网络设置！", ShadowToast.getTextOfLatestToast());
        } finally {
            // This runs even if an assertion fails. Removing an element that is not in the array
            // does nothing, so the extra removal is harmless.
            rents.remove(unreadable);
        }
    }

    @Test
    public void deviceNeverRentedShowsMessage() throws Exception {
        Activity search = Robolectric.buildActivity(SearchLeaseActivity.class).setup().get();
        // DM18 is found by the search but has no rental history, so tapping it has to show the
        // message instead of opening a screen.
        RecyclerView found = search(search, "DM18", 1);
        row(found, 0).performClick();
        await(() -> "未查到该设备租赁记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    private static RecyclerView search(Activity activity, String words, int count) throws Exception {
        EditText input = (EditText) activity.findViewById(R.id.et_search);
        input.setText(words);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv_users_leasing);
        // The adapter is noted before the search so the wait can tell when the search's results
        // have replaced it. If the search kept the same adapter object, this wait would never end.
        RecyclerView.Adapter before = list.getAdapter();
        await(() -> list.getAdapter() != before);
        return list(activity, R.id.rcv_users_leasing, count);
    }

    /** Waits for the list to hold count rows. */
    private static RecyclerView list(Activity activity, int id, int count) throws Exception {
        // The id may not exist yet while a fragment is still being attached, and the adapter stays
        // null until data has arrived, so the wait checks both.
        await(() -> activity.findViewById(id) != null && ((RecyclerView) activity.findViewById(id)).getAdapter() != null);
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    /** Taps the first row and starts the screen it opens. */
    private static Activity follow(Activity from, RecyclerView list, Class<? extends Activity> next) throws Exception {
        row(list, 0).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait, since
        // getNextStartedActivity removes it from the queue.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 480×1600 measure and layout make the layout manager create views for the rows
        // that fit. findViewByPosition returns null for any position outside that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
