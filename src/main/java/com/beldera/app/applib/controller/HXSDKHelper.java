/*
 * Eager singleton whose chat id is the user name saved by DemoApplication, null when nobody is
 * logged in.
 */
package com.beldera.app.applib.controller;

import com.beldera.app.DemoApplication;

/**
 * 当前登录的聊天账号
 */
public class HXSDKHelper {
	private static HXSDKHelper instance = new HXSDKHelper();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public String getHXId() {
		return DemoApplication.getInstance().getUserName();
	}
}
