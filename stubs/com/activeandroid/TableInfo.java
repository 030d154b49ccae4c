/*
 * Part of the ActiveAndroid stand-in (see ActiveAndroid.java): how a model class maps to a table.
 * Its @Column fields and those of its superclasses: String fields are TEXT columns, java.util.Date
 * fields INTEGER columns holding the time; fields of other types are left out.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TableInfo {
    final Class<? extends Model> type;
    final String name;
    private final List<Field> fields = new ArrayList<>();

    public TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        for (Class<?> model = type; model != Model.class; model = model.getSuperclass()) {
            for (Field field : model.getDeclaredFields()) {
                // In this stub only String and Date fields become columns. ActiveAndroid also maps
                // numeric, boolean and other field types, which are dropped here without error.
                if (field.isAnnotationPresent(Column.class)
                        && (field.getType() == String.class || field.getType() == Date.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
    }

    /** The rows that match where (all rows when it is null), in insertion order. */
    public <T extends Model> List<T> select(String where, String[] args) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.database(this).query(name, null, where, args, null, null, "Id")) {
            while (cursor.moveToNext()) {
                rows.add(this.<T>load(cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public void delete(String where, String[] args) {
        ActiveAndroid.database(this).delete(name, where, args);
    }

    /**
     * Here a table is created the first time its model is used. ActiveAndroid instead creates the
     * tables of all models when its database is first created.
     */
    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(column(field))
                    .append(field.getType() == Date.class ? " INTEGER" : " TEXT");
        }
        return sql.append(")").toString();
    }

    ContentValues values(Model model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            Object value = field.get(model);
            if (value instanceof Date) {
                values.put(column(field), ((Date) value).getTime());
            } else {
                values.put(column(field), (String) value);
            }
        }
        return values;
    }

    private <T extends Model> T load(Cursor cursor) throws ReflectiveOperationException {
        Constructor<? extends Model> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Model model = constructor.newInstance();
        model.id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : fields) {
            int index = cursor.getColumnIndexOrThrow(column(field));
            if (cursor.isNull(index)) {
                continue;
            }
            field.set(model, field.getType() == Date.class
                    ? new Date(cursor.getLong(index)) : cursor.getString(index));
        }
        @SuppressWarnings("unchecked") T row = (T) model;
        return row;
    }

    private static String column(Field field) {
        return field.getAnnotation(Column.class).name();
    }
}
