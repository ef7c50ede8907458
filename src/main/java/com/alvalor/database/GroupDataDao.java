/*
 * Maps each mac string to a group number in a group_data table with one row per mac.
 * LabelPair.label supplies the mac and weight supplies the group number. save replaces an existing
 * row for the same mac, findAll reads every row back, and deleteAll clears the table. Constructing
 * it requires DatabaseManager to be initialized.
 */
package com.alvalor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvalor.model.LabelPair;

import java.util.ArrayList;
import java.util.List;

public final class GroupDataDao {
	private static final String MAC = "mac";

	private SQLiteDatabase database;

	public GroupDataDao() {
		database = DatabaseManager.getInstance().openDatabase();
		database.execSQL("CREATE TABLE  IF NOT EXISTS group_data (" + MAC
				+ " TEXT PRIMARY KEY , " + "group_number integer)");

	}

	/**
	 * Saving label "a" with weight 2 and then with weight 5 leaves a single row with group_number
	 * 5.
	 */
	public LabelPair save(LabelPair label) {
		ContentValues values = new ContentValues();
		values.put(MAC, label.label);
		values.put("group_number", label.weight);
		this.database.insertWithOnConflict("group_data", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		return label;
	}

	public List<LabelPair> findAll() {
		List registered = new ArrayList();
		Cursor cursor = this.database.query("group_data", null, null, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			LabelPair pair = new LabelPair();
			pair.label = cursor.getString(cursor.getColumnIndex(MAC));
			pair.weight = cursor.getInt(cursor.getColumnIndex("group_number"));
			registered.add(pair);
		}
		cursor.close();
		return registered;
	}

	public void deleteAll() {
		database.execSQL(String.format("delete from %s",
				new Object[] { "group_data" }));
	}

}
