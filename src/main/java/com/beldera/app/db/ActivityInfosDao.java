/*
 * Stores and reads activity records in the activityinfos table through the shared DbOpenHelper.
 * Every public method gets a database from that helper at the start of the call instead of keeping
 * a handle in a field. saveActivityBasinfo writes one row from separate strings.
 * findActivityBaseInfo and findActivityPartnersFeatures each fill one half of an ActicityBaseInfos
 * from the rows with a given activityId, and getsort reads the category for a group id. findAll
 * turns every stored row into an ActicityInfos.
 */
package com.beldera.app.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.beldera.app.domain.ActicityBaseInfos;
import com.beldera.app.domain.ActicityInfos;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 操作数据库
 */
public class ActivityInfosDao {
	
	/**
	 * The process-wide helper from DbOpenHelper.getInstance. Every DAO built with any context gets
	 * this same object, so all DAOs work on the same database file.
	 */
	private DbOpenHelper dbHelper;
	String tag = "ActivityInfosDao";

	public ActivityInfosDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存活动基本信息及参与者条件
	 * @return 插入行的id
	 */
	public long saveActivityBasinfo(String activityId,String launcherUserId,String launcherUserPortrait, String launcherUserSex,
			String activity_sort, String activity_theme, String activity_time, String activity_place, String activity_personNum,
			String activity_message, String activity_groupId, String publishTime,String partner_sex,String partner_age,String partner_xingzuo,String partner_height,String partner_weight,
			String partner_degree,String partner_schools,String partner_depart,String partner_year,String partner_emotionalstate,String partner_hometown_p,String partner_hometown_c,
			String partner_hometown_a,String partner_location_p,String partner_location_c,String partner_location_a) {
		// Writes one new row; SQLite assigns its _id. Columns not put here stay NULL:
		// partner_level1 to partner_level3, partner_shuxiang, partner_univs, partner_hobby,
		// partner_character and partner_Skills. activityId has no unique constraint, so saving the
		// same activityId twice creates two rows.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Each key must match a column name of the activityinfos table created in DbOpenHelper.
		// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing.
		ContentValues values = new ContentValues();
		values.put("activityId", activityId);
		values.put("launcherUserId", launcherUserId);
		values.put("launcherUserPortrait", launcherUserPortrait);
		values.put("launcherUserSex", launcherUserSex);
		values.put("activity_sort", activity_sort);
		values.put("activity_theme", activity_theme);
		values.put("activity_time", activity_time);
		values.put("activity_place", activity_place);
		values.put("activity_personNum", activity_personNum);
		values.put("activity_message", activity_message);
		values.put("activity_groupId", activity_groupId);
		// The publishTime parameter goes into the column activity_publishTime. It is the only key
		// here that differs from its parameter name.
		values.put("activity_publishTime", publishTime);
		values.put("partner_sex", partner_sex);
		values.put("partner_age", partner_age);
		values.put("partner_xingzuo", partner_xingzuo);
		values.put("partner_height", partner_height);
		values.put("partner_weight", partner_weight);
		values.put("partner_degree", partner_degree);
		values.put("partner_schools", partner_schools);
		values.put("partner_depart", partner_depart);
		values.put("partner_year", partner_year);
		values.put("partner_emotionalstate", partner_emotionalstate);
		values.put("partner_hometown_p", partner_hometown_p);
		values.put("partner_hometown_c", partner_hometown_c);
		values.put("partner_hometown_a", partner_hometown_a);
		values.put("partner_location_p", partner_location_p);
		values.put("partner_location_c", partner_location_c);
		values.put("partner_location_a", partner_location_a);
			// Returns the new row's _id, the same value findAll later reads back from the _id
			// column, or -1 on failure.
			long id = db.insert("activityinfos", null, values);	
			// Closing the database here does not spoil later calls, because the next
			// getWritableDatabase or getReadableDatabase call on the helper reopens it.
			db.close();
			return id;		
	}
	
