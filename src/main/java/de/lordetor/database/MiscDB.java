/*
 * Opens the local misc.sqlite database and creates four tables on first creation.
 */
package de.lordetor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MiscDB extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "misc.sqlite";
    private static final int DATABASE_VERSION = 2;

    public MiscDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        try {
            // Any failure to disable write-ahead logging is swallowed, so opening continues in the
            // default journal mode.
            db.disableWriteAheadLogging();
        } catch (Exception e) {
            // ignored
        }
        super.onOpen(db);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE config (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, value TEXT);";
        db.execSQL(sql);
        sql = "CREATE TABLE blitzerreport (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT NOT NULL);";
        db.execSQL(sql);
        sql = "CREATE TABLE blitzercount (id INTEGER PRIMARY KEY, count INTEGER);";
        db.execSQL(sql);
        // info has no key or uniqueness constraint, so repeated id/keyword pairs can be stored.
        sql = "CREATE TABLE info (id INTEGER NOT NULL, keyword VARCHAR, value VARCHAR)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change drops all four tables and recreates them empty, so stored rows do
        // not survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS config");
        db.execSQL("DROP TABLE IF EXISTS blitzerreport");
        db.execSQL("DROP TABLE IF EXISTS blitzercount");
        db.execSQL("DROP TABLE IF EXISTS info");
        onCreate(db);
    }

}
