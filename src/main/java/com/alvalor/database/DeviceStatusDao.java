/*
 * Persists StatusFrame objects in a device_status table with one row per mac string taken from the
 * source field. Byte fields go into integer columns, the mac and extra byte arrays are stored as
 * JSON text, and each save stamps the time in seconds. The constructor gets the shared database
 * from DatabaseManager and creates the table if it is absent. Full reads pass through
 * cursorToDeviceStatus, which maps columns back to fields, while findAllMacSnIp fills only three
 * fields.
 */
package com.alvalor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.alvalor.model.StatusFrame;

import java.util.ArrayList;
import java.util.List;

public final class DeviceStatusDao {
	/**
	 * Which field lands in which column is set only by the pairing in save and
	 * cursorToDeviceStatus, not by these names.
	 */
	private static final String MAC = "mac";
	private static final String OPERATION_STATUS = "Operation_Status";
	private static final String OPERATION_TYPE = "Operation_Type";
	private static final String ARRAY_0_COLOR_INDEX = "Array_0_Color_Index";
	private static final String ARRAY_0_COLOR_INTENSITY_INDEX = "Array_0_Intensity_Index";
	private static final String ARRAY_1_COLOR_INDEX = "Array_1_Color_Index";
	private static final String ARRAY_1_COLOR_INTENSITY_INDEX = "Array_1_Intensity_Index";
	private static final String RESERVED = "Reserved";
	private static final String ACCLIMATION_DAYS = "Acclimation_Days";
	private static final String ARRAY_1_TEMPERATURE_INDEX = "Array1_Temperature_Index";
	private static final String ARRAY_2_TEMPERATURE_INDEX = "Array2_Temperature_Index";
	private static final String AMBIENT_TEMPERATURE_INDEX = "Ambient_Temperature_Index";
	private static final String DEVICE_OR_WIFI_EVEN = "Device_or_Wifi_Even";
	private static final String MULTICOLOR_HSV_VALUE = "Multicolor_hsv_value";
	private static final String MULTICOLOR_RED_VALUE = "Multicolor_Red_value";
	private static final String MULTICOLOR_GREEN_VALUE = "Multicolor_Green_value";
	private static final String MULTICOLOR_BLUE_VALUE = "Multicolor_Blue_value";
	private static final String DATETIME_COLUMN = "DATETIME_COLUMN";
	private static final String IP = "ip";
	private static final String SN = "sn";

	/**
	 * Gson turns the byte arrays into JSON strings for storage and back again.
	 */
	private Gson converter;
	private SQLiteDatabase database;

	public DeviceStatusDao() {
		converter = new Gson();
		database = DatabaseManager.getInstance().openDatabase();
		// mac is the primary key, so each device has at most one row; ip is NOT NULL without a
		// default, so a frame whose label is null cannot be stored.
		database.execSQL("CREATE TABLE  IF NOT EXISTS device_status (" + MAC
				+ " TEXT PRIMARY KEY , " + OPERATION_STATUS
				+ " INTEGER NOT NULL, " + OPERATION_TYPE
				+ " INTEGER NOT NULL, " + ARRAY_0_COLOR_INDEX
				+ " INTEGER NOT NULL, " + ARRAY_0_COLOR_INTENSITY_INDEX
				+ " INTEGER," + ARRAY_1_COLOR_INDEX + " INTEGER NOT NULL, "
				+ ARRAY_1_COLOR_INTENSITY_INDEX + " INTEGER NOT NULL, "
				+ RESERVED + " INTEGER NOT NULL, " + ACCLIMATION_DAYS
				+ " TEXT," + ARRAY_1_TEMPERATURE_INDEX + " INTEGER NOT NULL, "
				+ ARRAY_2_TEMPERATURE_INDEX + " INTEGER NOT NULL, "
				+ AMBIENT_TEMPERATURE_INDEX + " INTEGER NOT NULL, "
				+ DEVICE_OR_WIFI_EVEN + " INTEGER," + MULTICOLOR_HSV_VALUE
				+ " TEXT NOT NULL, " + MULTICOLOR_RED_VALUE
				+ " INTEGER NOT NULL, " + MULTICOLOR_GREEN_VALUE
				+ " INTEGER NOT NULL ," + MULTICOLOR_BLUE_VALUE
				+ " INTEGER NOT NULL, " + DATETIME_COLUMN
				+ " INTEGER NOT NULL, " + IP + " TEXT NOT NULL," + SN + " TEXT)");
	}

