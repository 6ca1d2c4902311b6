/*
 * Checks adding friends from the phone's contacts. A provider registered under the contacts
 * authority serves three fixed rows, and the screen lists them with +86 and spaces removed. A
 * registered number is added as a contact with a success toast. An unregistered number opens an
 * alert screen and is not added.
 */
package com.beldera.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.ServerTest;
import com.beldera.app.activity.AddPhoneContact;
import com.beldera.app.activity.AlertDialog;
import com.easemob.chat.EMContactManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PhoneContactTest extends ServerTest {

	/** The phone's contacts: a registered number written with +86 and spaces, an unknown one and a short +86 one. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns come from the caller's projection. Each row has four values, so the
			// projection must name exactly four columns or addRow throws.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "小明", "+86 139 0000 1711", 0, 1 });
			cursor.addRow(new Object[] { "小红", "139 0000 1712", 0, 2 });
			cursor.addRow(new Object[] { "客服", "+86 10086", 0, 3 });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void registeredContactIsAddedAndUnknownOneIsRefused() throws Exception {
		register("13900001711", "Name", "小明");
		signIn("13900001710");
		// Registering under ContactsContract.AUTHORITY sends the screen's contact queries to this
		// provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		final AddPhoneContact screen = Robolectric.setupActivity(AddPhoneContact.class);
		final ListView list = (ListView) screen.findViewById(R.id.mylist);
		waitFor(new Condition() {
			public boolean holds() {
				// All three contacts are drawn, including the short number.
				return list.getChildCount() == 3;
			}
		});
		// "+86 139 0000 1711" is shown as 13900001711.
		assertEquals("13900001711", ((TextView) list.getChildAt(0).findViewById(R.id.c_phone)).getText());
		// "+86 10086" also loses its prefix, even though it is short.
		assertEquals("10086", ((TextView) list.getChildAt(2).findViewById(R.id.c_phone)).getText());

		list.getChildAt(0).findViewById(R.id.c_add).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(screen.getString(R.string.send_successful), ShadowToast.getTextOfLatestToast());
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains("13900001711"));
		// A successful add starts no other screen.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		list.getChildAt(1).findViewById(R.id.c_add).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				// peek leaves the intent queued, so the next line can take it.
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		Intent alert = shadowOf(screen).getNextStartedActivity();
		assertEquals(AlertDialog.class.getName(), alert.getComponent().getClassName());
		AlertDialog shown = Robolectric.buildActivity(AlertDialog.class, alert).setup().get();
		assertEquals("该手机号没注册", ((TextView) shown.findViewById(R.id.alert_message)).getText().toString());
		// The unregistered number is not added as a contact.
		assertFalse(EMContactManager.getInstance().getContactUserNames().contains("13900001712"));
	}
}
