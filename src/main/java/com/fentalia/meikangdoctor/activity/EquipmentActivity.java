/*
 * Shows a device screen whose title and serial number come from a string list extra, with the name
 * at index 0 and the serial at index 1. Tapping detection_result loads test items from the local
 * medical.db. It uses kind code 301 when the serial contains "FP" and kind codes 201 to 210
 * otherwise. It then reads the saved check states for those items and starts MeasureActivity with
 * the items and the serial. The two loaders and getMeasureProjectChecked share state through the
 * testProjectItems field, so a loader must run before the check states are read.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.utils.SqliteDBGetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function 设备界面
 */
public class EquipmentActivity extends Activity implements View.OnClickListener {

    private TextView title;
    private ImageView title_img_left;
    private RelativeLayout detection_result;
    private RelativeLayout Liveness;
    private ArrayList<String> list;
    private List<String> mpsDatas;
    private Map<Integer, Boolean> mpsIsCheckMap;
    private SQLiteDatabase db;
    private ArrayList<TestProjectItem> testProjectItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment);
        // The list must hold at least two entries, because init reads index 0 and onClick reads
        // index 1.
        list = getIntent().getStringArrayListExtra("list");
        init();
    }


    private void init() {

        title = (TextView) findViewById(R.id.title_tv);
        title.setText(list.get(0));
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        detection_result = (RelativeLayout) findViewById(R.id.detection_result);
        detection_result.setOnClickListener(this);
        Liveness = (RelativeLayout) findViewById(R.id.Liveness);
        Liveness.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detection_result:
                // A substring test on the serial decides which set of test kinds to load.
                if (list.get(1).contains("FP")) {
                    getFPItemForDB();

                } else {
                    getSmartItemForDB();
                }
                // The map is created fresh before getMeasureProjectChecked runs, because that
                // method only writes into it.
                mpsDatas = new ArrayList<>();
                mpsIsCheckMap = new HashMap<>();
                getMeasureProjectChecked();

                Intent intent = new Intent(EquipmentActivity.this, MeasureActivity.class);
                intent.putExtra("testProjectItems", testProjectItems);
                intent.putExtra("SN", list.get(1));
                startActivity(intent);
                break;
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    //获取测试项目
    private void getFPItemForDB() {
        try {
            db = SqliteDBGetter.newInstance().openDatabase(this, "medical.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        testProjectItems = new ArrayList<>();
        //默认先添加一个检测项目
        testProjectItems.add(new TestProjectItem());
        String[] selectionArgs = new String[]{"301"};
        Cursor c = db.rawQuery("SELECT * FROM testProjectItem where testKindCode =?", selectionArgs);
        while (c.moveToNext()) {
            TestProjectItem testProjectItem = new TestProjectItem();
            testProjectItem.setName(c.getString(c.getColumnIndex("testItemName")));
            // Codes are read as strings and parsed, so a non-numeric value in either column throws
            // NumberFormatException.
            testProjectItem.setItemCode(Integer.parseInt(c.getString(c.getColumnIndex("testItemCode"))));
            testProjectItem.setKindCode(Integer.parseInt(c.getString(c.getColumnIndex("testKindCode"))));
            testProjectItems.add(testProjectItem);
        }
        // Only the cursor is closed; the db field keeps the opened database.
        c.close();

    }

    private void getSmartItemForDB() {
        try {
            db = SqliteDBGetter.newInstance().openDatabase(this, "medical.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        testProjectItems = new ArrayList<>();
        String[] selectionArgs = new String[]{"201", "210"};
        // Both bounds are inclusive, so kind codes 201 and 210 are included.
        Cursor c = db.rawQuery("SELECT * FROM testProjectItem where testKindCode >=? and testKindCode<=?", selectionArgs);
        while (c.moveToNext()) {
            TestProjectItem testProjectItem = new TestProjectItem();
            testProjectItem.setName(c.getString(c.getColumnIndex("testItemName")));
            testProjectItem.setItemCode(Integer.parseInt(c.getString(c.getColumnIndex("testItemCode"))));
            testProjectItem.setKindCode(Integer.parseInt(c.getString(c.getColumnIndex("testKindCode"))));
            testProjectItems.add(testProjectItem);
        }
        c.close();
    }

    /**
     * Builds parallel structures in which key k of mpsIsCheckMap holds the saved state of mpsDatas
     * entry k. With two items named A and B, mpsDatas is ["全部", A, B] and the keys are 0, 1 and 2.
     * Every state defaults to false when nothing is stored under that name.
     */
    public void getMeasureProjectChecked() {
        // mpsDatas is replaced here as well, so the list created in onClick is discarded.
        mpsDatas = new ArrayList<>();
        SharedPreferences shared = getSharedPreferences("MeasureProjectChecked", MODE_PRIVATE);
        mpsIsCheckMap.put(0, shared.getBoolean("全部", false));
        mpsDatas.add("全部");

        for (int i = 0; i < testProjectItems.size(); i++) {
            mpsIsCheckMap.put(i + 1, shared.getBoolean(testProjectItems.get(i).getName(), false));
            mpsDatas.add(testProjectItems.get(i).getName());
        }
    }

}
