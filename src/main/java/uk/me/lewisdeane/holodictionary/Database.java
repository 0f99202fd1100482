/*
 * Supplies the SQLite helper for the favourites store: a database named HistoryDB at schema
 * version 1. Its single table is created by onCreate the first time the database is opened, with
 * no key, so nothing here stops the same word from being stored twice.
 */
package uk.me.lewisdeane.holodictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the favourites database, creating HistoryTable with the TITLE, DEFINITION and EXAMPLE
 * columns that MainActivity and FavouriteActivity read and write.
 */
public class Database extends SQLiteOpenHelper{

    public Database(Context _context){
        super(_context, "HistoryDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase _db){
        _db.execSQL("CREATE TABLE HistoryTable (TITLE TEXT, DEFINITION TEXT, EXAMPLE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion){
    }
}
