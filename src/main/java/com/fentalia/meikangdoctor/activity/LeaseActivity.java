/*
 * Loads every instrument of the current doctor once, splits them by status into two lists, and
 * shows one list at a time in a fragment picked by the radio group. The fragments exist only after
 * the instrument request succeeds. Until then the radio listener ignores changes, and the response
 * handler replays the current selection itself. The two text links each send a request with the
 * doctor id and pass the parsed list to another activity, started only when that response arrives.
 * The search icon opens a search screen directly.
 */
package com.fentalia.meikangdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.LeaseQueryInfo;
import com.fentalia.meikangdoctor.bean.LeaseUserInfo;
import com.fentalia.meikangdoctor.bean.LeaseuserInfos;
import com.fentalia.meikangdoctor.fragment.LeaseFragment;
import com.fentalia.meikangdoctor.fragment.LeasingFragment;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil1;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.Observable;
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

/**
 * 租赁：本医生名下的设备分“出借中”“闲置”两页（instrumentStatus "0" 为出借中，其余为闲置）；
 * 标题栏右侧搜索设备，下方进入租赁用户和租赁记录。
 */
public class LeaseActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView title;
    private ImageView title_img_left;
    private ImageView title_img_right;
    private RadioGroup rg_lease;
    /**
     * Instruments whose status is "0"; handed to the leasing fragment.
     */
    private List<LeaseQueryInfo.LeaseQueryBean> leasing = new ArrayList<>();
    /**
     * Every other instrument, including one with a null status; handed to the lease fragment.
     */
    private List<LeaseQueryInfo.LeaseQueryBean> lease = new ArrayList<>();
    /**
     * Null until the instrument response is parsed; onCheckedChanged treats it as the sign that
     * both fragments are ready.
     */
    private LeasingFragment leasingFragment;
    private LeaseFragment leaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease);
        initview();
        // Called once per activity creation, so each list is filled by one response only.
        searchInstrument();
    }

    private void initview() {
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("租赁");
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        title_img_right = (ImageView) findViewById(R.id.title_image_right);
        title_img_right.setImageResource(android.R.drawable.ic_menu_search);
        title_img_right.setVisibility(View.VISIBLE);
        title_img_right.setOnClickListener(this);
        rg_lease = (RadioGroup) findViewById(R.id.rg_lease);
        rg_lease.setOnCheckedChangeListener(this);
        findViewById(R.id.tv_lease_users).setOnClickListener(this);
        findViewById(R.id.tv_rents).setOnClickListener(this);
    }

    /** 设备查询：按医生取全部设备，分成出借中和闲置两份 */
    private void searchInstrument() {
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", SystemConst.doctorId);
        // Subscribing on io and observing on the main thread lets the success handler build
        // fragments and touch views directly.
        RetrofitUtil1.getService().instrument_searchInstrument(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        try {
                            String data = Util.strToJson(jsonStr).getString("data");
                            for (LeaseQueryInfo.LeaseQueryBean bean : JSONArray.parseArray(data, LeaseQueryInfo.LeaseQueryBean.class)) {
                                // The constant comes first so a null status does not throw and
                                // falls to the idle list; statuses "0", "1", null give one leasing
                                // entry and two lease entries.
                                if ("0".equals(bean.getInstrumentStatus())) {
                                    leasing.add(bean);
                                } else {
                                    lease.add(bean);
                                }
                            }
                            leasingFragment = new LeasingFragment(leasing);
                            leaseFragment = new LeaseFragment(lease);
                            // The user may have picked a tab before the data arrived, when the
                            // listener returned early, so replaying with the checked id shows the
                            // matching page now. If no button is checked the id is -1 and the
                            // leasing page is shown.
                            onCheckedChanged(rg_lease, rg_lease.getCheckedRadioButtonId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(LeaseActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both fragments are assigned together, so checking one covers both.
        if (leasingFragment == null) {
            return;
        }
        // Only rb_lease selects the idle list; any other id falls back to the leasing list.
        Fragment fragment = checkedId == R.id.rb_lease ? leaseFragment : leasingFragment;
        // replace removes the fragment already in the container, so only one page is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_lease, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Both list requests filter by the same doctor id.
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", SystemConst.doctorId);
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_image_right:
                startActivity(new Intent(this, SearchLeaseActivity.class));
                break;
            // The users list is parsed as LeaseUserInfo.DataBean elements under the extra key
            // "users", while the records link below uses the singular key "user".
            case R.id.tv_lease_users:
                // 出借人列表
                open(RetrofitUtil1.getService().rent_searchRentUsers(params), LeaseUsersActivity.class, "users", LeaseUserInfo.DataBean.class);
                break;
            case R.id.tv_rents:
                // 本医生的全部租赁记录
                open(RetrofitUtil1.getService().rent_searchRent(params), RentsActivity.class, "user", LeaseuserInfos.LeaseUserBean.class);
                break;
            default:
                break;
        }
    }

    /** 请求返回后，把 data 解析成列表，放在 key 下打开 target */
    private void open(Observable<String> call, final Class<?> target, final String key, final Class<?> bean) {
        // Shared by both links: the element class tells fastjson's parseArray what to build, and
        // the list goes into the intent as an extra under key. Each click issues a fresh request,
        // and nothing is cached.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        JSONObject jsonObject = Util.strToJson(jsonStr);
                        try {
                            // If "data" is missing, getString throws and no screen is opened.
                            List<?> list = JSONArray.parseArray(jsonObject.getString("data"), bean);
                            Intent intent = new Intent(LeaseActivity.this, target);
                            // The cast is needed because putExtra takes a Serializable, not a
                            // List.
                            intent.putExtra(key, (Serializable) list);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(LeaseActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
