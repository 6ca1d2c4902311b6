/*
 * Reuses the bottom choice popup with the time layout: time1 to time3 go to itemsOnClick, and that
 * layout must also contain btn_cancel and pop_layout.
 */
package com.beldera.app.findmap;

import android.app.Activity;
import android.view.View.OnClickListener;

import com.beldera.app.R;
import com.beldera.app.i.SelectPicPopupWindow;

/**
 * 选择可见时间的PopupWindow
 */
public class timePicpopwindow extends SelectPicPopupWindow {

	public timePicpopwindow(Activity context, OnClickListener itemsOnClick) {
		super(context, R.layout.timepic_popwindow, itemsOnClick, R.id.time1, R.id.time2, R.id.time3);
	}
}
