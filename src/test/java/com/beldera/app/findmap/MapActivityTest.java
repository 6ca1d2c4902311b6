/*
 * Checks the main map: a post becomes a marker only when the user's fix lies within the post's
 * range, the unread badge shows the count stored in preferences, and the 3D and 2D buttons tilt
 * the camera to 45 and back to 0.
 */
package com.beldera.app.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.beldera.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MapActivityTest extends MapTestBase {

	@Test
	public void postsWithinTheirRangeOfTheFixBecomeMarkers() throws Exception {
		// 400 m of map each way from the middle of the screen
		RuntimeEnvironment.setQualifiers("w2000dp-h2000dp");
		// From the fix at 39.9820, near is 0.0018° north, about 200 m and within its 300, while
		// far is 0.0036° south, about 400 m and beyond its 300.
		String near = post("13800000004", 39.9838, 116.3080, "300", "图书馆门口有猫");
		String far = post("13800000004", 39.9784, 116.3080, "300", "食堂新菜");
		// The badge count comes from the preferences file named "relate" plus the user id, key
		// "relatenum".
		RuntimeEnvironment.getApplication().getSharedPreferences("relate13800000001", Context.MODE_PRIVATE).edit()
				.putInt("relatenum", 2).commit();
		final MapActivity map = openMap("13800000001");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TextView badge = (TextView) map.findViewById(R.id.unread_number);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		// A failed fix must not break the screen; the real fix that follows moves the camera to
		// it.
		map.onLocationChanged((AMapLocation) null);// 定位失败的回调
		feed(map, 39.9820, 116.3080);
		final AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		assertEquals(39.9820, amap.getCameraPosition().target.latitude, 1e-9);
		waitFor(new Condition() {
			public boolean holds() {
				return titles(amap.getMapScreenMarkers()).contains(near);
			}
		});
		// Checked after the near marker appears, so the reply has been handled and far was left
		// out by range.
		assertFalse(titles(amap.getMapScreenMarkers()).contains(far));

		map.findViewById(R.id.model3d).performClick();
		assertEquals(45f, amap.getCameraPosition().tilt, 0);
		map.findViewById(R.id.model2d).performClick();
		assertEquals(0f, amap.getCameraPosition().tilt, 0);
	}
}
