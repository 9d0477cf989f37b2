/*
 * Walks the doctor's device screens end to end under Robolectric. Each test fills the local
 * reference database, then openRecords goes TestingEquipment → EquipmentActivity → MeasureActivity
 * for SMART0001, checking the device grouping on the way. Replies arrive on io threads, so every
 * check on loaded data goes through TestSupport.await, which idles the main looper until the
 * condition holds or 15 seconds pass. The server's tables are shared between tests, so a test that
 * edits a row in place puts the old value back in a finally block.
 */
package com.fentalia.meikangdoctor;

import static com.fentalia.meikangdoctor.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fentalia.meikangdoctor.activity.EquipmentActivity;
import com.fentalia.meikangdoctor.activity.MeasureActivity;
import com.fentalia.meikangdoctor.activity.Smartitemlistandgridview;
import com.fentalia.meikangdoctor.activity.TestingEquipment;
import com.fentalia.meikangdoctor.bean.EquipmentInfo;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.utils.SqliteDBGetter;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.PopMeasureDataSelect1;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.util.Calendar;

/** J10: the doctor's testing devices, a device's records, and the record filter. */
@RunWith(RobolectricTestRunner.class)
public class TestingDevicesTest {
    /**
     * Set on every openRecords call; closingRecordsEndsItsThread reads it right after each open to
     * get that visit's controller.
     */
    private ActivityController<MeasureActivity> records;

    @Before
    public void setUp() throws Exception {
        // The table is read as JSON text and parsed again as an org.json JSONArray, the type
        // Util.insertDataToDB takes.
        String referenceValues = TestSupport.server().table("referenceValues").toString();
        // Fills the static SystemConst fields that a login would leave, before any screen is
        // built.
        TestSupport.signedInDoctor();
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SqliteDBGetter.newInstance().createDatabase(ctx, "medical.db", null);
        // Copies the server's reference values into medical.db; the handle is closed once the rows
        // are in.
        Util.insertDataToDB(db, new JSONArray(referenceValues), ctx);
        db.close();
    }

    /** Devices listed in groups; SMART0001's records of the last six months, grouped by time. */
    @Test
    public void devicesAndRecords() throws Exception {
        MeasureActivity measure = openRecords();
        ExpandableListAdapter records = ((ExpandableListView) measure.findViewById(R.id.els_measure_data)).getExpandableListAdapter();
        assertEquals(3, records.getGroupCount());   // the record of 400 days ago is left out
        assertEquals(2, records.getChildrenCount(0)); // 收缩压 and 舒张压 measured together today
    }

    /** Values outside the reference range are marked high or low; a value inside it gets no mark. */
    @Test
    public void marksOutsideReferenceRange() throws Exception {
        MeasureActivity measure = openRecords();
        ExpandableListView list = measure.findViewById(R.id.els_measure_data);
        // The two children of group 0 may come in either order, so the index is chosen by name: 0
        // if child 0 is 收缩压, otherwise 1.
        assertEquals(R.mipmap.icon_warn_high, warn(list, 0, name(list, 0, 0).equals("收缩压") ? 0 : 1)); // 150 > 140
        // A value inside the range leaves a BitmapDrawable with no bitmap instead of a warn icon.
        assertNull(((BitmapDrawable) mark(list, 0, name(list, 0, 0).equals("舒张压") ? 0 : 1).getDrawable()).getBitmap());             // 85 in 60..90
        assertEquals(R.mipmap.icon_warn_low, warn(list, 1, 0));                                       // 血糖 3.2 < 3.9
    }

