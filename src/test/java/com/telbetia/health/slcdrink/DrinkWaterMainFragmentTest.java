/*
 * Exercises the water tab, its statistics and settings screens, and the drink reminder from the
 * main activity. Each test opens the tab with openWaterTab or openSettings, acts through clicks
 * and dialogs, and lets the main looper run with idle. It then checks stored rows, preferences,
 * views, scheduled alarms or posted notifications. storeCup gives the statistics known data by
 * writing rows straight through the content provider, and goal reads the stored target back. The
 * reminder tests replay the intent saved in the scheduled alarm into HandleIntentAlarmService to
 * see what that alarm would post.
 */
package com.telbetia.health.slcdrink;

import static com.telbetia.health.MainScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.MainScreen;
import com.telbetia.health.R;
import com.telbetia.health.StepApp;
import com.telbetia.health.alarm.HandleIntentAlarmService;
import com.telbetia.health.slcdrink.cupslc.ChangeCup;
import com.telbetia.health.slcdrink.historydrink.HistoryDrinkActivity;
import com.telbetia.health.slcdrink.setting.SettingDrink;
import com.telbetia.health.slcdrink.statistic.StatisticActivity;
import com.telbetia.health.sqlite.AppProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.stream.IntStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AppPrefs;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = StepApp.class)
public class DrinkWaterMainFragmentTest {
    @Rule
    public MainScreen screen = new MainScreen();
    private final StepApp app = (StepApp) RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's AlarmManager, where the tests find the reminder alarm the app schedules.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Set by openWaterTab so tests can reach the home card of the main fragment after acting on
     * the tab.
     */
    private MainActivityStep main;

    /**
     * Starts the main screen, switches to the water tab and waits two seconds for the tab to load.
     * The cast assumes the navigator leaves DrinkWaterMainFragment as the current fragment.
     */
    private DrinkWaterMainFragment openWaterTab() {
        main = MainScreen.start();
        main.navigator.showDrinkWaterFragment();
        idle(2000);
        return (DrinkWaterMainFragment) main.currentFragment;
    }

    /**
     * Writes one water row straight to the provider, bypassing the tab. hisWaterDate is the cup's
     * moment in milliseconds, and each row carries its own goal.
     */
    private void storeCup(Calendar time, int ml, int goal) {
        ContentValues values = new ContentValues();
        values.put("MODULE", "MODULE_HISTORY_WATER");
        values.put("hisWaterDate", time.getTimeInMillis());
        values.put("hisValueMililit", ml);
        values.put("hisGoalsMililit", goal);
        app.getContentResolver().insert(AppProvider.CONTENT_URI, values);
    }

    @Test
    public void addCupStoresRowAndShowsItOnTabChartAndHomeCard() {
        // Reminders are turned on before the tab opens so that the cup added below restarts the
        // reminder alarm.
        MainScreen.putBoolean("DRINK_NOTI_ENABLE", true);
        DrinkWaterMainFragment tab = openWaterTab();
        // The second tap comes while the reload is still running and is ignored.
        tab.rootView.findViewById(R.id.add_value_btn).performClick();
        tab.rootView.findViewById(R.id.add_value_btn).performClick();
        idle(2000);
        assertEquals(1, AppUtils.getDrinkRecords(app, 0, Long.MAX_VALUE, null).size());
        // The total is shown against 2200 ml, the goal the settings screen reports before any
        // change.
        assertEquals("200/2200 ", tab.valuePerSumText.getText().toString());
        // 200 x 100 / 2200 truncates to 9 percent filled, which leaves 91 empty.
        assertEquals(91f, tab.waveLoadingView.shownEmpty, 0f);
        assertEquals(200, IntStream.of(tab.drinkChart.values).sum());
        assertEquals("9%", main.mainFragment.drinkLayout.percentText.getText().toString());
        // Reminders on: the cup restarts the reminder alarm.
        assertNotNull(alarms.getNextScheduledAlarm());

        // After the idle the reload has finished, so this tap counts and the total reaches 400.
        tab.rootView.findViewById(R.id.add_value_btn).performClick();
        idle(2000);
        assertEquals("400/2200 ", tab.valuePerSumText.getText().toString());
    }

