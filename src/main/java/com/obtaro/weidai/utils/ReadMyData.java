/*
 * Reads saved login records for a phone number from the per-user SQLite database that
 * WrideotherData.BaseSystemData writes. The constructor opens the database named by the vip string
 * and keeps it in mSQLite, and getLoginSessions queries login_table through that handle. close
 * releases the handle and clears the context, and after that the object can no longer run queries.
 */
package com.obtaro.weidai.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtaro.weidai.bean.userSession;

import java.util.ArrayList;

public class ReadMyData {

	/**
	 * This is an instance field, so it only ever refers to this same object, and close clears it.
	 */
	public ReadMyData readSqlData = null ;

	private Context mContext = null;

	/**
	 * 读取数据的数据库
	 */
	public SQLiteDatabase mSQLite = null;
	public String name ;

	public ReadMyData(Context _mContext,String vip) {
		mContext = _mContext;
		name=vip;
		if (readSqlData == null) {

			readSqlData = this;

		}
		if (mSQLite == null || !mSQLite.isOpen()) {
			mSQLite = mContext.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		}

	}


	public ArrayList<userSession> getLoginSessions(String ophone) {
		// Stays null for a null phone number, so callers must handle null as well as an empty
		// list.
		ArrayList<userSession> sessions = null;
		if (ophone != null) {
			sessions = new ArrayList<userSession>();
		String table = "login_table";
			Cursor cursor = null;
			existstable(table);
			cursor = mSQLite.query(table, new String[] { "*" },
						"ophone = ? ",
						new String[] { ophone }, null, null, null);

			userSession user = new userSession();
			while (cursor.moveToNext()) {
				user.setSign(cursor.getString(cursor.getColumnIndex("sign")));
				user.setUservip(cursor.getString(cursor.getColumnIndex("Uservip")));
				user.setUser_pwd(cursor.getString(cursor.getColumnIndex("password")));
				user.setUser_name(cursor.getString(cursor.getColumnIndex("name")));
				user.setSession(cursor.getString(cursor.getColumnIndex("session")));
				sessions.add(user);
			}
			cursor.close();
		}

		return sessions;
	}

	/**
	 * 表是否存在
	 * 
	 * @param tablename
	 *            表名
	 * @return 大于0:存在；0:不存在
	 */
	public int existstable(String tablename) {
		// The count(*) query yields one row, so the loop reads a single value: 1 when the table
		// exists and 0 otherwise. Any exception also leaves the result at 0.
		int _nResult = 0;
		try {

		
			SQLiteDatabase mSQLiteDatabase = mContext.openOrCreateDatabase(name,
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

	public void close() {
		if (mSQLite != null) {
			if (mSQLite.isOpen()) {
				mSQLite.close();
			}
			mSQLite = null;
		}
		if (mContext != null) {
			mContext = null;
		}

		if (readSqlData != null) {
			readSqlData = null;
		}

	}
}
