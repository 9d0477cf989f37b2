/*
 * Binds each ChronicBean to one statistics card: section titles, normal, high and low labels for
 * people and for tests, a woman and man split, three pie charts and an age histogram. The sort
 * value fixed at construction and the row position together choose which title set is shown.
 * convert parses the string counts into ints and derives each normal count as total minus high
 * minus low. It then writes the text labels and builds entry, name and colour lists, which
 * initPieChart turns into configured and redrawn charts. The age-distribution strings are parsed
 * into fractions and passed to HorizontalHistogram.
 */
package com.fentalia.meikangdoctor.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.DataReportActivity;
import com.fentalia.meikangdoctor.bean.ChronicBean;
import com.fentalia.meikangdoctor.bean.HistogramBean;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.HorizontalHistogram;

import java.util.ArrayList;
import java.util.List;

/**
 * 慢性病数据统计适配器
 */

public class ChronicDataAdapter extends BaseQuickAdapter<ChronicBean, BaseViewHolder> {

    /**
     * Set once in the constructor and read only in convert, where it is compared with
     * DataReportActivity.PRESSURE_STATISTICS.
     */
    private int sort;

    public ChronicDataAdapter(@LayoutRes int layoutResId, @Nullable List<ChronicBean> data, int sort) {
        super(layoutResId, data);
        this.sort = sort;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChronicBean item) {
        // PRESSURE_STATISTICS gives the blood pressure and pulse titles; any other value gives the
        // blood glucose titles.
        if(sort == DataReportActivity.PRESSURE_STATISTICS) {
            // Position 0 gets the first title set (blood pressure, or fasting glucose). Every
            // other position gets the second set (pulse, or glucose two hours after a meal).
            if (helper.getPosition() == 0) {
                helper.setText(R.id.tv_title01, "血压统计");
                helper.setText(R.id.tv_title02, "血压测试人数(人)");
                helper.setText(R.id.tv_title03, "血压测试次数(次)");
                helper.setText(R.id.tv_title04, "血压异常男女比例(人)");
                helper.setText(R.id.tv_title05, "血压异常年龄段分布(人)");
            } else {
                helper.setText(R.id.tv_title01, "周期脉搏统计");
                helper.setText(R.id.tv_title02, "周期脉搏测试人数(人)");
                helper.setText(R.id.tv_title03, "周期脉搏测试次数(次)");
                helper.setText(R.id.tv_title04, "周期脉搏异常男女比例(人)");
                helper.setText(R.id.tv_title05, "周期脉搏异常年龄段分布(人)");
            }
        } else {
            if (helper.getPosition() == 0) {
                helper.setText(R.id.tv_title01, "空腹血糖统计");
                helper.setText(R.id.tv_title02, "空腹血糖测试人数(人)");
                helper.setText(R.id.tv_title03, "空腹血糖测试次数(次)");
                helper.setText(R.id.tv_title04, "空腹血糖异常男女比例(人)");
                helper.setText(R.id.tv_title05, "空腹血糖异常年龄段分布(人)");
            } else {
                helper.setText(R.id.tv_title01, "餐后2小时血糖统计");
                helper.setText(R.id.tv_title02, "餐后2小时血糖测试人数(人)");
                helper.setText(R.id.tv_title03, "餐后2小时血糖测试次数(次)");
                helper.setText(R.id.tv_title04, "餐后2小时血糖异常男女比例(人)");
                helper.setText(R.id.tv_title05, "餐后2小时血糖异常年龄段分布(人)");
            }
        }

        // The counts arrive as strings; Integer.parseInt throws NumberFormatException on null or
        // non-numeric text, which stops the whole bind.
        int personTotal = Integer.parseInt(item.getPersonTotal());
        int personUpper = Integer.parseInt(item.getPersonUpper());
        int personLower = Integer.parseInt(item.getPersonLower());
        // Normal is whatever is neither high nor low, for example total 20, upper 3 and lower 2
        // give 20 - 2 - 3 = 15.
        int personNormal = personTotal - personLower - personUpper;

        int testTotal = Integer.parseInt(item.getTestTotal());
        int testUpper = Integer.parseInt(item.getTestUpper());
        int testLower = Integer.parseInt(item.getTestLower());
        int testNormal = testTotal - testLower - testUpper;

        // The gender counts are already ints, so they need no parsing.
        int manData = item.getManCount();
        int womanData = item.getWomanCount();

        // With a zero total the labels show only their words, so Util.toPercent is never called
        // with a zero denominator.
        if(personTotal != 0) {
            // A zero part prints a fixed "(0.00%)" with no count. A non-zero part prints the count
            // and toPercent(part, total), for example 15 of 20 gives "正常 15(" followed by
            // toPercent(15, 20) and ")".
            if (personNormal == 0) {
                helper.setText(R.id.tv_normal01, "正常 (0.00%)");
            } else {
                helper.setText(R.id.tv_normal01, "正常 " + personNormal + "(" + Util.toPercent(personNormal, personTotal) + ")");
            }
            if (personUpper == 0) {
                helper.setText(R.id.tv_up01, "偏高 (0.00%)");
            } else {
                helper.setText(R.id.tv_up01, "偏高 " + personUpper + "(" + Util.toPercent(personUpper, personTotal) + ")");
            }
            if (personLower == 0) {
                helper.setText(R.id.tv_down01, "偏低 (0.00%)");
            } else {
                helper.setText(R.id.tv_down01, "偏低 " + personLower + "(" + Util.toPercent(personLower, personTotal) + ")");
            }
        } else {
            helper.setText(R.id.tv_normal01, "正常");
            helper.setText(R.id.tv_up01, "偏高");
            helper.setText(R.id.tv_down01, "偏低");
        }

        // Same scheme as the person labels, using the test counts and testTotal as the
        // denominator.
        if(testTotal != 0) {
            if (testNormal == 0) {
                helper.setText(R.id.tv_normal02, "正常 (0.00%)");
            } else {
                helper.setText(R.id.tv_normal02, "正常 " + testNormal + "(" + Util.toPercent(testNormal, testTotal) + ")");
            }
            if (testUpper == 0) {
                helper.setText(R.id.tv_up02, "偏高 (0.00%)");
            } else {
                helper.setText(R.id.tv_up02, "偏高 " + testUpper + "(" + Util.toPercent(testUpper, testTotal) + ")");
            }
            if (testLower == 0) {
                helper.setText(R.id.tv_down02, "偏低 (0.00%)");
            } else {
                helper.setText(R.id.tv_down02, "偏低 " + testLower + "(" + Util.toPercent(testLower, testTotal) + ")");
            }
        } else {
            helper.setText(R.id.tv_normal02, "正常");
            helper.setText(R.id.tv_up02, "偏高");
            helper.setText(R.id.tv_down02, "偏低");
        }

        // Unlike the person and test labels, the gender labels always include the count, even when
        // it is 0.
        if(womanData + manData == 0) {
            helper.setText(R.id.tv_woman, "女 " + womanData + "(0.00%)");
            helper.setText(R.id.tv_man, "男 " + manData + "(0.00%)");
        } else {
            if (womanData == 0) {
                helper.setText(R.id.tv_woman, "女 " + womanData + "(0.00%)");
            } else {
                // The denominator is woman plus man rather than personTotal, so the two gender
                // percentages are shares of the people counted by gender.
                helper.setText(R.id.tv_woman, "女 " + womanData + "(" + Util.toPercent(womanData, (manData + womanData)) + ")");
            }
            if (manData == 0) {
                helper.setText(R.id.tv_man, "男 " + manData + "(0.00%)");
            } else {
                helper.setText(R.id.tv_man, "男 " + manData + "(" + Util.toPercent(manData, (manData + womanData)) + ")");
            }
        }

        // piechart01 shows the person breakdown, piechart02 the test breakdown and piechart03 the
        // gender split.
        PieChart piechart01 = helper.getView(R.id.piechart01);
        PieChart piechart02 = helper.getView(R.id.piechart02);
        PieChart piechart03 = helper.getView(R.id.piechart03);

        ArrayList<Entry> entries01=new ArrayList<>();
        ArrayList<Entry> entries02=new ArrayList<>();
        ArrayList<Entry> entries03=new ArrayList<>();
        ArrayList<String> nameList01=new ArrayList<>();
        ArrayList<String> nameList03=new ArrayList<>();
        ArrayList<Integer> colors01=new ArrayList<>();
        ArrayList<Integer> colors03=new ArrayList<>();

        // The second Entry argument is the x index. It pairs each value with the label and colour
        // at the same position, so 0 is normal, 1 is high and 2 is low.
        entries01.add(new Entry(personNormal,0));
        entries01.add(new Entry(personUpper,1));
        entries01.add(new Entry(personLower,2));

        entries02.add(new Entry(testNormal,0));
        entries02.add(new Entry(testUpper,1));
        entries02.add(new Entry(testLower,2));

        // Woman is index 0 and man is index 1, matching the order of nameList03 and colors03.
        entries03.add(new Entry(womanData,0));
        entries03.add(new Entry(manData,1));

        nameList01.add("正常");
        nameList01.add("偏高");
        nameList01.add("偏低");

        nameList03.add("女");
        nameList03.add("男");

        // The colours are listed in entry order: the first for normal, the second for high and the
        // third for low.
        colors01.add(Color.parseColor("#5AA9F0"));
        colors01.add(Color.parseColor("#EEB965"));
        colors01.add(Color.parseColor("#12C49F"));

        colors03.add(Color.parseColor("#EEB965"));
        colors03.add(Color.parseColor("#12C49F"));

        // The centre text is the label, a newline, then the total, for example 总人数\n12. piechart02
        // shows the test total as 总次数.
        initPieChart(piechart01,entries01,nameList01,colors01,"总人数\n" + personTotal);
        // piechart02 reuses nameList01 and colors01 because its three entries follow the same
        // normal, high, low order.
        initPieChart(piechart02,entries02,nameList01,colors01,"总次数\n" + testTotal);
        // The gender chart's centre total is woman plus man, which can differ from personTotal.
        initPieChart(piechart03,entries03,nameList03,colors03,"总人数\n" + (womanData + manData));

        HorizontalHistogram histogram = helper.getView(R.id.histogrm);

        // The list order sets the bar order: seven age buckets from youngest to oldest.
        List<HistogramBean> mList = new ArrayList<>();

        // Each age string has the form "count人/percent%". The part between / and % is parsed and
        // divided by 100, so "3人/12.5%" gives 0.125 and the label 0-20岁(3人/12.5%). Without %,
        // indexOf returns -1 and substring throws.
        mList.add(new HistogramBean("0-20岁(" + item.getAgeDistribution().get_$020岁() + ")",
                Double.parseDouble(item.getAgeDistribution().get_$020岁().substring(item.getAgeDistribution().get_$020岁().indexOf("/") + 1, item.getAgeDistribution().get_$020岁().indexOf("%"))) / 100));
        mList.add(new HistogramBean("20-30岁(" + item.getAgeDistribution().get_$2030岁() + ")",
                Double.parseDouble(item.getAgeDistribution().get_$2030岁().substring(item.getAgeDistribution().get_$2030岁().indexOf("/") + 1, item.getAgeDistribution().get_$2030岁().indexOf("%"))) / 100));
        mList.add(new HistogramBean("30-40岁(" + item.getAgeDistribution().get_$3040岁() + ")",
                Double.parseDouble(item.getAgeDistribution().get_$3040岁().substring(item.getAgeDistribution().get_$3040岁().indexOf("/") + 1, item.getAgeDistribution().get_$3040岁().indexOf("%"))) / 100));
        mList.add(new HistogramBean("40-50岁(" + item.getAgeDistribution().get_$4050岁() + ")",
                Double.parseDouble(item.getAgeDistribution().get_$4050岁().substring(item.getAgeDistribution().get_$4050岁().indexOf("/") + 1, item.getAgeDistribution().get_$4050岁().indexOf("%"))) / 100));
        mList.add(new HistogramBean("50-60岁(" + item.getAgeDistribution().get_$5060岁() + ")",
                Double.parseDouble(item.getAgeDistribution().get_$5060岁().substring(item.getAgeDistribution().get_$5060岁().indexOf("/") + 1, item.getAgeDistribution().get_$5060岁().indexOf("%"))) / 100));
        mList.add(new HistogramBean("60-70岁(" + item.getAgeDistribution().get_$6070岁() + ")",
                Double.parseDouble(item.getAgeDistribution().get_$6070岁().substring(item.getAgeDistribution().get_$6070岁().indexOf("/") + 1, item.getAgeDistribution().get_$6070岁().indexOf("%"))) / 100));
        mList.add(new HistogramBean("70岁以上(" + item.getAgeDistribution().get_$70岁以上() + ")",
                Double.parseDouble(item.getAgeDistribution().get_$70岁以上().substring(item.getAgeDistribution().get_$70岁以上().indexOf("/") + 1, item.getAgeDistribution().get_$70岁以上().indexOf("%"))) / 100));

        histogram.setList(mList);
    }

