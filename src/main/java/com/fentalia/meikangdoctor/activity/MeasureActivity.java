/*
 * Shows a device's measurement records from about the last six months as an expandable list, with
 * one group per distinct test time and that time's results as its children. onCreate reads the
 * item list and SN from the intent, builds the date window and a comma-joined string of item
 * codes, starts a background HandlerThread and posts GetList to it. That thread's callback calls
 * getList, which sends the request on RxJava's io scheduler and handles the JSON on the main
 * thread. explainData rebuilds groupList and childList, which the inner adapter reads on every
 * call, then refreshes and expands the list. The dates, the code string and the background handler
 * are public static fields, so every instance of this activity shares them.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.GMPUIhelper;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.PopMeasureDataSelect1;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测记录界面
 */
public class MeasureActivity extends Activity implements View.OnClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {

    private ImageView title_image_left;            //返回按钮
    private ImageView title_image_right;        //筛选按键
    private TextView tv_noData;                    //无数据时的提示
    private ExpandableListView expandableListView;            //检测记录
    private ArrayList<String> groupList;                    //数据分组集合
    /**
     * Holds one inner list per entry of groupList, at the same index. explainData keeps the two
     * lists the same length, and the adapter's child lookups depend on that.
     */
    private ArrayList<List<TestProjectItem>> childList;    //数据分组条目集合
    /**
     * Reads groupList and childList through the activity's fields on every call, so explainData
     * can swap in new lists and then only needs notifyDataSetChanged.
     */
    private MyexpandableListAdapter adapter;                //数据分组列表的适配器
    public static long patientId;                                            //病人id
    /**
     * Set by initHandlerThread to the first day of the month six months before today, in the same
     * yyyy-MM-dd form as endDate.
     */
    public static String startDate;                                        //起始日期
    public static String endDate;                                            //结束日期
    ArrayList<TestProjectItem> testProjectItems;                    //数据条目集合
    /**
     * The same `what` value is handled by both the main-thread handler and the background callback
     * mSubCallback; only the background callback starts a fetch.
     */
    public static final int GetList = 2;                            //获取数据列表条目
    private int deviceId;
    private int dataType;                                            // 数据类型，为1时使用智能设备的条目布局
    /**
     * A comma-separated list of item codes with no trailing comma, sent as TestItemCode. It is
     * static, so onCreate must clear it before getMeasureProjectChecked appends to it.
     */
    public static String testItemCodes;                            //用code来区分测量条目
    /**
     * Bound to getDataThread's looper, so any message it carries is handled on that thread and not
     * on the UI thread.
     */
    public static Handler mSubHandler;                                //线程的handler
    private HandlerThread getDataThread;                            //本页面的取数线程

    private PopMeasureDataSelect1 popSelect;                        //下拉弹框
    /**
     * Read from the intent's "SN" extra and sent to the server as MKMedicalinstrumentId.
     */
    private String SN;
    private LinearLayout ll_set_alpha_tabs;

