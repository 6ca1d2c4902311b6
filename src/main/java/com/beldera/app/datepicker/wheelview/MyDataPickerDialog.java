/*
 * Shows a dialog with a date picker, a time picker and two tappable text views, and routes taps on
 * either view to one caller-supplied listener. The pickers are this package's own DatePicker and
 * TimePicker types, found by id in onCreate. A layout holding those ids must be set as content
 * before the dialog is first shown. The listener reads the chosen values through the getters,
 * which return null until then.
 */
package com.beldera.app.datepicker.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldera.app.R;

public class MyDataPickerDialog extends Dialog implements
		View.OnClickListener {
	private TextView positive, negative;
	private DatePicker datepicker;
	private TimePicker timepicker;
	public DatePicker getDatepicker() {
		return datepicker;
	}

	public TimePicker getTimepicker() {
		return timepicker;
	}
	private Context context;
	private TextView tv_title;
	/**
	 * Assigned only by the three-argument constructor; onClick uses it without a null check.
	 */
	private MyDataPickerDialogListener listener;

	public MyDataPickerDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyDataPickerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MyDataPickerDialog(Context context, int theme,
			MyDataPickerDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		positive = (TextView) findViewById(R.id.positivetv);
		negative = (TextView) findViewById(R.id.negativetv);
		datepicker=(DatePicker) findViewById(R.id.datePicker1);
		timepicker=(TimePicker) findViewById(R.id.timePicker1);
		// Applied in onCreate, after the lookup, so it runs each time the dialog's content is
		// created.
		timepicker.setIs24Hour(true);
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
		positive.requestFocus();

	}

	@Override
	public void onClick(View v) {
		// Both text views report here, so the listener must check which view was tapped.
		listener.onClick(v);
	}

	public interface MyDataPickerDialogListener {
		void onClick(View v);
	}
}
