/*
 * Backs a single-choice list of measurement items, each drawn as a labelled check box. The
 * selection lives in a map from row position to checked state, taken from the caller and kept by
 * reference, so the caller sees every change. Checking a box clears the map, records only that
 * position and redraws, so getView then unticks every other row.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fentalia.meikangdoctor.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureProjectSelectAdapter extends BaseAdapter {
	private List<String> datas = null;
	private Context context = null;
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();// 利用map键值对，正好是id和状态一一对应

	public MeasureProjectSelectAdapter(Context context,
			List<String> labels,Map<Integer, Boolean> isCheckMap) {
		datas = labels;
		this.context = context;
		this.isCheckMap = isCheckMap;
	}

	/**
	 * Sets every current position to the same state; for example, false on three items writes keys
	 * 0, 1 and 2.
	 */
	public void configCheckMap(boolean checked) {
		for (int i = 0; i < datas.size(); i++) {
			isCheckMap.put(i, checked);
		}
	}
	/**
	 * Copies positions 0 to size-1 only. An absent key copies as null, which getView later treats
	 * as unchecked.
	 */
	public void configCheckMap(Map<Integer, Boolean> isCheckMap) {
		for (int i = 0; i < datas.size(); i++) {
			this.isCheckMap.put(i, isCheckMap.get(i));
		}
	}
	@Override
	public int getCount() {
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int i) {
		return datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup layout = null;
		ViewHolder holder=null;

		if (convertView == null) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.item_measure_project, parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}

		String bean = datas.get(position);
		CheckBox checkBox = (CheckBox)layout.findViewById(R.id.cb_measure_project_name);// 和map相关的数据有两个，一个是单选按钮的状态，一个是单选按钮所属的id
		checkBox.setText(bean);
		// Attached before setChecked below, so a change fired while restoring the state goes to
		// this row's position, not the recycled view's old one.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// 单选：选中时只保留当前项
				if(isChecked) {
					// Unticking changes nothing in the map, so that position stays true and is
					// ticked again on the next redraw.
					isCheckMap.clear();
					isCheckMap.put(position, isChecked);
					notifyDataSetChanged();
				}
			}
		});
			// The default also keeps the unboxing in setChecked from meeting null.
			if (isCheckMap.get(position) == null) {
				isCheckMap.put(position, false);// 初始选择状态为假
			}
			checkBox.setChecked(isCheckMap.get(position));// 获得map中对应id位置的item,再将item的状态取出来赋给CB
			holder = new ViewHolder();

		holder.CBName = checkBox;
		layout.setTag(holder);
		return layout;
	}

	public void remove(int index) {
		// The map is keyed by position and is not changed here, so entries after index now
		// describe the next item.
		datas.remove(index);
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public List<String> getDatas() {
		return datas;
	}

	public static class ViewHolder {
		public CheckBox CBName = null;
	}
}
