/*
 * Checks a patient's profile screen and the measurement-data screen, whose content arrives from
 * TestSupport's server tables after the screens start. DataAndReportActivity is built with
 * titleName and cardId extras. MeasureDataActivity20160330 reads SystemConst.idCard, which is set
 * first, and a DeviceId extra: 8 in bloodPressure(), 10 for the urine grade and -1 in smart().
 * Records are read from the ExpandableListView's adapter as day groups with item children, and
 * charts from each item's LineChart. Tests that edit the referenceValues or testResults tables
 * restore them in finally, so later tests see the same data.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalia.meikangdoctor.activity.DataAndReportActivity;
import com.fentalia.meikangdoctor.activity.MeasureDataActivity20160330;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.model.FragmentMeasureDataText;
import com.fentalia.meikangdoctor.utils.SqliteDBGetter;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** J14's data: a signed patient's profile, a device's records as text, an item's values as a chart. */
@RunWith(RobolectricTestRunner.class)
public class PatientDataTest {
    /**
     * Used both as the cardId extra and as SystemConst.idCard, so every screen here asks for this
     * one patient's records.
     */
    private static final String CARD = "110101198001011234";

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.signedInDoctor();
    }

    /** Profile shown; the blood-pressure device's text page lists 张三's records; the chart page holds 收缩压's values. */
    @Test
    public void profileRecordsAndChart() throws Exception {
        Intent intent = new Intent().putExtra("titleName", "张三").putExtra("cardId", CARD);
        DataAndReportActivity patient = Robolectric.buildActivity(DataAndReportActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) patient.findViewById(R.id.title_tv)).getText().toString());
        TextView idCard = patient.findViewById(R.id.tv_idcard_personalinfo);
        // The ID card text is filled in only after the profile reply arrives, so its length is
        // waited on.
        await(() -> idCard.getText().length() > 0);
        // Masking keeps the first 14 of the 18 characters: 110101198001011234 becomes
        // 11010119800101****.
        assertEquals("11010119800101****", idCard.getText().toString());
        assertEquals("男", ((TextView) patient.findViewById(R.id.tv_sex_personalinfo)).getText().toString());

        RecyclerView devices = patient.findViewById(R.id.rcv_quick);
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();   // 血压
        // The data screen is built from the intent the tapped device started, so the DeviceId
        // comes through that intent.
        MeasureDataActivity20160330 measure = Robolectric.buildActivity(MeasureDataActivity20160330.class,
                shadowOf(patient).getNextStartedActivity()).setup().get();
        ExpandableListAdapter records = records(measure);
        await(() -> records.getGroupCount() == 2);                            // the record of 250 days ago is left out
        assertEquals(3, records.getChildrenCount(0));                         // 收缩压, 舒张压, 周期脉搏 yesterday
        assertEquals(2, records.getChildrenCount(1));

        measure.findViewById(R.id.rbt_chart).performClick();
        // Running the main looper carries out work that the tab switch posted, so the chart pages
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The item pager sits inside viewpager_guide, so it is looked up from there.
        ViewPager items = ((ViewPager) measure.findViewById(R.id.viewpager_guide)).findViewById(R.id.view_pager);
        Fragment systolic = ((FragmentPagerAdapter) items.getAdapter()).getItem(0);
        assertEquals("收缩压", items.getAdapter().getPageTitle(0));
        // Both the fragment's view and the chart data arrive later, so the wait checks both before
        // the chart is read.
        await(() -> systolic.getView() != null && ((LineChart) systolic.getView().findViewById(R.id.linechart_data_year)).getData() != null);
        LineChart chart = systolic.getView().findViewById(R.id.linechart_data_year);
        List<Entry> values = chart.getData().getDataSets().get(0).getYVals();
        assertEquals(3, values.size());                                       // the fixed 0, then oldest first
        // Index 0 is the fixed zero, so the measured values start at index 1: 152, then 135.
        assertEquals(152f, values.get(1).getVal(), 0);
        assertEquals(135f, values.get(2).getVal(), 0);
        assertEquals(2, chart.getAxisLeft().getLimitLines().size());         // 90 and 140
    }

    /** Choosing a start date a year back in the pop-up brings the older record in. */
    @Test
    public void dateFilter() throws Exception {
        MeasureDataActivity20160330 measure = bloodPressure();
        ExpandableListAdapter records = records(measure);
        await(() -> records.getGroupCount() == 2);
        // The pop-up comes from the title's right image, and it is taken as the latest one known
        // to the application.
        PopupWindow pop = openPop(measure);
        pop.getContentView().findViewById(R.id.tv_date_start).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // The first day of the month one year back is at least 365 days ago, which is before the
        // record from 250 days ago.
        picker.updateDate(yearAgo.get(Calendar.YEAR), yearAgo.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();                              // the dialog's button message
        pop.getContentView().findViewById(R.id.bt_save_pop_mds).performClick();
        // The older record now appears as a third group, and its first item carries the value 128.
        await(() -> records.getGroupCount() == 3);
        assertEquals("128", ((TestProjectItem) records.getChild(2, 0)).getValue());
    }

    /** Only 收缩压 checked in the pop-up: each day keeps just that item. */
    @Test
    public void itemsChosenInPop() throws Exception {
        MeasureDataActivity20160330 measure = bloodPressure();
        ExpandableListAdapter records = records(measure);
        await(() -> records.getGroupCount() == 2);
        PopupWindow pop = openPop(measure);
        GridView grid = pop.getContentView().findViewById(R.id.gv_measure_project);
        ((CheckBox) grid.getAdapter().getView(1, null, grid).findViewById(R.id.cb_measure_project_name)).setChecked(true);
        pop.getContentView().findViewById(R.id.bt_save_pop_mds).performClick();
        // The group count is already 2 before the filter, so the wait also needs each day to be
        // down to one child.
        await(() -> records.getGroupCount() == 2 && records.getChildrenCount(0) == 1);
        assertEquals(1, records.getChildrenCount(1));
        assertEquals("收缩压", ((TestProjectItem) records.getChild(0, 0)).getName());
        assertEquals("152", ((TestProjectItem) records.getChild(1, 0)).getValue());
    }

    /** SMART: the item chosen in the chart page's dialog replaces the chart's values (体重 70 ten days ago). */
    @Test
    public void smartItemChosen() throws Exception {
        // The SMART chart starts on 收缩压, and its first value is waited for before another item is
        // chosen.
        MeasureDataActivity20160330 measure = smart().get();
        measure.findViewById(R.id.rbt_chart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView item = measure.findViewById(R.id.tv_show_item_smart);
        assertEquals("收缩压", item.getText().toString());
        await(() -> shownValue(measure) == 120f);                           // 120 five days ago, then 150 today
        item.performClick();
        // The dialog's item at index 3 is 体重, and choosing it updates the label at once; the chart
        // itself changes later.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        assertEquals("体重", item.getText().toString());
        await(() -> shownValue(measure) == 70f);
    }

    /** Turning the phone recreates the patient's screen: the profile is fetched again for the same card. */
    @Test
    public void patientScreenRecreated() throws Exception {
        Intent intent = new Intent().putExtra("titleName", "张三").putExtra("cardId", CARD);
        ActivityController<DataAndReportActivity> patient = Robolectric.buildActivity(DataAndReportActivity.class, intent).setup();
        // recreate() swaps in a new activity, so the ID card view below is looked up on the new
        // instance.
        patient.recreate();
        TextView idCard = patient.get().findViewById(R.id.tv_idcard_personalinfo);
        await(() -> idCard.getText().length() > 0);
        assertEquals("11010119800101****", idCard.getText().toString());
    }

    /** Turning the phone on the blood-pressure chart page: the records and the chart come back. */
    @Test
    public void bloodPressureRecreated() throws Exception {
        SystemConst.idCard = CARD;
        ActivityController<MeasureDataActivity20160330> controller = Robolectric.buildActivity(MeasureDataActivity20160330.class,
                new Intent().putExtra("DeviceId", 8)).setup();
        controller.get().findViewById(R.id.rbt_chart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreated while the chart page is shown, so both the records list and the chart must
        // load again from scratch.
        controller.recreate();
        MeasureDataActivity20160330 measure = controller.get();
        ExpandableListAdapter records = records(measure);
        await(() -> records.getGroupCount() == 2);
        ViewPager items = ((ViewPager) measure.findViewById(R.id.viewpager_guide)).findViewById(R.id.view_pager);
        await(() -> items.findViewById(R.id.linechart_data_year) != null
                && ((LineChart) items.findViewById(R.id.linechart_data_year)).getData() != null);
        LineChart systolic = items.findViewById(R.id.linechart_data_year);
        // Index 1 is used because index 0 holds the fixed zero; 152 is the older systolic value.
        assertEquals(152f, systolic.getData().getDataSets().get(0).getYVals().get(1).getVal(), 0);
    }

    /** Turning the phone on the SMART chart page: the first item's chart comes back. */
    @Test
    public void smartChartRecreated() throws Exception {
        ActivityController<MeasureDataActivity20160330> controller = smart();
        controller.get().findViewById(R.id.rbt_chart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        await(() -> shownValue(controller.get()) == 120f);
    }

    /** Closing the records screen ends its text page's own thread, not a newer screen's, and the static handler lets it go. */
    @Test
    public void closingTheScreenEndsItsTextPageThread() throws Exception {
        SystemConst.idCard = CARD;
        // Both arguments are lambdas, so the builder and the static field are evaluated whenever
        // TestSupport calls them rather than once here.
        TestSupport.closingEndsOnlyItsOwnThread(() -> Robolectric.buildActivity(MeasureDataActivity20160330.class,
                new Intent().putExtra("DeviceId", 8)).setup(), () -> FragmentMeasureDataText.mSubHandler);
    }

    /** SMART text page: an item whose lower bound is null shows "<high" as its reference. */
    @Test
    public void smartNullLowerBoundIsOpen() throws Exception {
        // Entry 1 of the table is 舒张压, and its lower bound is set to the string "null", not to a
        // JSON null.
        JsonObject diastolic = TestSupport.server().table("referenceValues").get(1).getAsJsonObject();
        diastolic.addProperty("referenceValueLow", "null");
        try {
            // smart() copies the reference table into medical.db, so the edit above has to be made
            // before this call.
            ExpandableListView list = smart().get().findViewById(R.id.els_measure_data);
            await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
            // The child order isn't fixed, so the row that holds 舒张压 is picked by name.
            int row = ((TestProjectItem) list.getExpandableListAdapter().getChild(0, 0)).getName().equals("舒张压") ? 0 : 1;
            View view = list.getExpandableListAdapter().getChildView(0, row, false, null, list);
            assertEquals("<90", ((TextView) view.findViewById(R.id.tv_child_reference)).getText().toString());
        } finally {
            // Restores the lower bound of 60 so that later tests see the usual reference.
            diastolic.addProperty("referenceValueLow", "60");
        }
    }

    /** 尿检: a urine-routine value (kind 107) shows as its grade, 2 as "+1". */
    @Test
    public void urineValueShownAsGrade() throws Exception {
        JsonObject item = new JsonObject(), result = new JsonObject();
        // A reference item of kind 107 is added so the urine screen shows it, together with one
        // result for CARD from one day ago.
        item.addProperty("testItemCode", "107001");
        item.addProperty("testItemName", "白细胞");
        item.addProperty("testKindCode", "107");
        item.addProperty("unit", "");
        result.addProperty("id", 900);
        result.addProperty("sn", "HOME0001");
        result.addProperty("idCard", CARD);
        result.addProperty("patientName", "张三");
        result.addProperty("testItemCode", "107001");
        result.addProperty("testValue", "2");
        result.addProperty("daysAgo", 1);
        result.addProperty("at", "08:00:00");
        TestSupport.server().table("referenceValues").add(item);
        TestSupport.server().table("testResults").add(result);
        try {
            SystemConst.idCard = CARD;
            ExpandableListView list = Robolectric.buildActivity(MeasureDataActivity20160330.class,
                    new Intent().putExtra("DeviceId", 10)).setup().get().findViewById(R.id.els_measure_data);
            // The added result is this patient's only urine record, so it makes exactly one day
            // group.
            await(() -> list.getExpandableListAdapter().getGroupCount() == 1);
            View view = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
            assertEquals("+1", ((TextView) view.findViewById(R.id.tv_child_value)).getText().toString());
        } finally {
            TestSupport.server().table("referenceValues").remove(item);
            TestSupport.server().table("testResults").remove(result);
        }
    }

    /** The first measured value of the chart shown on the smart chart page, or 0 while it has none. */
    private static float shownValue(MeasureDataActivity20160330 measure) {
        // fl_chart_smart holds the item charts. Only the visible one that already has data is
        // read, and a value of 0 means it isn't ready yet.
        ViewGroup charts = measure.findViewById(R.id.fl_chart_smart);
        for (int i = 0; charts != null && i < charts.getChildCount(); i++) {
            LineChart chart = charts.getChildAt(i).findViewById(R.id.linechart_data_year);
            if (charts.getChildAt(i).getVisibility() == View.VISIBLE && chart.getData() != null) {
                // Index 1 is read because index 0 is the fixed zero point.
                return chart.getData().getDataSets().get(0).getYVals().get(1).getVal();
            }
        }
        return 0;
    }

    /** The SMART data screen (its items come from the reference values stored at login). */
    private static ActivityController<MeasureDataActivity20160330> smart() throws Exception {
        // The SMART screen takes its items from medical.db, so the server's reference values are
        // written there first. They pass through a string because the helper takes an org.json
        // array, not a Gson one.
        SQLiteDatabase db = SqliteDBGetter.newInstance().createDatabase(RuntimeEnvironment.getApplication(), "medical.db", null);
        Util.insertDataToDB(db, new JSONArray(TestSupport.server().table("referenceValues").toString()), RuntimeEnvironment.getApplication());
        db.close();
        SystemConst.idCard = CARD;
        // DeviceId -1 selects the SMART screen, and the controller is returned so that tests can
        // recreate it.
        return Robolectric.buildActivity(MeasureDataActivity20160330.class, new Intent().putExtra("DeviceId", -1)).setup();
    }

    private static MeasureDataActivity20160330 bloodPressure() {
        SystemConst.idCard = CARD;
        return Robolectric.buildActivity(MeasureDataActivity20160330.class, new Intent().putExtra("DeviceId", 8)).setup().get();
    }

    private static ExpandableListAdapter records(MeasureDataActivity20160330 measure) {
        // The adapter is fetched once and then polled, so the waits only succeed if the screen
        // refills this same adapter.
        return ((ExpandableListView) measure.findViewById(R.id.els_measure_data)).getExpandableListAdapter();
    }

    private static PopupWindow openPop(MeasureDataActivity20160330 measure) {
        measure.findViewById(R.id.title_image_right).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
