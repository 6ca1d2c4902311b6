/*
 * Tests the "my posts" map, reached from the main map's menu: it marks the user's posts and, once
 * a day is picked, draws one polyline through that day's posts in the order they were posted.
 * Helpers open the screen through the popup menu and feed it a location fix, pick today in the
 * date dialog, and read the points of the one polyline. Each trail test registers its own user, so
 * today's posts on the server belong to that test alone.
 */
package com.beldera.app.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.beldera.app.R;
import com.beldera.app.db.Mapinfodao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImpubMapTest extends MapTestBase {

	/** From the map's menu "我发布的" to my posts' map, which gets a fix. */
	private static ImpubMapActivity openMine(String user, double lat, double lng) throws Exception {
		MapActivity map = openMap(user);
		map.findViewById(R.id.menu).performClick();
		// Running the main looper lets the menu click show its popup window before its content is
		// searched for the "我发布的" entry.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "我发布的"));
		ImpubMapActivity mine = Robolectric.buildActivity(ImpubMapActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		feed(mine, lat, lng);
		return mine;
	}

	/** Menu "时间图寻轨迹", then 确定 on the date picker (today). */
	private static void traceToday(ImpubMapActivity mine) {
		mine.findViewById(R.id.Impubmenu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "时间图寻轨迹");
		Dialog date = ShadowDialog.getLatestDialog();
		// positivetv2 confirms the date dialog with the day it opens on, which is today.
		date.findViewById(R.id.positivetv2).performClick();
	}

	/** A user of this test alone, so a day's trail holds only its posts; its avatar is on the server or not. */
	private static String ownUser(String id, boolean avatar) {
		register(id);
		if (avatar) {
			// Gives the new user an avatar by copying an existing user's avatar file in the
			// server's store; false leaves it without one.
			server.store.files.put(id + ".png", server.store.files.get("13800000004.png"));
		}
		return id;
	}

	private static List<LatLng> trail(ImpubMapActivity mine) {
		List<Polyline> lines = ((MapView) mine.findViewById(R.id.immap)).getMap().getPolylines();
		// Exactly one polyline is expected, so picking a day again must not add a second line.
		assertEquals(1, lines.size());
		return lines.get(0).getPoints();
	}

	@Test
	public void aDayWithPostsDrawsItsTrail() throws Exception {
		String user = ownUser("13825000001", true);
		// near the map's first view, which a map shows before its fix
		final String south = post(user, 39.9085, 116.3970, "500", "早饭");
		final String north = post(user, 39.9100, 116.3975, "500", "上课");
		ImpubMapActivity mine = openMine(user, 39.9092, 116.3972);
		final AMap amap = ((MapView) mine.findViewById(R.id.immap)).getMap();
		waitFor(new Condition() {
			public boolean holds() {
				return titles(amap.getMapScreenMarkers()).contains(south)
						&& titles(amap.getMapScreenMarkers()).contains(north);
			}
		});

		traceToday(mine);
		List<LatLng> trail = trail(mine);
		assertEquals(2, trail.size());
		// Points follow posting order: the first post at 39.9085, then the second at 39.9100.
		assertEquals(39.9085, trail.get(0).latitude, 1e-9);
		assertEquals(39.9100, trail.get(1).latitude, 1e-9);

		// reopened, a day picked (twice) before the fix comes, or when the fix fails
		ImpubMapActivity early = Robolectric.buildActivity(ImpubMapActivity.class).setup().get();
		early.onLocationChanged((AMapLocation) null);
		traceToday(early);
		traceToday(early);
		assertEquals(2, trail(early).size());
	}

	@Test
	public void theTrailJoinsTheDaysPostsWhoseAvatarsAreNotHereYet() throws Exception {
		final String user = ownUser("13825000002", false);
		post(user, 23.1290, 113.2640, "500", "早饭");
		post(user, 23.1310, 113.2650, "500", "上课");
		final ImpubMapActivity mine = openMine(user, 23.1300, 113.2645);
		// Without an avatar the markers may not be drawn, so the wait is on the local cache
		// instead, using the yyyy-MM-dd day format it keeps, until it holds both of today's posts.
		waitFor(new Condition() {
			public boolean holds() {
				return new Mapinfodao(mine).getImpub(user, new SimpleDateFormat("yyyy-MM-dd").format(new Date())).size() == 2;
			}
		});
		traceToday(mine);
		List<LatLng> trail = trail(mine);
		assertEquals(2, trail.size());
		assertEquals(23.1310, trail.get(1).latitude, 1e-9);
	}

	@Test
	public void aDayWithoutPostsSaysSo() throws Exception {
		// A user with no posts today gets a toast and no polyline.
		ImpubMapActivity mine = openMine("13800000001", 23.1300, 113.2645);
		traceToday(mine);
		assertEquals("亲！这天活动迹象不明显哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((MapView) mine.findViewById(R.id.immap)).getMap().getPolylines().size());
	}
}
