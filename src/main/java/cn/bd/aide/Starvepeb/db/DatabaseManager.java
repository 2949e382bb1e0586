/*
 * Static helpers over the application's writable database. Each call gets the database through the
 * application's helper, so the Context passed in must belong to an app whose Application is an
 * AbsApplication. The generic insert, update and delete take a table class and use its simple name
 * as the table name, which matches AdTable.NAME. queryAds maps every row of the ad table back into
 * LoadResult objects.
 */
package cn.bd.aide.Starvepeb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.bd.aide.Starvepeb.abs.AbsApplication;
import cn.bd.aide.Starvepeb.load.model.LoadResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作; 表由其类指定, 表名为类名.
 */
public final class DatabaseManager {

	private DatabaseManager() {
	}

	private static SQLiteDatabase getDatabase(Context context) {
		// SQLiteOpenHelper keeps the database it has opened, so calling getWritableDatabase on
		// each use reuses one connection after the first.
		return ((AbsApplication) context.getApplicationContext()).getDatabase().getWritableDatabase();
	}

	/**
	 * 是否已保存该ggid的广告
	 */
	public static boolean hasAd(Context context, int ggid) {
		Cursor cursor = getDatabase(context).query(AdTable.NAME, new String[] {"ggid"},
				"ggid=?", new String[] {String.valueOf(ggid)}, null, null, null);
		try {
			// moveToFirst returns true only when at least one row matched, which answers whether
			// the ggid is stored; the finally block closes the cursor on every path.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public static long insert(Context context, Class table, ContentValues values) {
		return getDatabase(context).insert(table.getSimpleName(), null, values);
	}

	public static int update(Context context, Class table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return getDatabase(context).update(table.getSimpleName(), values, whereClause, whereArgs);
	}

	public static int delete(Context context, Class table, String whereClause, String[] whereArgs) {
		return getDatabase(context).delete(table.getSimpleName(), whereClause, whereArgs);
	}

	/**
	 * 全部已保存的广告
	 */
	public static List<LoadResult> queryAds(Context context) {
		List<LoadResult> results = new ArrayList<LoadResult>();
		Cursor cursor = getDatabase(context).query(AdTable.NAME, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				LoadResult result = new LoadResult();
				// Columns are looked up by name, so the mapping does not depend on column order; a
				// column that is missing makes getColumnIndexOrThrow throw
				// IllegalArgumentException.
				result.ggid = cursor.getInt(cursor.getColumnIndexOrThrow("ggid"));
				result.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"));
				result.img = cursor.getString(cursor.getColumnIndexOrThrow("img"));
				result.stat = cursor.getInt(cursor.getColumnIndexOrThrow("stat"));
				result.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
				result.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("startime"));
				result.endTime = cursor.getLong(cursor.getColumnIndexOrThrow("endtime"));
				result.pinUrl = cursor.getString(cursor.getColumnIndexOrThrow("pinurl"));
				result.clickPingUrl = cursor.getString(cursor.getColumnIndexOrThrow("clickpingurl"));
				// isnow is stored as an integer, and any non-zero value reads as true.
				result.isNow = cursor.getInt(cursor.getColumnIndexOrThrow("isnow")) != 0;
				results.add(result);
			}
		} finally {
			cursor.close();
		}
		return results;
	}
}
