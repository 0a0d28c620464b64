/*
 * Schedules a repeating, inexact wake-up alarm that starts HandleIntentAlarmService with the
 * action DRINK_ALARM_INTENT every timeInMinute minutes, and records the moment of scheduling in
 * AppPrefs under LAST_TIME_DRINK.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telbetia.health.alarm.HandleIntentAlarmService;

import app.prefs.AppPrefs;

import java.util.Calendar;

public class AlarmScheduler {

    public static void scheduleDrinkAlarm(Context  context, int timeInMinute) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, HandleIntentAlarmService.class);
        alarmIntent.setAction("DRINK_ALARM_INTENT");
        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarmIntent.putExtra("DRINK_ALARM_INTENT", 1); // extra data

        // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching pending intent, so a later
        // call replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar currentCal = Calendar.getInstance();
        // Minutes to milliseconds: 30 minutes gives 30*60*1000 = 1,800,000 ms, which is both the
        // delay to the first trigger and the repeat interval.
        long intervalMillis = timeInMinute*60*1000;
        currentCal.setTimeInMillis(currentCal.getTimeInMillis()+intervalMillis);

        AppPrefs appPrefs = AppPrefs.getInstance();
        long now = System.currentTimeMillis();
        appPrefs.beginEdit();
        appPrefs.editor.putLong("LAST_TIME_DRINK", now);
        appPrefs.endEdit();
        // The preference is written even when no AlarmManager is available.
        if ( alarmManager != null ) {

            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis()+intervalMillis,
                    intervalMillis, pendingIntent);
        }
    }
}
