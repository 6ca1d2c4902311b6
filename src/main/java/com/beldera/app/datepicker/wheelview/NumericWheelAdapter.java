/*
 * WheelAdapter over a contiguous range of integers with a suffix label, where index 0 is minValue;
 * for 1 to 12 with 月 there are 12 items and index 11 reads 12月.
 */
package com.beldera.app.datepicker.wheelview;

/**
 * 从minValue到maxValue的数字项,每项后接label,如"5月"
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String label;

	public NumericWheelAdapter(int minValue, int maxValue, String label) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return (minValue + index) + label;
	}

	@Override
	public int getMaximumLength() {
		return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length()) + label.length();
	}
}
