/*
 * Helpers shared by the map tests. ask sends a URL-encoded form to a named servlet under the
 * address held in the beldera.server system property and returns the reply body. post and stored
 * build on ask to save a map post and to read it back. openMap, feed, longPress and click drive
 * the app's screens. The tests usually call post before openMap, then feed a fix and wait on
 * titles of the on-screen markers to see the posts arrive.
 */
package com.beldera.app.findmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.MainActivity;
import com.beldera.app.utils.LocalUserInfo;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Map posts stored on the server, the map opened from the main screen, fixes fed to the device. */
public abstract class MapTestBase extends ServerTest {
	/**
	 * Counter added to each id so every post in one test run gets its own mapinfoid: the first
	 * post of user u is "utest0", the next "utest1".
	 */
	private static int posts = 0;

	/** Asks a servlet of the server stand-in, as another user's phone would. */
	protected static String ask(String servlet, String... params) throws Exception {
		// params alternate name and value, so an odd count throws on params[i + 1]. Only values
		// are encoded: ("userid", "a b") gives "userid=a+b".
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("beldera.server")
				+ "/beldera/servlet/" + servlet).openConnection();
		// Asking for output turns the HTTP request into a POST that carries the form.
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// A reply that is not a success makes getInputStream throw, which fails the calling test.
		InputStream in = conn.getInputStream();
		// The \A delimiter makes the whole body a single token; an empty body makes next() throw.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/** A post of `user` stored on the server; returns its mapinfoid. */
	protected static String post(String user, double lat, double lng, String rang, String message) throws Exception {
		String id = user + "test" + (posts++);
		// Every post asks for a visibletime of 24 and names its avatar after the user id.
		ask("Mapinfo_save", "mapinfoid", id, "userid", user, "useravatar", user + ".png", "username", user,
				"lat", "" + lat, "lng", "" + lng, "rang", rang, "visibletime", "24", "mapmessage", message);
		return id;
	}

	/** The post as the server keeps it. */
	protected static JSONObject stored(String user, String mapinfoid) throws Exception {
		// Linear search over the user's posts. It returns null when the id is absent, so a caller
		// that chains getString fails with a NullPointerException.
		JSONArray all = JSONArray.fromObject(ask("GetImpubMap", "userid", user));
		for (int i = 0; i < all.size(); i++) {
			if (all.getJSONObject(i).getString("mapinfoid").equals(mapinfoid)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** Signs in, waits for the Me tab's profile, taps 地图 and opens the map. */
	protected static MapActivity openMap(String user) throws Exception {
		signIn(user);
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Waits until the locally kept avatar is non-empty, so the map tap happens only after the
		// profile has arrived locally.
		waitFor(new Condition() {
			public boolean holds() {
				return LocalUserInfo.getInstance(main).getUserInfo("avatar").length() > 0;
			}
		});
		main.findViewById(R.id.btn_map).performClick();
		// getNextStartedActivity takes the intent the tap started, and the map activity is built
		// from it and taken through create, start and resume.
		return Robolectric.buildActivity(MapActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	/**
	 * Delivers a network fix with 50 m accuracy, stamped with the current time, to the activity's
	 * location manager. It then runs the main looper so that listeners called through it see the
	 * fix before the method returns.
	 */
	protected static void feed(Activity activity, double lat, double lng) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(50);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A long press on the map at (x, y). */
	protected static void longPress(View map, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down event gives the map the press point. The cancel after the long click ends the
		// gesture, so no tap follows.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		map.performLongClick();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0));
	}

	/** Taps the view showing `text` (a list row through its list). */
	protected static boolean click(View view, String text) {
		// Depth-first search from view: the first TextView whose text equals the given text is
		// tapped.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
				// A match inside an AdapterView is clicked through the list, so the item listener
				// gets the row's position and id.
				if (row.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) row.getParent();
					int position = list.getPositionForView(row);
					return list.performItemClick(row, position, list.getItemIdAtPosition(position));
				}
			}
			// performClick returns false when no click listener is set, and the search then goes
			// on to later children.
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (click(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marker titles in order; the tests look for mapinfoids among them.
	 */
	protected static List<String> titles(List<Marker> markers) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : markers) {
			titles.add(marker.getTitle());
		}
		return titles;
	}
}
