/*
 * Pairs a menu title with a drawable loaded once from its resource id; TitlePopup reads both
 * public fields directly.
 */
package com.beldera.app.findmap;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 标题栏弹出菜单中的一项:图标和文字
 */
public class ActionItem {
	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, String title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
}
