/*
 * A full-screen popup that lets the user pick a date range, a set of test items and a family
 * member for filtering measurement data. When it is built, it reads saved check states from the
 * "MeasureProjectChecked" preferences into an index-keyed map and a label list for the item grid.
 * It also seeds the dates, either from FragmentMeasureDataText or from a six-month default.
 * Tapping a date label opens a month picker that writes the chosen date to the static fields and
 * to the label. The save button dismisses the popup, stores the checks and member ID, copies
 * codes, patient ID and dates into FragmentMeasureDataText's static fields, then sends its handler
 * a GetList message.
 */
package com.fentalia.meikangdoctor.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.MeasureProjectSelectAdapter;
import com.fentalia.meikangdoctor.adapter.UserToggleAdapter;
import com.fentalia.meikangdoctor.bean.FamilyMemberModel;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.model.FragmentMeasureDataText;
import com.fentalia.meikangdoctor.utils.MonPickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopMeasureDataSelect extends PopupWindow implements View.OnClickListener {

    private LayoutInflater inflater;
    public View popView;
    private TextView tv_date_start;
    private TextView tv_date_end;
    /**
     * Static, so the chosen range is shared by every instance and carries over between popups;
     * initDate overwrites it each time a popup is built.
     */
    private static String startDate;
    private static String endDate;
    private Context context;
    private NoScrollGridView gv_measure_project;
    private NoScrollGridView gv_user_toggle;
    private LinearLayout ll_set_alpha_tabs;
    private MeasureProjectSelectAdapter mpsAdapter;
    private List<String> mpsDatas;
    /**
     * Keys are grid positions: 0 is the leading catch-all label, and key i+1 maps to
     * testProjectItems index i. The same map object is handed to the adapter, so saving reads
     * whatever checks the adapter has stored in it.
     */
    private Map<Integer, Boolean> mpsIsCheckMap;
    private List<FamilyMemberModel> mFamilyMembers;
    private UserToggleAdapter utAdapter;
    private Button bt_save_pop_mds;
    private SQLiteDatabase db;
    /**
     * Patient ID written on save; it stays 0 until a member is tapped in the user grid.
     */
    long selectedFMID = 0L;
    private ArrayList<TestProjectItem> testProjectItems;

    /**
     * Builds the whole view at once; testProjectItems must be non-null because initData iterates
     * over it.
     */
    public PopMeasureDataSelect(Context context,
            ArrayList<TestProjectItem> testProjectItems) {
        super(context);
        this.context = context;
        this.testProjectItems = testProjectItems;
        initPopupWindow();
    }

    /**
     * Rebuilds labels and check states from preferences for the new items while keeping the same
     * map and adapter instances.
     */
    public void setTestProjectItems(ArrayList<TestProjectItem> testProjectItems) {
        this.testProjectItems = testProjectItems;
        mpsDatas = new ArrayList<String>();
        getMeasureProjectChecked();
        // The adapter holds the list it was built with, so the new labels go into that list.
        mpsAdapter.getDatas().clear();
        mpsAdapter.getDatas().addAll(mpsDatas);
        mpsAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters: initDate fills the static dates before initView puts them into the labels,
     * and initData must create the adapter before initView attaches it to the grid.
     */
    public void initPopupWindow() {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.pop_measure_data_select, null);
        popView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        setContentView(popView);
        setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        setHeight(LinearLayout.LayoutParams.FILL_PARENT);

        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the content dismiss the popup.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(true);
        initDate();

        initData();

        initView(popView);
    }

    private void initData() {
        // The map must exist before getMeasureProjectChecked runs, because that method clears it
        // rather than creating it.
        mpsIsCheckMap = new HashMap<Integer, Boolean>();
        getMeasureProjectChecked();
        mpsAdapter = new MeasureProjectSelectAdapter(context, mpsDatas,
                mpsIsCheckMap);
        getUserToggle();
    }

    private void getUserToggle() {
    }

    /**
     * Stores the member ID under a fixed key in the same preferences file used for the item
     * checks, then hands it to the fragment.
     */
    private void setUserToggle() {
        SharedPreferences share = context.getSharedPreferences(
                "MeasureProjectChecked", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong("被选中的家庭成员ID", selectedFMID);
        editor.commit();
        FragmentMeasureDataText.patientId = selectedFMID;
    }

    private void setDate() {
        FragmentMeasureDataText.startDate = startDate;
        FragmentMeasureDataText.endDate = endDate;
    }

    /**
     * Each item's check is stored under its name, so two items with the same name share one flag;
     * a missing key reads as unchecked. Example: items A and B give labels [catch-all, A, B] with
     * map keys 0, 1 and 2.
     */
    public void getMeasureProjectChecked() {
        mpsDatas = new ArrayList<String>();
        SharedPreferences share = context.getSharedPreferences(
                "MeasureProjectChecked", Context.MODE_PRIVATE);
        // Keys of a longer earlier list would index past the new one when saving.
        mpsIsCheckMap.clear();
        mpsIsCheckMap.put(0, share.getBoolean("全部", false));
        mpsDatas.add("全部");

        for (int i = 0; i < testProjectItems.size(); i++) {
            mpsIsCheckMap.put(i + 1, share.getBoolean(testProjectItems.get(i).getName(), false));
            mpsDatas.add(testProjectItems.get(i).getName());
        }

    }

    /**
     * Writes every map entry back under its label and builds a comma-joined list of checked item
     * codes; for example, checked items with codes X and Z give "X,Z". If no item is checked,
     * every item's code is joined instead, so an empty selection acts like selecting all.
     */
    public void setMeasureProjectChecked() {
        FragmentMeasureDataText.testItemCodes = "";
        SharedPreferences share = context.getSharedPreferences(
                "MeasureProjectChecked", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();

        for (Map.Entry<Integer, Boolean> entry : mpsIsCheckMap.entrySet()) {
            // Key 0 only stores its own flag; it never adds a code, even when it is checked.
            if (entry.getKey() == 0) {
                editor.putBoolean("全部", entry.getValue());
            } else {
                // The key minus one indexes the item list, so a key past the list's end would
                // throw here.
                editor.putBoolean(testProjectItems.get(
                        (entry.getKey() - 1)).getName(), entry.getValue());
                if (entry.getValue()) {
                    FragmentMeasureDataText.testItemCodes = FragmentMeasureDataText.testItemCodes + testProjectItems.get(entry.getKey() - 1).getItemCode() + ",";
                }
            }
        }
        editor.commit();
        if (!FragmentMeasureDataText.testItemCodes.equals("")) {
            // Drops the trailing comma left by the loop.
            FragmentMeasureDataText.testItemCodes = FragmentMeasureDataText.testItemCodes.substring(0, FragmentMeasureDataText.testItemCodes.length() - 1);
        } else {
            // Fallback when no item is checked: join the codes of all items.
            for (int i = 0; i < testProjectItems.size(); i++) {
                FragmentMeasureDataText.testItemCodes = FragmentMeasureDataText.testItemCodes + testProjectItems.get(i).getItemCode() + ",";
            }
            // Guards an empty item list, where substring(0, -1) on an empty string would throw.
            if (!FragmentMeasureDataText.testItemCodes.equals("")) {
                FragmentMeasureDataText.testItemCodes = FragmentMeasureDataText.testItemCodes.substring(0, FragmentMeasureDataText.testItemCodes.length() - 1);
            }
        }
    }

    private void initView(View view) {
        tv_date_start = (TextView) view.findViewById(R.id.tv_date_start);
        tv_date_end = (TextView) view.findViewById(R.id.tv_date_end);
        gv_measure_project = (NoScrollGridView) view
                .findViewById(R.id.gv_measure_project);
        gv_user_toggle = (NoScrollGridView) view
                .findViewById(R.id.gv_user_toggle);
        bt_save_pop_mds = (Button) view.findViewById(R.id.bt_save_pop_mds);

        tv_date_start.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);
        bt_save_pop_mds.setOnClickListener(this);

        tv_date_start.setText(startDate);
        tv_date_end.setText(endDate);

        gv_measure_project.setAdapter(mpsAdapter);
        gv_measure_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });
        gv_user_toggle.setAdapter(utAdapter);
        gv_user_toggle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Records the tapped member's patient ID for the next save and redraws the grid.
                selectedFMID = mFamilyMembers.get(position).getPatientId();

                utAdapter.notifyDataSetChanged();
            }
        });
    }

    // 菜单弹出时的初始日期
    public static void initDate() {
        // Only startDate is tested, so the fragment's endDate is copied as it is, even if it is
        // null.
        if (FragmentMeasureDataText.startDate != null) {
            endDate = FragmentMeasureDataText.endDate;
            startDate = FragmentMeasureDataText.startDate;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // 获取当前时间
            endDate = format.format(new Date());
            // 减6个月的时间
            Calendar ca = Calendar.getInstance();
            ca.setTime(new Date());
            ca.add(Calendar.MONTH, -6);
            Date sixMonthsAgo = ca.getTime();
            // 取六个月前那个月的第一天
            startDate = format.format(sixMonthsAgo).substring(0, 8) + "01";
        }
    }

    public View getView() {
        return popView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_date_start:
                showMonPicker(1);
                break;
            case R.id.tv_date_end:
                showMonPicker(2);
                break;
            case R.id.bt_save_pop_mds:
                dismiss();
                saveSelectMethod();
                break;
            default:
                break;
        }
    }

    private void saveSelectMethod() {
        setMeasureProjectChecked();
        setUserToggle();
        setDate();
        // Sent last, so the fragment's reload sees the codes, patient ID and dates already updated
        // above.
        FragmentMeasureDataText.mSubHandler.sendEmptyMessage(FragmentMeasureDataText.GetList);

    }

    /**
     * The picker starts at the date in the tapped label; text that does not parse falls back to
     * the current time through strToDate.
     */
    public void showMonPicker(int startOrEnd) { // 1:start 2:end
        final Calendar localCalendar = Calendar.getInstance();
        switch (startOrEnd) {
            case 1:
                localCalendar
                        .setTime(PopMeasureDataSelect.strToDate("yyyy-MM-dd",
                                tv_date_start.getText().toString()));
                break;
            case 2:
                localCalendar.setTime(PopMeasureDataSelect.strToDate(
                        "yyyy-MM-dd", tv_date_end.getText().toString()));
                break;
        }
        // Calendar.MONTH is 0-based, matching what the picker's month argument expects.
        new MonPickerDialog(this.context,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view,
                            int year, int monthOfYear,
                            int dayOfMonth) {
                        // The month is 0-based, as in DatePicker.
                        localCalendar.set(Calendar.YEAR, year);
                        localCalendar.set(Calendar.MONTH, monthOfYear);
                        localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Only the side that was tapped gets its static field and label updated;
                        // the other side keeps its value.
                        switch (startOrEnd) {
                            case 1:

                                PopMeasureDataSelect.startDate = PopMeasureDataSelect
                                        .calendarToString(localCalendar,
                                                "yyyy-MM-dd");
                                tv_date_start.setText(PopMeasureDataSelect.startDate);
                                break;
                            case 2:
                                PopMeasureDataSelect.endDate = PopMeasureDataSelect
                                        .calendarToString(localCalendar,
                                                "yyyy-MM-dd");
                                tv_date_end.setText(PopMeasureDataSelect.endDate);
                                break;
                        }

                    }
                }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH),
                localCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Returns the current time instead of throwing when the text does not match the pattern, so
     * callers always receive a Date. SimpleDateFormat is lenient by default, so out-of-range
     * fields roll over rather than fail.
     */
    public static Date strToDate(String style, String date) {
        SimpleDateFormat format = new SimpleDateFormat(style);
        Date date1;
        try {
            date1 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    /**
     * Formats with the default locale and time zone, as strToDate parses, so a round trip keeps
     * the same day.
     */
    public static String calendarToString(Calendar c, String style) {
        SimpleDateFormat format = new SimpleDateFormat(style);
        return format.format(c.getTime());
    }
}
