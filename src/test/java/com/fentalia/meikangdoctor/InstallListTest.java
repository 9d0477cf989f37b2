/*
 * Tests the installed-device list, its SN search and the install details screen against the test
 * server, with a signed-in doctor before each test. The list helper measures and lays out the
 * RecyclerView at 480 by 4000 so rows are bound and can be found and clicked.
 * scrollUntilPagingEnds keeps scrolling to the last item and idling until the adapter's item count
 * equals its data size. Some tests edit the server's installs table and undo the edit in finally
 * so later tests see the original data. Others hold the server's monitor so a reply waits while a
 * row is tapped.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static com.fentalia.meikangdoctor.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.fentalia.meikangdoctor.activity.InstallDetailsActivity;
import com.fentalia.meikangdoctor.activity.InstallEquipmentActivity;
import com.fentalia.meikangdoctor.activity.InstallListActivity;
import com.fentalia.meikangdoctor.activity.photo;
import com.fentalia.meikangdoctor.adapter.InstallListAdapter;
import com.fentalia.meikangdoctor.bean.InstallListBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J8: installed devices — list with paging, search by SN, install details with pin and photos. */
@RunWith(RobolectricTestRunner.class)
public class InstallListTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.signedInDoctor();
    }

    private static RecyclerView list(InstallListActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_install);
        // An explicit measure and layout make the RecyclerView bind its rows, so getChildAt and
        // findViewHolderForAdapterPosition return views; the tall height leaves room for a whole
        // page plus the footer row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /** Scrolls to the list's end until paging has ended (the load-more row is gone). */
    private static void scrollUntilPagingEnds(InstallListActivity activity) throws Exception {
        // The adapter is read once, while list() is called again on every poll to redo the layout
        // after new data arrives.
        InstallListAdapter adapter = (InstallListAdapter) list(activity).getAdapter();
        await(() -> {
            // While paging continues, the last item is the load-more row, and scrolling it into
            // view asks for the next page.
            list(activity).scrollToPosition(adapter.getItemCount() - 1);
            // Gives the page request and its reply time to finish before the counts are compared.
            idleFor(1100);
            // The counts differ while a footer row is shown: 20 records plus the load-more row
            // give 21 against 20, so the loop goes on.
            return adapter.getItemCount() == adapter.getData().size();
        });
    }

    private static InstallDetailsActivity details(InstallListBean.DataBean bean) {
        // The bean goes under the same "dataBean" key the list uses when it opens the details
        // screen.
        return Robolectric.buildActivity(InstallDetailsActivity.class, new Intent().putExtra("dataBean", bean)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listSearchAndDetails() throws Exception {
        InstallEquipmentActivity menu = Robolectric.buildActivity(InstallEquipmentActivity.class).setup().get();
        menu.findViewById(R.id.rl_installs).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        // Built from the intent the menu started, so the list opens exactly as it would from the
        // menu.
        InstallListActivity activity = Robolectric.buildActivity(InstallListActivity.class, open).setup().get();
        InstallListAdapter adapter = (InstallListAdapter) list(activity).getAdapter();
        await(() -> adapter.getData().size() == 10);
        ((SearchView) activity.findViewById(R.id.sv)).setQuery("SN2017003", true);
        // The SN is checked as well as the size, so a stale list that happens to hold one row
        // cannot satisfy the wait.
        await(() -> adapter.getData().size() == 1 && "SN2017003".equals(adapter.getData().get(0).getMkMedicalInstrumenId()));
        RecyclerView rv = list(activity);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallDetailsActivity.class.getName(), intent.getComponent().getClassName());

        // The bean is read back from the list's intent, so the details screen gets what the list
        // actually sent.
        InstallDetailsActivity details = details((InstallListBean.DataBean) intent.getSerializableExtra("dataBean"));
        assertEquals("SN2017003", text(details, R.id.tv_sn));
        assertEquals("天河区人民医院", text(details, R.id.tv_add_hosp));
        assertEquals("激活成功", text(details, R.id.tv_activation));
        // The first overlay on the map must be the install's marker, at the record's latitude and
        // longitude.
        Marker pin = (Marker) ((TextureMapView) details.findViewById(R.id.mTexturemap)).getMap().getOverlays().get(0);
        assertEquals(23.135, pin.getPosition().latitude, 1e-9);
        assertEquals(113.361, pin.getPosition().longitude, 1e-9);
        GridView grid = details.findViewById(R.id.noScrollgridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping grid position 1 should open the second photo, whose URL is checked to end with
        // report2.jpg.
        grid.performItemClick(null, 1, 0);
        Intent photoIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(photo.class.getName(), photoIntent.getComponent().getClassName());
        assertTrue(photoIntent.getStringExtra("url").endsWith("/3/report2.jpg"));
    }

    @Test
    public void pagingEndsAfterTheLastRecord() throws Exception {
        // installed() counts the server records with status "1", the total the list should reach
        // once paging ends.
        int installed = installed();
        InstallListActivity activity = Robolectric.buildActivity(InstallListActivity.class).setup().get();
        InstallListAdapter adapter = (InstallListAdapter) list(activity).getAdapter();
        scrollUntilPagingEnds(activity);
        assertEquals(installed, adapter.getData().size());
        // After paging ends, three more seconds of idle time must not bring back a load-more row,
        // so item count and data size stay equal.
        idleFor(3000);
        assertEquals(installed, adapter.getItemCount());
    }

    @Test
    public void searchAfterAPageLoadedAddsNoUnmatchedRows() throws Exception {
        JsonArray installs = TestSupport.server().table("installs");
        List<JsonElement> added = new ArrayList<>();
        // Eleven copies of the first record get ids 901 to 911 and SNs VB1901 to VB1911, since
        // %02d pads 1 to "01"; every copy matches the "VB19" query.
        for (int i = 1; i <= 11; i++) {
            // deepCopy keeps the original first record unchanged.
            JsonObject record = installs.get(0).getAsJsonObject().deepCopy();
            record.addProperty("id", 900 + i);
            record.addProperty("mkMedicalInstrumenId", String.format("VB19%02d", i));
            installs.add(record);
            added.add(record);
        }
        try {
            InstallListActivity activity = Robolectric.buildActivity(InstallListActivity.class).setup().get();
            RecyclerView rv = activity.findViewById(R.id.rv_install);
            InstallListAdapter adapter = (InstallListAdapter) rv.getAdapter();
            await(() -> adapter.getData().size() == 10);
            // Position 10 is the load-more row after the first ten, so this loads a second,
            // unfiltered page before the search.
            rv.scrollToPosition(10);
            idleFor(1100);
            await(() -> adapter.getData().size() == 20);
            ((SearchView) activity.findViewById(R.id.sv)).setQuery("VB19", true);
            // The first row must start with VB19, so the wait only passes once search results have
            // replaced the twenty unfiltered rows.
            await(() -> adapter.getData().size() == 10 && adapter.getData().get(0).getMkMedicalInstrumenId().startsWith("VB19"));
            // Paging further under the query may only append matching rows, which the loop below
            // checks row by row.
            scrollUntilPagingEnds(activity);
            assertEquals(10, adapter.getData().size());
            for (InstallListBean.DataBean row : adapter.getData()) {
                assertTrue(row.getMkMedicalInstrumenId().startsWith("VB19"));
            }
        } finally {
            // The removal runs in finally, so the shared table is restored even when an assertion
            // fails.
            for (JsonElement record : added) {
                installs.remove(record);
            }
        }
    }

    private static int installed() throws Exception {
        int installed = 0;
        for (JsonElement e : TestSupport.server().table("installs")) {
            // Status is compared as the string "1"; records with any other status are not counted.
            installed += "1".equals(e.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
        }
        return installed;
    }

    @Test
    public void rowTappedWhileASearchIsAskedOpensNothing() throws Exception {
        InstallListActivity activity = Robolectric.buildActivity(InstallListActivity.class).setup().get();
        InstallListAdapter adapter = (InstallListAdapter) list(activity).getAdapter();
        await(() -> adapter.getData().size() == 10);
        // The row is taken before the search, so the tap lands on a row of the unfiltered list.
        View row = list(activity).getChildAt(0);
        // Inside this block the query is sent and the row tapped while the reply is held; the test
        // then expects the single search result and no started screen.
        synchronized (TestSupport.server()) { // no reply until the row is tapped
            ((SearchView) activity.findViewById(R.id.sv)).setQuery("SN2017003", true);
            row.performClick();
        }
        await(() -> adapter.getData().size() == 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rowOfTheShownSearchOpensWhileTheNextIsAsked() throws Exception {
        InstallListActivity activity = Robolectric.buildActivity(InstallListActivity.class).setup().get();
        InstallListAdapter adapter = (InstallListAdapter) list(activity).getAdapter();
        ((SearchView) activity.findViewById(R.id.sv)).setQuery("SN2017003", true);
        await(() -> adapter.getData().size() == 1);
        // The second query's reply is held while the row from the first search is tapped, and that
        // row must still open its own record.
        synchronized (TestSupport.server()) {
            ((SearchView) activity.findViewById(R.id.sv)).setQuery("SN2017004", true);
            list(activity).getChildAt(0).performClick();
        }
        InstallListBean.DataBean opened = (InstallListBean.DataBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("dataBean");
        assertEquals("SN2017003", opened.getMkMedicalInstrumenId());
        // Once the held reply arrives, the list shows the second SN.
        await(() -> "SN2017004".equals(adapter.getData().get(0).getMkMedicalInstrumenId()));
    }

    @Test
    public void failedPageIsAskedAgainOnTap() throws Exception {
        JsonObject broken = new JsonObject();
        // It is added only after the first page has loaded, so only later page requests fail.
        broken.add("status", new JsonObject()); // the list route fails while it is there
        JsonArray installs = TestSupport.server().table("installs");
        InstallListActivity activity = Robolectric.buildActivity(InstallListActivity.class).setup().get();
        InstallListAdapter adapter = (InstallListAdapter) list(activity).getAdapter();
        await(() -> adapter.getData().size() == 10);
        installs.add(broken);
        // A one-element array lets the lambda hand out the footer found in the last poll.
        TextView[] footer = new TextView[1];
        try {
            await(() -> {
                list(activity).scrollToPosition(10);
                idleFor(1100);
                // Adapter position 10 is the footer row after the first ten records.
                footer[0] = (TextView) list(activity).findViewHolderForAdapterPosition(10).itemView;
                return "加载失败，点击重试".equals(footer[0].getText().toString());
            });
        } finally {
            // Removed before the retry tap, so the retried request succeeds.
            installs.remove(broken);
        }
        footer[0].performClick();
        scrollUntilPagingEnds(activity);
        // After the retry, paging must still reach every installed record.
        assertEquals(installed(), adapter.getData().size());
    }

    @Test
    public void failedActivationWithoutMarker() throws Exception {
        // The fifth server record is parsed with fastjson into the bean, so the details screen is
        // opened without going through the list.
        JsonElement record = TestSupport.server().table("installs").get(4);
        InstallDetailsActivity details = details(JSON.parseObject(record.toString(), InstallListBean.DataBean.class));
        assertEquals("SN2017005", text(details, R.id.tv_sn));
        assertEquals("激活失败", text(details, R.id.tv_activation));
        assertEquals("设备无信号", text(details, R.id.tv_unactivationCause));
        assertEquals("地下室信号弱", text(details, R.id.tv_unactivationDetail));
        // When activation failed, the map is hidden rather than showing a pin.
        assertEquals(View.GONE, details.findViewById(R.id.mTexturemap).getVisibility());
    }
}