    /**
     * Applies one fixed style to the chart and shows peopleNum as its centre text. It wraps the
     * entries and colours in a PieDataSet, pairs that with nameList in a PieData, assigns it to
     * the chart and redraws.
     */
    private void initPieChart(PieChart piechart,ArrayList<Entry> entries,ArrayList<String> nameList,ArrayList<Integer> colors,String peopleNum){
        // Slices are sized by the raw counts rather than converted to percentages by the chart.
        piechart.setUsePercentValues(false);
        piechart.setDescription("");
        piechart.setDragDecelerationFrictionCoef(0.95f);
        piechart.setCenterText(peopleNum);
        piechart.setDrawHoleEnabled(true);
        piechart.setHoleColor(Color.WHITE);
        piechart.setTransparentCircleColor(Color.WHITE);
        piechart.setTransparentCircleAlpha(110);
        // Both radii are percentages of the pie radius: a hole of 58 inside a translucent ring
        // reaching 61 leaves a 3-point band around the hole.
        piechart.setHoleRadius(58f);
        piechart.setTransparentCircleRadius(61f);
        piechart.setDrawCenterText(true);
        piechart.setRotationAngle(0);
        piechart.setRotationEnabled(false);

        Legend legend=piechart.getLegend();
        // The legend is hidden; names and percentages are shown in the text views filled in
        // convert instead.
        legend.setEnabled(false);

        PieDataSet dataSet=new PieDataSet(entries,"");
        dataSet.setSliceSpace(3f); //设置间距
        dataSet.setSelectionShift(5f); //选中态多出的长度
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);

        // This PieData form takes the x labels separately, and each entry's x index selects its
        // label from nameList.
        PieData data=new PieData(nameList, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        piechart.setData(data);
        // Keeps the nameList labels from being drawn on the slices themselves.
        piechart.setDrawSliceText(false);
        // Clears any highlighted slice, so a chart view reused for another item does not keep a
        // previous selection.
        piechart.highlightValues(null);
        // Forces a redraw with the data just set.
        piechart.invalidate();
    }
}
