/*
 * Keeps every row in one SQLite table through a helper made in onCreate. query, delete and update
 * run the URI through moduleOf, where and whereArgs, which add MODULE=? and the module name to the
 * caller's selection and arguments. insert takes the module from the values rather than the URI.
 * Before inserting a Fit row, it deletes any row with the same datetimeOfActivity and
 * bucketBytime.
 */
package com.telbetia.health.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The app's data: one table, records, whose MODULE column tells the row kinds apart. CONTENT_URI
 * sees every row; the other URIs see only the rows of their module.
 */
public class AppProvider extends ContentProvider {
    public static final String AUTHORITY = "com.telbetia.health.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/records");
    /**
     * Its path is fit, but the module it filters on is MODULE_GOOGLE_FIT.
     */
    public static final Uri CONTENT_URI_STEP_DETECTOR = Uri.parse("content://" + AUTHORITY + "/records/fit");
    public static final Uri historyUri = Uri.parse("content://" + AUTHORITY + "/records/history");
    public static final Uri WEIGHT_URI = Uri.parse("content://" + AUTHORITY + "/records/weight");

    static final String TABLE = "records";

    /**
     * Set in onCreate; each operation asks it for a database, so the file is opened on first use.
     */
    private DatabaseHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "health.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Columns of every module sit side by side in the one table; a column a row's insert
            // does not set stays NULL.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, MODULE TEXT, "
                    // MODULE_HISTORY_WATER
                    + "hisWaterDate INTEGER, hisValueMililit INTEGER, hisGoalsMililit INTEGER, "
                    // MODULE_MOOD
                    + "MoodValue INTEGER, timeMoodDayOfYear INTEGER, timeMoodYear INTEGER, "
                    + "timeMoodHourOfDay INTEGER, timeMoodMinute INTEGER, "
                    // MODULE_OTHER_FIT
                    + "typeFit INTEGER, hourOtherFit INTEGER, minuteOtherFit INTEGER, repsOtherFit INTEGER, "
                    + "dayOfYearOtherFit INTEGER, yearOtherFit INTEGER, dateOtherFit INTEGER, "
                    // MODULE_GOOGLE_FIT
                    + "stepOfActivity REAL, datetimeOfActivity INTEGER, bucketBytime INTEGER, "
                    // local steps (AppUtils.saveStep)
                    + "timeOfStep INTEGER, timeDayOfYearStep INTEGER, timeHourOfDayStep INTEGER, "
                    + "isDayStep INTEGER, numberOfStep REAL, "
                    // MODULE_HISTORY
                    + "typeTraining INTEGER, imageTraining BLOB, timeTraining TEXT, distance REAL, "
                    + "distanceUnit INTEGER, kcalCount REAL, stepCount REAL, dateTraining INTEGER, "
                    + "completePercent INTEGER, speedTraining REAL, sub1 REAL, sub2 REAL, "
                    // MODULE_WEIGHT
                    + "weightValue REAL, timeWeightDayOfYear INTEGER, timeWeightYear INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The module a URI is limited to, or null for CONTENT_URI (all rows).
     */
    private static String moduleOf(Uri uri) {
        // The match is on the whole URI, so a URI with an id appended, such as the one insert
        // returns, matches none and sees all rows, as CONTENT_URI does.
        if (CONTENT_URI_STEP_DETECTOR.equals(uri)) {
            return "MODULE_GOOGLE_FIT";
        } else if (historyUri.equals(uri)) {
            return "MODULE_HISTORY";
        } else if (WEIGHT_URI.equals(uri)) {
            return "MODULE_WEIGHT";
        }
        return null;
    }

    private static String where(Uri uri, String selection) {
        if (moduleOf(uri) == null) {
            return selection;
        }
        // The parentheses keep an OR in the caller's selection inside the module test. For
        // example, WeightTrackerMain's "timeWeightYear<? OR (...)" becomes "(timeWeightYear<? OR
        // (...)) AND MODULE=?".
        return TextUtils.isEmpty(selection) ? "MODULE=?" : "(" + selection + ") AND MODULE=?";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        String module = moduleOf(uri);
        if (module == null) {
            return selectionArgs;
        }
        // The module goes last to match the trailing placeholder. For example, ["2024","60"]
        // becomes ["2024","60","MODULE_WEIGHT"]; a null or empty array becomes ["MODULE_WEIGHT"].
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, count);
        }
        args[count] = module;
        return args;
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider loaded; the database file is not opened here.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause; projection and sortOrder pass through unchanged.
        return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // One Fit row per day (bucketBytime 1) and per hour of day (bucketBytime 0): a later value replaces it.
        if ("MODULE_GOOGLE_FIT".equals(values.getAsString("MODULE"))) {
            helper.getWritableDatabase().delete(TABLE, "MODULE=? AND datetimeOfActivity=? AND bucketBytime=?", new String[]{
                    "MODULE_GOOGLE_FIT", values.getAsString("datetimeOfActivity"), values.getAsString("bucketBytime")});
        }
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that -1 is what
        // gets appended below.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // With CONTENT_URI and a null selection the where clause is null, which matches every row
        // of every module.
        return helper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; on a module URI only that module's rows can match.
        return helper.getWritableDatabase().update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }
}
