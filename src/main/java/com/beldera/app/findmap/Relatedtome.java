/*
 * Shows the locally stored related-to-me entries in a list and resets the current user's unread
 * related count to 0. The list is loaded once in onCreate from MaprelateDao into a RelateAdapter.
 */
package com.beldera.app.findmap;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.adapter.RelateAdapter;
import com.beldera.app.db.MaprelateDao;

public class Relatedtome extends Activity {
	private ListView relatelist;
	private MaprelateDao relatedao;
	private RelateAdapter relateadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relatedtome);
		relatelist = (ListView) findViewById(R.id.relatelist);
		relatedao = new MaprelateDao(this);
		relateadapter = new RelateAdapter(this, R.layout.maprelate);
		// The list is filled once when the screen is created; it is not reloaded while the screen
		// stays open.
		relateadapter.addAll(relatedao.getAll());
		relatelist.setAdapter(relateadapter);

		SharedPreferences relateint = getSharedPreferences("relate"
				+ DemoApplication.getInstance().getUserName(), MODE_PRIVATE);
		int relatenum = relateint.getInt("relatenum", 0);
		// The commit is skipped when the count is already 0, so no write happens on a repeat
		// visit.
		if (relatenum != 0) {
			SharedPreferences.Editor editor = relateint.edit();
			editor.putInt("relatenum", 0);// 将总数置0
			editor.commit();
		}
	}

	public void back(View view) {
		finish();
	}

}
