/*
 * Checks the data-report screens against the server's data. DataReportActivity loads the doctor's
 * hospitals, a popup list picks one, and the blood-pressure row opens DataStatisticsActivity with
 * the hospital id and a sort code. The statistics screen lists cards for the measured items in a
 * RecyclerView, and the tests read each card's counts and percentages after choosing a year in a
 * second popup. Robolectric does not lay out these lists by itself, so the helpers measure and lay
 * out each RecyclerView at a fixed 720 by 1280 size before asking for a view holder.
 */
package com.fentalia.meikangdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.utils.Utils;
import com.fentalia.meikangdoctor.activity.DataReportActivity;
import com.fentalia.meikangdoctor.activity.DataStatisticsActivity;
import com.fentalia.meikangdoctor.widget.HorizontalHistogram;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: a doctor's hospitals, then a hospital's yearly blood pressure / sugar figures. */
@RunWith(RobolectricTestRunner.class)
public class DataReportTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.signedInDoctor();
        // Hands the application to the utility library's Utils before any screen is built.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chooseHospitalThenYearShowsItsFigures() throws Exception {
        final DataReportActivity report = Robolectric.buildActivity(DataReportActivity.class).setup().get();
        // The first hospital appears only after the server replies, so the wait comes before the
        // popup is opened.
        TestSupport.await(() -> "锦江区人民医院".equals(text(report, R.id.tv_hospital)));
        report.findViewById(R.id.ll_hospital).performClick();
        clickPopupRow(1);
        assertEquals("青羊区社区卫生服务中心", text(report, R.id.tv_hospital));
        report.findViewById(R.id.ll_blood_pressure).performClick();
        Intent intent = shadowOf(report).getNextStartedActivity();
        // Popup row 1 is the hospital with id 1173, which the intent carries on together with the
        // pressure sort code.
        assertEquals(1173, intent.getIntExtra("hosId", 0));
        assertEquals(DataReportActivity.PRESSURE_STATISTICS, intent.getIntExtra("sort", 0));

        DataStatisticsActivity stats = statistics(intent, 2025);
        assertEquals("2025年", text(stats, R.id.tv_expect));
        View card = card(stats, 0);
        assertEquals("血压统计", text(card, R.id.tv_title01));
        // People: p1 (2 of 3 tests high) and p4 count as high, p5 (1 of 2 high) as normal.
        assertEquals("正常 2(40.00%)", text(card, R.id.tv_normal01));
        // People figures: 2 of the 5 people for normal and 2 of 5 for high give 40.00% each, and 1
        // of 5 low gives 20.00%.
        assertEquals("偏高 2(40.00%)", text(card, R.id.tv_up01));
        assertEquals("偏低 1(20.00%)", text(card, R.id.tv_down01));
        // The second line counts tests, not people: 4 high tests out of the 10 in the pie's centre
        // text give 40.00%.
        assertEquals("偏高 4(40.00%)", text(card, R.id.tv_up02));
        // 3 of the 5 people are women, so 60.00%.
        assertEquals("女 3(60.00%)", text(card, R.id.tv_woman));
        assertEquals("总次数\n10", ((PieChart) card.findViewById(R.id.piechart02)).getCenterText());
        HorizontalHistogram histogram = card.findViewById(R.id.histogrm);
        // The first age band holds 1 of the 5 people, so its label reads 20% and its bar value is
        // the fraction 0.2.
        assertEquals("0-20岁(1人/20%)", histogram.getList().get(0).getName());
        assertEquals(0.2, histogram.getList().get(0).getValue(), 1e-9);
    }

    @Test
    public void anotherYearAndEmptyItem() throws Exception {
        DataStatisticsActivity stats = statistics(pressure(1173), 2024);
        View card = card(stats, 0);
        assertEquals("正常 1(50.00%)", text(card, R.id.tv_normal01));
        assertEquals("偏低 1(50.00%)", text(card, R.id.tv_down01));
        // 2 normal tests out of 3 give 66.67%, rounded to two places.
        assertEquals("正常 2(66.67%)", text(card, R.id.tv_normal02));
        // With no high tests the count is left out rather than shown as 0, while the share still
        // reads 0.00%.
        assertEquals("偏高 (0.00%)", text(card, R.id.tv_up02));
        assertEquals("女 0(0.00%)", text(card, R.id.tv_woman));
        assertEquals("男 2(100.00%)", text(card, R.id.tv_man));
        // Histogram entry 3 holds 1 of that year's 2 people, hence 0.5.
        assertEquals(0.5, ((HorizontalHistogram) card.findViewById(R.id.histogrm)).getList().get(3).getValue(), 1e-9);
        // No pulse tests that year: labels without counts.
        View pulse = card(stats, 1);
        assertEquals("周期脉搏统计", text(pulse, R.id.tv_title01));
        assertEquals("正常", text(pulse, R.id.tv_normal01));
    }

    @Test
    public void bloodSugarFigures() throws Exception {
        // Same hospital as the pressure tests; only the sort extra changes, which switches the
        // title and the cards to blood sugar.
        Intent intent = pressure(1173).putExtra("sort", DataReportActivity.SUGAR_STATISTICS);
        DataStatisticsActivity stats = statistics(intent, 2025);
        assertEquals("血糖检测统计", text(stats, R.id.title_tv));
        View card = card(stats, 0);
        assertEquals("空腹血糖统计", text(card, R.id.tv_title01));
        assertEquals("偏高 1(50.00%)", text(card, R.id.tv_up01));
        assertEquals("偏高 3(75.00%)", text(card, R.id.tv_up02));
    }

    /**
     * Builds the intent the report screen would send, so the statistics tests can start without
     * the hospital popup.
     */
    private static Intent pressure(int hosId) {
        return new Intent(RuntimeEnvironment.getApplication(), DataStatisticsActivity.class)
                .putExtra("hosId", hosId).putExtra("sort", DataReportActivity.PRESSURE_STATISTICS).putExtra("hosName", "医院");
    }

    /** Opens the statistics, waits for the current year's reply, then picks the given year. */
    private static DataStatisticsActivity statistics(Intent intent, int year) throws Exception {
        final DataStatisticsActivity stats = Robolectric.buildActivity(DataStatisticsActivity.class, intent).setup().get();
        final RecyclerView list = stats.findViewById(R.id.recyclerview);
        // Three cards mean the current year's reply has been shown; choosing a year earlier could
        // be overwritten by that reply.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        stats.findViewById(R.id.ll_time).performClick();
        // Snapshot of two labels on the first card; the wait below ends once the chosen year's
        // reply changes either of them.
        final String before = text(card(stats, 0), R.id.tv_normal02) + text(card(stats, 0), R.id.tv_normal01);
        // Popup rows are years counted from 2015, so 2025 is row 10 and 2024 row 9.
        clickPopupRow(year - 2015);
        TestSupport.await(() -> !before.equals(text(card(stats, 0), R.id.tv_normal02) + text(card(stats, 0), R.id.tv_normal01)));
        return stats;
    }

    /**
     * The popup is the latest one the application's shadow recorded. It must be showing before the
     * click and closed after it.
     */
    private static void clickPopupRow(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView rows = popup.getContentView().findViewById(R.id.recyclerview);
        // Scroll, then lay out, so the row at the position is bound;
        // findViewHolderForAdapterPosition finds no holder for rows not laid out.
        rows.scrollToPosition(position);
        layout(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    private static View card(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Exact specs of 720 by 1280 pixels give the list a size to bind rows into.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Searches from the window's decor view, which holds the activity's content and title views.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
