package com.beldera.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.activity.AddContactActivity;
import com.easemob.chat.EMContactManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddfriendsTest extends FriendsTest {

	@Test
	public void userFoundByIdIsAdded() throws Exception {
		register("13900001611", "Name", "周杰");
		signInWithChat("13900001610");
		AddContactActivity search = Robolectric.setupActivity(AddContactActivity.class);
		((EditText) search.findViewById(R.id.edit_note)).setText("139 0000 1611");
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
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains("13900001611"));
	}
}
