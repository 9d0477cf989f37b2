package com.fentalia.meikangdoctor.utils;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.fentalia.meikangdoctor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Util {

    //单一角色（12、13）首页：签约、租赁、检测设备、数据报告、报告查询
    public static int[] MainPicture = {R.drawable.index_qianyue, R.drawable.index_zulin, R.drawable.index_jiance,
            R.drawable.index_baogao, R.drawable.index_chaxun};
    public static String[] MainWords = {"签约", "租赁", "检测设备", "数据报告", "报告查询"};
    //多角色首页：多一个设备装机
    public static int[] MainPicture1 = {R.drawable.index_qianyue, R.drawable.index_zulin, R.drawable.index_jiance,
            R.drawable.index_baogao, R.drawable.index_zhuangji, R.drawable.index_chaxun};
    public static String[] MainWords1 = {"签约", "租赁", "检测设备", "数据报告", "设备装机", "报告查询"};

    /**
     * 字符串转Json
     */
    public static JSONObject strToJson(String jsonStr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 检查输入项：返回第一个为空的项的label，全部不为空返回"notNull"
     */
    public static String isNull(ArrayList<HashMap<String, String>> list) {
        for (HashMap<String, String> item : list) {
            String value = item.get("value");
            if (value == null || value.trim().length() == 0) {
                return item.get("label");
            }
        }
        return "notNull";
    }

    /**
     * 是否为纯数字
     */
    public static boolean isNumeric(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * 提示对话框
     */
    public static void shwoHintDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    /**
     * base64字符串转图片
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把检测项目参照值写入本地：testProjectItem表，以及ReferenceValue中的 项目编码+Low / 项目编码+High
     */
    public static void insertDataToDB(SQLiteDatabase db, JSONArray jsonArray, Context context) throws JSONException {
        SharedPreferences.Editor editor = context.getSharedPreferences("ReferenceValue", Context.MODE_PRIVATE).edit();
        db.beginTransaction();
        try {
            db.delete("testProjectItem", null, null);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String itemCode = item.getString("testItemCode");
                ContentValues values = new ContentValues();
                values.put("testItemName", item.getString("testItemName"));
                values.put("testItemCode", itemCode);
                values.put("testKindCode", item.getString("testKindCode"));
                values.put("testItemUnit", item.optString("unit"));
                values.put("lowValue", item.optString("referenceValueLow"));
                values.put("highValue", item.optString("referenceValueHigh"));
                db.insert("testProjectItem", null, values);
                editor.putString(itemCode + "Low", item.optString("referenceValueLow", "0.0"));
                editor.putString(itemCode + "High", item.optString("referenceValueHigh", "0.0"));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        editor.commit();
    }
}
