/*
 * Backs a multi-choice list of measurement items drawn as check boxes. Their states live in one
 * map, chosen by listindex from a list of maps supplied by the caller. Each tick or untick writes
 * that position's state into the map and redraws the list, and getCheckMap returns that same map.
 * The map needs an entry for every position before the list is drawn, for example after
 * configCheckMap(false).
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeasureProjectSelectAdapter1 extends BaseAdapter {
	private List<String> datas = null;
	private Context context = null;
	private ArrayList<Map<Integer, Boolean>> isCheckMap=new ArrayList<Map<Integer, Boolean>>();// 利用map键值对，正好是id和状态一一对应
	/**
	 * Selects this adapter's map in the shared list; it must be a valid index for every map
	 * access.
	 */
	private int listindex;

	public MeasureProjectSelectAdapter1(Context context,
										List<String> labels, ArrayList<Map<Integer, Boolean>> isCheckMap, int listindex) {
		datas = labels;
		this.context = context;
		this.isCheckMap = isCheckMap;
		this.listindex = listindex;
	}

	public void configCheckMap(boolean checked) {
		for (int i = 0; i < datas.size(); i++) {
			// Fills positions 0 to size-1 with one state, which is what getView needs before it
			// can bind any row.
			isCheckMap.get(listindex).put(i, checked);
		}
	}
	public void configCheckMap(Map<Integer, Boolean> isCheckMap) {
		for (int i = 0; i < datas.size(); i++) {
			// Copies positions 0 to size-1 from the given map. Absent keys become null entries,
			// which getView cannot unbox.
			this.isCheckMap.get(listindex).put(i, isCheckMap.get(i));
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
		// Set before setChecked, so the write fired while restoring state lands on this row's
		// position, not the previous row's.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				isCheckMap.get(listindex).put(position, isChecked);
				notifyDataSetChanged();
			}
		});
		// Unboxes the stored Boolean directly, so an absent or null entry throws
		// NullPointerException here.
		checkBox.setChecked(isCheckMap.get(listindex).get(position));// 获得map中对应id位置的item,再将item的状态取出来赋给CB
			holder = new ViewHolder();

		holder.CBName = checkBox;
		layout.setTag(holder);
		return layout;
	}

	public void remove(int index) {
		datas.remove(index);
	}

	public Map<Integer, Boolean> getCheckMap() {
		// Returns the live map, not a copy, so later ticks keep changing what the caller holds.
		return isCheckMap.get(listindex);
	}

	public List<String> getDatas() {
		return datas;
	}

	public static class ViewHolder {
		public CheckBox CBName = null;
	}
}
