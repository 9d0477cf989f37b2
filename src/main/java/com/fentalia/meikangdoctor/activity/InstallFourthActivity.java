package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.ImageItem;
import com.fentalia.meikangdoctor.retrofit.RetrofitUtil2;
import com.fentalia.meikangdoctor.utils.Bimp;
import com.fentalia.meikangdoctor.utils.FileUtils;
import com.fentalia.meikangdoctor.utils.ScreenManager;
import com.fentalia.meikangdoctor.utils.SystemConst;
import com.fentalia.meikangdoctor.utils.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 第四步：联系人、联系电话、装机人员，从手机图片中选医院照片和报告照片，
 * 连同前三步留在SystemConst中的内容提交装机(installInstrument)，再按返回的isInstall进入第五步。
 */
public class InstallFourthActivity extends Activity implements View.OnClickListener {
    private static final int CHOOSE_HOSP = 1;//选医院照片
    private static final int CHOOSE_REPORT = 2;//选报告照片
    private EditText et_contactman;
    private EditText et_contact_phone;
    private EditText et_install_man;
    private ImageView iv_hosp;
    private GridView noScrollgridview;
    private ImageItem hospImage;//医院照片
    private List<ImageItem> reportImages = new ArrayList<>();//报告照片，与Bimp.drr一一对应
    private ReportAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_fourth);
        ScreenManager.getScreenManager().pushActivity(this);
        ((TextView) findViewById(R.id.title_tv)).setText("第四步");
        et_contactman = (EditText) findViewById(R.id.et_contactman);
        et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);
        et_install_man = (EditText) findViewById(R.id.et_install_man);
        iv_hosp = (ImageView) findViewById(R.id.iv_hosp);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        et_install_man.setText(SystemConst.realName);
        findViewById(R.id.title_image_left).setOnClickListener(this);
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
        iv_hosp.setOnClickListener(this);
        // 上一次装机选的图片不带到这一次
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.max = 0;
        adapter = new ReportAdapter();
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格为添加
                if (position == Bimp.bmp.size()) {
                    choosePicture(CHOOSE_REPORT);
                }
            }
        });
    }

    private void choosePicture(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hosp:
                choosePicture(CHOOSE_HOSP);
                break;
            case R.id.bt_next:
                submit();
                break;
            case R.id.bt_back:
            case R.id.title_image_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            ImageItem item = new ImageItem();
            item.imagePath = localPath(data.getData());
            if (requestCode == CHOOSE_HOSP) {
                item.thumbnailPath = FileUtils.saveBitmap(Bimp.revitionImageSize(item.imagePath), "hosp_" + System.currentTimeMillis());
                item.isSelected = true;
                hospImage = item;
                iv_hosp.setImageBitmap(BitmapFactory.decodeFile(item.thumbnailPath));
            } else if (requestCode == CHOOSE_REPORT) {
                Bimp.drr.add(item.imagePath);
                android.graphics.Bitmap bm = Bimp.revitionImageSize(item.imagePath);
                Bimp.bmp.add(bm);
                item.thumbnailPath = FileUtils.saveBitmap(bm, "report_" + System.currentTimeMillis() + "_" + Bimp.max);
                item.isSelected = true;
                reportImages.add(item);
                Bimp.max = Bimp.drr.size();
                adapter.notifyDataSetChanged();
            }
        } catch (IOException e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** 选中的图片的文件路径；内容提供者给的图片先复制到缓存目录 */
    private String localPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取 " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getPath();
    }

    private static String base64(String path) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        try {
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } finally {
            file.close();
        }
    }

    private void submit() {
        String contactMan = et_contactman.getText().toString().trim();
        String contactTel = et_contact_phone.getText().toString().trim();
        String installMan = et_install_man.getText().toString().trim();
        if ("".equals(contactMan)) {
            Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(contactTel)) {
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(installMan)) {
            Toast.makeText(this, "请输入装机人员", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", SystemConst.ids);
        params.put("mkMedicalInstrumenId", SystemConst.mkMedicalInstrumenId);
        params.put("simCode", SystemConst.simCode);
        params.put("province", SystemConst.province);
        params.put("city", SystemConst.city);
        params.put("district", SystemConst.district);
        params.put("installAddress", SystemConst.installAddress);
        params.put("marker", SystemConst.marker);
        // 选了医院时为医院装机(1)，否则为个人(2)
        if (SystemConst.id != -999) {
            params.put("installType", "1");
            params.put("hosId", String.valueOf(SystemConst.id));
        } else {
            params.put("installType", "2");
        }
        params.put("contactMan", contactMan);
        params.put("contactTel", contactTel);
        params.put("installMan", installMan);
        try {
            if (hospImage != null) {
                params.put("picture", base64(hospImage.thumbnailPath));
            }
            StringBuilder report = new StringBuilder();
            for (ImageItem item : reportImages) {
                report.append(report.length() > 0 ? "," : "").append(base64(item.thumbnailPath));
            }
            params.put("report", report.toString());
        } catch (IOException e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitUtil2.getService().installInstrument(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        JSONObject jsonObject = Util.strToJson(s);
                        if (jsonObject.getBoolean("success")) {
                            boolean isInstall = jsonObject.getJSONObject("data").getBoolean("isInstall");
                            Intent intent = new Intent(InstallFourthActivity.this, InstallLastActivity.class);
                            intent.putExtra("isInstall", isInstall);
                            startActivity(intent);
                        } else {
                            Toast.makeText(InstallFourthActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(InstallFourthActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 报告照片：已选的图片，最后一格为添加 */
    private class ReportAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Bimp.bmp.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_published_grida, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            if (position < Bimp.bmp.size()) {
                image.setImageBitmap(Bimp.bmp.get(position));
            } else {
                image.setImageResource(R.mipmap.icon_add_photo);
            }
            return convertView;
        }
    }
}
