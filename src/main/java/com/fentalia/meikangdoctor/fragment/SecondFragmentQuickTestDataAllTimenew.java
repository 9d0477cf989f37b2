/*
 * Shows a two-column grid of quick-measurement categories and, on a tap, opens
 * MeasureDataActivity20160330 for the tapped category. The grid is drawn by MainAdapter from
 * QuickPicture and QuickWords, but the click handler reads device id, device list and title from
 * mData at the same position. So the three sources must keep one order: weight and body fat, blood
 * pressure, urine, temperature, blood sugar, SMART IV. The id card is passed in through the
 * arguments bundle and copied into the static SystemConst.idCard, where other code can read it.
 */
package com.fentalia.meikangdoctor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.MeasureDataActivity20160330;
import com.fentalia.meikangdoctor.adapter.MainAdapter;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondFragmentQuickTestDataAllTimenew extends Fragment implements View.OnClickListener{
	private View view;

	private List<Map<String, Object>> mData;

	private GridviewAdapter adapter;
	private ImageView title_img_left;
	private TextView title;
	private String cardID;

	private String idcard="";
	private RecyclerView rcv_quick;
	private GridView gv_measure_data;

	public SecondFragmentQuickTestDataAllTimenew() {
	}

	/**
	 * Stores the id card both in the static SystemConst.idCard and in the arguments under
	 * "idCard", which onCreateView reads back.
	 */
	public SecondFragmentQuickTestDataAllTimenew(String idCard) {
		SystemConst.idCard = idCard;
		Bundle args = new Bundle();
		args.putString("idCard", idCard);
		setArguments(args);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		view = inflater.inflate(R.layout.layout_list_measure_data, null);
		// Needs arguments holding "idCard"; with the no-argument constructor and no setArguments
		// call, getArguments() is null and this line throws.
		SystemConst.idCard = getArguments().getString("idCard");
		// initData runs first so that mData and adapter exist before any click handler set up in
		// initialView can index mData.
		initData();
		initialView();
		return view;
	}

	private void initData(){
		mData = getData();
		adapter = new GridviewAdapter(getActivity());
	}

	private void initialView(){
		rcv_quick = (RecyclerView) view.findViewById(R.id.rcv_quick);
		// Two columns, so the six categories fill three rows.
		GridLayoutManager mgr = new GridLayoutManager(getActivity(), 2);
		rcv_quick.setLayoutManager(mgr);
		// MainAdapter indexes the two static arrays, and clicks index mData; position 1, for
		// example, is the blood pressure entry with deviceId 8 in both.
		MainAdapter myAdapter = new MainAdapter(getActivity(), QuickPicture,QuickWords);
		rcv_quick.setAdapter(myAdapter);

		myAdapter.setOnItemClickListener(new MainAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getActivity(), MeasureDataActivity20160330.class);
				// deviceId is stored as an autoboxed Integer, so it goes through String.valueOf
				// and parseInt, e.g. 7 becomes "7" and then 7 again.
				intent.putExtra("DeviceId", Integer.parseInt(String.valueOf(mData.get(position).get("deviceId"))));
				// The SMART IV entry has no "testDevice" key, so get returns null and the extra is
				// put as a null array.
				intent.putExtra("TestDevice", (String[])mData.get(position).get("testDevice"));
				intent.putExtra("titleName",String.valueOf(mData.get(position).get("info")));//赋值给MeasureDataActivity20160330中的titlename参数
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds six maps in a fixed order, each keyed by deviceId, info, img and, for all but the
	 * last, testDevice.
	 */
	private List<Map<String, Object>> getData(){
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deviceId", 7);
		map.put("info", "体重体脂");
		map.put("testDevice", Util.testDeviceArray_weight);
		map.put("img", R.mipmap.icon_measure_data_tizhong);
		list.add(map);
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("deviceId", 8);
		map1.put("info", "血压");
		map1.put("testDevice", Util.testDeviceArray_bloodPressure);
		map1.put("img", R.mipmap.icon_measure_data_xueya);
		list.add(map1);
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("deviceId", 10);
		map2.put("info", "尿检");
		map2.put("testDevice", Util.testDeviceArray_urine);
		map2.put("img", R.mipmap.icon_measure_data_niaoye);
		list.add(map2);
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("deviceId", 4);
		map3.put("info", "体温");
		map3.put("testDevice", Util.testDeviceArray_ear);
		map3.put("img", R.mipmap.icon_measure_data_tiwen);
		list.add(map3);
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("deviceId", 5);
		map4.put("info", "血糖");
		map4.put("testDevice", Util.testDeviceArray_bloodSuger);
		map4.put("img", R.mipmap.icon_measure_data_xuetang);
		list.add(map4);
		Map<String, Object> map7 = new HashMap<String, Object>();
		// The SMART IV entry uses deviceId -1 and has no device array.
		map7.put("deviceId", -1);
		map7.put("info", "SMART IV ");
		map7.put("img", R.mipmap.icon_measure_data_smart);
		list.add(map7);
		return list;
	}


	/**
	 * List adapter over mData that shows each entry's "img" resource and "info" text, with one row
	 * per entry.
	 */
	public class GridviewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public GridviewAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates only when no recycled view is offered; a recycled view already carries its
			// ViewHolder as its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_measure_data, null);
				holder.img = (ImageView) convertView.findViewById(R.id.image_item);
				holder.info = (TextView)convertView.findViewById(R.id.info_item);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			// The casts require "img" to hold an Integer resource id and "info" a String; getData
			// stores them in exactly these types.
			holder.img.setImageResource((Integer)mData.get(position).get("img"));
			holder.info.setText((String)mData.get(position).get("info"));
			return convertView;
		}

		public final class ViewHolder{
			public ImageView img;
			public TextView title;
			public TextView info;
		}
	}


	@Override
	public void onClick(View v) {
	}

	//快速测量  数据
	public static final String[] QuickWords = {
		"体重体脂", "血压", "尿检", "体温", "血糖", "SMART IV" };
	/**
	 * Six drawables in the same order as QuickWords and the maps built by getData.
	 */
	public static final int[] QuickPicture={
		R.mipmap.healthrecord_weight,R.mipmap.healthrecord_xueya,R.mipmap.healthrecord_niaojian,R.mipmap.healthrecord_tiwen,R.mipmap.healthrecord_xuetang,R.mipmap.healthrecord_smart
	};

}
