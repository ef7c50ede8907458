/*
 * Opens a SQLite file named kessil.db at schema version 1; the create and upgrade hooks do
 * nothing, since the DAOs create their own tables.
 */
package com.alvalor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper
  extends SQLiteOpenHelper
{
  public DatabaseHelper(Context context)
  {
    super(context, "kessil.db", null, 1);
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int From, int To)
  {
  }
}
