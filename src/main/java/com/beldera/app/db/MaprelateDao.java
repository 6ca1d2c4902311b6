/*
 * Keeps the relatemap table of entries tied to a map post, each holding user id, name, avatar,
 * message and time. save writes one Maprelate with replace. getAll reads every row back as
 * Maprelate objects, newest _id first. Both methods get the database from the shared DbOpenHelper
 * instance and do nothing, or return an empty list, if it is not open.
 */
package com.beldera.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldera.app.domain.Maprelate;

import java.util.ArrayList;
import java.util.List;

public class MaprelateDao {
	private DbOpenHelper dbHelper;
	public static final String TABLE_NAME = "relatemap";
	public static final String TABLE_MAPINFOID = "mapinfoid";
	public static final String TABLE_USERID = "userid";
	public static final String TABLE_USERNAME = "username";
	public static final String TABLE_USERAVATAR = "useravatar";
	public static final String TABLE_MESSAGE = "message";
	public static final String TABLE_TIME = "time";
	
	public MaprelateDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}
    public void save(Maprelate maprelate) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(TABLE_MAPINFOID, maprelate.getMapinfoid());
			values.put(TABLE_USERID, maprelate.getUserid());
			values.put(TABLE_USERNAME, maprelate.getUsername());
			values.put(TABLE_USERAVATAR, maprelate.getUseravatar());
			values.put(TABLE_MESSAGE, maprelate.getMessage());
			values.put(TABLE_TIME, maprelate.getTime());
			// REPLACE removes any existing row that breaks a unique constraint before inserting
			// this one.
			db.replace(TABLE_NAME, null, values);
		}
	}
    public List<Maprelate> getAll() {
    	SQLiteDatabase db=dbHelper.getWritableDatabase();
    	List<Maprelate> relatelist = new ArrayList<Maprelate>();
    	if (db.isOpen()) {
			// Sorting by _id descending puts the highest _id first. This relies on the table
			// having an _id column, which save never writes itself.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " ORDER BY _id DESC", null);
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					String mapinfoid=cursor.getString(cursor.getColumnIndex(TABLE_MAPINFOID));
					String userid=cursor.getString(cursor.getColumnIndex(TABLE_USERID));
					String username=cursor.getString(cursor.getColumnIndex(TABLE_USERNAME));
					String useravatar=cursor.getString(cursor.getColumnIndex(TABLE_USERAVATAR));
					String mesage=cursor.getString(cursor.getColumnIndex(TABLE_MESSAGE));
					String time=cursor.getString(cursor.getColumnIndex(TABLE_TIME));
					// The column values go into the constructor in a fixed order: mapinfoid,
					// userid, username, useravatar, message, time.
					Maprelate maprelate=new Maprelate(mapinfoid,userid,username,useravatar,mesage, time);
					relatelist.add(maprelate);
				}
			}
			cursor.close();
		}
		return relatelist;
	}
   }
