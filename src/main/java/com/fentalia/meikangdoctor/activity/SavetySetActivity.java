/*
 * A security settings screen with a back arrow and two password rows. All clicks go through the
 * single onClick, which switches on the view id. The change row opens PasswordChangeActivity. The
 * reset row opens ForgetPassword with the extra ForgetOrSet set to "set".
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;

public class SavetySetActivity extends Activity implements View.OnClickListener {
    private TextView title;
    private ImageView title_img_left, title_img_right;
    private LinearLayout ll_change_pass, ll_reset_pass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_savety_set);
        initialView();
    }

    private void initialView() {
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("安全设置");

        ll_reset_pass = (LinearLayout) findViewById(R.id.ll_reset_pass_safety);
        ll_reset_pass.setOnClickListener(this);

        ll_change_pass = (LinearLayout) findViewById(R.id.ll_change_pass_safety);
        ll_change_pass.setOnClickListener(this);

        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Built before the switch. The change-password branch fills in this instance, and the
        // reset branch replaces it with a new one.
        Intent intent = new Intent();
        switch (v.getId()) {
            //返回
            case R.id.title_image_left:
                finish();
                break;
            //修改密码
            case R.id.ll_change_pass_safety:
                intent.setClass(SavetySetActivity.this, PasswordChangeActivity.class);
                startActivity(intent);
                break;
            //重置密码
            case R.id.ll_reset_pass_safety:
                intent = new Intent(SavetySetActivity.this, ForgetPassword.class);
                intent.putExtra("ForgetOrSet", "set");
                startActivity(intent);
                break;
            //功能介绍
            case R.id.ll_function_introduction_aboutus:
                Toast.makeText(SavetySetActivity.this, "功能介绍", Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
