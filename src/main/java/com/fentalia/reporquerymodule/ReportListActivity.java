/*
 * Shows a paged list of reports for the user passed in by the router, with a side drawer for
 * filtering and a tap-through to report details. onCreate injects realName and patient, then
 * initview wires the views and requests page one. onLoadMoreRequested asks for the next page one
 * second later while the last page came back full, and loadData appends each answer to the
 * adapter. The drawer's confirm button sends one unpaged filtered query whose rows replace the
 * list. Tapping a row fetches that report's details and opens ReportDetailsActivity with either
 * the PDF text or the parsed detail rows.
 */
package com.fentalia.reporquerymodule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.telridor.android.router.RouterInjector;
import com.telridor.android.router.annotation.inject.Inject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentalia.commonbusness.bean.ReportBean;
import com.fentalia.commonbusness.bean.ReportDetailsBean;
import com.fentalia.commonbusness.retrofit.RetrofitUtil2;
import com.fentalia.commonbusness.utils.Util;
import com.fentalia.reporquerymodule.activity.ReportDetailsActivity;
import com.fentalia.reporquerymodule.adapter.ReportAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportListActivity extends Activity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Both injected fields are filled by RouterInjector in onCreate from the intent extras and
     * must be non-null before initview, which calls patient.equals; realName is sent as
     * patientName when patient equals "patient", otherwise as hospitalCode.
     */
    @Inject("realName")
    String realName;
    // 用户类型
    @Inject("patient")
    String patient;
    //订单类型选择框
    private Spinner sp_report;
    private RelativeLayout rl_name;
    private RelativeLayout rl_search;
    private Button bt_ascertain;
    /**
     * Spinner labels; their order fixes the status filter, since the confirm button sends the
     * selected position minus one as statusID and sends no statusID for position 0.
     */
    private List<String> list;
    /**
     * Latest spinner position, from 0 to 4; the confirm button reads it when building the filter.
     */
    private int selected;
    private DrawerLayout mDrawerLayout;
    private RecyclerView rv_report_list;
    private LinearLayout ll_sideslip;
    private ActionBarDrawerToggle mDrawerToggle;
    private EditText et_projectname;
    private EditText et_name;
    private EditText et_barcode;
    //报告时间 开始时间和结束时间
    private TextView tv_starttime;
    private TextView tv_endtime;
    private ReportAdapter reportAdapter;
    //分页
    private List<ReportBean.DataBean> reportBeans;
    private int size;  //每一页返回的实际条数
    private boolean isErr;
    private boolean mLoadMoreEndGone = false;
    //默认每页加载10条
    private int mCurrentCounter = 10;
    int TOTAL_COUNTER = 0;
    /**
     * Index of the last page requested, starting at 1; it is raised just before each load-more
     * request and lowered again when that request fails.
     */
    private int pageNum = 1;
    private static final int PAGE_SIZE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Must run before initview, which reads patient and realName right away.
        RouterInjector.inject(this);
        list = new ArrayList<>();
        list.add("全部");
        list.add("未知");
        list.add("报告已出");
        list.add("报告已审核");
        list.add("报告已签收");
        initview();
    }

    private void initview() {
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        //报告开始时间
        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a picker starting at today's date; the chosen date replaces this view's
                // text, which the confirm button sends as reportTimeBegin.
                showDatePickerDialog(ReportListActivity.this, R.layout.dialog_date, tv_starttime, Calendar.getInstance());
            }
        });

        tv_endtime = (TextView) findViewById(R.id.tv_endtime);

        tv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker for the end date, whose text is sent as getReportTimeEnd.
                showDatePickerDialog(ReportListActivity.this, R.layout.dialog_date, tv_endtime, Calendar.getInstance());
            }
        });
        et_projectname = (EditText) findViewById(R.id.et_projectname);
        et_name = (EditText) findViewById(R.id.et_name);
        et_barcode = (EditText) findViewById(R.id.et_barcode);
        bt_ascertain = (Button) findViewById(R.id.bt_ascertain);
        sp_report = (Spinner) findViewById(R.id.sp_report);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_report.setAdapter(adapter);
        //监听
        sp_report.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //点击下拉列表中的一项，参数（父控件，当前view，被点击item的位置，item的id）
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ll_sideslip = (LinearLayout) findViewById(R.id.ll_sideslip);
        rv_report_list = (RecyclerView) findViewById(R.id.rv_report_list);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(ll_sideslip); //打开左边的侧滑栏
                // The list is marked not clickable while the drawer is open; the confirm button
                // makes it clickable again.
                rv_report_list.setClickable(false);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_report_list.setLayoutManager(layoutManager);
        reportBeans = new ArrayList<>();
        reportAdapter = new ReportAdapter(R.layout.item_report, reportBeans, this);
        reportAdapter.setOnLoadMoreListener(this, rv_report_list);
        reportAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rv_report_list.setAdapter(reportAdapter);
        //初始化数据
        loadData(pageNum, false);
        //刷新标记
        isErr = true;
        //点击列表中的某一条时候进入详情界面
        reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Map parms = new HashMap<>();
                // position indexes reportBeans, so the tapped row must sit at the same index there
                // as in the adapter.
                parms.put("id", reportBeans.get(position).getId());
                parms.put("barcode", reportBeans.get(position).getBarcode());
                parms.put("reportType", reportBeans.get(position).getReportType());
                RetrofitUtil2.getService().report_item_detail(parms).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        // Answers that arrive while the drawer is open are dropped, so no details
                        // screen opens over the filter panel.
                        if (!mDrawerLayout.isDrawerOpen(ll_sideslip)) {
                            JSONObject jsonObject = Util.strToJson(s);
                            String data = jsonObject.getString("data");
                            Intent intent = new Intent(ReportListActivity.this, ReportDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            // A data string containing "pdf" is passed on unparsed and flagged as
                            // a PDF; any other string is parsed as a JSON array of detail rows.
                            if (data.contains("pdf")) {
                                bundle.putBoolean("isPDF", true);
                                bundle.putString("pdf", data);
                            } else {
                                List<ReportDetailsBean.DataBean> reportDetailBeans = JSONArray.parseArray(data, ReportDetailsBean.DataBean.class);
                                bundle.putBoolean("isPDF", false);
                                bundle.putSerializable("reportDetailBeans", (Serializable) reportDetailBeans);
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Request errors are ignored, so the tap simply opens nothing.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
            }
        });
        //如果是自己查自己的隐藏用户名选项
        if (patient.equals("patient")) {
            // The name field is hidden because, for a patient, the query sends realName as
            // patientName instead of the typed name.
            rl_name.setVisibility(View.GONE);
        }
        bt_ascertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(ll_sideslip); //关闭左边的侧滑栏
                rv_report_list.setClickable(true);
                Map parms = new HashMap<>();
                //0代表全部-1 1代表未知-1...
                if (selected != 0){
                    // For example, position 1 (未知) sends statusID 0 and position 4 (报告已签收) sends
                    // statusID 3.
                    parms.put("statusID", selected -1); //订单状态
                }
                // Dates are sent as whatever text the views hold, in the picker's year-month-day
                // form once a date has been chosen.
                parms.put("reportTimeBegin", tv_starttime.getText().toString());//报告开始日期
                parms.put("getReportTimeEnd", tv_endtime.getText().toString());//报告结束日期
                parms.put("testAims", et_projectname.getText().toString());//检查项目

                if (!patient.equals("patient")) {//如果不是自己查询就传所属门店和要查询人的信息
                    parms.put("hospitalCode", realName);
                    parms.put("patientName", et_name.getText().toString());
                } else {
                    parms.put("patientName", realName);
                }
                parms.put("barcode", et_barcode.getText().toString());
                RetrofitUtil2.getService().report_kind_listPatient(parms).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        JSONObject jsonObject = Util.strToJson(jsonStr);
                        try {
                            String data = jsonObject.getString("data");
                            List<ReportBean.DataBean> reports = JSONArray.parseArray(data, ReportBean.DataBean.class);
                            // Cleared when the answer comes (the rows shown until then stay
                            // tappable), so the filtered rows replace the list rather than being
                            // appended to it.
                            reportBeans.clear();
                            if (reports != null && reports.size() > 0) {
                                // size changes only for a non-empty answer; an empty one keeps the
                                // previous value.
                                size = reports.size();

                                reportBeans.addAll(reports);
                            }
                            mCurrentCounter = 10;
                            //刷新界面
                            reportAdapter.setNewData(reports);
                            reportAdapter.notifyDataSetChanged();
                            // The filtered answer comes whole (the request has no page), so paging ends.
                            reportAdapter.loadMoreEnd(true);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored, so the drawer stays closed and the rows shown before
                    // stay on screen.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: a page of 7 rows gives 10 > 7 and ends paging; a full page of 10 does not, so
        // another page is requested.
        if (mCurrentCounter > size) {//返回条数少于每页条数，说明没有更多数据
            reportAdapter.loadMoreEnd(true);
        } else {
            if (isErr) {
                // pageNum is raised inside the delayed runnable, so it changes only when the
                // request is actually sent one second later.
                rv_report_list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ++pageNum;
                        loadData(pageNum, true);
                    }
                }, 1000);
            } else {
                isErr = true;
                reportAdapter.loadMoreFail();
            }
        }

    }

    /**
     * Requests page id with 10 rows, scoped by patientName for a patient and by hospitalCode
     * otherwise, and appends the parsed rows to the adapter.
     */
    private void loadData(int id, boolean isloadmore) {
        Map parms = new HashMap<>();
        parms.put("pageSize", "10");//页大小
        parms.put("pageIndex", id);//第几页
        if (patient.equals("patient")) {
            parms.put("patientName", realName);
        } else {
            parms.put("hospitalCode", realName);
        }

        RetrofitUtil2.getService().report_kind_listPatient(parms).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String jsonStr) throws Exception {
                JSONObject jsonObject = Util.strToJson(jsonStr);
                try {
                    String data = jsonObject.getString("data");
                    List<ReportBean.DataBean> pageReports = JSONArray.parseArray(data, ReportBean.DataBean.class);
                    if (pageReports != null) {
                        // An empty page sets size to 0, so the next end-of-list check ends paging.
                        size = pageReports.size();
                    }

                    // Rows are appended, never replaced, so pages build up in the order their
                    // answers arrive; loadMoreComplete then lets the adapter ask for the next
                    // page.
                    reportAdapter.addData(pageReports);
                    reportAdapter.loadMoreComplete();
                } catch (JSONException e) {
                    // getString throws this when the answer has no data key; the load-more row is
                    // then marked neither complete nor failed.
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // The load-more row shows the failure; tapping it asks for the same page again.
                --pageNum;
                reportAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 弹出日期时间选择器
     */
    public static void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new DatePickerDialog(activity, themeResId,
                // 绑定监听器
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // DatePicker months count from 0, hence month + 1; parts are not
                        // zero-padded, so the sixth day of the month at index 2 reads as year-3-6.
                        tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }
                // 设置初始日期
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
