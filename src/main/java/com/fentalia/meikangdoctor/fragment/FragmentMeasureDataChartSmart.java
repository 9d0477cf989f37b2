/*
 * Shows measurement data for one test item at a time in a single-page ViewPager, with a label the
 * user taps to pick another item. The item list comes through the constructor and the fragment
 * arguments. initData turns it into a name array for the picker, and initView shows item 0.
 * Picking an item in the dialog calls refreshUIAboutSmartItem, which stores the index, updates the
 * label and installs a fresh adapter holding one new FragmentTestDataSmart for that item.
 * myHandler can also fill the list from a JSON reply and switch to item 0.
 */
package com.fentalia.meikangdoctor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.MeasureDataActivity20160330;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.inter.DialogSelectCallBack;
import com.fentalia.meikangdoctor.utils.DialogUtil;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试数据页面智能版
 */
public class FragmentMeasureDataChartSmart extends FragmentMeasureDataChart
		implements View.OnClickListener {
	private TextView tv_show_item_smart;

	private ArrayList<Fragment> fragmentsList;
	private ViewPager pager;

	private String[] testProjectArray;
	private MyPagerAdapter adapter;
	private int mPosition;

	// 网络请求
	private static final int GetSmartItemName = 1;
	private static final int GETITEM = 2;

	private ArrayList<TestProjectItem> testProjectItems;
	private int testItemCode;

	public FragmentMeasureDataChartSmart() {
	}

	public FragmentMeasureDataChartSmart(
			ArrayList<TestProjectItem> testProjectItems) {
		this.testProjectItems = testProjectItems;
		// Kept in the arguments too, so a fragment that the system recreates has them.
		Bundle args = new Bundle();
		args.putSerializable("testProjectItems", testProjectItems);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		testProjectItems = (ArrayList<TestProjectItem>) getArguments().getSerializable("testProjectItems");
		View view = inflater.inflate(R.layout.fragment_measure_data_chart_smart, null);
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		// Names are indexed like testProjectItems, so the index the picker returns selects the
		// matching item.
		testProjectArray = new String[testProjectItems.size()];
		for (int i = 0; i < testProjectItems.size(); i++) {
			testProjectArray[i] = testProjectItems.get(i).getName();
		}
	}

	private void initView(View view) {
		tv_show_item_smart = (TextView) view
				.findViewById(R.id.tv_show_item_smart);
		tv_show_item_smart.setOnClickListener(this);
		tv_show_item_smart.setText(testProjectItems.get(0).getName());
		tv_dateandtime = (TextView) view.findViewById(R.id.tv_dateandtime);
		tv_value = (TextView) view.findViewById(R.id.tv_value);
		tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		fragmentsList = new ArrayList<Fragment>();
		// This is the only page. The fragment is given the item's code, its name and its kind code
		// as a string.
		fragmentsList.add(new FragmentTestDataSmart(testProjectItems.get(0).getItemCode(),
				testProjectItems.get(0).getName(), String.valueOf(testProjectItems.get(0).getKindCode())));
		// Whenever a new FragmentTestDataSmart is installed, here and in refreshUIAboutSmartItem,
		// its three static testitemchange fields are all set back to 1.
		FragmentTestDataSmart.testitemchange1 = 1;
		FragmentTestDataSmart.testitemchange2 = 1;
		FragmentTestDataSmart.testitemchange3 = 1;
		pager = (ViewPager) view.findViewById(R.id.view_pager);
		// A single blank title matches the single page, since getPageTitle indexes catalogs by
		// page position.
		adapter = new MyPagerAdapter(
				((FragmentActivity) MeasureDataActivity20160330.context)
						.getSupportFragmentManager(), fragmentsList,
				new String[] { "" });
		pager.setAdapter(adapter);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private final List<String> catalogs;
		private ArrayList<Fragment> fragmentsList;

		public MyPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragmentsList, String[] testProjectArray) {
			super(fm);
			catalogs = new ArrayList<String>();
			for (int i = 0; i < testProjectArray.length; i++) {
				catalogs.add(testProjectArray[i]);
			}
			this.fragmentsList = fragmentsList;
		}

		/**
		 * Replaces the page list and calls notifyDataSetChanged so the pager queries getCount and
		 * getItem again.
		 */
		public void setData(ArrayList<Fragment> fragmentsList) {

			this.fragmentsList = fragmentsList;
			notifyDataSetChanged();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catalogs.get(position);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_show_item_smart:
			// mPosition preselects the last chosen entry. The callback's flag is the picked index
			// into testProjectArray, which lines up with testProjectItems.
			DialogUtil.dialogListSelect(getActivity(), testProjectArray,
					mPosition, "选择显示项目", new DialogSelectCallBack() {
						@Override
						public void select(int flag) {
							refreshUIAboutSmartItem(flag);
						}
					});
			break;

		default:
			break;
		}

	}

	/**
	 * 智能分析 当点击切换按钮刷新UI 和 初始信息
	 */
	private void refreshUIAboutSmartItem(int flag) {
			// Stored so the next picker dialog opens on this item.
			mPosition = flag;
			tv_show_item_smart.setText(testProjectItems.get(flag).getName());
			fragmentsList = new ArrayList<Fragment>();
			fragmentsList.add(new FragmentTestDataSmart(testProjectItems.get(flag).getItemCode(),
					testProjectItems.get(flag).getName(),String.valueOf(testProjectItems.get(flag).getKindCode())));
			FragmentTestDataSmart.testitemchange1 = 1;
			FragmentTestDataSmart.testitemchange2 = 1;
			FragmentTestDataSmart.testitemchange3 = 1;
			// The page list and adapter are replaced rather than updated, so the pager holds only
			// the fragment for the chosen item.
			adapter = new MyPagerAdapter(
					((FragmentActivity) MeasureDataActivity20160330.context)
							.getSupportFragmentManager(), fragmentsList,
					new String[] { "" });
			pager.setAdapter(adapter);
	}

	/**
	 * Created without a Looper, so it handles messages on the thread that created this fragment. A
	 * GetSmartItemName message carries the raw JSON reply string in obj.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GetSmartItemName:
				String jsonStr = (String) msg.obj;
				// A null or empty reply is treated as having no network: a toast is shown and
				// nothing else changes.
				if (null == jsonStr || jsonStr.length() == 0) {
					MyToast.show(getActivity(),
							"请检查网络设置！", Toast.LENGTH_SHORT);
					return;
				}
				JSONObject jsonObject = Util.strToJson(jsonStr);

				try {
					if (jsonObject.getBoolean("success")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// Each data entry supplies testItemName and testItemCode. The name goes
						// into the rebuilt picker array, and a new TestProjectItem holding both
						// values is appended to testProjectItems.
						testProjectArray = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsOb = (JSONObject) jsonArray.opt(i);
							testProjectArray[i] = jsOb.getString("testItemName");
							TestProjectItem testProjectItem = new TestProjectItem();
							testProjectItem.setName(jsOb.getString("testItemName"));
							testProjectItem.setItemCode(Integer.parseInt(jsOb.getString("testItemCode")));
							testProjectItems.add(testProjectItem);

							// On the first entry, the label and the page switch to index 0 before
							// the rest of the array is filled.
							if (i == 0) {
								tv_show_item_smart.setText(testProjectArray[0]);
								refreshUIAboutSmartItem(0);
							}
						}
					} else {
						// If the success flag is false, the server's msg text is shown as a toast.
						MyToast.show(getActivity(),
								jsonObject.getString("msg"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
		}
	};

}
