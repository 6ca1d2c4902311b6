package com.beldera.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldera.app.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start, run by start.sh (not with the tests): LoginActivity signs in with the
 * phone number and password given as -Dphone and -Dpassword against the server that
 * -Dbeldera.server names, then the texts MainActivity shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.username)).setText(System.getProperty("phone"));
		((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password"));
		login.findViewById(R.id.login).performClick();
		// Null means LoginActivity started nothing, i.e. the sign-in was refused.
		Intent next = shadowOf(login).getNextStartedActivity();
		if (next == null) {
			System.out.println("sign-in refused");
			return;
		}
		// The class comes from the intent, so whatever LoginActivity starts is shown. The intent
		// is passed so its extras arrive.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// the Me tab's profile arrives from the server
		for (int i = 0; i < 100 && ((TextView) main.findViewById(R.id.name)).getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("== " + main.getClass().getSimpleName() + " ==");
		print(main.getWindow().getDecorView());
	}

	private void print(View view) {
		// A hidden subtree is skipped: both GONE and INVISIBLE fail this check.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so blank fields print nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
