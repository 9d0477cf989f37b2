/*
 * Second step of an install flow. The user scans a code with MipcaActivityCapture, or types it
 * into et_scan, then moves on to InstallThirdActivity. The scan result returns through
 * onActivityResult under SCANNING_REQUEST_CODE and fills the text field. Next copies the field's
 * text into the static SystemConst.simCode before starting the third step, while back and the
 * title arrow close this screen.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.utils.ScreenManager;
import com.fentalia.meikangdoctor.utils.SystemConst;

public class InstallSecondActivity extends Activity implements View.OnClickListener{
    @InjectView(R.id.iv_scan)
    ImageView iv_scan;//扫描
    @InjectView(R.id.et_scan)
    EditText et_scan;//扫描到的内容
    @InjectView(R.id.bt_back)
    Button bt_back;
    @InjectView(R.id.bt_next)
    Button bt_next;
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.title_image_left)
    ImageView title_img_left;
    /**
     * Ties the scan request to its result in onActivityResult.
     */
    protected static final int SCANNING_REQUEST_CODE = 66;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_second);
        // Hands this activity to ScreenManager's shared instance.
        ScreenManager.getScreenManager().pushActivity(this);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // Sets the title to "Step two".
        title.setText("第二步");
        title_img_left.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.iv_scan:
                //启动扫描页面
                intent = new Intent(InstallSecondActivity.this,MipcaActivityCapture.class);
                //intent设置扫描条码TAG,对应扫描页面
                intent.putExtra("scanning", "二维码扫描");
                startActivityForResult(intent,SCANNING_REQUEST_CODE);
                break;
            case R.id.bt_next:
                // The text is kept in a static field, so the value outlives this activity; it may
                // be empty if nothing was scanned or typed.
                SystemConst.simCode = et_scan.getText().toString();
                intent = new Intent(InstallSecondActivity.this,InstallThirdActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_back:
                finish();
                break;
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //扫描二维码
            case SCANNING_REQUEST_CODE:
                // Only an OK result fills the field; a cancelled scan leaves the current text
                // untouched.
                if (resultCode == RESULT_OK) {
                    // Relies on data and its extras being present when the result is OK.
                    Bundle bundle = data.getExtras();
                    //显示扫描到的内容
                    et_scan.setText(bundle.getString("result"));
                }
                break;
        }
    }
}
