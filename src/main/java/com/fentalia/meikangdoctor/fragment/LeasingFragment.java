/*
 * Shows the instruments currently out on lease and, on a tap, looks up that instrument's rental
 * records. The list travels through the arguments, is read back in onCreateView and is given to
 * LeasingAdapter, which reports clicks to onItemClick. The lookup sends doctorId, instrumentId and
 * instrumentSN through RetrofitUtil1, runs on the io scheduler and delivers its result on the main
 * thread. A non-empty result opens LeasingActivity with the user list; an empty or unparseable one
 * shows a "no rental record found" toast, and a failed call shows a network hint.
 */
package com.fentalia.meikangdoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.LeasingActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeasingFragment extends Fragment implements LeasingAdapter.OnItemClickListener {
    protected static final int LEASING = 0;
    private List<LeaseQueryInfo.LeaseQueryBean> leasing;
    private LeasingAdapter leasingAdapter;
    private LeaseuserInfos.LeaseUserBean leaseInfo;
    /**
     * Holds the most recently parsed lookup response.
     */
    private JSONObject jsonObject;

    /** For the system, which re-creates the fragment with the list kept in its arguments. */
    public LeasingFragment() {
    }

    /**
     * The list is kept by reference (also in the arguments). Click positions index it directly,
     * so it must match the adapter's order.
     */
    public LeasingFragment(List<LeaseQueryInfo.LeaseQueryBean> leasing) {
        this.leasing = leasing;
        Bundle args = new Bundle();
        args.putSerializable("leasing", (Serializable) leasing);
        setArguments(args);
    }

    private View view;
    private SwipeRefreshLayout srl_user_leasing;
    private RecyclerView rcv_users_leasing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold the list under "leasing"; if no arguments were set,
        // getArguments() returns null and this line throws.
        leasing = (List<LeaseQueryInfo.LeaseQueryBean>) getArguments().getSerializable("leasing");
        view = inflater.inflate(R.layout.fragment_leasing, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        srl_user_leasing = (SwipeRefreshLayout) view.findViewById(R.id.srl_user_leasing);
        srl_user_leasing.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only stops the spinner; the list is not fetched again.
                srl_user_leasing.setRefreshing(false);
            }
        });
        rcv_users_leasing = (RecyclerView) view.findViewById(R.id.rcv_users_leasing);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rcv_users_leasing.setLayoutManager(lm);
        leasingAdapter = new LeasingAdapter(getActivity(), leasing);
        rcv_users_leasing.setAdapter(leasingAdapter);
        leasingAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {

        // SystemConst.doctorId is read at click time, so the request carries whatever value it
        // holds then.
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", SystemConst.doctorId);
        // Concatenating with "" turns the id into its string form for the string map.
        params.put("instrumentId", leasing.get(position).getInstrumentId() + "");
        params.put("instrumentSN", leasing.get(position).getInstrumentSN());
        // A new bean is made on each click, copying the tapped instrument's type, serial number
        // and status into the leaseInfo field.
        leaseInfo = new LeaseuserInfos.LeaseUserBean();
        leaseInfo.setInstrumentType(leasing.get(position).getInstrumentType());
        leaseInfo.setInstrumentSN(leasing.get(position).getInstrumentSN());
        leaseInfo.setRentStatus(leasing.get(position).getInstrumentStatus());
        // The network call runs on the io scheduler, and both consumers run on the main thread, so
        // the toasts and startActivity below run on the UI thread.
        RetrofitUtil1.getService().rent_searchRent(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String jsonStr) throws Exception {
                // A null response, or one that arrives after the fragment has left its screen,
                // does nothing, and no message is shown.
                if (jsonStr != null && isAdded()) {
                    jsonObject = Util.strToJson(jsonStr);
                    try {
                        String data = jsonObject.getString("data");
                        List<LeaseuserInfos.LeaseUserBean> users = JSONArray.parseArray(data, LeaseuserInfos.LeaseUserBean.class);
                        // An empty "data" array means no rental record was found; for example,
                        // "[]" parses to a list of size 0.
                        if (users.size() == 0) {
                            Toast.makeText(getActivity(), "未查到该设备租赁记录", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getActivity(), LeasingActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user", (Serializable) users);
                            // The same "lease" extra that LeaseFragment's handler sends with the
                            // user list.
                            bundle.putString("lease", "lease");
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing "data" field gives the same toast as an empty result.
                        Toast.makeText(getActivity(), "未查到该设备租赁记录", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Consumer<Throwable>() {
            // A failed call shows the network hint while the fragment is still on its screen.
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "请检查网络设置！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LEASING:
                    // Reads the message's string for LEASING, then the case ends without further
                    // use of it.
                    String jsonStr = (String) msg.obj;
                    break;
            }
        }
    };
}
