/*
 * Stand-in for the Tencent XG push SDK's XGPushClickedResult: a clicked notification and its custom
 * content (see XGPushManager.onActivityStarted).
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private String customContent;

	public XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
