/*
 * Stand-in for ActiveAndroid, which no package registry serves: a small working ORM over
 * Android's SQLite with only the members this app calls. A model's table is created the first
 * time the model is used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /** Opens (or reopens) the application's database. */
    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        createdTables.clear();
    }

    /** The open database, with the model's table created if it is not there yet. */
    static synchronized SQLiteDatabase database(TableInfo table) {
        if (createdTables.add(table.type)) {
            database.execSQL(table.createSql());
        }
        return database;
    }
}
