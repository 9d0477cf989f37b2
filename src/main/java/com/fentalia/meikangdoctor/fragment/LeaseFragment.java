/*
 * Shows a list of lease-query entries in a vertical RecyclerView. The list arrives through the
 * constructor, is stored in the arguments, is read back in onCreateView and is handed to
 * LeaseAdapter, which reports row clicks to this fragment. Pull-to-refresh only hides its spinner,
 * and tapping any row shows the same "not lent out" notice. myHandler turns a JSON string message
 * into a user list and opens LeasingActivity with it.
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
import com.fentalia.meikangdoctor.adapter.LeaseAdapter;
import com.fentalia.meikangdoctor.bean.LeaseQueryInfo;
import com.fentalia.meikangdoctor.bean.LeaseuserInfos;
import com.fentalia.meikangdoctor.utils.Util;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaseFragment extends Fragment implements LeaseAdapter.OnItemClickListener {
    protected static final int LEASING = 0;
    private List<LeaseQueryInfo.LeaseQueryBean> lease;
    private LeaseAdapter leaseAdapter;
    private JSONObject jsonObject;

    /** For the system, which re-creates the fragment with the list kept in its arguments. */
    public LeaseFragment() {
    }

    /**
     * The list is kept by reference (also in the arguments) and passed straight to the adapter.
     * Changes made to it elsewhere show up on the next redraw.
     */
    public LeaseFragment(List<LeaseQueryInfo.LeaseQueryBean> lease) {
        this.lease = lease;
        Bundle args = new Bundle();
        args.putSerializable("lease", (Serializable) lease);
        setArguments(args);
    }

    private View view;
    private SwipeRefreshLayout srl_user_leasing;
    private RecyclerView rcv_users_leasing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments holding "lease"; reading them here, rather than the field, lets a
        // re-created fragment get its list back.
        lease = (List<LeaseQueryInfo.LeaseQueryBean>) getArguments().getSerializable("lease");
        view = inflater.inflate(R.layout.fragment_leasing, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        srl_user_leasing = (SwipeRefreshLayout) view.findViewById(R.id.srl_user_leasing);
        srl_user_leasing.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once and nothing is reloaded, so the list changes only
                // through the shared list object.
                srl_user_leasing.setRefreshing(false);
            }
        });
        rcv_users_leasing = (RecyclerView) view.findViewById(R.id.rcv_users_leasing);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rcv_users_leasing.setLayoutManager(lm);
        leaseAdapter = new LeaseAdapter(getActivity(), lease);
        rcv_users_leasing.setAdapter(leaseAdapter);
        // The fragment itself receives row clicks through onItemClick.
        leaseAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is ignored; every row gives the same message.
        Toast.makeText(getActivity(), "该设备未出借", Toast.LENGTH_SHORT).show();
    }

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LEASING:
                    // Only LEASING messages are handled, and obj must be a String or the cast
                    // throws.
                    String jsonStr = (String) msg.obj;
                    if (jsonStr != null) {
                        jsonObject = Util.strToJson(jsonStr);
                        try {
                            // The "data" field holds a JSON array that fastjson maps onto
                            // LeaseUserBean; a missing field throws JSONException, which is only
                            // logged.
                            String data = jsonObject.getString("data");
                            List<LeaseuserInfos.LeaseUserBean> users = JSONArray.parseArray(data, LeaseuserInfos.LeaseUserBean.class);
                            Intent intent = new Intent(getActivity(), LeasingActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user", (Serializable) users);
                            // The fixed "lease" string extra is passed along with the user list.
                            bundle.putString("lease", "lease");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                    break;
            }
        }
    };
}
