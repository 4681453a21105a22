package com.alsalio.normandie.biz.dbupgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alsalio.normandie.database.DaoMaster;
import com.alsalio.normandie.database.DaoSession;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Opens the greenDAO database and keeps its data across schema versions: an upgrade creates the
 * tables that are missing and adds the columns that are missing, instead of dropping the tables.
 */
public class StabHelper extends DaoMaster.OpenHelper {

    private static final String TAG = StabHelper.class.getSimpleName();

    public StabHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);
        DaoMaster.createAllTables(db, true);

        DaoSession session = new DaoMaster(db).newSession();
        for (Method method : DaoSession.class.getMethods()) {
            if (method.getParameterTypes().length != 0 || !AbstractDao.class.isAssignableFrom(method.getReturnType())) {
                continue;
            }
            try {
                addMissingColumns(db, (AbstractDao<?, ?>) method.invoke(session));
            } catch (Exception e) {
                Log.e(TAG, "upgrade " + method.getName() + " failed", e);
            }
        }
    }

    private static void addMissingColumns(SQLiteDatabase db, AbstractDao<?, ?> dao) {
        String table = dao.getTablename();
        Set<String> columns = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Property property : dao.getProperties()) {
            if (!columns.contains(property.columnName)) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + property.columnName + "\" "
                        + columnType(property.type));
            }
        }
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }
}
