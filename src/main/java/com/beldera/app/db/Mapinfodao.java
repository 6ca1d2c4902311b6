/*
 * Stores map posts in the mapinfo table and reads them back, using the shared helper from
 * DbOpenHelper.getInstance. saveMapinfo writes one Mapinfo as a row, and clearMapinfo deletes
 * every row not owned by a given user id. Three readers rebuild Mapinfo objects by copying the
 * same twelve columns back by name: one takes a list of ids, one takes a user id plus a
 * publish-time prefix, and one takes a single id. Every method first checks that the database is
 * open. If it is not, the method does nothing, returns an empty list or returns null.
 */
package com.beldera.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.beldera.app.domain.Mapinfo;

import java.util.ArrayList;

public class Mapinfodao {
	private DbOpenHelper dbHelper;
	/**
	 * These column-name constants are used both as ContentValues keys when saving and as
	 * getColumnIndex arguments when reading, so a rename here affects writing and all three
	 * readers together.
	 */
	public static final String TABLE_NAME = "mapinfo";
	public static final String TABLE_USERID = "userid";
	public static final String TABLE_MAPINFOID = "mapinfoid";
	public static final String TABLE_USERNAME = "username";
	public static final String TABLE_USERAVATAT = "useravatar";
	public static final String TABLE_LAT = "lat";
	public static final String TABLE_LNG = "lng";
	public static final String TABLE_MAPMESSAGE = "mapmessage";
	public static final String TABLE_RANG = "rang";
	public static final String TABLE_MAPPIC = "mappic";
	public static final String TABLE_PUBLISHTIME = "publishtime";
	public static final String TABLE_COMMENT = "comment";
	public static final String TABLE_ZAN = "zan";

