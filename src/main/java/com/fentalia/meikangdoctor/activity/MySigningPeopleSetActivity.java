/*
 * Lists the patients signed to the current doctor and offers two actions for each one. During
 * creation, initialView attaches an adapter over signlist to the ZrcListView, and getData then
 * sends a signed search request. The JSON reply goes through refreshGetData, which builds a new
 * SignAppModel list and hands it to the adapter. Tapping a row saves its index in selectedPosition
 * and shows a SignAppPopWin. One popup button looks up the patient's archive by ID card and opens
 * a C2C chat when a friend profile exists for their phone. The other opens DataAndReportActivity
 * for that patient, and the title icons either close the screen or open
 * SigningApplicationSetActivity.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.SignAppAdapter1;
import com.fentalia.meikangdoctor.model.FriendProfile;
import com.fentalia.meikangdoctor.model.FriendshipInfo;
import com.fentalia.meikangdoctor.model.SignAppModel;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.CharacterParser;
import com.fentalia.meikangdoctor.utils.Md5Utils;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.SignAppPopWin;
import com.fentalia.meikangdoctor.widget.SimpleFooter;
import com.fentalia.meikangdoctor.widget.ZrcListView;
import com.tencent.TIMConversationType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySigningPeopleSetActivity extends Activity implements View.OnClickListener {
    private TextView title, tv_nomore;
    private ImageView title_img_left, title_img_right;
    private ArrayList<SignAppModel> signlist;
    private static final int GETAllPatient = 1;
    private ZrcListView listView;
    /**
     * Index into signlist of the last tapped row, set by the item click listener and read by both
     * popup buttons; it stays 0 until a row is tapped.
     */
    private int selectedPosition = 0;
    private CharacterParser characterParser;
    private SignAppAdapter1 signAdapter;
    /**
     * Replaced with a new popup on every row tap; each popup button branch dismisses it after
     * starting its work.
     */
    private SignAppPopWin signAppPopWin;

    /**
     * Handed to every SignAppPopWin; both branches look up signlist.get(selectedPosition), so the
     * list must still hold the tapped row when a button is pressed.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ignore_app:
                    // 不同意
                    Map<String, String> params = new HashMap<>();
                    // The archive lookup is keyed only by the tapped patient's ID card number.
                    params.put("idCard", signlist.get(selectedPosition).getpatientidcard());
                    /**
                     * 根据患者身份证号查询病历档案
                     */
                    RetrofitUtil.getService().dean_patient_archives_Get(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(@NonNull String jsonStr) throws Exception {
                                    if (jsonStr == null || jsonStr.length() == 0) {
                                        MyToast.show(MySigningPeopleSetActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT);
                                    } else {
                                        JSONObject jsonObject = Util.strToJson(jsonStr);
                                        try {
                                            // When success is false, nothing is shown and no chat
                                            // opens.
                                            if (jsonObject.getBoolean("success")) {
                                                JSONObject data = jsonObject.getJSONObject("data");

                                                //跳转到聊天界面
                                                String phone = data.get("mobile").toString();
                                                FriendProfile friend;
                                                if ("".equals(phone)) {
                                                    phone = data.get("phone").toString();
                                                    friend = FriendshipInfo.getInstance().getProfile(phone);
                                                } else {
                                                    friend = FriendshipInfo.getInstance().getProfile(phone);
                                                }
                                                // A null profile means the number is not among
                                                // FriendshipInfo's profiles, so a toast is shown
                                                // instead of opening the chat.
                                                if (friend == null) {
                                                    Toast.makeText(MySigningPeopleSetActivity.this, "该用户还未安装个人版app", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Intent intent = new Intent(MySigningPeopleSetActivity.this, ChatActivity.class);
                                                    // The chat is identified by the same phone number
                                                    // used for the profile lookup.
                                                    intent.putExtra("identify", phone);
                                                    intent.putExtra("type", TIMConversationType.C2C); //聊天类型
                                                    startActivity(intent);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    MyToast.show(MySigningPeopleSetActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT);
                                }
                            });
                    // Runs right after subscribing, so the popup closes before the archive reply
                    // arrives.
                    signAppPopWin.dismiss();
                    break;
                case R.id.btn_aggre_app:
                    // 同意
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(MySigningPeopleSetActivity.this, DataAndReportActivity.class);
                            // Both extras come from the row at selectedPosition: its name becomes
                            // the title and its ID card becomes cardId.
                            intent.putExtra("titleName", signlist.get(selectedPosition).getpatientname());
                            intent.putExtra("cardId", signlist.get(selectedPosition).getpatientidcard());
                            startActivity(intent);
                        }
                    }).start();
                    signAppPopWin.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public String toString() {
        // ArrayList.toString renders every SignAppModel through its own toString.
        return "MySigningPeopleSetActivity [signlist=" + signlist + "]";
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_signing_people_set);
        // Must run before the request below, because its callbacks use signAdapter, tv_nomore and
        // listView, which are assigned here.
        initialView();
        initHandlerThread();
    }

    private void initialView() {
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("我的签约客户");
        tv_nomore = (TextView) findViewById(R.id.tv_nomore);
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        title_img_right = (ImageView) findViewById(R.id.title_image_right);
        title_img_right.setImageResource(R.mipmap.icon_sign_apply);
        title_img_right.setVisibility(View.VISIBLE);
        title_img_right.setOnClickListener(this);

        // The list and adapter start empty; refreshGetData later builds a fresh list and passes it
        // to the adapter through updateListView.
        signlist = new ArrayList<SignAppModel>();
        signAdapter = new SignAppAdapter1(this, signlist);
        listView = (ZrcListView) findViewById(R.id.my_sign_info_list);
        listView.setAdapter(signAdapter);
        // 设置顶部偏移 （可选）
        float density = getResources().getDisplayMetrics().density;
        // Multiplying 0 by the density always gives 0, so the first item sits with no top offset
        // on any screen.
        listView.setFirstTopOffset((int) (0 * density));
        SimpleFooter footer = new SimpleFooter(this);
        // ARGB value with a fully opaque alpha byte.
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);

        // item出现动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
            }
        });

        // 上拉加载更多事件回调
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            // Forwards to loadMore, whose body is empty.
            @Override
            public void onStart() {
                loadMore();
            }
        });

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The position is saved before the popup is created so its buttons act on this
                // row.
                selectedPosition = position;
                signAppPopWin = new SignAppPopWin(MySigningPeopleSetActivity.this, onClickListener);
                // Shows the popup centred, with zero offsets, in the window that holds the tapped
                // row view.
                signAppPopWin.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });

        // 开始加载
        listView.startLoadMore();
    }

    private Handler.Callback mSubCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The switch has no cases, so every message reaches the return false below.
            switch (msg.what) {


            }
            return false;
        }
    };

    /**
     * Its only step is one call to getData with GETAllPatient and the global doctor id.
     */
    private void initHandlerThread() {

        getData(GETAllPatient, SystemConst.doctorId);

    }

    private void getData(final int testItemCode, String doctorId) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "search");
        // Adding 0 days leaves the calendar at the current moment, so d is simply now.
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        ca.add(Calendar.DATE, 0);
        Date d = ca.getTime();

        // Produces a 14-digit local-time stamp that runs from the year down to the second.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String starttime = sf.format(d);
        params.put("doctorId", SystemConst.doctorId);
        // The sign is the MD5 of the timestamp joined to a fixed suffix, and it is sent with that
        // same timestamp so the two match.
        String signmd5 = Md5Utils.md5(starttime + "SIGN_SALT_PLACEHOLDER");
        params.put("sign", signmd5);
        params.put("timestamp", starttime);
        params.put("concern", "1");
        RetrofitUtil.getService().sign_apply(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        if (jsonStr == null || jsonStr.length() == 0) {
                            MyToast.show(MySigningPeopleSetActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT);
                        } else {
                            JSONObject jsonObject = Util.strToJson(jsonStr);
                            try {
                                // On success the data array replaces the list; otherwise the
                                // server's msg text is shown as a toast.
                                if (jsonObject.getBoolean("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    refreshGetData(jsonArray);
                                } else {
                                    MyToast.show(MySigningPeopleSetActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException e) {
                                // A reply that lacks success, data or msg ends up here and is only
                                // logged, so the list stays as it was.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        MyToast.show(MySigningPeopleSetActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT);
                    }
                });

    }

    /**
     * Builds a new list from the array in its original order; an item missing any required field
     * throws before add and is skipped, so the rest still load.
     */
    private void refreshGetData(JSONArray jsonArray) {

        signlist = new ArrayList<SignAppModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsOb = (JSONObject) jsonArray.opt(i);
            try {
                SignAppModel signitem = new SignAppModel();
                signitem.setpatientname(jsOb.getString("realname"));
                signitem.setImgUrl(jsOb.getString("userImage"));
                signitem.setstate(jsOb.getString("state"));
                signitem.setId(jsOb.getString("id"));
                signitem.setPhone(jsOb.get("mobile").toString());
                signitem.setpatientidcard(jsOb.getString("patientIdCard"));
                signlist.add(signitem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The no-more label is only ever hidden, never shown again here, so an empty reply leaves
        // it as it was.
        if (signlist.size() != 0) {
            tv_nomore.setVisibility(View.GONE);
        }
        // The adapter receives the new list reference, and notifyDataSetChanged then redraws the
        // rows.
        signAdapter.updateListView(signlist);
        signAdapter.notifyDataSetChanged();
        // Ends the list's refresh indicator and passes it a success message.
        listView.setRefreshSuccess("加载成功"); // 通知加载成功
    }

    private void loadMore() {
    }

    public void onClick(View v) {
        // Only the right title icon's branch uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_image_right:
                // 签约申请
                intent.setClass(this, SigningApplicationSetActivity.class);
                startActivity(intent);
                break;
            // This id is not among the listeners set in initialView; the branch only shows a
            // toast.
            case R.id.ll_function_introduction_aboutus:
                Toast.makeText(this, "功能介绍", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETAllPatient:
                    // The message object is read as a String, and nothing further is done with it.
                    String FriendsList = (String) msg.obj;
                    break;
            }
        }
    };


}