    /**
     * 主线程的handler
     */
    private Handler myHandler = new Handler() {
        // The Handler is built without an explicit Looper, so it uses the looper of the thread
        // that creates the activity, which is the main thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetList:
                    String obj = (String) msg.obj;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        Intent intent = getIntent();
        // The cast is unchecked. The intent must carry "testProjectItems", because
        // getMeasureProjectChecked iterates over this list and a missing extra leaves it null.
        testProjectItems = (ArrayList<TestProjectItem>) intent.getSerializableExtra("testProjectItems");
        SN = intent.getStringExtra("SN");
        // Clearing the static string matters: getMeasureProjectChecked appends to it, so a second
        // visit would otherwise add new codes to the previous visit's string.
        testItemCodes = "";
        dataType = 1;
        // The order of these steps matters. mSubHandler must exist before GetList is sent, and
        // initData must create groupList and childList before initview builds the adapter that
        // reads them.
        initHandlerThread();
        initData();
        initview();
        // The fetch is started on the background thread. Its result is delivered to the main
        // thread, where explainData fills the list.
        mSubHandler.sendEmptyMessage(GetList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the "getDataThread" that initHandlerThread started for this screen. The static
        // handler is let go only while it is still this screen's, so it no longer holds the
        // finished screen, and a newer visit keeps its own thread and handler.
        if (mSubHandler != null && mSubHandler.getLooper().getThread() == getDataThread) mSubHandler = null;
        // Stops the looper, so messages still queued for mSubHandler on this thread are not
        // handled.
        getDataThread.quit();
    }

    /**
     * 读取选中的检测条目，初始化分组数据
     */
    void initData() {
        // Runs before the lists are created; it only fills testItemCodes from the saved check
        // states.
        getMeasureProjectChecked();
        groupList = new ArrayList<String>();
        childList = new ArrayList<List<TestProjectItem>>();
    }

    //读取被选中的检测条目，拼接其代码
    public void getMeasureProjectChecked() {
        // Each item's checked state is stored as a boolean under the item's display name, so two
        // items with the same name share one flag.
        SharedPreferences preferences = getSharedPreferences("MeasureProjectChecked", Context.MODE_PRIVATE);
        for (int i = 0; i < testProjectItems.size(); i++) {
            if (preferences.getBoolean(testProjectItems.get(i).getName(), false)) {
                //将选中的测量对象的代码添加
                testItemCodes = testItemCodes + testProjectItems.get(i).getItemCode() + ",";
            }
        }
        // Removes the trailing comma. For example, items 101005 and 104001 checked give
        // "101005,104001," and then "101005,104001".
        if (!testItemCodes.equals("")) {
            testItemCodes = testItemCodes.substring(0, testItemCodes.length() - 1);
        } else {//当前没有被选中的检测对象
            // With nothing checked, every item's code is sent. If testProjectItems is also empty,
            // the string stays "" and the substring call below throws
            // StringIndexOutOfBoundsException, so the list must hold at least one item.
            for (int i = 0; i < testProjectItems.size(); i++) {
                //添加全部测量对象的代码
                testItemCodes = testItemCodes + testProjectItems.get(i).getItemCode() + ",";
            }
            testItemCodes = testItemCodes.substring(0, testItemCodes.length() - 1);
        }
    }

    /**
     * 设置查询日期，初始化线程获取数据
     */
    private void initHandlerThread() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        endDate = sDateFormat.format(new Date());
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        // Calendar.add moves the year back when needed, so a month early in the year rolls into
        // the previous year.
        ca.add(Calendar.MONTH, -6);
        Date sixMonthsAgo = ca.getTime();
        // The first eight characters of yyyy-MM-dd are "yyyy-MM-". Appending "01" moves startDate
        // to the first of that month, which makes the window slightly longer than six months.
        startDate = sDateFormat.format(sixMonthsAgo).substring(0, 8) + "01";
        getDataThread = new HandlerThread("getDataThread");
        getDataThread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // usable as soon as this line returns.
        mSubHandler = new Handler(getDataThread.getLooper(), mSubCallback);
        PopMeasureDataSelect1.initDate();
    }

