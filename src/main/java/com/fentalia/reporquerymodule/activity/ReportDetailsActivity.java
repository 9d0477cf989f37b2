/*
 * Shows one report in one of two ways, chosen by the boolean "isPDF" intent extra: as a single
 * image loaded from a URL into a zoomable ScaleView, or as a vertical list of test-result rows.
 * onCreate copies the extras into fields, and initview then reads those fields to hide one
 * container and fill the other.
 */
package com.fentalia.reporquerymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalia.commonbusness.bean.ReportDetailsBean;
import com.fentalia.commonbusness.utils.ScaleView;
import com.fentalia.reporquerymodule.R;
import com.fentalia.reporquerymodule.adapter.ReportDetailsAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReportDetailsActivity extends Activity {

    private RecyclerView rcv_reportdetails;
    private ScaleView iv_report;
    private LinearLayout ll_report;
    /**
     * Set only in list mode; it stays null when isPDF is true.
     */
    private List<ReportDetailsBean.DataBean> reportDetailBeans;
    private boolean isPDF;
    /**
     * Set only in image mode; it stays null when isPDF is false.
     */
    private String pdf;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportdetails);
        Intent intent = getIntent();
        // A missing extra defaults to false, so the list mode is used.
        isPDF = intent.getBooleanExtra("isPDF",false);
        if(isPDF){
            pdf = intent.getStringExtra("pdf");
        }else{
            // This is an unchecked cast, so the sender must store a serializable List of DataBean
            // under "reportDetailBeans".
            reportDetailBeans = (List<ReportDetailsBean.DataBean>) intent.getSerializableExtra("reportDetailBeans");
        }
        // This must run after the extras are read, because initview branches on isPDF and uses pdf
        // or reportDetailBeans.
        initview();
    }

    private void initview() {
        rcv_reportdetails = (RecyclerView) findViewById(R.id.rcv_reportdetails);
        iv_report = (ScaleView) findViewById(R.id.iv_report);
        ll_report = (LinearLayout) findViewById(R.id.ll_report);
        if(isPDF){
            ll_report.setVisibility(View.GONE);
            // The report path is relative; prefix it with the report server address
            String url = pdf.replace("report-view/","http://203.0.113.10:10002/report-view/");
            Picasso.with(this).load(url).into(iv_report);
        }else {
            iv_report.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rcv_reportdetails.setLayoutManager(layoutManager);
            ReportDetailsAdapter reportDetailsAdapter = new ReportDetailsAdapter(R.layout.item_report_details, reportDetailBeans);
            rcv_reportdetails.setAdapter(reportDetailsAdapter);
        }
    }


}
