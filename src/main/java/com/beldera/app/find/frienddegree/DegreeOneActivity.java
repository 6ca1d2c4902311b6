/*
 * Shows a fixed screen from the date_degree_one layout; both its back text view and the public
 * back(View) method just finish the activity and return to the screen that started it.
 */
package com.beldera.app.find.frienddegree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldera.app.R;

public class DegreeOneActivity extends Activity {
	private TextView tv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_degree_one);

		tv_back = (TextView) findViewById(R.id.tv_degree_back);

		tv_back.setOnClickListener(new BackClickListener());

	}

	public void back(View v) {
		finish();
		
	}

	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}
}
