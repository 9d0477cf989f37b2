/*
 * Loads the current doctor's measuring instruments from the server and shows them in an expandable
 * list with two groups, SMART and FP100. onCreateView builds the view once and starts the first
 * request, and onHiddenChanged repeats the request each time the fragment is shown again. Each
 * reply is handled on the main thread: the instruments are sorted into the two group lists by name
 * and handed to a fresh adapter through a map keyed by the same labels that form the group list.
 * Tapping a child opens EquipmentActivity with that instrument's name and id.
 */
package com.fentalia.meikangdoctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONArray;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.EquipmentActivity;
import com.fentalia.meikangdoctor.adapter.EquipmentAdapter;
import com.fentalia.meikangdoctor.bean.EquipmentInfo;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取测量仪器列表
 * @path com.fentalia.meikangdoctor.fragment.EquipmentFragment
 */

public class EquipmentFragment extends Fragment {
    private View view;
    private ExpandableListView rcv_equipment;
    private EquipmentAdapter equipmentAdapter;
    /**
     * Maps a group label to that group's instruments; its keys must match the strings in
     * equipmentlist so that a group position can be turned into a child list.
     */
    private Map<String, List<EquipmentInfo.DataBean>> equipmentInfomap;
    private List<EquipmentInfo.DataBean> equipmentInfolist;
    private List equipmentlist;
    private List smartlist;
    private List fp100list;
    protected static final int EQUIPMENT = 0;
    private JSONObject jsonObjects;
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EQUIPMENT:
                    String data = (String) msg.obj;
                    break;
            }
        }
    };
    private SwipeRefreshLayout layout_swipe_refresh;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only on the first call and kept in the field, so later calls hand
        // back the same widgets without inflating again.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_equipment,container,false);
            rcv_equipment=(ExpandableListView) view.findViewById(R.id.rcv_equipment);
            // The request starts before the lists below are created, but its reply is delivered on
            // the main thread, which stays busy until this method returns, so the lists exist by
            // the time the callback uses them.
            getlist();
            equipmentInfomap=new HashMap<>();
            smartlist=new ArrayList();
            fp100list=new ArrayList();
            equipmentlist=new ArrayList();
            equipmentInfolist=new ArrayList<>();
        }
        // A cached view can still be attached to the container from an earlier call, and a view
        // that has a parent throws IllegalStateException when it is added again, so it is detached
        // first.
        ViewGroup parent = (ViewGroup)view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Sends the doctor id as parameter id, runs the call on the IO scheduler and handles the reply
     * on the main thread, where the widgets may be changed.
     */
    private void getlist() {
        Map<String, String> params=new HashMap<>();
        params.put("id", SystemConst.doctorId);
        RetrofitUtil.getService()
                .getInstrumentByDoctorId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        if (jsonStr != null) {
                            jsonObjects = Util.strToJson(jsonStr);
                            try {
                                // Only a reply whose success flag is true changes the list; a
                                // missing flag throws JSONException, which is only printed, and
                                // the old contents stay on screen.
                                if (jsonObjects.getBoolean("success")) {
                                    String data = jsonObjects.getString("data");
                                    //装载列表
                                    equipmentInfolist.clear();
                                    equipmentInfolist= JSONArray.parseArray(data, EquipmentInfo.DataBean.class);
                                    // The group lists are cleared and refilled in place, so a
                                    // reload does not keep entries from the previous reply.
                                    smartlist.clear();
                                    fp100list.clear();
                                    for(EquipmentInfo.DataBean equipment:equipmentInfolist){
                                        if(equipment.getInstrumentName()!=null){
                                            // SMART is tested first, so a name that contains both
                                            // SMART and FP goes to the SMART group; names with
                                            // neither, and null names, go into no group.
                                            if(equipment.getInstrumentName().contains("SMART"))
                                                smartlist.add(equipment);
                                            else if (equipment.getInstrumentName().contains("FP"))
                                                fp100list.add(equipment);
                                        }
                                    }
                                    equipmentlist.clear();
                                    equipmentlist.add("SMART");
                                    equipmentlist.add("FP100");
                                    equipmentInfomap.put("SMART",smartlist);
                                    equipmentInfomap.put("FP100",fp100list);
                                    // A new adapter is built on every reload, and then group 0,
                                    // SMART, is opened.
                                    equipmentAdapter=new EquipmentAdapter(getActivity(),equipmentInfomap,equipmentlist);
                                    rcv_equipment.setAdapter(equipmentAdapter);
                                    rcv_equipment.expandGroup(0);
                                    rcv_equipment.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                        @Override
                                        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                                            ArrayList<String> list=new ArrayList<String>();
                                            // groupPosition picks a label from equipmentlist, the
                                            // map gives that group's list, and childPosition picks
                                            // the instrument; the extra holds the name at index 0
                                            // and the id at index 1.
                                            list.add(equipmentInfomap.get(equipmentlist.get(groupPosition)).get(childPosition).getInstrumentName());
                                            list.add(equipmentInfomap.get(equipmentlist.get(groupPosition)).get(childPosition).getMkMedicalInstrumenId());
                                            Intent intent=new Intent(getActivity(),EquipmentActivity.class);
                                            intent.putStringArrayListExtra("list",list);
                                            startActivity(intent);
                                            return false;
                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the request end here with no message, so the list keeps whatever
                    // it showed before.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            getlist();
        }
    }
}
