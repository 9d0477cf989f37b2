/*
 * Shows the about screen, with rows for the guide, a function-introduction toast, version checking
 * and the terms of use. onCreate binds the views and makes this activity the click listener, and
 * onClick dispatches by view id. The version row calls getVersion, which posts a fixed app code
 * through RetrofitUtil on the IO scheduler. It reads the JSON reply on the main thread and hands
 * the returned version and download address to the UpdateAPP that onResume creates.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.UpdateAPP;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 关于美康界面
 */

public class AboutUsActivity extends Activity implements View.OnClickListener {

    private ProgressDialog progressDialog;
    private TextView title;
    private ImageView title_img_left, title_img_right;
    private EditText phoneNum_et, verifyCode_et, newPassword_et;
    private Button get_verify_code_btn, set_new_passwprd_btn;
    private TextView app_version;
    private TextView tv_use_terms;
    private LinearLayout ll_welcome,ll_function_introduction,ll_version_update;
    private static final int VERSION = 3;
    private UpdateAPP mUpdateAPP;
    /**
     * Created with the no-argument constructor during construction on the main thread, so it binds
     * to the main looper and handleMessage runs there.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERSION:
                    String obj = (String) msg.obj;
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_us);
        initialView();


    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh UpdateAPP is made on every resume. Clicks only arrive while the activity is
        // resumed, so getVersion's callback finds it already set.
        mUpdateAPP = new UpdateAPP(AboutUsActivity.this);
    }

    private void initialView() {
        title = findViewById(R.id.title_tv);
        title.setText("关于美康");
        app_version = findViewById(R.id.app_version);
        // The label is the fixed prefix followed by whatever version name Util.getVersionName
        // reports for this package.
        app_version.setText("美康" + Util.getVersionName(this));
        title_img_left = findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        // The back arrow, the terms text and the three rows all share this activity as their
        // listener, so every tap ends up in onClick's switch.
        title_img_left.setOnClickListener(this);

        tv_use_terms=findViewById(R.id.tv_use_terms);
        tv_use_terms.setOnClickListener(this);

        ll_welcome=findViewById(R.id.ll_welcome_aboutus);
        ll_welcome.setOnClickListener(this);
        ll_function_introduction=findViewById(R.id.ll_function_introduction_aboutus);
        ll_function_introduction.setOnClickListener(this);
        ll_version_update = findViewById(R.id.ll_version_update_aboutusus);
        ll_version_update.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // One Intent serves every case; each case that starts an activity sets its target class
        // right before startActivity.
        Intent intent=new Intent();
       switch (view.getId()){
           case R.id.title_image_left:
               finish();
               break;
           case R.id.ll_welcome_aboutus:
               intent.setClass(AboutUsActivity.this,GuideActivity.class);
               startActivity(intent);
               break;
           case R.id.ll_function_introduction_aboutus:
               MyToast.show(AboutUsActivity.this,"功能介绍",Toast.LENGTH_SHORT);
               break;
           case R.id.ll_version_update_aboutusus:
               getVersion();
               break;
           case R.id.tv_use_terms:
               intent.setClass(AboutUsActivity.this,CreditTermsActivity.class);
               startActivity(intent);

               break;
           case R.id.set_new_passwprd_btn:

               // The code takes the literal "notNull" as the all-filled answer; any other return
               // is shown as the prefix of the empty-input toast, and navigation stops there.
               String isNull = checkEdit();
               if (!isNull.equals("notNull")) {
                   Toast.makeText(this, isNull + "输入为空", Toast.LENGTH_SHORT).show();
                   return;
               }

               intent.setClass(AboutUsActivity.this,MainTab.class);
               startActivity(intent);

               break;
       }
    }



    /**
     * Packs the three inputs as label/value maps, in the order phone, code, password, and hands
     * the list to Util.isNull, whose string result onClick interprets.
     */
    private String checkEdit() {

        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        HashMap<String, String> phoneEntry = new HashMap<>();
        phoneEntry.put("label", "手机号");
        phoneEntry.put("value", phoneNum_et.getText().toString());

        HashMap<String, String> codeEntry = new HashMap<>();
        codeEntry.put("label", "验证码");
        codeEntry.put("value", verifyCode_et.getText().toString());

        HashMap<String, String> passwordEntry = new HashMap<>();
        passwordEntry.put("label", "密码");
        passwordEntry.put("value", newPassword_et.getText().toString());

        list.add(phoneEntry);
        list.add(codeEntry);
        list.add(passwordEntry);

        return Util.isNull(list);
    }


    /**
     * 获取版本更新APP
     */
    private void getVersion() {
        // The request sends a single form field with a fixed app code.
        Map<String, String> params = new HashMap<>();
        params.put("appCode", "5");

        // The request runs on the IO scheduler, and results come back on the main thread so that
        // the toasts and UpdateAPP can touch the UI.
        RetrofitUtil.getService().appVersion(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {
                // A null or empty body ends the callback with nothing shown to the user.
                if (s != null && s.length() != 0) {
                    JSONObject jsonObj = Util.strToJson(s);
                    try {
                        // getBoolean throws JSONException when "success" is missing or not
                        // boolean; the outer catch at the bottom logs it and shows nothing.
                        if (jsonObj.getBoolean("success")) {
                            // The inner try catches a missing data object, version or appAddress,
                            // and anything checkAndUpdate throws. It only logs, so the user sees
                            // no message for these cases.
                            try {
                                JSONObject mJSONObject = jsonObj.getJSONObject("data");
                                String versionCode = mJSONObject.getString("version");
                                String url = mJSONObject.getString("appAddress");
                                mUpdateAPP.checkAndUpdate(versionCode, url, false);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // When success is false, the server's msg text is shown as is; a
                            // missing msg throws into the outer JSONException catch.
                            MyToast.show(AboutUsActivity.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Network errors are told to the user, and handled here so that RxJava doesn't raise
            // them as unhandled errors.
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                MyToast.show(AboutUsActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT);
            }
        });
    }
}
