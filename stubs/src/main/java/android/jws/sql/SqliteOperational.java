/*
 * Stand-in for the vendor ROM's SqliteOperational: the net and app lists (white and black) kept
 * by list type in one SQLite table.
 */
package android.jws.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write replaces, in one transaction, all rows of that type; reads return the values of one
 * type in insertion order, as an empty list when none are stored.
 */
public class SqliteOperational extends SQLiteOpenHelper {
    private static final String TABLE = "net_list";

    public SqliteOperational(Context context) {
        super(context, "jws_net_list.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored list of this type becomes the given one. */
    public void writeNetListByProvider(int type, ArrayList<String> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "type = ?", new String[] {String.valueOf(type)});
            for (String value : list) {
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("value", value);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<String> getNetListByProvider(int type) {
        List<String> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[] {"value"}, "type = ?",
                new String[] {String.valueOf(type)}, null, null, "_id")) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        }
        return list;
    }
}
