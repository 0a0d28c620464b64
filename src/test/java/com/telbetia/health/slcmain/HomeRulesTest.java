/*
 * Checks the day boundaries, sums and goal rules behind the home cards. Each test stores rows at
 * exact times, then pauses and resumes the activity so the cards reload. Water is summed per
 * calendar day from midnight to midnight. With the Fit flag set, the Fit step rows of each day are
 * summed and drive the week rings and the step card's goal.
 */
package com.telbetia.health.slcmain;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.telbetia.health.customview.main.CircleView;
import com.telbetia.health.slcdrink.WaveLoadingView;
import com.telbetia.health.sqlite.AppProvider;
import java.util.Calendar;
import org.junit.Test;

import app.prefs.AppPrefs;

/** The day windows, sums and goal percents the cards are built on. */
public class HomeRulesTest extends HomeScreenBase {

  /**
   * Start of the day daysAgo back; a negative value gives a later day, so midnight(-1) ends today.
   */
  private static long midnight(int daysAgo) {
    Calendar cal = day(daysAgo);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTimeInMillis();
  }

  private void water(long when, int ml) {
    insert(AppProvider.CONTENT_URI, "MODULE", "MODULE_HISTORY_WATER", "hisWaterDate", when,
        "hisValueMililit", ml, "hisGoalsMililit", 2200);
  }

  private void fitSteps(long when, float steps) {
    insert(AppProvider.CONTENT_URI_STEP_DETECTOR, "MODULE", "MODULE_GOOGLE_FIT", "stepOfActivity", steps,
        "datetimeOfActivity", when);
  }

  /**
   * Accepts a Boolean or an Integer; any other value fails the Integer cast.
   */
  private void set(String key, Object value) {
    AppPrefs prefs = AppPrefs.getInstance();
    prefs.beginEdit();
    if (value instanceof Boolean) prefs.editor.putBoolean(key, (Boolean) value);
    else prefs.editor.putInt(key, (Integer) value);
    prefs.endEdit();
  }

  @Test
  public void aDaysWaterRunsFromMidnightToMidnightAndNoCupIsZero() {
    app.getContentResolver().delete(AppProvider.CONTENT_URI, "MODULE=?", new String[] {"MODULE_HISTORY_WATER"});
    water(midnight(0), 200);
    // midnight(0) and midnight(-1) - 1 are the first and last millisecond of today, so today holds
    // 200 + 300 = 500. midnight(0) - 1 belongs to yesterday: 1000 of 2200 ml is 45 percent, which
    // leaves wave 5 at 55 empty.
    water(midnight(-1) - 1, 300);
    water(midnight(0) - 1, 1000);
    controller.pause().resume();
    idle(2000);
    assertEquals("500/2200 ", home.drinkLayout.drinkValueText.getText().toString());
    assertEquals("22%", home.drinkLayout.percentText.getText().toString()); // 500 x 100 / 2200
    assertEquals(55f, ((WaveLoadingView) home.drinkWeekView.waveContainer.getChildAt(5)).shownEmpty, 0f);

    app.getContentResolver().delete(AppProvider.CONTENT_URI, "MODULE=?", new String[] {"MODULE_HISTORY_WATER"});
    // With every water row gone, the card shows a zero total and 0 percent.
    home.drinkLayout.refresh();
    idle(0);
    assertEquals("0/2200 ", home.drinkLayout.drinkValueText.getText().toString());
    assertEquals("0%", home.drinkLayout.percentText.getText().toString());
  }

  @Test
  public void fitDaysSumTheirRowsAndANewGoalReachesTheRingAndTheRow() {
    set("IS_USE_FIT_API", true);
    set(AppPrefs.PrefKey.USER_DAILY_GOALS.name(), 2500);
    // With the Fit flag on, day totals come from the Fit rows. Two days ago sums to 1000 + 1500 =
    // 2500 and yesterday to 100, not the 3000 and 6000 the base saved.
    fitSteps(midnight(2), 1000);
    fitSteps(midnight(2) + 43200000L, 1500); // noon, where Fit puts its day rows
    fitSteps(midnight(1), 100);
    controller.pause().resume();
    idle(2000);
    assertEquals(2500f, home.dailyComplete.dayTotals.get(2), 0f);
    assertEquals(100f, home.dailyComplete.dayTotals.get(1), 0f);
    // Week views follow the wave positions: 4 is two days ago and 5 is yesterday. The day at the
    // 2500 goal shows its second child, while yesterday's ring shows 100 of 2500.
    assertEquals(View.VISIBLE, home.dailyComplete.weekViews.get(4).getChildAt(1).getVisibility());
    ConstraintLayout yesterday = home.dailyComplete.weekViews.get(5);
    assertEquals(View.VISIBLE, yesterday.getChildAt(0).getVisibility());
    assertEquals(100f, ((CircleView) yesterday.getChildAt(0)).currentValue, 0f);
    assertEquals(2500f, ((CircleView) yesterday.getChildAt(0)).maxValue, 0f);
    assertEquals(2500f, home.stepLayout.circleView.maxValue, 0f);
    assertEquals("2500", home.stepLayout.goalsText.getText().toString());
    // With the Fit flag on, the connect button is hidden.
    assertEquals(View.GONE, home.stepLayout.connectFitButton.getVisibility());
  }
}
