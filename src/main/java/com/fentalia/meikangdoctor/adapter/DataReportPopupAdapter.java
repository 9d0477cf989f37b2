/*
 * Binds each ChronicHospitalBean in a popup list to a row showing the hospital name, with a check
 * image shown only when the bean's select flag is set.
 */
package com.fentalia.meikangdoctor.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.ChronicHospitalBean;

import java.util.List;

public class DataReportPopupAdapter extends BaseQuickAdapter<ChronicHospitalBean, BaseViewHolder> {

    public DataReportPopupAdapter(@LayoutRes int layoutResId, @Nullable List<ChronicHospitalBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChronicHospitalBean item) {
        helper.setText(R.id.tv_name, item.getHospName());
        ImageView iv_select = helper.getView(R.id.iv_select);
        if (item.isSelect()) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the check image but keeps its space, so rows keep the same layout
            // whether selected or not.
            iv_select.setVisibility(View.INVISIBLE);
        }
    }
}
