/*
 * Saves the logged-in user's details into login_table of a SQLite database named by the
 * constructor's name argument, using the table and column names that ReadMyData.getLoginSessions
 * later reads back by phone number. Two helpers check for a table through sqlite_master:
 * existstabletwo closes its own connection after the check, and existstable leaves its connection
 * open. OnFinishData is a one-method callback that callers can register with setOnFinishData.
 */
package com.obtaro.weidai.utils;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtaro.weidai.bean.User;

public class WrideotherData {

    private static final String WRITE_EXTERNAL_STORAGE_REQUEST_CODE = "内存";
    private Context mContext;
    public OnFinishData onFinishData = null;
    private ProgressDialog pBar;
    private Boolean isShowPro = true;
    private String user;

    public WrideotherData(Context context, Boolean isShowPro,String name) {
        this.mContext = context;
        this.isShowPro = isShowPro;
        user=name;
    }

    public void setOnFinishData(OnFinishData onFinishData) {
        this.onFinishData = onFinishData;
    }

    /**
     * Returns 1 if the named table exists in the user's database, and 0 if it does not or if
     * opening or querying fails.
     */
    public int existstabletwo(String tablename) {
        int _nResult = 0;
        try {

        
            SQLiteDatabase mSQLiteDatabase = mContext
                    .openOrCreateDatabase(user, Context.MODE_PRIVATE, null);
            Cursor cursor = mSQLiteDatabase
                    .rawQuery(
                            "select count(*) as result from sqlite_master where type='table' and name=?",
                            new String[] { tablename });
            while (cursor.moveToNext()) {
                _nResult = cursor.getInt(0);
            }
            cursor.close();
            mSQLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _nResult;
    }

    /**
     * 基本数据
     */
    public void BaseSystemData(User bean, String sessionId) {
        // With a null bean the database is only opened and nothing is written.
        SQLiteDatabase mSQLiteDatabase = mContext
                   .openOrCreateDatabase(user, Context.MODE_PRIVATE, null);
        if (bean != null) {
            int tb = existstable("login_table");
            String Sql = "";
            if (tb == 0) {
                Sql = "CREATE TABLE if not exists login_table(ophone,key,sign,password,Uservip,session,name)";
                mSQLiteDatabase.execSQL(Sql);
            }
            // Dropping and recreating the table on every call leaves exactly one row afterwards,
            // so only the most recently saved user can be read back.
            mSQLiteDatabase.execSQL("drop table if exists login_table");
            Sql = "CREATE TABLE if not exists login_table(ophone,key,sign,password,Uservip,session,name)";
            mSQLiteDatabase.execSQL(Sql);

            // Keys must match the column names ReadMyData reads, such as Uservip with its capital
            // U; otherwise getColumnIndex there returns -1 and the getString call throws.
            ContentValues cv = new ContentValues();
            cv.put("ophone", bean.getUser_tel());
            cv.put("key", bean.getKey());
            cv.put("sign", bean.getSign());
            cv.put("Uservip", bean.getUservip());
            cv.put("password", bean.getUser_pwd());
            cv.put("session", sessionId);
            cv.put("name", bean.getUser_name());
            mSQLiteDatabase.insert("login_table", null, cv);
            cv.clear();
        }
    }

    /**
     * 表是否存在
     *
     * @return 大于0:存在；0:不存在
     */
    public int existstable(String tablename) {
        int _nResult = 0;
        try {

        
            SQLiteDatabase mSQLiteDatabase = mContext.openOrCreateDatabase(user,
                    Context.MODE_PRIVATE, null);
            Cursor cursor = mSQLiteDatabase
                    .rawQuery(
                            "select count(*) as result from sqlite_master where type='table' and name=?",
                            new String[] { tablename });
            while (cursor.moveToNext()) {
                _nResult = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _nResult;
    }

    /**
     * A callback with a single int result; the registered listener is held in the public
     * onFinishData field.
     */
    public interface OnFinishData {
        public void onFinishData(int result);
    }


}
