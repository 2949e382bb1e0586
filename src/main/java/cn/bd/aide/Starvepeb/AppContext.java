/*
 * Application subclass that supplies the app's SQLite helper and sets up configuration and push
 * handlers. initApp creates the configuration and installs the push message and notification-click
 * handlers; initialize() calls it only while appInitialized is false.
 */
package cn.bd.aide.Starvepeb;

import android.content.Context;

import cn.bd.aide.Starvepeb.abs.AbsApplication;
import cn.bd.aide.Starvepeb.db.Database;

import com.umeng.message.PushAgent;

/**
 * 应用Application: 数据库, 配置与推送处理的初始化.
 */
public class AppContext extends AbsApplication {

	private boolean appInitialized = false;

	@Override
	public Database createDatabase() {
		return new Database(this);
	}

	/**
	 * 获取Application实例
	 */
	public static AppContext getInstance() {
		return (AppContext) instance;
	}

	/**
	 * 获取Application环境变量
	 */
	public static Context getContext() {
		return instance;
	}

	/**
	 * 未初始化时执行一次初始化
	 */
	public static void initialize() {
		AppContext app = getInstance();
		if (!app.isAppInitialized()) {
			app.initApp();
		}
	}

	/**
	 * WebView加载的地址
	 */
	public static String processUrl(String url) {
		return url;
	}

	public boolean isAppInitialized() {
		return appInitialized;
	}

	/**
	 * 初始化配置与推送处理
	 */
	public void initApp() {
		new AppConfig(this);
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.setMessageHandler(new CustomMessageHandler(this));
		pushAgent.setNotificationClickHandler(new NotificationClickHandler(this));
		// The flag is set only after both handlers are registered, so a call that throws earlier
		// leaves initialize free to run initApp again.
		appInitialized = true;
	}
}
