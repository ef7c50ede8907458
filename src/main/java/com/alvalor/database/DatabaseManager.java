/*
 * Shares one process-wide writable database among callers by reference counting over a single
 * SQLiteOpenHelper. initialize must run before getInstance, which otherwise throws; openDatabase
 * opens the database only for the first holder, and closeDatabase closes it when the last holder
 * releases it.
 */
package com.alvalor.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
	// number of callers currently holding the shared database open
	private AtomicInteger referenceCount = new AtomicInteger();
    private static SQLiteOpenHelper helper;
    private static DatabaseManager instance;
    private SQLiteDatabase database;

    /**
     * Only the first call has an effect; later calls keep the first helper.
     */
    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if (DatabaseManager.instance == null) {
            DatabaseManager.instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (DatabaseManager.instance == null)
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() + " is not initialized, call initializeInstance(..) method first.");
        return DatabaseManager.instance;
    }

    /**
     * For example, three opens and then two closes leave the count at 1 with the database still
     * open; the third close closes it.
     */
    public final synchronized SQLiteDatabase openDatabase() {
        if (this.referenceCount.incrementAndGet() == 1) {
            this.database = DatabaseManager.helper.getWritableDatabase();
        }
        return this.database;
    }

    public final synchronized void closeDatabase() {
        if (this.referenceCount.decrementAndGet() == 0) {
            this.database.close();
        }
    }
}
