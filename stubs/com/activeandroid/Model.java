/*
 * Part of the ActiveAndroid stand-in (see ActiveAndroid.java): a row of a model's table.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    Long id;

    /** Inserts the row, or updates it when it was already saved or loaded; returns its Id. */
    public final Long save() {
        TableInfo table = new TableInfo(getClass());
        SQLiteDatabase database = ActiveAndroid.database(table);
        try {
            if (id == null) {
                id = database.insertOrThrow(table.name, null, table.values(this));
            } else {
                database.update(table.name, table.values(this), "Id = ?", new String[]{id.toString()});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }
}