	/**
	 * Expects a cursor positioned on a full device_status row. type, version, encryption, Reserved
	 * and the timestamp are not read back, so those fields are not restored here.
	 */
	private StatusFrame cursorToDeviceStatus(Cursor cursor) {
		StatusFrame deviceStatus = new StatusFrame();
		deviceStatus.source = cursor.getString(cursor.getColumnIndex(MAC));
		// The mac byte array comes from the Acclimation_Days column, where save writes it as JSON.
		deviceStatus.mac = converter.fromJson(
				cursor.getString(cursor.getColumnIndex(ACCLIMATION_DAYS)),
				byte[].class);
		// Each column was written from a byte, so casting getInt back to byte round-trips exactly;
		// for example, -5 is stored as -5 and read back as -5.
		deviceStatus.rate = ((byte) cursor.getInt(cursor
				.getColumnIndex(AMBIENT_TEMPERATURE_INDEX)));
		deviceStatus.signal = ((byte) cursor.getInt(cursor
				.getColumnIndex(ARRAY_1_TEMPERATURE_INDEX)));
		deviceStatus.quality = ((byte) cursor.getInt(cursor
				.getColumnIndex(ARRAY_2_TEMPERATURE_INDEX)));

		deviceStatus.channel = ((byte) cursor.getInt(cursor
				.getColumnIndex(ARRAY_0_COLOR_INDEX)));
		deviceStatus.bandwidth = ((byte) cursor.getInt(cursor
				.getColumnIndex(ARRAY_0_COLOR_INTENSITY_INDEX)));
		deviceStatus.security = ((byte) cursor.getInt(cursor
				.getColumnIndex(ARRAY_1_COLOR_INDEX)));
		deviceStatus.flags = ((byte) cursor.getInt(cursor
				.getColumnIndex(DEVICE_OR_WIFI_EVEN)));
		// Every frame rebuilt from storage is flagged connected, whatever the stored data says.
		deviceStatus.connected = true;
		deviceStatus.revision = ((byte) cursor.getInt(cursor
				.getColumnIndex(MULTICOLOR_BLUE_VALUE)));
		deviceStatus.model = ((byte) cursor.getInt(cursor
				.getColumnIndex(MULTICOLOR_GREEN_VALUE)));
		deviceStatus.vendor = ((byte) cursor.getInt(cursor
				.getColumnIndex(MULTICOLOR_RED_VALUE)));

		deviceStatus.extra = converter.fromJson(
				cursor.getString(cursor.getColumnIndex(MULTICOLOR_HSV_VALUE)),
				byte[].class);

		deviceStatus.label = cursor.getString(cursor.getColumnIndex(IP));
		deviceStatus.ssid = cursor.getString(cursor.getColumnIndex(SN));

		return deviceStatus;
	}

