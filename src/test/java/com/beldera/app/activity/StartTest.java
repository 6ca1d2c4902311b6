/*
 * Drives sign-in and the first MainActivity screen against the in-process server. One test checks
 * that a good phone number and password open MainActivity and are remembered, so that a fresh
 * LoginActivity forwards straight on. Another checks that an empty password signs nobody in. The
 * last checks that the Me tab shows the server's name and shows the guide overlay only until a
 * version value is stored.
 */
package com.beldera.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends ServerTest {

	@Test
	public void signInOpensMainAndIsKeptForTheNextStart() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText("13800000002");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000002", DemoApplication.getInstance().getUserName());

		// After the earlier sign-in stored the user, a second LoginActivity finishes itself during
		// setup and starts MainActivity.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyPasswordIsRefused() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText("13800000002");
		login.findViewById(R.id.login).performClick();
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertEquals(null, DemoApplication.getInstance().getUserName());
	}

	@Test
	public void meTabShowsTheServersNameAndTheGuideOnce() throws Exception {
		signIn("13800000002");
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The name arrives in a server reply delivered on the main looper, so the test polls for
		// it instead of asserting at once.
		waitFor(new Condition() {
			public boolean holds() {
				return "李娜".equals(((TextView) main.findViewById(R.id.name)).getText().toString());
			}
		});
		View guide = main.findViewById(R.id.guide_image);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.version_number).getVisibility());

		// Storing version 1 in the "version" preferences makes the next MainActivity hide the
		// guide and show the version number.
		main.getSharedPreferences("version", Context.MODE_PRIVATE).edit().putInt("version", 1).commit();
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(View.GONE, second.get().findViewById(R.id.guide_image).getVisibility());
		assertEquals(View.VISIBLE, second.get().findViewById(R.id.version_number).getVisibility());
	}
}
