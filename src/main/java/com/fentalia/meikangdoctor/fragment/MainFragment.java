/*
 * Builds the home screen as a three-column grid of feature tiles and opens a screen for each
 * tapped tile, based on the signed-in user's roles. The role list is parsed from the JSON string
 * in SystemConst. Only the first entry's role_id and the number of entries decide which tile
 * arrays the adapter gets and which position mapping the click listener uses. Both places repeat
 * the same roleId and size tests, so a change to a tile set also needs a change to the matching
 * switch.
 */
package com.fentalia.meikangdoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.telridor.android.router.Router;
import com.fentalia.commonbusness.router.RouterService;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.DataReportActivity;
import com.fentalia.meikangdoctor.activity.InstallEquipmentActivity;
import com.fentalia.meikangdoctor.activity.LeaseActivity;
import com.fentalia.meikangdoctor.activity.MySigningPeopleSetActivity;
import com.fentalia.meikangdoctor.activity.TestingEquipment;
import com.fentalia.meikangdoctor.adapter.MainAdapter;
import com.fentalia.meikangdoctor.bean.RoleInfo;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import java.util.List;

public class MainFragment extends Fragment {
    private static final int GPS_REQUEST_CODE = 10;
    private List<RoleInfo> roleInfos;
    private int roleId;
    private RouterService routerService;
    private RecyclerView rcv_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's own root layout_* attributes are not resolved against a
        // parent; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_main, null);
        // The click listener uses this router service later to open the report list, so it has to
        // exist before the listener is set.
        routerService = new Router(getActivity()).create(RouterService.class);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rcv_main = (RecyclerView) view.findViewById(R.id.rcv_main);
        // The role JSON is parsed again on every view creation and must hold at least one role, or
        // the get(0) below fails.
        roleInfos = JSONArray.parseArray(SystemConst.roleInfoJson, RoleInfo.class);
        // Only the first role's id is kept; any later roles count only through the list size.
        roleId = roleInfos.get(0).getRole_id();
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 3);
        rcv_main.setLayoutManager(mgr);
        MainAdapter myAdapter = null;
        // A first role of 20 always gets one installation tile, whatever the list size.
        if (roleId == 20) {
            myAdapter = new MainAdapter(getActivity(), new int[]{R.drawable.index_zhuangji},
                    new String[]{"设备装机"});
        } else {
            // Several roles use the MainPicture1/MainWords1 arrays and a single role uses
            // MainPicture/MainWords; the switches below map positions by the order of these
            // arrays.
            if (roleInfos.size() > 1) {
                myAdapter = new MainAdapter(getActivity(), Util.MainPicture1, Util.MainWords1);
            } else {
                myAdapter = new MainAdapter(getActivity(), Util.MainPicture, Util.MainWords);
            }
        }

        rcv_main.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new MainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A single role of 12 or 13 handles five positions. For example, with one role of
                // id 13, tapping the fifth tile (position 4) opens the report list through the
                // router with fixed arguments. Positions beyond 4 do nothing.
                if ((roleId == 12 || roleId == 13) && roleInfos.size() == 1) {
                    switch (position) {
                        case 0:
                            startActivity(new Intent(getActivity(), MySigningPeopleSetActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), LeaseActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), TestingEquipment.class));
                            break;
                        case 3:
                            startActivity(new Intent(getActivity(), DataReportActivity.class));
                            break;
                        case 4:
                            routerService.startReportListActivity("123456", "doctor");
                            break;
                    }
                } else {
                    // With several roles there are six entries, ending at position 5, which goes
                    // to the report list; a first role of 20 has its single tile however many roles.
                    if (roleInfos.size() > 1 && roleId != 20) {
                        switch (position) {
                            case 0:
                                startActivity(new Intent(getActivity(), MySigningPeopleSetActivity.class));
                                break;
                            case 1:
                                startActivity(new Intent(getActivity(), LeaseActivity.class));
                                break;
                            case 2:
                                startActivity(new Intent(getActivity(), TestingEquipment.class));
                                break;
                            case 3:
                                startActivity(new Intent(getActivity(), DataReportActivity.class));
                                break;
                            case 4:
                                startActivity(new Intent(getActivity(), InstallEquipmentActivity.class));
                                break;
                            case 5:
                                routerService.startReportListActivity("300000", "doctor");
                                break;
                        }
                    } else {
                        // Role 20, or any other single role, handles only position 0.
                        switch (position) {
                            case 0:
                                startActivity(new Intent(getActivity(), InstallEquipmentActivity.class));
                                break;
                        }
                    }


                }
            }
        });
    }
}
