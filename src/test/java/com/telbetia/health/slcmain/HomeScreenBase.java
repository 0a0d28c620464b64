/*
 * Stores fixed data, opens the home screen over it, and gives the home tests shared helpers.
 * openHome resets static singletons left by earlier tests, then stores preferences and rows
 * through AppUtils and the content provider. It then builds MainActivityStep and keeps its main
 * fragment in home. Subclasses act on home and read results after idle, which runs main looper
 * work up to a given time. Rows are timed with day, at noon of a day counted back from today.
 */
package com.telbetia.health.slcmain;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.FitnessStore;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.sqlite.AppProvider;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import app.fit.StepSample;
import app.prefs.AppPrefs;
import app.util.AppUtils;

/**
 * The home screen as the launcher leaves it (first use done, MainActivityStep shown), over stored
 * data: today 1500 steps, two cups, a mood and 90 boxing minutes; yesterday at the goal and
 * 1100 ml; two days ago 3000 steps; 70 kg three days ago; a last heart rate of 72. The io
 * scheduler and AsyncTask run inline; their results land on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class HomeScreenBase {
  Application app;
  ActivityController<MainActivityStep> controller;
  MainActivityStep activity;
  /**
   * The main fragment at setup; tests that switch fragments reassign it.
   */
  NewMainFragment home;

  @Before
  public void openHome() {
    // Nulling these statics makes AppPrefs and the sign-in lookup start fresh in each test.
    ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
    ReflectionHelpers.setStaticField(GoogleSignIn.class, "lastSignedInAccount", null);
    FitnessStore.clear();
    // The io scheduler stays replaced until resetSchedulers restores the defaults after each test.
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    app = RuntimeEnvironment.getApplication();
    AppPrefs prefs = AppPrefs.getInstance();
    prefs.beginEdit();
    prefs.editor.putBoolean(AppPrefs.PrefKey.FIRST_USE.name(), false);
    prefs.editor.putInt(AppPrefs.PrefKey.USER_HEIGHT_UNIT.name(), 1);
    prefs.editor.putFloat(AppPrefs.PrefKey.USER_STRIDE_LENGHT.name(), 70f);
    prefs.editor.putInt("LAST_HEART", 72);
    prefs.editor.putString("LAST_HEART_DATE", "05/12/26");
    prefs.endEdit();
    AppUtils.saveStep(app, new StepSample(1500, 1), day(0));
    AppUtils.saveStep(app, new StepSample(6000, 1), day(1));
    AppUtils.saveStep(app, new StepSample(3000, 1), day(2));
    cup(day(0), 200);
    cup(day(0), 200);
    cup(day(1), 1100);
    Calendar today = day(0);
    insert(AppProvider.CONTENT_URI, "MODULE", "MODULE_MOOD", "MoodValue", 2,
        "timeMoodDayOfYear", today.get(Calendar.DAY_OF_YEAR), "timeMoodYear", today.get(Calendar.YEAR),
        "timeMoodHourOfDay", 9, "timeMoodMinute", 0);
    insert(AppProvider.WEIGHT_URI, "MODULE", "MODULE_WEIGHT", "weightValue", 70f,
        "timeWeightDayOfYear", day(3).get(Calendar.DAY_OF_YEAR), "timeWeightYear", day(3).get(Calendar.YEAR));
    insert(AppProvider.CONTENT_URI, "MODULE", "MODULE_OTHER_FIT", "typeFit", 1, "hourOtherFit", 1,
        "minuteOtherFit", 30, "repsOtherFit", 0, "dayOfYearOtherFit", today.get(Calendar.DAY_OF_YEAR),
        "yearOtherFit", today.get(Calendar.YEAR));
    // The activity is built only after all data is stored, so its first load reads that data.
    controller = Robolectric.buildActivity(MainActivityStep.class).setup();
    activity = controller.get();
    idle(2000); // past the first StepDataUpdater run
    home = activity.mainFragment;
  }

  @After
  public void resetSchedulers() {
    RxJavaPlugins.reset();
  }

  /**
   * Noon keeps each row well inside its midnight-to-midnight day window. A negative daysAgo gives
   * a later day.
   */
  static Calendar day(int daysAgo) {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DAY_OF_YEAR, -daysAgo);
    cal.set(Calendar.HOUR_OF_DAY, 12);
    return cal;
  }

  void cup(Calendar when, int ml) {
    insert(AppProvider.CONTENT_URI, "MODULE", "MODULE_HISTORY_WATER", "hisWaterDate", when.getTimeInMillis(),
        "hisValueMililit", ml, "hisGoalsMililit", 2200);
  }

  /**
   * pairs alternate key and value and must have an even length. Integer, Long and Float values are
   * put as they are; any other value is cast to String, so other types fail with
   * ClassCastException.
   */
  void insert(Uri uri, Object... pairs) {
    ContentValues values = new ContentValues();
    for (int i = 0; i < pairs.length; i += 2) {
      Object value = pairs[i + 1];
      if (value instanceof Integer) values.put((String) pairs[i], (Integer) value);
      else if (value instanceof Long) values.put((String) pairs[i], (Long) value);
      else if (value instanceof Float) values.put((String) pairs[i], (Float) value);
      else values.put((String) pairs[i], (String) value);
    }
    app.getContentResolver().insert(uri, values);
  }

  /**
   * Counts water rows over all time; setup stores three before any test adds more.
   */
  int cups() {
    return AppUtils.getDrinkRecords(app, 0, Long.MAX_VALUE, null).size();
  }

  /** Runs what is due on the main looper, then what falls due within the next ms. */
  static void idle(long ms) {
    ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
  }

  static boolean bold(TextView view) {
    // A null typeface counts as not bold, and only plain BOLD matches, not BOLD_ITALIC.
    return view.getTypeface() != null && view.getTypeface().getStyle() == Typeface.BOLD;
  }

  /** A finger down and up on the view, as its touch listener receives it. */
  static void tap(View view) {
    // Both events share now as their down time; the up event comes 50 ms later at the same point
    // (1, 1).
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
  }

  Intent nextStarted() {
    // Each call takes one start off the queue; null when none is left.
    return shadowOf(app).getNextStartedActivity();
  }

  /** The last service start with the action. */
  Intent lastService(String action) {
    // Scans every start and keeps the last matching one; null when none matches.
    Intent last = null;
    for (Intent intent : shadowOf(app).getAllStartedServices()) {
      last = action.equals(intent.getAction()) ? intent : last;
    }
    return last;
  }
}
