/*
 * Resets a password by mobile number in two requests. The first button asks the server to send a
 * verification code, and the second sends the number, the code and the encoded new password. Both
 * requests go through post, which runs the call on the IO scheduler, shows the server's msg on the
 * main thread, and closes the screen only after a successful reset. Input checks go through
 * checkEdit, which packs label and value maps for Util.isNull and expects the string notNull back
 * when nothing is empty. The ForgetOrSet extra only changes the title.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.EncryptUtil;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 忘记密码（ForgetOrSet=forget，登录界面进入）/重置密码（ForgetOrSet=set，安全设置进入）：
 * 手机号获取验证码，验证码正确后设置新密码，成功后返回来时的界面
 */
public class ForgetPassword extends Activity implements View.OnClickListener {
    private EditText phoneNum_et, verifyCode_et, newPassword_et;
    private Button get_verify_code_btn, set_new_passwprd_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget_password);
        TextView title = (TextView) findViewById(R.id.title_tv);
        // Only the exact value set gives the reset title. Any other value, including a missing
        // extra, gives the forgot title.
        title.setText("set".equals(getIntent().getStringExtra("ForgetOrSet")) ? "重置密码" : "忘记密码");
        ImageView title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        phoneNum_et = (EditText) findViewById(R.id.phoneNum_et);
        verifyCode_et = (EditText) findViewById(R.id.verifyCode_et);
        newPassword_et = (EditText) findViewById(R.id.newPassword_et);
        get_verify_code_btn = (Button) findViewById(R.id.get_verify_code_btn);
        get_verify_code_btn.setOnClickListener(this);
        set_new_passwprd_btn = (Button) findViewById(R.id.set_new_passwprd_btn);
        set_new_passwprd_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.get_verify_code_btn: {
                String isNull = checkEdit(false);
                // Any return other than notNull is used as the field label at the start of the
                // empty-input toast.
                if (!isNull.equals("notNull")) {
                    Toast.makeText(this, isNull + "输入为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phoneNum_et.getText().toString());
                // Only the phone number is checked and sent here; the code and password fields may
                // still be empty.
                post(RetrofitUtil.getService().verify_code(params), false);
                break;
            }
            case R.id.set_new_passwprd_btn: {
                String isNull = checkEdit(true);
                if (!isNull.equals("notNull")) {
                    Toast.makeText(this, isNull + "输入为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phoneNum_et.getText().toString());
                params.put("verifyCode", verifyCode_et.getText().toString());
                try {
                    // The password is sent as the value returned by EncryptUtil.md5Encrypt, not as
                    // typed.
                    params.put("newPassword", EncryptUtil.md5Encrypt(newPassword_et.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // true means a successful reply closes the screen. The code request passes false,
                // so the screen stays open for typing the code.
                post(RetrofitUtil.getService().resetByMobile(params), true);
                break;
            }
        }
    }

    /**
     * 发送请求并提示服务器返回的msg；设置密码成功后关闭本界面
     */
    private void post(Observable<String> call, final boolean finishOnSuccess) {
        // subscribeOn moves the network call off the main thread, and observeOn brings the result
        // back to it, which the Toast and finish calls need.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String jsonStr) throws Exception {
                        // Uses optString and optBoolean, so a missing msg shows an empty toast and
                        // a missing success counts as false.
                        JSONObject jsonObject = Util.strToJson(jsonStr);
                        MyToast.show(ForgetPassword.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT);
                        if (finishOnSuccess && jsonObject.optBoolean("success")) {
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any error in the chain lands here with the same network message,
                        // including an exception thrown while handling the reply.
                        Toast.makeText(ForgetPassword.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * all=false checks only the phone field, for the code request. all=true adds the code and
     * password fields, in that order, for the reset.
     */
    private String checkEdit(boolean all) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        list.add(field("手机号", phoneNum_et));
        if (all) {
            list.add(field("验证码", verifyCode_et));
            list.add(field("密码", newPassword_et));
        }
        return Util.isNull(list);
    }

    /**
     * Captures the field's text at call time together with its display label.
     */
    private HashMap<String, String> field(String label, EditText editText) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("label", label);
        hashMap.put("value", editText.getText().toString());
        return hashMap;
    }
}
