/*
 * Tests the add-friends screens. The hub reached from the main screen lists only users of the
 * signed-in user's school, opens a profile, shares an invite and opens the search for a result.
 * The hub must also survive being recreated while the search is open. On the search screen, a user
 * found by a phone number typed with spaces can be added as a contact.
 */
package com.beldera.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.AddContactActivity;
import com.beldera.app.activity.AddfriendsActivity;
import com.beldera.app.activity.Avator_activity;
import com.beldera.app.activity.Avator_usrID;
import com.beldera.app.activity.MainActivity;
import com.beldera.app.domain.UserFeatures;
import com.easemob.chat.EMContactManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AddfriendsTest extends ServerTest {

	@Test
	public void schoolmatesAreListedOfAnySexAndAge() throws Exception {
		// The signed-in user is a male of 30, so the list must still show schoolmates of another
		// sex and age.
		register("13900001600", "Name", "钱多", "Univs", "复旦大学", "Sex", "男", "Age", "30");
		signIn("13900001600");
		final MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(new Condition() {
			public boolean holds() {
				// Waits for the signed-in name on the main screen before opening the hub.
				return "钱多".equals(((TextView) main.findViewById(R.id.name)).getText().toString());
			}
		});
		main.findViewById(R.id.btn_addfriends).performClick();
		// The controller is kept so that the hub can be recreated later.
		ActivityController<AddfriendsActivity> controller = Robolectric.buildActivity(AddfriendsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		AddfriendsActivity hub = controller.get();
		final ListView list = (ListView) hub.findViewById(R.id.userlist);
		waitFor(new Condition() {
			public boolean holds() {
				// The list fills once the hub's request returns.
				return list.getChildCount() > 0;
			}
		});
		// the seed data's 刘洋 (复旦大学, 女, 19) and no one of another school
		View schoolmate = null;
		for (int i = 0; i < list.getCount(); i++) {
			UserFeatures user = (UserFeatures) list.getAdapter().getItem(i);
			// Every listed user must share the signed-in user's school.
			assertEquals("复旦大学", user.getBsft_univs());
			if (user.getUserId().equals("13800000004")) {
				schoolmate = list.getAdapter().getView(i, null, list);
			}
		}
		assertEquals("刘洋", ((TextView) schoolmate.findViewById(R.id.friendname)).getText().toString());
		assertEquals("复旦大学", ((TextView) schoolmate.findViewById(R.id.schoolame)).getText().toString());
		// The hometown is shown as province and city separated by a space.
		assertEquals("浙江 杭州", ((TextView) schoolmate.findViewById(R.id.hometownname)).getText().toString());

		ShadowActivity shadow = shadowOf(hub);
		schoolmate.performClick();
		// A row tap opens the profile screen and leaves the chosen id in the static usrid field.
		assertEquals(Avator_activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertEquals("13800000004", Avator_usrID.usrid);

		hub.inviteTencent(null);
		// The started intent wraps the share intent in EXTRA_INTENT, as a chooser does.
		Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("我在乐享校园，邀请你加入。"));

		hub.findViewById(R.id.search_edit).performClick();
		// Runs the main looper one second ahead, so work delayed by up to a second has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowActivity.IntentForResult search = shadow.getNextStartedActivityForResult();
		assertEquals(AddContactActivity.class.getName(), search.intent.getComponent().getClassName());
		// The search is started for a result with request code 1000.
		assertEquals(1000, search.requestCode);

		// the hub is recreated (a rotation) while the search is open, then the search comes back
		controller.recreate();
		// Passes only if the recreated hub accepts a cancelled result with no data without
		// throwing.
		shadowOf(controller.get()).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void userFoundByIdIsAdded() throws Exception {
		register("13900001611", "Name", "周杰");
		signIn("13900001610");
		AddContactActivity search = Robolectric.setupActivity(AddContactActivity.class);
		((EditText) search.findViewById(R.id.edit_note)).setText("139 0000 1611");
		// The number is typed with spaces.
		search.searchContact(null);
		final View found = search.findViewById(R.id.ll_user);
		waitFor(new Condition() {
			public boolean holds() {
				return found.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("周杰", ((TextView) search.findViewById(R.id.name)).getText().toString());
		search.addContact(null);
		waitFor(new Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(search.getString(R.string.send_successful), ShadowToast.getTextOfLatestToast());
		// The contact is stored without spaces, so the search strips them from the typed number.
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains("13900001611"));
	}
}
