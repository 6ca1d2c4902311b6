/*
 * Stand-in for the Tencent XG push SDK's XGPushBaseReceiver: a BroadcastReceiver that turns a
 * delivered push into its callbacks. The push service is not rebuilt here; a push is delivered as
 * an Intent sent to the receiver:
 *
 *   action "com.tencent.android.tpush.action.PUSH_MESSAGE"
 *   extra  "custom_content" (String): the push's custom content (JSON text)
 *
 * Each such Intent is a notification that was shown: onNotifactionShowedResult gets an
 * XGPushShowedResult whose getCustomContent() is that extra. The other callbacks are not raised.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onNotifactionShowedResult(context,
					new XGPushShowedResult(intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
		}
	}

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int errorCode);
}
