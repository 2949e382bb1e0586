/*
 * SQLiteOpenHelper for the app's single database file; it creates the ad table the first time the
 * file is opened. Raising DB_VERSION would send existing installs through onUpgrade rather than
 * onCreate.
 */
package cn.bd.aide.Starvepeb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库, 保存广告表.
 */
public final class Database extends SQLiteOpenHelper {

	private static final String DB_NAME = "starvepeb.db";

	private static final int DB_VERSION = 1;

	public Database(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AdTable.CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有版本1, 无需升级
	}
}
