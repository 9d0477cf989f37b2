/*
 * Fills each row of a report list from a ReportBean.DataBean; BaseQuickAdapter calls convert once
 * per bound row. The stored Context is used only to resolve the status colors.
 */
package com.fentalia.reporquerymodule.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentalia.commonbusness.bean.ReportBean;
import com.fentalia.reporquerymodule.R;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportBean.DataBean,BaseViewHolder> {

    private Context context;
    public ReportAdapter(@LayoutRes int layoutResId, @Nullable List<ReportBean.DataBean> data,Context context) {
        super(layoutResId, data);
        this.context =context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean.DataBean item) {
        helper.setText(R.id.tv_report_barcode,item.getBarcode())
                .setText(R.id.tv_report_name,item.getPatientName())
                .setText(R.id.tv_report_doctorname,item.getDoctorSenderName())
                .setText(R.id.tv_report_projectname,item.getTestAims())
                .setText(R.id.tv_report_time,item.getReportTime())
                .setText(R.id.tv_report_state,item.getStatusID().equals("0")?"未知":item.getStatusID().equals("1")?"已发出":item.getStatusID().equals("2")?"已审核":"已签收")
                .setTextColor(R.id.tv_report_state,item.getStatusID().equals("0")?context.getResources().getColor(R.color.red):item.getStatusID().equals("1")?context.getResources().getColor(R.color.orange):item.getStatusID().equals("2")?context.getResources().getColor(R.color.green):context.getResources().getColor(R.color.blue))
                .setBackgroundRes(R.id.iv_report_sex,item.getPatientSex().equals("女")?R.drawable.icon_female:R.drawable.icon_man)
        ;
    }
}
