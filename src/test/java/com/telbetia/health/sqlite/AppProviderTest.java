/*
 * Tests the app's content provider by inserting rows through the resolver and reading them back
 * with the AppUtils readers. Each row is tagged by a MODULE value. Each test then checks sums,
 * counts, replacement or order within a millisecond time range. Every timestamp comes from at and
 * dayStart, so all tests work on one fixed calendar day and their ranges are reproducible. setUp
 * registers the provider before each test so that resolver calls reach it.
 */
package com.telbetia.health.sqlite;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import java.util.ArrayList;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.health.drink.DrinkRecord;
import app.fit.StepRecord;
import app.fit.StepSample;
import app.training.history.HistoryEntry;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {
  /**
   * One day in milliseconds, 86,400,000. Ranges end at start + DAY - 1, so the next day's first
   * millisecond falls outside them.
   */
  private static final long DAY = 24L * 60 * 60 * 1000;
  private Context context;
  private ContentResolver resolver;

  @Before
  public void setUp() {
    // Registers AppProvider under this authority so the resolver routes the CONTENT_URI calls to
    // it. It must run before any insert or query.
    Robolectric.setupContentProvider(AppProvider.class, "com.telbetia.health.provider");
    context = RuntimeEnvironment.getApplication();
    resolver = context.getContentResolver();
  }

  /**
   * Returns a calendar on the fixed test day at hour:30:00.000, so at(10) is 10:30. Milliseconds
   * are zeroed because getInstance carries over those of the current time.
   */
  private static Calendar at(int hour) {
    Calendar cal = Calendar.getInstance();
    cal.set(2024, Calendar.MARCH, 14, hour, 30, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal;
  }

  /**
   * Midnight of the test day: at(0) gives 00:30, and the minute is then reset to 0.
   */
  private static long dayStart() {
    Calendar cal = at(0);
    cal.set(Calendar.MINUTE, 0);
    return cal.getTimeInMillis();
  }

  /**
   * An empty list sums to 0, which is how the next-day check asserts that no cup was found.
   */
  private int sum(ArrayList<DrinkRecord> records) {
    int total = 0;
    for (DrinkRecord record : records) {
      total += record.amount;
    }
    return total;
  }

  @Test
  public void waterCupCountsForItsDayOnly() {
    // As DrinkMainLayout.java:165-176 stores a cup.
    ContentValues values = new ContentValues();
    values.put("MODULE", "MODULE_HISTORY_WATER");
    values.put("hisWaterDate", at(10).getTimeInMillis());
    values.put("hisValueMililit", 250);
    values.put("hisGoalsMililit", 2200);
    resolver.insert(AppProvider.CONTENT_URI, values);

    // 10:30 lies inside [dayStart, dayStart + DAY - 1], so the one 250 ml cup and its 2200 goal
    // are found. The range of the following day must sum to 0.
    ArrayList<DrinkRecord> today = AppUtils.getDrinkRecords(context, dayStart(), dayStart() + DAY - 1, null);
    assertEquals(250, sum(today));
    assertEquals(2200, today.get(0).goal);
    assertEquals(0, sum(AppUtils.getDrinkRecords(context, dayStart() + DAY, dayStart() + 2 * DAY - 1, null)));
  }

  @Test
  public void stepSavedTwiceReplacesItsRow() {
    // There are two hourly saves (flag 0) at hour 9, one day save (flag 1) at hour 9, and one day
    // save at hour 11.
    Calendar cal = at(9);
    AppUtils.saveStep(context, new StepSample(100f, 0), cal);
    AppUtils.saveStep(context, new StepSample(150f, 0), cal);
    AppUtils.saveStep(context, new StepSample(900f, 1), cal);
    AppUtils.saveStep(context, new StepSample(950f, 1), at(11));

    // The hour read of CountStepService.java:178-190.
    Cursor cursor = resolver.query(AppProvider.CONTENT_URI, null,
        "timeOfStep=? AND timeDayOfYearStep=? AND timeHourOfDayStep=? AND isDayStep = 0",
        new String[] {"2024", String.valueOf(cal.get(Calendar.DAY_OF_YEAR)), "9"}, null);
    // Only one hourly row remains for hour 9, and it holds the later 150, so the second save
    // replaced the first instead of adding to it.
    assertEquals(1, cursor.getCount());
    cursor.moveToFirst();
    assertEquals(150f, cursor.getFloat(cursor.getColumnIndex("numberOfStep")), 0f);
    cursor.close();
    // The day total is 950, the last day save, not 900 + 950: the day row is replaced even though
    // the hour changed.
    assertEquals(950f, AppUtils.getDailySteps(context, cal, null).steps, 0f);
    Cursor all = resolver.query(AppProvider.CONTENT_URI, null, null, null, null);
    // The table holds two rows in all: one hourly row and one day row.
    assertEquals(2, all.getCount());
    all.close();
  }

  /**
   * Writes a step row of the fit module through the given URI. The reset test writes through both
   * URIs and reads all rows back together.
   */
  private void insertFit(android.net.Uri uri, float steps, long time) {
    ContentValues values = new ContentValues();
    values.put("MODULE", "MODULE_GOOGLE_FIT");
    values.put("stepOfActivity", steps);
    values.put("datetimeOfActivity", time);
    values.put("bucketBytime", 1);
    resolver.insert(uri, values);
  }

  @Test
  public void fitResetDeletesFitStepsOnly() {
    // Three fit rows: 4000 steps at 12:30, 3000 the next day at 12:30, and 0 at midnight. The
    // saved day row is not among the 3 step records.
    long noon = at(12).getTimeInMillis();
    insertFit(AppProvider.CONTENT_URI_STEP_DETECTOR, 4000f, noon);
    insertFit(AppProvider.CONTENT_URI, 3000f, noon + DAY);
    insertFit(AppProvider.CONTENT_URI_STEP_DETECTOR, 0f, dayStart());
    AppUtils.saveStep(context, new StepSample(1200f, 1), at(12));
    assertEquals(3, AppUtils.getStepRecords(context, dayStart(), dayStart() + 2 * DAY, null).size());

    // The delete of FitManager.java:544.
    resolver.delete(AppProvider.CONTENT_URI_STEP_DETECTOR, "stepOfActivity> ?", new String[] {String.valueOf(0)});

    // The delete with stepOfActivity > 0 removes the 4000 and 3000 rows and keeps the 0-step row.
    // The 1200 day total from saveStep survives.
    ArrayList<StepRecord> left = AppUtils.getStepRecords(context, dayStart(), dayStart() + 2 * DAY, null);
    assertEquals(1, left.size());
    assertEquals(0f, left.get(0).steps, 0f);
    assertEquals(1200f, AppUtils.getDailySteps(context, at(12), null).steps, 0f);
  }

  /**
   * Stores a 30-minute training of type 1 with the given date and distance.
   */
  private void insertTraining(long date, float distance) {
    ContentValues values = new ContentValues();
    values.put("MODULE", "MODULE_HISTORY");
    values.put("typeTraining", 1);
    values.put("timeTraining", "00:30:00");
    values.put("distance", distance);
    values.put("dateTraining", date);
    resolver.insert(AppProvider.historyUri, values);
  }

  @Test
  public void historyDescendingIsNewestFirst() {
    // Rows at 8:30, 18:30, 12:30 and 40 days later. The ten-day range drops the last row, and DESC
    // gives 3, 2, 1 by dateTraining, not by insertion order.
    insertTraining(at(8).getTimeInMillis(), 1f);
    insertTraining(at(18).getTimeInMillis(), 3f);
    insertTraining(at(12).getTimeInMillis(), 2f);
    insertTraining(at(12).getTimeInMillis() + 40 * DAY, 9f);

    ArrayList<HistoryEntry> list = AppUtils.queryHistory(context, dayStart(), dayStart() + 10 * DAY, "DESC");
    assertEquals(3, list.size());
    assertEquals(at(18).getTimeInMillis(), list.get(0).dateTraining);
    assertEquals(3f, list.get(0).distance, 0f);
    assertEquals(2f, list.get(1).distance, 0f);
    assertEquals(1f, list.get(2).distance, 0f);
    assertEquals("00:30:00", list.get(0).timeTraining);
  }
}
