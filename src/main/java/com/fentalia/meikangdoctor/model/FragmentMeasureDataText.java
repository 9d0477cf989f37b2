/*
 * Shows a patient's measurement results as an expandable list with one group per day, for the
 * chosen test items over a window that starts on the first day of the month six months back and
 * ends today. onCreateView sets that window, starts a background HandlerThread and posts GetList
 * to it. The callback runs getList, which sends a Retrofit request and receives the result on the
 * main thread. explainData rebuilds groupList and childList from the returned JSON array, and the
 * inner adapter reads those two lists to draw date headers and result rows. The dates, item codes,
 * patient id and background handler are public static, so they can be set and triggered from
 * outside any one instance.
 */
package com.fentalia.meikangdoctor.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.PopMeasureDataSelect;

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
 * 测量数据按天分组的文本列表
 */
public class FragmentMeasureDataText extends Fragment
        implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    //handler函数执行的ID
    static public final int GetList = 2;
    /**
     * Distinct day strings, each made of the first ten characters of a testTime, in the order the
     * rows first show them. Index i here always pairs with index i of childList.
     */
    private ArrayList<String> groupList;                //组ArrayList
    /**
     * Results for the day at the same index of groupList. explainData replaces both lists
     * together, so their sizes match.
     */
    private ArrayList<List<TestProjectItem>> childList;//组内测量项目ArrayList
    private MyexpandableListAdapter adapter;
    //传递数据
    static public String startDate;
    /**
     * endDate is today and startDate is the first of the month six months back, both written as
     * yyyy-MM-dd by initHandlerThread. getList sends them as TimeTo and TimeFrom.
     */
    static public String endDate;
    /**
     * Comma-separated item codes that getList sends as TestItemCode. getMeasureProjectChecked
     * rebuilds it. Being static, every instance shares one value.
     */
    static public String testItemCodes;
    private ExpandableListView expandableListView;
    /**
     * Static patient id that getList reads when it builds the request, so it must be set before
     * GetList is handled.
     */
    public static long patientId;
    private TextView tv_noData; //没有数据
    private int deviceId;
    ArrayList<TestProjectItem> testProjectItems;
    /**
     * 1 when the constructor got deviceId -1, otherwise 0. It picks which child layout and which
     * reference limits getChildView uses, and getList sends it as DataType.
     */
    private int dataType; //智能设备数据为1

    /**
     * Leaves every field at its default. onCreate still reads getArguments(), so an instance made
     * this way needs its arguments set before it is created.
     */
    public FragmentMeasureDataText() {
    }

    /**
     * 从新赋值数据
     *
     * @param deviceId
     * @param testProjectItems
     */
    public FragmentMeasureDataText(int deviceId, ArrayList<TestProjectItem> testProjectItems) {
        this.deviceId = deviceId;
        this.testProjectItems = testProjectItems;
        // Cleared here because the field is static and may still hold codes from an earlier
        // instance. getMeasureProjectChecked fills it again in onCreateView.
        testItemCodes = "";
        //判断是否是智能设备的测试数据
        if (deviceId == -1) {
            dataType = 1;
        }
        // Kept in the arguments too, so a fragment that the system recreates has them in onCreate.
        Bundle args = new Bundle();
        args.putInt("deviceId", deviceId);
        args.putInt("dataType", dataType);
        args.putSerializable("testProjectItems", testProjectItems);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what the constructor stored, so an instance that the system rebuilt with the
        // no-arg constructor gets the same device, data type and items.
        deviceId = getArguments().getInt("deviceId");
        dataType = getArguments().getInt("dataType");
        testProjectItems = (ArrayList<TestProjectItem>) getArguments().getSerializable("testProjectItems");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The order matters. initHandlerThread must create mSubHandler before the message is sent,
        // and initData must create groupList and childList before initialView builds the adapter,
        // because the adapter's getGroupCount reads groupList.
        View view = inflater.inflate(R.layout.fragment_measure_data_text, null);
        initHandlerThread();
        initData();
        initialView(view);
        // Posted last, so the reply handled in getList finds the adapter, list view and tv_noData
        // already set.
        mSubHandler.sendEmptyMessage(GetList);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the "getDataThread" that onCreateView started through initHandlerThread. The static
        // handler is let go only while it is still this fragment's, so it no longer holds the
        // finished screen, and a newer one keeps its own thread and handler.
        if (mSubHandler != null && mSubHandler.getLooper().getThread() == getDataThread) mSubHandler = null;
        // Quitting stops the thread's looper, and any GetList messages still queued on it are
        // dropped.
        getDataThread.quit();
    }

    /**
     * 初始化 HandlerThread
     */
    private void initHandlerThread() {
        //默认查近6个月的数据
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Example: on the 15th of month M the window runs from the 1st of month M-6 to today.
        // substring(0, 8) keeps "yyyy-MM-" and "01" replaces the day.
        endDate = sDateFormat.format(new Date());
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());// 把当前时间赋给日历
        // Calendar.add carries into the year, so counting back six months from a month early in
        // the year lands in the previous year.
        ca.add(Calendar.MONTH, -6); // 月份减
        Date sixMonthsAgo = ca.getTime();
        startDate = sDateFormat.format(sixMonthsAgo).substring(0, 8) + "01";
        // A new thread and handler are made on each onCreateView, and onDestroyView quits this
        // thread again.
        getDataThread = new HandlerThread("getDataThread");
        getDataThread.start();
        mSubHandler = new Handler(getDataThread.getLooper(), mSubCallback);
        PopMeasureDataSelect.initDate();
    }

    private void initialView(View view) {
        tv_noData = (TextView) view.findViewById(R.id.tv_noData);
        expandableListView = (ExpandableListView) view.findViewById(R.id.els_measure_data);
        // The adapter has no lists of its own. It reads the fragment's groupList and childList on
        // every call, so reassigning those fields is enough for it to see new data.
        adapter = new MyexpandableListAdapter(getActivity());
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        // 展开所有group
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
    }

    //初始化数据
    void initData() {
        getMeasureProjectChecked();
        groupList = new ArrayList();
        childList = new ArrayList<List<TestProjectItem>>();
    }

    /**
     * 获取复选框被选中的项目ID，没有选中时取全部项目
     */
    public void getMeasureProjectChecked() {
        // Picks the items whose name maps to true in the "MeasureProjectChecked" preferences and
        // falls back to all items when none is checked. Example: for items with codes 104001 and
        // 104002, checking only the first gives "104001", checking neither gives "104001,104002",
        // and an empty item list gives "".
        testItemCodes = "";
        SharedPreferences preferences = getActivity().getSharedPreferences("MeasureProjectChecked", Activity.MODE_PRIVATE);
        for (int i = 0; i < testProjectItems.size(); i++) {
            if (preferences.getBoolean(testProjectItems.get(i).getName(), false)) {
                testItemCodes += (testProjectItems.get(i).getItemCode() + ",");
            }
        }
        // Drops the trailing comma that the loop adds after each code.
        if (!testItemCodes.equals("")) testItemCodes = testItemCodes.substring(0, testItemCodes.length() - 1);
        else {
            for (int i = 0; i < testProjectItems.size(); i++) {
                testItemCodes += (testProjectItems.get(i).getItemCode() + ",");
            }
            if (testItemCodes.length() > 0) {
                testItemCodes = testItemCodes.substring(0, testItemCodes.length() - 1);
            }
        }
    }

    /**
     * Replaces the items, rebuilds the codes and asks for a reload. It needs mSubHandler to be
     * non-null, meaning some instance has created its view and not yet destroyed it. The message
     * goes to the most recently created instance's thread.
     */
    public void setTestProjectItems(ArrayList<TestProjectItem> testProjectItems) {
        this.testProjectItems = testProjectItems;
        getMeasureProjectChecked();
        mSubHandler.sendEmptyMessage(GetList);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning false lets the list do its default expand and collapse on a header tap.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Shows the tapped result's name. The positions index childList the same way the adapter
        // does.
        MyToast.show(getActivity(), childList.get(groupPosition).get(childPosition).getName(), Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Static, so each onCreateView replaces it with a handler on a new thread, and callers reach
     * the most recently created instance while its view exists.
     */
    static public Handler mSubHandler;
    private HandlerThread getDataThread;
    /**
     * Runs on getDataThread. Returning false tells the Handler that the message was not fully
     * consumed here.
     */
    private Handler.Callback mSubCallback = new Handler.Callback() {
        /**
         * 在后台线程中处理数据请求
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GetList:
                    // getList only builds and subscribes to the request. The network call runs on
                    // an io thread and the reply on the main thread, so this thread is not held
                    // for the whole call.
                    getList();
                    break;
            }
            return false;
        }
    };

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json;
            switch (msg.what) {
                case GetList:
                    json = (String) msg.obj;
                    break;
            }

        }
    };

    /**
     * 尿常规check
     */
    private String getUrineValue(int itemCode, String str) {
        // Turns the raw value of a urine-routine item into display text through
        // GMPUIhelper.getvalueForDec, passing the name that matches the item code. Codes 107005
        // and 107007 return str unchanged, and codes not listed keep the initial "LEU". Every
        // other path parses str with Integer.parseInt, so str must be an integer string: "2"
        // parses, while "2.0" throws NumberFormatException.
        String itemName = "LEU";
        switch (itemCode) {
            case 107001:
                itemName = "LEU";
                break;
            case 107002:
                itemName = "NIT";
                break;
            case 107003:
                itemName = "UBG";
                break;
            case 107004:
                itemName = "PRO";
                break;
            case 107005:
                return str;
            case 107006:
                itemName = "BLD";
                break;
            case 107007:
                return str;
            case 107008:
                itemName = "KET";
                break;
            case 107009:
                itemName = "BIL";
                break;
            case 107010:
                itemName = "GLU";
                break;
            case 107011:
                itemName = "VC";
                break;
        }
        return GMPUIhelper.getvalueForDec(Integer.parseInt(str), itemName);
    }

    /**
     * 测量项目的图片
     */
    private int getDraw(int keyItemId) {

        // Maps an item code to its list icon. It returns 0 for any code not listed, and
        // getChildView passes that result straight to setImageResource.
        switch (keyItemId) {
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
        }
        return 0;
    }

    /**
     * 自定义测量项目的请求
     */
    private void getList() {

        // Request parameters for one page of results per day, covering the date window and the
        // selected item codes.
        Map<String, String> map = new HashMap<>();
        map.put("patientId", "" + patientId);
        map.put("IDCard", SystemConst.idCard);
        map.put("MKMedicalinstrumentId", "" + deviceId);
        map.put("DataType", "" + dataType);
        map.put("TimeFrom", startDate);
        map.put("TimeTo", endDate);
        map.put("TestItemCode", testItemCodes);
        // Asks for the first 100 records only, starting at offset 0.
        map.put("iDisplayStart", String.valueOf(0));
        map.put("iDisplayLength", String.valueOf(100));
        // These later puts replace the values set above for the same keys, so the request sends
        // patientId, MKMedicalinstrumentId and DataType as empty strings.
        map.put("patientId", "");
        map.put("MKMedicalinstrumentId", "");
        map.put("DataType", "");
        // subscribeOn(io) runs the call off the handler thread, and observeOn(mainThread) delivers
        // the reply where views may be changed.
        RetrofitUtil.getService().testresult_getListByDay(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String result) throws Exception {
                // A null or empty body is treated as a network problem and shown as a toast.
                if (result != null && result.length() != 0) {
                    JSONObject jsonObject = Util.strToJson(result);
                    try {
                        // When "success" is false the server's "msg" is shown. A missing key
                        // throws JSONException, which is only printed.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Lists and groups are rebuilt before the empty-data label is toggled.
                            // An empty array gives no groups and shows tv_noData.
                            explainData(jsonArray);
                            if (jsonArray.length() == 0) {
                                tv_noData.setVisibility(View.VISIBLE);
                            } else {
                                tv_noData.setVisibility(View.GONE);
                            }
                        } else {
                            MyToast.show(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyToast.show(getActivity(), "请检查网络设置！", Toast.LENGTH_SHORT);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });

    }

    /**
     * 解析数据，按测量日期分组
     */
    private void explainData(JSONArray jsonArray) {
        // New lists, not cleared ones, so each reply fully replaces the previous days and results.
        groupList = new ArrayList();
        childList = new ArrayList<List<TestProjectItem>>();
        String testTimes[] = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.opt(i);
            try {
                testTimes[i] = object.getString("testTime");
                // testTime must have at least ten characters. A shorter one throws
                // StringIndexOutOfBoundsException, which the JSONException catch does not handle.
                // contains() below removes duplicate days.
                String testDate = testTimes[i].substring(0, 10);
                // Example: times "D1 08:00", "D2 09:00", "D1 20:00" give groups [D1, D2], in the
                // order each day first appears.
                if (!groupList.contains(testDate)) {
                    groupList.add(testDate);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For each day, every row is parsed again and kept only when its date matches, so the work
        // grows with days times rows. A row with a missing field is skipped by the catch, and its
        // day can then end up with an empty child list.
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
                    // testItemCode and testKindCode come as strings and go through parseInt. A
                    // non-integer value throws NumberFormatException, which this catch does not
                    // handle.
                    item.setItemCode(Integer.parseInt(jsOb.getString("testItemCode")));
                    item.setKindCode(Integer.parseInt(jsOb.getString("testKindCode")));
                    item.setUnit(jsOb.getString("valueUnit"));
                    item.setconsultLow(jsOb.getString("consultLow"));
                    item.setconsultHigh(jsOb.getString("consultHigh"));
                    String testTime = jsOb.getString("testTime");
                    if (groupList.get(i).equals(testTime.substring(0, 10))) {
                        childTemp.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            childList.add(childTemp);
        }
        // Notify first, so the list knows the new group count, and then expand every group so each
        // day opens with its results visible.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * 适配器子项目
     */
    class ChildHolder {
        TextView tv_child_time;
        TextView tv_child_name;
        TextView tv_child_enname;//英文名称
        TextView tv_child_value;
        TextView tv_child_unit;
        TextView tv_child_reference;
        ImageView iv_child_type;
        ImageView image_testkind; //检测项目的一级图
        LinearLayout ll_name;
        ImageView iv_child_warn;
        ImageView iv_belong;
    }

    /**
     * 适配器父项目
     */
    class GroupHolder {
        /**
         * Cached views of a day header: the date text and the expand or collapse icon.
         */
        TextView tv_group_date;
        ImageView iv_group_image;
    }

    /**
     * Draws the day headers and result rows straight from the fragment's groupList and childList,
     * and reuses row views through the holder kept as each view's tag.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        private Context context;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Works because childList has one entry for each index of groupList.
            return childList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return groupList.get(groupPosition);
        }

        @Override
        public TestProjectItem getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions. hasStableIds returning true tells the list that an id keeps
            // naming the same item.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // Builds and tags a new header only when no recycled view is given. Otherwise it
            // reuses the holder stored on the view.
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.item_group_measure_data, null);
                groupHolder.tv_group_date = (TextView) convertView.findViewById(R.id.tv_group_date);
                groupHolder.iv_group_image = (ImageView) convertView.findViewById(R.id.iv_group_image);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.tv_group_date.setText(getGroup(groupPosition).toString());
            // An expanded group shows the "hide" icon and a collapsed one the "show" icon.
            if (isExpanded) {
                groupHolder.iv_group_image.setImageResource(R.mipmap.icon_group_hide);
            } else {
                groupHolder.iv_group_image.setImageResource(R.mipmap.icon_group_show);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Device data uses the smart layout and takes its limits from the item's own
            // consultLow and consultHigh. Other data uses the plain layout and takes its limits
            // from saved preferences.
            if (dataType == 1) { //智能设备数据
                ChildHolder childHolder;
                if (convertView == null) {
                    childHolder = new ChildHolder();
                    convertView = inflater.inflate(R.layout.item_child_measure_data_smart, null);
                    childHolder.tv_child_time = (TextView) convertView.findViewById(R.id.tv_child_time);
                    childHolder.tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
                    childHolder.tv_child_enname = (TextView) convertView.findViewById(R.id.tv_child_enname);
                    childHolder.tv_child_value = (TextView) convertView.findViewById(R.id.tv_child_value);
                    childHolder.tv_child_unit = (TextView) convertView.findViewById(R.id.tv_child_unit);
                    childHolder.tv_child_reference = (TextView) convertView.findViewById(R.id.tv_child_reference);
                    childHolder.iv_child_type = (ImageView) convertView.findViewById(R.id.iv_child_type);
                    childHolder.image_testkind = (ImageView) convertView.findViewById(R.id.image_testkind);
                    childHolder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
                    // The name block is hidden once, when the row view is first built, and
                    // recycled rows keep it hidden.
                    childHolder.ll_name.setVisibility(View.GONE);
                    childHolder.iv_child_warn = (ImageView) convertView.findViewById(R.id.iv_child_warn);
                    childHolder.iv_belong = (ImageView) convertView.findViewById(R.id.iv_belong);
                    convertView.setTag(childHolder);
                } else {
                    childHolder = (ChildHolder) convertView.getTag();
                }
                // The value must parse as a number, or Double.valueOf throws. f1 is rounded half
                // up to two places from the exact binary double: 3.456 gives 3.46, but 2.675 is
                // stored as slightly less than that and gives 2.67.
                Double data = Double.valueOf(getChild(groupPosition, childPosition).getValue());
                BigDecimal bigDecimal = new BigDecimal(data);
                double f1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                getActivity().getSharedPreferences("ReferenceValue", Activity.MODE_PRIVATE);
                // Limits start at 0. The string "null" means the server sent no limit, and a low
                // of 9999 counts as 0, that is, no lower bound.
                Double low = 0.0;
                Double high = 0.0;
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
                // Shows testTime from index 11 on, the part after the ten-character date and one
                // separator. This needs at least eleven characters.
                childHolder.tv_child_time.setText(getChild(groupPosition, childPosition).getTime().substring(11));
                childHolder.tv_child_name.setText(getChild(groupPosition, childPosition).getName());
                childHolder.tv_child_value.setText(String.valueOf(f1));
                childHolder.tv_child_unit.setText(getChild(groupPosition, childPosition).getUnit());
                childHolder.iv_child_type.setImageResource(R.mipmap.icon_devices_smart); //智能设备
                // Cleared on every bind, so a recycled row shows no image left over from the item
                // it showed before.
                childHolder.iv_belong.setImageBitmap(null);
                // Kind codes 201 to 209 each get their own image, and any other kind gets
                // testkind_10.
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
                //设置英文名称
                childHolder.tv_child_enname.setText("(" + getChild(groupPosition, childPosition).getenname() + ")");
                //设置正常参考值
                if (!getChild(groupPosition, childPosition).getconsultHigh().equals("null")) {
                    // A 9999 on one side means that side is open: low 3.9 with high 9999 shows
                    // ">3.9", and low 9999 (or "null") with high 6.1 shows "<6.1". Anything else
                    // shows "low--high".
                    String consultLow = getChild(groupPosition, childPosition).getconsultLow().equals("null") ? "9999" : getChild(groupPosition, childPosition).getconsultLow();
                    if (Double.valueOf(getChild(groupPosition, childPosition).getconsultHigh()) == 9999 && Double.valueOf(consultLow) != 9999) {
                        childHolder.tv_child_reference.setText(">" + getChild(groupPosition, childPosition).getconsultLow());
                    } else if (Double.valueOf(getChild(groupPosition, childPosition).getconsultHigh()) != 9999 && Double.valueOf(consultLow) == 9999) {
                        childHolder.tv_child_reference.setText("<" + getChild(groupPosition, childPosition).getconsultHigh());
                    } else {
                        childHolder.tv_child_reference.setText(getChild(groupPosition, childPosition).getconsultLow() + "--" + getChild(groupPosition, childPosition).getconsultHigh());
                    }
                } else {
                    childHolder.tv_child_reference.setText("无");
                }
                // Compares the unrounded value with the limits. Example: with high 6.1, a value of
                // 7.0 shows the high warning, and with low 3.9, a value of 3.0 shows the low
                // warning. A high of 9999 is never exceeded in practice.
                if (data > high) {
                    childHolder.iv_child_warn.setImageResource(R.mipmap.icon_warn_high);
                } else if (data < low) {
                    childHolder.iv_child_warn.setImageResource(R.mipmap.icon_warn_low);
                } else {
                    childHolder.iv_child_warn.setImageBitmap(null);
                }
                // With no upper limit (high still 0), no warning is shown at all, even when the
                // value is below low.
                if (high == 0) {
                    childHolder.iv_child_warn.setImageBitmap(null);
                }
            } else {
                ChildHolder childHolder;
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
                // Limits here come from the "ReferenceValue" preferences, under keys made of the
                // item code plus "Low" or "High". Example: item 104001 reads "104001Low" and
                // "104001High", and a missing key gives 0.0.
                Double data = Double.valueOf(getChild(groupPosition, childPosition).getValue());
                SharedPreferences preferences = getActivity().getSharedPreferences("ReferenceValue", Activity.MODE_PRIVATE);
                Double low = Double.valueOf(preferences.getString(getChild(groupPosition, childPosition).getItemCode() + "Low", "0.0"));
                Double high = Double.valueOf(preferences.getString(getChild(groupPosition, childPosition).getItemCode() + "High", "0.0"));
                // The raw string is kept, because urine items show a translated value instead of
                // the rounded number.
                String str = getChild(groupPosition, childPosition).getValue();
                DecimalFormat fnum = new DecimalFormat("###.00");
                fnum.format(data);
                BigDecimal bigDecimal = new BigDecimal(data);
                // Same half-up rounding to two places as in the device branch. Only this f1 is
                // displayed; the DecimalFormat result above is not stored.
                double f1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                //尿常规check
                if (getChild(groupPosition, childPosition).getKindCode() == 107) {
                    str = getUrineValue(getChild(groupPosition, childPosition).getItemCode(), str);
                }
                childHolder.tv_child_time.setText(getChild(groupPosition, childPosition).getTime().substring(11));
                childHolder.tv_child_name.setText(getChild(groupPosition, childPosition).getName());
                // A urine-routine item (kind 107) shows its translated value.
                childHolder.tv_child_value.setText(getChild(groupPosition, childPosition).getKindCode() == 107 ? str : String.valueOf(f1));
                childHolder.tv_child_unit.setText(getChild(groupPosition, childPosition).getUnit());
                // An item code with no mapped icon passes 0 from getDraw.
                childHolder.iv_child_type.setImageResource(getDraw(getChild(groupPosition, childPosition).getItemCode()));
                if (data > high) {
                    childHolder.iv_child_warn.setImageResource(R.mipmap.icon_warn_high);
                } else if (data < low) {
                    childHolder.iv_child_warn.setImageResource(R.mipmap.icon_warn_low);
                } else {
                    childHolder.iv_child_warn.setImageBitmap(null);
                }
                // As in the device branch, a missing high limit of 0 suppresses the warning icon
                // whatever the value is.
                if (high == 0) {
                    childHolder.iv_child_warn.setImageBitmap(null);
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // True marks child rows as enabled, so taps on them reach onChildClick.
            return true;
        }
    }
}
