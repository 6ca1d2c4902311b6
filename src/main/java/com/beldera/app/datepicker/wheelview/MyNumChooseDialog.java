/*
 * Shows a dialog whose PickerView offers a count to choose, records the current selection in a
 * string field, and passes taps on its two text views to a caller-supplied listener. That listener
 * reads the choice through getString. onCreate fills the picker, selects its first entry and
 * registers a select listener that overwrites the field, so getString follows the last selection.
 * A layout with the looked-up ids must be content before the dialog is first shown.
 */
package com.beldera.app.datepicker.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.find.date.PickerView;

import java.util.ArrayList;
import java.util.List;

public class MyNumChooseDialog extends Dialog implements
		View.OnClickListener {
	private TextView positive, negative;
	private PickerView pickerView;
	/**
	 * Text of the selected entry: null before onCreate, then the placeholder entry or whatever
	 * onSelect last delivered.
	 */
	private String string;
	public String getString() {
		return string;
	}

	public PickerView getPickerView() {
		return pickerView;
	}

	private Context context;
	private MyNumChooseDialogListener listener;

	public MyNumChooseDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyNumChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MyNumChooseDialog(Context context, int theme,
			MyNumChooseDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		positive = (TextView) findViewById(R.id.positivetv1);
		negative = (TextView) findViewById(R.id.negativetv1);
		pickerView = (PickerView)findViewById(R.id.num_pv);
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
		positive.requestFocus();
		// Builds 38 entries: a non-numeric placeholder at index 0, then 1 through 30 one by one,
		// then the seven values 40, 50, ..., 100 in steps of ten.
		List<String> data = new ArrayList<String>();
        data.add("不限");
        for (int i = 1; i <=30; i++) {
        	data.add("" + i);
        }
        for (int i = 40; i <=100; i=i+10) {
        	data.add("" + i);
        }
        pickerView.setData(data);
        pickerView.setSelected(0);
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
            	string=text;
            }
        });
        // Keeps the field in line with the entry chosen by setSelected(0) above, so getString has
        // a value before the user scrolls.
        string="不限";
	}

	@Override
	public void onClick(View v) {
		// Uses the listener with no null check, so only the three-argument constructor gives
		// working taps.
		listener.onClick(v);
	}

	public interface MyNumChooseDialogListener {
		void onClick(View v);
	}
}
