/*
 * Drives the report list and report details screens under Robolectric against the data that
 * TestSupport.server() serves. Each test opens the list through the router as the home tile does
 * and waits for the first page's rows. It then scrolls, taps or filters, and checks the rows or
 * the details screen that a tap starts. Paging tests show the last adapter item, the load-more
 * row, so the adapter asks for the next page. Tests that edit the server's reports table in place
 * undo the edit in a finally block, so the next test sees the usual data.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static com.fentalia.meikangdoctor.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentalia.commonbusness.bean.ReportBean;
import com.fentalia.commonbusness.router.RouterService;
import com.fentalia.reporquerymodule.R;
import com.fentalia.reporquerymodule.ReportListActivity;
import com.fentalia.reporquerymodule.activity.ReportDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telridor.android.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void setUp() throws Exception {
        // Gets the shared server before each test; tests below reach its tables through the same
        // call.
        TestSupport.server();
    }

    /** The home tile's router call, as MainFragment makes it, opens the list of the hospital's reports. */
    private ReportListActivity openList(String hospitalCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router starts the intent on the application, so the next line takes it from the
        // application's shadow, not from an activity's.
        new Router(app).create(RouterService.class).startReportListActivity(hospitalCode, "doctor");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes this intent to
        // ReportListActivity, not merely that some intent was started.
        assertEquals(ReportListActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ReportListActivity activity = Robolectric.buildActivity(ReportListActivity.class, intent).setup().get();
        // The rows come from an HTTP reply after setup(), so the helper waits until the adapter
        // holds some before any test acts on the list.
        await(() -> !rows(activity).isEmpty());
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_report_list);
    }

    @SuppressWarnings("unchecked")
    private static List<ReportBean.DataBean> rows(Activity activity) {
        // getData() is the adapter's list of beans and leaves out the load-more row, so its size
        // can be one below getItemCount().
        return ((com.chad.library.adapter.base.BaseQuickAdapter) list(activity).getAdapter()).getData();
    }

    /** Taps the row, waits for the details screen it starts and opens it. */
    private static ReportDetailsActivity tap(Activity activity, int position) throws Exception {
        RecyclerView rv = list(activity);
        // A row has a view holder only once laid out: scroll to it, then idle the looper 100 ms so
        // the layout pass runs before the lookup.
        rv.scrollToPosition(position);
        idleFor(100);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Peeking waits without taking the intent; getNextStartedActivity then takes it, so it is
        // used once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReportDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void listThenReportTable() throws Exception {
        ReportListActivity activity = openList("123456");
        // A full first page is 10 rows; a shorter page ends paging.
        assertEquals(10, rows(activity).size());
        View first = list(activity).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张三", ((TextView) first.findViewById(R.id.tv_report_name)).getText().toString());
        assertEquals("未知", ((TextView) first.findViewById(R.id.tv_report_state)).getText().toString());

        ReportDetailsActivity details = tap(activity, 0);
        RecyclerView table = (RecyclerView) details.findViewById(R.id.rcv_reportdetails);
        // A report with a result table hides the picture view and fills the table with its rows,
        // here 2.
        assertEquals(View.GONE, details.findViewById(R.id.iv_report).getVisibility());
        assertEquals(2, table.getAdapter().getItemCount());
        View row = table.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("白细胞", ((TextView) row.findViewById(R.id.tv_report_details_name)).getText().toString());
        assertEquals("6.2", ((TextView) row.findViewById(R.id.tv_report_details_testvalue)).getText().toString());
    }

    /** Shows the list's last row (the load-more row), so the adapter asks for more. */
    private static void scrollToEnd(Activity activity) {
        // getItemCount() counts the load-more row, so count minus 1 is that row; 1500 ms of idling
        // lets the adapter react to it being shown.
        list(activity).scrollToPosition(list(activity).getAdapter().getItemCount() - 1);
        idleFor(1500);
    }

    @Test
    public void pagingEndsAfterAShortPage() throws Exception {
        ReportListActivity activity = openList("123456");
        scrollToEnd(activity);
        // 10 rows of page 1 plus 3 of page 2 make 13.
        await(() -> rows(activity).size() == 13);
        scrollToEnd(activity);
        // page 2 held 3 rows (fewer than 10): paging ended and the load-more row is gone
        assertEquals(13, list(activity).getAdapter().getItemCount());
    }

    /** Ten reports of hospital 300000: page 2 comes back empty and paging ends. */
    @Test
    public void pagingEndsAfterAnEmptyPage() throws Exception {
        // The same table object the server answers from is edited, so the added rows show up
        // without restarting the server.
        JsonArray reports = TestSupport.server().table("reports");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // deepCopy gives each added row its own object, so setting its id R100 to R106 leaves
            // entry 13 and the other copies unchanged.
            added.add(reports.get(13).getAsJsonObject().deepCopy());
            added.get(i).addProperty("id", "R10" + i);
            reports.add(added.get(i));
        }
        try {
            ReportListActivity activity = openList("300000");
            // The scroll is repeated inside await because one scroll can come before the load-more
            // row is bound; 10 items with no load-more row means page 2 was empty and paging
            // stopped.
            await(() -> {
                scrollToEnd(activity);
                return list(activity).getAdapter().getItemCount() == 10;
            });
        } finally {
            // Removes by identity the exact objects added, restoring the table for later tests.
            added.forEach(reports::remove);
        }
    }

    /** A record the server can't read makes page 2 fail (500); tapping the load-more row asks for it again. */
    @Test
    public void failedPageShowsOnTheLoadMoreRowAndIsAskedAgainOnTap() throws Exception {
        ReportListActivity activity = openList("123456");
        JsonArray reports = TestSupport.server().table("reports");
        JsonObject unreadable = new JsonObject();
        // An empty JSON object makes the server fail page 2 with 500.
        reports.add(unreadable);
        try {
            await(() -> {
                scrollToEnd(activity);
                // Position 10 is the load-more row after page 1's ten rows; it shows the failure
                // prompt.
                return "加载失败，点击重试".equals(((TextView) list(activity).findViewHolderForAdapterPosition(10).itemView).getText());
            });
        } finally {
            // The unreadable record goes before the retry, so the retried page 2 succeeds.
            reports.remove(unreadable);
        }
        // Tapping the failure row asks for page 2 again; its 3 rows bring the list to 13.
        list(activity).findViewHolderForAdapterPosition(10).itemView.performClick();
        await(() -> {
            scrollToEnd(activity);
            return rows(activity).size() == 13;
        });
    }

    /** The rows shown stay tappable until the filter's answer comes. */
    @Test
    public void rowTappedWhileAFilterIsOnItsWayOpensItsReport() throws Exception {
        ReportListActivity activity = openList("123456");
        // No idling runs between the filter click and the row tap, so the tap lands while the
        // filter's reply is still pending.
        activity.findViewById(R.id.bt_ascertain).performClick();
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void filterReplacesTheListAndEndsPaging() throws Exception {
        ReportListActivity activity = openList("123456");
        ((TextView) activity.findViewById(R.id.tv_starttime)).setText("2026-2-25");
        activity.findViewById(R.id.bt_ascertain).performClick();
        // The filtered answer replaces the list with the 12 matching rows instead of adding to it.
        await(() -> rows(activity).size() == 12);
        // the filtered answer came whole: scrolling to its end adds no unfiltered page
        await(() -> {
            scrollToEnd(activity);
            // Item count equal to the data size means no load-more row is left, so paging ended
            // with the filter.
            return list(activity).getAdapter().getItemCount() == rows(activity).size();
        });
        assertEquals(12, rows(activity).size());
        for (ReportBean.DataBean row : rows(activity)) {
            // compareTo goes character by character, so a zero-padded time such as 2026-02-26
            // sorts after 2026-02-25.
            assertTrue(row.getReportTime().compareTo("2026-02-25") > 0);
        }
    }

    @Test
    public void imageReportShowsThePicture() throws Exception {
        ReportListActivity activity = openList("300000");
        // Row 2 of hospital 300000 is a picture report: its intent carries isPDF true and the
        // table layout is hidden.
        ReportDetailsActivity details = tap(activity, 2);
        assertTrue(details.getIntent().getBooleanExtra("isPDF", false));
        assertEquals(View.GONE, details.findViewById(R.id.ll_report).getVisibility());
        android.widget.ImageView image = (android.widget.ImageView) details.findViewById(R.id.iv_report);
        // Picasso batches its results on its own thread after 200 ms of the (paused) clock
        await(() -> {
            // Each round advances the paused clock 250 ms, past Picasso's 200 ms batching, before
            // checking for the drawable.
            idleFor(250);
            return image.getDrawable() != null;
        });
    }
}
