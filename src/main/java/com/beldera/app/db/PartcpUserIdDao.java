/*
 * Tracks which users take part in which activity, in the partcpUserId table. Each row is keyed by
 * activityId and partcpUserId and also carries a name and an avatar. One method writes a row.
 * Three methods query the table: one lists an activity's participants, and two test whether a
 * given pair, or just an activity, exists. Every method closes its cursor and the database handle
 * before returning.
 */
package com.beldera.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldera.app.domain.PartcpUser;

import java.util.ArrayList;
import java.util.List;

public class PartcpUserIdDao {
	private DbOpenHelper dbHelper;
	String tag = "PartcpUserIdDao";

	public PartcpUserIdDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}
	
	public void savePartcpUserIdDao(String activityId, String userName,
			String avatar, String partcpUserId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("activityId", activityId);
		values.put("username", userName);
		values.put("avatar", avatar);
		values.put("partcpUserId", partcpUserId);
		// REPLACE overwrites a row that clashes on a unique constraint, so saving the same
		// participant again updates the name and avatar.
		db.replace("partcpUserId", null, values);
		db.close();
	}
	public List<PartcpUser> findpartcpUserId(String activityId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("partcpUserId", new String[]{
							"partcpUserid", "username",
							"avatar"},
				"activityId=?", new String[]{activityId}, 
				null, null, null);
		int resultCounts = cursor.getCount();
		// When no row matches, this returns null instead of an empty list, so callers must
		// null-check the result.
		if (resultCounts != 0 && cursor.moveToFirst()) {
			List<PartcpUser> partcp = new ArrayList<PartcpUser>();
			// The loop runs exactly getCount times and advances with moveToNext at the end, having
			// started from moveToFirst.
			for (int i = 0; i < resultCounts; i++) {
				PartcpUser par = new PartcpUser();
				String id = cursor.getString(cursor
						.getColumnIndex("partcpUserid"));
				String username = cursor
						.getString(cursor
								.getColumnIndex("username"));
				String avatar = cursor
						.getString(cursor
								.getColumnIndex("avatar"));
				par.setUserid(id);
				par.setUsername(username);
				par.setAvatar(avatar);
				partcp.add(par);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return partcp;
		}
		cursor.close();
		db.close();
		return null;
	}
	/**
	 * 寻找数据表中是否存在某个活动下的某个参加人
	 */
	public boolean findActivityPartcpUserId(String activityId, String partcpUserId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("partcpUserId", new String[]{
				"partcpUserId"}, 
				"activityId=? and partcpUserId=?",
				new String[]{activityId, partcpUserId}, null, null, null);
		int resultCounts = cursor.getCount();
		// Returns true when at least one row matches, regardless of how many.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			cursor.close();
			db.close();
			return false;
		} else {
			cursor.close();
			db.close();
			return true;
		}
	}
	/**
	 * 寻找活动表的数据表中是否存在某个活动
	 * @return 存在返回true 不存在返回false
	 */
	public boolean findActivityId(String activityId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("partcpUserId", new String[]{
				"activityId"}, 
				"activityId=?",
				new String[]{activityId}, null, null, null);
		int resultCounts = cursor.getCount();
		// Existence is checked on activityId alone, so any saved participant of the activity makes
		// this true.
		if (resultCounts == 0 || !cursor.moveToFirst()) {
			cursor.close();
			db.close();
			return false;
		} else {
			cursor.close();
			db.close();
			return true;
		}
	}
}
