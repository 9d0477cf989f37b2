/*
 * Lets the logged-in user change their password. Pressing the change button first runs checkEdit
 * for empty fields, then isRationalPass for the new-password rules. Only when both pass does it
 * MD5-hash the old and new passwords and send them with SystemConst.PHONENUM. While the request
 * runs, a progress dialog is shown, and both the result and error callbacks close it. The server's
 * msg text is shown in a hint dialog whether the change succeeded or not.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.EncryptUtil;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangeActivity extends Activity implements View.OnClickListener {
    private TextView title;
    private ImageView title_img_left, title_img_right;
    private Button pass_change_btn;
    private EditText pass_old_et, pass_new_et, pass_new_confirm_et;
    /**
     * A new dialog is created for each request and is dismissed in whichever callback runs.
     */
    private ProgressDialog progressDialog;

    private static final int PASS_CHANGE = 1;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pass_change);
        initialView();
    }
    private void initialView(){
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("密码修改");
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        pass_change_btn = (Button) findViewById(R.id.pass_change_btn);
        pass_change_btn.setOnClickListener(this);
        pass_old_et = (EditText) findViewById(R.id.pass_old_et);
        pass_new_et = (EditText) findViewById(R.id.pass_new_et);
        pass_new_confirm_et = (EditText) findViewById(R.id.pass_new_confirm_et);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.pass_change_btn:
                // Anything other than "notNull" is used as the name of the empty input and shown
                // with 输入为空 appended.
                String isNull = checkEdit();
                if(!isNull.equals("notNull")){
                    Toast.makeText(this,isNull+"输入为空",Toast.LENGTH_SHORT).show();
                }else {
                    // isRationalPass is called again to get the message text; both calls read the
                    // same field text, so they return the same result.
                    if (!isRationalPass().equals("yes")) {
                        Util.showHintDialog(this,"密码问题",isRationalPass());
                    }else{
                        // Shown before the request is built, so it is already visible while the
                        // passwords are hashed.
                        progressDialog = ProgressDialog.show(this, "Hold on", "waiting   ");
                        Map<String,String> params = new HashMap<>();
                        // The account is identified by the globally stored phone number, not by
                        // any field on this screen.
                        params.put("mobile", SystemConst.PHONENUM);
                        try {
                            params.put("oldPassword",EncryptUtil.md5Encrypt(pass_old_et.getText().toString()));
                            params.put("newPassword",EncryptUtil.md5Encrypt(pass_new_et.getText().toString()));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        RetrofitUtil.getService().changePasswordByMobile(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(@NonNull String jsonStr) throws Exception {
                                        // Dismissed before checking the body, so the dialog closes
                                        // on every outcome, including an empty reply.
                                        progressDialog.dismiss();
                                        if (jsonStr == null || jsonStr.length() == 0) {
                                            Toast.makeText(PasswordChangeActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                                        } else {
                                            JSONObject jsonObject = Util.strToJson(jsonStr);
                                            try {
                                                // Both branches show the server's msg under the same
                                                // title, so success and failure look alike apart
                                                // from the text.
                                                if (jsonObject.getBoolean("success")) {
                                                    Util.showHintDialog(PasswordChangeActivity.this, "密码修改", jsonObject.getString("msg"));
                                                } else {
                                                    Util.showHintDialog(PasswordChangeActivity.this, "密码修改", jsonObject.getString("msg"));
                                                }
                                            } catch (JSONException e) {
                                                // A reply without success or msg is only logged, and
                                                // the user sees nothing after the dialog closes.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        // Network or parsing failures close the dialog and show
                                        // the network-settings toast.
                                        progressDialog.dismiss();
                                        Toast.makeText(PasswordChangeActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Puts the old, new and confirm inputs, each as a label and value pair, into a list in that
     * order and returns whatever Util.isNull reports for it.
     */
    private String checkEdit(){
        ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
        HashMap<String,String> hashMap1 = new HashMap<String,String>();
        hashMap1.put("label","旧密码");
        hashMap1.put("value",pass_old_et.getText().toString());
        HashMap<String,String> hashMap2 = new HashMap<String,String>();
        hashMap2.put("label","新密码");
        hashMap2.put("value",pass_new_et.getText().toString());
        HashMap<String,String> hashMap3 = new HashMap<String,String>();
        hashMap3.put("label","新密码确认");
        hashMap3.put("value",pass_new_confirm_et.getText().toString());

        list.add(hashMap1);
        list.add(hashMap2);
        list.add(hashMap3);

        return Util.isNull(list);
    }

    /**
     * Checks only the new password, in a fixed order: numeric text, then length under 6, then a
     * mismatch with the confirm field. The first rule that fails returns its message. For example,
     * if Util.isNumeric rejects "abc12", its 5 characters fail the length check before any
     * comparison with the confirm field happens.
     */
    private String isRationalPass(){
        String isRational = "";
        if(Util.isNumeric(pass_new_et.getText().toString())){
            isRational = "密码不能为纯数字";
            return isRational;
        }else if (pass_new_et.getText().toString().length() < 6) {
            isRational = "密码不能小于6位";
            return isRational;
        }else if (!pass_new_et.getText().toString().equals(pass_new_confirm_et.getText().toString())) {
            isRational = "两次新密码不一致";
            return isRational;
        }else
            isRational = "yes";
        // "yes" is returned only when every check passes, and onClick tests for that exact string.
        return isRational;
    }

    private Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case PASS_CHANGE://修改密码
                    // On a PASS_CHANGE message the dialog is dismissed, so it must have been shown
                    // before such a message arrives.
                    progressDialog.dismiss();
                    String result = (String) msg.obj;

                    break;
            }
        }
    };
}
