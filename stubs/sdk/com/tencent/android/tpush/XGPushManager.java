/*
 * Stand-in for the Tencent XG push SDK's XGPushManager. A notification click opens its Activity with
 * the push's custom content in the Intent extra "custom_content" (String, JSON text);
 * onActivityStarted hands that back as an XGPushClickedResult, or null when the Activity was not
 * opened from a notification.
 */
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushManager {

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		String content = activity.getIntent().getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
		if (content == null) {
			return null;
		}
		return new XGPushClickedResult(content);
	}

	public static void onActivityStoped(Activity activity) {
	}
}
