/*
 * Supplies a wheel's items: how many there are, the text at an index, and a maximum length.
 */
package com.beldera.app.datepicker.wheelview;

public interface WheelAdapter {
	
	int getItemsCount();
	
	String getItem(int index);
	
	int getMaximumLength();
}
