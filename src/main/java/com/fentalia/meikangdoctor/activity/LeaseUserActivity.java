/*
 * Shows the rent records of one user, passed in as a list under the "user" extra: the header
 * fields come from the first record and the RecyclerView lists every record. Tapping a record
 * sends its instrument id and serial number, with the doctor id from SystemConst, to the rent
 * search service. The records returned are then opened in LeasingActivity. Pull to refresh only
 * stops the spinner and reloads nothing.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.LeasingUserAdapter;
import com.fentalia.meikangdoctor.bean.LeaseuserInfos;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil1;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 租赁用户信息
 */

public class LeaseUserActivity extends Activity implements View.OnClickListener, LeasingUserAdapter.OnItemClickListener {
    private TextView title;
    private ImageView title_img_left;
    private SwipeRefreshLayout srl_user;
    private RecyclerView rcv_users;
    private TextView lease_usename;
    private TextView lease_state;
    private TextView lease_card;
    private List<LeaseuserInfos.LeaseUserBean> users;
    private LeasingUserAdapter userAdapter;
    private String user = "user";
    protected static final int LEASING = 0;
    private JSONObject jsonObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_user);
        // Unchecked cast; initview reads element 0, so a missing or empty list throws before the
        // screen is shown.
        users = (List<LeaseuserInfos.LeaseUserBean>) getIntent().getSerializableExtra("user");
        initview();
    }

    private void initview() {
        title = (TextView) findViewById(R.id.title_tv);
        // The title and the header take name, status and ID card from the first record only.
        title.setText(users.get(0).getRentMan());
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);

        lease_usename = (TextView) findViewById(R.id.lease_usename);
        lease_usename.setText(users.get(0).getRentMan());
        lease_state = (TextView) findViewById(R.id.lease_state);
        // Status codes "1" to "4" map to returned, lent out, damaged and lost; any other value
        // leaves the text from the layout.
        if ("1".equals(users.get(0).getRentStatus())) {
            lease_state.setText("已归还");
        } else if ("2".equals(users.get(0).getRentStatus())) {
            lease_state.setText("出借中");
        } else if ("3".equals(users.get(0).getRentStatus())) {
            lease_state.setText("已损坏");
        } else if ("4".equals(users.get(0).getRentStatus())) {
            lease_state.setText("已遗失");
        }
        lease_card = (TextView) findViewById(R.id.lease_card);
        lease_card.setText(users.get(0).getIdCard());

        srl_user = (SwipeRefreshLayout) findViewById(R.id.srl_user);
        srl_user.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh just clears the indicator; the list is never fetched again.
                srl_user.setRefreshing(false);
            }
        });
        rcv_users = (RecyclerView) findViewById(R.id.rcv_users);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rcv_users.setLayoutManager(lm);
        userAdapter = new LeasingUserAdapter(LeaseUserActivity.this, users, user);
        rcv_users.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    /**
     * position indexes users, the same list the adapter shows, so the tapped row and the request
     * refer to the same record.
     */
    @Override
    public void onItemClick(View view, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", SystemConst.doctorId);
        // String concatenation turns the id into text for the map, which holds only strings.
        params.put("instrumentId", users.get(position).getInstrumentId() + "");
        params.put("instrumentSN", users.get(position).getInstrumentSN());
        // The request runs on an io thread and both consumers run on the main thread, where the
        // toast and startActivity are allowed.
        RetrofitUtil1.getService().rent_searchRent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        if (jsonStr != null) {
                            // jsonObject is a field, so each reply overwrites the previous one.
                            jsonObject = Util.strToJson(jsonStr);
                            try {
                                // A reply without a data key throws JSONException here, which is
                                // only printed, so no screen opens.
                                String data = jsonObject.getString("data");
                                // The list shown on this screen is not replaced.
                                List<LeaseuserInfos.LeaseUserBean> rents = JSONArray.parseArray(data, LeaseuserInfos.LeaseUserBean.class);
                                Intent intent = new Intent(LeaseUserActivity.this, LeasingActivity.class);
                                Bundle bundle = new Bundle();
                                // Put under "user", the same key this screen reads its own list
                                // from.
                                bundle.putSerializable("user", (Serializable) rents);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any request failure shows the network toast; in RxJava 2 an exception
                        // other than the caught JSONException, thrown inside the success consumer,
                        // is also delivered here.
                        Toast.makeText(LeaseUserActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The LEASING case reads obj as a String, so a sender must put a String there or the cast
     * throws.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LEASING:
                    String result = (String) msg.obj;

                    break;
            }
        }
    };
}
