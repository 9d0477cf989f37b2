/*
 * Draws a line chart of one test item's results for the current patient over a date range. The
 * range comes from the constructor or from getchartdate; onCreateView finds the widgets and starts
 * myRunnable, which waits briefly and then calls getData. getData fetches the results through
 * Retrofit, refills testInfoModelList in reversed order on the main thread and calls initChart.
 * initChart builds the points with generateDataLine, adds reference limit lines taken from the
 * first result and sets the unit label. testInfoModelList is one shared list that is also given to
 * the marker view.
 */
package com.fentalia.meikangdoctor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.TestInfoModel;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.Mpmarkview;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量数据折线图
 */
public class FragmentLineOther extends Fragment {
    private View view;
    /**
     * Holds the results oldest first; its first entry supplies the reference limits and the unit
     * used in initChart.
     */
    private ArrayList<TestInfoModel> testInfoModelList = new ArrayList<>();
    private TextView textdanwei;
    private LineChart chart1;
    private YAxis yAxis;
    private String referenceValueLow;
    private String referenceValueHigh;
    private static final int GETITEM = 1;
    private int testItemCode;
    private String testKindCode;
    private Context context;
    private JSONObject jsonObject;
    private String startDate;
    private String endDate;
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETITEM:
                    testInfoModelList.clear();
                    String data = (String) msg.obj;
                    break;
            }
        }
    };
    private Typeface mTf;

    /**
     * Android uses this no-argument constructor when it recreates the fragment, and then
     * testKindCode stays null, testItemCode stays 0 and both dates stay null.
     */
    public FragmentLineOther() {

    }

    /**
     * Takes the query inputs directly; the lint check is suppressed because fragments are expected
     * to receive arguments through a Bundle, and these values are lost if the fragment is
     * recreated.
     */
    @SuppressLint("ValidFragment")
    public FragmentLineOther(String testKindCode, int testItemCode, Context context, String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.testKindCode = testKindCode;
        this.testItemCode = testItemCode;
        this.context = context;
    }

    /**
     * Stores a new range and reloads on a background thread; the chart is redrawn when the reply
     * arrives, so onCreateView must already have run for chart1 to exist.
     */
    public void getchartdate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        new Thread(new myRunnable()).start();
    }

    /**
     * Sets the range from 30 days before now to one day after now, both formatted as yyyy-MM-dd.
     */
    private void initDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());//这里的时间就是系统当前的时间
        ca.add(Calendar.DATE, -30);
        Date lastMonth = ca.getTime();
        String lastmonth_date = sDateFormat.format(lastMonth);
        startDate = lastmonth_date;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.DATE, +1);
        Date today = c.getTime();
        String today_date = sDateFormat.format(today);
        endDate = today_date;
    }

    /**
     * Reads the stored limits for this item, keyed by the item code followed by Low or High; item
     * code 3 uses keys 3Low and 3High, and a missing key gives 0.0.
     */
    private void getReferenceValue() {
        SharedPreferences prefs = context.getSharedPreferences("ReferenceValue", Context.MODE_PRIVATE);
        referenceValueLow = prefs.getString(testItemCode + "Low", "0.0");
        referenceValueHigh = prefs.getString(testItemCode + "High", "0.0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_chart_year, null);
        // The host activity replaces any context passed to the constructor, so the preference
        // reads and the marker view use the current activity.
        context = getActivity();

        initView(view);
        // 图表控件有了再取数据，回来的数据才画得上去
        new Thread(new myRunnable()).start();
        return view;
    }

    private void initView(View view) {
        textdanwei = (TextView) view.findViewById(R.id.textdanwei);

        chart1 = (LineChart) view.findViewById(R.id.linechart_data_year);

        mTf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        getReferenceValue();
    }

    /**
     * Runs on the main thread from getData's callback and rebuilds the chart from
     * testInfoModelList each time, so it can be called again after every reload.
     */
    private void initChart() {
        yAxis = chart1.getAxisLeft();
        chart1.setDrawGridBackground(false);
        chart1.setDrawBorders(false);
        chart1.setDescription("次数");
        chart1.setNoDataTextDescription("没有数据");
        chart1.setAlpha(0.8f);
        chart1.setBorderColor(Color.rgb(213, 216, 214));
        chart1.setHighlightEnabled(true);//设置可以点击
        chart1.getAxisRight().setEnabled(false);//y轴右侧没有数据
        chart1.getAxisRight().setDrawGridLines(false);
        chart1.getAxisLeft().setDrawGridLines(false); // 不绘制左边(Y轴)网格线
        chart1.getXAxis().setDrawGridLines(false); // 不绘制X轴网格线
        chart1.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);//x轴在下方显示

        chart1.setTouchEnabled(true);
        // 拖动与缩放
        chart1.setDragEnabled(true);
        chart1.setScaleEnabled(false);
        chart1.setPinchZoom(false);
        //标签
        Mpmarkview mv = new Mpmarkview(context, testInfoModelList);
        chart1.setMarkerView(mv);

        // add data
        LineData data = generateDataLine();
        // Old limit lines are removed first; without this, each reload would add another pair to
        // the axis.
        yAxis.getLimitLines().clear();
        if (testInfoModelList.size() > 0) {
            // The low line is drawn only when the first result's value is not 9999, not empty, not
            // the text null, and parses to a non-zero number; for example 3.9 gets a line and 0
            // does not.
            if (!testInfoModelList.get(0).getconsultLow().equals("9999") && !testInfoModelList.get(0).getconsultLow().equals("") && !testInfoModelList.get(0).getconsultLow().equals("null") && Float.valueOf(testInfoModelList.get(0).getconsultLow()) != 0) {
                LimitLine ll = new LimitLine(Float.valueOf(testInfoModelList.get(0).getconsultLow()), "最低值");
                ll.setLineColor(Color.RED);
                ll.setLineWidth(4f);
                ll.setTextColor(Color.GRAY);
                ll.setTextSize(12f);
                yAxis.addLimitLine(ll);
            }
            // The high line uses the same checks without the zero test, so a high value of 0 still
            // draws a line at 0.
            if (!testInfoModelList.get(0).getconsultHigh().equals("9999") && !testInfoModelList.get(0).getconsultHigh().equals("") && !testInfoModelList.get(0).getconsultHigh().equals("null")) {
                LimitLine ll = new LimitLine(Float.valueOf(testInfoModelList.get(0).getconsultHigh()), "最高值");
                ll.setLineColor(Color.RED);

                ll.setLineWidth(4f);

                ll.setTextColor(Color.GRAY);

                ll.setTextSize(12f);

                yAxis.addLimitLine(ll);

            }
        }

        chart1.setData(data);
        chart1.animateX(4000);
        chart1.animateY(3000);
        chart1.animateXY(3000, 3000);

        //设置最小缩放比例
        chart1.setScaleMinima(0.5f, 1f);

        // The legend is hidden, so the style settings that follow have no visible effect while it
        // stays disabled.
        Legend l = chart1.getLegend();
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(15f);
        l.setTextColor(Color.rgb(104, 241, 175));
        l.setFormSize(30f);

        chart1.invalidate();
        // The unit comes from the first result; an empty list clears the label.
        if (testInfoModelList.size() > 0) {
            textdanwei.setText(testInfoModelList.get(0).getValueUnit());
        } else {
            textdanwei.setText("");
        }
    }

    /**
     * Returns null when there are no results, so the chart shows its no-data text. For n results
     * it makes n+1 points with x labels 0 to n, and point i holds result i-1; with values 5.1,
     * empty and 6.0 the points are 0, 5.1, 0 and 6.0 at x 0 to 3.
     */
    private LineData generateDataLine() {
        LineData d = null;
        if (testInfoModelList.size() > 0) {
            ArrayList<String> xVals = new ArrayList<>();
            for (int i = 0; i <= testInfoModelList.size(); i++) {
                xVals.add(String.valueOf(i));
            }
            ArrayList<Entry> yVals = new ArrayList<Entry>();

            // 第一个点固定为0，之后依次为各次测量值
            for (int i = 0; i <= testInfoModelList.size(); i++) {
                if (i == 0) {
                    yVals.add(new Entry(Float.parseFloat("0"), i));
                } else {
                    // An empty value or the text null is plotted as 0 so that every x label keeps
                    // a point.
                    if (!testInfoModelList.get(i - 1).getTestValue().equals("") && !testInfoModelList.get(i - 1).getTestValue().equals("null")) {
                        yVals.add(new Entry(Float.parseFloat(testInfoModelList.get(i - 1).getTestValue()), i));
                    } else {
                        yVals.add(new Entry(Float.parseFloat("0.0"), i));
                    }
                }
            }


            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals, "");

            set1.setDrawCubic(true);  //设置曲线为圆滑的线
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(false);  //不填充曲线下方区域
            set1.setDrawCircles(true);  //设置有圆点
            set1.setLineWidth(2f);    //设置线的宽度
            set1.setCircleSize(5f);   //设置小圆点的大小

            // A text size of 0 keeps the per-point value labels from showing even though a
            // formatter is set.
            set1.setValueTextSize(0f);
            set1.setValueTextColor(Color.BLACK);
            set1.setValueFormatter(new ValueFormatter() {

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    String yvalue;
                    if (dataSetIndex == 0) {
                        yvalue = "0";
                    } else {
                        yvalue = "测量值：" + value + "\n" + testInfoModelList.get(dataSetIndex - 1).getTestTimeStr();
                    }
                    return yvalue;
                }
            });

            set1.setHighLightColor(Color.WHITE);
            set1.setColor(Color.rgb(104, 241, 175));

            d = new LineData(xVals, set1);
        }

        return d;
    }

    /**
     * Builds the labels 0 to count-1 as strings; getCount(3) gives 0, 1 and 2.
     */
    private ArrayList<String> getCount(int count) {
        ArrayList<String> m = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            m.add("" + i);
        }
        return m;
    }

    /**
     * Returns the twelve month abbreviations in calendar order, with January at index 0.
     */
    private ArrayList<String> getMonths() {

        ArrayList<String> m = new ArrayList<String>();
        m.add("Jan");
        m.add("Feb");
        m.add("Mar");
        m.add("Apr");
        m.add("May");
        m.add("Jun");
        m.add("Jul");
        m.add("Aug");
        m.add("Sep");
        m.add("Okt");
        m.add("Nov");
        m.add("Dec");

        return m;
    }

    /**
     * Queries the results for one patient id card, test kind and item between startDate and
     * endDate; the call runs on the IO scheduler and the reply is handled on the main thread,
     * where initChart can change the views.
     */
    private void getData(int testItemCode, String idCard, String testKindCode) {
        Map<String, String> map = new HashMap();
        map.put("idCard", idCard);
        map.put("testKindCode", testKindCode);
        map.put("testItemCode", testItemCode + "");
        map.put("testTimeFrom", startDate);
        map.put("testTimeTo", endDate);
        RetrofitUtil.getService()
                .testresult_get(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        // A null or empty body is treated as a network problem and only shows a
                        // toast, and the chart keeps its previous data.
                        if (jsonStr != null && jsonStr.length() != 0) {
                            jsonObject = Util.strToJson(jsonStr);
                            try {
                                if (jsonObject.getBoolean("success")) {
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    ArrayList<TestInfoModel> mTestInfoModelList = Util.getTestInfoModelsList(data);
                                    testInfoModelList.clear();
                                    // 倒序装入，使最早的数据排在前面
                                    for (int i = mTestInfoModelList.size() - 1; i > -1; i--)
                                        testInfoModelList.add(mTestInfoModelList.get(i));
                                    initChart();
                                } else {
                                    // When success is false, the server's msg text is shown and
                                    // the list is left as it was.
                                    MyToast.show(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MyToast.show(getActivity(), "请检查网络设置！", Toast.LENGTH_SHORT);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the request are dropped here with no message and no redraw.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * Runs on a plain thread, waits 220 ms and then starts the request, and an interrupt only cuts
     * the wait short; the Retrofit chain moves the network work to IO and the reply to the main
     * thread whatever thread calls it.
     */
    class myRunnable implements Runnable {


        @Override
        public void run() {
            try {
                Thread.sleep(220);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            getData(testItemCode, SystemConst.idCard, testKindCode);
        }
    }
}