    @Test
    public void tabButtonsOpenTheirScreens() {
        DrinkWaterMainFragment tab = openWaterTab();
        // ids and screens pair by index: each click must start the screen at the same position.
        int[] ids = {R.id.change_cup_text, R.id.more_btn, R.id.history};
        Class<?>[] screens = {ChangeCup.class, StatisticActivity.class, HistoryDrinkActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tab.rootView.findViewById(ids[i]).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Building each started screen from its own intent checks that it can be created from
            // what the tab sends.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void statisticsShowStoredCupsByWeekMonthAndYear() {
        Calendar now = Calendar.getInstance();
        storeCup(now, 500, 2000);
        Calendar lastMonth = Calendar.getInstance();
        // The day is set to the 15th before stepping back a month, so the date exists in every
        // month. The month chart later finds this cup at index 14.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        storeCup(lastMonth, 1000, 2000);
        openWaterTab().rootView.findViewById(R.id.more_btn).performClick();
        ActivityController<StatisticActivity> controller = Robolectric.buildActivity(StatisticActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        StatisticActivity stats = controller.get();
        idle(1000);

        // Week, Monday first: today's cup at its weekday; 500 ml over 7 days, 25 % of one day's goal.
        assertEquals(500, stats.chartDrink.values[(now.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
        // 500 / 7 truncates to 71, and 25 / 7 truncates to 3.
        assertEquals("71 ml/day", stats.avWeekText.getText().toString());
        assertEquals("3%", stats.avCompleteText.getText().toString());
        // With Monday as the first day of the week, setting SUNDAY picks the end of the current
        // week, which ends the week label.
        Calendar sunday = (Calendar) now.clone();
        sunday.setFirstDayOfWeek(Calendar.MONDAY);
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        assertTrue(stats.monthText.getText().toString().endsWith(" - " + new SimpleDateFormat("dd/MM").format(sunday.getTime())));

        SimpleDateFormat month = new SimpleDateFormat("MMM yyyy");
        // Spinner position 1 shows the month, and its values are indexed by day of month minus
        // one.
        stats.timeSpinner.setSelection(1);
        idle(1000);
        assertEquals(month.format(now.getTime()), stats.monthText.getText().toString());
        assertEquals(500, stats.chartDrink.values[now.get(Calendar.DAY_OF_MONTH) - 1]);
        // Moving right from the current month does not go forward: the label stays on this month.
        stats.rightIcon.performClick();
        assertEquals(month.format(now.getTime()), stats.monthText.getText().toString());
        // Moving left steps back one month, to the row stored on the 15th.
        stats.leftIcon.performClick();
        assertEquals(month.format(lastMonth.getTime()), stats.monthText.getText().toString());
        assertEquals(1000, stats.chartDrink.values[14]);
        // Back from another screen: the month stays.
        controller.pause().resume();
        assertEquals(month.format(lastMonth.getTime()), stats.monthText.getText().toString());
        assertEquals(1000, stats.chartDrink.values[14]);

        // Position 2 shows the year, with values indexed by Calendar.MONTH, which counts from 0.
        stats.timeSpinner.setSelection(2);
        idle(1000);
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), stats.monthText.getText().toString());
        controller.pause().resume();
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), stats.monthText.getText().toString());
        assertEquals(500, stats.chartDrink.values[now.get(Calendar.MONTH)]);
    }

    /**
     * Opens the goal row's dialog, types the text and presses OK, then runs the main looper so the
     * result reaches the screen. The dialog is returned so a caller can check its error mark.
     */
    private static AlertDialog enterGoal(SettingDrink setting, String text) {
        setting.findViewById(R.id.drink_goal_row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.drink_amount_input)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * The stored goal in millilitres, whichever unit is shown; 0 when none is stored.
     */
    private static int goal() {
        return AppPrefs.getInstance().preferences.getInt("GOAL_DRINK", 0);
    }

    /**
     * Reaches the drink settings through the tab's setting button, then builds the started
     * SettingDrink from its intent.
     */
    private SettingDrink openSettings() {
        openWaterTab().rootView.findViewById(R.id.setting).performClick();
        return Robolectric.buildActivity(SettingDrink.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void goalDialogStoresMillilitresInEitherUnit() {
        SettingDrink setting = openSettings();
        assertEquals("2200 ml", setting.goalText.getText().toString());
        enterGoal(setting, "2500");
        assertEquals(2500, goal());
        assertEquals("2500 ml", setting.goalText.getText().toString());

        // Not a positive number: the error mark shows and nothing is stored.
        AlertDialog refused = enterGoal(setting, "0");
        assertEquals(View.VISIBLE, refused.findViewById(R.id.drink_amount_error).getVisibility());
        assertEquals(setting.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        assertEquals(2500, goal());

        // Ounces: shown converted, typed ounces stored as millilitres.
        setting.findViewById(R.id.drink_unit_row).performClick();
        assertEquals(1, AppPrefs.getInstance().preferences.getInt("UNIT_DRINK", 0));
        assertEquals("84.5 fl oz", setting.goalText.getText().toString());
        enterGoal(setting, "80");
        // 80 fl oz at about 29.57 ml per ounce is 2365.6, stored as 2366. The 2500 ml above is
        // shown as 84.5 by the same conversion.
        assertEquals(2366, goal());
        assertEquals("80 fl oz", setting.goalText.getText().toString());
    }

    @Test
    public void reminderSchedulesAlarmWhoseServicePostsNotification() {
        SettingDrink setting = openSettings();
        // Turning the switch on stores the flag, schedules a one-hour alarm (3600000 ms) and
        // stamps LAST_TIME_DRINK.
        setting.reminderSwitch.performClick();
        assertTrue(AppPrefs.getInstance().preferences.getBoolean("DRINK_NOTI_ENABLE", false));
        assertEquals(3600000L, alarms.getNextScheduledAlarm().interval);
        assertTrue(AppPrefs.getInstance().preferences.getLong("LAST_TIME_DRINK", 0) > 0);

        setting.findViewById(R.id.drink_repeat_row).performClick();
        // The first item in the repeat list is 30 minutes. The alarm is replaced rather than
        // added, so one remains, now at 1800000 ms.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertEquals(30, AppPrefs.getInstance().preferences.getInt("REPEAT_TIME_DRINK", 0));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(1800000L, alarm.interval);

        // What the alarm starts: the service posts the reminder and stops.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Building the service with the saved intent runs what the alarm would start, and the
        // service must stop itself afterwards.
        assertTrue(shadowOf(Robolectric.buildService(HandleIntentAlarmService.class, fired)
                .create().startCommand(0, 1).get()).isStoppedBySelf());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivityStep.class.getName(), open.getComponent().getClassName());
        // The expected action depends on the hour when the test runs, so it is chosen from the
        // same clock.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "SHOW_DAILY_DRINK_MORNING"
                : "SHOW_DAILY_DRINK_AFTERNOON", open.getAction());
    }

    @Test
    public void reminderSwitchedOffPostsNothingUntilSwitchedOnAgain() {
        SettingDrink setting = openSettings();
        setting.reminderSwitch.performClick();
        // The intent is captured while reminders are on, then replayed after turning them off and
        // on again. This shows that the switch state at run time decides whether a notification is
        // posted.
        Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        setting.reminderSwitch.performClick();
        assertFalse(AppPrefs.getInstance().preferences.getBoolean("DRINK_NOTI_ENABLE", true));
        Robolectric.buildService(HandleIntentAlarmService.class, fired).create().startCommand(0, 1);
        ShadowNotificationManager posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // posted counts the notifications on the shared manager, so the later 1 comes from the
        // second start alone.
        assertEquals(0, posted.size());

        setting.reminderSwitch.performClick();
        Robolectric.buildService(HandleIntentAlarmService.class, fired).create().startCommand(0, 1);
        assertEquals(1, posted.size());
    }

    @Test
    public void overdueReminderShowsAtOnceFromHomeCard() {
        MainScreen.putBoolean("DRINK_NOTI_ENABLE", true);
        // The last drink was two hours ago, past the one-hour interval, so the reminder is already
        // due when home opens.
        AppUtils.putLong(app, "LAST_TIME_DRINK", System.currentTimeMillis() - 2 * 3600000L);
        MainScreen.start();
        idle(5000);

        // Every started service is drained, since other services start alongside. reminded stays
        // true once any start carries the drink alarm action.
        boolean reminded = false;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            reminded |= "DRINK_ALARM_INTENT".equals(started.getAction());
        }
        assertTrue(reminded);
        // Opening home also schedules the reminder at its one-hour interval.
        assertEquals(3600000L, alarms.getNextScheduledAlarm().interval);
    }
}
