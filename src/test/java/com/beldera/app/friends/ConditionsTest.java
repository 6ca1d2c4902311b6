/*
 * Tests the conditions search. From the hub, condition opens a screen whose condition_find call
 * shows matching users in a popup. With every condition left at 不限, the results hold other users
 * but neither the signed-in user nor a friend. Once sex, school with department and year, and
 * hometown are set, only one registered match is left.
 */
package com.beldera.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.AddfriendsActivity;
import com.beldera.app.activity.ConditionsActivity;
import com.beldera.app.activity.MainActivity;
import com.beldera.app.db.UserDao;
import com.beldera.app.domain.UserFeatures;
import com.beldera.app.find.date.PickerView;
import com.easemob.chat.EMContactManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class ConditionsTest extends ServerTest {

	@Test
	public void conditionsNarrowTheResultsAndLeaveOutOneselfAndFriends() throws Exception {
		// oneself and 钱二: 复旦 新闻学院 2014 girls from 杭州
		register("13900001800", "Name", "自己", "Univs", "复旦大学", "Sex", "女", "Academic", "新闻学院",
				"Year", "2014", "HometownP", "浙江", "HometownC", "杭州");
		register("13900001802", "Name", "钱二", "Univs", "复旦大学", "Sex", "女", "Academic", "新闻学院",
				"Year", "2014", "HometownP", "浙江", "HometownC", "杭州");
		register("13900001803", "Name", "孙三", "Univs", "复旦大学", "Sex", "女", "Academic", "新闻学院",
				"Year", "2014", "HometownP", "浙江", "HometownC", "杭州");
		// This user sets only a school, so it matches only while no other condition is set.
		register("13900001801", "Name", "赵一", "Univs", "复旦大学");
		signIn("13900001800");
		// 孙三 is a friend, kept in uers once the main screen has synced the contacts
		EMContactManager.getInstance().addContact("13900001803", "");
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(new Condition() {
			public boolean holds() {
				return new UserDao(main).finduser("13900001803") != null;
			}
		});
		main.findViewById(R.id.btn_addfriends).performClick();
		AddfriendsActivity hub = Robolectric.buildActivity(AddfriendsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// condition(null) starts the conditions screen.
		hub.condition(null);
		final ConditionsActivity screen = Robolectric.buildActivity(ConditionsActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();

		// 不限 everywhere: everyone but oneself and friends
		List<String> found = find(screen);
		// Both registered users and a seed user must appear.
		assertTrue(found.contains("赵一") && found.contains("钱二") && found.contains("张伟"));
		assertFalse(found.contains("自己") || found.contains("孙三"));
		PopupWindow results = latestPopup();
		// The back button closes the results popup.
		results.getContentView().findViewById(R.id.back).performClick();
		assertFalse(results.isShowing());

		screen.findViewById(R.id.sex).performClick();
		PopupWindow picker = latestPopup();
		PickerView pick = (PickerView) picker.getContentView().findViewById(R.id.pick);
		// Two picker rows in pixels: ITEM_HEIGHT is scaled by the screen density.
		float two = 2 * PickerView.ITEM_HEIGHT * screen.getResources().getDisplayMetrics().density;
		long now = SystemClock.uptimeMillis();
		pick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// Dragging up by two rows from y = 300 moves the sex picker two items on; ok then writes
		// the picked value.
		pick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300 - two, 0));
		picker.getContentView().findViewById(R.id.ok).performClick();
		assertEquals("女", ((TextView) screen.findViewById(R.id.sex)).getText().toString());

		ShadowActivity shadow = shadowOf(screen);
		screen.findViewById(R.id.school).performClick();
		Intent school = new Intent().putExtra("school", "复旦大学").putExtra("department", "新闻学院")
				.putExtra("year", "2014");
		// The school picker replies with code 200 and with school, department and year extras.
		shadow.receiveResult(shadow.getNextStartedActivity(), 200, school);
		screen.findViewById(R.id.hometown).performClick();
		Intent hometown = new Intent().putExtra("ProviceName", "浙江").putExtra("CityName", "杭州")
				.putExtra("AreaName", "");
		// The hometown picker replies with code 202; an empty area leaves the shown text as
		// province-city.
		shadow.receiveResult(shadow.getNextStartedActivity(), 202, hometown);
		assertEquals("浙江-杭州", ((TextView) screen.findViewById(R.id.hometown)).getText().toString());

		// 刘洋 of the seed data is a 复旦 新闻学院 girl from 杭州 too, but of 2015
		found = find(screen);
		assertEquals("[钱二]", found.toString());
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps find and reads the names in the results popup. */
	private List<String> find(ConditionsActivity screen) throws Exception {
		// Kept so that a popup opened by this find can be told apart from the earlier one.
		final PopupWindow before = latestPopup();
		screen.condition_find(null);
		waitFor(new Condition() {
			public boolean holds() {
				// Each find must open a new PopupWindow; if the old one were reused, this
				// condition would never hold.
				return latestPopup() != before;
			}
		});
		ListAdapter adapter = ((ListView) latestPopup()
				.getContentView().findViewById(R.id.userlist)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Names are read from the adapter items, not from drawn rows, so rows off screen count
			// too.
			UserFeatures user = (UserFeatures) adapter.getItem(i);
			names.add(user.getName());
		}
		return names;
	}
}
