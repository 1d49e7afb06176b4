/*
 * Creates a SQLite database in the app's private storage, named by the caller's string, and makes
 * sure it holds the tb_user_login table; startCreate is the entry point and only delegates here.
 */
package com.obtaro.weidai.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class PrepareFile {
    public static final String TB_SAVE_QUESTION = "tb_user_login";

    private Context mContext;

    private SQLiteDatabase mSQLiteDatabase = null;
    public String name;

    public PrepareFile(Context context, String vip) {
        mContext = context;
        name = vip;
    }

    /**
     * 准备好需要的文件
     */
    public void startCreate() {
        createTempDatabase();
    }

    public void createTempDatabase() {
        try {
            /** 开启数据库：如果数据库不存在就创建一个 */
            mSQLiteDatabase = mContext.openOrCreateDatabase(name,
                    Context.MODE_PRIVATE, null);

            /** 创建表 */
            String sql = "CREATE TABLE if not exists " + TB_SAVE_QUESTION + "(login_state,key,uservip,sessionId)";
            // The columns have no declared types, so SQLite gives them no type affinity and stores
            // inserted values as they are.
            mSQLiteDatabase.execSQL(sql);

            mSQLiteDatabase.close();
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no signal.
            e.printStackTrace();
        }
    }
}
