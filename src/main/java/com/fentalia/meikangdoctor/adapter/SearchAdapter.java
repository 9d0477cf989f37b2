/*
 * Shows search suggestions as plain strings, one per row, in the layout the caller passes in. That
 * layout must hold a tv_search text view, which convert fills from each item.
 */
package com.fentalia.meikangdoctor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentalia.meikangdoctor.R;

import java.util.List;

/**
 * 地址搜索：联想结果列表，每行一个地址名称
 */
public class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search, item);
    }
}
