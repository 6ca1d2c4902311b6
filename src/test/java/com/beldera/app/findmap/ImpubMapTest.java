package com.beldera.app.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.beldera.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ImpubMapTest extends MapTestBase {

	/** From the map's menu "我发布的" to my posts' map, which gets a fix. */
	private static ImpubMapActivity openMine(String user, double lat, double lng) throws Exception {
		MapActivity map = openMap(user);
		map.findViewById(R.id.menu).performClick();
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
		date.findViewById(R.id.positivetv2).performClick();
	}

	@Test
	public void aDayWithPostsDrawsItsTrail() throws Exception {
		final String south = post("13800000004", 23.1290, 113.2640, "500", "早饭");
		final String north = post("13800000004", 23.1310, 113.2650, "500", "上课");
		ImpubMapActivity mine = openMine("13800000004", 23.1300, 113.2645);
		final AMap amap = ((MapView) mine.findViewById(R.id.immap)).getMap();
		waitFor(new Condition() {
			public boolean holds() {
				return titles(amap.getMapScreenMarkers()).contains(south)
						&& titles(amap.getMapScreenMarkers()).contains(north);
			}
		});

		traceToday(mine);
		assertEquals(1, amap.getPolylines().size());
		List<LatLng> trail = amap.getPolylines().get(0).getPoints();
		assertEquals(2, trail.size());
		assertEquals(23.1290, trail.get(0).latitude, 1e-9);
		assertEquals(23.1310, trail.get(1).latitude, 1e-9);
	}

	@Test
	public void aDayWithoutPostsSaysSo() throws Exception {
		ImpubMapActivity mine = openMine("13800000001", 23.1300, 113.2645);
		traceToday(mine);
		assertEquals("亲！这天活动迹象不明显哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((MapView) mine.findViewById(R.id.immap)).getMap().getPolylines().size());
	}
}
