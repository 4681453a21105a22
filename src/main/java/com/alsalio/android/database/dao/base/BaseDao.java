package com.alsalio.android.database.dao.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsalio.normandie.AbsApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Table access for a plain model class. The table is named after the class and has one column per
 * instance field of the model; the first field is the primary key. Values are bound as arguments.
 */
public class BaseDao<T> {

    private static final String DB_NAME = "alsalio_orm.db";
    private static final int DB_VERSION = 1;

    private static SQLiteOpenHelper sHelper;

    private final Class<T> clazz;
    private final String table;
    private final List<Field> fields = new ArrayList<Field>();

    public BaseDao(Class<T> clazz) {
        this.clazz = clazz;
        this.table = clazz.getSimpleName();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
    }

    private static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) {
            Context context = AbsApplication.app;
            sHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    private SQLiteDatabase getDatabase() {
        SQLiteDatabase db = openDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (i == 0) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
        return db;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    public List<T> find(String[] columns, String selection, String[] selectionArgs) {
        return find(columns, selection, selectionArgs, null, null, null);
    }

    public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String orderBy, String limit) {
        Cursor cursor = getDatabase().query(table, columns, selection, selectionArgs, groupBy, null, orderBy, limit);
        List<T> result = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                result.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public T findOne(String selection, String[] selectionArgs) {
        return findOne(null, selection, selectionArgs, null, null);
    }

    public T findOne(String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy) {
        List<T> list = find(columns, selection, selectionArgs, groupBy, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inserts the item, or replaces the row that has the same primary key.
     */
    public void save(T item) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(item);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Integer || value instanceof Short) {
                    values.put(name, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the row that has the item's primary key.
     */
    public void delete(T item) {
        Field key = fields.get(0);
        try {
            Object value = key.get(item);
            getDatabase().delete(table, "\"" + key.getName() + "\" = ?", new String[]{String.valueOf(value)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private T read(Cursor cursor) {
        try {
            T item = clazz.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(item, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(item, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(item, cursor.getShort(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(item, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(item, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(item, cursor.getFloat(index));
                } else if (type == String.class) {
                    field.set(item, cursor.getString(index));
                }
            }
            return item;
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
