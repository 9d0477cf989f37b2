/*
 * Shows the host activity's push-message list, fetches messages for the current user, and lets the
 * user open one message or clear them all. The view is built once and kept in a field, so later
 * onCreateView calls detach and reuse it along with its list and adapter. Two preference keys in
 * the activity's private SharedPreferences steer loading: "id", the stored message id sent with
 * each fetch, and "isFirst". While no id is stored, "isFirst" makes a fetch only record the newest
 * id without showing anything. Tapping an item marks it read on the server and opens
 * MessageActivity with its details.
 */
package com.fentalia.meikangdoctor.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.activity.MessageActivity;
import com.fentalia.meikangdoctor.activity.TestingEquipment;
import com.fentalia.meikangdoctor.adapter.EquipmentMessageAdapter;
import com.fentalia.meikangdoctor.bean.AllMessageInfo;
import com.fentalia.meikangdoctor.bean.MessageInfo;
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

import org.json.JSONObject;

public class NewsFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView tv_delete_message, tv_message;
    private RecyclerView ry_message;
    /**
     * allMessageBean is the list the adapter displays, shared by reference, so it must be changed
     * in place; fetched holds the last parsed response.
     */
    private List<AllMessageInfo.DataBean> allMessageBean, fetched;
    private EquipmentMessageAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Mirrors the stored "id" preference; it is reread in onAttach, onCreateView and each
     * response.
     */
    private int id = 0;
    private JSONObject jsonObjects;
    private MessageInfo.DataBean messageinfo;


    /**
     * Stores the flag under "isMessage" in the arguments; onAttach instead logs a flag taken from
     * the host activity.
     */
    public static NewsFragment getInstance(Boolean isMessage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMessage", isMessage);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are wired and the fetch started only on the first call; later calls reuse the
        // cached view, so no new fetch happens.
        if (view == null) {
            preferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
            id = preferences.getInt("id", 0);
            view = inflater.inflate(R.layout.fragment_news, container, false);
            tv_delete_message = (TextView) view.findViewById(R.id.tv_delete_message);
            tv_message = (TextView) view.findViewById(R.id.tv_message);
            tv_delete_message.setOnClickListener(this);
            ry_message = (RecyclerView) view.findViewById(R.id.ry_message);
            // The fetch is started before allMessageBean and adapter are assigned. This works
            // because observeOn(mainThread) posts the result to a later main-loop turn, after this
            // method has returned.
            getMessage("" + id);
            allMessageBean = new ArrayList<>();


            LinearLayoutManager lm = new LinearLayoutManager(getActivity());
            ry_message.setLayoutManager(lm);
            adapter = new EquipmentMessageAdapter(getContext(), allMessageBean);
            ry_message.setAdapter(adapter);

            // The list is still empty here; the response handler hides the placeholder once items
            // arrive.
            if (allMessageBean.size() > 0)
                tv_message.setVisibility(View.GONE);

        }
        // A reused view may still be attached to the old container and must be detached first, or
        // adding it to the new one throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Sends the user id and the last stored message id lastId.
     */
    private void getMessage(String lastId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SystemConst.userId);
        params.put("id", lastId);
        // The request runs on the IO scheduler and the result is handled on the main thread, where
        // views and the adapter may be touched.
        RetrofitUtil.getService().getPushList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        // The body is parsed as a JSON object, and its "data" string is parsed
                        // again as an array of message beans.
                        jsonObjects = Util.strToJson(jsonStr);
                        String data = jsonObjects.getString("data");
                        fetched = JSONArray.parseArray(data, AllMessageInfo.DataBean.class);
                        preferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
                        id = preferences.getInt("id", 0);
                        // The first element is taken as the newest message. An empty array throws
                        // here, RxJava passes that to the empty error consumer, and nothing
                        // changes.
                        int newestId = fetched.get(0).getId();
                        // Trace: on a fresh install, id is 0 and isFirst defaults to "yes", so the
                        // newest id is saved, isFirst becomes "no", and nothing is shown. After a
                        // clear, isFirst is "yes" but id holds the old top id, so the items are
                        // shown and the newest id is saved.
                        if (preferences.getString("isFirst", "yes").equals("yes")) {
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putInt("id", newestId);
                            edit.putString("isFirst", "no");
                            edit.commit();
                            if (id != 0) {
                                allMessageBean.addAll(0, fetched);
                                tv_message.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // New items are inserted at the front so the newest sit at the top; a
                            // repeated fetch adds them again with no duplicate check.
                            allMessageBean.addAll(0, fetched);
                            tv_message.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }
                        // The listener is attached only after a successful response, which is also
                        // when items first exist.
                        adapter.setOnItemClickListener(new EquipmentMessageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                goMessageActivity(view, position);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * position indexes allMessageBean, so it has to come from the adapter backed by that same
     * list. The id is sent with isRead "1", and the returned data is passed to MessageActivity;
     * failures are ignored.
     */
    private void goMessageActivity(View view, int position) {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("isRead", "1");
        params1.put("id", "" + allMessageBean.get(position).getId());
        RetrofitUtil.getService().getPushInfo(params1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageInfo>() {
                    @Override
                    public void accept(@NonNull MessageInfo messageInfo) throws Exception {
                        messageInfo.toString();
                        messageinfo = messageInfo.getData();
                        Intent intent = new Intent(getActivity(), MessageActivity.class);
                        // The data bean travels as an Intent extra, so its type has to be
                        // Serializable or Parcelable for this putExtra call to compile.
                        intent.putExtra("messageinfo", messageinfo);
                        startActivity(intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });

    }

    @Override
    public void onClick(View view) {
        // Clearing needs confirmation; the negative button only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage("确认清空全部消息").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                preferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                // Resetting isFirst while storing the current top id sends the next fetch down the
                // first branch with a non-zero id, so its items are shown.
                edit.putString("isFirst", "yes");
                // With an empty list, the stored id keeps its previous value.
                if (!allMessageBean.isEmpty()) {
                    edit.putInt("id", allMessageBean.get(0).getId());
                }
                edit.commit();
                // Only the in-memory list and the preferences change; no request is sent.
                allMessageBean.clear();
                adapter.notifyDataSetChanged();
                tv_message.setVisibility(View.VISIBLE);
            }
        }).create();
        dialog.show();
    }


    /**
     * The lifecycle overrides below only call super and log under the "hidden" tag, except
     * onAttach.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.d("hidden", "打开了");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("hidden", "onStart");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("hidden", "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("hidden", "onResume");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("hidden", "onDetach");

    }


    /**
     * The host must be a TestingEquipment, or the cast throws ClassCastException; its flag is only
     * logged. This runs before onCreateView, so id is first loaded here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TestingEquipment testingEquipment = (TestingEquipment) activity;
        Boolean isMessage = testingEquipment.getMessage();
        Log.d("hidden", "" + isMessage);
        preferences = getActivity().getPreferences(Activity.MODE_PRIVATE);
        id = preferences.getInt("id", 0);
    }
}
