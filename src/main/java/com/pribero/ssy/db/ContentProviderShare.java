/*
 * Exposes the share table of the SQLite database opened by DBOpenHelper to other components
 * through a ContentResolver, using two URI forms: the whole table, and one row addressed by its
 * numeric shareid. Each operation first classifies the URI with the static UriMatcher, then maps
 * it to a SQLiteDatabase call on the share table. For the single-row form, it derives a where
 * clause from the id in the path. insert first calls delete, which also assigns the dbOpenHelper
 * field that insert then reads.
 */
package com.pribero.ssy.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Content provider over the share table in uguo.db, addressed under authority com.pribero.ssy.db.
 * Every method throws IllegalArgumentException for a URI that neither pattern matches.
 */
public class ContentProviderShare extends ContentProvider {

	/**
	 * Filled once in the static block below. match returns NO_MATCH for any other URI, and every
	 * switch sends that to its default branch, which throws.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int SHARES = 1;
	private static final int SHARE = 2;
	private DBOpenHelper dbOpenHelper;
	/**
	 * Callers pass this to Uri.parse. It equals the SHARES pattern, so it addresses the whole
	 * table rather than one row.
	 */
	public static String shareUri = "content://com.pribero.ssy.db/share";
	static {
		MATCHER.addURI("com.pribero.ssy.db", "share", SHARES);
		MATCHER.addURI("com.pribero.ssy.db", "share/#", SHARE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A fresh helper is built on every call and stored in the field, replacing the one from
		// onCreate. insert relies on this assignment having run before it reads dbOpenHelper.
		dbOpenHelper = new DBOpenHelper(this.getContext());
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		int num = 0;
		switch (MATCHER.match(uri)) {
		case SHARES:
			// With a null selection, SQLiteDatabase.delete removes every row and returns how many
			// it removed.
			num = db.delete("share", selection, selectionArgs);
			break;
		case SHARE:
			// parseId reads the last path segment as a long, so share/7 gives 7.
			long shareid = ContentUris.parseId(uri);
			String where = "shareid = " + shareid;
			// The caller's selection is joined in front of the id test. For example, selection
			// "shareappid = ?" on share/7 becomes "shareappid = ? and shareid = 7". selectionArgs
			// still bind only the caller's placeholders.
			if (selection != null && !"".equals(selection)) {
				where = selection + " and " + where;
			}
			num = db.delete("share", where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return num;

	}

	@Override
	public String getType(Uri uri) {
		// The dir type marks a URI that can yield many rows, and the item type marks a URI that
		// yields at most one.
		switch (MATCHER.match(uri)) {
		case SHARES:
			// 访问所有的share表行的数据
			return "vnd.android.cursor.dir/share";
		case SHARE:
			// 访问单行share表数据
			return "vnd.android.cursor.item/share";
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		/**
		 * 插入share数据（插入前先删除已有数据）
		 * 
		 * 例如插入一条share数据到数据库中 可用如下语句： ContentResolver cr =
		 * getContentResolver(); Uri uri =
		 * Uri.parse(ContentProviderShare.shareUri); ContentValues values = new
		 * ContentValues(); values.put("shareappid", "1991");
		 * 
		 * cr.insert(uri, values);
		 * 
		 * 会将share所在的shareappid字段的值变为1991
		 * 
		 */

		delete(uri, null, null);
		// The delete just above ran with no selection, so for the table URI it emptied share, and
		// only the row inserted here remains. That delete also set dbOpenHelper, which this line
		// reads.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
		case SHARES:
			// The nullColumnHack shareappid lets an empty ContentValues still insert a row, with
			// that column NULL. The return value is the new row id.
			long shareid = db.insert("share", "shareappid", values);
			Uri newUri = ContentUris.withAppendedId(uri, shareid);
			// Notifies observers registered on the table URI, not on the new row's URI.
			this.getContext().getContentResolver().notifyChange(uri, null);
			return newUri;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
	}

	@Override
	public boolean onCreate() {
		// Only the helper object is built here. SQLiteOpenHelper opens or creates the file on the
		// first getReadableDatabase or getWritableDatabase call.
		dbOpenHelper = new DBOpenHelper(this.getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		/**
		 * 从share表中读取数据
		 * 
		 * 例如获取表中所有数据 可用如下语句： ContentResolver cr = getContentResolver();
		 * Uri uri = Uri.parse(ContentProviderShare.shareUri); Cursor cursor =
		 * cr.query(uri, null, null, null, null);
		 * 
		 * 然后可以对cursor进行读取操作来获取表中的数据
		 * 
		 */

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		switch (MATCHER.match(uri)) {
		case SHARES:
			return db.query("share", projection, selection, selectionArgs, null, null, sortOrder);
		case SHARE:
			long shareid = ContentUris.parseId(uri);
			String where = "shareid = " + shareid;
			if (selection != null && !"".equals(selection)) {
				where = selection + " and " + where;
			}
			// The where clause is composed the same way as in delete, so a caller selection
			// narrows the single-row lookup further.
			return db.query("share", projection, where, selectionArgs, null, null, sortOrder);
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		/**
		 * 修改share表中的数据
		 * 
		 * 例如修改表中的第一条share记录的shareappid值 可用如下语句： ContentResolver cr =
		 * getContentResolver(); Uri uri =
		 * Uri.parse(ContentProviderShare.shareUri); ContentValues values = new
		 * ContentValues(); values.put("shareappid", "1990");
		 * 
		 * cr.update(uri, values, "shareid = 1", null);
		 * 
		 * 即可直接更新shareid为1的数据的shareappid值为1990
		 * 
		 */

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		int num = 0;
		switch (MATCHER.match(uri)) {
		case SHARES:
			// With no selection this rewrites every row. The return value is the number of rows
			// changed, and 0 when nothing matched.
			num = db.update("share", values, selection, selectionArgs);
			break;
		case SHARE:
			long shareid = ContentUris.parseId(uri);
			String where = "shareid = " + shareid;
			if (selection != null && !"".equals(selection)) {
				where = selection + " and " + where;
			}
			num = db.update("share", values, where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return num;
	}

}
