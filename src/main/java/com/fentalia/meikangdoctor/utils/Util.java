/*
 * Static helpers used across screens: home-grid icon and label arrays, JSON and Base64 conversion,
 * form and digit checks, version lookup, dialogs and keyboard control, age from an ID number, and
 * parsing of test items and records. The methods do not depend on one another. Only insertDataToDB
 * writes state: it replaces the testProjectItem table and the ReferenceValue preferences in one
 * pass.
 */
package com.fentalia.meikangdoctor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
    /**
     * Each label must stay at the same index as its icon in MainPicture, because the two arrays
     * are read as pairs.
     */
    public static String[] MainWords = {"签约", "租赁", "检测设备", "数据报告", "报告查询"};
    //多角色首页：多一个设备装机
    public static int[] MainPicture1 = {R.drawable.index_qianyue, R.drawable.index_zulin, R.drawable.index_jiance,
            R.drawable.index_baogao, R.drawable.index_zhuangji, R.drawable.index_chaxun};
    /**
     * Pairs with MainPicture1; the installation entry sits at index 4, so 报告查询 moves to index 5.
     */
    public static String[] MainWords1 = {"签约", "租赁", "检测设备", "数据报告", "设备装机", "报告查询"};

    /**
     * 字符串转Json
     */
    public static JSONObject strToJson(String jsonStr) {
        return com.fentalia.commonbusness.utils.Util.strToJson(jsonStr);
    }

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            // versionName is read from the installed package; if the lookup fails, an empty name
            // is returned, which UpdateAPP.isNewer compares as version 0.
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
            // Whitespace-only values count as empty; the first failing item is returned, so list
            // order decides which label is reported, and an empty list returns notNull.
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
        // Needs at least one ASCII digit and nothing else, so signs, spaces and decimal points all
        // fail.
        return str.matches("[0-9]+");
    }

    /**
     * 提示对话框
     */
    public static void showHintDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    /**
     * base64字符串转图片
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // DEFAULT decodes standard Base64 and tolerates line breaks; decodeByteArray returns null
        // when the bytes are not a supported image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把检测项目参照值写入本地：testProjectItem表，以及ReferenceValue中的 项目编码+Low / 项目编码+High
     */
    public static void insertDataToDB(SQLiteDatabase db, JSONArray jsonArray, Context context) throws JSONException {
        // If any item lacks a required key, getString throws. The finally block then ends the
        // transaction without success, which rolls back the delete and the inserts. The exception
        // also skips commit, so no preferences change.
        SharedPreferences.Editor editor = context.getSharedPreferences("ReferenceValue", Context.MODE_PRIVATE).edit();
        db.beginTransaction();
        try {
            // Deleting first makes each call a full replacement rather than a merge.
            db.delete("testProjectItem", null, null);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String itemCode = item.getString("testItemCode");
                ContentValues values = new ContentValues();
                values.put("testItemName", item.getString("testItemName"));
                values.put("testItemCode", itemCode);
                values.put("testKindCode", item.getString("testKindCode"));
                // optString is used for optional fields so that a missing unit or reference value
                // does not throw.
                values.put("testItemUnit", item.optString("unit"));
                values.put("lowValue", item.optString("referenceValueLow"));
                values.put("highValue", item.optString("referenceValueHigh"));
                db.insert("testProjectItem", null, values);
                // Keys are the item code plus Low or High, e.g. code A01 gives A01Low and A01High;
                // missing reference values default to 0.0 here but not in the table row.
                editor.putString(itemCode + "Low", item.optString("referenceValueLow", "0.0"));
                editor.putString(itemCode + "High", item.optString("referenceValueHigh", "0.0"));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        editor.commit();
    }

    /**
     * 百分比：num/total，保留两位小数，如 1/3 -> "33.33%"
     */
    public static String toPercent(int num, int total) {
        // Locale.US keeps a dot as the decimal mark; 1 of 3 is 33.333…, formatted as 33.33%. A
        // total of 0 divides a double by zero and gives Infinity or NaN rather than throwing.
        return String.format(java.util.Locale.US, "%.2f%%", num * 100.0 / total);
    }

    /**
     * 根据身份证号（18位或15位）里的出生日期算周岁；号码不对返回0
     */
    public static int getAge(String idCard) {
        String id = idCard == null ? "" : idCard.trim();
        // 18-character numbers hold yyyyMMdd at indices 6–13, and 15-character numbers hold yyMMdd
        // at 6–11 with 19 prefixed; any other length leaves birth unmatched, so 0 is returned.
        String birth = id.length() == 18 ? id.substring(6, 14) : id.length() == 15 ? "19" + id.substring(6, 12) : "";
        // Also returns 0 when the extracted part contains a letter such as X.
        if (!birth.matches("\\d{8}")) {
            return 0;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        int year = Integer.parseInt(birth.substring(0, 4));
        int monthDay = Integer.parseInt(birth.substring(4));
        // Example: a year difference of 34 with today's month-day 310 against a birth month-day of
        // 815 drops the age to 33.
        int age = now.get(java.util.Calendar.YEAR) - year;
        // 今年还没过生日就减一岁
        if ((now.get(java.util.Calendar.MONTH) + 1) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        // A birth year in the future would give a negative age, so it is clamped to 0.
        return Math.max(age, 0);
    }

    /**
     * 软键盘是否弹出
     */
    public static boolean isOpen(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //各设备的检测项目名称（与 MeasureDataActivity20160330 里各设备的项目一致）
    public static final String[] testDeviceArray_weight = {"体重", "脂肪率", "骨骼重量", "肌肉比例", "水含量", "卡路里", "BMI"};
    public static final String[] testDeviceArray_bloodPressure = {"收缩压", "舒张压", "周期脉搏"};
    public static final String[] testDeviceArray_urine = {"白细胞", "亚硝酸盐", "尿胆原", "蛋白质", "pH值", "隐血", "尿比重", "酮体", "胆红素", "葡萄糖", "维生素C"};
    public static final String[] testDeviceArray_ear = {"体温"};
    public static final String[] testDeviceArray_bloodSuger = {"空腹血糖", "餐后2小时血糖"};

    /**
     * testresult/get 返回的检测记录转成 TestInfoModel 列表（顺序不变）
     */
    public static ArrayList<com.fentalia.meikangdoctor.bean.TestInfoModel> getTestInfoModelsList(JSONArray data) {
        ArrayList<com.fentalia.meikangdoctor.bean.TestInfoModel> list = new ArrayList<>();
        // Each element becomes one model in the same order; optString keeps missing fields from
        // throwing.
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.optJSONObject(i);
            com.fentalia.meikangdoctor.bean.TestInfoModel model = new com.fentalia.meikangdoctor.bean.TestInfoModel();
            model.setTestItemName(object.optString("testItemName"));
            model.setTestValue(object.optString("testValue"));
            model.setValueUnit(object.optString("valueUnit"));
            model.setTestTimeStr(object.optString("testTime"));
            model.setconsultLow(object.optString("consultLow"));
            model.setconsultHigh(object.optString("consultHigh"));
            list.add(model);
        }
        return list;
    }
}
