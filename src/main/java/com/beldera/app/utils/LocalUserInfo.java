/*
 * Stores the user's own profile as string key-value pairs in one private SharedPreferences file,
 * reached through a single cached instance.
 */
package com.beldera.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的个人资料
 */
public class LocalUserInfo {
	private static LocalUserInfo instance;
	private Context context;
	private SharedPreferences preferences;

	private LocalUserInfo(Context context) {
		this.context = context.getApplicationContext();
		preferences = this.context.getSharedPreferences("local_userinfo", Context.MODE_PRIVATE);
	}

	public static LocalUserInfo getInstance(Context context) {
		// The instance is rebuilt only when the given context's application context differs from
		// the one it holds. Every activity of the same app therefore gets the same instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LocalUserInfo(context);
		}
		return instance;
	}

	public void setUserInfo(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getUserInfo(String key) {
		// Keys that were never written read as the empty string.
		return preferences.getString(key, "");
	}
}
