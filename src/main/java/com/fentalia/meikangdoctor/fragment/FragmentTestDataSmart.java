/*
 * onCreateView wires up the range radio group and shows range 0 at once. Each checked button maps
 * to index 0, 1 or 2 and calls showRange. showRange builds a child FragmentLineOther for that
 * range when needed, with a date window ending today. In one transaction it then shows the chosen
 * chart and hides the rest. The item fields and the three flags are static, so every instance
 * reads and writes the same values, and the flags are touched only through getChange and
 * setChange.
 */
package com.fentalia.meikangdoctor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fentalia.meikangdoctor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 智能设备一个检测项目的折线图页：近一月、近三月、近一年三个范围，各由一个 FragmentLineOther 画出
 * 换项目时 ViewPager 按标签找回的是原来那一页，所以项目放在静态字段里，由最新的构造写入；
 * testitemchange1..3 为1表示换了项目、该范围的图还要重新加载；加载后置0，再切回来直接显示
 */
public class FragmentTestDataSmart extends Fragment implements RadioGroup.OnCheckedChangeListener {
    public static int testitemchange1 = 1;
    public static int testitemchange2 = 1;
    public static int testitemchange3 = 1;

    private static int testItemCode;
    private static String testItemName;
    private static String testKindCode;
    /**
     * Cached chart for each range index (0 one month, 1 three months, 2 one year); null until that
     * range is first shown.
     */
    private Fragment[] lines = new Fragment[3];

    public FragmentTestDataSmart() {
    }

    @SuppressLint("ValidFragment")
    public FragmentTestDataSmart(int testItemCode, String testItemName, String testKindCode) {
        FragmentTestDataSmart.testItemCode = testItemCode;
        FragmentTestDataSmart.testItemName = testItemName;
        FragmentTestDataSmart.testKindCode = testKindCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_data_smart, null);
        RadioGroup rg_range = (RadioGroup) view.findViewById(R.id.rg_range);
        rg_range.setOnCheckedChangeListener(this);
        // Runs on every view creation; charts still held in lines from an earlier view are reused
        // unless that range's flag is 1.
        showRange(0);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unknown ids match no case and change nothing.
        switch (checkedId) {
            case R.id.rb_month:
                showRange(0);
                break;
            case R.id.rb_three_month:
                showRange(1);
                break;
            case R.id.rb_year:
                showRange(2);
                break;
        }
    }

    private void showRange(int range) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Rebuilds when the item has changed for this range or the chart was never built.
        if (getChange(range) == 1 || lines[range] == null) {
            if (lines[range] != null) {
                // The stale chart is removed in the same transaction that adds its replacement, so
                // both are never attached together.
                ft.remove(lines[range]);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String endDate = format.format(new Date());
            // Calendar.add clamps the day: subtracting a month from the 31st lands on the last day
            // of a shorter previous month.
            Calendar ca = Calendar.getInstance();
            switch (range) {
                case 0:
                    ca.add(Calendar.MONTH, -1);
                    break;
                case 1:
                    ca.add(Calendar.MONTH, -3);
                    break;
                // Any range other than 0 or 1 gets the one-year window.
                default:
                    ca.add(Calendar.YEAR, -1);
                    break;
            }
            lines[range] = new FragmentLineOther(testKindCode, testItemCode, getActivity(), format.format(ca.getTime()), endDate);
            ft.add(R.id.fl_chart_smart, lines[range]);
            // Clearing the flag makes later switches back to this range reuse the chart until
            // something sets the flag to 1 again.
            setChange(range, 0);
        }
        // Every built chart is shown or hidden in this transaction, so only the selected range is
        // visible.
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                if (i == range) {
                    ft.show(lines[i]);
                } else {
                    ft.hide(lines[i]);
                }
            }
        }
        // commit only schedules the transaction; the fragments change when the main thread runs
        // it.
        ft.commit();
    }

    private int getChange(int range) {
        // Index 0 reads the first flag, 1 the second, and any other value the third.
        return range == 0 ? testitemchange1 : range == 1 ? testitemchange2 : testitemchange3;
    }

    private void setChange(int range, int value) {
        if (range == 0) {
            testitemchange1 = value;
        } else if (range == 1) {
            testitemchange2 = value;
        } else {
            testitemchange3 = value;
        }
    }
}
