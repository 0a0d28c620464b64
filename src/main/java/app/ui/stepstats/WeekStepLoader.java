/*
 * Loads step totals for today and the six days before it into the activity's dailySteps, with a
 * matching Calendar per day in dates, index 0 being today. Both lists are replaced at the start,
 * so repeat calls don't append. Each day's total comes either from summing the step records inside
 * that day's time span or from one daily record, chosen by the IS_USE_FIT_API preference.
 */
package app.ui.stepstats;

import app.util.AppUtils;
import app.fit.StepRecord;
import app.prefs.AppPrefs;
import com.telbetia.health.slcmain.stepstatistic.StepStatisticActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

public final class WeekStepLoader implements Callable {
  public final StepStatisticActivity activity;

  public WeekStepLoader(StepStatisticActivity activity) {
    this.activity = activity;
  }

  @Override public final Object call() {
    activity.dailySteps = new ArrayList<>();
    activity.dates = new ArrayList<>();
    for (int i = 0; i < 7; i++) {
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.HOUR_OF_DAY, 0);
      // Subtracting i days on a Calendar crosses year ends: on day 3 of a year, i = 5 gives a
      // day-of-year near the end of the previous year, and that year is copied below.
      cal.add(Calendar.DAY_OF_YEAR, -i);
      int day = cal.get(Calendar.DAY_OF_YEAR);

      Calendar calStart = Calendar.getInstance();
      calStart.set(Calendar.HOUR_OF_DAY, 0);
      calStart.set(Calendar.MINUTE, 0);
      calStart.set(Calendar.SECOND, 0);
      calStart.set(Calendar.MILLISECOND, 0);
      calStart.set(Calendar.YEAR, cal.get(Calendar.YEAR));
      calStart.set(Calendar.DAY_OF_YEAR, day);
      long timeStart = calStart.getTimeInMillis();
      activity.dates.add(calStart);

      // the end of the day is taken from the same calendar that was stored in dates
      calStart.set(Calendar.HOUR_OF_DAY, 23);
      calStart.set(Calendar.MINUTE, 59);
      calStart.set(Calendar.SECOND, 59);
      calStart.set(Calendar.MILLISECOND, 999);
      long timeEnd = calStart.getTimeInMillis();

      if (AppPrefs.getInstance().preferences.getBoolean("IS_USE_FIT_API", false)) {
        ArrayList<StepRecord> fitRecords = AppUtils.getStepRecords(activity, timeStart, timeEnd, null);
        int stepCount = 0;
        for (int j = 0; j < fitRecords.size(); j++) {
          stepCount += fitRecords.get(j).steps;
        }
        activity.dailySteps.add(stepCount);
      } else {
        StepRecord stepRecord = AppUtils.getDailySteps(activity, calStart, null);
        int stepCount = (int) (stepRecord.steps);
        activity.dailySteps.add(stepCount);
      }
    }
    return activity.dailySteps;
  }
}
