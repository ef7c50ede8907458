/*
 * Stores named color presets as DeviceEntry rows in a savecolor table keyed by modename, which
 * comes from DeviceEntry.name. The int array values is kept as JSON text in the channel column,
 * while type, status, key and flags go to intensity, RGB, mac and anglees. save replaces a preset
 * with the same name, findAll reads all presets back, and deleteByModeName and deleteAll remove
 * them. The database comes from DatabaseManager, which must already be initialized.
 */
package com.alvalor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.alvalor.model.DeviceEntry;

import java.util.ArrayList;
import java.util.List;

public final class SaveColorDao {
	private SQLiteDatabase database;
	private Gson converter;

	public SaveColorDao(Context ctxt) {
		// Prints the same CREATE TABLE statement to standard error before executing it.
		System.err
				.println("CREATE TABLE  IF NOT EXISTS  savecolor (modename TEXT Primary Key , datetime INTEGER NOT NULL,"
						+ " intensity INTEGER NOT NULL, channel TEXT , mac TEXT , RGB INTEGER , anglees INTEGER NULL)");
		database = DatabaseManager.getInstance().openDatabase();
		converter = new Gson();
		database.execSQL("CREATE TABLE  IF NOT EXISTS  savecolor (modename TEXT Primary Key , datetime INTEGER NOT NULL,"
				+ " intensity INTEGER NOT NULL, channel TEXT , mac TEXT , RGB INTEGER , anglees INTEGER NULL)");

	}

	public DeviceEntry save(DeviceEntry cs) {
		ContentValues values = new ContentValues();

		values.put("modename", cs.name);
		values.put("intensity", cs.type);
		values.put("channel", converter.toJson(cs.values));

		// The timestamp is stored in whole seconds.
		values.put("datetime", System.currentTimeMillis() / 1000L);

		values.put("RGB", cs.status);
		values.put("mac", cs.key);// mac
		values.put("modename", cs.name);// modename
		values.put("anglees", cs.flags);// anglees

		// Saving a preset named "Reef" twice keeps only the second save's values and timestamp,
		// because modename is the primary key.
		database.insertWithOnConflict("savecolor", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);

		return cs;
	}

	public List<DeviceEntry> findAll() {
		List registered = new ArrayList();

		Cursor cursor = this.database.query("savecolor", null, null, null,
				null, null, null, null);

		while (cursor.moveToNext()) {
			DeviceEntry cs = new DeviceEntry();

			// toJson writes the text null for a null array, and parsing that text gives null, so a
			// preset saved without values comes back with values null.
			cs.values = this.converter.fromJson(
					cursor.getString(cursor.getColumnIndex("channel")),
					int[].class);
			cs.key = cursor.getString(cursor.getColumnIndex("mac"));
			cs.name = cursor.getString(cursor.getColumnIndex("modename"));
			cs.status = cursor.getInt(cursor.getColumnIndex("RGB"));
			cursor.getInt(cursor.getColumnIndex("datetime"));
			cs.type = cursor.getInt(cursor.getColumnIndex("intensity"));

			cs.flags = cursor.getInt(cursor.getColumnIndex("anglees"));

			registered.add(cs);
		}

		cursor.close();

		return registered;
	}

	/**
	 * Returns true only when a row was removed; since the name is the primary key, at most one row
	 * goes. A null name is searched as the text "null".
	 */
	public boolean deleteByModeName(String modename) {
		String cs = "modename= ?";
		return this.database.delete("savecolor", cs,
				new String[] { String.valueOf(modename) }) > 0;
	}

	public void deleteAll() {
		database.execSQL(String.format("delete from %s",
				new Object[] { "savecolor" }));
	}

}
