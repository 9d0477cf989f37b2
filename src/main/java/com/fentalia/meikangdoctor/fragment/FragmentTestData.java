/*
 * Hosts the line chart for one test item. It keeps the item code in its arguments and takes the
 * date range shared by FragmentMeasureDataText, or a six-month default. It then places into
 * fl_chart a FragmentLineOther built from the category, code, range and activity.
 */
package com.fentalia.meikangdoctor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.model.FragmentMeasureDataText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 普通设备一个检测项目的折线图页（FragmentMeasureDataChartNormal 里每个项目一页）
 * 日期范围与文字页相同（默认近6个月），折线图由 FragmentLineOther 画出
 * FragmentTestData2..12 只是为每一页另起的名字，行为都在这里
 */
public class FragmentTestData extends Fragment {
    private int testItemCode;

    /**
     * The empty constructor is kept for the system, which recreates fragments through it and then
     * restores the arguments.
     */
    public FragmentTestData() {
    }

    @SuppressLint("ValidFragment")
    public FragmentTestData(int testItemCode) {
        this.testItemCode = testItemCode;
        //也放进 arguments，系统重建这一页时从那里取回
        Bundle args = new Bundle();
        args.putInt("testItemCode", testItemCode);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than the field, so a page rebuilt through the empty
        // constructor still gets its code. A missing key gives 0.
        testItemCode = getArguments().getInt("testItemCode");
        View view = inflater.inflate(R.layout.fragment_test_data, null);
        String endDate = FragmentMeasureDataText.endDate;
        String startDate = FragmentMeasureDataText.startDate;
        if (startDate == null || endDate == null) {
            //文字页还没有日期时取近6个月（六个月前那个月的1号到今天）
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            endDate = format.format(new Date());
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.MONTH, -6);
            // Keeps the first eight characters, the year, dash, month and second dash, then
            // appends 01. Any day six months back therefore becomes the first of that month.
            startDate = format.format(ca.getTime()).substring(0, 8) + "01";
        }
        //项目编码的前三位是检测类别，如 104001 -> 104
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_chart, new FragmentLineOther(String.valueOf(testItemCode / 1000), testItemCode,
                        getActivity(), startDate, endDate))
                .commit();
        return view;
    }
}
