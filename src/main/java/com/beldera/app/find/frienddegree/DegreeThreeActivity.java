/*
 * Displays the static date_degree_three layout with no listeners, state or navigation of its own.
 */
package com.beldera.app.find.frienddegree;

import android.app.Activity;
import android.os.Bundle;

import com.beldera.app.R;

public class DegreeThreeActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_degree_three);
		
	}

}
