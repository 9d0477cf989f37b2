/*
 * Fills one row per ReportDetailsBean.DataBean test item with its name, value, unit, reference
 * value and hl text. It backs the list mode of ReportDetailsActivity.
 */
package com.fentalia.reporquerymodule.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentalia.commonbusness.bean.ReportDetailsBean;
import com.fentalia.reporquerymodule.R;

import java.util.List;

public class ReportDetailsAdapter extends BaseQuickAdapter<ReportDetailsBean.DataBean,BaseViewHolder> {

    /**
     * The caller chooses the row layout; ReportDetailsActivity passes item_report_details.
     */
    public ReportDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<ReportDetailsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportDetailsBean.DataBean item) {
        helper.setText(R.id.tv_report_details_name,item.getTestItemName())
                .setText(R.id.tv_report_details_testvalue,item.getTestValue())
                .setText(R.id.tv_report_details_testunit,item.getTestUnit())
                .setText(R.id.tv_report_details_referencevalue,item.getReferenceValue())
                .setText(R.id.tv_report_details_hl,item.getHl())
        ;
    }
}
