package com.fenleria.urility.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shopping items, one list per mall and line, kept in SQLite on the device.
 */
public class CRUDonDB extends SQLiteOpenHelper {
	static final String TABLE = "shopping_item";
	static final String WHERE_LIST = "mallName = ? AND trainType = ?";
	static final String WHERE_ITEM = "productName = ? AND " + WHERE_LIST;
	SQLiteDatabase db;

	public CRUDonDB(Context context) {
		super(context, "bts_shopping_list.db", null, 1);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "productName TEXT, purchased INTEGER DEFAULT 0, mallName TEXT, trainType TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores each name that is not empty and not yet stored for this mall and line, as not
	 * purchased.
	 */
	public void insert_item_into_db(String one, String two, String three, String four,
			String mallName, String trainType) {
		for (String name : new String[] { one, two, three, four }) {
			if (name.length() > 0 && DatabaseUtils.queryNumEntries(db, TABLE, WHERE_ITEM,
					new String[] { name, mallName, trainType }) == 0) {
				ContentValues values = new ContentValues();
				values.put("productName", name);
				values.put("mallName", mallName);
				values.put("trainType", trainType);
				db.insert(TABLE, null, values);
			}
		}
	}

	/** The list of a mall and line, in the order stored: productName and purchased (1 or 0). */
	public Cursor select_item_from_db(String mallName, String trainType) {
		return db.query(TABLE, new String[] { "productName", "purchased" }, WHERE_LIST,
				new String[] { mallName, trainType }, null, null, "_id");
	}

	public void update_purchased_info(String name, String mallName, String trainType) {
		ContentValues values = new ContentValues();
		values.put("purchased", 1);
		db.update(TABLE, values, WHERE_ITEM, new String[] { name, mallName, trainType });
	}

	public void delete_item_info(String name, String mallName, String trainType) {
		db.delete(TABLE, WHERE_ITEM, new String[] { name, mallName, trainType });
	}

	public void close_db() {
		close();
	}
}