    /** Choosing only 血糖 in the item screen and saving the pop-up queries again: one record left. */
    @Test
    public void itemFilterChangesRecords() throws Exception {
        MeasureActivity measure = openRecords();
        // Opens the filter pop-up; its item field is reached through the static
        // PopMeasureDataSelect1.tv_show_item_smart.
        measure.findViewById(R.id.title_image_right1).performClick();
        PopMeasureDataSelect1.tv_show_item_smart.performClick();
        // Robolectric records the started Intent without launching it, so the item screen is built
        // from it by hand.
        Intent next = shadowOf(measure).getNextStartedActivity();
        Smartitemlistandgridview items = Robolectric.buildActivity(Smartitemlistandgridview.class, next).setup().get();
        ListView kinds = items.findViewById(R.id.listViewtestsmartitem);
        // The list of kinds is filled after a reply, so its adapter is null until then.
        await(() -> kinds.getAdapter() != null);
        View row = kinds.getAdapter().getView(1, null, kinds);                   // kind 202 血糖
        assertEquals("血糖", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
        GridView grid = row.findViewById(R.id.gv_measure_project);
        ((CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.cb_measure_project_name)).setChecked(true);
        // Confirming the item screen writes the chosen names back into the pop-up's item field.
        items.findViewById(R.id.title_image_right1).performClick();
        assertEquals("血糖", PopMeasureDataSelect1.tv_show_item_smart.getText().toString());
        // The save button is in the pop-up's own view tree, not the activity's, so it is found
        // from the field's root view.
        PopMeasureDataSelect1.tv_show_item_smart.getRootView().findViewById(R.id.bt_save_pop_mds).performClick();
        ExpandableListAdapter records = ((ExpandableListView) measure.findViewById(R.id.els_measure_data)).getExpandableListAdapter();
        // The new query runs on an io thread; only the sugar record, value 3.2, should remain.
        await(() -> records.getGroupCount() == 1);
        assertEquals("3.2", ((TestProjectItem) records.getChild(0, 0)).getValue());
    }

    /** A start date picked further back (year-month picker) brings in the record of 400 days ago. */
    @Test
    public void dateFilterChangesRecords() throws Exception {
        MeasureActivity measure = openRecords();
        measure.findViewById(R.id.title_image_right1).performClick();
        View pop = PopMeasureDataSelect1.tv_show_item_smart.getRootView();
        pop.findViewById(R.id.tv_date_start).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar back = Calendar.getInstance();
        // Fifteen months back, then set to day 1, is always more than 450 days ago, so it reaches
        // past the 400-day-old record.
        back.add(Calendar.MONTH, -15);
        // Calendar.MONTH is zero-based, as the picker's month argument is, so the value passes
        // straight through.
        picker.updateDate(back.get(Calendar.YEAR), back.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted to the main looper, so the start date text is set
        // before it is read.
        TestSupport.idleFor(0);
        // %tY gives the year and %<tm the two-digit month of the same Calendar; a March start
        // reads as "YYYY-03-01".
        assertEquals(String.format("%tY-%<tm-01", back), ((TextView) pop.findViewById(R.id.tv_date_start)).getText().toString());
        pop.findViewById(R.id.bt_save_pop_mds).performClick();
        ExpandableListAdapter records = ((ExpandableListView) measure.findViewById(R.id.els_measure_data)).getExpandableListAdapter();
        // Four groups: the three of the last six months plus the one of 400 days ago.
        await(() -> records.getGroupCount() == 4);
    }

    /** A record whose item has an upper bound and a lower bound of null shows "<high" as its reference. */
    @Test
    public void nullLowerBoundIsOpen() throws Exception {
        // Row 1 of referenceValues is changed in place on the shared server; the string "null" is
        // stored, not a JSON null.
        JsonObject diastolic = TestSupport.server().table("referenceValues").get(1).getAsJsonObject();
        diastolic.addProperty("referenceValueLow", "null");
        try {
            ExpandableListView list = openRecords().findViewById(R.id.els_measure_data);
            int row = name(list, 0, 0).equals("舒张压") ? 0 : 1;
            View view = list.getExpandableListAdapter().getChildView(0, row, false, null, list);
            assertEquals("<90", ((TextView) view.findViewById(R.id.tv_child_reference)).getText().toString());
        } finally {
            // Restored so later tests again see the 60..90 range.
            diastolic.addProperty("referenceValueLow", "60");
        }
    }

    /** A row reused for a record without a patient name shows no name of the record before. */
    @Test
    public void reusedRowWithoutPatient() throws Exception {
        // Row 2 of testResults is the sugar record; its patient name is emptied only for this
        // test.
        JsonObject sugar = TestSupport.server().table("testResults").get(2).getAsJsonObject();
        sugar.addProperty("patientName", "");
        try {
            ExpandableListView list = openRecords().findViewById(R.id.els_measure_data);
            View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);   // 张三's
            // Passing the view built for 张三's record as convertView makes the adapter fill that
            // same view for the sugar record.
            list.getExpandableListAdapter().getChildView(1, 0, false, row, list);               // the sugar record
            // An empty name must be written over the old one, not left as it was.
            assertEquals("", ((TextView) row.findViewById(R.id.tv_test_name)).getText().toString());
        } finally {
            sugar.addProperty("patientName", "李梅");
        }
    }

    /** Confirming the item screen with nothing checked queries every item once. */
    @Test
    public void noItemChosenQueriesEachItemOnce() throws Exception {
        MeasureActivity measure = openRecords();
        measure.findViewById(R.id.title_image_right1).performClick();
        PopMeasureDataSelect1.tv_show_item_smart.performClick();
        Smartitemlistandgridview items = Robolectric.buildActivity(Smartitemlistandgridview.class,
                shadowOf(measure).getNextStartedActivity()).setup().get();
        ListView kinds = items.findViewById(R.id.listViewtestsmartitem);
        await(() -> kinds.getAdapter() != null);
        // Confirms with no box checked.
        items.findViewById(R.id.title_image_right1).performClick();
        // Each of the four item codes appears once, joined by commas, in the static
        // MeasureActivity.testItemCodes.
        assertEquals("20101,20102,20201,20301", MeasureActivity.testItemCodes);
    }

    /** Closing the records screen ends its own fetching thread, not a newer visit's, and the static handler lets it go. */
    @Test
    public void closingRecordsEndsItsThread() throws Exception {
        // openRecords returns the activity, so the lambda hands back the controller it left in the
        // records field; the handler supplier reads the static field again after every open.
        TestSupport.closingEndsOnlyItsOwnThread(() -> {
            openRecords();
            return records;
        }, () -> MeasureActivity.mSubHandler);
    }

    private MeasureActivity openRecords() throws Exception {
        TestingEquipment testing = Robolectric.buildActivity(TestingEquipment.class).setup().get();
        ExpandableListView devices = testing.findViewById(R.id.rcv_equipment);
        await(() -> devices.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = devices.getExpandableListAdapter();
        // Group 0 is the SMART kind with two devices; group 1 holds one.
        assertEquals("SMART", groups.getGroup(0));
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals(1, groups.getChildrenCount(1));
        EquipmentInfo.DataBean first = (EquipmentInfo.DataBean) groups.getChild(0, 0);
        assertEquals("SMART0001", first.getMkMedicalInstrumenId());
        // SMART0001 has five records in all, two of them today.
        assertEquals(5, first.getAllCount());
        assertEquals(2, first.getToDayCount());
        // The view argument may be null here because the list only needs the flat position to find
        // the child.
        devices.performItemClick(null, 1, 0);                                    // group 0 is open: row 1 is its first device
        Intent next = shadowOf(testing).getNextStartedActivity();
        EquipmentActivity device = Robolectric.buildActivity(EquipmentActivity.class, next).setup().get();
        device.findViewById(R.id.detection_result).performClick();
        next = shadowOf(device).getNextStartedActivity();
        // The device screen passes the serial number on as the SN extra.
        assertEquals("SMART0001", next.getStringExtra("SN"));
        // The controller is kept in the field before get() so the closing test can pause, stop and
        // destroy this visit.
        records = Robolectric.buildActivity(MeasureActivity.class, next).setup();
        MeasureActivity measure = records.get();
        ExpandableListView list = measure.findViewById(R.id.els_measure_data);
        // Records come from an io thread; at least one group means the first reply has arrived.
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return measure;
    }

    /**
     * Builds a fresh child view (no convertView) and reads the item name shown in it.
     */
    private static String name(ExpandableListView list, int group, int child) {
        return ((TextView) list.getExpandableListAdapter().getChildView(group, child, false, null, list)
                .findViewById(R.id.tv_child_name)).getText().toString();
    }

    /**
     * The warn icon of a freshly built child view.
     */
    private static ImageView mark(ExpandableListView list, int group, int child) {
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list).findViewById(R.id.iv_child_warn);
    }

    /**
     * Robolectric's shadow keeps the resource id a drawable was loaded from, so the result
     * compares directly with R.mipmap ids.
     */
    private static int warn(ExpandableListView list, int group, int child) {
        return shadowOf(mark(list, group, child).getDrawable()).getCreatedFromResId();
    }
}
