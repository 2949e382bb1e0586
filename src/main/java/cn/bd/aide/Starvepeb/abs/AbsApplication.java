/*
 * Base Application that records itself as the process-wide instance and creates the database once
 * in onCreate. Until then, getInstance and getDatabase return null.
 */
package cn.bd.aide.Starvepeb.abs;

import android.app.Application;

import cn.bd.aide.Starvepeb.db.Database;

/**
 * Application基类
 */

public abstract class AbsApplication extends Application {
	protected static AbsApplication instance = null;
	public static int launchCount = 0;
	public static String appTag = "";

	private boolean initialized = false;

	private Database database = null;

	/**
	 * 创建数据库
	 */
	public abstract Database createDatabase();

	/**
	 * 获取Application实例
	 */
	public static AbsApplication getInstance() {
		return instance;
	}

	/**
	 * 获取数据库实例
	 */
	public final Database getDatabase() {
		return this.database;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// If createDatabase throws, initialized stays false and the exception is only printed,
			// so getDatabase keeps returning null.
			if (!this.initialized) {
				instance = this;
				this.database = createDatabase();
			}
			this.initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
