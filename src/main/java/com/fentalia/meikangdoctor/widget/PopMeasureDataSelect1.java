/*
 * Builds a full-screen popup where the user picks a date range and a set of test kinds and items
 * for the measurement screen. The constructor inflates the layout and fills the static start and
 * end dates from MeasureActivity or from a six-month default. It then loads per-item check states
 * from SharedPreferences and requests the kind and item list from the server, whose response fills
 * the static kind and child lists on the main thread. The date labels open a month picker that
 * rewrites the static dates. The save button dismisses the popup, copies the dates into
 * MeasureActivity and messages its handler. Check states are written back, with the chosen item
 * codes joined into MeasureActivity.testItemCodes, only when setMeasureProjectChecked is called.
 */
package com.fentalia.meikangdoctor.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.MeasureActivity;
import com.fentalia.meikangdoctor.activity.Smartitemlistandgridview;
import com.fentalia.meikangdoctor.adapter.MeasureProjectSelectAdapter;
import com.fentalia.meikangdoctor.adapter.UserToggleAdapter;
import com.fentalia.meikangdoctor.bean.FamilyMemberModel;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.Md5Utils;
import com.fentalia.meikangdoctor.utils.MonPickerDialog;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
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
 * 选择要展示的标本类型PopupWindow
 */
