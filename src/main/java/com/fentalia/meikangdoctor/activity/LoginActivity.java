/*
 * Runs the doctor login screen. It pre-fills the saved phone number and sends a login request
 * built from the typed fields, the device id and the app version. The reply is parsed on the main
 * thread, and only accounts whose userKind is "2" get through. On success it copies user and
 * doctor data into SystemConst statics, writes a QR image and the avatar to disk, handles a forced
 * or optional update, and signs in to the Tencent IM service, which opens MainTab. Each login tap
 * also fetches reference data into a local SQLite database, but only until the first successful
 * fetch is recorded in the "config" preferences.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.RoleInfo;
import com.fentalia.meikangdoctor.bean.UserInfo;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil;
import com.fentalia.meikangdoctor.utils.EncryptUtil;
import com.fentalia.meikangdoctor.utils.ExampleUtil;
import com.fentalia.meikangdoctor.utils.ImageUtil;
import com.fentalia.meikangdoctor.utils.MyToast;
import com.fentalia.meikangdoctor.utils.PushUtil;
import com.fentalia.meikangdoctor.utils.SqliteDBGetter;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.UpdateAPP;
import com.fentalia.meikangdoctor.utils.Util;
import com.fentalia.meikangdoctor.widget.InputMethodRelativeLayout;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.SplashView;
import com.tencent.qcloud.ui.NotifyDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends FragmentActivity implements SplashView, InputMethodRelativeLayout.OnSizeChangedListener, View.OnClickListener, View.OnFocusChangeListener
{
    private static final int LOGIN = 1;
    private LinearLayout boot, login_logo_layout_v, login_logo_layout_h;
    private ImageView imageView_account_clear, imageView_password_clear;
    private InputMethodRelativeLayout layout;
    private EditText editText_account, editText_password;
    private Button btn_register, btn_login, btn_forget_password;
    private ProgressDialog progressDialog;
    private SharedPreferences preferences;
    /**
     * Holds the last parsed server reply; both the login callback and the reference-value callback
     * overwrite it, so it is only meaningful inside the callback that just set it.
     */
    private JSONObject jsonObject;
    private UserInfo info;
    /**
     * Parsed from the roleInfo JSON in the login reply; only its first element decides the role
     * id.
     */
    private List<RoleInfo> roleInfos;
    /**
     * Role id of the first role; values 12 and 13 are the ones for which doctor fields are read
     * from the reply.
     */
    private int id;
    /**
     * Created in onCreate and used only when the server reports that an update is mandatory.
     */
    private UpdateAPP mUpdateAPP;
    /**
     * MD5 hash loaded from preferences at startup, not plain text; it is sent in place of hashing
     * the field whenever the field still shows the placeholder.
     */
    private String password = "";

    private static final int ReferenceValue = 2;

    //二维码
    public static boolean createQRImage(String url, int widthPix, int heightPix, String picfileName)
    {
        // Returns false for a null or empty url and for any exception during encoding or writing,
        // so callers only see success or failure.
        try
        {
            if (url == null || "".equals(url))
            {
                return false;
            }
            // 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,以防模糊,导致识别失败
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint lets non-ASCII text in the url be encoded correctly.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix matrix = new QRCodeWriter()
                    .encode(url, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            int width = widthPix;
            int height = heightPix;
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            // Flattens the matrix row by row into a row-major array; for width 4, module (x=1,
            // y=2) lands at index 2*4+1 = 9, black when set and white otherwise.
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    if (matrix.get(x, y))
                    {
                        pixels[y * width + x] = Color.BLACK;
                    }
                    else
                    {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            // ARGB_8888 matches the full-color int values written into pixels, and the bitmap is
            // the exact encoded size, so no scaling happens.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (bitmap == null)
            {
                return false;
            }
            // 将二维码图片保存到指定路径
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(picfileName));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Records the value under "quitLogin" in the shared "config" file; commit writes synchronously
     * before returning.
     */
    private void quitLogin(String value)
    {
        SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();//拿到Editor
        editor.putString("quitLogin", value);
        editor.commit();//提交修改
    }

    /**
     * Creates the file if needed, then writes the bitmap as lossless PNG; errors are only printed,
     * and the stream is closed in finally even when compress or flush fails.
     */
    public void saveBitmap(String fileName, Bitmap mBitmap) {
        File f = new File(fileName);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Called after a successful login so that the next onCreate can pre-fill the account.
     */
    private void savePhoneAndPass2Config()
    {
        SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PHONELOGIN", editText_account.getText().toString());
        // When the field still holds the placeholder, no hash is written, so the hash stored
        // earlier stays in place; a newly typed password replaces it with its MD5.
        if (!"$password12345678$".equals(editText_password.getText().toString()))
        {
            try
            {
                editor.putString("PASSWORDLOGIN", EncryptUtil.md5Encrypt(editText_password.getText().toString()));
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
        }
        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById call below, or each lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        mUpdateAPP = new UpdateAPP(this);
        layout = (InputMethodRelativeLayout) findViewById(R.id.loginpage);
        layout.setOnSizeChangedListener(LoginActivity.this);
        login_logo_layout_v = (LinearLayout) findViewById(R.id.login_logo_layout_v);
        login_logo_layout_h = (LinearLayout) findViewById(R.id.login_logo_layout_h);
        boot = (LinearLayout) findViewById(R.id.reg_and_forget_password_layout);
        editText_account = (EditText) findViewById(R.id.login_edit_account);
        editText_password = (EditText) findViewById(R.id.login_edit_password);
        editText_account.setOnFocusChangeListener(this);
        editText_password.setOnFocusChangeListener(this);
        preferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
        String phone = preferences.getString("PHONELOGIN", "");
        // The stored value is a hash, so it can't be shown; the field gets the fixed placeholder
        // instead, and the login click swaps this hash back in.
        password = preferences.getString("PASSWORDLOGIN", "");
        // With no saved phone the password field stays empty and the user must type both values.
        if (!phone.equals(""))
        {
            editText_account.setText(phone);
            editText_password.setText("$password12345678$");
        }
        imageView_account_clear = (ImageView) findViewById(R.id.login_account_edit_clear);
        imageView_account_clear.setOnClickListener(this);
        imageView_account_clear.setVisibility(View.GONE);
        imageView_password_clear = (ImageView) findViewById(R.id.login_password_edit_clear);
        imageView_password_clear.setOnClickListener(this);
        imageView_password_clear.setVisibility(View.GONE);
        btn_login = (Button) findViewById(R.id.login_btn);
        btn_login.setOnClickListener(this);
        btn_register = (Button) findViewById(R.id.register_btn);
        btn_register.setOnClickListener(this);
        btn_forget_password = (Button) findViewById(R.id.forget_password_btn);
        btn_forget_password.setOnClickListener(this);
    }

    /**
     * Keyboard shown switches to the compact horizontal logo and hides the register and
     * forget-password row, leaving room for the fields; hidden restores the vertical logo and the
     * row.
     */
    @Override
    public void onSizeChange(boolean keyboardShown, int w, int h)
    {
        if (keyboardShown)
        {
            layout.setPadding(0, 0, 0, 0);
            boot.setVisibility(View.GONE);
            login_logo_layout_v.setVisibility(View.GONE);
            login_logo_layout_h.setVisibility(View.VISIBLE);
        }
        else
        {
            layout.setPadding(0, 0, 0, 0);
            boot.setVisibility(View.VISIBLE);
            login_logo_layout_v.setVisibility(View.VISIBLE);
            login_logo_layout_h.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the clear icons, login and forget-password taps; ids without a case, such as the
     * register button, fall through to default and do nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_account_edit_clear:
                editText_account.setText("");
                break;
            case R.id.login_password_edit_clear:
                editText_password.setText("");
                break;
            case R.id.login_btn:
                // checkEdit returns "notNull" when both fields have text; any other return is put
                // in front of the empty-input toast text.
                String isNull = checkEdit();
                if (!isNull.equals("notNull"))
                {
                    Toast.makeText(this, isNull + "输入为空", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The dialog is dismissed on every path of the reply callbacks: non-doctor,
                    // success, server failure, JSON error, empty reply and network error.
                    progressDialog = ProgressDialog.show(this, "登录中。。。", "loding");
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", editText_account.getText().toString());
                    // The device id is sent as openID along with type "0" and appCode "5".
                    String openId = ExampleUtil.getDeviceId(this);
                    params.put("type", "0");
                    params.put("openID", openId);
                    try
                    {
                        // The hash of the typed text is put first; the check below replaces it
                        // when the field only shows the placeholder, so the server always gets a
                        // hash.
                        params.put("password", EncryptUtil.md5Encrypt(editText_password.getText().toString()));
                    }
                    catch (NoSuchAlgorithmException e)
                    {
                        e.printStackTrace();
                    }
                    if ("$password12345678$".equals(editText_password.getText().toString()))
                    {
                        params.put("password", password);
                    }
                    params.put("appCode", "5");
                    params.put("version", Util.getVersionName(this));

                    // The request runs on the io scheduler and both consumers run on the main
                    // thread, so they can touch views and show dialogs directly.
                    RetrofitUtil.getService().login(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>()
                            {
                                @Override
                                public void accept(@NonNull String jsonStr) throws Exception
                                {
                                    // An empty or null body is treated like a network failure and
                                    // gets the same toast as the error consumer.
                                    if (jsonStr != null && jsonStr.length() != 0)
                                    {
                                        jsonObject = Util.strToJson(jsonStr);
                                        try
                                        {
                                            if (jsonObject.getBoolean("success"))
                                            {
                                                JSONObject data = jsonObject.getJSONObject("data");
                                                JSONObject user = data.getJSONObject("user");
                                                String userSig = data.get("usersig").toString();
                                                // Only userKind "2" counts as a doctor; any other
                                                // kind gets a hint dialog and nothing is stored.
                                                if (!user.getString("userKind").equals("2"))
                                                {
                                                    progressDialog.dismiss();
                                                    Util.showHintDialog(LoginActivity.this, "登录错误", "该账号非医生账号！");
                                                }
                                                else
                                                {
                                                    // The raw role JSON is kept in SystemConst for other
                                                    // screens, and is also parsed here to get the role
                                                    // id.
                                                    SystemConst.roleInfoJson = data.getString("roleInfo");
                                                    //保存id
                                                    roleInfos = JSONArray.parseArray(SystemConst.roleInfoJson, RoleInfo.class);
                                                    id = roleInfos.get(0).getRole_id();

                                                    // The QR image goes into the parent of the app's
                                                    // private files directory, under a fixed name.
                                                    final String filePath = getFilesDir().getParent() + "/qr_docimg.jpg";

                                                    quitLogin("no");

                                                    // Only roles 12 and 13 read the doctor object; for
                                                    // other roles doctorId and userId keep whatever
                                                    // values the statics already held.
                                                    if (id == 12 || id == 13)
                                                    {
                                                        JSONObject doctor = data.getJSONObject("doctor");
                                                        SystemConst.doctorId = doctor.getString("id");
                                                        SystemConst.userId = doctor.get("userId").toString();
                                                    }
                                                    SystemConst.realName = user.getString("realName");
                                                    WindowManager wm = getWindowManager();
                                                    // The QR side is half the screen width minus 20; on
                                                    // a 1080 px wide display that is 1080/2 - 20 = 520
                                                    // px square.
                                                    final int width = wm.getDefaultDisplay().getWidth();

                                                    //二维码图片较大时，生成图片、保存文件的时间可能较长，因此放在新线程中
                                                    Thread qrImageThread = new Thread(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            // SystemConst.doctorId is read when the thread runs,
                                                            // after it was set above, so the image encodes
                                                            // "doctorid=" followed by that id.
                                                            createQRImage("doctorid=" + SystemConst.doctorId, width / 2 - 20, width / 2 - 20, filePath);

                                                        }

                                                    });
                                                    qrImageThread.start();
                                                    SystemConst.PHONENUM = editText_account.getText().toString();

                                                    // Both an empty string and the literal text "null"
                                                    // mean there is no avatar, so nothing is decoded or
                                                    // saved.
                                                    if (!user.getString("userImage").equals("") &&!user.getString("userImage").equals("null") )
                                                    {
                                                        Bitmap mBitmap = Util.base64ToBitmap(user.getString("userImage"));
                                                        saveBitmap(ImageUtil.ALBUM_PATH_image_face, mBitmap);
                                                    }

                                                    // This UserInfo is a fresh object that is filled in
                                                    // but not passed to loginSig, which receives the sig
                                                    // and phone number directly.
                                                    info = new UserInfo();
                                                    info.setId(SystemConst.PHONENUM);
                                                    info.setUserSig(userSig);
                                                    JSONObject appVersion = data.getJSONObject("appVersion");
                                                    // A mandatory update hands control to UpdateAPP and
                                                    // skips the IM login, so MainTab is not opened on
                                                    // this path.
                                                    if (appVersion.getBoolean("mustUpdateApp"))
                                                    {
                                                        String appversionCode = appVersion.getString("version");
                                                        String appAddress = appVersion.getString("appAddress");
                                                        mUpdateAPP.checkAndUpdateauto(appversionCode, appAddress, false);
                                                    }
                                                    else if (appVersion.getBoolean("updateApp"))
                                                    {
                                                        // An optional update only shows a reminder toast,
                                                        // then the IM login goes ahead as in the plain case.
                                                        Toast.makeText(LoginActivity.this, "请在个人界面里面更新您的app版本，避免影响您的使用", Toast.LENGTH_SHORT).show();
                                                        loginSig(LoginActivity.this, userSig, SystemConst.PHONENUM);
                                                    }
                                                    else
                                                    {
                                                        loginSig(LoginActivity.this, userSig, SystemConst.PHONENUM);
                                                    }
                                                    // Credentials are saved and the dialog is dismissed
                                                    // on every doctor path, including the
                                                    // mandatory-update one, while the IM login, if any,
                                                    // is still pending.
                                                    savePhoneAndPass2Config();
                                                    progressDialog.dismiss();
                                                }
                                            }
                                            else
                                            {
                                                // A false success flag shows the server's msg text
                                                // and keeps the user on this screen.
                                                progressDialog.dismiss();
                                                MyToast.show(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                                            }
                                        }
                                        catch (JSONException e)
                                        {
                                            progressDialog.dismiss();
                                            e.printStackTrace();
                                        }
                                    }
                                    else
                                    {
                                        // Reached when the body is null or empty.
                                        progressDialog.dismiss();
                                        Toast.makeText(LoginActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Consumer<Throwable>()
                            {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception
                                {
                                    // Any transport error closes the dialog and shows the same
                                    // network hint as an empty body.
                                    progressDialog.dismiss();
                                    Toast.makeText(LoginActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                                }
                            });

                    // Runs right after the login request is subscribed, not after it returns, so
                    // the reference-data fetch runs alongside the login whatever its result.
                    getReferenceValue();
                }
                break;
            //忘记密码
            case R.id.forget_password_btn:
            {
                // The "forget" extra tells ForgetPassword which of its two modes to open in.
                Intent intent2 = new Intent(this, ForgetPassword.class);
                intent2.putExtra("ForgetOrSet", "forget");
                startActivity(intent2);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Pairs each field's text with the label shown in the empty-input toast; the account entry
     * comes first, before the password entry.
     */
    private String checkEdit()
    {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> accountEntry = new HashMap<>();
        accountEntry.put("label", "账号");
        accountEntry.put("value", editText_account.getText().toString());
        HashMap<String, String> passwordEntry = new HashMap<>();
        passwordEntry.put("label", "密码");
        passwordEntry.put("value", editText_password.getText().toString());
        list.add(accountEntry);
        list.add(passwordEntry);
        return Util.isNull(list);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Any focus change, whether gained or lost, switches to the compact layout; only the back
        // key or the keyboard closing restores the full one.
        layout.setPadding(0, 0, 0, 0);
        boot.setVisibility(View.GONE);
        login_logo_layout_v.setVisibility(View.GONE);
        login_logo_layout_h.setVisibility(View.VISIBLE);
        switch (v.getId())
        {
            case R.id.login_edit_account:
                if (hasFocus)
                    imageView_account_clear.setVisibility(View.VISIBLE);
                else
                {
                    imageView_account_clear.setVisibility(View.GONE);
                    // When the account field loses focus the soft keyboard is toggled with
                    // HIDE_NOT_ALWAYS; losing focus on the password field only hides its clear
                    // icon.
                    InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.login_edit_password:
                if (hasFocus)
                    imageView_password_clear.setVisibility(View.VISIBLE);
                else
                    imageView_password_clear.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back closes the screen only when neither field has focus; otherwise it restores the
            // full layout and super is not called, so the activity stays open.
            if (!editText_account.hasFocus() && !editText_password.hasFocus())
            {
                finish();
            }
            else
            {
                layout.setPadding(0, 0, 0, 0);
                boot.setVisibility(View.VISIBLE);
                login_logo_layout_v.setVisibility(View.VISIBLE);
                login_logo_layout_h.setVisibility(View.GONE);
            }
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only for the back key; other keys return earlier through super.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    private void getReferenceValue()
    {
        // The flag defaults to "yes", so a fresh install fetches the data; it becomes "no" only
        // after a reply with success true.
        preferences = getSharedPreferences("config", Activity.MODE_PRIVATE);
        //preferences可以判断基础数据表中的数据是否已存在本地
        //如果第一次从服务器拿到数据信息，
        // 在preferences中标记，以后判断是否存在本地
        String isFirstGetReferenceValue = preferences.getString("isFirstGetReferenceValue", "yes");
        //获取参照值
        if (isFirstGetReferenceValue.equals("yes"))
        {
            Map<String, String> params = new HashMap<>();
            // Sends an empty parameter map; the reply's data array holds the rows that go into the
            // local database.
            RetrofitUtil.getService().testReferenceValue(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>()
                    {
                        @Override
                        public void accept(@NonNull String jsonStr) throws Exception
                        {
                            if (jsonStr != null && jsonStr.length() != 0)
                            {
                                jsonObject = Util.strToJson(jsonStr);
                                try
                                {
                                    if (jsonObject.getBoolean("success"))
                                    {
                                        // The flag is committed before the rows are written, and
                                        // any exception from opening or filling the database is
                                        // only printed.
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("isFirstGetReferenceValue", "no");
                                        editor.commit();
                                        try
                                        {
                                            org.json.JSONArray jsonArray = jsonObject.getJSONArray("data");
                                            SqliteDBGetter getter = SqliteDBGetter.newInstance();
                                            // Opens the bundled "medical.db" through the getter's
                                            // factory method and hands the array to Util for
                                            // insertion.
                                            SQLiteDatabase database = getter.openDatabase(LoginActivity.this, "medical.db");
                                            Util.insertDataToDB(database, jsonArray,LoginActivity.this);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                    else
                                    {
                                        MyToast.show(LoginActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                Toast.makeText(LoginActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Consumer<Throwable>()
                    {
                        // Network errors are ignored here, so the flag stays "yes" and the fetch
                        // is tried again on the next login tap.
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception
                        {}
                    });

        }

    }
    /**
     * SplashView callback; it re-inits the friendship and group events, touches MessageEvent, then
     * signs in to IM with the sig and id held by the UserInfo singleton.
     */
    @Override
    public void navToHome()
    {
        FriendshipEvent.getInstance().init();
        MessageEvent.getInstance();
        GroupEvent.getInstance().init();
        // Logs the stored sig before it is reused for the IM login.
        Log.d("LOG11",UserInfo.getInstance().getUserSig()+"usersig");
        loginSig(this,UserInfo.getInstance().getUserSig(),UserInfo.getInstance().getId());
    }

    @Override
    public void navToLogin()
    {


    }

    /**
     * A user counts as logged in once the UserInfo singleton has a non-null id.
     */
    @Override
    public boolean isUserLogin()
    {
        return UserInfo.getInstance().getId() != null;
    }


    /**
     * Initializes the friendship, message and group event singletons before the IM login so that
     * they are ready when the SDK starts delivering events.
     */
    public void loginSig(final Context context, final String loginSig, String name)
    {
        FriendshipEvent.getInstance().init();
        MessageEvent.getInstance();
        GroupEvent.getInstance().init();
        TIMUser user = new TIMUser();
        user.setIdentifier(name);
        user.setAppIdAt3rd("YOUR_SDK_APP_ID");
        user.setAccountType("YOUR_ACCOUNT_TYPE");
        // The name becomes the IM identifier and loginSig the signature issued with the login
        // reply; the callback fires later, after this method has returned.
        TIMManager.getInstance().login(0,user, loginSig,new TIMCallBack() {
            @Override
            public void onSuccess() {//登录成功
                Log.d("onSuccess","onSuccess1");
                PushUtil.getInstance();
                MessageEvent.getInstance();
                // On success the push helper and message event are created, MainTab is started,
                // and this activity finishes so that back does not return to the login form.
                Intent intent = new Intent(LoginActivity.this, MainTab.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String desc) {//登录失败
                Log.d("onError",code+":"+desc);
                // Code 6208 shows the kick-out notice, and confirming it retries through navToHome
                // with the singleton's credentials; other codes only show a toast.
                switch (code)
                {
                    case 6208:
                        //您的账号已在其它设备登录，请重新登录！
                        NotifyDialog dialog = new NotifyDialog();
                        dialog.show(getString(R.string.kick_logout), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                navToHome();
                            }
                        });
                        break;
                    // Code 6200 gets the timeout message; every other code falls to the generic
                    // login error.
                    case 6200:
                        Toast.makeText(context,getString(R.string.login_error_timeout),Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context,getString(R.string.login_error),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

}
