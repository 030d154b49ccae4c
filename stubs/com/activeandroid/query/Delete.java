/*
 * Part of the ActiveAndroid stand-in (see com/activeandroid/ActiveAndroid.java): starts the deletion
 * of a model's rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
