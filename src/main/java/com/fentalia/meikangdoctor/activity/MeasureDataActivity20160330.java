/*
 * Shows one device's measurement data on two swipeable pages, text at index 0 and chart at index
 * 1, with a radio-button tab bar kept in step with the pager in both directions. onCreate reads
 * the device id from the launching intent and builds the list of test items. Most device ids get a
 * fixed list; id -1 reads its items from the local SQLite database. The fragments and the
 * selection popup all receive that same list. The tab bar's background alpha goes to 180 shortly
 * after the popup button is tapped and back to 0 when the popup is dismissed.
 */
package com.fentalia.meikangdoctor.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.fragment.FragmentMeasureDataChartNormal;
import com.fentalia.meikangdoctor.fragment.FragmentMeasureDataChartSmart;
import com.fentalia.meikangdoctor.fragment.FragmentMeasureDataTextSuger;
import com.fentalia.meikangdoctor.model.FragmentMeasureDataText;
import com.fentalia.meikangdoctor.utils.SqliteDBGetter;
import com.fentalia.meikangdoctor.widget.CustomRadioGroupTitle;
import com.fentalia.meikangdoctor.widget.PopMeasureDataSelect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测量数据页面：文字与图表两个分页，按设备类型显示对应的检测项目
 */
public class MeasureDataActivity20160330 extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	private static final int GetSmartItemName = 1;

	/**
	 * Set to this activity in initData; getSmartItemForDB uses it to open the database.
	 */
	public static Context context;
	private ViewPager viewPager;
	private ViewPagerAdapter mPgAdapter;
	/**
	 * Page order is fixed: index 0 is the text fragment and index 1 is the chart fragment.
	 * onCheckedChanged and onPageSelected both rely on this order.
	 */
	private List<Fragment> mListFragment = new ArrayList<Fragment>();
	private CustomRadioGroupTitle tab_radiogroup;
	private RadioButton rbt_text;
	private Fragment mFragment1;
	private Fragment mFragment2;
	/**
	 * Read from the "DeviceId" extra, defaulting to 0; 0 matches no case in initTestProjectItems,
	 * so the item list stays empty.
	 */
	private int deviceId;
	private ImageView title_image_left, title_image_right;
	private String[] testProjectArray;
	/**
	 * The same list object is passed to both fragments and to the popup.
	 */
	private ArrayList<TestProjectItem> testProjectItems;
	Map<String, String> params = new HashMap<>();
	private PopMeasureDataSelect popSelect;
	private LinearLayout ll_set_alpha_tabs;
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_measure_data);
		// initData must run first: the fragments and the selection popup built in initialView
		// all receive testProjectItems.
		initData();
		initialView();
	}

	private void initData() {
		// Read before initTestProjectItems runs, because the switch there depends on it.
		deviceId = getIntent().getIntExtra("DeviceId", 0);
		testProjectArray = getIntent().getStringArrayExtra("TestDevice");

		// Must be assigned before initTestProjectItems, since the database path through
		// getSmartItemForDB reads this static field.
		context = MeasureDataActivity20160330.this;
		initTestProjectItems();
	}

	private void initTestProjectItems() {
		// A new list on each call; an id with no case below, such as 0 or 9, leaves it empty.
		testProjectItems = new ArrayList<>();
		switch (deviceId) {
		case -1:// smart
			addItemSmart();
			break;

		case 4:// 耳温枪
			addItemEar();
			break;

		case 5:// 血糖仪
			addItemBloodSuger();
			break;

		case 6:// 心电仪
			addItemECG();
			break;

		case 7:// 体重秤
			addItemWeight();
			break;

		case 8:// 血压仪
			addItemBloodPressure();
			break;

		case 10:// 尿检仪
			addItemUrine();
			break;

		}
	}

	private void addItemSmart() {
		getSmartItemForDB();
	}

	/**
	 * Opens medical.db and turns each row whose testKindCode lies in the bound range into an item
	 * with name, item code and kind code. The codes are read as strings and parsed with
	 * Integer.parseInt, so a non-numeric value throws NumberFormatException.
	 */
	private void getSmartItemForDB() {
		try {
			db = SqliteDBGetter.newInstance().openDatabase(context,
					"medical.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both bounds go in as string selection arguments, so SQLite compares them according to
		// the testKindCode column's affinity.
		String[] kindCodeRange = { "201", "210" };

		Cursor c = db
				.rawQuery(
						"SELECT * FROM testProjectItem where testKindCode >=? and testKindCode<=?",
						kindCodeRange);

		while (c.moveToNext()) {

			TestProjectItem testProjectItem = new TestProjectItem();

			testProjectItem
					.setName(c.getString(c.getColumnIndex("testItemName")));
			testProjectItem.setItemCode(Integer.parseInt(c.getString(c
					.getColumnIndex("testItemCode"))));
			testProjectItem.setKindCode(Integer.parseInt(c.getString(c
					.getColumnIndex("testKindCode"))));
			testProjectItems.add(testProjectItem);
		}
		c.close();
	}

	/**
	 * Eleven urine items with consecutive codes 107001 to 107011; unlike the database items, no
	 * kind code is set.
	 */
	private void addItemUrine() {
		TestProjectItem t1 = new TestProjectItem();
		t1.setName("白细胞");
		t1.setItemCode(107001);
		testProjectItems.add(t1);

		TestProjectItem t2 = new TestProjectItem();
		t2.setName("亚硝酸盐");
		t2.setItemCode(107002);
		testProjectItems.add(t2);

		TestProjectItem t3 = new TestProjectItem();
		t3.setName("尿胆原");
		t3.setItemCode(107003);
		testProjectItems.add(t3);

		TestProjectItem t4 = new TestProjectItem();
		t4.setName("蛋白质");
		t4.setItemCode(107004);
		testProjectItems.add(t4);

		TestProjectItem t5 = new TestProjectItem();
		t5.setName("pH值");
		t5.setItemCode(107005);
		testProjectItems.add(t5);

		TestProjectItem t6 = new TestProjectItem();
		t6.setName("隐血");
		t6.setItemCode(107006);
		testProjectItems.add(t6);

		TestProjectItem t7 = new TestProjectItem();
		t7.setName("尿比重");
		t7.setItemCode(107007);
		testProjectItems.add(t7);

		TestProjectItem t8 = new TestProjectItem();
		t8.setName("酮体");
		t8.setItemCode(107008);
		testProjectItems.add(t8);

		TestProjectItem t9 = new TestProjectItem();
		t9.setName("胆红素");
		t9.setItemCode(107009);
		testProjectItems.add(t9);

		TestProjectItem t10 = new TestProjectItem();
		t10.setName("葡萄糖");
		t10.setItemCode(107010);
		testProjectItems.add(t10);

		TestProjectItem t11 = new TestProjectItem();
		t11.setName("维生素C");
		t11.setItemCode(107011);
		testProjectItems.add(t11);
	}

	/**
	 * Three items, 104001 to 104003; addItemECG also calls this to append the same three.
	 */
	private void addItemBloodPressure() {
		TestProjectItem t1 = new TestProjectItem();
		t1.setName("收缩压");
		t1.setItemCode(104001);
		testProjectItems.add(t1);

		TestProjectItem t2 = new TestProjectItem();
		t2.setName("舒张压");
		t2.setItemCode(104002);
		testProjectItems.add(t2);

		TestProjectItem t3 = new TestProjectItem();
		t3.setName("周期脉搏");
		t3.setItemCode(104003);
		testProjectItems.add(t3);
	}

	/**
	 * Seven items: weight uses 101007, and the six body-composition items use 102001 to 102006.
	 */
	private void addItemWeight() {
		TestProjectItem t1 = new TestProjectItem();
		t1.setName("体重");
		t1.setItemCode(101007);
		testProjectItems.add(t1);

		TestProjectItem t2 = new TestProjectItem();
		t2.setName("脂肪率");
		t2.setItemCode(102001);
		testProjectItems.add(t2);

		TestProjectItem t3 = new TestProjectItem();
		t3.setName("骨骼重量");
		t3.setItemCode(102002);
		testProjectItems.add(t3);

		TestProjectItem t4 = new TestProjectItem();
		t4.setName("肌肉比例");
		t4.setItemCode(102003);
		testProjectItems.add(t4);

		TestProjectItem t5 = new TestProjectItem();
		t5.setName("水含量");
		t5.setItemCode(102004);
		testProjectItems.add(t5);

		TestProjectItem t6 = new TestProjectItem();
		t6.setName("卡路里");
		t6.setItemCode(102005);
		testProjectItems.add(t6);

		TestProjectItem t7 = new TestProjectItem();
		t7.setName("BMI");
		t7.setItemCode(102006);
		testProjectItems.add(t7);
	}

	/**
	 * Builds eight items in this order: four codes 103001 to 103004, then the three blood-pressure
	 * items, then 108001.
	 */
	private void addItemECG() {
		TestProjectItem t1 = new TestProjectItem();
		t1.setName("心率");
		t1.setItemCode(103001);
		testProjectItems.add(t1);

		TestProjectItem t2 = new TestProjectItem();
		t2.setName("ST");
		t2.setItemCode(103002);
		testProjectItems.add(t2);

		TestProjectItem t3 = new TestProjectItem();
		t3.setName("早博");
		t3.setItemCode(103003);
		testProjectItems.add(t3);

		TestProjectItem t4 = new TestProjectItem();
		t4.setName("呼吸");
		t4.setItemCode(103004);
		testProjectItems.add(t4);

		// Called in the middle of the list, so the blood-pressure items sit between 103004 and
		// 108001.
		addItemBloodPressure();

		TestProjectItem t5 = new TestProjectItem();
		t5.setName("血氧饱和度");
		t5.setItemCode(108001);
		testProjectItems.add(t5);
	}

	/**
	 * Two items: 105001 and 105002.
	 */
	private void addItemBloodSuger() {
		TestProjectItem t1 = new TestProjectItem();
		t1.setName("空腹血糖");
		t1.setItemCode(105001);
		testProjectItems.add(t1);

		TestProjectItem t2 = new TestProjectItem();
		t2.setName("餐后2小时血糖");
		t2.setItemCode(105002);
		testProjectItems.add(t2);
	}

	/**
	 * A single item, code 101005.
	 */
	private void addItemEar() {
		TestProjectItem t1 = new TestProjectItem();
		t1.setName("体温");
		t1.setItemCode(101005);
		testProjectItems.add(t1);
	}

	/**
	 * Wires the title buttons and tab group to this activity, builds the two pages for the device
	 * type, and creates the popup. It needs testProjectItems to be filled already.
	 */
	private void initialView() {
		ll_set_alpha_tabs = (LinearLayout) findViewById(R.id.ll_set_alpha_tabs);
		title_image_left = (ImageView) findViewById(R.id.title_image_left);
		title_image_right = (ImageView) findViewById(R.id.title_image_right);
		title_image_left.setOnClickListener(this);
		title_image_right.setOnClickListener(this);
		tab_radiogroup = (CustomRadioGroupTitle) findViewById(R.id.tab_radiogroup);
		tab_radiogroup.setOnCheckedChangeListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager_guide);
		// Id -1 uses the smart chart fragment, which takes only the item list; every other id gets
		// the normal chart fragment, which also receives deviceId.
		if (deviceId == -1) {
			// smart

			mFragment1 = new FragmentMeasureDataText(deviceId, testProjectItems);
			mFragment2 = new FragmentMeasureDataChartSmart(testProjectItems);
		} else {
			if (deviceId == 5) {
				mFragment1 = new FragmentMeasureDataTextSuger();
			} else {
				mFragment1 = new FragmentMeasureDataText(deviceId,
						testProjectItems);
			}

			mFragment1 = new FragmentMeasureDataText(deviceId, testProjectItems);
			mFragment2 = new FragmentMeasureDataChartNormal(deviceId,
					testProjectItems);

		}

		// The order of these two adds sets the page indexes used by the tab and page listeners.
		mListFragment.add(mFragment1);
		mListFragment.add(mFragment2);
		mPgAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
				mListFragment);
		viewPager.setAdapter(mPgAdapter);
		viewPager.setOnPageChangeListener(new MyPagerChangeListener());

		// Starts the tab bar background fully transparent; alpha runs from 0 to 255.
		ll_set_alpha_tabs.getBackground().setAlpha(0);

		// The popup receives the same list that the fragments use.
		popSelect = new PopMeasureDataSelect(this, testProjectItems);
		popSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs however the popup closes, so the tab background always returns to
				// transparent.
				ll_set_alpha_tabs.getBackground().setAlpha(0);
			}
		});
	}

	/**
	 * Maps the text radio button to page 0 and the chart button to page 1; any other id leaves the
	 * page unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbt_text:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rbt_chart:
			viewPager.setCurrentItem(1);
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_image_left:
			finish();
			break;

		case R.id.title_image_right:
			showSelectPop(v);
			break;

		default:
			break;
		}
	}

	/**
	 * Toggles the popup under the tapped view. The delayed alpha change is posted on every call,
	 * whether the popup was just shown or just dismissed.
	 */
	private void showSelectPop(View view) {

		if (popSelect != null) {
			if (popSelect.isShowing()) {
				popSelect.dismiss();
			} else {
				popSelect.showAsDropDown(view);
			}
		}

		// A Handler created with no argument binds to the current thread's looper, here the main
		// thread, so the runnable can touch views.
		Handler handlerSetAlpha = new Handler();
		handlerSetAlpha.postDelayed(new splashhandler(), 100);
	}

	/**
	 * Sets the tab bar background alpha to 180 of 255 once the 100 ms delay has passed.
	 */
	class splashhandler implements Runnable {
		@Override
		public void run() {
			ll_set_alpha_tabs.getBackground().setAlpha(180);
		}
	}

	/**
	 * Serves fragments by position straight from its list. With the one-argument constructor the
	 * list stays empty and getCount returns 0.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragmentList = new ArrayList<Fragment>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// 从activity传递数据到Adapter
		public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			// Stores the reference it was given, so this adapter and mListFragment share one list
			// object.
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	/**
	 * Keeps the tab group and the right title button in step when the user swipes between pages.
	 */
	public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int position) {
			((RadioButton) tab_radiogroup.getChildAt(position)).setChecked(true);
			// On the chart page the right button is hidden, so the popup cannot be opened there.
			// INVISIBLE, unlike GONE, keeps the button's space in the layout.
			if (position == 1) {
				title_image_right.setVisibility(View.INVISIBLE);
			} else {
				title_image_right.setVisibility(View.VISIBLE);
			}
		}
	}
}
