/*
 * Shows a dialog holding a text input and two tappable text views, and hands each tap on either
 * view to one caller-supplied listener. That listener can then read the input through getEdittext.
 * onCreate only looks its views up by id, so a layout containing positivetv1, negativetv1 and
 * contact must already be set as content before the dialog is first shown.
 */
package com.beldera.app.datepicker.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldera.app.R;

public class MyActivityChooseDialog extends Dialog implements
		View.OnClickListener {
	private TextView positive, negative;
	private EditText edittext ;
	/**
	 * Returns null until onCreate has run and looked the field up.
	 */
	public EditText getEdittext() {
		return edittext;
	}
	private Context context;
	private TextView tv_title;
	/**
	 * Only the three-argument constructor assigns this; onClick calls it with no null check.
	 */
	private MyActivityChooseDialogListener listener;

	public MyActivityChooseDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyActivityChooseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MyActivityChooseDialog(Context context, int theme,
			MyActivityChooseDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		positive = (TextView) findViewById(R.id.positivetv1);
		negative = (TextView) findViewById(R.id.negativetv1);
		edittext=(EditText) findViewById(R.id.contact);
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
		positive.requestFocus();

	}

	@Override
	public void onClick(View v) {
		// Positive and negative taps both land here; the listener tells them apart by the view it
		// receives, for example by its id.
		listener.onClick(v);
	}

	public interface MyActivityChooseDialogListener {
		void onClick(View v);
	}
}
