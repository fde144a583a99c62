/*
 * Stand-in for LitePal (org.litepal.LitePal), which is not served here: written from the app's
 * calls. Real SQLite through android.database: one table a model class (table = simple class
 * name, created on first use), columns from the class's own non-static, non-transient fields
 * (int, long, boolean, String), and an "id" primary key held in the model's own long id field.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context sContext;
    private static SQLiteDatabase sDb;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        if (sDb != null && sDb.isOpen()) {
            sDb.close();
        }
        sDb = null;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        List<T> result = new ArrayList<>();
        try (Cursor c = db(modelClass).query(modelClass.getSimpleName(), null, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                idField(modelClass).setLong(model, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields(modelClass)) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(model, c.isNull(i) ? null : c.getString(i));
                    else if (t == int.class) f.setInt(model, c.getInt(i));
                    else if (t == long.class) f.setLong(model, c.getLong(i));
                    else if (t == boolean.class) f.setBoolean(model, c.getInt(i) != 0);
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /** The database, with the model's table created if missing. Used by LitePalSupport. */
    public static synchronized SQLiteDatabase db(Class<?> modelClass) {
        // The file name is fixed, whereas LitePal takes the database name and version from
        // litepal.xml. A table that already exists is never altered, so a field added to a model
        // later has no column, and query then throws from getColumnIndexOrThrow.
        if (sDb == null) sDb = sContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            sql.append(", \"").append(f.getName()).append(f.getType() == String.class ? "\" TEXT" : "\" INTEGER");
        }
        sDb.execSQL(sql.append(")").toString());
        return sDb;
    }

    /** The stored fields: the class's own non-static, non-transient fields except id. */
    public static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().equals("id")) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    public static Field idField(Class<?> modelClass) throws NoSuchFieldException {
        Field f = modelClass.getDeclaredField("id");
        f.setAccessible(true);
        return f;
    }
}