	/**
	 * 是否存在
	 * @return
	 */
	public boolean find(String name){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("activityinfos", null, "name=?", new String[]{name}, null, null, null);
		boolean result= cursor.moveToNext();
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * 通过群组id查询活动类别
	 */
	public String getsort(String grupid){
		// Returns the activity_sort of the first row the unsorted query yields, or null when no
		// row has this group id. activity_groupId is not unique, so when two rows share a group
		// id, only the first is read.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("activityinfos", new String[] { "activity_sort" },
				"activity_groupId=?", new String[] { grupid }, null, null, null);// 获取游标
		int resultCounts = cursor.getCount();
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) {
					String sort = cursor.getString(0);
					cursor.close();
					db.close();
					return sort;
			} else {
				return null;
			}
		} else {
			cursor.close();
			db.close();
			return null;
		}
		
	}
	
	/**
	 * 通过活动id查询活动基本信息
	 */
	public ActicityBaseInfos findActivityBaseInfo(String avtivityID){
		// Projects the eight display columns of the rows whose activityId matches. Returns null
		// when there is no such row.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("activityinfos", new String[] {
				"launcherUserPortrait", "activity_theme",
				"activity_time", "activity_place",
				"activity_personNum", "activity_message",
				"activity_groupId", "activity_sort" },
				"activityId=?", new String[] { avtivityID }, null, null, null);// 获取游标
		int resultCounts = cursor.getCount();
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) {
				ActicityBaseInfos acti = new ActicityBaseInfos();
				// Every matching row is visited, but each one writes into the same object, so the
				// last row wins. With two rows, i = 0 reads the first row and moveToNext advances;
				// i = 1 then overwrites every field from the second row. With one row the loop
				// runs once, and the trailing moveToNext only steps past the end.
				for (int i = 0; i < resultCounts; i++) {
					// Columns are looked up by name through getColumnIndex, so the order of the
					// projection array does not matter here.
					acti.launcherUserPortrait = cursor.getString(cursor
							.getColumnIndex("launcherUserPortrait"));
					acti.activity_theme = cursor.getString(cursor
							.getColumnIndex("activity_theme"));
					acti.activity_time = cursor.getString(cursor
							.getColumnIndex("activity_time"));
					acti.activity_place = cursor.getString(cursor
							.getColumnIndex("activity_place"));
					acti.activity_personNum = cursor.getString(cursor
							.getColumnIndex("activity_personNum"));
					acti.activity_message = cursor.getString(cursor
							.getColumnIndex("activity_message"));
					acti.activity_groupId = cursor.getString(cursor
							.getColumnIndex("activity_groupId"));
					acti.activity_sort = cursor.getString(cursor
							.getColumnIndex("activity_sort"));

					cursor.moveToNext();
				}
				cursor.close();
				db.close();
				return acti;
			} else {
				return null;
			}
		} else {
			cursor.close();
			db.close();
			return null;
		}
	}
	
	
	/**
	 * 通过活动id查询参与者条件
	 */
	public ActicityBaseInfos findActivityPartnersFeatures(String avtivityID){
		// Uses the same lookup pattern as findActivityBaseInfo but projects only the partner_
		// columns. Only the partner fields of the result come from the database; the launcher and
		// activity fields stay as a new ActicityBaseInfos leaves them.
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Log.e(tag, "查找活动id："+avtivityID+"的参与条件");

		Cursor cursor = db.query("activityinfos", new String[] { "partner_sex",
				"partner_age","partner_xingzuo","partner_height","partner_weight",
				"partner_degree","partner_schools","partner_depart","partner_year"
				,"partner_emotionalstate","partner_hometown_p","partner_hometown_c",
				"partner_hometown_a","partner_location_p","partner_location_c",
				"partner_location_a"},
				"activityId=?", new String[] { avtivityID }, null, null, null);// 获取游标
		int resultCounts = cursor.getCount();
		if (resultCounts != 0) {
			if (cursor.moveToFirst()) {
				ActicityBaseInfos acti = new ActicityBaseInfos();
				// As in findActivityBaseInfo, several rows with this activityId collapse into one
				// result that holds the last row's values.
				for(int i=0;i<resultCounts;i++) {
					acti.partner_sex = cursor.getString(cursor.getColumnIndex("partner_sex"));
					acti.partner_age = cursor.getString(cursor.getColumnIndex("partner_age"));
					acti.partner_xingzuo = cursor.getString(cursor.getColumnIndex("partner_xingzuo"));
					acti.partner_height = cursor.getString(cursor.getColumnIndex("partner_height"));
					acti.partner_weight = cursor.getString(cursor.getColumnIndex("partner_weight"));
					acti.partner_degree = cursor.getString(cursor.getColumnIndex("partner_degree"));
					acti.partner_schools = cursor.getString(cursor.getColumnIndex("partner_schools"));
					acti.partner_depart =  cursor.getString(cursor.getColumnIndex("partner_depart"));
					acti.partner_year = cursor.getString(cursor.getColumnIndex("partner_year"));
					acti.partner_emotionalstate = cursor.getString(cursor.getColumnIndex("partner_emotionalstate"));
					acti.partner_hometown_p = cursor.getString(cursor.getColumnIndex("partner_hometown_p"));
					acti.partner_hometown_c = cursor.getString(cursor.getColumnIndex("partner_hometown_c"));
					acti.partner_hometown_a = cursor.getString(cursor.getColumnIndex("partner_hometown_a"));
					acti.partner_location_p = cursor.getString(cursor.getColumnIndex("partner_location_p"));
					acti.partner_location_c = cursor.getString(cursor.getColumnIndex("partner_location_c"));
					acti.partner_location_a = cursor.getString(cursor.getColumnIndex("partner_location_a"));

					cursor.moveToNext();
				}

				cursor.close();
				db.close();
				return acti;
			} else {
				return null;
			}
		} else {
			cursor.close();
			db.close();
			return null;
		}
	}

	/**
     * 更新数据
     * @param name
     * @param newNumber
     * @return
     */
	public int update(String name,String newNumber){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		ContentValues vlaues = new ContentValues();
		vlaues.put("number", newNumber);
		int number = db.update("activityinfos", vlaues, "name=?", new String[]{name});
		
		db.close();
		return number;
	}
	
	/**
     * 删除
     * @param name
     * @return
     */
	public int delete(String name){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		int number = db.delete("activityinfos", "name=?", new String[]{name});
		
		db.close();
		return number;
	}

	/**
	 * 查找所有
	 * @return
	 */
	public ArrayList<ActicityInfos> findAll() {
		// Builds one ActicityInfos per row, in the order the unsorted query returns the rows. An
		// empty table gives an empty list, not null.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<ActicityInfos> ActicityInfoss = new ArrayList<ActicityInfos>();
		Cursor cursor = db.query("activityinfos", null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String activityId = cursor.getString(cursor.getColumnIndex("activityId"));
			String launcherUserId = cursor.getString(cursor.getColumnIndex("launcherUserId"));
			String launcherUserPortrait = cursor.getString(cursor.getColumnIndex("launcherUserPortrait"));
			String launcherUserSex = cursor.getString(cursor.getColumnIndex("launcherUserSex"));
			String activity_sort = cursor.getString(cursor.getColumnIndex("activity_sort"));
			String activity_theme = cursor.getString(cursor.getColumnIndex("activity_theme"));
			String activity_time = cursor.getString(cursor.getColumnIndex("activity_time"));
			String activity_place = cursor.getString(cursor.getColumnIndex("activity_place"));
			String activity_personNum = cursor.getString(cursor.getColumnIndex("activity_personNum"));
			String activity_message = cursor.getString(cursor.getColumnIndex("activity_message"));
			String partner_level1 = cursor.getString(cursor.getColumnIndex("partner_level1"));
			String partner_level2 = cursor.getString(cursor.getColumnIndex("partner_level2"));
			String partner_level3 = cursor.getString(cursor.getColumnIndex("partner_level3"));
			String partner_sex = cursor.getString(cursor.getColumnIndex("partner_sex"));
			String partner_age = cursor.getString(cursor.getColumnIndex("partner_age"));
			String partner_xingzuo = cursor.getString(cursor.getColumnIndex("partner_xingzuo"));
			String partner_shuxiang = cursor.getString(cursor.getColumnIndex("partner_shuxiang"));
			String partner_height = cursor.getString(cursor.getColumnIndex("partner_height"));
			String partner_weight = cursor.getString(cursor.getColumnIndex("partner_weight"));
			String partner_degree = cursor.getString(cursor.getColumnIndex("partner_degree"));
			String partner_univs = cursor.getString(cursor.getColumnIndex("partner_univs"));
			String partner_schools = cursor.getString(cursor.getColumnIndex("partner_schools"));
			String partner_emotionalstate = cursor.getString(cursor.getColumnIndex("partner_emotionalstate"));
			String partner_hometown_p = cursor.getString(cursor.getColumnIndex("partner_hometown_p"));
			String partner_hometown_c = cursor.getString(cursor.getColumnIndex("partner_hometown_c"));
			String partner_hometown_a = cursor.getString(cursor.getColumnIndex("partner_hometown_a"));
			String partner_location_p = cursor.getString(cursor.getColumnIndex("partner_location_p"));
			String partner_location_c = cursor.getString(cursor.getColumnIndex("partner_location_c"));
			String partner_location_a = cursor.getString(cursor.getColumnIndex("partner_location_a"));
			String partner_hobby = cursor.getString(cursor.getColumnIndex("partner_hobby"));
			String partner_character = cursor.getString(cursor.getColumnIndex("partner_character"));
			String partner_Skills = cursor.getString(cursor.getColumnIndex("partner_Skills"));

			// Arguments are passed by position, so their order must match the constructor's
			// parameter order. Swapping two String arguments would still compile and silently move
			// a value into the wrong field.
			ActicityInfos p = new ActicityInfos(_id,activityId,launcherUserId,launcherUserPortrait, launcherUserSex,
					activity_sort,activity_theme,activity_time,activity_place,activity_personNum,
					activity_message,partner_level1,partner_level2,partner_level3,partner_sex,
					partner_age,partner_xingzuo,partner_shuxiang,partner_height , partner_weight , partner_degree,
					partner_univs ,  partner_schools , partner_emotionalstate , partner_hometown_p ,
					partner_hometown_c , partner_hometown_a , partner_location_p , partner_location_c,
					partner_location_a,partner_hobby,partner_character,partner_Skills);
			ActicityInfoss.add(p);
		}
		cursor.close();
		db.close();
		return ActicityInfoss;

	}

	@SuppressLint("SimpleDateFormat")
	private String getNowTime() {
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmssSS");
		return formatter.format(d);
	}
	
	
	
}
