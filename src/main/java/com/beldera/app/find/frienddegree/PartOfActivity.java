/*
 * Screen for the part-of option. onCreate inflates date_degree_partof and binds its back view to
 * finish the activity. It makes the friends-list row launch ContactlistFragment through an
 * explicit intent, stacking it above this screen.
 */
package com.beldera.app.find.frienddegree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.activity.ContactlistFragment;

public class PartOfActivity extends Activity {
	private TextView tv_back;
	private RelativeLayout rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_degree_partof);

		// Both ids must exist in date_degree_partof, otherwise findViewById returns null and the
		// setOnClickListener calls below throw.
		tv_back = (TextView) findViewById(R.id.tv_degreetwo_back);
		rl = (RelativeLayout) findViewById(R.id.rl_partof_friendslist);

		tv_back.setOnClickListener(new BackClickListener());
		rl.setOnClickListener(new FriendsListListener());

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

	public class FriendsListListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(PartOfActivity.this, ContactlistFragment.class);
			PartOfActivity.this.startActivity(intent);
		}
	}

}
