/*
 * Creates and upgrades the app's SQLite database from the table and column names in Constant.
 * getDBInstance hands out one shared helper, built lazily on the first call. onCreate builds six
 * tables, each guarded by "if not exists". onUpgrade drops those same six tables and calls
 * onCreate, so any version change rebuilds an empty schema.
 */
package com.lanmelio.jyt_parent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmelio.jyt_parent.constant.Constant;

/**
 * 数据库框架初始化实现
 */
public class DbHelper extends SQLiteOpenHelper
{
	/**
	 * Set by the first getDBInstance call and then returned to every later caller.
	 */
	private static DbHelper myHelper = null;

	/**
	 * Only the first caller's context is used; contexts passed on later calls are ignored because
	 * the stored helper is returned unchanged.
	 */
	public static DbHelper getDBInstance(Context context)
	{
		if (myHelper == null)
		{
			// Opens the file named by Constant.DB at Constant.DB_VERSION; SQLiteOpenHelper
			// compares that version with the stored one to decide whether onCreate or onUpgrade
			// runs.
			myHelper = new DbHelper(context, Constant.DB, null, Constant.DB_VERSION);
		}
		return myHelper;
	}

	/**
	 * Public, so code can build separate helpers with any name and version instead of the shared
	 * instance.
	 */
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database has no schema version yet. The "if not
	 * exists" guards also let onUpgrade call it again safely. Columns marked not null reject
	 * inserts that omit them, and SQLite does not enforce the varchar lengths.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// 创建应用记录表
		db.execSQL("create table if not exists " + Constant.APP_HISTORY_TABLE
				+ "(" + Constant.APP_HISTORY_ID + " integer primary key autoincrement not null,"
				+ Constant.APP_HISTORY_OBJECT_ID + " integer not null,"
				+ Constant.APP_HISTORY_CONTENT + " varchar(50) not null,"
				+ Constant.APP_HISTORY_TYPE + " integer not null,"
				+ Constant.APP_HISTORY_DATE + " varchar(20) not null)");
		// 创建聊天记录表
		db.execSQL("create table if not exists " + Constant.CHAT_HISTORY_TABLE + "("
				+Constant.CHAT_HISTORY_ID+" integer primary key autoincrement not null,"
				+Constant.CHAT_HISTORY_MMS_ID +" integer not null,"
				+Constant.CHAT_HISTORY_BELONG_ID +" varchar(20) not null,"
				+Constant.CHAT_HISTORY_CHAT_OBJECT_ID +" varchar(20) not null,"
				+Constant.CHAT_HISTORY_MSG_TYPE +" integer not null,"
				+Constant.CHAT_HISTORY_MSG_STATUS +" integer not null,"
				+Constant.CHAT_HISTORY_MSG_CONTENT +" varchar(500) not null,"
				+Constant.CHAT_HISTORY_MSG_TIME +" varchar(20) not null,"
				+Constant.CHAT_HISTORY_FROM_NAME +" varchar(50) not null,"
				+Constant.CHAT_HISTORY_FROM_MEMBER_GUID +" varchar(50) not null,"
				+Constant.CHAT_HISTORY_FROM_HEAD_URL +" varchar(100),"
				+Constant.CHAT_HISTORY_FILE_PATH +" varchar(100),"
				+Constant.CHAT_HISTORY_OBJECT_NAME +" varchar(50) not null,"
				+Constant.CHAT_HISTORY_OBJECT_IMID +" varchar(50) not null,"
				+Constant.CHAT_HISTORY_LOGIN_PHONE_NO +" varchar(50) not null,"
				+Constant.CHAT_HISTORY_OBJECT_PHOTO +" varchar(100),"
				+Constant.CHAT_HISTORY_IS_SEND +" bit not null,"
				+Constant.CHAT_HISTORY_IS_GROUP +" bit not null"+")");
		// 创建消息推送表
		db.execSQL("create table if not exists " + Constant.MESSAGE_PUSH_TABLE + "("
				+Constant.MESSAGE_PUSH_ID+" integer primary key autoincrement not null,"
				+Constant.MESSAGE_PUSH_TYPE+" integer not null,"
				+Constant.MESSAGE_PUSH_GROUP_ID+" integer not null,"
				+Constant.MESSAGE_BELONG_ID+" varchar(50) not null,"
				+Constant.MESSAGE_PUSH_TO_MEMBER_GUID+" varchar(50) not null,"
				+Constant.MESSAGE_PUSH_FROM_MEMBER_GUID+" varchar(50) not null,"
				+Constant.MESSAGE_PUSH_FROM_NAME+" varchar(50) not null,"
				+Constant.MESSAGE_PUSH_IMID+" varchar(50),"
				+Constant.MESSAGE_PUSH_RECEIVE_TIME+" varchar(50) not null"+")");
		// 创建最近聊天表
		db.execSQL("create table if not exists " + Constant.CHAT_HISTORY_CUR_TABLE + "("
				+Constant.CHAT_HISTORY_CUR_ID+" integer primary key autoincrement not null,"
				+Constant.CHAT_HISTORY_CUR_BELONG_ID+" varchar(50) not null,"
				+Constant.CHAT_HISTORY_CUR_CHAT_OBJECT_ID+" varchar(50) not null,"
				+Constant.CHAT_HISTORY_CUR_MSG_TYPE+" integer not null,"
				+Constant.CHAT_HISTORY_CUR_MSG_CONTENT+" varchar(500) ,"
				+Constant.CHAT_HISTORY_CUR_PHOTO+" varchar(500) ,"
				+Constant.CHAT_HISTORY_CUR_TITLE+" varchar(50) ,"
				+Constant.CHAT_HISTORY_CUR_COUNT+" integer ,"
				+Constant.CHAT_HISTORY_CUR_MSG_TIME+" varchar(20) not null "+")");
		// 创建公告头表
		db.execSQL("create table if not exists " + Constant.NOTICE_HISTORY + "("
				+"id integer primary key autoincrement not null,"
				+Constant.NOTICE_TITLE+" varchar(50),"
				+Constant.NOTICE_DATE+" varchar(50) ,"
				+Constant.NOTICE_TYPE+" integer not null,"
				+Constant.NOTICE_COUNT+" integer,"
				+Constant.NOTICE_USER+" varchar(50)"+")");

		//创建联系人表
		db.execSQL("create table if not exists " + Constant.CONTACT + "("
				+Constant.CONTACT_ID+" integer primary key autoincrement not null,"
				+Constant.TYPE +" integer,"
				+Constant.NAME+" varchar(50) ,"
				+Constant.TEL+" varchar(50),"
				+Constant.IMID+" varchar(50),"
				+Constant.POST+" varchar(50),"
				+Constant.RELATIONSHIP+" varchar(50),"
				+Constant.PHOTO+" varchar(50)"+")");


	}

	/**
	 * Runs when the stored version is below Constant.DB_VERSION. The old and new versions are
	 * ignored, so every upgrade wipes all chat history, pushes, notices and contacts.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// The drops must come before onCreate; otherwise the "if not exists" guards would leave
		// the old tables and their old columns in place.
		db.execSQL("DROP TABLE IF EXISTS " +Constant.APP_HISTORY_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " +Constant.CHAT_HISTORY_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " +Constant.MESSAGE_PUSH_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " +Constant.CHAT_HISTORY_CUR_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " +Constant.NOTICE_HISTORY);
		db.execSQL("DROP TABLE IF EXISTS " +Constant.CONTACT);
		// Rebuilds all six tables empty with the current column definitions.
		onCreate(db);
	}
}
