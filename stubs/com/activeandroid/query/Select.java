/*
 * Part of the ActiveAndroid stand-in (see com/activeandroid/ActiveAndroid.java): starts a query
 * for a model's rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
