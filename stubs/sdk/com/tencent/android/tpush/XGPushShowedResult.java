/*
 * Stand-in for the Tencent XG push SDK's XGPushShowedResult: a shown notification and its custom
 * content (see XGPushBaseReceiver for how a push is delivered).
 */
package com.tencent.android.tpush;

/**
 * Keeps only custom content; the SDK class also carries title and content.
 */
public class XGPushShowedResult {
	private String customContent;

	public XGPushShowedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
