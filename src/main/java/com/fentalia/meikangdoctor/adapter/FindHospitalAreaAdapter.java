/*
 * Binds a list of provinceInfo regions to item_area rows, one name per row, and marks a row
 * selected when its bean's select flag is true so the layout can style it. The adapter keeps the
 * caller's list reference rather than a copy, so edits to the list or its flags show once the list
 * is redrawn.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.provinceInfo;

import java.util.List;

/**
 * 选择医院：省、市、区弹出列表的适配器，选中的一项高亮
 */
public class FindHospitalAreaAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<provinceInfo> list;

    public FindHospitalAreaAdapter(Context context, List<provinceInfo> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, but tv_name is looked up again on every call because no holder
        // is kept.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_area, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        provinceInfo bean = list.get(position);
        tv_name.setText(bean.getName());
        // The selected state is set from the bean on every bind, so a recycled row never keeps the
        // previous row's highlight.
        tv_name.setSelected(bean.isSelect());
        return convertView;
    }
}