public class PopMeasureDataSelect1 extends PopupWindow implements View.OnClickListener,ExpandableListView.OnChildClickListener,
                                                                    ExpandableListView.OnGroupClickListener{
    private Context context;
    private LayoutInflater inflater;
    public View  popView;
    private TextView tv_date_start;
    private TextView tv_date_end;
    private ExpandableListView expandableListView;  //智能展示Expandablelistview
    private NoScrollGridView gv_measure_project;
    private Button bt_save_pop_mds;
    private LinearLayout ll_set_alpha_tabs;
    private int mPosition;
    private List<String> mpsDatas;
    /**
     * Check state by position: key 0 is the "全部" entry and key k is testProjectItems[k-1], in the
     * same order as mpsDatas.
     */
    private Map<Integer, Boolean> mpsIsCheckMap;
    private MeasureProjectSelectAdapter mpsAdapter;
    private UserToggleAdapter utAdapter;
    private SQLiteDatabase db;

    private ArrayList<TestProjectItem> testProjectItems;
    private List<FamilyMemberModel> mFamilyMembers;
    /**
     * Static, so explainData writes to whichever label the latest initView assigned; it shows the
     * selected kind name.
     */
    public static TextView tv_show_item_smart;  //展示智能展示选中项的textview
    private static final int GetKindandItem=1;
    private String[] itemname;   //项目名称
    private String[] kindname;  //项目种类名称
    /**
     * These lists are static and shared by every instance; explainData replaces the code lists and
     * childList on each server response, and the adapter reads groupList and childList.
     */
    private static ArrayList<String> itemcodelist; //项目对应编码
    private static ArrayList<String> kindcodelist; //种类对应编码
    private static ArrayList<String> groupkindnameList; //组名集合
    private static ArrayList<String> groupList;  //选中项种类名称集合
    private static ArrayList<List<TestProjectItem>> childList;  //子项目名称集合
    private MyexpandableListAdapter adapter;  //智能提醒适配器
    public static String smartitemnamelist=""; //智能提醒选中项集合
    /**
     * Static range in yyyy-MM-dd, shared by initDate and the picker; it reaches MeasureActivity
     * only through setDate on save.
     */
    private static String  startDate;
    private static String endDate;
    /**
     * Swaps in a new item list and reloads its check states from SharedPreferences, so the map
     * keys line up with the new list again; refreshes the grid adapter only when one is set.
     */
    public void setTestProjectItems(ArrayList<TestProjectItem> testProjectItems) {
        this.testProjectItems = testProjectItems;
        mpsDatas = new ArrayList<>();
        getMeasureProjectChecked();
        if (mpsAdapter != null) {
            mpsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The item list must be stored before initPopupWindow, because initData and getItemCode read
     * testProjectItems while the popup is built.
     */
    public PopMeasureDataSelect1(Context context,ArrayList<TestProjectItem> testProjectItems) {
        super(context);
        this.context = context;
        this.testProjectItems = testProjectItems;
        initPopupWindow();
    }

    /**
     * Order matters: initDate sets the static dates that initView puts on the labels, and initData
     * creates mpsIsCheckMap before getMeasureProjectChecked fills it.
     */
    public void initPopupWindow(){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.pop_measure_data_select1, null);
        popView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A default ColorDrawable is transparent; PopupWindow needs some background so that, with
        // focus and outside-touchable set, outside touches and back dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        initDate();
        initData();
        initView(popView);
    }

    private void initData(){
        mpsIsCheckMap = new HashMap<>();
        getMeasureProjectChecked();
        getItemCode();
    }

    //获取项目种类和项目信息
    private void getItemCode() {
        // Request parameters are the comma-joined kind codes, a timestamp and a sign derived from
        // that timestamp.
        Map<String, String> params = new HashMap<>();
        String kindCodes="";
        // Joins kind codes with commas in list order without removing duplicates, e.g. kinds 3, 5,
        // 3 give "3,5,3"; an empty list sends "".
        for (int i = 0; i < testProjectItems.size(); i++) {
            if (i==0){
                kindCodes=String.valueOf(testProjectItems.get(i).getKindCode());
            }else {
                kindCodes=kindCodes+","+String.valueOf(testProjectItems.get(i).getKindCode());
            }
        }
        params.put("testKindCode", kindCodes);
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        // Adding 0 days leaves the current time, so the timestamp is the moment of the request in
        // yyyyMMddHHmmss.
        ca.add(Calendar.DATE, 0);// 起始日期
        Date startdate = ca.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String starttime = sf.format(startdate);
        params.put("timestamp", starttime);
        // The sign is the MD5 of the timestamp with a fixed string appended, so it belongs to that
        // exact timestamp; changing the format changes the sign.
        String signmd5= Md5Utils.md5(starttime+"YOUR_SIGN_SECRET");
        params.put("sign", signmd5);
        // The call runs on the io scheduler and its result is handled on the main thread, which
        // explainData needs because it sets text on tv_show_item_smart.
        RetrofitUtil.getService().getAllTestProjectKind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String json) throws Exception {
                        // A null or empty body is shown as a network problem; otherwise the
                        // success flag chooses between parsing data and showing the server's msg.
                        if (null!=json&&json.length()!=0){
                            JSONObject jsonObject= Util.strToJson(json);
                            try {
                                if (jsonObject.getBoolean("success")){
                                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                                    explainData(jsonArray);
                                }else {
                                    MyToast.show(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            MyToast.show(context,"请检查网络设置！",Toast.LENGTH_SHORT);
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Errors from the call end here with no toast or retry, and the static kind
                    // lists keep their earlier contents.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * kindname is shifted by one against kindcodelist. Index 0 is "全部", so kindname[i + 1] names
     * kindcodelist.get(i).
     */
    private void explainData(JSONArray jsonArray) {
        // The code lists and childList are rebuilt from scratch on each response rather than
        // appended to.
        kindcodelist=new ArrayList<String>();
        itemcodelist=new ArrayList<String>();
        childList=new ArrayList<List<TestProjectItem>>();
        kindname=new String[jsonArray.length()+1]; //项目种类名称数组
        kindname[0]="全部";
        itemname=new String[jsonArray.length()];//项目名称数组
        int i;
        // The first pass records each kind's name and code; a kind whose fields fail to read is
        // logged and skipped, leaving its kindname slot null.
        for (i = 0; i < jsonArray.length(); i++) {
            JSONObject jsOb = (JSONObject) jsonArray.opt(i);
            try {
                kindname[i+1]=jsOb.getString("testKindName"); //种类名称
                kindcodelist.add(jsOb.getString("testKindCode"));  //种类编号
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For each kind code, scans the items of every kind in the response and keeps those whose
        // own testKindCode matches, so childList[i] pairs with kindcodelist[i]. Example: kinds 1
        // and 2, with items a and c under kind 1 and b under kind 2, give childList [[a, c], [b]].
        for (i = 0; i < kindcodelist.size(); i++) {
            ArrayList<TestProjectItem> childTemp = new ArrayList<>();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject object = (JSONObject)jsonArray.opt(j);
                try {
                    JSONArray jsonitems= object.getJSONArray("items");//项目的种类下面的每一个项目集合
                    if (jsonitems.length()>0){
                        for (int k = 0; k < jsonitems.length(); k++) {
                            //循环取出每一个项目

                            JSONObject jsObitem = (JSONObject) jsonitems.opt(k);

                            TestProjectItem item = new TestProjectItem();
                            item.setName(jsObitem.getString("testItemName"));
                            item.setenname(jsObitem.getString("testItemNameEn"));
                            // The item's kind code is parsed to int for the bean but compared as
                            // the raw string below.
                            item.setKindCode(Integer.parseInt(jsObitem.getString("testKindCode")));
                            String itemKindCode=jsObitem.getString("testKindCode");
                            if (kindcodelist.get(i).equals(itemKindCode)){
                                childTemp.add(item);//每个种类下面所有项目名称
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            childList.add(childTemp);//所有种类的项目名称集合
        }
        // Resets the label to "全部" after every successful load.
        tv_show_item_smart.setText(kindname[0]);//默认显示第一个种类（全部）

    }

    private void getUserToggle(){

    }

    /**
     * Publishes the popup's static range to MeasureActivity's static fields.
     */
    private void setDate(){
        MeasureActivity.startDate = startDate;
        MeasureActivity.endDate = endDate;
    }

    /**
     * 读取测量项目的选中状态
     */

    public void getMeasureProjectChecked() {
        // Rebuilds mpsDatas and the map together: index 0 is "全部" and index i+1 is item i, each
        // flag read under the item's name with false as default, so items that share a name share
        // one stored flag.
        mpsDatas = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("MeasureProjectChecked", Context
                .MODE_PRIVATE);
        // Keys of a longer earlier list would index past the new one when saving.
        mpsIsCheckMap.clear();
        mpsIsCheckMap.put(0, preferences.getBoolean("全部", false));
        mpsDatas.add("全部");
        for (int i = 0; i < testProjectItems.size(); i++) {
            mpsIsCheckMap.put(i + 1, preferences.getBoolean(testProjectItems.get(i).getName(), false));
            mpsDatas.add(testProjectItems.get(i).getName());
        }
    }

    /**
     * 保存测量项目的选中状态
     */

    public void setMeasureProjectChecked() {
        // Clears the shared code string before rebuilding it from the current map.
        MeasureActivity.testItemCodes = "";

        SharedPreferences preferences = context.getSharedPreferences("MeasureProjectChecked", Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes each flag under the same key names getMeasureProjectChecked reads; key 0 stores
        // only "全部" and adds no code. Codes are appended in the map's iteration order.
        for (Map.Entry<Integer, Boolean> entry : mpsIsCheckMap.entrySet()) {
            if (entry.getKey() == 0) {
                editor.putBoolean("全部", entry.getValue());
            } else {
                editor.putBoolean(testProjectItems.get(entry.getKey() - 1).getName(), entry.getValue());

                if (entry.getValue()) {
                    MeasureActivity.testItemCodes += testProjectItems.get(entry.getKey() - 1).getItemCode() + ",";
                }
            }
        }
        // commit writes synchronously, so a later getMeasureProjectChecked reads these values.
        editor.commit();
        // Example: items with codes 11 and 12 checked give "11,12," trimmed to "11,12". If no item
        // is checked, even with "全部" set, every item code is joined instead, so an empty selection
        // means all items.
        if (!(MeasureActivity.testItemCodes.equals(""))) {
            // 去除后边的逗号
            MeasureActivity.testItemCodes = MeasureActivity.testItemCodes.substring(0, MeasureActivity.testItemCodes.length() - 1);
        }else {
            for (int i = 0; i < testProjectItems.size() ; i++) {
                MeasureActivity.testItemCodes += testProjectItems.get(i).getItemCode() + ",";
            }
            // 去除后边的逗号
            MeasureActivity.testItemCodes = MeasureActivity.testItemCodes.substring(0, MeasureActivity.testItemCodes.length() - 1);
        }
    }

    private void initView(View view){
        // Assigns the static label that explainData later writes; when the popup is built on the
        // main thread, the response is handled only after this runs.
        tv_show_item_smart = (TextView) view.findViewById(R.id.tv_show_item_smart2); //显示选中项目展示的项
        tv_show_item_smart.setOnClickListener(this);
        tv_date_start = (TextView) view.findViewById(R.id.tv_date_start);
        tv_date_end = (TextView) view.findViewById(R.id.tv_date_end);
        gv_measure_project = (NoScrollGridView) view.findViewById(R.id.gv_measure_project);
        gv_measure_project.setVisibility(View.GONE);
        bt_save_pop_mds = (Button) view.findViewById(R.id.bt_save_pop_mds);

        tv_date_start.setOnClickListener(this);
        tv_date_end.setOnClickListener(this);
        bt_save_pop_mds.setOnClickListener(this);

        // The labels start from the static range set by initDate, and the picker later parses this
        // text back into a date.
        tv_date_start.setText(startDate);
        tv_date_end.setText(endDate);

        gv_measure_project.setAdapter(mpsAdapter);
        gv_measure_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        //智能提醒的选项布局
        expandableListView=(ExpandableListView)view.findViewById(R.id.gv_measure_projectlist);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);

    }

    /**
     * Reuses MeasureActivity's range when its start is set, copying its end as it is; otherwise
     * the end is today and the start is the first day of the month six months back, e.g. a day in
     * August gives the 1st of February.
     */
    public static void initDate(){
        if (MeasureActivity.startDate != null) {
            endDate = MeasureActivity.endDate;
            startDate = MeasureActivity.startDate;
        } else {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            endDate = sDateFormat.format(new Date());
            // 显示前六个月的数据
            Calendar ca = Calendar.getInstance();
            ca.setTime(new Date());
            ca.add(Calendar.MONTH, -6);// 月份减6
            Date sixMonthsAgo = ca.getTime();
            // substring(0, 8) keeps "yyyy-MM-" and "01" replaces the day.
            startDate = sDateFormat.format(sixMonthsAgo).substring(0, 8) + "01";

        }
    }
    public View getView(){
        return popView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_date_start:
                showMonPicker(1);
                break;
            case R.id.tv_date_end:
                showMonPicker(2);
                break;
            // Dismisses first, then publishes the range and asks MeasureActivity to reload; item
            // check states are not saved on this path.
            case R.id.bt_save_pop_mds:
                dismiss();
                saveSelectMethod();
                break;
            case R.id.tv_show_item_smart2://点击智能提醒
                // Builds the same comma-joined kind list as getItemCode and passes it to
                // Smartitemlistandgridview under the extra "kindcodelist".
                String kindCodes="";
                for (int i = 0; i < testProjectItems.size(); i++) {
                    if (i==0){
                        kindCodes=String.valueOf(testProjectItems.get(i).getKindCode());
                    }else {
                        kindCodes=kindCodes+","+String.valueOf(testProjectItems.get(i).getKindCode());
                    }
                }
                Intent intent = new Intent(context, Smartitemlistandgridview.class);
                intent.putExtra("kindcodelist",kindCodes);
                context.startActivity(intent);
                break;
        }
    }

    private void saveSelectMethod() {
            setDate();
            // setDate goes first so the GetList handler reads the new range. mSubHandler must
            // already exist.
            MeasureActivity.mSubHandler.sendEmptyMessage(MeasureActivity.GetList);

    }

    /**
     * startOrEnd 1 edits the start and 2 the end; the picker opens on the date shown in that
     * label, or on today when the text does not parse.
     */
    public void showMonPicker(final int startOrEnd) {
        final Calendar localCalendar = Calendar.getInstance();
        switch (startOrEnd){
            case 1:
                // Calendar setTime(Date date) 把日期对象设置为当前的时间。
                localCalendar.setTime(strToDate("yyyy-MM-dd", tv_date_start.getText().toString()));
                break;
            case 2:
                localCalendar.setTime(strToDate("yyyy-MM-dd", tv_date_end.getText().toString()));
                break;

        }

        // 给选择器创建一个对象datePicker
        MonPickerDialog monPickerDialog = new MonPickerDialog(context, new DatePickerDialog
                .OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // 设置单位 Calendar
                localCalendar.set(Calendar.YEAR, year);
                localCalendar.set(Calendar.MONTH, monthOfYear);
                localCalendar.set(Calendar.DATE, dayOfMonth);
                // Only the chosen bound and its label change here; MeasureActivity sees the change
                // only after save.
                switch (startOrEnd) {
                    case 1:
                        startDate = calendarToString(localCalendar, "yyyy-MM-dd");
                        tv_date_start.setText(startDate);
                        break;
                    case 2:
                        endDate = calendarToString(localCalendar, "yyyy-MM-dd");
                        tv_date_end.setText(endDate);
                        break;

                }
            }
        }, localCalendar.get(Calendar.YEAR), localCalendar.get(Calendar.MONTH), localCalendar
                .get(Calendar.DAY_OF_MONTH));
        monPickerDialog.show();
        // 把这个选择器对象显示出来
    }

    /**

     * function : string转化成date

     *      */
    @SuppressWarnings({ "unused" })
    public static Date strToDate(String style,String date){

        // A ParseException is logged and replaced by the current date rather than thrown.
        SimpleDateFormat formatter = new SimpleDateFormat(style);
        Date date1 ;
        try {
            date1 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;

    }

    /**

     * function : Calendar转化成数据库str

     *      */
    @SuppressWarnings({ "unused" })
    public static String calendarToString(Calendar calendar,String style) {

        // Formats the calendar's instant with a new formatter on each call, in the default locale
        // and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(style);
        return formatter.format(calendar.getTime());

    }

    /**
     * Handler() binds to the Looper of the thread that creates the popup; the GetKindandItem case
     * only reads msg.obj as a String.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetKindandItem:
                   String string=(String)msg.obj;//返回种类编号 项目编号种类数组对应
                    break;

            }
        }
    };

    /**
     * Returning false leaves the ExpandableListView's default expand and collapse handling in
     * place.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    /**
     * Returning false means the child click is not consumed here.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }
    /**
     * Holds a group row's views in the row's tag, so recycled rows skip findViewById.
     */
    class GroupHolder{
        TextView   tv_group_date;  //智能提醒 种类选择 全部展开和折叠
        ImageView  iv_group_image;  //展开和折叠按钮
    }
    /**
     * Holder for child rows; getChildView fills only tv_child_itemname.
     */
    class ChildHolder{
        TextView   tv_child_itemname; //子项目名称
        ImageView image_testkind;   //选中状态背景
        //以下控件待定
        TextView   tv_child_name; //子项目名称
        ImageView iv_child_type; //正常与不正常状态
        TextView   tv_child_value; //子项目数值
        TextView   tv_child_unit;  //单位
        TextView   tv_child_reference; //参照范围
        ImageView iv_child_warn;  //警告图标
        ImageView iv_belong;  //从属
        TextView  tv_child_enname;
    }
    /**
     * Adapter over the static groupList (group titles) and childList (items per group); both must
     * have the same number of entries for group positions to line up.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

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
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids are plain positions yet reported as stable, so they change whenever the lists
         * reorder.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            PopMeasureDataSelect1.GroupHolder groupHolder;
            // Inflates and stores the holder once per new row; recycled rows take it back from the
            // tag.
            if (convertView == null) {
                groupHolder = new PopMeasureDataSelect1.GroupHolder();
                convertView =inflater.inflate(R.layout.item_group_measure_data, null);
                groupHolder.tv_group_date = (TextView) convertView.findViewById(R.id.tv_group_date);
                groupHolder.iv_group_image= (ImageView) convertView.findViewById(R.id.iv_group_image);

                convertView.setTag(groupHolder);
            } else {
                groupHolder = (PopMeasureDataSelect1.GroupHolder) convertView.getTag();
            }

            groupHolder.tv_group_date.setText(getGroup(groupPosition).toString());
            // The icon follows expansion: icon_group_hide while open, icon_group_show while
            // closed.
            if (isExpanded){
                groupHolder.iv_group_image.setImageResource(R.mipmap.icon_group_hide);
            }else {
                groupHolder.iv_group_image.setImageResource(R.mipmap.icon_group_show);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            PopMeasureDataSelect1.ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new PopMeasureDataSelect1.ChildHolder();
                convertView = inflater.inflate(R.layout.item_child_projectitem_data, null);
                childHolder.tv_child_itemname= (TextView) convertView.findViewById(R.id.tv_child_itemname);
                convertView.setTag(childHolder);
            }else {
                childHolder= (PopMeasureDataSelect1.ChildHolder) convertView.getTag();
            }

            // Reads childList directly, the same element getChild returns.
            childHolder.tv_child_itemname
                    .setText(childList.get(groupPosition).get(childPosition).getName());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