	public Mapinfodao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}
    public void saveMapinfo(Mapinfo mapinfo) {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(TABLE_MAPINFOID, mapinfo.getMapinfoid());
			values.put(TABLE_USERID, mapinfo.getUserid());
			values.put(TABLE_USERAVATAT, mapinfo.getUseravatar());
			values.put(TABLE_USERNAME, mapinfo.getUsername());
			values.put(TABLE_LAT, mapinfo.getLat());
			values.put(TABLE_LNG, mapinfo.getLng());
			values.put(TABLE_MAPMESSAGE, mapinfo.getMapmessage());
			values.put(TABLE_RANG, mapinfo.getRang());
			values.put(TABLE_MAPPIC, mapinfo.getMappic());
			values.put(TABLE_PUBLISHTIME, mapinfo.getPublishtime());
			values.put(TABLE_COMMENT, mapinfo.getComment());
			values.put(TABLE_ZAN, mapinfo.getZan());
			// SQLite REPLACE inserts the row. If the row breaks a unique or primary-key constraint
			// on the table, the conflicting row is deleted first, so saving the same post again
			// overwrites it rather than adding a second copy.
			db.replace(TABLE_NAME, null, values);
		}
    }
    public void clearMapinfo(String currentUsername){
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Keeps only rows whose userid equals currentUsername and deletes the rest. Under SQL
			// comparison rules, rows with a NULL userid also survive, because NULL != ? never
			// evaluates to true.
			db.delete(TABLE_NAME, TABLE_USERID + "!=?",new String[] { currentUsername });
		}
    }
    /**
     * Runs one query per id and builds the result in the order of the input list. Ids with no
     * stored row are silently dropped. Repeated ids produce repeated entries. For example, ["a",
     * "", "a", "c"] with only "a" stored yields two copies of post "a".
     */
    public ArrayList<Mapinfo> getMapinfo(ArrayList<String> list) {
		ArrayList<Mapinfo> mapinfolist = new ArrayList<Mapinfo>();
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (int i = 0; i < list.size(); i++) {
				// Null and empty ids are skipped without querying.
				if (list.get(i)!=null && !list.get(i).equals("")) {
							Cursor cursor = db
							.rawQuery(
									"SELECT * FROM " + TABLE_NAME + " WHERE " + TABLE_MAPINFOID + "=?",
									new String[] { list.get(i) });
				if (cursor.getCount() != 0) {
					// Only the first matching row is used, so one id contributes at most one
					// Mapinfo.
					if (cursor.moveToFirst()) {
						Mapinfo mapinfo = new Mapinfo();
						mapinfo.setMapinfoid(cursor.getString(cursor
								.getColumnIndex(TABLE_MAPINFOID)));
						mapinfo.setLat(cursor.getString(cursor
								.getColumnIndex(TABLE_LAT)));
						mapinfo.setLng(cursor.getString(cursor
								.getColumnIndex(TABLE_LNG)));
						mapinfo.setMapmessage(cursor.getString(cursor
								.getColumnIndex(TABLE_MAPMESSAGE)));
						mapinfo.setMappic(cursor.getString(cursor
								.getColumnIndex(TABLE_MAPPIC)));
						mapinfo.setPublishtime(cursor.getString(cursor
								.getColumnIndex(TABLE_PUBLISHTIME)));
						mapinfo.setRang(cursor.getString(cursor
								.getColumnIndex(TABLE_RANG)));
						mapinfo.setUseravatar(cursor.getString(cursor
								.getColumnIndex(TABLE_USERAVATAT)));
						mapinfo.setUserid(cursor.getString(cursor
								.getColumnIndex(TABLE_USERID)));
						mapinfo.setComment(cursor.getString(cursor.getColumnIndex(TABLE_COMMENT)));
						mapinfo.setZan(cursor.getString(cursor.getColumnIndex(TABLE_ZAN)));
						mapinfo.setUsername(cursor.getString(cursor.getColumnIndex(TABLE_USERNAME)));
						mapinfolist.add(mapinfo);
					}
				}cursor.close();	
			}
			}
		}
		return mapinfolist;
	}
    public ArrayList<Mapinfo> getImpub(String userid,String s) {
    	ArrayList<Mapinfo> mapinfolist=new ArrayList<Mapinfo>();
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// publishtime is matched with LIKE on the prefix s + "%". For example, s = "abc"
			// matches any publishtime starting with "abc". SQLite LIKE ignores ASCII case, and any
			// % or _ inside s also acts as a wildcard.
			String sql="select * from "+TABLE_NAME+" where "+TABLE_USERID+" = ? and "+TABLE_PUBLISHTIME+" like ?";
			String[] selectionArgs = { userid ,s+"%"};
			Cursor cursor=db.rawQuery(sql, selectionArgs);
			if (cursor.getCount() != 0) {
				// There is no ORDER BY, so the rows come back in whatever order SQLite scans them.
				while (cursor.moveToNext()) {
						Mapinfo mapinfo = new Mapinfo();
						mapinfo.setMapinfoid(cursor.getString(cursor
								.getColumnIndex(TABLE_MAPINFOID)));
						mapinfo.setLat(cursor.getString(cursor
								.getColumnIndex(TABLE_LAT)));
						mapinfo.setLng(cursor.getString(cursor
								.getColumnIndex(TABLE_LNG)));
						mapinfo.setMapmessage(cursor.getString(cursor
								.getColumnIndex(TABLE_MAPMESSAGE)));
						mapinfo.setMappic(cursor.getString(cursor
								.getColumnIndex(TABLE_MAPPIC)));
						mapinfo.setPublishtime(cursor.getString(cursor
								.getColumnIndex(TABLE_PUBLISHTIME)));
						mapinfo.setRang(cursor.getString(cursor
								.getColumnIndex(TABLE_RANG)));
						mapinfo.setUseravatar(cursor.getString(cursor
								.getColumnIndex(TABLE_USERAVATAT)));
						mapinfo.setUserid(cursor.getString(cursor
								.getColumnIndex(TABLE_USERID)));
						mapinfo.setComment(cursor.getString(cursor
								.getColumnIndex(TABLE_COMMENT)));
						mapinfo.setZan(cursor.getString(cursor
								.getColumnIndex(TABLE_ZAN)));
						mapinfo.setUsername(cursor.getString(cursor
								.getColumnIndex(TABLE_USERNAME)));
						mapinfolist.add(mapinfo);
						
						
				}
			}cursor.close();	
		}	
		return mapinfolist;
	}
	public Mapinfo getsingleMapinfo(String singlemapinfoid) {
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		Mapinfo mapinfo=null;
		if (db.isOpen()) {
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM " + TABLE_NAME + " WHERE " + TABLE_MAPINFOID + "=?",
							new String[] { singlemapinfoid });
			// The result stays null when no row has this id, so callers must check for null before
			// using it.
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					mapinfo = new Mapinfo();
					mapinfo.setMapinfoid(cursor.getString(cursor
							.getColumnIndex(TABLE_MAPINFOID)));
					mapinfo.setLat(cursor.getString(cursor
							.getColumnIndex(TABLE_LAT)));
					mapinfo.setLng(cursor.getString(cursor
							.getColumnIndex(TABLE_LNG)));
					mapinfo.setMapmessage(cursor.getString(cursor
							.getColumnIndex(TABLE_MAPMESSAGE)));
					mapinfo.setMappic(cursor.getString(cursor
							.getColumnIndex(TABLE_MAPPIC)));
					mapinfo.setPublishtime(cursor.getString(cursor
							.getColumnIndex(TABLE_PUBLISHTIME)));
					mapinfo.setRang(cursor.getString(cursor
							.getColumnIndex(TABLE_RANG)));
					mapinfo.setUseravatar(cursor.getString(cursor
							.getColumnIndex(TABLE_USERAVATAT)));
					mapinfo.setUserid(cursor.getString(cursor
							.getColumnIndex(TABLE_USERID)));
					mapinfo.setComment(cursor.getString(cursor.getColumnIndex(TABLE_COMMENT)));
					mapinfo.setZan(cursor.getString(cursor.getColumnIndex(TABLE_ZAN)));
					mapinfo.setUsername(cursor.getString(cursor.getColumnIndex(TABLE_USERNAME)));
					
				}
			
			}cursor.close();	
		}	
		return mapinfo;
	}	
}
