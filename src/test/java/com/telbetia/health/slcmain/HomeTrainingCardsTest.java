/*
 * Runs one path from the launcher through a full map training and back, then checks that the home
 * cards show the saved training. A fake step counter sensor and hand-made GPS fixes drive the
 * counting. The order of steps matters. The counter service must exist before sensor events are
 * fed. The map intent must be taken before the home screen is paused. The home controller is
 * resumed only after the done screen saves. Expected values are traced from the inputs: 50 steps,
 * and five fixes 0.0001° of latitude apart.
 */
package com.telbetia.health.slcmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.R;
import com.telbetia.health.SplashActivity;
import com.telbetia.health.countstep.CountStepService;
import com.telbetia.health.map.LocationService;
import com.telbetia.health.trainingnew.newtraining.DoneMapTraining;
import com.telbetia.health.trainingnew.newtraining.TrainingMapAc;
import com.telbetia.health.trainingnew.setupinfo.SetupTrainingFragment;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import app.prefs.AppPrefs;
import app.view.dialog.QuestionConfirmDialog;
import app.view.dialog.RatingDialog;

/** The latest-training card and tiles, "Start a practice" and the one rate card (VIEW-1..3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeTrainingCardsTest {
  @Rule public MainScreen screen = new MainScreen();

  /**
   * Casts the view found under the id to TextView; a missing id gives a NullPointerException, and
   * a view that is not a TextView gives a ClassCastException.
   */
  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /**
   * The step counter reports a running total, not a delta, so steps are read from the difference
   * between fed totals: 5000 followed by 5050 means 50 steps.
   */
  private static void feed(SensorManager sensors, Sensor counter, float total) {
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[] {total}).setTimestamp(1L).build());
  }

  @Test
  public void startPracticeOpensTrainingWhoseSaveFillsTheHomeCardsAndOneRateCardRates() {
    Application app = RuntimeEnvironment.getApplication();
    // Turns on the step counter feature flag; the sensor registered below backs it.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
    SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    shadowOf(sensors).addSensor(counter);
    MainScreen.putBoolean(AppPrefs.PrefKey.FIRST_USE.name(), false); // the launcher, as MainScreen.start()
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // The main screen is built from the very intent the splash started, so it gets whatever extras
    // the splash put on it.
    ActivityController<MainActivityStep> controller =
        Robolectric.buildActivity(MainActivityStep.class, shadowOf(splash).getNextStartedActivity()).setup();
    MainActivityStep main = controller.get();
    MainScreen.idle(2000);
    // The service is started before any sensor event, because the shadow delivers events only to
    // listeners that are already registered.
    Robolectric.buildService(CountStepService.class).create().startCommand(0, 1);
    feed(sensors, counter, 5000); // a new day for the counter
    feed(sensors, counter, 5000); // its baseline
    View home = main.mainFragment.rootView;
    // No training has been saved yet, so the latest-training time reads zero.
    assertEquals("00:00", text(home, R.id.time_text));
    ArrayList<View> rateCards = new ArrayList<>();
    // Collects every view whose text matches the rate card string; exactly one must exist.
    home.findViewsWithText(rateCards, main.getString(R.string.rate_card), View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, rateCards.size());
    home.findViewById(R.id.rate_btn).performClick();
    assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);

    home.findViewById(R.id.btn_container).performClick(); // "Start a practice"
    MainScreen.idle(0);
    // idle(0) runs the posted fragment transaction before the current fragment is checked.
    assertTrue(main.currentFragment instanceof SetupTrainingFragment);
    // The location permission and an enabled GPS provider are both in place before the start tap,
    // so the tap goes on to the map screen.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    shadowOf((LocationManager) main.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    main.findViewById(R.id.start_goal_btn).performClick();
    // The map intent is taken now, before the home activity is paused and stopped.
    Intent toMap = shadowOf(main).getNextStartedActivity();
    controller.pause().stop(); // the map covers the home screen
    // The test keeps this service instance so it can push fixes straight into onLocationChanged.
    LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
    TrainingMapAc map = Robolectric.buildActivity(TrainingMapAc.class, toMap).setup().get();
    map.setupButton.performClick(); // 3, 2, 1, start
    // Six seconds cover the countdown, so the training is running when steps and fixes arrive.
    MainScreen.idle(6000);
    feed(sensors, counter, 5050); // 50 steps into the training
    for (int i = 0; i < 5; i++) { // 4 steps of 11.1 m north, one GPS fix each 5 s
      Location fix = new Location(LocationManager.GPS_PROVIDER);
      // Latitudes run from 52.5000 to 52.5004 with longitude left at 0, which gives four gaps of
      // about 11.1 m each, roughly 44.5 m in total.
      fix.setLatitude(52.5 + i * 0.0001);
      fix.setAccuracy(5f);
      // Each fix is stamped with the paused clock, so consecutive fixes are 5 s apart after each
      // idle(5000).
      fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
      service.onLocationChanged(fix);
      MainScreen.idle(5000);
    }
    // Finishing opens a QuestionConfirmDialog; its view is the first child of the dialog's content
    // frame, and OK confirms the end.
    map.findViewById(R.id.training_finish_btn).performClick();
    ((QuestionConfirmDialog) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
        .getChildAt(0)).okButton.performClick();
    // The expected time is taken from the service's elapsed milliseconds and formatted by the done
    // screen's own formatter, so the test does not hard-code a duration.
    String time = DoneMapTraining.formatTime(null, LocationService.elapsedMillis / 1000);
    DoneMapTraining done = Robolectric.buildActivity(DoneMapTraining.class, shadowOf(map).getNextStartedActivity()).setup().get();
    MainScreen.idle(2000);
    done.findViewById(R.id.done_save_btn).performClick();
    MainScreen.idle(100);

    controller.restart().resume(); // the save returns to the home screen
    MainScreen.idle(2000);
    home = main.mainFragment.rootView;
    // Guards against the check passing when no time was recorded at all.
    assertTrue(!"00:00".equals(time));
    assertEquals(time, text(home, R.id.time_text));
    assertEquals("0.03", text(home, R.id.distance_his)); // 44.5 m in miles
    // The distance is in miles here: 44.5 m / 1609.344 ≈ 0.028, shown as 0.03.
    assertEquals("mile", text(home, R.id.distance_his_unit));
    assertEquals(time, text(home, R.id.time_value));
    assertEquals("0.03", text(home, R.id.km_value));
    // 5050 − 5000 = 50 steps counted during the training.
    assertEquals("50", text(home, R.id.step_value));
    assertEquals("2", text(home, R.id.kcal_value)); // 50 / 25
  }
}
