/*
 * First step of the device install flow: the user types or scans an SN, and pressing next asks the
 * server for that instrument's state. A scan starts MipcaActivityCapture for a result, and
 * onActivityResult copies the returned "result" extra into the SN box. When the reply reports
 * success, the SN and the returned id are written to static fields on SystemConst, where later
 * steps read them. The flow then goes to the second step if simCode is blank, or to the third step
 * otherwise. A status of "1" first shows a dialog, and only its positive button moves on, always
 * to the second step. onDestroy disposes the pending request.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil2;
import com.fentalia.meikangdoctor.utils.ScreenManager;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InstallFirstActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.iv_scan)
    ImageView iv_scan;
    @InjectView(R.id.et_scan)
    EditText et_scan;
    @InjectView(R.id.bt_next)
    Button bt_next;
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.title_image_left)
    ImageView title_img_left;
    /**
     * onActivityResult matches on this code to tell the scanner's reply from any other result.
     */
    protected static final int SCANNING_REQUEST_CODE = 0x42;//扫一扫请求码
    /**
     * The SN state request, disposed when the screen is destroyed so its reply reaches no closed
     * screen.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_first);
        ScreenManager.getScreenManager().pushActivity(this);
        // Must run after setContentView so the ids exist in the view tree, and before init, which
        // uses the injected fields.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        title.setText("第一步");
        // All three views share this as their listener, and onClick tells them apart by id.
        title_img_left.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            /**
             * 扫码，获取sn号,因为在扫码界面需要返回值，所以使用startActivityForResult方法
             */
            case R.id.iv_scan:
                Intent mIntent=new Intent(InstallFirstActivity.this,MipcaActivityCapture.class);
                mIntent.putExtra("scanning", "二维码扫描");
                startActivityForResult(mIntent, SCANNING_REQUEST_CODE);
                break;
            case R.id.bt_next:
                Map<String,String> params=new HashMap<>();
                final String SN=et_scan.getText().toString();
                // Only an exactly empty box is rejected. Text made of spaces passes through and is
                // sent as the SN.
                if("".equals(SN)){
                    Toast.makeText(this,"请输入SN号",Toast.LENGTH_SHORT).show();
                }else{
                    params.put("mkMedicalInstrumenId",SN);
                    // The request runs on an io thread, but both callbacks are delivered on the
                    // main thread so they can show toasts and dialogs and start activities. Each
                    // tap starts a new request and replaces the stored Disposable.
                    disposable = RetrofitUtil2.getService().instrumentState(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(@NonNull String s) throws Exception {
                                    // If a key read below is absent, getBoolean or getString
                                    // throws. RxJava routes that exception to the error consumer,
                                    // so the user sees the network toast.
                                    JSONObject jsonObject= Util.strToJson(s);
                                    if(jsonObject.getBoolean("success")){
                                        final JSONObject data = jsonObject.getJSONObject("data");
                                        String simCode = data.getString("simCode");
                                        String status= data.getString("status");
                                        // These are read before the status check, so a reply that
                                        // lacks simCode fails even when status is "1".
                                        final String ids=data.getString("id");
                                        /**
                                         * 判断此sn号是否已经装机
                                         */
                                        if("1".equals(status)){
                                            AlertDialog dialog=new AlertDialog.Builder(InstallFirstActivity.this)
                                                    .setTitle("该SN号已装机")
                                                    .setMessage("请确认SN号是否正确，如果是已经装机的设备需要移机请点移机")
                                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {

                                                        }
                                                    })
                                                    .setPositiveButton("移机", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // In this branch the shared SN and id are stored
                                                            // only when the user confirms the move. The flow
                                                            // always goes to the second step here, whatever
                                                            // simCode holds.
                                                            SystemConst.mkMedicalInstrumenId=SN;
                                                            SystemConst.ids=ids;
                                                            Intent intent=new Intent(InstallFirstActivity.this,InstallSecondActivity.class);
                                                            InstallFirstActivity.this.startActivity(intent);
                                                        }
                                                    })
                                                    .create();
                                            dialog.show();
                                        }else{
                                            // Set before the next screen starts, so that screen
                                            // can read them.
                                            SystemConst.ids=ids;
                                            SystemConst.mkMedicalInstrumenId=SN;
                                            /**
                                             * 没有sim卡号时进入第二步，否则直接进入第三步
                                             */
                                            if("".equals(simCode)||"null".equals(simCode)){
                                                Intent intent=new Intent(InstallFirstActivity.this,InstallSecondActivity.class);
                                                startActivity(intent);
                                            }else{
                                                Intent intent=new Intent(InstallFirstActivity.this,InstallThirdActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    }else{
                                        // When success is false, the server's own msg is shown and
                                        // the user stays on this step.
                                        String msg=jsonObject.getString("msg");
                                        Toast.makeText(InstallFirstActivity.this,msg,Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // Any failure, including a thrown parse error, ends here.
                                    Toast.makeText(InstallFirstActivity.this,"请检查网络设置",Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                break;
            default:break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until next has passed the empty check at least once.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                // A cancelled scan returns a code other than RESULT_OK and leaves the box
                // unchanged. For example, a scan returning "A123" sets the box to A123.
                if (resultCode == RESULT_OK) {
                    String scanResult = data.getExtras().getString("result");
                    et_scan.setText(scanResult);
                }
                break;

            default:
                break;
        }
    }
}
