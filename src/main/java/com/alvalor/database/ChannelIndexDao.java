/*
 * Stores RadioConfig objects in a channel_index SQLite table keyed by the pair of mac and
 * pattern_number, keeping the int values as JSON text plus a seconds timestamp. The constructor
 * takes the shared database from DatabaseManager and creates the table if it is absent, so
 * DatabaseManager.initialize must have run first. save replaces any row with the same key,
 * findByMac rebuilds objects from matching rows, and countByMac and deleteAll work on the same
 * table.
 */
package com.alvalor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.alvalor.model.RadioConfig;

import java.util.ArrayList;
import java.util.List;

public final class ChannelIndexDao
{
  private static final String MAC = "mac";
  private static final String CHANNEL_INDEX = "Channel_Index";
  private static final String PATTERN_NUMBER = "pattern_number";
  private static final String DATETIME_COLUMN = "DATETIME_COLUMN";

  private SQLiteDatabase database;
  private Gson converter;

  public ChannelIndexDao()
  {
	// Logs the exact CREATE TABLE statement that is executed below.
	Log.d("go", "CREATE TABLE  IF NOT EXISTS channel_index (" + MAC
			+ " TEXT  , " + CHANNEL_INDEX + " TEXT NOT NULL, "
			+ PATTERN_NUMBER + " INTEGER NOT NULL, " + DATETIME_COLUMN
			+ " INTEGER NOT NULL , PRIMARY KEY (" + MAC + ","+PATTERN_NUMBER+"))");
    converter = new Gson();
    // Each construction increments DatabaseManager's shared reference count.
    database = DatabaseManager.getInstance().openDatabase();
	database.execSQL(
			"CREATE TABLE  IF NOT EXISTS channel_index (" + MAC + " TEXT  , "
					+ CHANNEL_INDEX + " TEXT NOT NULL, " + PATTERN_NUMBER
					+ " INTEGER NOT NULL, " + DATETIME_COLUMN
					+ " INTEGER NOT NULL , PRIMARY KEY (" + MAC + ","+PATTERN_NUMBER+"))");

  }

  public RadioConfig save(RadioConfig cs)
  {
    ContentValues values = new ContentValues();

    values.put("mac", cs.ssid);
    values.put("Channel_Index", converter.toJson(cs.getValues()));
    values.put("pattern_number", cs.signal);
    values.put("DATETIME_COLUMN", System.currentTimeMillis() / 1000L);

    // Because of CONFLICT_REPLACE, saving twice with ssid "x" and signal 3 leaves one row holding
    // the second save's values and timestamp.
    this.database.insertWithOnConflict("channel_index", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    return cs;
  }

  public List<RadioConfig> findByMac(String retriieveSsid)
  {
    List registered = new ArrayList();

    Cursor cursor = this.database.query("channel_index", null, "mac =?", new String[] { retriieveSsid }, null, null, null, null);

    while (cursor.moveToNext())
    {
      RadioConfig cs = new RadioConfig();

      cs.ssid = cursor.getString(cursor.getColumnIndex("mac"));
      // Parses the JSON text written by save back into an int array, so stored values round-trip
      // through getValues and setValues.
      cs.setValues(converter.fromJson(cursor.getString(cursor.getColumnIndex("Channel_Index")), int[].class));
      cs.signal = cursor.getInt(cursor.getColumnIndex("pattern_number"));

      // Every config loaded from storage is marked ready.
      cs.ready = true; 
      registered.add(cs);
    }

    cursor.close();

    return registered;
  }

  public void deleteAll()
  {
    database.execSQL(String.format("delete from %s", new Object[] { "channel_index" }));
  }




	public int countByMac(String mac) {
		int count = 0;
		Cursor cur = this.database.rawQuery(
				String.format("Select count(*) from %s where %s=?",
						"channel_index", "mac"), new String[] { String.valueOf(mac) });
		// count(*) always returns one row; if reading it throws, the exception is swallowed and 0
		// is returned.
		try {
			cur.moveToFirst();
			count = cur.getInt(0);
			cur.close();
		} catch (Exception e) {
		}

		return count;
	}

}
