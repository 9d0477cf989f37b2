/*
 * Loads one patient's archive record by ID card number and shows it in a set of text views.
 * onCreateView reads the card ID from the arguments, blanks every view, shows a progress dialog,
 * and starts a thread that waits 220 ms before sending the request. The response is handled on the
 * main thread, which dismisses the dialog and then either shows a toast or copies the keys present
 * in the record into the views. The dialog field is assigned before the thread starts, so it is
 * set by the time either consumer dismisses it.
 */
package com.fentalia.meikangdoctor.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondFragmentPainentInfo extends Fragment {
    private ArrayList<String> testDates = new ArrayList<String>();
    private static final int GETPatientData = 1;
    /**
     * 网络请求要用的变量
     */
    private String cardID;

    /**
     * The system uses this no-argument constructor when it recreates the fragment; the arguments
     * set by the other constructor are restored with it.
     */
    public SecondFragmentPainentInfo() {
    }

    /**
     * The card ID is kept in the fragment arguments too, so a fragment that the system recreates
     * reads it back in onCreateView.
     */
    public SecondFragmentPainentInfo(String cardID) {
        this.cardID = cardID;
        Bundle args = new Bundle();
        args.putString("cardID", cardID);
        setArguments(args);
    }
    /**
     *其他变量
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_patient_info, null);
        // getArguments() is null unless arguments were set, so every caller has to supply "cardID"
        // through them.
        cardID = getArguments().getString("cardID");
        initView(view);
        progressDialog = ProgressDialog.show(getActivity(), "Hold on", "waiting   ");
        // The thread only delays and subscribes; the request itself runs on the IO scheduler.
        new Thread(new myRunnable()).start();
        return view;
    }

    private TextView tv_phone,
            tv_name,
            tv_sex,
            tv_height,
            tv_weight,
            tv_idcard,
            tv_insurance_type,
            tv_insurance_num;


    /**
     * All eight views start empty. tv_insurance_type is never filled later, so it stays empty.
     */
    private void initView(View view) {
        tv_phone = (TextView) view.findViewById(R.id.tv_phone_personalinfo);
        tv_name = (TextView) view.findViewById(R.id.tv_name_personalinfo);
        tv_sex = (TextView) view.findViewById(R.id.tv_sex_personalinfo);
        tv_height = (TextView) view.findViewById(R.id.tv_height_personalinfo);
        tv_weight = (TextView) view.findViewById(R.id.tv_weight_personalinfo);
        tv_idcard = (TextView) view.findViewById(R.id.tv_idcard_personalinfo);
        tv_insurance_type = (TextView) view.findViewById(R.id.tv_insurance_type_personalinfo);
        tv_insurance_num = (TextView) view.findViewById(R.id.tv_insurance_num_personalinfo);
        tv_phone.setText("");
        tv_name.setText("");
        tv_sex.setText("");
        tv_height.setText("");
        tv_weight.setText("");
        tv_idcard.setText("");
        tv_insurance_type.setText("");
        tv_insurance_num.setText("");
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETPatientData:
                    String strJSONObject = (String) msg.obj;
                    break;
            }
        }
    };

    /**
     * Sends the card number under "idCard"; results and errors are both delivered on the main
     * thread.
     */
    private void getData(String cardID) {
        Map<String, String> params = new HashMap();
        params.put("idCard", cardID);
        RetrofitUtil.getService().dean_patient_archives_Get(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String str) throws Exception {
                        // The dialog is dismissed first on every outcome (data, empty body, or
                        // error), so it cannot stay on screen.
                        progressDialog.dismiss();
                        if (str == null || str.length() == 0) {
                            MyToast.show(getActivity(), "请检查网络设置！", Toast.LENGTH_SHORT);
                        } else {
                            JSONObject jsonObject = Util.strToJson(str);
                            try {
                                // A false success flag leaves the views blank with no toast; a
                                // missing "success" or "data" key ends up in the catch below.
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // Each key is wrapped in ";" on both sides. For example, keys
                                    // phone and gender give ";phone;gender;", so testing for
                                    // ";phone;" matches only that exact key and not a longer name
                                    // containing it.
                                    StringBuffer keysStringBuffer = new StringBuffer(";");
                                    for (Iterator<String> iterator = data.keys(); iterator.hasNext(); ) {
                                        String key = iterator.next();
                                        keysStringBuffer.append(key + ";");
                                    }
                                    String keys = keysStringBuffer.toString();
                                    tv_phone.setText(keys.contains(";phone;") ? data.getString("phone") : "");
                                    // mobile is used only when phone is absent or empty.
                                    if (tv_phone.getText().length() == 0) {
                                        tv_phone.setText(keys.contains(";mobile;") ? data.getString("mobile") : "");
                                    }
                                    tv_name.setText(keys.contains(";realname;") ? data.getString("realname") : "");
                                    tv_height.setText(keys.contains(";height;") ? data.getString("height") : "");
                                    tv_weight.setText(keys.contains(";weight;") ? data.getString("weight") : "");
                                    // The last four characters are replaced by "****"; an
                                    // 18-character number shows its first 14 characters and then
                                    // the asterisks. A value shorter than four characters makes
                                    // substring throw, and RxJava routes that to the error
                                    // consumer, which shows the toast.
                                    tv_idcard.setText(keys.contains(";idCard;") ? data.getString("idCard").substring(0, data.getString("idCard").length() - 4) + "****" : "");
                                    tv_insurance_num.setText(keys.contains(";medicalInsuranceNum;") ? data.getString("medicalInsuranceNum") : "");
                                    // 1.男2.女
                                    int gender = keys.contains(";gender;") ? data.getInt("gender") : 0;
                                    // A missing gender counts as 0; any code other than 0, 1 or 2
                                    // leaves tv_sex blank from initView.
                                    switch (gender) {
                                        case 0:
                                            tv_sex.setText("不详");
                                            break;
                                        case 1:
                                            tv_sex.setText("男");
                                            break;
                                        case 2:
                                            tv_sex.setText("女");
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                // A bad value stops filling at that key; views already set keep
                                // their new text.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network or parsing failures dismiss the dialog and show the same toast
                        // as an empty body.
                        progressDialog.dismiss();
                        MyToast.show(getActivity(), "请检查网络设置！", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Sleeps 220 ms before requesting; an interrupt only cuts the wait short, and the request is
     * still made.
     */
    class myRunnable implements Runnable {

        @Override
        public void run() {
            try {
                Thread.sleep(220);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            getData(cardID);
        }
    }
}
