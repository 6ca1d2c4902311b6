/*
 * Checks the area list opened from the map. Two nearby posts by another user are listed. Tapping a
 * row's like count adds a like, and tapping again takes it back, both on screen and on the server.
 */
package com.beldera.app.findmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.beldera.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MaplistTest extends MapTestBase {

	private static ListView openList(Intent intent) {
		// The activity is built from the given intent, then the main looper is idled so that work
		// posted during startup has run before the list is read.
		ListView list = (ListView) Robolectric.buildActivity(Maplist_activity.class, intent).setup().get()
				.findViewById(R.id.date_wb);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void theAreaListShowsThePostsAndALikeCountsOnce() throws Exception {
		final String first = post("13800000004", 22.5429, 114.0579, "500", "海边日落");
		final String second = post("13800000004", 22.5431, 114.0581, "500", "夜市开张");
		final MapActivity map = openMap("13800000001");
		// The fix lies between the two posts, so both should show on the map.
		feed(map, 22.5430, 114.0580);
		final AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		waitFor(new Condition() {
			public boolean holds() {
				return titles(amap.getMapScreenMarkers()).contains(first)
						&& titles(amap.getMapScreenMarkers()).contains(second);
			}
		});

		// Taps 区域查看 wherever it is found under the map's root view; checkpic then starts the list
		// screen.
		click(map.findViewById(R.id.map).getRootView(), "区域查看");
		map.findViewById(R.id.checkpic).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		ListView list = openList(intent);
		assertEquals(2, list.getAdapter().getCount());
		TextView zan = (TextView) list.getChildAt(0).findViewById(R.id.map_zannum);
		// Row order is not assumed: the first row's text tells which post got the like.
		final String liked = ((TextView) list.getChildAt(0).findViewById(R.id.map_content)).getText().toString()
				.equals("海边日落") ? first : second;
		zan.performClick();
		// The count changes on screen at once, before the server is checked.
		assertEquals("1", zan.getText().toString());
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return stored("13800000004", liked).getString("zan").equals("1");
			}
		});
		// scrolled away and back, the row is drawn anew from its item: still liked, a tap takes the like back
		zan = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.map_zannum);
		assertEquals("1", zan.getText().toString());
		zan.performClick();
		assertEquals("0", zan.getText().toString());
		waitFor(new Condition() {
			public boolean holds() throws Exception {
				return stored("13800000004", liked).getString("zan").equals("0");
			}
		});
	}
}
