/*
 * Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport), which is not served
 * here: save() inserts the model (and sets its new id on the model's own long id field) or, when
 * the model already has an id, updates that row. Storage is done by org.litepal.LitePal.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    public boolean save() {
        Class<?> cls = getClass();
        try {
            ContentValues values = new ContentValues();
            for (Field f : LitePal.fields(cls)) {
                Object v = f.get(this);
                // Every value except a Boolean goes in as its toString() text, while LitePal
                // itself puts each field in with its own column type.
                if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v == null) values.putNull(f.getName());
                else values.put(f.getName(), v.toString());
            }
            SQLiteDatabase db = LitePal.db(cls);
            Field idField = LitePal.idField(cls);
            long id = idField.getLong(this);
            if (id > 0) {
                return db.update(cls.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
            id = db.insert(cls.getSimpleName(), null, values);
            if (id == -1) return false;
            idField.setLong(this, id);
            return true;
        } catch (ReflectiveOperationException e) {
            // LitePal's own save() catches a failure and returns false instead of throwing.
            throw new RuntimeException(e);
        }
    }
}
