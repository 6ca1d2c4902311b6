/*
 * Stores and looks up activity IDs in local SQLite tables. There is an activity info table read
 * here and three ID tables kept per relation: activities others published, those the user joined,
 * and those the user published. Each save inserts one row with user, ID, sort and publish time.
 * Each finder opens its own database handle, reads a cursor into an array and closes both before
 * returning. Finders return null rather than an empty array when nothing matches, so callers must
 * check for null.
 */
package com.beldera.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ActivitisIDDAO {
	private DbOpenHelper dbHelper;
	String tag="ActivitisIDDAO";

	public ActivitisIDDAO(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存别人发起的活动id
	 * 
	 * @param userId
	 * @param othersPubActivitysID
	 * @param activity_sort
	 * @param publishTime
	 */
	public long saveOthersPubActivityId(String userId,
			String othersPubActivitysID, String activity_sort,
			String publishTime) {

		// Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails;
		// the publish time goes into activity_publishTime, the column the finders sort by.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("othersPubActivitysID", othersPubActivitysID);
		values.put("activity_sort", activity_sort);
		values.put("activity_publishTime", publishTime);
		long id = db.insert("othersPubActivitys", null, values);

		// Each method opens and closes its own handle, so no handle is held between calls.
		db.close();
		return id;
	}

	/**
	 * 保存用户参与的活动id
	 * 
	 * @param userId
	 * @param userParticpActivitysID
	 * @param activity_sort
	 * @param publishTime
	 */
	public long saveUserPartcpActivityId(String userId,
			String userParticpActivitysID, String activity_sort,
			String publishTime) {

		// Same row layout as saveOthersPubActivityId, but written to userPartcpActivitys, whose ID
		// column is userPartcpActivitysID.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("userPartcpActivitysID", userParticpActivitysID);
		values.put("activity_sort", activity_sort);
		values.put("activity_publishTime", publishTime);
		long id = db.insert("userPartcpActivitys", null, values);

		db.close();
		return id;
	}

	/**
	 * 保存我发起的活动id
	 * 
	 * @param userId
	 * @param myPublishedActivitysID
	 * @param activity_sort
	 * @param publishTime
	 */
	public long saveMyPublishedActivityID(String userId,
			String myPublishedActivitysID, String activity_sort,
			String publishTime) {

		// Same row layout again, written to myPublishedActivitys under myPublishedActivitysID.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("myPublishedActivitysID", myPublishedActivitysID);
		values.put("activity_sort", activity_sort);
		values.put("activity_publishTime", publishTime);
		long id = db.insert("myPublishedActivitys", null, values);

		db.close();
		return id;
	}

	/**
	 * 从活动数据库中查询所有的活动的id
	 */
	public String[] findAllActivityIDsFromInfoTable() {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// No ordering clause, so IDs come back in whatever order SQLite returns the rows.
		Cursor cursor = db.query("activityinfos", new String[] { "activityId" },
				null, null, null, null, null);
		int resultCounts = cursor.getCount();
		// Zero rows returns null instead of an empty array; three rows give an array of length 3,
		// filled in cursor order.
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) { // 判断Cursor中是否有数据
				String ActivityID[] = new String[resultCounts];
				for (int i = 0; i < resultCounts; i++) {

					ActivityID[i] = cursor.getString(cursor
							.getColumnIndex("activityId")); // 返回查询结果中activityId列的值

					cursor.moveToNext(); // 将记录指针向前移动
				}
				cursor.close(); // 关闭系统资源
				db.close();
				return ActivityID;

			}
		}
		cursor.close();
		db.close();
		return null;
	}

	/**
	 * 从数据库查询所有的活动
	 */
	public String[][] findAllActivityIDs() {
		// Slot 0 holds IDs others published, slot 1 IDs the user joined and slot 2 IDs the user
		// published, each newest publish time first. Any slot is null when its table is empty.
		String[][] allActivityID = new String[3][];
		allActivityID[0] = findFromOthers();
		int index = 0;
		if (allActivityID[0] != null) {
			index += allActivityID[0].length;
		}
		allActivityID[1] = findFromPartcp();
		allActivityID[2] = findFromILunch();
		return allActivityID;
	}

	/**
	 * 从别人发布的活动集合中查询
	 * 
	 * @return
	 */
	public String[] findFromOthers() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Newest first by activity_publishTime, so index 0 is the latest activity.
		Cursor cursor = db.query("othersPubActivitys",
				new String[] { "othersPubActivitysID" }, null, null, null,
				null, "activity_publishTime DESC");
		// An empty table falls through to the null return below, after the cursor and handle are
		// closed.
		int resultCounts = cursor.getCount();
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) { // 判断Cursor中是否有数据

				String ActivityID[] = new String[resultCounts];
				for (int i = 0; i < resultCounts; i++) {
					ActivityID[i] = cursor.getString(cursor
							.getColumnIndex("othersPubActivitysID")); // 返回查询结果中othersPubActivitysID列的值
					cursor.moveToNext(); // 将记录指针向前移动
				}

				cursor.close(); // 关闭系统资源
				db.close();
				return ActivityID;
			}
		}
		cursor.close();
		db.close();
		return null;
	}

	/**
	 * 从用户参与的活动集合中查询
	 * 
	 * @return
	 */
	public String[] findFromPartcp() {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Same read as findFromOthers, against the joined-activities table and its own ID column.
		Cursor cursor = db.query("userPartcpActivitys",
				new String[] { "userPartcpActivitysID" }, null, null, null,
				null, "activity_publishTime DESC");
		int resultCounts = cursor.getCount();
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) { // 判断Cursor中是否有数据

				String ActivityID[] = new String[resultCounts];
				for (int i = 0; i < resultCounts; i++) {
					ActivityID[i] = cursor.getString(cursor
							.getColumnIndex("userPartcpActivitysID")); // 返回查询结果中userPartcpActivitysID列的值
					cursor.moveToNext(); // 将记录指针向前移动
				}
				cursor.close(); // 关闭系统资源
				db.close();
				return ActivityID;
			}
		}
		cursor.close();
		db.close();
		return null;
	}

	/**
	 * 从用户发起的活动集合中查询
	 * 
	 * @return
	 */
	public String[] findFromILunch() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Same read again, against the user's published-activities table.
		Cursor cursor = db.query("myPublishedActivitys",
				new String[] { "myPublishedActivitysID" }, null, null, null,
				null, "activity_publishTime DESC");
		int resultCounts = cursor.getCount();
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) { // 判断Cursor中是否有数据

				String ActivityID[] = new String[resultCounts];

				for (int i = 0; i < resultCounts; i++) {
					ActivityID[i] = cursor.getString(cursor
							.getColumnIndex("myPublishedActivitysID")); // 返回查询结果中myPublishedActivitysID列的值
					cursor.moveToNext(); // 将记录指针向前移动
				}
				cursor.close(); // 关闭系统资源
				db.close();
				return ActivityID;
			}
		}
		cursor.close();
		db.close();
		return null;
	}

	/**
	 * 获取某类型的活动id
	 * 
	 * @param sort
	 * @return
	 */
	public String[][] findSomeSortActivityIDs(String sort[]) {
		// Only slot 0 is filled, and slots 1 and 2 stay null. When no activity of the given sorts
		// exists, the whole result becomes null, so callers must check the outer array first.
		String[][] someSortActivityID = new String[3][];
		someSortActivityID[0] = findFromOthers(sort);

		if (someSortActivityID[0] == null) {
			someSortActivityID = null;
		}

		return someSortActivityID;
	}

	/**
	 * 从别人发布的活动集合中查询
	 * 
	 * @param sort
	 * @return
	 */
	public String[] findFromOthers(String[] sort) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StringBuffer SortActivityIDs = new StringBuffer();

		// Runs one LIKE query per sort entry, so % or _ in a sort string act as wildcards, and an
		// ID matching several entries is appended once per match. An empty sort array runs no
		// query and yields null.
		for (int i = 0; i < sort.length; i++) {
			Cursor cursor = db.query("othersPubActivitys",
					new String[] { "othersPubActivitysID" },
					"activity_sort LIKE ?", new String[] { sort[i] }, null,
					null, null);
			int resultCounts = cursor.getCount();
			if (resultCounts != 0) {
				if (cursor.moveToFirst()) { // 判断Cursor中是否有数据

					for (int j = 0; j < resultCounts; j++) {
						// Each ID is written with a trailing '-', for example IDs a1 and b2 give
						// "a1-b2-".
						SortActivityIDs
								.append(cursor.getString(cursor
										.getColumnIndex("othersPubActivitysID"))
										+ "-");
						// 返回查询结果中othersPubActivitysID列的值
						cursor.moveToNext(); // 将记录指针向前移动
					}
				}

			}
			cursor.close(); // 关闭系统资源

		}
		db.close();
		String activity = SortActivityIDs.toString();
		if (activity == null || activity.length() == 0) {
			return null;
		} else {
			// Drops the last '-' and splits on the rest: "a1-b2-" becomes "a1-b2", then
			// {"a1","b2"}; IDs come back whole only if they contain no '-'.
			return activity.substring(0, activity.length() - 1).split("-");

		}
	}

	/**
	 * 获取所有的活动类型
	 * 
	 * @return
	 */
	public String[] findSortsFromOthers() {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// DISTINCT yields each sort once, however many activities share it.
		Cursor cursor = db.rawQuery(
				"SELECT DISTINCT activity_sort FROM othersPubActivitys", null);
		int resultCounts = cursor.getCount();
		String ActivitySorts[] = null;

		if (resultCounts != 0) {
			if (cursor.moveToFirst()) { // 判断Cursor中是否有数据

				ActivitySorts = new String[resultCounts];
				for (int i = 0; i < resultCounts; i++) {
					ActivitySorts[i] = cursor
								.getString(cursor
										.
										getColumnIndex("activity_sort")); // 返回查询结果中activity_sort列的值
					cursor.moveToNext(); // 将记录指针向前移动
				}
				cursor.close(); // 关闭系统资源
				db.close();
				return ActivitySorts;

			}
		}
		cursor.close(); // 关闭系统资源
		db.close();
		// Still null here, since the array is built only when rows exist.
		return ActivitySorts;
	}

	/**
	 * 从别人发起的活动中寻找是否存在某个活动的id
	 * 
	 * @param activityId
	 * @return
	 */
	public boolean findActivityIdfromOtherPub(String activityId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("othersPubActivitys",
				new String[] { "othersPubActivitysID" },
				"othersPubActivitysID=?", new String[] { activityId }, null,
				null, null);
		// Any match returns true, so duplicate rows for one ID still give true; the cursor and
		// handle are closed on both paths.
		int resultCounts = cursor.getCount();
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) { // 判断Cursor中是否有数据
				cursor.close(); // 关闭系统资源
				db.close();
				return true;
			}
		}
		cursor.close(); // 关闭系统资源
		db.close();
		return false;
	}

	/**
	 * 从用户参加的活动中寻找是否存在某个活动的id
	 * 
	 * @param activityId
	 * @return
	 */

	public boolean findActivityIdfromIPcp(String activityId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Same existence check as findActivityIdfromOtherPub, against the joined-activities table.
		Cursor cursor = db.query("userPartcpActivitys",
				new String[] { "userPartcpActivitysID" },
				"userPartcpActivitysID=?", new String[] { activityId }, null,
				null, null);
		int resultCounts = cursor.getCount();
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) { // 判断Cursor中是否有数据
				cursor.close(); // 关闭系统资源
				db.close();
				return true;
			}
		}
		cursor.close(); // 关闭系统资源
		db.close();
		return false;
	}

	/**
	 * 从我发起的活动中寻找是否存在某个活动的id
	 * 
	 * @param activityId
	 * @return
	 */
	public boolean findActivityIdfromMyPub(String activityId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Same existence check, against the table of activities the user published.
		Cursor cursor = db.query("myPublishedActivitys",
				new String[] { "myPublishedActivitysID" },
				"myPublishedActivitysID=?", new String[] { activityId }, null,
				null, null);
		int resultCounts = cursor.getCount();
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) { // 判断Cursor中是否有数据
				cursor.close(); // 关闭系统资源
				db.close();
				return true;
			}
		}
		cursor.close(); // 关闭系统资源
		db.close();
		return false;
	}
}
