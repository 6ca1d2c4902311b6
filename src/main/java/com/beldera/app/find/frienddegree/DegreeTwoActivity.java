/*
 * Lets the user pick one of three friend-group options. onCreate inflates the layout and wires the
 * back view to finish the activity. initButton then finds each option row by the ids in idVector
 * and gives all of them one shared listener kind. That listener sends the second row to
 * PartOfActivity and the third to ExceptActivity.
 */
package com.beldera.app.find.frienddegree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldera.app.R;

public class DegreeTwoActivity extends Activity {

	private TextView tv_back;
	private RelativeLayout[] btns_layout;
	/**
	 * Order matters: FriendsGroupListener matches clicks by index 1 and 2, so reordering these ids
	 * changes which screen each row opens.
	 */
	public static final int idVector[] = new int[] { R.id.rl_degreetwo_all,
			R.id.rl_degreetwo_partof, R.id.rl_degreetwo_except, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_degree_two);

		tv_back = (TextView) findViewById(R.id.tv_degree_back);

		tv_back.setOnClickListener(new BackClickListener());

		initButton();

	}

	private void initButton() {
		// One slot per id, filled in the same index order so btns_layout[t] is the row for
		// idVector[t].
		btns_layout = new RelativeLayout[idVector.length];
		for (int t = 0; t < idVector.length; t++) {
			btns_layout[t] = (RelativeLayout) findViewById(idVector[t]);
			btns_layout[t].setOnClickListener(new FriendsGroupListener());
		}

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

	private class FriendsGroupListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent intent = new Intent();
			// The first id matches neither branch, so a click on that row creates an intent but
			// starts nothing.
			if (DegreeTwoActivity.idVector[1] == id) {
				intent.setClass(DegreeTwoActivity.this, PartOfActivity.class);
				DegreeTwoActivity.this.startActivity(intent);

			} else if (DegreeTwoActivity.idVector[2] == id) {
				intent.setClass(DegreeTwoActivity.this, ExceptActivity.class);
				DegreeTwoActivity.this.startActivity(intent);
			}

		}
	}

}
