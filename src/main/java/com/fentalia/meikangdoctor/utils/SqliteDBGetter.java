/*
 * newInstance returns a new getter on each call. createDatabase opens or creates the named private
 * database and makes sure the item table exists before returning the open handle.
 */
package com.fentalia.meikangdoctor.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据库 medical.db：testProjectItem 表存放检测项目（登录时从参照值接口写入）
 */
public class SqliteDBGetter {

    public static SqliteDBGetter newInstance() {
        return new SqliteDBGetter();
    }

    /**
     * The incoming db value is replaced at once; only the returned handle is used.
     */
    public SQLiteDatabase createDatabase(Context context, String name, SQLiteDatabase db) {
        db = openDatabase(context, name);
        // IF NOT EXISTS means repeat calls leave an existing table and its rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS testProjectItem (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " testItemName TEXT, testItemCode INTEGER, testKindCode INTEGER, testItemUnit TEXT,"
                + " lowValue TEXT, highValue TEXT)");
        return db;
    }

    public SQLiteDatabase openDatabase(Context context, String name) {
        // MODE_PRIVATE limits the file to this app; no cursor factory is given.
        return context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }
}
