/*
 * Shows the renters passed in through the "users" intent extra. When a row is tapped, it asks the
 * rent_searchRent service for that renter's lease records. onCreate must read the extra before
 * initview runs, because the adapter is built from the same list that onItemClick later indexes by
 * row position. The request runs on the io scheduler and its result is handled on the main thread,
 * where a non-empty record list is parsed with fastjson and handed to LeaseUserActivity. The back
 * icon finishes the activity, and the search icon opens SearchActivity.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaseUsersActivity extends Activity implements View.OnClickListener,LeaseUserAdapter.OnItemClickListener {

    protected static final int LEASEUSER = 0;
    /**
     * Renter rows from the launching intent, shared by the adapter and onItemClick, so a tapped
     * position points into the list the adapter draws.
     */
    private List<LeaseUserInfo.DataBean> users;
    /**
     * Holds the last parsed response and is written only from the subscriber callback on the main
     * thread.
     */
    private JSONObject jsonObject;

    private TextView title;
    private ImageView title_img_left;
    private SwipeRefreshLayout srl_user;
    private RecyclerView rcv_users;
    private LeaseUserAdapter userAdapter;
    private ImageView iv_search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_users);
        // Unchecked cast of the Serializable extra; if the extra is absent, users is null.
        users = (List<LeaseUserInfo.DataBean>) getIntent().getSerializableExtra("users");
        initview();
    }

    private void initview() {
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("租赁查询");

        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        srl_user = (SwipeRefreshLayout) findViewById(R.id.srl_user);
        // Pull-to-refresh reloads nothing: the listener stops the spinner at once and the list
        // stays as it was passed in.
        srl_user.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl_user.setRefreshing(false);
            }
        });

        rcv_users = (RecyclerView) findViewById(R.id.rcv_users);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rcv_users.setLayoutManager(lm);
        // The adapter is given the same list reference that onItemClick reads from.
        userAdapter = new LeaseUserAdapter(this,users);
        rcv_users.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The back icon closes this screen, and the search icon starts SearchActivity without any
        // extras.
        switch (v.getId()){
            case R.id.title_image_left:
                finish();
                break;

            case R.id.iv_search:
                intent = new Intent(LeaseUsersActivity.this,SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Request parameters are doctorId from SystemConst plus idCard and rentMan from the tapped
        // row.
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", SystemConst.doctorId);

        // A null or empty ID card is sent as "-1", so the idCard parameter is always present; for
        // example a row with idCard "" sends idCard=-1, while "ABC" is sent unchanged.
        boolean emptyIdCard = "".equals(users.get(position).getIdCard());
        if (users.get(position).getIdCard()==null | emptyIdCard){
            params.put("idCard","-1");
        }else {
            params.put("idCard",users.get(position).getIdCard());
        }
        params.put("rentMan",users.get(position).getRentMan());
        // Subscribing on io keeps the network call off the UI thread, and observing on the main
        // thread lets the callbacks show Toasts and start activities.
        RetrofitUtil1.getService().rent_searchRent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        // A null response body is ignored without any message.
                        if (jsonStr!=null){
                            jsonObject = Util.strToJson(jsonStr);
                            try {
                                String data = jsonObject.getString("data");
                                // The users field keeps the original renters, so later row
                                // positions still match the adapter.
                                final List<LeaseuserInfos.LeaseUserBean> rents = JSONArray.parseArray(data, LeaseuserInfos.LeaseUserBean.class);
                                // An empty "data" array shows a Toast saying no lease records were
                                // found for this renter, and stays on this screen.
                                if (rents.size()==0){
                                    Toast.makeText(LeaseUsersActivity.this,"未查到该用户租赁记录",Toast.LENGTH_SHORT).show();
                                }else {
                                    Intent intent = new Intent(LeaseUsersActivity.this,LeaseUserActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The fastjson list is cast to Serializable and passed under
                                    // "user", and the "lease" extra is set to "user".
                                    bundle.putSerializable("user", (Serializable) rents);
                                    bundle.putString("lease", "user");
                                    intent.putExtras(bundle);

                                    startActivity(intent);
                                }


                            } catch (JSONException e) {
                                // If the response has no "data" key, org.json throws here; the
                                // error is only logged and the user sees nothing.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure of the request, including a parse exception thrown above
                        // this handler, ends here with a Toast asking the user to check network
                        // settings.
                        Toast.makeText(LeaseUsersActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LEASEUSER:
                    String result = (String) msg.obj;
                    break;
            }
        }
    };
}
