/*
 * Reads and writes friend rows in the local SQLite table named by TABLE_NAME, using the helper
 * from DbOpenHelper.getInstance. Queries select every column and pass each row to readUser, which
 * looks columns up by name, so their order in the table does not matter but each of the seven must
 * exist. saveContact writes the same seven columns back.
 */
package com.beldera.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldera.app.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Data access for the "uers" table, which holds the friends of the logged-in user.
 */
public class UserDao {
	public static final String TABLE_NAME = "uers";
	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Returns null when the user is not a friend.
	 */
	public User finduser(String username) {
		// The username is a bound query argument, so it is matched as plain text, and only the
		// first matching row is read.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where username=?",
				new String[] { username });
		User user = null;
		if (cursor.moveToFirst()) {
			user = readUser(cursor);
		}
		cursor.close();
		return user;
	}

	public Map<String, User> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
		// Rows sharing a username collapse into one map entry, with the later row winning; an
		// empty table gives an empty map, not null.
		while (cursor.moveToNext()) {
			User user = readUser(cursor);
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	/**
	 * Saves a friend, replacing the row of the same username.
	 */
	public void saveContact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nichen", user.getNichen());
		values.put("sex", user.getSex());
		values.put("city", user.getCity());
		values.put("school", user.getSchool());
		values.put("hometown", user.getHometown());
		values.put("avatar", user.getAvatar());
		// replace inserts the row, or deletes any row that clashes on a unique or primary key and
		// then inserts, so which rows count as the same depends on the table's constraints.
		db.replace(TABLE_NAME, null, values);
	}

	private User readUser(Cursor cursor) {
		User user = new User();
		user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		user.setNichen(cursor.getString(cursor.getColumnIndex("nichen")));
		user.setSex(cursor.getString(cursor.getColumnIndex("sex")));
		user.setCity(cursor.getString(cursor.getColumnIndex("city")));
		user.setSchool(cursor.getString(cursor.getColumnIndex("school")));
		user.setHometown(cursor.getString(cursor.getColumnIndex("hometown")));
		user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
		return user;
	}
}
