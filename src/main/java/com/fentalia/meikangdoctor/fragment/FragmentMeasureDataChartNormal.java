/*
 * Shows measurement data for a fixed list of test items as swipeable pages under a tab strip, one
 * page per item. The items come through the constructor, are copied into the fragment arguments
 * and read back from there in onCreateView. initView gets one page fragment per item from
 * addAllFragments, reverses that list so page order matches item order, and passes it with the
 * item names to MyPagerAdapter, which gives page i the name of item i as its tab title.
 */
package com.fentalia.meikangdoctor.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.MeasureDataActivity20160330;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.widget.CategoryTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 测试数据页面普通版
 */
public class FragmentMeasureDataChartNormal extends FragmentMeasureDataChart implements
		View.OnClickListener {
	private int deviceId;

	private ArrayList<Fragment> fragmentsList;
	private CategoryTabStrip tabs;
	private ViewPager pager;

	private ArrayList<TestProjectItem> testProjectItems;
	private MyPagerAdapter adapter;
	// 加载框
	private ProgressDialog progressDialog;
	private static final int GETALL = 1;
	private static final int GETITEM = 2;
	private JSONObject jsonObject;

	// 测试数据获取
	private FragmentTestDataAll mFragmentTestDataAll;
	private int mFragmentTestDataCount = 1;

	public FragmentMeasureDataChartNormal() {
	}

	public FragmentMeasureDataChartNormal(int deviceId,
			ArrayList<TestProjectItem> testProjectItems) {
		this.deviceId = deviceId;
		this.testProjectItems = testProjectItems;
		// Kept in the arguments too, so a fragment that the system recreates has them.
		Bundle args = new Bundle();
		args.putSerializable("testProjectItems", testProjectItems);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads the list from the arguments rather than the field, because a fragment rebuilt
		// through the no-argument constructor only has its arguments.
		testProjectItems = (ArrayList<TestProjectItem>) getArguments().getSerializable("testProjectItems");
		View view = inflater.inflate(R.layout.fragment_measure_data_chart,
				null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_dateandtime = (TextView) view.findViewById(R.id.tv_dateandtime);
		tv_value = (TextView) view.findViewById(R.id.tv_value);
		tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		iv_type = (ImageView) view.findViewById(R.id.iv_type);
		// addAllFragments returns its pages last item first, and the loop below walks that list
		// from the end. With 3 items, [FragmentTestData3 for item 2, FragmentTestData2 for item 1,
		// FragmentTestData for item 0] becomes item 0, 1, 2 in order.
		ArrayList<Fragment> allFragmentsList = addAllFragments();
		// 将Fragment的list更改为倒序加入ViewPager
		fragmentsList = new ArrayList<>();
		for (int i = testProjectItems.size(); i > 0; i--) {
			fragmentsList.add(allFragmentsList.get(i - 1));
		}
		allFragmentsList.clear();
		tabs = (CategoryTabStrip) view.findViewById(R.id.category_strip);
		pager = (ViewPager) view.findViewById(R.id.view_pager);
		// Uses the fragment manager of the activity held in MeasureDataActivity20160330.context,
		// so that static must already refer to a FragmentActivity when this view is built.
		adapter = new MyPagerAdapter(
				((FragmentActivity) MeasureDataActivity20160330.context)
						.getSupportFragmentManager(), fragmentsList,
				testProjectItems);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		mFragmentTestDataCount = testProjectItems.size();
	}

	/**
	 * Relies on switch fall-through. Execution enters at the case equal to the item count and runs
	 * down to case 1, adding one page per item from the highest index to index 0, each built with
	 * that item's code. For 2 items it adds FragmentTestData2 for item 1, then FragmentTestData
	 * for item 0. Only counts 1 to 12 have a case; any other count yields an empty list.
	 */
	private ArrayList<Fragment> addAllFragments() {
		ArrayList<Fragment> allFragmentsList = new ArrayList<Fragment>();
		switch (testProjectItems.size()) {
		case 12:
			allFragmentsList.add(new FragmentTestData12(testProjectItems.get(11).getItemCode()));
		case 11:
			allFragmentsList.add(new FragmentTestData11(testProjectItems.get(10).getItemCode()));
		case 10:
			allFragmentsList.add(new FragmentTestData10(testProjectItems.get(9).getItemCode()));
		case 9:
			allFragmentsList.add(new FragmentTestData9(testProjectItems.get(8).getItemCode()));
		case 8:
			allFragmentsList.add(new FragmentTestData8(testProjectItems.get(7).getItemCode()));
		case 7:
			allFragmentsList.add(new FragmentTestData7(testProjectItems.get(6).getItemCode()));
		case 6:
			allFragmentsList.add(new FragmentTestData6(testProjectItems.get(5).getItemCode()));
		case 5:
			allFragmentsList.add(new FragmentTestData5(testProjectItems.get(4).getItemCode()));
		case 4:
			allFragmentsList.add(new FragmentTestData4(testProjectItems.get(3).getItemCode()));
		case 3:
			allFragmentsList.add(new FragmentTestData3(testProjectItems.get(2).getItemCode()));
		case 2:
			allFragmentsList.add(new FragmentTestData2(testProjectItems.get(1).getItemCode()));
		case 1:
			allFragmentsList.add(new FragmentTestData(testProjectItems.get(0).getItemCode()));
			break;
		default:
		}
		return allFragmentsList;
	}

	// 重写ViewPager的Adapter,返回不同的title
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Tab titles built from the item names in item order, so getPageTitle(i) names the page
		 * that getItem(i) returns.
		 */
		private final List<String> catalogs;
		private ArrayList<Fragment> fragmentsList;

		public MyPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragmentsList,
				ArrayList<TestProjectItem> testProjectItems) {
			super(fm);
			catalogs = new ArrayList<String>();
			for (int i = 0; i < testProjectItems.size(); i++) {
				catalogs.add(testProjectItems.get(i).getName());
			}
			this.fragmentsList = fragmentsList;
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

		/**
		 * The empty body means the base FragmentPagerAdapter never detaches a page that leaves the
		 * offscreen range, so every page fragment keeps its view.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 页面不销毁
		}

	}



	@Override
	public void onClick(View v) {

	}
}
