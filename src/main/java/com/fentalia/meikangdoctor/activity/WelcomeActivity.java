/*
 * Startup screen that decides where the app goes on launch. On first use it creates the local
 * database and hands off to the guide screen. Otherwise it starts the IM SDK. It then either
 * replays the saved phone and password login through the Retrofit service, or waits one second and
 * logs into IM with the ticket cached by TLS. A successful server login fills the static
 * SystemConst fields and saves the avatar, then loginSig signs into IM, whose callback opens
 * MainTab on success or LoginActivity on most failures.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.utils.Utils;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.RoleInfo;
import com.fentalia.meikangdoctor.bean.UserInfo;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.ExampleUtil;
import com.fentalia.meikangdoctor.utils.ImageUtil;
import com.fentalia.meikangdoctor.utils.PushUtil;
import com.fentalia.meikangdoctor.utils.SqliteDBGetter;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.UpdateAPP;
import com.fentalia.meikangdoctor.utils.Util;
import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.presentation.presenter.SplashPresenter;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;
import com.tencent.qcloud.ui.NotifyDialog;
import com.tencent.tauth.Tencent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends FragmentActivity implements SplashView {
    /**
     * Message code that myHandler switches on.
     */
    private static final int LOGIN = 1;
    //应用的SDKAPPID（占位值）
    private static final int SDK_APP_ID = 0;
    //应用的账号类型（占位值）
    private static final int ACCOUNT_TYPE = 0;
    private UpdateAPP mUpdateAPP;
    private SQLiteDatabase db;
    //存储SharedPreferences的数据
    private SharedPreferences preferences;
    /**
     * Built from the login response with the phone number as id and the IM ticket.
     */
    private UserInfo info;
    private ProgressDialog progressDialog;
    /**
     * Parsed body of the most recent login response.
     */
    private JSONObject jsonObject;
    private List<RoleInfo> roleInfos;
    private int roleId;
    /**
     * IM ticket taken from the login response; navToHome reuses it when the kick dialog asks to
     * log in again.
     */
    private String userSig;
    public static Tencent mTencent;
    private ProgressBar PB_custom;
    /**
     * Created during field initialisation on the main thread, so delayed runnables posted here run
     * on the UI thread.
     */
    private Handler handler = new Handler();

    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN:
                    String str = (String) msg.obj;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Created in init() with this activity as its SplashView, which is why navToHome, navToLogin
     * and isUserLogin are implemented below.
     */
    SplashPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_welcome);
        mUpdateAPP = new UpdateAPP(this);

        // Sets up the utility library with this context before any of its helpers are used.
        Utils.init(this);

        //用来放置二维码图片
        File file = new File(Environment.getExternalStorageDirectory() + "/.fentalia/");
        //File是否存在，如果不存在则创建
        if (!file.exists()) {
            // mkdir creates only the last level, so the external storage root must already exist;
            // the result is not checked.
            file.mkdir();
        }
        //用来放置二维码图片
        file = new File(Environment.getExternalStorageDirectory() + "/.fentalia/qrcode/");
        //File是否存在，如果不存在则创建
        if (!file.exists()) {
            // mkdirs also creates any missing parents; failure is silently ignored here and in the
            // blocks below.
            file.mkdirs();
        }
        file = new File(this.getFilesDir() + "/.fentalia/qrcode/");
        //File是否存在，如果不存在则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File("/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.fentalia.meikangdoctor/");
        //File是否存在，如果不存在则创建
        if (!file.exists()) {
            file.mkdirs();
        }

        //二维码图片放置目录
        file = new File(Environment.getDataDirectory().getAbsolutePath() + "/fentalia/qrcode/");
        //File是否存在，如果不存在则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        //外部存储状态
        String sdPath = Environment.getExternalStorageState();
        //内部文件目录
        String cachePath = this.getFilesDir().getPath();

        //获取SharedPreferences对象
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        //读取数据
        String isFirstUse = preferences.getString("isFirstUse20151223", "yes");
        // Defaults to "no", meaning the user never logged out explicitly.
        String quitLogin = preferences.getString("quitLogin", "no");
        if (isFirstUse.equals("yes")) {
            // The database is created before leaving, and finish() removes this screen so Back
            // does not return to it.
            db = SqliteDBGetter.newInstance().createDatabase(this, "medical.db", db);
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The IM core, TLS and presenter must be set up before either login path below runs.
            init();
            String phone = preferences.getString("PHONELOGIN", "");
            String password = preferences.getString("PASSWORDLOGIN", "");
            // Automatic login needs both conditions: for example, quitLogin "yes" or an empty
            // saved phone falls through to the delayed IM-only login.
            if (quitLogin.equals("no") && !phone.equals("")) {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("password", password);
                String deviceId = ExampleUtil.getDeviceId(this);
                params.put("type", "0");
                params.put("openID", deviceId);
                params.put("appCode", "5");
                params.put("version", Util.getVersionName(this));
                // The request runs on an IO thread and results are delivered on the main thread,
                // so the Toasts and activity starts in the consumers are safe to make.
                RetrofitUtil.getService().login(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String jsonStr) throws Exception {
                                // An empty body is handled like a network failure: go to the login
                                // screen and ask the user to check the network.
                                if (jsonStr == null || jsonStr.length() == 0) {
                                    navToLogin();
                                    Toast.makeText(WelcomeActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                jsonObject = Util.strToJson(jsonStr);
                                // A JSONException is only printed, leaving the user on this screen
                                // with no navigation.
                                try {
                                    if (jsonObject.getBoolean("success")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        JSONObject user = data.getJSONObject("user");
                                        SystemConst.roleInfoJson = data.getString("roleInfo");
                                        roleInfos = JSONArray.parseArray(SystemConst.roleInfoJson, RoleInfo.class);
                                        // Only the first role in the list decides the branch
                                        // below.
                                        roleId = roleInfos.get(0).getRole_id();
                                        userSig = data.get("usersig").toString();
                                        // Any userKind other than "2" skips saving the profile and
                                        // the update check and goes straight to the IM login with
                                        // the saved phone.
                                        if (!user.getString("userKind").equals("2")) {
                                            loginSig(WelcomeActivity.this, userSig, preferences.getString("PHONELOGIN", ""));
                                            return;
                                        }

                                        // Marks the session as still logged in so the next launch
                                        // auto-logs in again.
                                        quitLogin("no");

                                        // The doctor object is read only for these two role ids;
                                        // other roles leave SystemConst.doctorId and userId as
                                        // they were.
                                        if (roleId == 12 || roleId == 13) {
                                            JSONObject doctor = data.getJSONObject("doctor");
                                            SystemConst.doctorId = doctor.getString("id");
                                            SystemConst.userId = doctor.get("userId").toString();
                                        }
                                        SystemConst.PHONENUM = preferences.getString("PHONELOGIN", "");
                                        SystemConst.realName = user.getString("realName");
                                        // The avatar is skipped when the field is empty or the
                                        // literal text "null"; otherwise it is base64-decoded and
                                        // written to the face image path.
                                        if (!user.getString("userImage").equals("") && !user.getString("userImage").equals("null")) {
                                            Bitmap mBitmap = Util.base64ToBitmap(user.getString("userImage"));
                                            saveBitmap(ImageUtil.ALBUM_PATH_image_face, mBitmap);
                                        }
                                        info = new UserInfo();
                                        info.setId(SystemConst.PHONENUM);
                                        info.setUserSig(userSig);
                                        JSONObject appVersion = data.getJSONObject("appVersion");
                                        // A forced update hands control to mUpdateAPP and does not
                                        // call loginSig, so no IM login happens from this branch.
                                        if (appVersion.getBoolean("mustUpdateApp")) {
                                            String version = appVersion.getString("version");
                                            String appAddress = appVersion.getString("appAddress");
                                            mUpdateAPP.checkAndUpdateauto(version, appAddress, false);

                                        } else {
                                            // An optional update only shows a reminder; both
                                            // branches continue to the IM login with the same
                                            // arguments.
                                            if (appVersion.getBoolean("updateApp")) {
                                                Toast.makeText(WelcomeActivity.this, "请在个人界面里面更新您的app版本，避免影响您的使用", Toast.LENGTH_SHORT).show();
                                                loginSig(WelcomeActivity.this, userSig, SystemConst.PHONENUM);
                                            } else {
                                                loginSig(WelcomeActivity.this, userSig, SystemConst.PHONENUM);
                                            }
                                        }
                                    } else {
                                        // Server reported failure, so the user must enter
                                        // credentials on the login screen.
                                        navToLogin();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // In RxJava 2 an exception thrown from the success consumer is
                                // also routed here, so errors other than JSONException also land
                                // on the login screen.
                                navToLogin();
                                Toast.makeText(WelcomeActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                PB_custom = (ProgressBar) findViewById(R.id.PB_custom);
                // Shows the progress bar for 1000 ms, then logs into IM with the ticket init()
                // loaded from TLS and whatever SystemConst.PHONENUM currently holds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PB_custom.setVisibility(View.GONE);
                        loginSig(WelcomeActivity.this, UserInfo.getInstance().getUserSig(), SystemConst.PHONENUM);
                    }
                }, 1000);
            }
        }
    }

    /**
     * 保存退出登录状态
     */
    private void quitLogin(String quitStr) {
        //读取数据
        SharedPreferences preferences = getSharedPreferences("config",
                Context.MODE_PRIVATE);
        //存储quitLogin数据
        SharedPreferences.Editor editor = preferences.edit();
        // commit() writes synchronously, so the flag is stored before navigation continues.
        editor.putString("quitLogin", quitStr);
        //提交数据
        editor.commit();
    }

    /**
     * Writes the bitmap as a PNG at the given path, replacing any existing content. If the file
     * cannot be created or opened (for example, a missing parent directory), it returns without
     * writing. A failed compress, including a null bitmap, is printed, and the stream is still
     * closed in the finally block. The quality value 100 has no effect for lossless PNG.
     */
    public void saveBitmap(String fileName, Bitmap mBitmap) {
        File f = new File(fileName);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached from the kick-out dialog. It re-registers the friendship and group listeners and
     * retries the IM login with the userSig field and the saved phone, so repeated kicks can loop
     * through the dialog again.
     */
    @Override
    public void navToHome() {
        /**
         * 启动后台监听服务
         */
        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init();
        RefreshEvent.getInstance();
        Log.d("LOG", UserInfo.getInstance().getUserSig() + "  "
                + UserInfo.getInstance().getId());
        loginSig(WelcomeActivity.this, userSig, preferences.getString("PHONELOGIN", ""));
    }

    @Override
    public void navToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isUserLogin() {
        return false;
    }


    /**
     * 登录IM的帐户
     *
     * @param context
     * @param userSig
     * @param userName
     */
    public void loginSig(final Context context, String userSig, final String userName) {
        FriendshipEvent.getInstance().init();
        MessageEvent.getInstance();
        GroupEvent.getInstance().init();
        //登录之前要初始化群和资料关系链，helper是一个监听：
        //sdkId需要是应用的SDKAPPID,accountType需要是应用的账号类型，userName是用户的identifier，登录票据userSig是上一步中的用户登录票据。
        TIMUser user = new TIMUser();
        user.setIdentifier(userName);
        // The app id and account type are both passed as strings built from the int constants.
        user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
        user.setAccountType(String.valueOf(ACCOUNT_TYPE));
        TIMManager.getInstance().login(SDK_APP_ID, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                switch (code) {
                    case 6208:
                        NotifyDialog dialog = new NotifyDialog();
                        dialog.show(getString(R.string.kick_logout), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                navToHome();
                            }
                        });
                        break;
                    case 6200:
                        Toast.makeText(context, getString(R.string.login_error_timeout), Toast.LENGTH_SHORT).show();
                        navToLogin();
                        break;
                    default:
                        Toast.makeText(context, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                        navToLogin();
                        break;
                }
            }

            @Override
            public void onSuccess() {
                PushUtil.getInstance();
                MessageEvent.getInstance();
                String mobileType = Build.MANUFACTURER;
                Log.i("Tag", "success");
                Intent intent = new Intent(WelcomeActivity.this, MainTab.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 初始化IM相关SDK
     */
    private void init() {

        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // The log level is stored as an enum ordinal in the "data" preferences and defaults to
        // DEBUG.
        int loglvl = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());

        //初始化IMSDK内核
        InitBusiness.start(getApplicationContext(), loglvl);

        //初始化TLS
        TlsBusiness.init(getApplicationContext());

        //初始化用户动态监听器
        RefreshEvent.getInstance();

        //获取用户帐户信息
        String id = TLSService.getInstance().getLastUserIdentifier();
        UserInfo.getInstance().setId(id);
        // The ticket is looked up by the identifier just read, so both describe the same
        // previously logged-in account.
        UserInfo.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));

        presenter = new SplashPresenter(this);
    }
}
