package com.beldera.app.datepicker.wheelview;

/**
 * Notified when the wheel's current item changes.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param beforeOrDownScrollCount the old value of current item
	 * @param afterOrUpScrollCount the new value of current item
	 */
	void onChanged(WheelView wheel, int beforeOrDownScrollCount, int afterOrUpScrollCount);
}
