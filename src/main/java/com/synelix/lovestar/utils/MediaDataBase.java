/*
 * Creates and opens the local SQLite database dealer.db at schema version 1, holding one media
 * table keyed by an integer id with a text status.
 */
package com.synelix.lovestar.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDataBase extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "dealer.db";
	private static final String TAG = MediaDataBase.class.getSimpleName();

	public MediaDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet; INTEGER PRIMARY KEY makes id an
		// alias of the SQLite rowid.
		String CREATE_TABLE = "CREATE TABLE media(id INTEGER PRIMARY KEY,status TEXT)";
		db.execSQL(CREATE_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}
}
