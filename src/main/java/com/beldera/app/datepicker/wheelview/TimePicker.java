/*
 * Hour and minute wheels started at the current time. The hour wheel always holds 24 items, so its
 * index is the hour of day, and only the label changes with is24Hour. setIs24Hour remeasures and
 * redraws the wheel because the labels differ in width.
 */
package com.beldera.app.datepicker.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 时、分两个滚轮,从现在开始;12小时制时时轮显示"上午/下午"几时,取到的仍是0-23时。
 */
public class TimePicker extends LinearLayout {
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private boolean is24Hour;

	public TimePicker(Context context) {
		this(context, null);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		Calendar calendar = Calendar.getInstance();
		hourWheel = new WheelView(context);
		hourWheel.setAdapter(new WheelAdapter() {
			@Override
			public int getItemsCount() {
				return 24;
			}

			@Override
			public String getItem(int index) {
				if (is24Hour) {
					return index + "时";
				}
				// In 12-hour labels, index 0 reads 上午12时, 12 reads 下午12时 and 13 reads 下午1时.
				return (index < 12 ? "上午" : "下午") + (index % 12 == 0 ? 12 : index % 12) + "时";
			}

			@Override
			public int getMaximumLength() {
				// Widest labels are 3 characters, as in 23时, or 5, as in 上午12时.
				return is24Hour ? 3 : 5;
			}
		});
		hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		minuteWheel = new WheelView(context);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "分"));
		minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
		addView(hourWheel);
		addView(minuteWheel);
	}

	public void setIs24Hour(boolean is24Hour) {
		this.is24Hour = is24Hour;
		hourWheel.requestLayout();
		hourWheel.invalidate();
	}

	public int getHourOfDay() {
		return hourWheel.getCurrentItem();
	}

	public int getMinute() {
		return minuteWheel.getCurrentItem();
	}
}
