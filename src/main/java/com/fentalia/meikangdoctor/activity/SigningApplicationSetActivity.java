/*
 * Lists the doctor's signing applications in a pull-to-refresh ZrcListView and lets the doctor
 * agree to or refuse one through a popup. initialView finishes by calling getDataInBackground,
 * which runs getData on a new thread; getData sends a signed "search" request and hands the "data"
 * array to explainData, which rebuilds signlist and the adapter. A row's button stores its
 * position in listindex and opens SignAppPopWin, whose buttons call answerSign with the id at that
 * index, and answerSign reloads the list when the server replies. listindex must be set by the
 * button callback before the popup listener reads it.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.fentalia.meikangdoctor.adapter.SignAppAdapter;
import com.fentalia.meikangdoctor.model.SignAppModel;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.Md5Utils;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.SignAppPopWin;
import com.fentalia.meikangdoctor.widget.SimpleHeader;
import com.fentalia.meikangdoctor.widget.ZrcListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SigningApplicationSetActivity extends Activity implements View.OnClickListener, SignAppAdapter.AdapterlistListener {
    private ImageView title_img_left, title_img_right;
    private TextView title;
    private Context context;
    /**
     * msg.what code that myHandler switches on.
     */
    private final int Getsignlist = 1;
    private SignAppPopWin signAppPopWin;
    private ZrcListView listView;
    private List<SignAppModel> list = new ArrayList<SignAppModel>();
    private SignAppAdapter signadapter;
    /**
     * Position of the row whose button opened the popup, read later by the popup's button
     * listener.
     */
    private int listindex;
    private TextView tv_nomore;


    /**
     * Dispatches on msg.what, reading msg.obj as a String for Getsignlist.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Getsignlist:
                    String result = (String) msg.obj;
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_signing_application_set);
        // Kept for dialogs, toasts and the adapter, which need an Activity context.
        this.context = this;
        initialView();

    }

    private void initialView() {
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("签约申请");
        tv_nomore= (TextView) findViewById(R.id.tv_nomore);
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        listView = (ZrcListView) findViewById(R.id.sign_info_list);
        float density = getResources().getDisplayMetrics().density;
        // Scaled by density, but zero times density is a 0 px offset.
        listView.setFirstTopOffset((int) (0 * density));
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // Pull-to-refresh reloads via getData on a new thread, the same path as the first load.
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                (new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getData();


                    }
                })).start();


            }
        });

        // Load-more goes to loadMore.
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {

            }
        });
        listView.setOnItemLongClickListener(new ZrcListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(ZrcListView parent, View view, final int position, long id) {
                // A long press opens a confirm dialog for deleting the row; cancel just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("您试图要删除该条数据，确定删除吗？");
                // 设置确定按钮的点击事件
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // 设置取消按钮的点击事件
                builder.setNegativeButton("取消", null);
                // 弹出对话框
                builder.show();
                // Returning true consumes the long press so no ordinary item click fires as well.
                return true;
            }
        });
        // First load happens as soon as the views are wired.
        getDataInBackground();

    }

    /**
     * Also called by onRefresh when the adapter asks for a reload.
     */
    public void getDataInBackground() {
        (new Thread(new Runnable() {

            @Override
            public void run() {
                getData();


            }
        })).start();
    }

    private void getData() {
        // Each request is signed: method, doctorId, a timestamp and an MD5 of that timestamp
        // joined with a fixed suffix.
        Map<String, String> params = new HashMap<>();
        params.put("method", "search");

        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        // Adding zero days leaves the date unchanged, so the timestamp is the current local time.
        ca.add(Calendar.DATE, 0);

        Date startdate = ca.getTime();


        // A 14-digit string: four-digit year, then month, day, 24-hour hour, minute and second,
        // each two digits.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        final String starttime = sf.format(startdate);
        params.put("doctorId", SystemConst.doctorId);
        // The same timestamp string goes into both the digest and the "timestamp" param, so the
        // two must stay in step.
        String signmd5 = Md5Utils.md5(starttime + "SIGN_SECRET_PLACEHOLDER");
        params.put("sign", signmd5);
        params.put("timestamp", starttime);
        RetrofitUtil.getService().sign_apply(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String jsonStr) throws Exception {
                // A null or empty body is treated like a network error.
                if (jsonStr != null && jsonStr.length() != 0) {
                    JSONObject jsonObject = Util.strToJson(jsonStr);
                    try {
                        // When success is false the server's "msg" text is shown and the list is
                        // left as it was.
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            explainData(jsonArray);

                        }else{
                            MyToast.show(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyToast.show(context, "请检查网络设置！", Toast.LENGTH_SHORT);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                MyToast.show(context, "请检查网络设置！", Toast.LENGTH_SHORT);
                // Only the failure path calls setRefreshFail; the success path ends the refresh in
                // explainData.
                listView.setRefreshFail("刷新失败");
            }
        });
    }

    /**
     * Rows shown by the current adapter; the popup listener reads it by listindex.
     */
    private ArrayList<SignAppModel> signlist;

    private void explainData(JSONArray jsonArray) {
        // A new list on each load, so the previous rows are dropped rather than appended to.
        signlist = new ArrayList<SignAppModel>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is taken as a JSONObject; a missing field throws and only that item is
            // skipped.
            JSONObject jsOb = (JSONObject) jsonArray.opt(i);
            try {
                SignAppModel signitem = new SignAppModel();
                signitem.setpatientname(jsOb.getString("realname"));
                signitem.setImgUrl(jsOb.getString("userImage"));
                signitem.setstate(jsOb.getString("state"));
                signitem.setId(jsOb.getString("id"));

                signlist.add(signitem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only hides tv_nomore; an empty result leaves its visibility as it was.
        if(signlist.size()!=0){
            tv_nomore.setVisibility(View.GONE);
        }
        // A new adapter on each load, with both listeners attached again.
        signadapter = new SignAppAdapter(context, signlist);

        signadapter.setAdapterlistListener(this);

        listView.setAdapter(signadapter);
        signadapter.setOnButtonClickListener(new SignAppAdapter.OnButtonClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records which row is being answered before the popup opens.
                listindex = position;
                signAppPopWin = new SignAppPopWin(SigningApplicationSetActivity.this,
                        onClickListener);

                signAppPopWin.showAtLocation(view,
                        Gravity.CENTER, 0, 0);

            }


        });
        // Ends the refresh indicator on each successful parse, even with zero rows.
        listView.setRefreshSuccess("刷新成功");
    }

    private void loadMore() {
    }


    /**
     * Handles the popup's two buttons; each one dismisses the popup after starting its request.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_aggre_app:
                    (new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Agree runs answerSign on a new thread; signlist and listindex must
                            // still refer to the row that opened the popup.
                            answerSign(signlist.get(listindex).getId(), AGREE);


                        }
                    })).start();
                    signAppPopWin.dismiss();
                    break;
                case R.id.btn_ignore_app:
                    // Refuse calls answerSign directly on the click thread.
                    answerSign(signlist.get(listindex).getId(), REFUSE);
                    signAppPopWin.dismiss();
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Answer codes for answerSign; any value other than AGREE sends "refuse".
     */
    private static final int AGREE = 1;
    private static final int REFUSE = 2;

    private void answerSign(String signId, final int answer) {
        Map<String, String> params = new HashMap<>();
        // The method param picks agree or refuse; id is the application's id, and signing matches
        // getData.
        if (answer == AGREE) {
            params.put("method", "agree");
        } else {
            params.put("method", "refuse");

        }
        params.put("id", signId);

        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        ca.add(Calendar.DATE, 0);

        Date startdate = ca.getTime();


        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        final String starttime = sf.format(startdate);
        params.put("doctorId", SystemConst.doctorId);
        String signmd5 = Md5Utils.md5(starttime + "SIGN_SECRET_PLACEHOLDER");
        params.put("sign", signmd5);
        params.put("timestamp", starttime);
        // Same sign_apply endpoint as the search; only the method and id params differ.
        RetrofitUtil.getService().sign_apply(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {
                // Any reply, whatever its content, triggers a full reload so the row shows its new
                // state.
                getData();

            }
        }, new Consumer<Throwable>() {
            // Failures are dropped: no message appears and the list is not reloaded.
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.ll_function_introduction_aboutus:// 关于我们-功能介绍
                Toast.makeText(SigningApplicationSetActivity.this, "功能介绍", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        getDataInBackground();
    }
}
