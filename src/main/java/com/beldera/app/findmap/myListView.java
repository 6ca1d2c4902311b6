/*
 * Measures with an AT_MOST height so large that every row is laid out; the shift keeps the value
 * within the 30 bits MeasureSpec leaves for size.
 */
package com.beldera.app.findmap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView,显示全部的行
 */
public class myListView extends ListView {

	public myListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
