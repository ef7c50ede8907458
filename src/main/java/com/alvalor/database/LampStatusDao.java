/*
 * Keeps one lamp_status row per mac for DeviceWidget state: token goes to mac, color to rgb, alpha
 * to angle, address to colortext and level to intensity. The constructor creates the table on the
 * shared database from DatabaseManager. save replaces the row for the same mac, so for a non-null
 * mac findByMac returns at most one widget and countByMac returns 0 or 1.
 */
package com.alvalor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvalor.model.DeviceWidget;

import java.util.ArrayList;
import java.util.List;

public final class LampStatusDao {
	private static final String MAC = "mac";
	private static final String RGB = "rgb";
	private static final String ANGLE = "angle";
	private static final String COLORTEXT = "colortext";
	private static final String INTENSITY = "intensity";

	private SQLiteDatabase database;

	public LampStatusDao() {
		database = DatabaseManager.getInstance().openDatabase();
		database.execSQL("CREATE TABLE  IF NOT EXISTS lamp_status (" + MAC
				+ " TEXT  , " + RGB + " INTEGER NOT NULL, " + ANGLE
				+ " REAL NOT NULL, " + COLORTEXT + " TEXT NOT NULL,"
				+ INTENSITY + " INTENGER NOT NULL, PRIMARY KEY (" + MAC + "))");
	}

	public DeviceWidget save(DeviceWidget Device) {
		ContentValues values = new ContentValues();

		values.put("mac", Device.token);
		values.put("rgb", Integer.valueOf(Device.color));

		// alpha goes into a REAL column and is read back with getInt, which truncates any
		// fraction; values written here are whole numbers, so they round-trip unchanged.
		values.put("angle", Integer.valueOf(Device.alpha));

		values.put("colortext", Device.address);
		values.put("intensity", Integer.valueOf(Device.level));

		// A second save for the same token replaces the whole earlier row.
		this.database.insertWithOnConflict("lamp_status", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);

		return Device;
	}

	/**
	 * The selection uses "mac =?", which never matches rows whose mac is NULL.
	 */
	public List<DeviceWidget> findByMac(String retriieveMac) {
		List registered = new ArrayList();

		Cursor cursor = this.database.query("lamp_status", null, "mac =?",
				new String[] { retriieveMac }, null, null, null, null);

		while (cursor.moveToNext()) {
			DeviceWidget cs = new DeviceWidget(null);

			cs.token = cursor.getString(cursor.getColumnIndex("mac"));
			cs.color = cursor.getInt(cursor.getColumnIndex("rgb"));
			cs.address = cursor.getString(cursor.getColumnIndex("colortext"));

			cs.alpha = cursor.getInt(cursor.getColumnIndex("angle"));

			cs.level = cursor.getInt(cursor.getColumnIndex("intensity"));

			registered.add(cs);
		}
		cursor.close();

		return registered;
	}

	

	public void deleteAll() {
		database.execSQL(String.format("delete from %s",
				new Object[] { "lamp_status" }));
	}

	/**
	 * String.valueOf makes a null mac search for the text "null"; any exception while reading
	 * leaves the result at 0.
	 */
	public int countByMac(String mac) {
		int count = 0;
		Cursor cur = this.database.rawQuery(
				String.format("Select count(*) from %s where %s=?",
						"lamp_status", "mac"), new String[] { String.valueOf(mac) });
		try {
			cur.moveToFirst();
			count = cur.getInt(0);
			cur.close();
		} catch (Exception e) {
		}

		return count;
	}

}
