/*
 * Shows each install record as a row of a BaseQuickAdapter list; convert fills the labelled time,
 * SN, instrument, hospital and installer texts and picks the row's icon.
 */
package com.fentalia.meikangdoctor.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.InstallListBean;

import java.util.List;

public class InstallListAdapter extends BaseQuickAdapter<InstallListBean.DataBean, BaseViewHolder> {
    public InstallListAdapter(@LayoutRes int layoutResId, @Nullable List<InstallListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InstallListBean.DataBean item) {
        // The FP-100 image is used only when the medical instrument id is non-null and the
        // instrument name equals "FP-100"; a null id picks the generic install image without
        // reading the name.
        helper.setText(R.id.tv_time, "装机时间:" + item.getInstallTime())
                .setText(R.id.tv_sn, "SN:" + item.getMkMedicalInstrumenId())
                .setText(R.id.tv_install, item.getInstrumentName())
                .setText(R.id.tv_hosp, "装机医院：" + item.getHospName())
                .setText(R.id.tv_pepole, "装机人员：" + item.getInstallMan())
                .setBackgroundRes(R.id.iv_install, item.getMedicalInstrumenId() == null || !item.getInstrumentName().equals("FP-100") ? R.mipmap.zhuangji_img_shebei : R.mipmap.detect_img_fp);
    }
}
