/*
 * Keeps the stored accounts in one SQLite table and returns them with the most recently saved
 * first. A single helper serves the whole process. save rewrites an account's row so it becomes
 * the newest, and findAll lists rows by descending seq.
 */
package cn.norvobex.wggnlf.support.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.norvobex.wggnlf.entities.User;

import java.util.ArrayList;
import java.util.List;

/** The stored accounts, the one used last first. */
public class DbHelperImpl extends SQLiteOpenHelper {
    private static final String DEFAULT_NAME = "norvobex_sdk.db";
    /**
     * The first getInstance call fixes both the database name and the context, and later calls
     * return that same helper whatever name they pass. A null name selects DEFAULT_NAME.
     */
    private static DbHelperImpl instance;

    private DbHelperImpl(Context context, String name) {
        // Schema version 1 with an empty onUpgrade: a schema change needs a higher version and
        // migration code there.
        super(context, name, null, 1);
    }

    public static synchronized DbHelperImpl getInstance(Context context, String name) {
        if (instance == null) {
            instance = new DbHelperImpl(context.getApplicationContext(), name == null ? DEFAULT_NAME : name);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is UNIQUE, and AUTOINCREMENT never reuses a seq, so each insert gets a higher seq
        // than every earlier one.
        db.execSQL("CREATE TABLE user (seq INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, password TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the account as the one used last. */
    public synchronized void save(User user) throws DbException {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Deleting first avoids the UNIQUE conflict that insertOrThrow would raise and gives
            // the account a new, highest seq. For example, saving a, b and then a again lists a
            // before b.
            db.delete("user", "name = ?", new String[]{user.getName()});
            ContentValues values = new ContentValues();
            values.put("name", user.getName());
            values.put("password", user.getPassword());
            values.put("type", user.getType());
            db.insertOrThrow("user", null, values);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Class<T> cls) throws DbException {
        // Only User has a table; any other class fails with DbException rather than an empty list.
        if (cls != User.class) {
            throw new DbException(new IllegalArgumentException("no table for " + cls));
        }
        List<User> users = new ArrayList<>();
        // An empty table gives an empty list, and the try-with-resources closes the cursor even
        // when reading fails.
        try (Cursor cursor = getReadableDatabase().query("user", new String[]{"name", "password", "type"}, null, null, null, null, "seq DESC")) {
            while (cursor.moveToNext()) {
                users.add(new User(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        // The unchecked cast matches because cls was checked to be User.class above.
        return (List<T>) users;
    }
}
