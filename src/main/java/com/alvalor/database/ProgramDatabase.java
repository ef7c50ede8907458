/*
 * Stores programs and their detail rows (points, effects, acclimation and lunar cycle entries) in
 * SQLite, using the shared handle from DatabaseManager. The constructor creates each table if it
 * is absent. Each later method builds ContentValues or a WHERE string from a model object and runs
 * a single insert, update, delete or query. Every row is written and filtered under one fixed
 * device ID literal. Detail tables are keyed by (DeviceID, ProgramID, ProgramDetailID), so a
 * program's details are found by matching ProgramID. Inserts replace on conflict, updates and
 * deletes report whether any row matched, and loads turn each cursor row back into a new model
 * object.
 */
package com.alvalor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvalor.model.ProgramEffect;
import com.alvalor.model.Acclimation;
import com.alvalor.model.Program;
import com.alvalor.model.ProgramPoint;
import com.alvalor.model.LunarCycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are not shared state beyond the database handle, so several instances can operate on
 * the same tables through DatabaseManager.
 */
public final class ProgramDatabase {
    /**
     * A point row is identified by device, program and detail ID together, so storing the same
     * triple again overwrites that row instead of adding a second one.
     */
    private static final String CREATE_Points_Table = "CREATE TABLE IF NOT EXISTS Points(" +
            "DeviceID TEXT, " +
            "ProgramID INTEGER, " +
            "ProgramDetailID INTEGER, " +
            "PointTime TEXT, " +
            "PointColor INTEGER, " +
            "PointIntensity INTEGER, " +
            "PointX INTEGER, " +
            "PointY INTEGER, " +
            "PointOffsetX INTEGER, " +
            "PointAngle REAL, " +
            "PointCalData INTEGER, PRIMARY KEY (DeviceID, ProgramID,ProgramDetailID))";
    /**
     * Effects use the same three-part key as Points, so one program can own many effects, told
     * apart by ProgramDetailID.
     */
    private static final String CREATE_Effects_Table = "CREATE TABLE IF NOT EXISTS Effects(" +
            "DeviceID TEXT, " +
            "ProgramID INTEGER, " +
            "ProgramDetailID INTEGER, " +
            "EffectTime TEXT, " +
            "EffectMode TEXT, " +
            "EffectDuration INTEGER, " +
            "EffectX INTEGER, " +
            "EffectY INTEGER, " +
            "EffectOffsetX INTEGER, PRIMARY KEY (DeviceID, ProgramID,ProgramDetailID))";
    /**
     * Acclimation rows follow the same three-part key pattern, with one row per (DeviceID,
     * ProgramID, ProgramDetailID).
     */
    private static final String CREATE_Acclimation_Table = "CREATE TABLE IF NOT EXISTS Acclimation(" +
            "DeviceID TEXT, " +
            "ProgramID INTEGER, " +
            "ProgramDetailID INTEGER, " +
            "AcclimationDays TEXT, " +
            "AcclimationIntensity TEXT, " +
            "AcclimationStart INTEGER, PRIMARY KEY (DeviceID, ProgramID,ProgramDetailID))";
    /**
     * Lunar cycle rows are also grouped under a program by ProgramID, and loadLunarCycles filters
     * on that column.
     */
    private static final String CREATE_LunarCycle_Table = "CREATE TABLE IF NOT EXISTS LunarCycle(" +
            "DeviceID TEXT, " +
            "ProgramID INTEGER, " +
            "ProgramDetailID INTEGER, " +
            "LunarCycleDawnTime TEXT, " +
            "LunarCycleDuskTime TEXT, " +
            "LunarCyclePhase TEXT, " +
            "LunarCycleLightMode TEXT, " +
            "LunarCycleStart INTEGER, PRIMARY KEY (DeviceID, DeviceID, ProgramID,ProgramDetailID))";
    /**
     * Column order here matters: readProgram reads by position, so DeviceID, ProgramID,
     * ProgramName and ProgramSnapShot must stay at indexes 0 to 3.
     */
    private static final String CREATE_LPrograms_Table = "CREATE TABLE IF NOT EXISTS Programs(" +
            "DeviceID TEXT, " +
            "ProgramID INTEGER, " +
            "ProgramName TEXT, " +
            "ProgramSnapShot BLOB, PRIMARY KEY (DeviceID,ProgramID))";
    /**
     * Same shape and key as Programs. insertProgram and updateProgram write to it only when the
     * snapshot byte array is non-null and non-empty.
     */
    private static final String CREATE_Programs_PIC_Table = "CREATE TABLE IF NOT EXISTS Programs_PIC(" +
            "DeviceID TEXT, " +
            "ProgramID INTEGER, " +
            "ProgramName TEXT, " +
            "ProgramSnapShot BLOB, PRIMARY KEY (DeviceID,ProgramID))";
    private static final String LOG_TAG = "SqliteDB_Programs";
    /**
     * Set in the constructor and reassigned by openDatabase. Every query and write in this class
     * goes through this one handle.
     */
    private SQLiteDatabase database;
    private List<Program> LOOKUP_PROGRAMS = new ArrayList<Program>();
    private List<ProgramPoint> LOOKUP_POINTS = new ArrayList<ProgramPoint>();
    private List<ProgramEffect> LOOKUP_EFFECTS = new ArrayList<ProgramEffect>();
    private List<Acclimation> LOOKUP_ACCLIMATION = new ArrayList<Acclimation>();
    private List<LunarCycle> LOOKUP_LUNARCYCLE = new ArrayList<LunarCycle>();
    /**
     * Each construction takes one handle from DatabaseManager. Because every statement is CREATE
     * TABLE IF NOT EXISTS, building a second instance on an existing database leaves the stored
     * rows untouched. The tables have no foreign keys, so the creation order is free.
     */
    public ProgramDatabase() {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        database = databaseManager.openDatabase();

        database.execSQL(CREATE_LPrograms_Table);
        Log.d(LOG_TAG, "Table: Programs created.");
        database.execSQL(CREATE_Points_Table);
        Log.d(LOG_TAG, "Table: Points created.");
        database.execSQL(CREATE_Effects_Table);
        Log.d(LOG_TAG, "Table: Effects created.");
        database.execSQL(CREATE_Acclimation_Table);
        Log.d(LOG_TAG, "Table: Acclimation created.");
        database.execSQL(CREATE_LunarCycle_Table);
        Log.d(LOG_TAG, "Table: LunarCycle created.");
        database.execSQL(CREATE_Programs_PIC_Table);
        Log.d(LOG_TAG, "Table: " + CREATE_Programs_PIC_Table + " created.");
    }


