/*
 * Each query builds a selection with ? placeholders and string arguments, runs it through the
 * ContentResolver, copies every cursor row into a model object and closes the cursor. A null
 * cursor gives an empty list or the default value. saveStep tries an update before an insert, so a
 * repeated save of the same day or hour replaces the stored row. Each preference helper opens its
 * own editor and applies on its own, apart from AppPrefs.beginEdit and endEdit.
 */
package app.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.telbetia.health.R;
import com.telbetia.health.sqlite.AppProvider;

import app.core.health.drink.DrinkRecord;
import app.feedback.DismissListener;
import app.feedback.FeedbackSendListener;
import app.fit.StepRecord;
import app.fit.StepSample;
import app.fitness.OtherFitRecord;
import app.mood.MoodTime;
import app.prefs.AppPrefs;
import app.training.history.HistoryEntry;
import app.view.dialog.FeedbackView;
import app.weather.model.Forecast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reads and writes of the app's stored data (through AppProvider) and of single preference
 * values (in the AppPrefs file). The last parameter of the queries is a sort direction
 * ("ASC"/"DESC") on the row's time; null keeps the stored order.
 */
public class AppUtils {

    /**
     * MODULE of the local step rows written by saveStep.
     */
    public static final String MODULE_STEP = "MODULE_STEP";

    /**
     * For example, ("_id", "DESC") gives "_id DESC". A null order passes null to the provider as
     * the sort clause.
     */
    private static String sort(String column, String order) {
        return order == null ? null : column + " " + order;
    }

