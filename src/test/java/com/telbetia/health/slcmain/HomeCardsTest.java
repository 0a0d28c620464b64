/*
 * Checks the home cards of MainActivityStep against the data HomeScreenBase stores before each
 * test. Tests tap or click card views, let the main looper run with idle, then read card texts,
 * wave fill levels, row counts and started intents. Week waves and labels are read by child
 * position: 6 is today, 5 is yesterday and 4 is two days ago. The later tests follow card taps to
 * their screens or tabs, the rating and feedback rows, and the rating prompt that appears on a
 * later resume.
 */
package com.telbetia.health.slcmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.telbetia.health.R;
import com.telbetia.health.slcdrink.DrinkWaterMainFragment;
import com.telbetia.health.slcdrink.WaveLoadingView;
import com.telbetia.health.slcdrink.setting.SettingDrink;
import com.telbetia.health.slcmain.stepstatistic.StepStatisticActivity;
import com.telbetia.health.slcsetting.AppSettingActivity;
import com.telbetia.health.sleeping.SleepyTimeActivity;
import com.telbetia.health.trainingnew.history.HistoryActivity;
import com.telbetia.health.trainingnew.setupinfo.SetupTrainingFragment;
import com.telbetia.heart.CameraActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.fitness.OtherFitnessFragment;
import app.mood.MoodFragment;
import app.prefs.AppPrefs;
import app.view.dialog.FeedbackView;
import app.view.dialog.RatingDialog;
import app.weight.statistic.WeightStatisticFragment;

/** The drink, mood, heart, weight and other-fitness cards, the card taps and the support row. */
public class HomeCardsTest extends HomeScreenBase {

  /**
   * Child of the week row, where position 6 is today and each lower position is one day earlier.
   */
  private WaveLoadingView wave(int position) {
    return (WaveLoadingView) home.drinkWeekView.waveContainer.getChildAt(position);
  }

  private String text(TextView view) {
    return view.getText().toString();
  }

