/*
 * Stand-in for ShareSDK's Platform: sharing hands the title, text and link on to Android's
 * ACTION_SEND chooser (the user picks the app there), then reports completion to the listener.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 1;
	private Context context;
	private PlatformActionListener listener;

	Platform(Context context) {
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * onComplete fires once the chooser opens, shared or not; ShareSDK waits for the platform's
	 * own outcome.
	 */
	public void share(ShareParams params) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.title);
		send.putExtra(Intent.EXTRA_TEXT, params.titleUrl == null ? params.text
				: params.text + " " + params.titleUrl);
		context.startActivity(Intent.createChooser(send, params.title));
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** 分享的内容; 站点名和站点链接在 Android 的分享里没有位置 */
	public static class ShareParams {
		String title;
		String titleUrl;
		String text;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
