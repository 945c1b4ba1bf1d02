/*
 * Wraps one SQLiteOpenHelper for client.db at version 1. The helper creates the msg_config table
 * the first time the database is opened. open() must run before getOneConfig, because db stays
 * null until then.
 */
package com.peldelia.emp.client.core.component.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The client's SQLite database with its table of message configs. */
public class DBAdapter {
	private static final String DATABASE_NAME = "client.db";
	private static final String TABLE_MSG_CONFIG = "msg_config";
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// msgType is the primary key, so a type has at most one row and reading the first
				// row is enough.
				db.execSQL("CREATE TABLE " + TABLE_MSG_CONFIG
						+ " (msgType TEXT PRIMARY KEY, appId TEXT, url TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public DBAdapter open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	/** The config of a message type, null when there is none. */
	public MsgConfig getOneConfig(String msgType) {
		// try-with-resources closes the cursor whether or not a row matched.
		try (Cursor c = db.query(TABLE_MSG_CONFIG, new String[] { "msgType", "appId", "url" },
				"msgType = ?", new String[] { msgType }, null, null, null)) {
			return c.moveToFirst() ? new MsgConfig(c.getString(0), c.getString(1), c.getString(2)) : null;
		}
	}
}
