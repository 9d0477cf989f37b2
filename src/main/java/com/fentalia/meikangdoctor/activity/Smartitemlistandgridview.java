/*
 * Fetches test kinds and their items from the server and shows one list row per kind, each with a
 * grid of that kind's items. On confirm, it writes the chosen item names and codes into static
 * fields of PopMeasureDataSelect1 and MeasureActivity. onCreate reads the kind-code extra, starts
 * the request and then binds views. The response arrives later on the main thread, where
 * explainData fills the grouped item lists and builds per-kind name lists and check maps from
 * SharedPreferences. Only after that does it attach the list adapter. The kind and item lists are
 * static, so every instance of this activity shares them.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.MeasureProjectSelectAdapter1;
import com.fentalia.meikangdoctor.bean.TestProjectItem;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.Md5Utils;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.NoScrollGridView;
import com.fentalia.meikangdoctor.widget.PopMeasureDataSelect1;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Smartitemlistandgridview extends Activity implements View.OnClickListener {
    private ImageView title_img_left;
    private TextView title;
    private ImageView title_img_right;
    private Context context;
    private ListView listview;
    private MeasureProjectSelectAdapter1 mpsAdapter;
    private String kindcodestring = "";
    private static ArrayList<String> groupList;
    /**
     * Items grouped by kind and index-aligned with kindcodelist: entry i holds the items whose own
     * testKindCode equals kindcodelist.get(i).
     */
    private static ArrayList<List<TestProjectItem>> childList;

    /**
     * Kind codes in server order; its size is the number of list rows.
     */
    private static ArrayList<String> kindcodelist;
    /**
     * Codes of every item matched to a kind, across all kinds; used as the selection when nothing
     * is checked.
     */
    private static ArrayList<String> itemcodelist;
    private ArrayList<TestProjectItem> testProjectItems;
    private String[] kindname;
    private String[] itemname;
    private static ArrayList<String> groupkindnameList;

    private List<String> mpsDatas;
    private Map<Integer, Boolean> mpsIsCheckMap;
    /**
     * One name list per kind, in the same order as childList.
     */
    private ArrayList<List<String>> mpsDataslist;

    /**
     * One map per kind from an item's index within its kind to its checked flag, shared with each
     * row's grid adapter.
     */
    private ArrayList<Map<Integer, Boolean>> mpsIsCheckMaplist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testsmartitem_listandgrid);
        context = this;
        Intent intent = getIntent();
        // Sent unchanged as the testKindCode request parameter.
        kindcodestring = intent.getStringExtra("kindcodelist");
        // The request only starts here; its result is delivered on the main thread, which is still
        // running onCreate, so initview has bound listview before explainData uses it.
        initData();//网络获取智能项目
        initview();
    }

    private void initview() {
        title = (TextView) findViewById(R.id.rbt_text);
        title.setText("健康记录");
        title_img_left = (ImageView) findViewById(R.id.title_image_left1);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        title_img_right = (ImageView) findViewById(R.id.title_image_right1);
        title_img_right.setImageResource(R.mipmap.btn_check_off_normal);
        title_img_right.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listViewtestsmartitem);
    }

    private void initData() {
        mpsDataslist = new ArrayList<>();
        mpsIsCheckMaplist = new ArrayList<>();
        mpsDatas = new ArrayList<String>();
        mpsIsCheckMap = new HashMap<Integer, Boolean>();
        getItemCode();//获取服务器项目编码
    }

    private static final int GetKindandItem = 1;

    /**
     * Requests all kinds and items for kindcodestring, signing the call with a timestamp.
     */
    private void getItemCode() {
        Map<String, String> params = new HashMap<>();
        params.put("testKindCode", kindcodestring);//获取项目分类
        java.util.Calendar ca = java.util.Calendar.getInstance();
        ca.setTime(new java.util.Date());
        ca.add(java.util.Calendar.DATE, 0);
        java.util.Date startdate = ca.getTime();
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String starttime = sf.format(startdate);
        params.put("timestamp", starttime);
        // The sign is the MD5 of the 14-digit yyyyMMddHHmmss timestamp followed by a fixed suffix,
        // and it is sent alongside that same timestamp.
        String signmd5 = starttime + "YOUR_SIGN_SALT";
        signmd5 = Md5Utils.md5(signmd5);
        params.put("sign", signmd5);

        // The network call runs on an IO thread and the callback runs on the main thread, so
        // explainData may touch views.
        RetrofitUtil.getService().getAllTestProjectKind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        // A null or empty body is reported as a network problem. A body with
                        // success false shows the server's msg. A JSONException is only logged.
                        if (null != jsonStr && 0 != jsonStr.length()) {
                            JSONObject jsonObject = Util.strToJson(jsonStr);
                            try {
                                if (jsonObject.getBoolean("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    explainData(jsonArray);
                                } else {
                                    MyToast.show(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MyToast.show(context, "请检查网络设置！", Toast.LENGTH_SHORT);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Rebuilds the kind and item lists from the response array, then loads check states and
     * attaches the adapter.
     */
    private void explainData(JSONArray jsonArray) {
        kindcodelist = new ArrayList<>();
        itemcodelist = new ArrayList<>();
        childList = new ArrayList<>();
        // Gets one slot per kind plus one; getView reads it by row position.
        kindname = new String[jsonArray.length() + 1];
        itemname = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsOb = (JSONObject) jsonArray.opt(i);
            try {

                kindname[i] = jsOb.getString("testKindName");
                kindcodelist.add(jsOb.getString("testKindCode"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For each kind, it scans the items array of every entry and keeps the items whose own
        // testKindCode matches. For example, with kinds ["1","2"], an item coded "2" goes only
        // into group 1, even if it is listed under kind "1".
        for (int i = 0; i < kindcodelist.size(); i++) {
            ArrayList<TestProjectItem> childTemp = new ArrayList<>();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject object = (JSONObject) jsonArray.opt(j);
                try {
                    JSONArray jsonitems = object.getJSONArray("items");
                    if (jsonitems.length() > 0) {
                        for (int k = 0; k < jsonitems.length(); k++) {
                            JSONObject jsObitem = (JSONObject) jsonitems.opt(k);
                            TestProjectItem item = new TestProjectItem();
                            item.setName(jsObitem.getString("testItemName"));
                            item.setenname(jsObitem.getString("testItemNameEn"));
                            // A code that is not a number raises NumberFormatException, which the
                            // JSONException handler below does not catch.
                            item.setItemCode(Integer.parseInt(jsObitem.getString("testItemCode")));
                            item.setKindCode(Integer.parseInt(jsObitem.getString("testKindCode")));
                            String itemKindCode = jsObitem.getString("testKindCode");
                            if (kindcodelist.get(i).equals(itemKindCode)) {
                                childTemp.add(item);
                                // Each matched occurrence adds its code once, so itemcodelist
                                // follows the order of the groups.
                                itemcodelist.add(jsObitem.getString("testItemCode"));
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            childList.add(childTemp);
        }

        // The check maps must exist before the adapter is set, because getView reads
        // mpsDataslist.get(position).
        getMeasureProjectChecked();
        listview.setAdapter(new ListViewAdapter(context));
    }

    /**
     * Copies the items of one kind into testProjectItems, then appends another round of name lists
     * and check maps.
     */
    private void getSmartItembyindex(int index) {
        testProjectItems = new ArrayList<>();
        testProjectItems.clear();
        List<TestProjectItem> itemonekindlist = childList.get(index);
        if (itemonekindlist.size() > 0) {
            for (int i = 0; i < itemonekindlist.size(); i++) {
                testProjectItems.add(itemonekindlist.get(i));
            }
        }
        getMeasureProjectChecked();
    }

    /**
     * For each kind, it builds a fresh name list and an index-to-checked map. Each checked flag is
     * read from the MeasureProjectChecked preferences under the item's name and defaults to false.
     * Results are appended, so row j's data sits at index j only after the first call following
     * initData.
     */
    public void getMeasureProjectChecked() {
        for (int j = 0; j < childList.size(); j++) {
            mpsDatas = new ArrayList<String>();
            mpsIsCheckMap = new HashMap<Integer, Boolean>();
            SharedPreferences preferences = context.getSharedPreferences("MeasureProjectChecked",
                    Context.MODE_PRIVATE);
            for (int i = 0; i < childList.get(j).size(); i++) {
                mpsIsCheckMap.put(i, preferences.getBoolean(childList.get(j).get(i).getName(),
                        false));
                mpsDatas.add(childList.get(j).get(i).getName());
            }
            mpsDataslist.add(mpsDatas);
            mpsIsCheckMaplist.add(mpsIsCheckMap);
        }
    }

    /**
     * Shows one row per kind code; each row holds the kind name and a grid of that kind's item
     * names.
     */
    public class ListViewAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public ListViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return kindcodelist.size();
        }

        @Override
        public Object getItem(int position) {
            return kindcodelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListHolder holder = null;
            // 每次都重新创建行视图
            if (true) {
                holder = new ListHolder();
                convertView = inflater
                        .inflate(R.layout.smartitemlistview_item, null);
                holder.listheadimage = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                holder.name = (TextView) convertView
                        .findViewById(R.id.textView1);
                holder.gridview = (NoScrollGridView) convertView
                        .findViewById(R.id.gv_measure_project);
                holder.head_item = (RelativeLayout) convertView.findViewById(R.id.head_item);
                convertView.setTag(holder);
            } else {
                holder = (ListHolder) convertView.getTag();
            }
            holder.name.setText(kindname[position]);
            // The grid gets this row's name list plus the whole check-map list and the row
            // position, which is the same map list that getchosesmartitem later scans.
            holder.gridview.setAdapter(mpsAdapter = new MeasureProjectSelectAdapter1(context, mpsDataslist.get(position), mpsIsCheckMaplist, position));
            holder.head_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row header shows the row index as a toast.
                    Toast.makeText(context, "" + position, Toast.LENGTH_LONG).show();
                }
            });
            return convertView;
        }

    }

    public static class ListHolder {
        ImageView listheadimage;
        TextView name;
        RelativeLayout head_item;
        NoScrollGridView gridview;
    }

    /**
     * Gathers every checked item across all kinds. Names are joined with commas into
     * PopMeasureDataSelect1.smartitemnamelist, and codes are joined into
     * MeasureActivity.testItemCodes. Order within a kind follows HashMap iteration.
     */
    private void getchosesmartitem() {
        PopMeasureDataSelect1.smartitemnamelist = "";
        MeasureActivity.testItemCodes = "";
        for (int i = 0; i < mpsIsCheckMaplist.size(); i++) {
            mpsIsCheckMap = mpsIsCheckMaplist.get(i);
            for (Map.Entry<Integer, Boolean> entry : mpsIsCheckMap.entrySet()) {
                if (entry.getValue()) {
                    if (PopMeasureDataSelect1.smartitemnamelist.equals("")) {
                        PopMeasureDataSelect1.smartitemnamelist = childList.get(i).get(entry.getKey()).getName();
                    } else {
                        PopMeasureDataSelect1.smartitemnamelist += "," +
                                childList.get(i).get(entry.getKey()).getName();
                    }
                    // For example, checked items with codes 12 and 15 build "12,15,", which is
                    // trimmed below to "12,15".
                    MeasureActivity.testItemCodes += childList.get(i).get(entry.getKey()).getItemCode() + ",";
                }
            }
        }
        // Removes the single trailing comma and shows the joined names.
        if (!MeasureActivity.testItemCodes.equals("")) {
            MeasureActivity.testItemCodes = MeasureActivity.testItemCodes.substring(0, MeasureActivity.testItemCodes.length() - 1);
            PopMeasureDataSelect1.tv_show_item_smart.setText(PopMeasureDataSelect1.smartitemnamelist);
        } else {
            // If nothing is checked, every code in itemcodelist is sent and the label reads 全部
            // (all). An empty itemcodelist leaves testItemCodes empty.
            if (itemcodelist != null) {
                for (int i = 0; i < itemcodelist.size(); i++) {
                    MeasureActivity.testItemCodes += itemcodelist.get(i) + ",";
                }
            }
            if (!MeasureActivity.testItemCodes.equals("")) {
                MeasureActivity.testItemCodes = MeasureActivity.testItemCodes.substring(0, MeasureActivity.testItemCodes.length() - 1);
            }
            PopMeasureDataSelect1.tv_show_item_smart.setText("全部");
        }

    }

    /**
     * The right title image commits the selection before closing; the left one closes without
     * writing anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_right1:
                getchosesmartitem();
                finish();
                break;
            case R.id.title_image_left1:
                finish();
        }
    }

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GetKindandItem:
                    String s = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

}