    /**
     * Fit step rows with from <= datetimeOfActivity < to. Epoch-ms ranges meet the day rows,
     * (hour, hour + 1) meets the hour rows of that hour.
     */
    public static ArrayList<StepRecord> getStepRecords(Context c, long from, long to, String order) {
        ArrayList<StepRecord> records = new ArrayList<>();
        // The null projection returns all columns, and both bounds travel as selection arguments,
        // not as text spliced into the SQL.
        Cursor cursor = c.getContentResolver().query(AppProvider.CONTENT_URI_STEP_DETECTOR, null,
                "datetimeOfActivity>=? AND datetimeOfActivity<?",
                new String[]{String.valueOf(from), String.valueOf(to)}, sort("datetimeOfActivity", order));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are found by name on each row, so the step table must have both columns.
                records.add(new StepRecord(cursor.getFloat(cursor.getColumnIndex("stepOfActivity")),
                        cursor.getLong(cursor.getColumnIndex("datetimeOfActivity"))));
            }
            cursor.close();
        }
        return records;
    }

    /**
     * The stored local day total of the calendar's day (the last row if several); 0 steps when none.
     */
    public static StepRecord getDailySteps(Context c, Calendar day, String order) {
        // The record's time is the calendar's own millis, not a stored value, so it carries
        // whatever time of day the caller's Calendar holds.
        StepRecord record = new StepRecord(0f, day.getTimeInMillis());
        // timeOfStep holds the year and timeDayOfYearStep the day of year. isDayStep 1 picks the
        // day total and leaves out the hour rows.
        Cursor cursor = c.getContentResolver().query(AppProvider.CONTENT_URI, null,
                "MODULE=? AND timeOfStep=? AND timeDayOfYearStep=? AND isDayStep=?",
                new String[]{MODULE_STEP, String.valueOf(day.get(Calendar.YEAR)),
                        String.valueOf(day.get(Calendar.DAY_OF_YEAR)), "1"}, sort("_id", order));
        if (cursor != null) {
            // Each matching row overwrites the last one, so with "ASC" on _id the row with the
            // highest _id wins, and with "DESC" the lowest.
            while (cursor.moveToNext()) {
                record = new StepRecord(cursor.getFloat(cursor.getColumnIndex("numberOfStep")), day.getTimeInMillis());
            }
            cursor.close();
        }
        return record;
    }

    /**
     * Writes the day total (type 1) or the hour row (type 0) of the calendar's day and hour,
     * replacing the row already stored for it.
     */
    public static void saveStep(Context c, StepSample sample, Calendar cal) {
        ContentValues values = new ContentValues();
        values.put("MODULE", MODULE_STEP);
        values.put("timeOfStep", cal.get(Calendar.YEAR));
        values.put("timeDayOfYearStep", cal.get(Calendar.DAY_OF_YEAR));
        values.put("timeHourOfDayStep", cal.get(Calendar.HOUR_OF_DAY));
        // The sample's type goes into isDayStep: 1 for a day total, 0 for an hour row.
        values.put("isDayStep", sample.type);
        values.put("numberOfStep", sample.steps);
        // This key is the one getDailySteps reads. For hour rows the hour is added below, so a day
        // keeps one total row and one row for each hour.
        String selection = "MODULE=? AND timeOfStep=? AND timeDayOfYearStep=? AND isDayStep=?";
        String[] args = {MODULE_STEP, String.valueOf(cal.get(Calendar.YEAR)),
                String.valueOf(cal.get(Calendar.DAY_OF_YEAR)), String.valueOf(sample.type)};
        // For example, an hour row for day 45 of 2024 at 14:00 matches the arguments MODULE_STEP,
        // 2024, 45, 0, 14.
        if (sample.type == 0) {
            selection = selection + " AND timeHourOfDayStep=?";
            args = new String[]{args[0], args[1], args[2], args[3], String.valueOf(cal.get(Calendar.HOUR_OF_DAY))};
        }
        ContentResolver resolver = c.getContentResolver();
        // A new row is inserted only when the update touched none, which keeps one row per key.
        if (resolver.update(AppProvider.CONTENT_URI, values, selection, args) == 0) {
            resolver.insert(AppProvider.CONTENT_URI, values);
        }
    }

    /**
     * A preference key of the calendar's day, e.g. "2024_45".
     */
    public static String getDayKey(Calendar cal) {
        // The day of year is not zero-padded, so 5 January 2024 gives "2024_5".
        return cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Cups of water with from <= hisWaterDate <= to.
     */
    public static ArrayList<DrinkRecord> getDrinkRecords(Context c, long from, long to, String order) {
        ArrayList<DrinkRecord> records = new ArrayList<>();
        // Both bounds are inclusive, so a window from 00:00:00.000 to 23:59:59.999 covers exactly
        // one day.
        Cursor cursor = c.getContentResolver().query(AppProvider.CONTENT_URI, null,
                "MODULE=? AND hisWaterDate>=? AND hisWaterDate<=?",
                new String[]{"MODULE_HISTORY_WATER", String.valueOf(from), String.valueOf(to)},
                sort("hisWaterDate", order));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // hisValueMililit becomes the amount and hisGoalsMililit the goal, both read as
                // int.
                records.add(new DrinkRecord(cursor.getInt(cursor.getColumnIndex("hisValueMililit")),
                        cursor.getInt(cursor.getColumnIndex("hisGoalsMililit"))));
            }
            cursor.close();
        }
        return records;
    }

    /**
     * Other-fitness workouts of the calendar's day; type -1 means all types.
     */
    public static ArrayList<OtherFitRecord> getFitnessRecords(Context c, int type, Calendar day, String order) {
        ArrayList<OtherFitRecord> records = new ArrayList<>();
        // Day of year comes before year in both the selection and the arguments, so the
        // placeholders stay aligned.
        String selection = "MODULE=? AND dayOfYearOtherFit=? AND yearOtherFit=?";
        String[] args = {"MODULE_OTHER_FIT", String.valueOf(day.get(Calendar.DAY_OF_YEAR)),
                String.valueOf(day.get(Calendar.YEAR))};
        // For example, type 2 on day 45 of 2024 adds typeFit=? with the arguments
        // MODULE_OTHER_FIT, 45, 2024, 2.
        if (type != -1) {
            selection = selection + " AND typeFit=?";
            args = new String[]{args[0], args[1], args[2], String.valueOf(type)};
        }
        Cursor cursor = c.getContentResolver().query(AppProvider.CONTENT_URI, null, selection, args, sort("_id", order));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Every row is built with 0 as the last constructor argument.
                records.add(new OtherFitRecord(cursor.getInt(cursor.getColumnIndex("typeFit")),
                        cursor.getInt(cursor.getColumnIndex("hourOtherFit")),
                        cursor.getInt(cursor.getColumnIndex("minuteOtherFit")),
                        cursor.getInt(cursor.getColumnIndex("repsOtherFit")),
                        cursor.getInt(cursor.getColumnIndex("dayOfYearOtherFit")),
                        cursor.getInt(cursor.getColumnIndex("yearOtherFit")), 0));
            }
            cursor.close();
        }
        return records;
    }

    /**
     * Mood entries of the calendar's day.
     */
    public static ArrayList<MoodTime> getMoodsOfDay(Context c, Calendar day, String order) {
        ArrayList<MoodTime> moods = new ArrayList<>();
        Cursor cursor = c.getContentResolver().query(AppProvider.CONTENT_URI, null,
                "MODULE=? AND timeMoodDayOfYear=? AND timeMoodYear=?",
                new String[]{"MODULE_MOOD", String.valueOf(day.get(Calendar.DAY_OF_YEAR)),
                        String.valueOf(day.get(Calendar.YEAR))}, sort("_id", order));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each row gets a fresh Calendar, so the seconds and milliseconds it does not set
                // keep the values of the current time.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, cursor.getInt(cursor.getColumnIndex("timeMoodYear")));
                // DAY_OF_YEAR is set after YEAR and is the last date field set, so Calendar works
                // out the date from year and day of year.
                cal.set(Calendar.DAY_OF_YEAR, cursor.getInt(cursor.getColumnIndex("timeMoodDayOfYear")));
                cal.set(Calendar.HOUR_OF_DAY, cursor.getInt(cursor.getColumnIndex("timeMoodHourOfDay")));
                cal.set(Calendar.MINUTE, cursor.getInt(cursor.getColumnIndex("timeMoodMinute")));
                moods.add(new MoodTime(cal, cursor.getInt(cursor.getColumnIndex("MoodValue"))));
            }
            cursor.close();
        }
        return moods;
    }

    /**
     * Finished trainings with from <= dateTraining <= to; "DESC" lists the newest first.
     */
    public static ArrayList<HistoryEntry> queryHistory(Context c, long from, long to, String order) {
        ArrayList<HistoryEntry> entries = new ArrayList<>();
        // The history table has its own URI, so this selection has no MODULE clause.
        Cursor cursor = c.getContentResolver().query(AppProvider.historyUri, null,
                "dateTraining>=? AND dateTraining<=?", new String[]{String.valueOf(from), String.valueOf(to)},
                sort("dateTraining", order));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                entries.add(new HistoryEntry(cursor.getFloat(cursor.getColumnIndex("distance")),
                        cursor.getString(cursor.getColumnIndex("timeTraining")),
                        cursor.getInt(cursor.getColumnIndex("typeTraining")),
                        cursor.getLong(cursor.getColumnIndex("dateTraining"))));
            }
            cursor.close();
        }
        return entries;
    }

    /**
     * Keeps the serialized route in the file named key in the app's files directory.
     */
    public static void saveRoute(Context c, String key, byte[] data) {
        // A null payload writes nothing and leaves any earlier file of that name as it was.
        if (data == null) {
            return;
        }
        try {
            // MODE_PRIVATE replaces an existing file of the same name instead of appending to it.
            FileOutputStream out = c.openFileOutput(key, Context.MODE_PRIVATE);
            out.write(data);
            out.close();
        } catch (IOException e) {
            // The failure is printed and swallowed, so the method returns normally either way.
            e.printStackTrace();
        }
    }

    /**
     * Keeps the forecast of a day part as "temperature;iconCode" under "W_FORECAST_" + its name.
     */
    public static void saveForecast(Context c, Forecast f) {
        // For example, a forecast with dayPartName "MORNING", temperature 21 and iconCode 3 is
        // stored as "21;3" under "W_FORECAST_MORNING".
        AppPrefs.getInstance().preferences.edit()
                .putString("W_FORECAST_" + f.dayPartName, f.temperature + ";" + f.iconCode).apply();
    }

    /**
     * Each put opens a fresh editor and applies it on its own, so it neither needs nor touches the
     * shared AppPrefs.editor.
     */
    public static void putInt(Context c, String key, int v) {
        AppPrefs.getInstance().preferences.edit().putInt(key, v).apply();
    }

    public static void putFloat(Context c, String key, float v) {
        AppPrefs.getInstance().preferences.edit().putFloat(key, v).apply();
    }

    public static void putLong(Context c, String key, long v) {
        AppPrefs.getInstance().preferences.edit().putLong(key, v).apply();
    }

    /**
     * Reading a key that was stored as another type throws ClassCastException, so each key must
     * keep a single type.
     */
    public static float getFloat(Context c, String key, float def) {
        return AppPrefs.getInstance().preferences.getFloat(key, def);
    }

    public static long getLongPref(Context c, String key, long def) {
        return AppPrefs.getInstance().preferences.getLong(key, def);
    }

    public static int getSharedInt(Context c, String key, int def) {
        return AppPrefs.getInstance().preferences.getInt(key, def);
    }

    public static void saveString(Context c, String key, String v) {
        AppPrefs.getInstance().preferences.edit().putString(key, v).apply();
    }

    public static String getSavedString(Context c, String key) {
        // Gives null when the key is absent.
        return AppPrefs.getInstance().preferences.getString(key, null);
    }

    public static void showFeedbackDialog(Context c) {
        // The send listener is given the same FeedbackView that the dialog shows.
        FeedbackView view = new FeedbackView(c);
        new AlertDialog.Builder(c)
                .setView(view)
                .setPositiveButton(R.string.feedback_send, new FeedbackSendListener(view, c))
                .setNegativeButton(android.R.string.cancel, DismissListener.INSTANCE)
                .show();
    }

    public static void openPrivacyPolicy(Context c) {
        // startActivity throws ActivityNotFoundException when no app can handle this view intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(R.string.privacy_policy_url)));
        // NEW_TASK is needed when the Context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }
}
