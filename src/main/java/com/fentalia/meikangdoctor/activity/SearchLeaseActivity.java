/*
 * Runs a lease-instrument search screen that remembers the last three queries in the "search"
 * preferences under keys searchlease1 to searchlease3. onCreate loads that history into list
 * before initview wires the widgets, because several listeners read list. Submitting from the
 * keyboard or tapping a history row goes through putList, which stores the query and then calls
 * searchInstruments. The search result replaces the history view with a RecyclerView, and tapping
 * a result queries that instrument's rent records and opens LeasingActivity with them.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.LeaseAdapter;
import com.fentalia.meikangdoctor.bean.LeaseQueryInfo;
import com.fentalia.meikangdoctor.bean.LeaseUserInfo;
import com.fentalia.meikangdoctor.bean.LeaseuserInfos;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil1;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchLeaseActivity extends Activity {
    private EditText et_search;
    private TextView tv_break, tv_sh, tv_delete;
    private RelativeLayout rl_delete;
    private ImageView title_image_left;//返回

    private ListView lv_search;
    /**
     * Search history in slot order (searchlease1 first), with empty slots left out; reassigned by
     * getList and cleared in place by the delete button.
     */
    private List<String> list;
    private SharedPreferences preferences;

    private RecyclerView rcv_users_leasing;
    private SwipeRefreshLayout srl_user_leasing;
    private LeaseAdapter leasingAdapter;
    private List<LeaseUserInfo.DataBean> search;//用户搜索结果Lsit
    /**
     * Shared by both network callbacks; each response overwrites it before reading "data".
     */
    private JSONObject jsonObject;

    /**
     * msg.what codes that myHandler switches on.
     */
    protected static final int LEASEUSER = 0;
    protected static final int LEASING = 1;
    /**
     * Rebuilt on each result tap from the tapped instrument's type, SN and status.
     */
    private LeaseuserInfos.LeaseUserBean leaseInfo;

    /**
     * Latest search result; the item-click handler indexes it by adapter position, so it must
     * match the list the adapter was built with.
     */
    private List<LeaseQueryInfo.LeaseQueryBean> instruments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run before initview, which checks list.size() to hide tv_sh.
        list = getList();
        initview();
    }

    /**
     * Reads the three slots and keeps only the non-null ones, so the result holds 0 to 3 entries;
     * an empty slot 1 with a filled slot 2 still yields a one-entry list.
     */
    private List<String> getList() {
        preferences = getSharedPreferences("search", Activity.MODE_PRIVATE);
        String search1 = preferences.getString("searchlease1", null);
        String search2 = preferences.getString("searchlease2", null);
        String search3 = preferences.getString("searchlease3", null);
        list = new ArrayList<String>();
        if (search1 != null) {
            list.add(search1);
        }
        if (search2 != null) {
            list.add(search2);
        }
        if (search3 != null) {
            list.add(search3);
        }
        return list;
    }

    /**
     * 向搜索历史里放搜索记录
     */
    private void putList(String query) {

        // Re-reads history so the slot count reflects what is stored now, not the copy held by the
        // adapter.
        list = getList();
        preferences = getSharedPreferences("search", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Below the limit the query goes into the next free slot, e.g. with one stored entry it is
        // written to searchlease2, so until full the oldest entry stays in slot 1.
        if(list.size()<3){
            editor.putString("searchlease" + (list.size()+1), query);
        }
        // At the limit the entries shift: slot3 takes old slot2, slot2 takes old slot1, slot1
        // takes the query, and the old slot3 is dropped; the reads see pre-edit values because
        // nothing is committed yet.
        if (list.size() == 3)//当列表达到上限时，依次向前一项覆盖
        {
            editor.putString("searchlease3", preferences.getString("searchlease2",null));
            editor.putString("searchlease2", preferences.getString("searchlease1",null));
            editor.putString("searchlease1", query);
        }

        // commit writes synchronously, so the history is stored before the search request goes
        // out.
        editor.commit();
        // The range covers CJK unified ideographs; one such character anywhere sends the query as
        // instrumentType, e.g. "ABC123" has none and goes as instrumentSN.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");//正则表达式判断：若输入不包含中文，则提交参数名为instrumentSN
        Matcher m = p.matcher(query);
        if(m.find()){
            searchInstruments("instrumentType",query);
        }else{
            searchInstruments("instrumentSN",query);
        }
    }

    private void initview() {
        title_image_left = (ImageView) findViewById(R.id.title_search);
        title_image_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SearchLeaseActivity.this.finish();
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("请输入设备名称/设备编码");
        tv_break = (TextView) findViewById(R.id.tv_break);
        tv_break.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchLeaseActivity.this.finish();

            }
        });
        tv_sh = (TextView) findViewById(R.id.tv_sh);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        //用户搜索
        rcv_users_leasing = (RecyclerView) findViewById(R.id.rcv_users_leasing);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rcv_users_leasing.setLayoutManager(lm);
        // Results stay hidden until a search response arrives and switches them on.
        rcv_users_leasing.setVisibility(View.GONE);
        //刷新器
        srl_user_leasing = (SwipeRefreshLayout) findViewById(R.id.srl_user_leasing);
        srl_user_leasing.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does not reload; it only stops the spinner at once.
                srl_user_leasing.setRefreshing(false);
            }
        });
        srl_user_leasing.setVisibility(View.GONE);

        lv_search = (ListView) findViewById(R.id.lv_search);
        // tv_sh is hidden as soon as any history exists.
        if (list.size() > 0) {
            tv_sh.setVisibility(View.GONE);
        }

        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping a history row puts it back in the box and runs it again, which also
                // re-records it in the history.
                et_search.setText(list.get(position));
                putList(list.get(position));
            }
        });
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The history list is attached only on gaining focus and only when non-empty;
                // rl_delete holds the history panel and its clear button.
                if (hasFocus) {
                    rl_delete.setVisibility(View.VISIBLE);
                    if (list.size() > 0) {
                        lv_search.setAdapter(new ArrayAdapter<String>(
                                SearchLeaseActivity.this,
                                android.R.layout.simple_list_item_1, list));
                    }
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = getSharedPreferences("search",
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Passing null to putString removes the key, so getList then skips that slot.
                editor.putString("searchlease1", null);
                editor.putString("searchlease2", null);
                editor.putString("searchlease3", null);
                editor.commit();
                // Clears the same list object the adapter holds, then attaches a fresh adapter so
                // the rows vanish.
                list.clear();
                lv_search.setAdapter(new ArrayAdapter<String>(SearchLeaseActivity.this,
                        android.R.layout.simple_list_item_1, list));
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:

                        // Only the keyboard's search action is handled; other actions fall through
                        // untouched.
                        rl_delete.setVisibility(View.GONE);
                        // An empty box shows a prompt and neither stores history nor searches.
                        if ("".equals(v.getText().toString())) {
                            Toast.makeText(SearchLeaseActivity.this,
                                    "请输入设备名称或者设备SN号", Toast.LENGTH_SHORT).show();
                        } else {
                            putList(v.getText().toString());
                        }

                        break;

                    default:
                        break;
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    // 设备查询
    private void searchInstruments(String key, String query) {
        // key is instrumentType or instrumentSN, chosen by putList; doctorId is always sent
        // alongside.
        Map<String,String> params = new HashMap<>();
        params.put("doctorId", SystemConst.doctorId);
        params.put(key,query);
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callbacks may touch views.
        RetrofitUtil1.getService().instrument_searchInstrument(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        // A null body counts as no record and falls to the toast below.
                        if (jsonStr!=null) {
                            jsonObject = Util.strToJson(jsonStr);
                            try {
                                String data = jsonObject.getString("data");
                                // If the body has no "data" key, getString throws and the
                                // JSONException handler below leaves the screen unchanged.
                                instruments = JSONArray.parseArray(data,LeaseQueryInfo.LeaseQueryBean.class);
                                // Swaps from the history view to the result list and hides the
                                // history panel.
                                tv_sh.setVisibility(View.GONE);
                                srl_user_leasing.setVisibility(View.VISIBLE);
                                rcv_users_leasing.setVisibility(View.VISIBLE);
                                lv_search.setVisibility(View.GONE);
                                rl_delete.setVisibility(View.GONE);
                                leasingAdapter = new LeaseAdapter(SearchLeaseActivity.this, instruments);
                                rcv_users_leasing.setAdapter(leasingAdapter);
                                // The listener is attached to each new adapter, so each search
                                // result gets its own.
                                leasingAdapter.setOnItemClickListener(new LeaseAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Map<String,String> params = new HashMap<>();
                                        params.put("doctorId", SystemConst.doctorId);
                                        // instrumentId is turned into a string by concatenation,
                                        // since params holds only strings.
                                        params.put("instrumentId",instruments.get(position).getInstrumentId()+"");
                                        // The instrument's status is stored as the rent status.
                                        leaseInfo = new LeaseuserInfos.LeaseUserBean();
                                        leaseInfo.setInstrumentType(instruments.get(position).getInstrumentType());
                                        leaseInfo.setInstrumentSN(instruments.get(position).getInstrumentSN());
                                        leaseInfo.setRentStatus(instruments.get(position).getInstrumentStatus());
                                        // Second request, for the tapped instrument's rent
                                        // records, using the same thread switching as the search.
                                        RetrofitUtil1.getService().rent_searchRent(params)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<String>() {
                                                    @Override
                                                    public void accept(@NonNull String jsonStr) throws Exception {
                                                        if (jsonStr!=null) {
                                                            jsonObject = Util.strToJson(jsonStr);
                                                            try {
                                                                String data = jsonObject.getString("data");
                                                                List<LeaseuserInfos.LeaseUserBean> users = JSONArray.parseArray(data,LeaseuserInfos.LeaseUserBean.class);
                                                                Intent intent = new Intent(SearchLeaseActivity.this,LeasingActivity.class);
                                                                // An empty record list shows a toast and does not
                                                                // start LeasingActivity.
                                                                if(users.size()==0){
                                                                    Toast.makeText(SearchLeaseActivity.this, "未查到该设备租赁记录", Toast.LENGTH_SHORT).show();
                                                                }else {
                                                                    Bundle bundle = new Bundle();//通过Bundle存储数据
                                                                    // The cast needs the parsed list's runtime class to
                                                                    // be Serializable, otherwise it throws
                                                                    // ClassCastException; "lease" marks the caller for
                                                                    // LeasingActivity.
                                                                    bundle.putSerializable("user", (Serializable) users);
                                                                    bundle.putString("lease","lease");
                                                                    intent.putExtras(bundle);
                                                                    startActivity(intent);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                                        Toast.makeText(SearchLeaseActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }
                                });

                            } catch (JSONException e) {
                                // A malformed body is only logged; no toast is shown.
                                e.printStackTrace();
                            }
                        }else{
                            // Reached only on a null body.
                            Toast.makeText(SearchLeaseActivity.this, "没有此设备记录,请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any request failure, not just a network one, shows the network-settings
                        // toast.
                        Toast.makeText(SearchLeaseActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Dispatches on msg.what using LEASEUSER and LEASING, reading msg.obj as a String.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LEASEUSER:
                    String result = (String) msg.obj;
                    break;
                case LEASING:
                    String result_ = (String) msg.obj;
                    break;
            }
        }
    };
}
