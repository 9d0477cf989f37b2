/*
 * Shows a list of lease records that the previous screen passed in the "user" extra, and opens the
 * detail screen for a tapped row. onCreate copies each incoming LeaseUserBean into a
 * LeaseQueryBean, and only then builds the views, because the adapter wraps that same list. A tap
 * sends rent_searchRent for the row's instrument. The reply's "data" array is parsed and searched
 * for the tapped renter's position. LeasingActivity is then started with the whole array and that
 * index. Request failures only show a toast.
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
import com.fentalia.meikangdoctor.adapter.LeasingAdapter;
import com.fentalia.meikangdoctor.bean.LeaseQueryInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RentsActivity extends Activity implements LeasingAdapter.OnItemClickListener {

    /**
     * Message code that myHandler's switch matches on; the handler expects a String in msg.obj for
     * it.
     */
    protected static final int LEASING = 0;
    private TextView title;
    private ImageView title_img_left;
    private SwipeRefreshLayout srl_user_leasing;
    private RecyclerView rcv_users_leasing;
    private LeasingAdapter leasingAdapter;
    /**
     * Unchecked cast from the intent extra. The extra must be present, because onCreate calls
     * users.size() on it directly.
     */
    private List<LeaseuserInfos.LeaseUserBean> users;
    private List<LeaseQueryInfo.LeaseQueryBean> leasing;
    /**
     * Loop temporary for onCreate. A new bean is made on every pass, so each entry in leasing is a
     * separate object.
     */
    private LeaseQueryInfo.LeaseQueryBean rent;
    /**
     * Holds the most recently parsed reply and is overwritten by every response.
     */
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rents);
        users = (List<LeaseuserInfos.LeaseUserBean>) getIntent().getSerializableExtra("user");
        leasing = new ArrayList<>();
        // Only these six fields are copied; every other field of each LeaseQueryBean keeps its
        // default value. An empty extra list gives an empty screen.
        for (int i = 0; i < users.size(); i++) {
            rent = new LeaseQueryInfo.LeaseQueryBean();
            rent.setRentMan(users.get(i).getRentMan());
            rent.setRentMoney(users.get(i).getRentMoney());
            rent.setInstrumentType(users.get(i).getInstrumentType());
            rent.setInstrumentSN(users.get(i).getInstrumentSN());
            rent.setRentTime(users.get(i).getRentTime());
            rent.setInstrumentId(users.get(i).getInstrumentId());
            leasing.add(rent);
        }
        // Must run after leasing is filled, since initview hands that list to the adapter.
        initview();

    }

    private void initview() {
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("租赁记录");
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srl_user_leasing = (SwipeRefreshLayout) findViewById(R.id.srl_user_leasing);
        srl_user_leasing.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is dismissed at once; the list keeps the entries copied in onCreate.
                srl_user_leasing.setRefreshing(false);
            }
        });

        rcv_users_leasing = (RecyclerView) findViewById(R.id.rcv_users_leasing);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        //线性排布
        rcv_users_leasing.setLayoutManager(lm);

        leasingAdapter = new LeasingAdapter(this, leasing);
        rcv_users_leasing.setAdapter(leasingAdapter);
        // Row taps come back to onItemClick with the adapter position, which indexes leasing
        // directly.
        leasingAdapter.setOnItemClickListener(this);
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RentsActivity.LEASING:
                    String resStr = (String) msg.obj;

                    break;
            }


        }
    };

    @Override
    public void onItemClick(View view, int position) {
        // The query is keyed by doctor, instrument id and serial. The renter name is kept for
        // this tap's reply, so it can be matched back to it.
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", SystemConst.doctorId);
        // Concatenating with "" turns the id into text; a null id becomes the text "null".
        params.put("instrumentId", leasing.get(position).getInstrumentId() + "");
        params.put("instrumentSN", leasing.get(position).getInstrumentSN());
        // Declared final so the response callback below can read it after this method has
        // returned.
        final String user = leasing.get(position).getRentMan()+"";

        // The request runs on the io scheduler, and both callbacks run on the main thread, so they
        // may touch views and start activities.
        RetrofitUtil1.getService().rent_searchRent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String str) throws Exception {
                        // A null body is ignored, and no screen is opened.
                        if (str != null) {
                            jsonObject = Util.strToJson(str);
                            try {
                                // getString throws JSONException when the reply has no "data" key,
                                // which lands in the catch below.
                                String data = jsonObject.getString("data");
                                List<LeaseuserInfos.LeaseUserBean> rentRecords =
                                        JSONArray.parseArray(data, LeaseuserInfos.LeaseUserBean.class);
                                Intent intent = new Intent(RentsActivity.this, LeasingActivity.class);
                                Bundle bundle = new Bundle();
                                // Stays 0 when no record matches, so LeasingActivity opens on the
                                // first record. For example, with records for A, B and C and a
                                // tapped renter B, the loop stops at i = 1 and where is 1.
                                int where = 0;
                                for (int i = 0; i < rentRecords.size(); i++) {
                                    // user holds the name from the tap that started this
                                    // request, even when another tap came later.
                                    if (user.equals(rentRecords.get(i).getRentMan())) {
                                        where = i;
                                        break;
                                    }
                                }

                                bundle.putInt("where", where);
                                // The cast requires the list from parseArray to implement
                                // Serializable; LeasingActivity reads it back under "user"
                                // together with "where".
                                bundle.putSerializable("user", (Serializable) rentRecords);
                                intent.putExtras(bundle);
                                startActivity(intent);


                            } catch (JSONException e) {
                                // A parse failure is only logged; the user stays on this screen
                                // with no message.
                                e.printStackTrace();
                            }


                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Runs for any error the request chain delivers, whatever its cause.
                        Toast.makeText(RentsActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
