/*
 * Defines the SQLite schema and hands out one shared helper per process. getInstance creates the
 * helper lazily with the application context. The database file name is fixed at that moment from
 * the current HXSDKHelper id, so each id gets its own file. onCreate runs the table statements
 * when a file is new, and onUpgrade adds what later versions introduced. closeDB closes the
 * database and drops the cached helper, so the next getInstance opens the file for whatever id is
 * current then.
 */
package com.beldera.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.beldera.app.applib.controller.HXSDKHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * SQLiteOpenHelper stores this number in the file. A file with a lower stored number goes
	 * through onUpgrade with that number as oldVersion: a version 2 file runs both branches there,
	 * while a version 3 file runs only the ALTER.
	 */
	private static final int DATABASE_VERSION = 4;
	/**
	 * Cached helper that getInstance returns until closeDB sets it back to null.
	 */
	private static DbOpenHelper instance;
	String tag ="DbOpenHelper";
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE "
	        + "uers" + " ("
	        + "nick" + " TEXT, "
			+ "city" + " TEXT, "
	        + "school" + " TEXT, "
	        + "hometown" + " TEXT, "
	        + "sex" + " TEXT, "
			+ "nichen" + " TEXT, "
	        + "avatar" + " TEXT, "
	        + "username" + " TEXT PRIMARY KEY);";
	
   /**
    * Instance fields like this one are set when the constructor runs. SQLiteOpenHelper only calls
    * onCreate later, from getWritableDatabase or getReadableDatabase, so onCreate always sees
    * these strings filled in.
    */
   String USER_FEATURES = "create table userfeatures (" +
		   "portrait varchar(256),"+
		   "name varchar(28),"+
		   "bsft_sex varchar(10),"+
		   "bsft_age varchar(2),"+
		   "bsft_univs varchar(26),"+
		   "bsft_schools varchar(26),"+
		   "bsft_hometown_p varchar(12),"+
		   "bsft_hometown_c varchar(12),"+
		   "bsft_hometown_a varchar(12),"+
		   "bsft_location_p varchar(12),"+
		   "bsft_location_c varchar(12),"+
		   "bsft_location_a varchar(12),"+
		   "hobby varchar(100),"+
		   "userId varchar(11) PRIMARY KEY)";

   /**
    * SQLite does not enforce varchar lengths, so a value longer than the declared size is stored
    * whole. activityId has no unique constraint, so the DAO lookups by activityId can see several
    * rows.
    */
   String ACTIVITY_INFOS = "create table activityinfos (" +
		   "_id integer primary key autoincrement , "
		   +"activityId varchar(28), "
		   +"launcherUserId varchar(28),"
		   +"launcherUserPortrait varchar(256)," 
		   +"launcherUserSex varchar(2),"
		   +"activity_sort varchar(28),"
		   +"activity_theme varchar(28),"
		   +"activity_time varchar(28),"
		   +"activity_place varchar(28),"
		   +"activity_personNum varchar(2),"
		   +"activity_message varchar(50),"
		   
		    +"partner_level1 varchar(2),"
		   + "partner_level2 varchar(2),"
		   + "partner_level3 varchar(2),"
		   + "partner_sex varchar(2),"
		   
		   + "partner_age varchar(2),"
		   + "partner_xingzuo varchar(6),"
		   + "partner_shuxiang varchar(6),"
		   + "partner_height varchar(4),"
		   + "partner_weight varchar(4),"
		   + "partner_degree varchar(8),"
		   + "partner_univs varchar(28),"
		   + "partner_schools varchar(28),"
		   + "partner_depart varchar(28),"
		   + "partner_year varchar(28),"
		   + "partner_emotionalstate varchar(10),"
		   + "partner_hometown_p varchar(12),"
		   + "partner_hometown_c varchar(12),"
		   + "partner_hometown_a varchar(12),"
		   + "partner_location_p varchar(12),"
		   + "partner_location_c varchar(12),"
		   + "partner_location_a varchar(12),"
		   + "partner_hobby varchar(100),"
		   + "partner_character varchar(100),"
		   + "partner_Skills varchar(100),"

		   +"activity_groupId varchar(28),"
		   +"activity_publishTime varchar(28)"
		   +")";

    String OthersPubActivitys = "create table othersPubActivitys (" +
			"_id integer primary key autoincrement , "
			+"userId varchar(28),"
			+"activity_sort varchar(28), "
			+"activity_publishTime varchar(14), "
			+"othersPubActivitysID varchar(28)"
			+")";

	String UserPartcpActivitys = "create table userPartcpActivitys (" +
			"_id integer primary key autoincrement , "
			+"userId varchar(28),"
			+"activity_sort varchar(28), "
			+"activity_publishTime varchar(14), "
			+"userPartcpActivitysID varchar(28)"
			+")";

	String MyPublishedActivitys = "create table myPublishedActivitys (" +
			"_id integer primary key autoincrement , "
			+"userId varchar(28),"
			+"activity_sort varchar(28), "
			+"activity_publishTime varchar(14), "
			+"myPublishedActivitysID varchar(28)"
			+")";

	//参与该活动的人
	String PartcpUserId = "create table partcpUserId ( " +
			"activityId varchar(28), "
			+"username varchar(28), "
			+"avatar varchar(28), "
			+"partcpUserid varchar(28),"
			+"primary key (activityId,partcpUserid)"//联合主键
			+")";

	
	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}
	
	/**
	 * The application context is kept so the static instance does not hold on to the Activity or
	 * Service that called first. Later calls ignore their context argument and return the existing
	 * helper.
	 */
	public static DbOpenHelper getInstance(Context context) {
	    if (instance == null) {
	        instance = new DbOpenHelper(context.getApplicationContext());
	    }
		System.gc();
	    return instance;
	}
	
	/**
	 * 用户登陆id,设置数据库
	 * @return
	 */
	private static String getUserDatabaseName() {
	    // Called once per construction. SQLiteOpenHelper resolves this bare name inside the app's
	    // database directory.
	    return HXSDKHelper.getInstance().getHXId() + "_demo.db";
	}
	
	/**
	 * 首次创建数据库时建立所有表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// SQLiteOpenHelper runs onCreate inside a transaction, so if one statement fails, none of
		// the tables remain. The static final strings declared further down are initialized when
		// the class loads, so it does not matter that they come after this method.
		db.execSQL(USERNAME_TABLE_CREATE);
	    db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
	    db.execSQL(CREATE_PREF_TABLE);

		db.execSQL(USER_FEATURES);
	   	db.execSQL(ACTIVITY_INFOS);
		db.execSQL(OthersPubActivitys);
		db.execSQL(UserPartcpActivitys);
		db.execSQL(MyPublishedActivitys);
		db.execSQL(PartcpUserId);
		db.execSQL(MAPINFO_TABLE_CREATE);
		db.execSQL(RLATEMAP_CREATE);
		Log.e(tag,"创建数据表完毕");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		      // Files older than version 3 gain the pref table, and every file older than 4 gains
		      // the username column in partcpUserId. ALTER TABLE ADD COLUMN fails if the column
		      // already exists, so this branch must run at most once per file.
		      if (oldVersion < 3) {
		          db.execSQL(CREATE_PREF_TABLE);
		      }
		      if (oldVersion < 4) {
				  //把参与该活动的人加上username列
				  db.execSQL("ALTER TABLE partcpUserId ADD COLUMN username  TEXT ;");
			  }
	}

	/**
	 * Closes the database through a fresh getWritableDatabase call, which first opens the file if
	 * it was closed. Any exception is printed, and the instance is still cleared, so the next
	 * getInstance builds a new helper and reads the database name again.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}
	
	
	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE "
	        + "new_friends_msgs" + " ("
	        + "id"
	        + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "username"
	        + " TEXT, " + "groupid" + " TEXT, "
	        + "groupname" + " TEXT, "
	        + "reason" + " TEXT, "
	        + "status" + " INTEGER, "
	        + "isInviteFromMe" + " INTEGER, "
	        + "time" + " TEXT); ";

	/**
	 * Also run by onUpgrade for files older than version 3. Files created fresh and files upgraded
	 * from an old version therefore get the same pref table.
	 */
	private static final String CREATE_PREF_TABLE = "CREATE TABLE "
	        + "pref" + " ("
	        + "disabled_groups" + " TEXT, "
	        + "disabled_ids" + " TEXT);";

	private static final String MAPINFO_TABLE_CREATE = "CREATE TABLE mapinfo (mappic TEXT, comment TEXT, zan TEXT, mapmessage TEXT, useravatar TEXT, username TEXT, rang TEXT, lng TEXT, lat TEXT, publishtime TEXT, userid TEXT, mapinfoid TEXT PRIMARY KEY);";

	private static final String RLATEMAP_CREATE = "CREATE TABLE relatemap(_id integer primary key autoincrement ,message TEXT, useravatar TEXT, username TEXT, userid TEXT, time TEXT, mapinfoid TEXT );";

}
