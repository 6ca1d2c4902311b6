/*
 * Two WheelViews side by side for month and day, both started at today. Changing the month
 * rebuilds the day wheel for that month's length, computed with the shared Calendar in the current
 * year. The day wheel then clamps its selection.
 */
package com.beldera.app.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 月、日两个滚轮,从今天开始;年份由调用者按今年算,所以日数也按今年的月份算。
 * getMonth()从1起。
 */
public class DatePicker extends LinearLayout {
	private WheelView monthWheel;
	private WheelView dayWheel;
	private Calendar calendar = Calendar.getInstance();

	public DatePicker(Context context) {
		this(context, null);
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		monthWheel = new WheelView(context);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "月"));
		// Calendar.MONTH counts from 0, matching wheel index 0 for month 1.
		monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
		dayWheel = new WheelView(context);
		dayWheel.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		// 换月时日数跟着变
		monthWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Day 1 is set first so that moving from the 31st to a shorter month does not roll
				// over into the following month.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.MONTH, newValue);
				dayWheel.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
			}
		});
		addView(monthWheel);
		addView(dayWheel);
	}

	public int getMonth() {
		return monthWheel.getCurrentItem() + 1;
	}

	public int getDay() {
		return dayWheel.getCurrentItem() + 1;
	}
}
