/*
 * Stores sign records in a local SQLite table and reads them back as SignDay objects. Each public
 * method opens the database through the helper and closes it before returning, so calls are
 * independent and none leaves a connection open. Rows get an autoincrement _id that orders reads;
 * the date column has no unique constraint, so adding a date twice stores two rows.
 */
package hongbao.app.common.widgets.signcalendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signed days in the local SQLite database "sign.db", table "sign" (date, isSelct).
 */
public class DBManager {

    private static final String TABLE = "sign";
    private final DBHelper helper;

    public DBManager(Context context) {
        helper = new DBHelper(context.getApplicationContext());
    }

    /**
     * Stores every day of the list, all in one transaction.
     */
    public void add(ArrayList<SignDay> days) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (SignDay day : days) {
                ContentValues values = new ContentValues();
                values.put("date", day.date);
                values.put("isSelct", day.isSelct);
                // SQLiteDatabase.insert reports a failure by returning -1 instead of throwing, so
                // a bad row is skipped and the rest still commit.
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // When setTransactionSuccessful was not reached, as when an exception escapes the
            // loop, endTransaction rolls back every insert of this call.
            db.endTransaction();
            helper.close();
        }
    }

    /**
     * Deletes the rows with the day's date.
     */
    public void deleteDay(SignDay day) {
        try {
            // Removes every row with that date, duplicates included; the date is bound as an
            // argument, not pasted into the SQL.
            helper.getWritableDatabase().delete(TABLE, "date = ?", new String[]{day.date});
        } finally {
            helper.close();
        }
    }

    /**
     * Every stored day, oldest first.
     */
    public List<SignDay> query() {
        List<SignDay> days = new ArrayList<SignDay>();
        // ORDER BY _id returns rows in insertion order, and both columns are read as strings.
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT date, isSelct FROM " + TABLE + " ORDER BY _id", null);
        try {
            while (c.moveToNext()) {
                days.add(new SignDay(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
            helper.close();
        }
        return days;
    }

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, "sign.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when sign.db does not exist yet.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, isSelct TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