    /**
     * 后台线程处理消息的回调
     */
    private Handler.Callback mSubCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GetList:
                    getList();
                    break;
            }
            // Returning false lets Handler.handleMessage also run; the plain Handler built here
            // does nothing in it.
            return false;
        }
    };

    /**
     * 初始化控件
     */
    private void initview() {
        title_image_left = (ImageView) findViewById(R.id.title_image_left);
        title_image_right = (ImageView) findViewById(R.id.title_image_right1);
        title_image_left.setOnClickListener(this);
        title_image_right.setOnClickListener(this);
        tv_noData = (TextView) findViewById(R.id.tv_noData);
        // The popup is given the list read from the intent; only after this does the next line
        // point the field at a new empty list.
        popSelect = new PopMeasureDataSelect1(this, testProjectItems);
        expandableListView = (ExpandableListView) findViewById(R.id.els_measure_data);
        testProjectItems = new ArrayList<TestProjectItem>();
        adapter = new MyexpandableListAdapter(this);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        //长按点击分组
        expandableListView.setOnItemLongClickListener(onItemLongClickListener);
        //默认展开全部分组
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * 分组长按监听
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            // 转换获得长按条目的分组位置
            long pos = expandableListView.getExpandableListPosition(position);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            // A confirmation dialog is shown only for group rows; a long press on a child row
            // shows nothing but is still consumed.
            if (childPos == AdapterView.INVALID_POSITION) { // 说明返回的是分组数据
                // 删除确认框
                AlertDialog.Builder builder = new AlertDialog.Builder(MeasureActivity.this);
                builder.setTitle("提示");
                builder.setMessage("您试图要删除该条数据，确定删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
            // 返回true表示已消费长按事件
            return true;
        }
    };

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_image_right1:
                showSelectPop(v);
                break;
        }
    }

    /**
     * 显示下拉弹框
     */
    private void showSelectPop(View view) {
        // A second tap on the filter button closes the popup if it is open; otherwise the popup
        // opens below the tapped view.
        if (popSelect != null) {
            if (popSelect.isShowing()) {
                popSelect.dismiss();
            } else {
                popSelect.showAsDropDown(view);
            }
        }
        // A Handler built with no Looper on the main thread posts there, so the Runnable runs on
        // the UI thread about 100 ms later, after the popup call has returned.
        Handler handlerSetAlpha = new Handler();// 不让它立即执行
        handlerSetAlpha.postDelayed(new splashhandler(), 100);
    }

    class splashhandler implements Runnable {
        @Override
        public void run() {
        }
    }

    /**
     * 适配器
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater; // 布局装载器对象

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // The count comes from the current groupList reference, so it reflects whatever
            // explainData last assigned.
            return groupList.size();
        }

        /**
         * 得到子item的数目
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on childList having an entry at every group index; explainData adds exactly
            // one inner list per group.
            return childList.get(groupPosition).size();
        }

        /**
         * 得到分组数据
         */
        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        /**
         * 得到子item数据
         */
        @Override
        public TestProjectItem getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        /**
         * 分组item的id
         */
        @Override
        public long getGroupId(int groupPosition) {
            // Ids are simply the positions, so an id stays the same only while the lists keep
            // their order.
            return groupPosition;
        }

        /**
         * 子item的id
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * 启用相同的ids getGroupView&getChildView
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * 为分组布局的view赋值
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            // Holder pattern: a recycled view already carries its GroupHolder in its tag, so the
            // view lookups are done only when a row is first inflated.
            if (convertView == null) {
                groupHolder = new GroupHolder();

                convertView = inflater.inflate(R.layout.item_group_measure_data, null);
                groupHolder.tv_group_date = (TextView) convertView.findViewById(R.id.tv_group_date);
                groupHolder.iv_group_image = (ImageView) convertView.findViewById(R.id.iv_group_image);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // The group title is the full testTime string that explainData used as the grouping
            // key.
            groupHolder.tv_group_date.setText(getGroup(groupPosition).toString());
            //判断分组的的展开和收缩
            if (isExpanded) {
                groupHolder.iv_group_image.setImageResource(R.mipmap.icon_group_hide);
            } else {
                groupHolder.iv_group_image.setImageResource(R.mipmap.icon_group_show);
            }
            return convertView;
        }

        /**
         * 为子item布局的view赋值
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // dataType is set to 1 in onCreate, which picks the layout with the reference range,
            // kind icon and patient line.
            if (dataType == 1) {
                ChildHolder childHolder = null;
                if (convertView == null) {
                    childHolder = new ChildHolder();
                    convertView = inflater.inflate(R.layout.item_child_measure_data_smart, null);
                    childHolder.tv_child_time = (TextView) convertView.findViewById(R.id.tv_child_time);
                    childHolder.tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
                    childHolder.tv_child_enname = (TextView) convertView.findViewById(R.id.tv_child_enname);
                    childHolder.image_testkind = (ImageView) convertView.findViewById(R.id.image_testkind);
                    childHolder.tv_child_value = (TextView) convertView.findViewById(R.id.tv_child_value);
                    childHolder.tv_child_unit = (TextView) convertView.findViewById(R.id.tv_child_unit);
                    childHolder.tv_child_reference = (TextView) convertView.findViewById(R.id.tv_child_reference);
                    childHolder.iv_child_type = (ImageView) convertView.findViewById(R.id.iv_child_type);
                    childHolder.iv_child_warn = (ImageView) convertView.findViewById(R.id.iv_child_warn);
                    childHolder.iv_belong = (ImageView) convertView.findViewById(R.id.iv_belong);
                    childHolder.tv_test_name = (TextView) convertView.findViewById(R.id.tv_test_name);
                    convertView.setTag(childHolder);
                } else {
                    childHolder = (ChildHolder) convertView.getTag();
                }
                // getValue must parse as a number; Double.valueOf throws NumberFormatException
                // otherwise.
                Double value = Double.valueOf(getChild(groupPosition, childPosition).getValue());
                BigDecimal b = new BigDecimal(value);
                // new BigDecimal(double) keeps the exact binary value, so "5.678" shows as 5.68,
                // but "2.675" shows as 2.67 because its stored double is just under 2.675.
                double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // low and high stay 0.0 when the server sends the text "null". A lower bound of
                // 9999 is also turned into 0.0, so it does not flag every value as low.
                Double low = 0.0, high = 0.0;
                getSharedPreferences("ReferenceValue", Context.MODE_PRIVATE);
                if (!getChild(groupPosition, childPosition).getconsultLow().equals("null")) {
                    if (Double.valueOf(getChild(groupPosition, childPosition).getconsultLow()) == 9999) {
                        low = 0.0;
                    } else {
                        low = Double.valueOf(getChild(groupPosition, childPosition).getconsultLow());
                    }
                }
                if (!getChild(groupPosition, childPosition).getconsultHigh().equals("null")) {
                    high = Double.valueOf(getChild(groupPosition, childPosition).getconsultHigh());
                }
                // Drops the first 11 characters of testTime, which the group header already shows
                // in full; a testTime shorter than 11 characters would throw here.
                childHolder.tv_child_time.setText(getChild(groupPosition, childPosition).getTime().substring(11));
                childHolder.tv_child_name.setText(getChild(groupPosition, childPosition).getName());
                childHolder.tv_child_value.setText(String.valueOf(f1));
                childHolder.tv_child_unit.setText(getChild(groupPosition, childPosition).getUnit());
                // When the patient name is empty, the view is cleared, because recycled rows may
                // still show text from an earlier item.
                if (!getChild(groupPosition, childPosition).getPatientName().equals("")) {
                    childHolder.tv_test_name.setText(
                            getChild(groupPosition, childPosition).getPatientName()
                                    + "   ID : " +
                                    getChild(groupPosition, childPosition).getIdCard()
                    );
                } else {
                    childHolder.tv_test_name.setText("");
                }
                childHolder.iv_child_type.setImageResource(R.mipmap.icon_devices_smart);
                // Cleared on every bind, since this branch never sets an image and a recycled row
                // could otherwise keep an old one.
                childHolder.iv_belong.setImageBitmap(null);
                //根据KindCode设置检测类别图标
                if (getChild(groupPosition, childPosition).getKindCode() == 201) {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_01);
                } else if (getChild(groupPosition, childPosition).getKindCode() == 202) {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_02);
                } else if (getChild(groupPosition, childPosition).getKindCode() == 203) {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_03);
                } else if (getChild(groupPosition, childPosition).getKindCode() == 204) {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_04);
                } else if (getChild(groupPosition, childPosition).getKindCode() == 205) {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_05);
                } else if (getChild(groupPosition, childPosition).getKindCode() == 206) {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_06);
                } else if (getChild(groupPosition, childPosition).getKindCode() == 207) {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_07);
                } else if (getChild(groupPosition, childPosition).getKindCode() == 208) {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_08);
                } else if (getChild(groupPosition, childPosition).getKindCode() == 209) {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_09);
                } else {
                    childHolder.image_testkind.setImageResource(R.mipmap.testkind_10);
                }
                childHolder.tv_child_enname.setText("(" + getChild(groupPosition, childPosition).getenname() + ")");
                if (!getChild(groupPosition, childPosition).getconsultHigh().equals("null")) {
                    // A lower bound of "null" is open, as 9999 is, so it shows "<high".
                    String consultLow = getChild(groupPosition, childPosition).getconsultLow().equals("null")
                            ? "9999" : getChild(groupPosition, childPosition).getconsultLow();
                    // For example, low "3.9" with high "9999" shows ">3.9", low "3.9" with high
                    // "6.1" shows "3.9--6.1", and both bounds at 9999 fall to the last case.
                    if (Double.valueOf(getChild(groupPosition, childPosition).getconsultHigh()) == 9999
                            && Double.valueOf(consultLow) != 9999) {
                        childHolder.tv_child_reference.setText(">" + getChild(groupPosition, childPosition).getconsultLow());
                    } else if (Double.valueOf(getChild(groupPosition, childPosition).getconsultHigh()) != 9999
                            && Double.valueOf(consultLow) == 9999) {
                        childHolder.tv_child_reference.setText("<" + getChild(groupPosition, childPosition).getconsultHigh());
                    } else {
                        childHolder.tv_child_reference.setText(getChild(groupPosition, childPosition).getconsultLow() + "--"
                                + getChild(groupPosition, childPosition).getconsultHigh());
                    }
                } else {
                    // Shown when the server sent "null" as the upper bound, whatever the lower
                    // bound is.
                    childHolder.tv_child_reference.setText("无");
                }
                // With low 3.9, high 6.1 and value 7.2, the high icon is shown; with 3.0 the low
                // icon. Comparisons use the unrounded value, not f1.
                if (value > high) {
                    childHolder.iv_child_warn.setImageResource(R.mipmap.icon_warn_high);
                } else if (value < low) {
                    childHolder.iv_child_warn.setImageResource(R.mipmap.icon_warn_low);
                } else {
                    childHolder.iv_child_warn.setImageBitmap(null);
                }
                // When there is no upper bound (high 0.0), any positive value would pass the check
                // above, so this clears the warning afterwards and overrides any icon set there.
                if (high == 0) {
                    childHolder.iv_child_warn.setImageBitmap(null);
                }
            } else {

                // This layout has no reference, kind or patient views, so its holder leaves those
                // fields null and this branch must not touch them.
                ChildHolder childHolder = null;
                if (convertView == null) {
                    childHolder = new ChildHolder();
                    convertView = inflater.inflate(R.layout.item_child_measure_data, null);
                    childHolder.tv_child_time = (TextView) convertView.findViewById(R.id.tv_child_time);
                    childHolder.tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
                    childHolder.tv_child_value = (TextView) convertView.findViewById(R.id.tv_child_value);
                    childHolder.tv_child_unit = (TextView) convertView.findViewById(R.id.tv_child_unit);
                    childHolder.iv_child_type = (ImageView) convertView.findViewById(R.id.iv_child_type);
                    childHolder.iv_child_warn = (ImageView) convertView.findViewById(R.id.iv_child_warn);
                    convertView.setTag(childHolder);
                } else {
                    childHolder = (ChildHolder) convertView.getTag();
                }
                Double value = Double.valueOf(getChild(groupPosition, childPosition).getValue());
                SharedPreferences preferences = getSharedPreferences("ReferenceValue", Context.MODE_PRIVATE);
                // Bounds come from local preferences keyed by the item code plus "Low" or "High",
                // for example "104001Low". A missing key gives "0.0", so high is 0 and the warning
                // is cleared below.
                Double low = Double.valueOf(preferences.getString(getChild(
                        groupPosition, childPosition).getItemCode() + "Low", "0.0"));
                Double high = Double.valueOf(preferences.getString(getChild(
                        groupPosition, childPosition).getItemCode() + "High", "0.0"));
                String valueStr = getChild(groupPosition, childPosition).getValue();
                BigDecimal b = new BigDecimal(value);
                double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat df = new DecimalFormat("###.00");
                String result1 = df.format(value);
                // Kind 107 values are passed through getUrineValue; the displayed text below is
                // still the rounded number f1.
                if (getChild(groupPosition, childPosition).getKindCode() == 107) {                        //根据KindCode设置数值，（当KindCode为107时）
                    valueStr = getUrineValue(getChild(groupPosition, childPosition).getItemCode(), valueStr);
                }
                childHolder.tv_child_time.setText(getChild(groupPosition, childPosition).getTime().substring(11));
                childHolder.tv_child_name.setText(getChild(groupPosition, childPosition).getName());
                childHolder.tv_child_value.setText(String.valueOf(f1));
                childHolder.tv_child_unit.setText(getChild(groupPosition, childPosition).getUnit());
                // getDraw returns 0 for an item code it does not list.
                childHolder.iv_child_type.setImageResource(getDraw(getChild(groupPosition, childPosition).getItemCode()));
                String patientName = getChild(groupPosition, childPosition).getPatientName();
                if (value > high) {
                    childHolder.iv_child_warn.setImageResource(R.mipmap.icon_warn_high);
                } else if (value < low) {
                    childHolder.iv_child_warn.setImageResource(R.mipmap.icon_warn_low);
                } else {
                    childHolder.iv_child_warn.setImageBitmap(null);
                }
                if (high == 0) {
                    childHolder.iv_child_warn.setImageBitmap(null);
                }

            }
            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class GroupHolder {
        ImageView iv_group_image;
        TextView tv_group_date;
    }

    class ChildHolder {
        TextView tv_child_time;
        TextView tv_test_name;
        TextView tv_child_name;
        TextView tv_child_enname;
        ImageView image_testkind;
        TextView tv_child_value;
        TextView tv_child_unit;
        TextView tv_child_reference;
        ImageView iv_child_type;
        ImageView iv_child_warn;
        ImageView iv_belong;
    }

    /**
     * 点击事件
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves child clicks to the list's default handling.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false keeps the default behaviour, so a tap on a group header still expands or
        // collapses it.
        return false;
    }

    /**
     * 获取列表
     */
    private void getList() {
        // Called on getDataThread from mSubCallback; the statics it reads were set in onCreate
        // before GetList was sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("MKMedicalinstrumentId", SN);
        params.put("TimeFrom", startDate);
        params.put("TimeTo", endDate);
        params.put("TestItemCode", testItemCodes);
        params.put("iDisplayStart", "0");
        // Every request starts at offset 0 with a length of 100, and no further page is requested.
        params.put("iDisplayLength", "100");
        params.put("DataType", "");
        // subscribeOn moves the network call to the io scheduler, and observeOn delivers the
        // response to the main thread, so explainData and the view updates run on the UI thread.
        RetrofitUtil.getService().testresult_getListByDay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        // An empty or null body is reported as a network problem, with no parsing
                        // attempted.
                        if (jsonStr == null || jsonStr.length() == 0) {
                            MyToast.show(MeasureActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT);
                        } else {
                            JSONObject jsonObject = Util.strToJson(jsonStr);

                            try {
                                if (jsonObject.getBoolean("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // The adapter is refreshed before the empty-state text is
                                    // toggled, so an empty array clears the old rows and then
                                    // shows tv_noData.
                                    explainData(jsonArray);
                                    if (jsonArray.length() == 0) {
                                        tv_noData.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_noData.setVisibility(View.GONE);
                                    }
                                } else {
                                    // When success is false, the server's "msg" is shown and the
                                    // list keeps its previous contents.
                                    MyToast.show(MeasureActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    private void explainData(JSONArray jsonArray) {
        // Builds new lists and does not clear the old ones, so the adapter sees the new data only
        // after the field references change, which happens on the main thread like all adapter
        // reads.
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        String[] testTimes = new String[jsonArray.length()];
        String testData;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.opt(i);
            try {
                // A row without "testTime" throws JSONException, which is logged; that row adds no
                // group and its testTimes slot stays null.
                testTimes[i] = object.getString("testTime");
                testData = testTimes[i];
                // Keeps groups in the order their times first appear and removes duplicate times.
                // Only identical strings share a group, so times that differ by one second form
                // two groups.
                if (!groupList.contains(testData)) {
                    groupList.add(testData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Scans every row once per group, so the work is groups times rows. For example, times A,
        // B, A give groups [A, B] with children [[row0, row2], [row1]].
        for (int i = 0; i < groupList.size(); i++) {
            ArrayList<TestProjectItem> childTemp = new ArrayList<>();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsOb = (JSONObject) jsonArray.opt(j);
                try {
                    TestProjectItem item = new TestProjectItem();
                    item.setName(jsOb.getString("testItemName"));
                    item.setkindname(jsOb.getString("testKindName"));
                    item.setenname(jsOb.getString("testItemNameEn"));
                    item.setTime(jsOb.getString("testTime"));
                    item.setValue(jsOb.getString("testValue"));
                    // Integer.parseInt throws NumberFormatException, which the JSONException catch
                    // does not handle, so a non-numeric code stops the whole method.
                    item.setItemCode(Integer.parseInt(jsOb.getString("testItemCode")));
                    item.setKindCode(Integer.parseInt(jsOb.getString("testKindCode")));
                    item.setUnit(jsOb.getString("valueUnit"));
                    item.setconsultLow(jsOb.getString("consultLow"));
                    item.setconsultHigh(jsOb.getString("consultHigh"));
                    item.setPatientName(jsOb.getString("patientName"));
                    item.setIdCard(jsOb.getString("idCard"));
                    String testTime = jsOb.getString("testTime");
                    // Rows are parsed in full and only then matched by time; rows for other groups
                    // are built and dropped.
                    if (groupList.get(i).equals(testTime)) {
                        childTemp.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            childList.add(childTemp);
        }
        // Expansion is tracked by group index, so after the refresh every group is expanded again
        // to match the new data.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * 处理尿液检测项目的方法
     */
    private String getUrineValue(int itemCode, String value) {
        // Unlisted item codes keep this starting abbreviation, "LEU".
        String enname = "LEU";      //设置初始值
        switch (itemCode) {                    //根据ItemCode设置EnName
            case 107001:
                enname = "LEU";
                break;
            case 107002:
                enname = "NIT";
                break;
            case 107003:
                enname = "UBG";
                break;
            case 107004:
                enname = "PRO";
                break;
            case 107005:
                // 107005 and 107007 return the raw value unchanged and skip the conversion below.
                return value;
            case 107006:
                enname = "BLD";
                break;
            case 107007:
                return value;
            case 107008:
                enname = "KET";
                break;
            case 107009:
                enname = "BIL";
                break;
            case 107010:
                enname = "GLU";
                break;
            case 107011:
                enname = "VC";
                break;
        }
        // value must be an integer string; a decimal such as "1.0" makes Integer.parseInt throw.
        // For example, item 107002 with "1" calls getvalueForDec(1, "NIT").
        return GMPUIhelper.getvalueForDec(Integer.parseInt(value), enname);
    }

    /**
     * 根据检测条目的itemCode返回图标
     */
    private int getDraw(int key) {
        // Maps each known item code to its list icon; any code not listed here returns 0.
        switch (key) {
            case 101005:
                return R.mipmap.icon_ear50;
            case 101007:
                return R.mipmap.icon_weight40;
            case 102001:
                return R.mipmap.icon_fat40;
            case 102002:
                return R.mipmap.icon_bone40;
            case 102003:
                return R.mipmap.icon_muscle40;
            case 102004:
                return R.mipmap.icon_water40;
            case 102005:
                return R.mipmap.icon_calorie40;
            case 102006:
                return R.mipmap.icon_bmi40;
            case 104001:
                return R.mipmap.icon_systolic50;
            case 104002:
                return R.mipmap.icon_diastolic50;
            case 104003:
                return R.mipmap.icon_pulse50;
            case 105001:
                return R.mipmap.icon_before50;
            case 105002:
                return R.mipmap.icon_after50;
            case 107001:
                return R.mipmap.icon_leu40;
            case 107002:
                return R.mipmap.icon_nit40;
            case 107003:
                return R.mipmap.icon_ubg40;
            case 107004:
                return R.mipmap.icon_pro40;
            case 107005:
                return R.mipmap.icon_ph40;
            case 107006:
                return R.mipmap.icon_bld40;
            case 107007:
                return R.mipmap.icon_sg40;
            case 107008:
                return R.mipmap.icon_ket40;
            case 107009:
                return R.mipmap.icon_bil40;
            case 107010:
                return R.mipmap.icon_glu40;
            case 107011:
                return R.mipmap.icon_vc40;
        }
        return 0;
    }

}
