/*
 * Walks the user through a three-level region picker built from the raw JSON resource region. Its
 * top object maps each province to an object, which maps each city to an array of districts. One
 * list is reused: each click fills the next level, proviceName and cityName mark how far the
 * choice has gone, and the last step returns result code 202 with the three names. A city with an
 * empty district array ends at once with AreaName set to the empty string.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 依次选择省、市、区,返回202和ProviceName、CityName、AreaName(没有区时为"")
 */
public class Addfriendcitypick extends Activity {
	private JSONObject region;
	private String proviceName;
	private String cityName;
	private TextView tv_title;
	private ListView listView;
	/**
	 * Backing list of the shared adapter, which show clears and refills for each level.
	 */
	private List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriend_citypick);
		tv_title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.citylist);
		adapter = new ArrayAdapter<String>(this, R.drawable.drop_list_ys, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = items.get(position);
				try {
					// Which level was clicked follows from which names are still null: both null
					// means a province, and only cityName null means a city.
					if (proviceName == null) {
						proviceName = name;
						show("选择城市", region.getJSONObject(proviceName));
					} else if (cityName == null) {
						cityName = name;
						JSONArray areas = region.getJSONObject(proviceName).getJSONArray(cityName);
						if (areas.length() == 0) {
							finishWith("");
						} else {
							show("选择区县", areas);
						}
					} else {
						finishWith(name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			InputStream in = getResources().openRawResource(R.raw.region);
			byte[] data = new byte[in.available()];
			in.read(data);
			in.close();
			region = new JSONObject(new String(data, "UTF-8"));
			show("选择省份", region);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void show(String title, Object names) throws Exception {
		tv_title.setText(title);
		items.clear();
		if (names instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) names).length(); i++) {
				items.add(((JSONArray) names).getString(i));
			}
		} else {
			// Province and city levels are JSON objects, so their keys become the list items,
			// while district levels are arrays of strings.
			for (Iterator<String> it = ((JSONObject) names).keys(); it.hasNext();) {
				items.add(it.next());
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void finishWith(String areaName) {
		Intent data = new Intent();
		data.putExtra("ProviceName", proviceName);
		data.putExtra("CityName", cityName);
		data.putExtra("AreaName", areaName);
		setResult(202, data);
		finish();
	}

	public void back(View view) {
		finish();
	}
}
