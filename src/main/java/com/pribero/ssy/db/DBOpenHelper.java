/*
 * Opens or creates uguo.db at version 1. On first creation it builds the share table, with an
 * autoincrementing shareid key and a shareappid text column, which ContentProviderShare reads and
 * writes.
 */
package com.pribero.ssy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "uguo.db";
	private static final int DBVER = 1;

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, DBVER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE share " + "(shareid integer primary key autoincrement, shareappid varchar(500))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS user";
		db.execSQL(sql);
		onCreate(db);
	}

}
