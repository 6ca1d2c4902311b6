/*
 * Activity shown as a dialog that displays the msg string extra of its starting Intent and closes
 * when the ok handler runs.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldera.app.R;

/**
 * 对话框样式的提示界面,显示传入的msg
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
	}

	public void ok(View view) {
		finish();
	}
}