  @Test
  public void drinkCardShowsTodayAndACupAddsARowAndRaisesTheTotal() {
    DrinkMainLayout drink = home.drinkLayout;
    assertEquals("400/2200 ", text(drink.drinkValueText));
    assertEquals("18%", text(drink.percentText)); // 400 x 100 / 2200
    assertEquals("200", text(drink.cupValueText));
    tap(drink.drinkCon);
    idle(1000);
    // The count is the three rows from the base plus the new cup.
    assertEquals(4, cups());
    assertEquals("600/2200 ", text(drink.drinkValueText));
    assertEquals("27%", text(drink.percentText));
    // 600 x 100 / 2200 truncates to 27, leaving 73 empty on both the card and today's wave.
    assertEquals(73f, drink.waveView.shownEmpty, 0f);
    assertEquals(73f, wave(6).shownEmpty, 0f);
    tap(drink.settingCon);
    assertEquals(SettingDrink.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void weekWavesShowEachDayAndATapShowsThatDayUntilTodayReturns() {
    assertEquals(50f, wave(5).shownEmpty, 0f); // 1100 of 2200 ml yesterday
    // Two days ago has no water, so its wave is fully empty.
    assertEquals(100f, wave(4).shownEmpty, 0f);
    tap(wave(5));
    idle(0);
    DrinkMainLayout drink = home.drinkLayout;
    assertEquals("1100/2200 ", text(drink.drinkValueText));
    assertEquals("50%", text(drink.percentText));
    TextView label = (TextView) home.drinkWeekView.titleWaveLayout.getChildAt(5);
    assertTrue(bold(label));
    // After 3.5 seconds the card is back on today, and the bold label moves back to position 6.
    idle(3500);
    assertEquals("400/2200 ", text(drink.drinkValueText));
    assertTrue(bold((TextView) home.drinkWeekView.titleWaveLayout.getChildAt(6)));
    assertFalse(bold(label));
  }

  @Test
  public void moodHeartWeightAndOtherFitnessCardsShowStoredValues() {
    assertEquals(1, home.moodView.circleView.moods.size());
    assertEquals(new SimpleDateFormat("EEE, dd MMM").format(new Date()), text(home.moodView.dateText));
    assertEquals("72", text(home.heartRateView.heartText));
    assertEquals("05/12/26", text(home.heartRateView.dateText));
    assertEquals("155.6", text(home.weightTracker.weightText)); // 70 kg / 0.45 in lb
    assertEquals("lb", text(home.weightTracker.unitText));
    // 90 boxing minutes at 9 kcal a minute
    assertEquals(new SimpleDateFormat("MMM dd").format(new Date()) + " - 01h 30m  - 810 kcal",
        text(home.otherFitnessView.summaryText));

    // A stored heart rate of 0 is shown as no measurement.
    AppPrefs.getInstance().beginEdit();
    AppPrefs.getInstance().editor.putInt("LAST_HEART", 0);
    AppPrefs.getInstance().endEdit();
    // Resubscribing reloads the cards from preferences. Adding the subscription to disposables
    // ties it to the fragment's other subscriptions.
    home.disposables.add(home.subscribeMoodUpdate());
    idle(0);
    assertEquals("--- ", text(home.heartRateView.heartText));
    assertEquals("--/--/--", text(home.heartRateView.dateText));
  }

  @Test
  public void cardTapsOpenTheirScreens() {
    // ids and screens pair by index: each view must start the activity at its own position.
    int[] ids = {R.id.step_layout, R.id.his_btn, R.id.setting_app, R.id.sleep_time, R.id.heart_measure_btn};
    Class<?>[] screens = {StepStatisticActivity.class, HistoryActivity.class, AppSettingActivity.class,
        SleepyTimeActivity.class, CameraActivity.class};
    for (int i = 0; i < ids.length; i++) {
      home.rootView.findViewById(ids[i]).performClick();
      assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
    }
    // These views switch the main activity's fragment instead of starting a screen. After each
    // check, home is shown again.
    int[] tabs = {R.id.drink_layout, R.id.add_btn, R.id.other_fit, R.id.mood_view, R.id.walk_img};
    Class<?>[] fragments = {DrinkWaterMainFragment.class, WeightStatisticFragment.class,
        OtherFitnessFragment.class, MoodFragment.class, SetupTrainingFragment.class};
    for (int i = 0; i < tabs.length; i++) {
      home.rootView.findViewById(tabs[i]).performClick();
      idle(0);
      assertEquals(fragments[i], activity.currentFragment.getClass());
      activity.presenter.showHome();
      idle(2000);
      // After showHome, the views are read from activity.mainFragment again, so the next click
      // reaches the fragment now shown.
      home = activity.mainFragment;
    }
  }

  @Test
  public void rateFeedbackPolicyAndNoAds() {
    home.rootView.findViewById(R.id.rate_app).performClick();
    assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
    rating.ratingBar.setRating(5);
    rating.okButton.performClick();
    // Five stars opens the store page for this package and stores show_never in the RatingDialog
    // preferences.
    Intent store = nextStarted();
    assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    assertTrue(app.getSharedPreferences("RatingDialog", 0).getBoolean("show_never", false));
    home.rootView.findViewById(R.id.rate_view).performClick();
    rating = (RatingDialog) ShadowDialog.getLatestDialog();
    rating.ratingBar.setRating(3);
    // Three stars gives a thank-you toast and starts nothing.
    rating.okButton.performClick();
    assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
    assertEquals(null, nextStarted());

    home.rootView.findViewById(R.id.feedback_app).performClick();
    AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(shadowOf(feedback).getView() instanceof FeedbackView);

    home.rootView.findViewById(R.id.policy).performClick();
    assertEquals(app.getString(R.string.privacy_policy_url), nextStarted().getDataString());
    home.rootView.findViewById(R.id.no_ads).performClick();
    assertEquals("market://details?id=com.example.health.pro", nextStarted().getDataString());
  }

  @Test
  public void rateDialogOpensByItselfOnTheFourthReturn() {
    // Setup counts as the first return, so the loop starts at 2. Only the fourth return shows a
    // new dialog, found by comparing with the latest dialog before each resume.
    for (int resume = 2; resume <= 4; resume++) {
      Dialog before = ShadowDialog.getLatestDialog();
      controller.pause().resume();
      idle(2000);
      assertEquals(resume == 4, ShadowDialog.getLatestDialog() != before);
    }
  }
}
