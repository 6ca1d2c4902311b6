/*
 * Stand-in for ShareSDK's ShareSDK: keeps the context given at start-up and hands out platforms,
 * which share through Android's own share chooser (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx;
	}

	/**
	 * The name is ignored here; ShareSDK returns the named platform.
	 */
	public static Platform getPlatform(String name) {
		return new Platform(context);
	}
}
