/*
 * Searches the current doctor's renters by name or ID card, and keeps up to three recent queries
 * in the "searchlease" preferences under searchuser1 to searchuser3. A query from the keyboard's
 * search action or from a tapped history entry goes through putList, which saves it and then calls
 * searchRenters. The results replace the history list with a RecyclerView of renters. Tapping a
 * renter sends a second request by name and ID card, then opens LeaseUserActivity with the records
 * or shows a toast when there are none. The list field is shared by the history ListView, putList
 * and the delete button.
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
import com.fentalia.meikangdoctor.adapter.LeaseUserAdapter;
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

public class SearchActivity extends Activity {

    /**
     * Message codes that myHandler switches on; both expect a String in msg.obj.
     */
    protected static final int SEARCHUSER = 100;
    protected static final int LEASEUSERS = 101;
    private ImageView title_image_left;
    private EditText et_search;
    private TextView tv_break, tv_delete, tv_sh;
    private RecyclerView rcv_users_leasing;
    private SwipeRefreshLayout srl_user_leasing;
    private LeaseUserAdapter userAdapter;
    /**
     * Renters from the latest search response; the row-tap listener indexes it by adapter
     * position.
     */
    private List<LeaseUserInfo.DataBean> users;
    private List<LeaseuserInfos.LeaseUserBean> search;
    private ListView lv_search;
    /**
     * History entries in key order, searchuser1 first; getList both reassigns this field and
     * returns it.
     */
    private List<String> list;
    private RelativeLayout rl_delete;
    private SharedPreferences preferences;
    private JSONObject jsonObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        list = getList();
        initview();
    }

    /**
     * Reads the three keys and skips nulls, so the result holds zero to three entries. If only
     * searchuser2 is set, it comes back as the single element at index 0.
     */
    private List<String> getList() {
        preferences = getSharedPreferences("searchlease", MODE_PRIVATE);
        String s1 = preferences.getString("searchuser1", null);
        String s2 = preferences.getString("searchuser2", null);
        String s3 = preferences.getString("searchuser3", null);
        list = new ArrayList<>();
        if (s1 != null) {
            list.add(s1);
        }
        if (s2 != null) {
            list.add(s2);
        }
        if (s3 != null) {
            list.add(s3);
        }
        return list;
    }


    /**
     * Saving depends on how many entries are stored. With [a] stored, s goes to searchuser2,
     * giving [a, s]. With [a, b, c] stored, the values shift down, giving [s, a, b], and c is
     * dropped. A repeated query is stored again like any other.
     */
    private void putList(String s) {
        list = getList();
        // The hint view is hidden as soon as any query is recorded.
        tv_sh.setVisibility(View.GONE);
        preferences = getSharedPreferences("searchlease", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The next slot is size + 1, so a gap left in the keys is written over instead of skipped.
        if (list.size() < 3) {
            editor.putString("searchuser" + (list.size() + 1), s);
        }
        if (list.size() == 3) {
            editor.putString("searchuser3", preferences.getString("searchuser2", null));
            editor.putString("searchuser2", preferences.getString("searchuser1", null));
            editor.putString("searchuser1", s);
        }
        // commit writes synchronously. The list field still holds the entries read before this
        // save until getList runs again.
        editor.commit();
        // 含汉字按姓名查询，否则按身份证号查询
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(s);
        if (m.find()) {
            searchRenters("rentMan", s);
        } else {
            searchRenters("idCard", s);
        }
    }

    private void initview() {
        title_image_left = (ImageView) findViewById(R.id.title_search);
        title_image_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //输入框
        et_search = (EditText) findViewById(R.id.et_search);
        tv_break = (TextView) findViewById(R.id.tv_break);
        tv_break.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_sh = (TextView) findViewById(R.id.tv_sh);
        //删除界面
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        //删除按钮
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        //数据列表
        rcv_users_leasing = (RecyclerView) findViewById(R.id.rcv_users_leasing);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rcv_users_leasing.setLayoutManager(lm);
        // Both result views stay hidden until a search response arrives, which shows them and
        // hides the history list.
        rcv_users_leasing.setVisibility(View.GONE);
        //下拉刷新
        srl_user_leasing = (SwipeRefreshLayout) findViewById(R.id.srl_user_leasing);
        srl_user_leasing.setVisibility(View.GONE);
        //索引列表
        lv_search = (ListView) findViewById(R.id.lv_search);
        // The hint view is hidden on start when history already exists.
        if (list.size() > 0) {
            tv_sh.setVisibility(View.GONE);
        }
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the delete panel. The history adapter is attached only when
                // there is at least one entry, and it wraps the list field as it stands at that
                // moment.
                if (hasFocus) {
                    rl_delete.setVisibility(View.VISIBLE);
                    if (list.size() > 0) {
                        lv_search.setAdapter(new ArrayAdapter(SearchActivity.this, android.R.layout.simple_list_item_1, list));
                    }
                }
            }
        });
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts the chosen entry into the box and then saves and searches it exactly like a
                // typed query.
                et_search.setText(list.get(position));
                putList(list.get(position));
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android, putString with a null value removes the key, so all three history
                // slots are erased.
                preferences = getSharedPreferences("searchlease", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("searchuser1", null);
                editor.putString("searchuser2", null);
                editor.putString("searchuser3", null);
                editor.commit();
                // Clears the shared list in place; the ListView is then given a fresh, empty
                // adapter.
                list.clear();
                lv_search.setAdapter(new ArrayAdapter(SearchActivity.this, android.R.layout.simple_list_item_1, list));
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false leaves the event unconsumed,
                // so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    rl_delete.setVisibility(View.GONE);
                    // Only an exactly empty box is refused; text made of spaces is still saved and
                    // searched.
                    if ("".equals(v.getText().toString())) {
                        Toast.makeText(SearchActivity.this, "请输入姓名或者身份证", Toast.LENGTH_SHORT).show();
                    } else {
                        putList(v.getText().toString());
                    }
                }
                return false;
            }
        });
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SearchActivity.SEARCHUSER:
                    String resStr = (String) msg.obj;
                    break;
                case SearchActivity.LEASEUSERS:
                    String userStr = (String) msg.obj;
                    break;
            }
        }
    };

    /**
     * key is the request key, either "rentMan" or "idCard", as chosen in putList.
     */
    private void searchRenters(String key, String query) {
        // doctorId always goes with the request; the second key is whichever one putList chose.
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", SystemConst.doctorId);
        params.put(key, query);

        RetrofitUtil1.getService().rent_searchRentUsers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String str) throws Exception {
                        // A null body is treated as "no such person" and shows a toast instead of
                        // a result list.
                        if (str != null) {
                            jsonObject = Util.strToJson(str);
                            try {
                                String data = jsonObject.getString("data");
                                // Replaces the previous results; the tap listener below reads this
                                // field, so taps always index the newest list.
                                users = JSONArray.parseArray(data, LeaseUserInfo.DataBean.class);

                                // Switches from history mode to result mode: the hint, history and
                                // delete panel are hidden, and the refresh layout and renter list
                                // are shown.
                                tv_sh.setVisibility(View.GONE);
                                srl_user_leasing.setVisibility(View.VISIBLE);
                                rcv_users_leasing.setVisibility(View.VISIBLE);
                                lv_search.setVisibility(View.GONE);
                                rl_delete.setVisibility(View.GONE);

                                // A new adapter is created for every response instead of
                                // refreshing the old one.
                                userAdapter = new LeaseUserAdapter(SearchActivity.this, users);
                                rcv_users_leasing.setAdapter(userAdapter);
                                userAdapter.setOnItemClickListener(new LeaseUserAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // The tapped renter is looked up by both name and ID card,
                                        // unlike the first search, which sends only one of them.
                                        Map<String, String> params = new HashMap<>();
                                        params.put("doctorId", SystemConst.doctorId);
                                        params.put("rentMan", users.get(position).getRentMan());
                                        params.put("idCard", users.get(position).getIdCard());
                                        RetrofitUtil1.getService().rent_searchRent(params)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Consumer<String>() {
                                                    @Override
                                                    public void accept(@NonNull String str) throws Exception {
                                                        if (str != null) {
                                                            jsonObject = Util.strToJson(str);
                                                            try {
                                                                String data = jsonObject.getString("data");
                                                                // This local list shadows the users field, so the
                                                                // field keeps the renter results for later taps.
                                                                List<LeaseuserInfos.LeaseUserBean> users =
                                                                        JSONArray.parseArray(data, LeaseuserInfos.LeaseUserBean.class);
                                                                // An empty "data" array shows a toast, and no screen
                                                                // is opened.
                                                                if (users.size()==0){
                                                                    Toast.makeText(SearchActivity.this, "未查到该用户租赁记录", Toast.LENGTH_SHORT).show();
                                                                }else {
                                                                    Intent intent = new Intent(SearchActivity.this, LeaseUserActivity.class);
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putSerializable("user", (Serializable) users);
                                                                    // LeaseUserActivity receives the records under
                                                                    // "user" together with the marker "lease" set to
                                                                    // "user".
                                                                    bundle.putString("lease", "user");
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
                                                        Toast.makeText(SearchActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                    }
                                });

                            } catch (JSONException e) {
                                // On a parse failure the screen keeps whatever was shown before,
                                // and the error is only logged.
                                e.printStackTrace();
                            }


                        } else {
                            Toast.makeText(SearchActivity.this, "没有此人记录,请重新输入", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any error from the renter search request shows this toast; the history
                        // or earlier results remain on screen.
                        Toast.makeText(SearchActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
