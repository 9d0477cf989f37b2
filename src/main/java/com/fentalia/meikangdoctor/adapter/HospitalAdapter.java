/*
 * Binds HospitalInfos items to item_hospital rows, showing each hospital's name and address. It
 * keeps the caller's list reference and uses positions as item ids, so getItem(position) finds an
 * item again.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.HospitalInfos;

import java.util.List;

/**
 * 选择医院：医院列表（名称和地址）
 */
public class HospitalAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HospitalInfos> list;

    public HospitalAdapter(Context context, List<HospitalInfos> list) {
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
        // A recycled row is reused as is, and both text views are looked up and overwritten on
        // every call, so no old text survives.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_hospital, parent, false);
        }
        HospitalInfos bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_hosp_name)).setText(bean.getHospName());
        ((TextView) convertView.findViewById(R.id.tv_hosp_address)).setText(bean.getHospAddress());
        return convertView;
    }
}
