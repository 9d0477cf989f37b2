/*
 * Built with the same record list the chart was drawn from. refreshContent maps the highlighted
 * entry back to its record and fills the marker text. When the chart page's static views exist, it
 * also copies the value, unit and time into them.
 */
package com.fentalia.meikangdoctor.utils;

import android.content.Context;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.TestInfoModel;
import com.fentalia.meikangdoctor.fragment.FragmentMeasureDataChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;

/**
 * 折线图点击某点时的标签：显示该次的测量值和时间，并写到图表页顶部
 * 折线第一个点（x=0）是固定的0，第 i 个点对应第 i-1 条记录
 */
public class Mpmarkview extends MarkerView {
    private TextView tv_marker;
    private ArrayList<TestInfoModel> testInfoModelList;

    public Mpmarkview(Context context, ArrayList<TestInfoModel> testInfoModelList) {
        super(context, R.layout.layout_mpmarkview);
        // Only the reference is stored, so later changes to the list shift which record each x
        // index maps to.
        this.testInfoModelList = testInfoModelList;
        tv_marker = (TextView) findViewById(R.id.tv_marker);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x index 3 maps to record 2; x 0 gives -1.
        int index = e.getXIndex() - 1;
        // Out-of-range points blank the marker and leave the page header unchanged.
        if (index < 0 || index >= testInfoModelList.size()) {
            tv_marker.setText("");
            return;
        }
        TestInfoModel model = testInfoModelList.get(index);
        tv_marker.setText("测量值：" + model.getTestValue() + "\n" + model.getTestTimeStr());
        // Only tv_value is checked, so tv_unit and tv_dateandtime must be set whenever it is.
        if (FragmentMeasureDataChart.tv_value != null) {
            FragmentMeasureDataChart.tv_value.setText(model.getTestValue());
            FragmentMeasureDataChart.tv_unit.setText(model.getValueUnit());
            FragmentMeasureDataChart.tv_dateandtime.setText(model.getTestTimeStr());
        }
    }
}