	/**
	 * Writes every column, and CONFLICT_REPLACE swaps out the whole existing row for the same
	 * source, including any sn set earlier by updateSn.
	 */
	public StatusFrame save(StatusFrame deviceStatus) {
		ContentValues values = new ContentValues();
		values.put(MAC, deviceStatus.source);
		values.put(OPERATION_STATUS, Byte.valueOf(deviceStatus.type));
		values.put(OPERATION_TYPE, Byte.valueOf(deviceStatus.version));
		values.put(ARRAY_0_COLOR_INDEX, Byte.valueOf(deviceStatus.channel));
		values.put(ARRAY_0_COLOR_INTENSITY_INDEX,
				Byte.valueOf(deviceStatus.bandwidth));
		values.put(ARRAY_1_COLOR_INDEX, Byte.valueOf(deviceStatus.security));
		values.put(ARRAY_1_COLOR_INTENSITY_INDEX,
				Byte.valueOf(deviceStatus.encryption));
		// The Reserved column always receives 0.
		values.put(RESERVED, Byte.valueOf((byte) 0));
		values.put(ACCLIMATION_DAYS, converter.toJson(deviceStatus.mac));
		values.put(ARRAY_1_TEMPERATURE_INDEX,
				Byte.valueOf(deviceStatus.signal));
		values.put(ARRAY_2_TEMPERATURE_INDEX,
				Byte.valueOf(deviceStatus.quality));
		values.put(AMBIENT_TEMPERATURE_INDEX, Byte.valueOf(deviceStatus.rate));
		values.put(DEVICE_OR_WIFI_EVEN, Byte.valueOf(deviceStatus.flags));
		values.put(MULTICOLOR_HSV_VALUE, converter.toJson(deviceStatus.extra));
		values.put(MULTICOLOR_RED_VALUE, Byte.valueOf(deviceStatus.vendor));
		values.put(MULTICOLOR_GREEN_VALUE, Byte.valueOf(deviceStatus.model));
		values.put(MULTICOLOR_BLUE_VALUE, Byte.valueOf(deviceStatus.revision));
		values.put(DATETIME_COLUMN, Long.valueOf(System.currentTimeMillis() / 1000L));
		values.put(IP, deviceStatus.label);
		// A null or empty ssid is stored as an empty string, not NULL.
		if (deviceStatus.ssid != null && deviceStatus.ssid.length() > 0) {
			values.put(SN, deviceStatus.ssid);
		} else {
			values.put(SN, "");
		}

		this.database.insertWithOnConflict("device_status", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		return deviceStatus;
	}

	/**
	 * Without an ORDER BY, the rows come back in no guaranteed order.
	 */
	public List<StatusFrame> findAll() {
		List<StatusFrame> registered = new ArrayList();
		Cursor cursor = this.database.query("device_status", null, null, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			registered.add(cursorToDeviceStatus(cursor));
		}
		cursor.close();
		return registered;
	}

	public List<StatusFrame> findByIpPrefix(String ipPrefix) {
		List<StatusFrame> registered = new ArrayList();
		Cursor cursor = this.database.rawQuery(String.format(
				"select * from %s where %s like ?", new Object[] {
						"device_status", "ip" }), new String[] { ipPrefix + "%" });
		while (cursor.moveToNext()) {
			registered.add(cursorToDeviceStatus(cursor));
		}
		cursor.close();
		return registered;
	}

	
	/**
	 * String.valueOf turns a null sn or mac into the text "null". If no row has the given mac,
	 * nothing changes and no error is raised.
	 */
	public void updateSn(String mac, String sn) {
		database.execSQL(String.format(
				"update %s set %s=? where %s =?", new Object[] {
						"device_status", "sn", "mac" }),
				new Object[] { String.valueOf(sn), String.valueOf(mac) });
	}

	/**
	 * Only source, ssid and label are filled in; every other field keeps the value a fresh
	 * StatusFrame has.
	 */
	public List<StatusFrame> findAllMacSnIp() {
		List<StatusFrame> registered = new ArrayList();
		Cursor macCursor = this.database.query("device_status", new String[] {
				"sn", "mac", "ip" }, null, null, null, null, null, null);
		while (macCursor.moveToNext()) {
			StatusFrame tempDevice = new StatusFrame();
			tempDevice.source = macCursor.getString(macCursor
					.getColumnIndex(MAC));
			tempDevice.ssid = macCursor.getString(macCursor
					.getColumnIndex(SN));
			tempDevice.label = macCursor.getString(macCursor
					.getColumnIndex(IP));

			registered.add(tempDevice);
		}
		macCursor.close();
		return registered;
	}

	public void deleteAll() {
		database.execSQL(String.format("delete from %s",
				new Object[] { "device_status" }));
	}

	/**
	 * Removes at most one row, because mac is the primary key.
	 */
	public void delete(String mac) {
		database.delete("device_status", MAC + "=?", new String[] { mac });
	}

}
