/*
 * Shows one lease record, chosen by the "where" index from the list passed in the "user" extra. A
 * header shows the title, a device picture, the device name, the status and the serial number, and
 * a list of all the passed records sits below it. The "lease" extra picks the header title: the
 * value "lease" shows the instrument type with a matching picture, and any other value shows the
 * renter's name. Tapping a row queries rent_searchRent for that row's renter and ID card on an io
 * thread. On the main thread it then parses the "data" array with fastjson and opens
 * LeaseUserActivity with it.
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

public class LeasingActivity extends Activity implements View.OnClickListener,LeasingUserAdapter.OnItemClickListener{

    protected static final int LEASEUSER = 0;
    /**
     * Records from the launching intent; initview reads entry where for the header, and
     * onItemClick indexes it by row position.
     */
    private List<LeaseuserInfos.LeaseUserBean> users;
    /**
     * Value of the "lease" extra; only the exact string "lease" switches the header to instrument
     * mode.
     */
    private String mode;
    private JSONObject jsonObject;
    /**
     * Fixed mode string handed to the adapter. The adapter gets this value, not the "lease" extra
     * read into mode.
     */
    private String lease = "lease";
    /**
     * Index of the record shown in the header; it is 0 when the intent has no "where" extra.
     */
    private int where;

    private TextView title;
    private ImageView title_img_left;
    private TextView lease_usename;
    private TextView lease_state;
    private TextView lease_card;
    private ImageView civ_user;

    private SwipeRefreshLayout srl_user;
    private RecyclerView rcv_users;
    private LeasingUserAdapter userAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_user);

        Intent intent = getIntent();
        // Unchecked cast of the Serializable extra; initview assumes it is non-null and has an
        // entry at index where.
        users = (List<LeaseuserInfos.LeaseUserBean>) intent.getSerializableExtra("user");
        mode = intent.getStringExtra("lease");
        where = intent.getIntExtra("where", 0);
        initview();
    }

    private void initview() {
        title = (TextView) findViewById(R.id.title_tv);
        String instrumentType = users.get(where).getInstrumentType();
        civ_user = (ImageView) findViewById(R.id.civ_user);
        // "lease".equals(mode) also copes with a null mode, which falls through to the renter-name
        // title.
        if ("lease".equals(mode)){
            title.setText(users.get(where).getInstrumentType());
            String name = users.get(where).getInstrumentType();
            // The picture is picked by exact match on the instrument type string, and a name that
            // matches no branch leaves the layout's default background.
            if ("B61T血压计".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.b61t);
            }else if ("B07T血压计".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.b07t);
            }else if ("B21G血压计".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.b21g);
            }else if ("FT-F11耳温枪".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.ft_f11);
            }else if ("FT-F11耳温枪".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.ft_f11);
            }else if ("TH859S耳温枪".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.th859s);
            }else if ("TH809耳温枪".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.th809);
            }else if ("TH60N耳温枪".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.th60n);
            }else if ("eB-G血糖仪".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.eb_g);
            }else if ("BT928体脂秤".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.bt928);
            }else if ("三诺亲智血糖仪".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.qinzhi);
            }else if ("JPD-100C胎心仪".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.jpd_100c);
            }else if ("PN100手持雾化器".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.pn100);
            }else if ("DM18呼吸机".equals(name)){
                civ_user.setBackgroundResource(R.mipmap.dm18);
            }
        }else {
            // In any mode other than "lease" the title shows the renter's name for the record at
            // where.
            title.setText(users.get(where).getRentMan());
        }

        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);

        lease_usename = (TextView) findViewById(R.id.lease_usename);
        // The device name line shows the instrument type in every mode.
        lease_usename.setText(users.get(where).getInstrumentType());

        lease_state = (TextView) findViewById(R.id.lease_state);
        // Status codes map to text: "1" returned, "2" on loan, "3" damaged, "4" lost. For example
        // getRentStatus() "2" shows 出借中, and any other code leaves the layout's default text.
        if ("1".equals(users.get(where).getRentStatus())){
            lease_state.setText("已归还");
        }else if ("2".equals(users.get(where).getRentStatus())){
            lease_state.setText("出借中");
        }else if ("3".equals(users.get(where).getRentStatus())){
            lease_state.setText("已损坏");
        }else if ("4".equals(users.get(where).getRentStatus())){
            lease_state.setText("已遗失");
        }

        lease_card = (TextView) findViewById(R.id.lease_card);
        // Shows the instrument's serial number.
        lease_card.setText(users.get(where).getInstrumentSN());

        srl_user = (SwipeRefreshLayout) findViewById(R.id.srl_user);
        // As on the renter list, refreshing only hides the spinner and loads no data.
        srl_user.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl_user.setRefreshing(false);
            }
        });
        rcv_users = (RecyclerView) findViewById(R.id.rcv_users);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rcv_users.setLayoutManager(lm);
        // The adapter gets the whole list plus the fixed lease field, not the mode read from the
        // intent.
        userAdapter = new LeasingUserAdapter(this,users,lease);
        rcv_users.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it finishes this activity.
        switch (v.getId()){
            case R.id.title_image_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The query uses doctorId, and the tapped row's rentMan and idCard as stored, with no
        // substitution for null or empty values.
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", SystemConst.doctorId);
        params.put("rentMan",users.get(position).getRentMan());
        params.put("idCard",users.get(position).getIdCard());
        RetrofitUtil1.getService().rent_searchRent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        // A null response body is ignored.
                        if (jsonStr != null) {
                            jsonObject = Util.strToJson(jsonStr);
                            try {
                                String data = jsonObject.getString("data");
                                    /*使用Alibaba的FastJson对json进行解析*/
                                final List<LeaseuserInfos.LeaseUserBean> users = JSONArray.parseArray(data, LeaseuserInfos.LeaseUserBean.class);
                                // LeaseUserActivity is opened even when the parsed list is empty,
                                // and only the "user" extra is set.
                                Intent intent = new Intent(LeasingActivity.this,LeaseUserActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("user", (Serializable) users);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            } catch (JSONException e) {
                                // A missing "data" key throws JSONException here; it is logged and
                                // nothing is shown.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any request failure shows a Toast asking the user to check network
                        // settings.
                        Toast.makeText(LeasingActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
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
