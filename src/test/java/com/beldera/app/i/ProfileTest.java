package com.beldera.app.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.MainActivity;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftDegree;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftSchoolcompany;
import com.beldera.app.utils.LocalUserInfo;
import com.beldera.server.ProfileServlets;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProfileTest extends ServerTest {

	/** A user of this test's own, copied from a seeded one. */
	private static MainActivity signInAs(String id) {
		if (!server.store.users.containsKey(id)) {
			server.store.users.put(id, JSONObject.fromObject(server.store.users.get("13800000004")));
		}
		signIn(id);
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** Clicks the view showing the text, as a user taps it. */
	private static void tap(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		((View) (found.get(0).isClickable() ? found.get(0) : found.get(0).getParent())).performClick();
	}

	/** Opens the screen the activity has just started. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void feedbackIsStoredAndATooShortOneIsRefused() throws Exception {
		IFeedback feedback = follow(tapOn(signInAs("13900000025"), "意见反馈"), IFeedback.class);
		EditText text = (EditText) feedback.findViewById(R.id.feedback_content_edit);
		text.setText("太短了");
		tap(feedback, "提交");
		assertEquals("反馈内容字数过少", ShadowToast.getTextOfLatestToast());
		assertFalse(ProfileServlets.feedbacks.contains("13900000025:太短了"));

		text.setText("希望能加上夜间模式");
		tap(feedback, "提交");
		waitFor(new Condition() {
			public boolean holds() {
				return "感谢您的反馈，我们将做的更好".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(ProfileServlets.feedbacks.contains("13900000025:希望能加上夜间模式"));
	}

	@Test
	public void aBaseFeatureIsLockedForThreeDaysAfterAChange() throws Exception {
		signInAs("13900000023");
		LocalUserInfo info = LocalUserInfo.getInstance(RuntimeEnvironment.getApplication());
		info.setUserInfo("Degree", "本科");
		info.setUserInfo("DegreeTime", daysAgo(1));
		final IFeaturesBasftDegree degree = Robolectric.setupActivity(IFeaturesBasftDegree.class);
		tap(degree, "硕士");
		assertEquals("2天后可以再次修改", ShadowToast.getTextOfLatestToast());
		assertEquals("本科", server.store.users.get("13900000023").getString("Status"));

		info.setUserInfo("DegreeTime", daysAgo(3));
		tap(degree, "硕士");
		waitFor(new Condition() {
			public boolean holds() {
				return degree.isFinishing();
			}
		});
		assertEquals("硕士", server.store.users.get("13900000023").getString("Status"));
		assertEquals(daysAgo(0), info.getUserInfo("DegreeTime"));
	}

	@Test
	public void theSchoolEditorRefusesAnIncompleteOrUnknownChoice() throws Exception {
		signInAs("13900000024");
		LocalUserInfo info = LocalUserInfo.getInstance(RuntimeEnvironment.getApplication());
		info.setUserInfo("School", "复旦大学");
		info.setUserInfo("Department", "新闻学院");
		info.setUserInfo("Studentyear", "2015");
		IFeaturesBasftSchoolcompany editor = Robolectric.setupActivity(IFeaturesBasftSchoolcompany.class);
		final Spinner department = (Spinner) editor.findViewById(R.id.department);
		waitFor(new Condition() {
			public boolean holds() {
				return department.getCount() == 4;
			}
		});
		assertEquals("新闻学院", department.getSelectedItem());

		department.setSelection(0);
		tap(editor, "保存");
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

		department.setSelection(1);
		((Spinner) editor.findViewById(R.id.year)).setSelection(0);
		tap(editor, "保存");
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

		((Spinner) editor.findViewById(R.id.year)).setSelection(1);
		((EditText) editor.findViewById(R.id.school)).setText("火星大学");
		tap(editor, "保存");
		assertEquals("重输关键字选择学校", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
	}

	private static String daysAgo(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	private static Activity tapOn(Activity activity, String text) {
		tap(activity, text);
		return activity;
	}
}
