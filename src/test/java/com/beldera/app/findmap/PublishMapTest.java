/*
 * Covers publishing from the map. A long press in the middle of the map opens the publish screen.
 * A post with a gallery picture is saved on the server along with its file, then comes back as a
 * marker. A press at the map's corner is refused, and so is a press after five posts in one day,
 * until the stored day changes.
 */
package com.beldera.app.findmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.beldera.app.R;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class PublishMapTest extends MapTestBase {

	/** Long-presses the middle of the map and opens the publish screen it starts. */
	private static Publish_map pressToPublish(MapActivity map, String text) {
		View view = map.findViewById(R.id.map);
		// Presses the centre of the map view; the started intent must name the publish screen,
		// which is then built from it and given the text.
		longPress(view, view.getWidth() / 2, view.getHeight() / 2);
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(Publish_map.class.getName(), intent.getComponent().getClassName());
		Publish_map publish = Robolectric.buildActivity(Publish_map.class, intent).setup().get();
		((TextView) publish.findViewById(R.id.edit_content)).setText(text);
		return publish;
	}

	private static void send(final Publish_map publish) throws Exception {
		// Sending finishes the publish screen, so isFinishing marks the end of the save.
		publish.findViewById(R.id.menu_send).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return publish.isFinishing();
			}
		});
	}

	@Test
	public void aPostWithAPictureIsSavedAndMarked() throws Exception {
		final MapActivity map = openMap("13800000002");
		feed(map, 31.0220, 121.4350);
		Publish_map publish = pressToPublish(map, "樱花开了");
		assertEquals("李娜", ((TextView) publish.findViewById(R.id.publish_username)).getText().toString());

		publish.findViewById(R.id.image_pho).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo)
				.performClick();
		Intent gallery = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A real 64×64 JPEG is written, so the publish screen has a readable file to load.
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
		FileOutputStream photo = new FileOutputStream(picked);
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		photo.close();
		// Hands the publish screen a gallery reply that points at that file.
		shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		send(publish);

		// Code 200 marks a successful publish; the result carries the new id and the local picture
		// path.
		assertEquals(200, shadowOf(publish).getResultCode());
		Intent result = shadowOf(publish).getResultIntent();
		final String id = result.getStringExtra("mapinfoid");
		JSONObject stored = stored("13800000002", id);
		assertEquals("樱花开了", stored.getString("mapmessage"));
		// The server keeps only the file name: a path ending in "/pic.jpg" is stored as "pic.jpg".
		assertEquals(new File(result.getStringExtra("mappic")).getName(), stored.getString("mappic"));
		assertTrue(server.store.files.containsKey(stored.getString("mappic")));

		// Returns the result to the map under the request that started the publish screen; a
		// marker titled with the new id must then appear.
		shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, 200, result);
		final AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		waitFor(new Condition() {
			public boolean holds() {
				return titles(amap.getMapScreenMarkers()).contains(id);
			}
		});
	}

	@Test
	public void publishingIsRefusedFarFromTheUserAndAfterFivePostsADay() throws Exception {
		MapActivity map = openMap("13800000003");
		feed(map, 30.2600, 120.1300);
		// A press at the corner (0, 0) must start nothing and show a dialog instead.
		longPress(map.findViewById(R.id.map), 0, 0);
		assertNull(shadowOf(map).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Five posts make up the daily allowance; each one goes through the full press, write and
		// send cycle.
		for (int i = 0; i < 5; i++) {
			send(pressToPublish(map, "第" + i + "条"));
		}
		View view = map.findViewById(R.id.map);
		longPress(view, view.getWidth() / 2, view.getHeight() / 2);
		// The sixth press starts nothing and shows this toast.
		assertNull(shadowOf(map).getNextStartedActivity());
		assertEquals("小伙伴，每天只能发五条地图说说啦。", ShadowToast.getTextOfLatestToast());

		// the next day counts afresh
		int today = map.getSharedPreferences("mappubnumber13800000003", Context.MODE_PRIVATE).getInt("day", 0);
		// today % 28 + 1 never equals today: 28 becomes 1, 5 becomes 6, and a missing day (0)
		// becomes 1. The counter therefore sees a new day.
		map.getSharedPreferences("mappubnumber13800000003", Context.MODE_PRIVATE).edit().putInt("day", today % 28 + 1).commit();
		// pressToPublish asserts that the publish screen starts again.
		pressToPublish(map, "新的一天");
	}
}
