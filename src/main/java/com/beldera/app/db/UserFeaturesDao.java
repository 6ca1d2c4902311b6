/*
 * Reads and writes user profile data. Profile features are stored in the userfeatures table:
 * saveUserFeaters writes one row, and finduser rebuilds a UserFeatures from a row by column
 * position. Separately, the userinfos table is read to map a token to a user id or user name, and
 * it also has its portrait updated. All methods get the database from the shared DbOpenHelper
 * instance. Most of them close the handle after use.
 */
package com.beldera.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldera.app.domain.UserFeatures;

public class UserFeaturesDao {

	private static final String TAG = "UserInfoDao";
	private DbOpenHelper dbHelper;

	public UserFeaturesDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}
	public void saveUserFeaters(UserFeatures userfeatures){
		  
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			 values.put("userId",userfeatures.getUserId()); 
			 values.put("portrait", userfeatures.getPortrait()); 
			 values.put("name", userfeatures.getName()); 
			 values.put("bsft_sex", userfeatures.getBsft_sex()); 
			 values.put("bsft_age", userfeatures.getBsft_age()); 
			 values.put("bsft_univs", userfeatures.getBsft_univs());
			 values.put("bsft_schools", userfeatures.getBsft_schools());
			 values.put("bsft_hometown_p", userfeatures.getBsft_hometown_p());
			 values.put("bsft_hometown_c", userfeatures.getBsft_hometown_c());
			 values.put("bsft_hometown_a", userfeatures.getBsft_hometown_a());
			 values.put("bsft_location_p", userfeatures.getBsft_location_p());
			 values.put("bsft_location_c", userfeatures.getBsft_location_c());
			 values.put("bsft_location_a", userfeatures.getBsft_location_a());
			 values.put("hobby", userfeatures.getHobby());
			 // REPLACE overwrites any row that clashes on a unique constraint, such as the same
			 // userId if that column is unique.
			 db.replace("userfeatures", null, values);
			 db.close();
		}
   
   }
	/**
	 * Updates userinfos, not userfeatures, and returns the number of rows changed. This is 0 when
	 * no row has this userId.
	 */
	public int UpdatePortrait(String userId,String portrait){
		SQLiteDatabase db =dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("portrait", portrait);
		return db.update("userinfos", cv, "userId=?", new String[]{userId});
	}
	
	public String queryCurrentUserId(String Token){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		String sql="select userId from userinfos where token = ?";
		String[] selectionArgs={Token};
		Cursor cursor=db.rawQuery(sql, selectionArgs);
		String userid=null;
		// If several rows share the token, the loop keeps overwriting userid, so the last row
		// wins. The method returns null when none match.
		while (cursor.moveToNext()) {
			userid = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return userid;
	}
	public String queryCurrentUserName(String Token){
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		String sql="select userName from userinfos where token = ?";
		String[] selectionArgs={Token};
		Cursor cursor=db.rawQuery(sql, selectionArgs);
		String username=null;
		// Same rule as the id lookup: the last matching row wins, and the result is null when
		// there is no match.
		while (cursor.moveToNext()) {
			username = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return username;
	}
	
    public UserFeatures finduser(String userId){
    	SQLiteDatabase db=dbHelper.getReadableDatabase();
    	UserFeatures userfeature=null;
    	if (db.isOpen()) {
    		String sql= "select * from userfeatures where userId = ?";
    		String[] selectionArgs={userId};
    		Cursor cursor=db.rawQuery(sql,selectionArgs);
    		// The values are read by position from select *, so this depends on the table's column
    		// order: portrait is first and userId is the fourteenth column. Adding or reordering
    		// columns in the schema would shift every field. The method returns null when no row
    		// matches.
    		if (cursor!=null&&cursor.moveToFirst()) {
    			userfeature=new UserFeatures();
				String portrait = cursor.getString(0);
				String name = cursor.getString(1);
				String bsft_sex = cursor.getString(2);
				String bsft_age = cursor.getString(3);
				String bsft_univs = cursor.getString(4);
				String bsft_schools = cursor.getString(5);
				String bsft_hometown_p= cursor.getString(6);
				String bsft_hometown_c = cursor.getString(7);
				String bsft_hometown_a=cursor.getString(8);
				String bsft_location_p = cursor.getString(9);
				String bsft_location_c = cursor.getString(10);
				String bsft_location_a=cursor.getString(11);
				String hobby = cursor.getString(12);
				String userid = cursor.getString(13);
				userfeature.setBsft_age(bsft_age);
				userfeature.setBsft_hometown_a(bsft_hometown_a);
				userfeature.setBsft_hometown_c(bsft_hometown_c);
				userfeature.setBsft_hometown_p(bsft_hometown_p);
				userfeature.setBsft_location_a(bsft_location_a);
				userfeature.setBsft_location_c(bsft_location_c);
				userfeature.setBsft_location_p(bsft_location_p);
				userfeature.setUserId(userid);
				userfeature.setPortrait(portrait);
				userfeature.setName(name);
				userfeature.setBsft_univs(bsft_univs);
				userfeature.setHobby(hobby);
				userfeature.setBsft_sex(bsft_sex);
				userfeature.setBsft_schools(bsft_schools);
				cursor.close();
			}else {
				cursor.close();
			}
    	}
    	return userfeature;
    }
}
