/*
 * Stores Wi-Fi entries in the wifi_data table, one row per SSID, through the shared
 * DatabaseManager handle. The constructor creates the table, inserts replace any row with the same
 * SSID, lookups bind the SSID as an argument, and clearWifi empties the table.
 */
package com.alvalor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvalor.model.WifiEntry;

import java.util.ArrayList;
import java.util.List;

public final class WifiDatabase {
    private SQLiteDatabase database;
    public WifiDatabase() {
        DatabaseManager databaseManager = DatabaseManager.getInstance();

        // Because ssid is the primary key, the table holds at most one entry per SSID. Password
        // and security are declared NOT NULL.
        String create_wifi_table_sql = "CREATE TABLE  IF NOT EXISTS wifi_data (ssid TEXT PRIMARY KEY , password TEXT NOT NULL, security TEXT NOT NULL)";

        database = databaseManager.openDatabase();

        database.execSQL(create_wifi_table_sql);
    }

    /**
     * Stores the entry's mac field in the password column and its auth field in the security
     * column. An existing row with the same SSID is replaced.
     */
    public final WifiEntry insertWifi (WifiEntry item) {

        ContentValues values = new ContentValues();
        values.put("ssid", item.ssid);
        values.put("password", item.mac);
        values.put("security", item.auth);
        database
                .insertWithOnConflict("wifi_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        return item;
    }

    /**
     * Returns a raw list of WifiEntry objects, holding one entry at most because ssid is the key,
     * or none. A null argument becomes the text "null" through String.valueOf.
     */
    public final List findWifiBySsid(String Ssid) {

        List flows = new ArrayList();

        // The SSID is bound as an argument rather than spliced into the SQL text
        String Query = String.format("select * from %s where %s=?", "wifi_data", "ssid");
        Cursor cursor = database.rawQuery(Query, new String[]{String.valueOf(Ssid)});
        WifiEntry flow = null;
        while (cursor.moveToNext()) {
            flow = new WifiEntry();
            flow.ssid = cursor.getString(cursor.getColumnIndex("ssid"));
            flow.mac = cursor.getString(cursor.getColumnIndex("password"));
            flow.auth = cursor.getString(cursor.getColumnIndex("security"));
            flows.add(flow);
        }
        cursor.close();

        return flows;
    }

    /**
     * Deletes every row but keeps the table, so later inserts need no re-creation.
     */
    public final void clearWifi() {
        String deleteTableSQL = String.format("delete from %s", "wifi_data");
        database.execSQL(deleteTableSQL);

    }
}