    /**
     * Takes the shared handle again; each call pairs with one DatabaseManager.closeDatabase.
     */
    public final void openDatabase() {
        database = DatabaseManager.getInstance().openDatabase();
    }

    /**
     * Maps one Programs row by column position, not by name, which relies on the query selecting
     * all columns in declaration order. Column 1 becomes the code, column 2 the message and column
     * 3 the snapshot bytes.
     */
    private static Program readProgram(Cursor cursor) {
        Program item = new Program();

        String ID = cursor.getString(0);
        // ProgramID is fetched as text and parsed back, so a stored 12 comes out as "12" and then
        // 12 again.
        item.setCode(Integer.parseInt(cursor.getString(1)));
        item.setMessage(cursor.getString(2));
        item.setData(cursor.getBlob(3));
        return item;
    }


    /**
     * Writes the program under the fixed device ID, with code as ProgramID, message as ProgramName
     * and data as ProgramSnapShot. It then mirrors the same four values into Programs_PIC when
     * there is snapshot data.
     */
    public final Program insertProgram(Program program) {
        String DeviceID = "AP700";
        ContentValues values = new ContentValues();
        values.put("DeviceID", DeviceID);
        values.put("ProgramID", program.getCode());
        values.put("ProgramName", program.getMessage());
        values.put("ProgramSnapShot", program.getData());
        // CONFLICT_REPLACE makes this an upsert on (DeviceID, ProgramID). Inserting code 5 twice,
        // first as "A" and then as "B", leaves one row named "B".
        database
                .insertWithOnConflict("Programs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Log.d(LOG_TAG, "Program ID: "  + String.valueOf(program.getCode()) + " added.");

        // The picture row carries the same key, name and bytes as the main row, so Programs_PIC
        // and Programs can be matched by ProgramID.
        ContentValues pic_values = new ContentValues();
        pic_values.put("DeviceID", DeviceID);
        pic_values.put("ProgramID", program.getCode());
        pic_values.put("ProgramSnapShot", program.getData());
        pic_values.put("ProgramName", program.getMessage());

        // The picture copy is only stored when the program has snapshot data
        if (program.getData() != null)
            if (program.getData().length > 0) {
                // Replace-on-conflict here too, so a later insert with new non-empty data
                // overwrites the earlier picture row for that ProgramID.
                database
                        .insertWithOnConflict("Programs_PIC", null, pic_values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        // Returns the argument itself. The row IDs from both inserts are not examined, so the
        // caller gets no signal of whether a write happened.
        return program;
    }


    /**
     * Looks up one program by ProgramID under the fixed device ID. Returns null when no row
     * matches.
     */
    public final Program loadProgram(int programID) {
        String DeviceID = "AP700";

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + programID;
        Cursor cursor = database.query(
                "Programs",  // The table to query
                null,             // The array of columns to return (pass null to get all)
                Query,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null,               // The sort order

                null
        );

        Program program = null;
        // The (DeviceID, ProgramID) key allows at most one match, so only the first row is mapped.
        if (cursor.moveToFirst()) {
            program = readProgram(cursor);
        }
        cursor.close();
        return program;
    }


    /**
     * Returns a raw ArrayList whose elements are Program objects built by readProgram. No sort
     * order is given, so the order is whatever SQLite yields.
     */
    public final ArrayList loadAllPrograms() {
        String DeviceID = "AP700";

        ArrayList programs = new ArrayList();

        String Query = "DeviceID='" + DeviceID + "'";
        Cursor cursor = database.query(
                "Programs",  // The table to query
                null,             // The array of columns to return (pass null to get all)
                Query,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null,               // The sort order

                null
        );

        // The cursor starts before the first row, so moveToNext visits every row once, and an
        // empty result leaves the list empty.
        while (cursor.moveToNext()) {
            Program program = readProgram(cursor);
            programs.add(program);
        }
        cursor.close();
        return programs;

    }

    /**
     * Reads every Programs_PIC row for the fixed device ID into Program objects, mapped by
     * position exactly as readProgram maps Programs rows.
     */
    public final ArrayList loadAllProgramPics() {
        String DeviceID = "AP700";

        ArrayList programs_pic = new ArrayList();

        String Query = "DeviceID='" + DeviceID + "'";
        Cursor cursor = database.query(
                "Programs_PIC",  // The table to query
                null,             // The array of columns to return (pass null to get all)
                Query,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null,               // The sort order

                null
        );

        while (cursor.moveToNext()) {
            Program program_pic = new Program();
            String ID = cursor.getString(0);
            program_pic.setCode(Integer.parseInt(cursor.getString(1)));
            program_pic.setMessage(cursor.getString(2)); //ProgramName
            program_pic.setData(cursor.getBlob(3));
            programs_pic.add(program_pic);
        }
        cursor.close();
        return programs_pic;

    }

    /**
     * Rewrites an existing program row, and its picture row when there is snapshot data. Nothing
     * is inserted, so a program that was never stored yields false.
     */
    public final boolean updateProgram(Program program) {
        String DeviceID = "AP700";

        ContentValues values = new ContentValues();
        values.put("DeviceID", DeviceID);
        values.put("ProgramID", program.getCode());
        values.put("ProgramName", program.getMessage());
        values.put("ProgramSnapShot", program.getData());


        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + program.getCode();

            ContentValues pic_values = new ContentValues();

            pic_values.put("DeviceID", DeviceID);
            pic_values.put("ProgramID", program.getCode());
            pic_values.put("ProgramSnapShot", program.getData());
            pic_values.put("ProgramName", program.getMessage());

            String Query_PIC = "DeviceID='" + DeviceID + "' and ProgramID=" + program.getCode();

            // The picture table is touched only for non-null, non-empty data. If no picture row
            // exists for this ProgramID, the update matches nothing and no picture row is created.
            if (program.getData() != null)
                if (program.getData().length > 0) {
                    int rows_pic = database.update("Programs_PIC", pic_values, Query_PIC, null);

                    if (rows_pic > 0) {
                    }
                }

            // The result depends only on the Programs update. The picture update's row count does
            // not affect the returned value.
            int rows = database.update("Programs", values, Query, null);

            if (rows > 0) {
                return true;
            }
            return false;


    }
    /**
     * Removes the Programs row with this ProgramID under the fixed device ID, returning true when
     * at least one row was deleted and false when none matched.
     */
    public final boolean deleteProgram(int ProgramID) {


        String DeviceID = "AP700";

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + ProgramID;
        int siResult = database.delete("Programs", Query, null);

        if (siResult > 0) {

            return true;
        } else {
            return false;
        }

    }

    /**
     * Empties the Programs, Points, Effects, Acclimation and LunarCycle tables for every device
     * ID, not just the fixed one, while keeping the tables themselves.
     */
    public final void clearAll() {
        String deleteTableSQL = String.format("delete from %s", "Programs");

        database.execSQL(deleteTableSQL);

        deleteTableSQL = String.format("delete from %s", "Points");

        database.execSQL(deleteTableSQL);

        deleteTableSQL = String.format("delete from %s", "Effects");

        database.execSQL(deleteTableSQL);

        deleteTableSQL = String.format("delete from %s", "Acclimation");

        database.execSQL(deleteTableSQL);

        deleteTableSQL = String.format("delete from %s", "LunarCycle");

        database.execSQL(deleteTableSQL);
    }

    /**
     * Field mapping used here and by updatePoint and loadPoints: channelId to ProgramID, bandwidth
     * to ProgramDetailID, ssid to PointTime, rssi to PointColor, noise to PointIntensity, snr to
     * PointX, frequency to PointY, flags to PointOffsetX and score to PointAngle.
     */
    public final ProgramPoint insertPoint(ProgramPoint item) {
        String DeviceID = "AP700";

        ContentValues values = new ContentValues();
        values.put("DeviceID", DeviceID);
        values.put("ProgramID", item.getChannelId());
        values.put("ProgramDetailID", item.getBandwidth());
        values.put("PointTime", item.getSsid());
        values.put("PointColor", item.getRssi());
        values.put("PointIntensity", item.getNoise());
        values.put("PointX", item.getSnr());
        values.put("PointY", item.getFrequency());
        values.put("PointOffsetX", item.getFlags());
        values.put("PointAngle", item.getScore());

        // PointCalData always receives the same constant text, not a value taken from the item,
        // and loadPoints does not read it back.
        values.put("PointCalData", "Data");
        database
                .insertWithOnConflict("Points", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Log.d(LOG_TAG, "Point ID:" + String.valueOf(item.getBandwidth()) + " was added.");
        Log.d(LOG_TAG, "X:" + String.valueOf(item.getSnr()) + ", Y:" + String.valueOf(item.getFrequency()));
        return item;
    }
    /**
     * Mapping shared with updateEffect, deleteEffect and loadEffects: rssiMin to ProgramID,
     * rssiMax to ProgramDetailID, name to EffectTime, address to EffectMode, count to
     * EffectDuration, index to EffectX, total to EffectY and offset to EffectOffsetX.
     */
    public final ProgramEffect insertEffect(ProgramEffect item) {
        String DeviceID = "AP700";

        ContentValues values = new ContentValues();

        values.put("DeviceID", DeviceID);
        values.put("ProgramID", item.getRssiMin());
        values.put("ProgramDetailID", item.getRssiMax());

        values.put("EffectTime", item.getName());
        values.put("EffectMode", item.getAddress());
        values.put("EffectDuration", item.getCount());
        values.put("EffectX", item.getIndex());
        values.put("EffectY", item.getTotal());
        values.put("EffectOffsetX", item.getOffset());

        database
                .insertWithOnConflict("Effects", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Log.d(LOG_TAG, "Effect ID:" + String.valueOf(item.getRssiMax()) + " was added.");
        Log.d(LOG_TAG, "X:" + String.valueOf(item.getIndex()) + ", Y:" + String.valueOf(item.getTotal()));
        return item;
    }
    /**
     * Mapping shared with the other Acclimation methods: mode to ProgramID, channel to
     * ProgramDetailID, rank to AcclimationDays, limit to AcclimationIntensity and level to
     * AcclimationStart. Replaces any row with the same key.
     */
    public final Acclimation insertAcclimation(Acclimation item) {
        String DeviceID = "AP700";

        ContentValues values = new ContentValues();
        values.put("DeviceID", DeviceID);
        values.put("ProgramID", item.getMode());
        values.put("ProgramDetailID", item.getChannel());
        values.put("AcclimationDays", item.getRank());
        values.put("AcclimationIntensity", item.getLimit());
        values.put("AcclimationStart", item.getLevel());

        database
                .insertWithOnConflict("Acclimation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Log.d(LOG_TAG, "Acclimation ID:" + String.valueOf(item.getChannel()) + " was added.");
        return item;
    }
    /**
     * Mapping shared with the other LunarCycle methods: mode to ProgramID, channel to
     * ProgramDetailID, then ssid, password, key, token and flag to dawn time, dusk time, phase,
     * light mode and start. Replaces any row with the same key.
     */
    public final LunarCycle insertLunarCycle(LunarCycle item) {
        String DeviceID = "AP700";

        ContentValues values = new ContentValues();
        values.put("DeviceID", DeviceID);
        values.put("ProgramID", item.getMode());
        values.put("ProgramDetailID", item.getChannel());
        values.put("LunarCycleDawnTime", item.getSsid());
        values.put("LunarCycleDuskTime", item.getPassword());
        values.put("LunarCyclePhase", item.getKey());

        values.put("LunarCycleLightMode", item.getToken());
        values.put("LunarCycleStart", item.getFlag());

        database
                .insertWithOnConflict("LunarCycle", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Log.d(LOG_TAG, "LunarCycle ID:" + String.valueOf(item.getChannel()) + " was added.");
        return item;
    }

    /**
     * Overwrites the point whose key matches the item's channelId and bandwidth. The key columns
     * are rewritten with the values they are matched on, so a row's key never changes here.
     * Returns false, with no insert, when no such row exists.
     */
    public final boolean updatePoint(ProgramPoint item) {
        String DeviceID = "AP700";

        ContentValues values = new ContentValues();
        values.put("DeviceID", DeviceID);
        values.put("ProgramID", item.getChannelId());
        values.put("ProgramDetailID", item.getBandwidth());
        values.put("PointTime", item.getSsid());
        values.put("PointColor", item.getRssi());

        values.put("PointIntensity", item.getNoise());
        values.put("PointX", item.getSnr());
        values.put("PointY", item.getFrequency());

        values.put("PointOffsetX", item.getFlags());
        values.put("PointAngle", item.getScore());

        values.put("PointCalData", "Data");

        // For channelId 3 and bandwidth 7, this produces a WHERE clause matching ProgramID=3 and
        // ProgramDetailID=7 under the fixed device ID.
        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + item.getChannelId()  + " and ProgramDetailID=" + item.getBandwidth();
        int rows = database.update("Points", values, Query, null);
        if (rows > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same update pattern as updatePoint, with the row located by rssiMin and rssiMax.
     */
    public final boolean updateEffect(ProgramEffect item) {
        String DeviceID = "AP700";

        ContentValues values = new ContentValues();
        values.put("DeviceID", DeviceID);
        values.put("ProgramID", item.getRssiMin());
        values.put("ProgramDetailID", item.getRssiMax());

        values.put("EffectTime", item.getName());
        values.put("EffectMode", item.getAddress());
        values.put("EffectDuration", item.getCount());
        values.put("EffectX", item.getIndex());
        values.put("EffectY", item.getTotal());
        values.put("EffectOffsetX", item.getOffset());

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + item.getRssiMin() + " and ProgramDetailID=" + item.getRssiMax();
        int rows = database.update("Effects", values, Query, null);
        if (rows > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same update pattern, with the row located by mode and channel. Only the three non-key
     * columns change in effect.
     */
    public final boolean updateAcclimation(Acclimation item) {
        String DeviceID = "AP700";

        ContentValues values = new ContentValues();
        values.put("DeviceID", DeviceID);
        values.put("ProgramID", item.getMode());
        values.put("ProgramDetailID", item.getChannel());
        values.put("AcclimationDays", item.getRank());
        values.put("AcclimationIntensity", item.getLimit());
        values.put("AcclimationStart", item.getLevel());

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + item.getMode() + " and ProgramDetailID=" + item.getChannel();
        int rows = database.update("Acclimation", values, Query, null);
        if (rows > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same update pattern, with the row located by mode and channel. Returns true only when a row
     * matched.
     */
    public final boolean updateLunarCycle(LunarCycle item) {
        String DeviceID = "AP700";

        ContentValues values = new ContentValues();
        values.put("DeviceID", DeviceID);
        values.put("ProgramID", item.getMode());
        values.put("ProgramDetailID", item.getChannel());
        values.put("LunarCycleDawnTime", item.getSsid());
        values.put("LunarCycleDuskTime", item.getPassword());
        values.put("LunarCyclePhase", item.getKey());

        values.put("LunarCycleLightMode", item.getToken());
        values.put("LunarCycleStart", item.getFlag());

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + item.getMode() + " and ProgramDetailID=" + item.getChannel();
        int rows = database.update("LunarCycle", values, Query, null);
        if (rows > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the item's channelId and bandwidth are used, so any ProgramPoint carrying those two
     * values deletes the stored row.
     */
    public final boolean deletePoint(ProgramPoint item) {
        String DeviceID = "AP700";

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + item.getChannelId()  + " and ProgramDetailID=" + item.getBandwidth();
        int siResult = database.delete("Points", Query, null);

        if (siResult > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes by rssiMin and rssiMax alone. The other effect fields do not need to match the
     * stored row.
     */
    public final boolean deleteEffect(ProgramEffect item) {
        String DeviceID = "AP700";

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + item.getRssiMin() + " and ProgramDetailID=" + item.getRssiMax();
        int siResult = database.delete("Effects", Query, null);

        if (siResult > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Deletes by mode and channel alone, returning whether a row was removed.
     */
    public final boolean deleteAcclimation(Acclimation item) {
        String DeviceID = "AP700";

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + item.getMode() + " and ProgramDetailID=" + item.getChannel();
        int siResult = database.delete("Acclimation", Query, null);

        if (siResult > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Deletes by mode and channel alone, returning whether a row was removed.
     */
    public final boolean deleteLunarCycle(LunarCycle item) {
        String DeviceID = "AP700";

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + item.getMode() + " and ProgramDetailID=" + item.getChannel();
        int siResult = database.delete("LunarCycle", Query, null);

        if (siResult > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Unlike readProgram, columns are resolved by name through getColumnIndex, so this mapping
     * does not depend on the table's column order. The raw list holds ProgramEffect objects.
     */
    public final ArrayList loadEffects(int programID) {
        String DeviceID = "AP700";

        ArrayList effects = new ArrayList();

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + programID;
        Cursor cursor = database.query(
                "Effects",  // The table to query
                null,             // The array of columns to return (pass null to get all)
                Query,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null,               // The sort order
                null
        );

        while (cursor.moveToNext()) {
            ProgramEffect effect = new ProgramEffect();

            String id = cursor.getString(cursor.getColumnIndex("DeviceID"));
            effect.setRssiMin(cursor.getInt(cursor.getColumnIndex("ProgramID")));
            effect.setRssiMax(cursor.getInt(cursor.getColumnIndex("ProgramDetailID")));
            effect.setName(cursor.getString(cursor.getColumnIndex("EffectTime")));
            effect.setAddress(cursor.getString(cursor.getColumnIndex("EffectMode")));
            effect.setCount(cursor.getInt(cursor.getColumnIndex("EffectDuration")));

            effect.setIndex(cursor.getInt(cursor.getColumnIndex("EffectX")));
            effect.setTotal(cursor.getInt(cursor.getColumnIndex("EffectY")));
            effect.setOffset(cursor.getInt(cursor.getColumnIndex("EffectOffsetX")));
            effects.add(effect);
        }
        cursor.close();
        return effects;
    }
    /**
     * Loads the program's effects and then deletes them one by one through deleteEffect, so three
     * stored effects mean three separate DELETE statements. Each one runs on its own, not inside a
     * shared transaction.
     */
    public final void deleteEffectsByProgram(int programID) {

        ArrayList effects = loadEffects(programID);

        for(int i=0;i<effects.size();i++){
            deleteEffect((ProgramEffect)effects.get(i));
        }


    }
    /**
     * Builds Acclimation objects by column name. AcclimationDays and AcclimationIntensity are
     * declared TEXT but read with getInt, which relies on SQLite converting the stored text to a
     * number.
     */
    public final ArrayList loadAcclimations(int programID) {
        String DeviceID = "AP700";

        ArrayList acclimations = new ArrayList();

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + programID;
        Cursor cursor = database.query(
                "Acclimation",  // The table to query
                null,             // The array of columns to return (pass null to get all)
                Query,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null,               // The sort order
                null
        );

        while (cursor.moveToNext()) {
            Acclimation acclimation = new Acclimation();
            String id = cursor.getString(cursor.getColumnIndex("DeviceID"));
            acclimation.setMode(cursor.getInt(cursor.getColumnIndex("ProgramID")));
            acclimation.setChannel(cursor.getInt(cursor.getColumnIndex("ProgramDetailID")));
            acclimation.setRank(cursor.getInt(cursor.getColumnIndex("AcclimationDays")));
            acclimation.setLimit(cursor.getInt(cursor.getColumnIndex("AcclimationIntensity")));
            acclimation.setLevel(cursor.getInt(cursor.getColumnIndex("AcclimationStart")));

            acclimations.add(acclimation);
        }
        cursor.close();
        return acclimations;
    }

    /**
     * Builds LunarCycle objects by column name for one ProgramID. Returns an empty list when the
     * program has no lunar cycle rows.
     */
    public final ArrayList loadLunarCycles(int programID) {
        String DeviceID = "AP700";
        ArrayList lunarcycles = new ArrayList();

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + programID;
        Cursor cursor = database.query(
                "LunarCycle",  // The table to query
                null,             // The array of columns to return (pass null to get all)
                Query,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null,               // The sort order
                null
        );

        while (cursor.moveToNext()) {
            LunarCycle lunarCycle = new LunarCycle();
            String id = cursor.getString(cursor.getColumnIndex("DeviceID"));
            lunarCycle.setMode(cursor.getInt(cursor.getColumnIndex("ProgramID")));
            lunarCycle.setChannel(cursor.getInt(cursor.getColumnIndex("ProgramDetailID")));
            lunarCycle.setSsid(cursor.getString(cursor.getColumnIndex("LunarCycleDawnTime")));
            lunarCycle.setPassword(cursor.getString(cursor.getColumnIndex("LunarCycleDuskTime")));
            lunarCycle.setKey(cursor.getString(cursor.getColumnIndex("LunarCyclePhase")));
            lunarCycle.setToken(cursor.getString(cursor.getColumnIndex("LunarCycleLightMode")));
            lunarCycle.setFlag(cursor.getInt(cursor.getColumnIndex("LunarCycleStart")));

            lunarcycles.add(lunarCycle);
        }
        cursor.close();
        return lunarcycles;
    }
    /**
     * Builds ProgramPoint objects by column name for one ProgramID, using the same field mapping
     * as insertPoint.
     */
    public final ArrayList loadPoints(int programID) {

        String DeviceID = "AP700";

        ArrayList points = new ArrayList();

        String Query = "DeviceID='" + DeviceID + "' and ProgramID=" + programID;
        Cursor cursor = database.query(
                "Points",  // The table to query
                null,             // The array of columns to return (pass null to get all)
                Query,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null,               // The sort order

                null
        );

        while (cursor.moveToNext()) {
            ProgramPoint point = new ProgramPoint();
            String id = cursor.getString(cursor.getColumnIndex("DeviceID"));
            point.setChannelId(cursor.getInt(cursor.getColumnIndex("ProgramID")));
            point.setBandwidth(cursor.getInt(cursor.getColumnIndex("ProgramDetailID")));
            point.setSsid(cursor.getString(cursor.getColumnIndex("PointTime")));
            point.setRssi(cursor.getInt(cursor.getColumnIndex("PointColor")));
            point.setNoise(cursor.getInt(cursor.getColumnIndex("PointIntensity")));

            point.setSnr(cursor.getInt(cursor.getColumnIndex("PointX")));
            point.setFrequency(cursor.getInt(cursor.getColumnIndex("PointY")));
            point.setFlags(cursor.getInt(cursor.getColumnIndex("PointOffsetX")));
            // PointAngle is a REAL column, so it is read as a double to keep the fractional part
            // that getInt would drop.
            point.setScore(cursor.getDouble(cursor.getColumnIndex("PointAngle")));

            points.add(point);
        }

        cursor.close();
        return points;
    }

}
