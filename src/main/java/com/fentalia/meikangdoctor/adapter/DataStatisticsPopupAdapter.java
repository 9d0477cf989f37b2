/*
 * Binds each YearBean in a popup list to a row showing the year with a 年 suffix, with a check
 * image shown only when the bean is marked selected.
 */
package com.fentalia.meikangdoctor.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.YearBean;

import java.util.List;

public class DataStatisticsPopupAdapter extends BaseQuickAdapter<YearBean, BaseViewHolder> {

    public DataStatisticsPopupAdapter(@LayoutRes int layoutResId, @Nullable List<YearBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YearBean item) {
        // The year is concatenated with 年, so a year value of 2020 shows as 2020年.
        helper.setText(R.id.tv_expect, item.getYear() + "年");
        ImageView iv_select = helper.getView(R.id.iv_select);
        if (item.isSelect()) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the unselected check image from layout entirely, so it takes no space.
            iv_select.setVisibility(View.GONE);
        }
    }
}
