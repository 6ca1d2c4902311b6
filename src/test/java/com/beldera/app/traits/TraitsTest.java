/*
 * Tests of the partner-filter editors reached from PublishActivity. Trait_sex, Trait_Schoolcompany
 * and Trait_Hobby record choices in the ActicityInfos singleton, TraitActivity and PublishActivity
 * show them again after resuming, and publishing stores them on the server. The static helpers
 * open, pickSchool, find and post are also used by ScanTest.
 */
package com.beldera.app.traits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldera.app.Constant;
import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.domain.ActicityInfos;
import com.beldera.app.find.date.PublishActivity;
import com.beldera.app.find.date.TraitActivity;
import com.beldera.app.find.date.Trait_Hobby;
import com.beldera.app.find.date.Trait_Schoolcompany;
import com.beldera.app.find.date.Trait_sex;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TraitsTest extends ServerTest {

	@After
	public void resetFilters() {
		// ActicityInfos is one instance for the whole process, so after each test these four
		// filters are set back to 不限.
		ActicityInfos.getInstance().setPartner_sex("不限");
		ActicityInfos.getInstance().setPartner_schools("不限");
		ActicityInfos.getInstance().setPartner_depart("不限");
		ActicityInfos.getInstance().setPartner_year("不限");
	}

	/** Opens the screen the activity started last. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
		// The started Intent is taken from the shadow's queue. Returning the controller lets
		// callers pause, resume or recreate the screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	@Test
	public void filtersOfTwoEditorsArePublishedAsPartnerinfo() throws Exception {
		signIn("13800000003");
		ActivityController<PublishActivity> publish = Robolectric.buildActivity(PublishActivity.class).setup();
		publish.get().findViewById(R.id.date_trait_filter).performClick();
		ActivityController<TraitActivity> traits = open(publish.get(), TraitActivity.class);

		traits.get().findViewById(R.id.i_features_basft_sex).performClick();
		Trait_sex sex = open(traits.get(), Trait_sex.class).get();
		sex.findViewById(R.id.item_sex_female).performClick();
		// Picking a sex finishes the editor at once, with no waiting needed.
		assertTrue(sex.isFinishing());

		traits.get().findViewById(R.id.i_features_basft_schoolcompany).performClick();
		final Trait_Schoolcompany school = open(traits.get(), Trait_Schoolcompany.class).get();
		pickSchool(school, "北京大学");
		final Spinner department = (Spinner) school.findViewById(R.id.department);
		waitFor(new Condition() {
			public boolean holds() {
				// 北京大学 has five department entries, and position 2 is the 数学科学学院 checked later.
				return department.getAdapter().getCount() == 5;
			}
		});
		department.setSelection(2);
		school.findViewById(R.id.tv_school_back).performClick();
		assertTrue(school.isFinishing());

		// Pausing and resuming makes TraitActivity read the singleton again and show both choices.
		traits.pause().resume();
		assertEquals("女", ((TextView) traits.get().findViewById(R.id.tv_sex)).getText().toString());
		assertEquals("数学科学学院", ((TextView) traits.get().findViewById(R.id.tv_department)).getText().toString());
		traits.get().findViewById(R.id.tv_basefeatues_back).performClick();

		publish.pause().resume();
		LinearLayout chips = (LinearLayout) publish.get().findViewById(R.id.trait_activity1);
		// The first two chips show the sex filter, then the school filter.
		assertEquals("女", ((TextView) chips.getChildAt(0)).getText().toString());
		assertEquals("北京大学", ((TextView) chips.getChildAt(1)).getText().toString());
		((TextView) publish.get().findViewById(R.id.tvActivitySort)).setText("运动——羽毛球");
		((EditText) publish.get().findViewById(R.id.etActivityTheme)).setText("周末羽毛球双打");
		((EditText) publish.get().findViewById(R.id.etActivityTime)).setText("12月30日 10时00分");
		((EditText) publish.get().findViewById(R.id.etActivityPlace)).setText("体育馆");
		((EditText) publish.get().findViewById(R.id.etActivityPersonNum)).setText("4人");
		publish.get().findViewById(R.id.tv_publish).performClick();
		final PublishActivity published = publish.get();
		waitFor(new Condition() {
			public boolean holds() {
				return published.isFinishing();
			}
		});

		// The stored record is found among this user's activities by its theme.
		JSONObject stored = find(post("ImpubActivity", "usrid", "13800000003"), "周末羽毛球双打");
		assertEquals("女", stored.getString("partnerSex"));
		assertEquals("北京大学", stored.getString("partnerSchools"));
		assertEquals("数学科学学院", stored.getString("partnerDepart"));
		// A degree left at 不限 is stored as %.
		assertEquals("%", stored.getString("partnerDegree"));
	}

	@Test
	public void schoolNotAmongTheSuggestionsIsRefused() throws Exception {
		signIn("13800000003");
		final Trait_Schoolcompany editor = Robolectric.setupActivity(Trait_Schoolcompany.class);
		final AutoCompleteTextView school = (AutoCompleteTextView) editor.findViewById(R.id.school);
		school.setText("北京大");
		waitFor(new Condition() {
			public boolean holds() {
				// The prefix gives two suggestions, but none of them is picked.
				return school.getAdapter() != null && school.getAdapter().getCount() == 2;
			}
		});
		editor.findViewById(R.id.tv_school_back).performClick();
		// Leaving without a picked school is refused. The editor stays open and the filter keeps
		// 不限.
		assertEquals("重输关键字选择学校", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertEquals("不限", ActicityInfos.getInstance().getPartner_schools());
	}

	@Test
	public void schoolWithoutDepartmentsLeavesOnlyNoLimit() throws Exception {
		signIn("13800000003");
		Trait_Schoolcompany editor = Robolectric.setupActivity(Trait_Schoolcompany.class);
		pickSchool(editor, "北京大学");
		final Spinner department = (Spinner) editor.findViewById(R.id.department);
		waitFor(new Condition() {
			public boolean holds() {
				return department.getAdapter().getCount() == 5;
			}
		});
		department.setSelection(2);
		// then the suggestion 不限, whose departments the server answers with "0"
		AutoCompleteTextView school = (AutoCompleteTextView) editor.findViewById(R.id.school);
		school.setText("不限");
		// Position 0 is the 不限 suggestion.
		school.getOnItemClickListener().onItemClick(null, null, 0, 0);
		waitFor(new Condition() {
			public boolean holds() {
				return department.getAdapter().getCount() == 1;
			}
		});
		// The department list shrinks to its single 不限 entry, which becomes the selection.
		assertEquals("不限", department.getSelectedItem().toString());
	}

	@Test
	public void hobbyEditorLeftEmptyOpensAgain() {
		// Leaving the hobby editor with nothing chosen stores 不限.
		Robolectric.setupActivity(Trait_Hobby.class).findViewById(R.id.tv_sex_back).performClick();
		assertEquals("不限", ActicityInfos.getInstance().getPartner_hobby());
		// A second editor opened afterwards must set up without throwing, and that is the whole
		// check.
		Robolectric.setupActivity(Trait_Hobby.class);
	}

	/** Types the start of the name, then picks the name from the suggestions. */
	static void pickSchool(Trait_Schoolcompany editor, final String name) throws Exception {
		final AutoCompleteTextView school = (AutoCompleteTextView) editor.findViewById(R.id.school);
		// The first two characters start the lookup. name needs at least two characters, or
		// substring throws.
		school.setText(name.substring(0, 2));
		waitFor(new Condition() {
			public boolean holds() {
				return school.getAdapter() != null;
			}
		});
		// The full name narrows the list to two suggestions. Position 1 is then picked through the
		// listener, as a tap on the second suggestion would.
		school.setText(name);
		waitFor(new Condition() {
			public boolean holds() {
				return school.getAdapter().getCount() == 2;
			}
		});
		school.getOnItemClickListener().onItemClick(null, null, 1, 1);
	}

	/** The activity with this theme in a servlet's reply. */
	static JSONObject find(String reply, String theme) {
		// Returns the first activity whose theme matches. If none matches, it throws an
		// AssertionError naming the theme.
		JSONArray activities = JSONArray.fromObject(reply);
		for (int i = 0; i < activities.size(); i++) {
			if (activities.getJSONObject(i).getString("activityTheme").equals(theme)) {
				return activities.getJSONObject(i);
			}
		}
		throw new AssertionError("no activity " + theme);
	}

	/** Posts a form to a servlet of the server stand-in and returns its reply. */
	static String post(String servlet, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		// params alternate name and value, and only the values are URL-encoded. An odd count
		// throws ArrayIndexOutOfBoundsException. For example, ("usrid", "1 2") gives usrid=1+2.
		for (int i = 0; i < params.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER + "/beldera/servlet/" + servlet).openConnection();
		// Turning output on makes HttpURLConnection send a POST with the form as its body.
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// The \A delimiter makes the whole body one token, and an empty body gives the empty
		// string.
		Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
		return in.hasNext() ? in.next() : "";
	}
}
