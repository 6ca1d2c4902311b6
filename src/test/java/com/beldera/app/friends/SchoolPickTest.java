/*
 * Tests the school picker. Typing part of a school name fetches suggestions, choosing one fills
 * the department spinner for that school, and the back button returns the picks with code 200.
 * Leaving without picking returns 不限 for every field.
 */
package com.beldera.app.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.Addfriendschoolpick;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SchoolPickTest extends ServerTest {

	@Test
	public void pickedSchoolDepartmentAndYearAreReturned() throws Exception {
		final Addfriendschoolpick pick = Robolectric.setupActivity(Addfriendschoolpick.class);
		final AutoCompleteTextView school = (AutoCompleteTextView) pick.findViewById(R.id.school);
		final Spinner department = (Spinner) pick.findViewById(R.id.department);
		school.setText("北京");
		waitFor(new Condition() {
			public boolean holds() {
				// Two suggestions must match 北京.
				return school.getAdapter() != null && school.getAdapter().getCount() == 2;
			}
		});
		school.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		// The first suggestion is selected and completed into the box.
		school.setListSelection(0);
		school.performCompletion();
		assertEquals("北京大学", school.getText().toString());
		// the school suggestions, asked again by the completion, stay apart from the departments
		waitFor(new Condition() {
			public boolean holds() {
				// Completing filters the school box again on the full name, leaving one
				// suggestion, while the department spinner gets its five entries; each widget must
				// keep its own adapter for both counts to hold.
				return school.getAdapter().getCount() == 1 && department.getAdapter().getCount() == 5;
			}
		});
		assertEquals("不限", department.getAdapter().getItem(0));
		// Index 0 is 不限, so index 2 is the second real department.
		assertEquals("数学科学学院", department.getAdapter().getItem(2));
		department.setSelection(2);
		((Spinner) pick.findViewById(R.id.year)).setSelection(2);
		pick.findViewById(R.id.tv_school_back).performClick();

		ShadowActivity shadow = shadowOf(pick);
		// The year at index 2 comes back as 2014.
		assertEquals(200, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals("北京大学", result.getStringExtra("school"));
		assertEquals("数学科学学院", result.getStringExtra("department"));
		assertEquals("2014", result.getStringExtra("year"));
	}

	@Test
	public void nothingPickedMeansAny() {
		Addfriendschoolpick pick = Robolectric.setupActivity(Addfriendschoolpick.class);
		// A different back button; only the extras are checked, not the result code.
		pick.findViewById(R.id.school_back_features).performClick();
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals("不限", result.getStringExtra("school"));
		assertEquals("不限", result.getStringExtra("department"));
		assertEquals("不限", result.getStringExtra("year"));
	}
}
