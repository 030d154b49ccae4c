/*
 * Part of the ActiveAndroid stand-in (see com/activeandroid/ActiveAndroid.java): a select or a
 * delete on one model's table, with an optional where clause whose values are bound as
 * parameters.
 */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** The rows in insertion order for a select; null for a delete, after it has run. */
    public <T extends Model> List<T> execute() {
        if (delete) {
            new TableInfo(type).delete(where, args);
            return null;
        }
        return new TableInfo(type).select(where, args);
    }
}
