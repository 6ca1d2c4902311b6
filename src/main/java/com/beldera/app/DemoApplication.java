/*
 * Holds the logged-in account in the private preferences file account and publishes the
 * application as a static instance set in onCreate, so any code can read the name, password and
 * friend list without a Context. The database helper is created once a user name is known.
 */
package com.beldera.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.beldera.app.db.DbOpenHelper;
import com.beldera.app.db.UserDao;
import com.beldera.app.domain.User;

import java.util.Map;

/**
 * 应用入口,保存当前登录的账号
 */
public class DemoApplication extends Application {
	private static DemoApplication instance;
	private SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preferences = getSharedPreferences("account", MODE_PRIVATE);
		// 已登录时先建好数据库,界面的字段会直接用到
		if (getUserName() != null) {
			DbOpenHelper.getInstance(this);
		}
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public String getUserName() {
		return preferences.getString("username", null);
	}

	public void setUserName(String username) {
		preferences.edit().putString("username", username).commit();
		DbOpenHelper.getInstance(this);
	}

	public String getPassword() {
		return preferences.getString("password", null);
	}

	public void setPassword(String pwd) {
		preferences.edit().putString("password", pwd).commit();
	}

	/**
	 * 好友列表
	 */
	public Map<String, User> getContactList() {
		// Each call builds a new UserDao and reads the friend map afresh.
		return new UserDao(this).getContactList();
	}
}
